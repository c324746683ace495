/*
 * Holds a category together with its SubCategoryModel documents and two view flags, collapsed and
 * downloading. The constructor starts every instance collapsed, and callers change the flag with
 * setCollapsed. The document list starts empty, so getDocuments returns a list rather than null
 * until setDocuments replaces it. Two separate ids are kept: id through getId/setId, and _id
 * through getDbId/setDbId.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.util.ArrayList;

public class CategoryModel {

    private boolean isCollapsed;
    private String categoryName;
    private String id;

    /**
     * Reads _id, not id; the two fields are set independently and can hold different values.
     */
    public String getDbId() {
        return _id;
    }

    private String _id;
    private String pictureId;
    /**
     * getDocuments returns this same list, so additions made by a caller change the model
     * directly; setDocuments(null) removes the empty-list default.
     */
    private ArrayList<SubCategoryModel> documents = new ArrayList<>();
    private String pictureDocumentReference;
    private boolean isDownloading;
    private String pdfStstus;

    /**
     * Sets isCollapsed to true, since a boolean field would otherwise start false.
     */
    public CategoryModel(){
        isCollapsed = true;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getPdfStstus() {
        return pdfStstus;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public String getPictureId() {
        return pictureId;
    }

    public ArrayList<SubCategoryModel> getDocuments() {
        return documents;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public void setDbId(String _id) {
        this._id = _id;
    }

    public void setDocuments(ArrayList<SubCategoryModel> documents) {
        this.documents = documents;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPdfStstus(String pdfStstus) {
        this.pdfStstus = pdfStstus;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    @Override
    public String toString() {
        // Prints both id and _id, the document list through each SubCategoryModel's toString, and
        // both flags.
        return "CategoryModel{" +
                "categoryName='" + categoryName + '\'' +
                ", id='" + id + '\'' +
                ", _id='" + _id + '\'' +
                ", pictureId='" + pictureId + '\'' +
                ", documents=" + documents +
                ", isCollapsed=" + isCollapsed+
                ", pictureDocumentReference='" + pictureDocumentReference + '\'' +
                ", isDownloading=" + isDownloading+
                ", pdfStstus='" + pdfStstus + '\'' +
                '}';
    }
}
