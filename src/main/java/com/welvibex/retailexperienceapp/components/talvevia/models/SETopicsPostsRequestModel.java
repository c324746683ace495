/*
 * A Gson-mapped data holder for a topic post. It carries a title and description plus string lists
 * for files, likes, views and bookmarks, and each field is tied to its JSON key by
 * @SerializedName. The getters return the stored lists themselves, and the setters keep the
 * caller's list reference rather than copying it.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SETopicsPostsRequestModel {

    /**
     * Gson matches JSON keys through these annotations, not through the m-prefixed field names, so
     * renaming a field is harmless but changing an annotation value changes the wire format.
     */
    @SerializedName("bookmarkedBy")
    private List<String> mBookmarkedBy;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("files")
    private List<String> mFiles;
    @SerializedName("likes")
    private List<String> mLikes;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("views")
    private List<String> mViews;

    public List<String> getBookmarkedBy() {
        return mBookmarkedBy;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getFiles() {
        return mFiles;
    }

    public List<String> getLikes() {
        return mLikes;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<String> getViews() {
        return mViews;
    }

    public void setBookmarkedBy(List<String> bookmarkedBy) {
        mBookmarkedBy = bookmarkedBy;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setFiles(List<String> files) {
        mFiles = files;
    }

    public void setLikes(List<String> likes) {
        mLikes = likes;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setViews(List<String> views) {
        mViews = views;
    }
}
