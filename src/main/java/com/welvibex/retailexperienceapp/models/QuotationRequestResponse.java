/*
 * Models a quotation request with the retailers and files it covers as string lists and the
 * electrician, site, comment and title as single strings, all bound by Gson keys.
 */
package com.welvibex.retailexperienceapp.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuotationRequestResponse {

    /**
     * Each entry is one retailer reference as a string; the list may be empty or null.
     */
    @SerializedName("retailers")
    private List<String> retailers;

    @SerializedName("electrician")
    private String electrician;

    @SerializedName("site")
    private String site;

    /**
     * File references as strings; nothing here checks their format.
     */
    @SerializedName("files")
    private List<String> files;

    @SerializedName("comment")
    private String comment;

    @SerializedName("title")
    private String title;


    public String getComment() {
        return comment;
    }

    public String getElectrician() {
        return electrician;
    }

    public List<String> getFiles() {
        return files;
    }

    public List<String> getRetailers() {
        return retailers;
    }

    public String getSite() {
        return site;
    }

    public String getTitle() {
        return title;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setElectrician(String electrician) {
        this.electrician = electrician;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setRetailers(List<String> retailers) {
        this.retailers = retailers;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so null fields print as "null" and lists use their own
        // toString; for example retailers [a, b] and title T give
        // "QuotationRequestResponse{,retailers = '[a, b]',electrician = 'null',...,title = 'T'}".
        return "QuotationRequestResponse"+"{,retailers = '"+ retailers+"'"+ ",electrician = '"+ electrician + "'"+ ",site = '"+ site + "'"+
                ",files = '" + files + "'"+ ",comment = '"+ comment + "'" +",title = '"+ title + "'"+ "}";
    }
}
