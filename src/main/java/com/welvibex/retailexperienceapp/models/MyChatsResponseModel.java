/*
 * Maps one chat message: comment text, creation time, a file value and the from and to strings.
 * Under the _id key it holds a nested object with an id, name and profile image rather than a
 * plain id string. Getters and setters pass values through with no checks.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class MyChatsResponseModel {

    @SerializedName("comment")
    private String mComment;

    @SerializedName("created")
    private String mCreated;

    @SerializedName("file")
    private String mFile;

    @SerializedName("from")
    private String mFrom;

    /**
     * This key holds an object, not a string; the nested id is read as get_id().get_id(), and
     * get_id() is null when the key is missing, so check it before chaining.
     */
    @SerializedName("_id")
    private _id m_id;

    @SerializedName("to")
    private String mTo;

    public String getComment() {
        return mComment;
    }

    public String getCreated() {
        return mCreated;
    }

    public String getFile() {
        return mFile;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public _id get_id() {
        return m_id;
    }

    public void setComment(String mComment) {
        this.mComment = mComment;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

    public void setFile(String mFile) {
        this.mFile = mFile;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public void setTo(String mTo) {
        this.mTo = mTo;
    }

    public void set_id(_id m_id) {
        this.m_id = m_id;
    }

    /**
     * Non-static inner class, so code outside Gson needs a MyChatsResponseModel instance to create
     * one with new.
     */
    public class _id {

        @SerializedName("_id")
        private String m_id;

        @SerializedName("name")
        private String mName;

        @SerializedName("profileImage")
        private String mProfileImage;

        public String getName() {
            return mName;
        }

        public String getProfileImage() {
            return mProfileImage;
        }

        public String get_id() {
            return m_id;
        }

        public void setName(String mName) {
            this.mName = mName;
        }

        public void setProfileImage(String mProfileImage) {
            this.mProfileImage = mProfileImage;
        }

        public void set_id(String m_id) {
            this.m_id = m_id;
        }
    }
}
