/*
 * Carries a new comment for saving: the post id, a comment id, the text and attached files. The
 * first three fields are public and the file list is private with accessors, but Gson writes all
 * four by reflection under their annotated keys.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SESaveCommentModel {

    @SerializedName("postId")
    public String postId;

    @SerializedName("commentId")
    public String commentId;

    @SerializedName("comment")
    public String comment;

    /**
     * The Java name is plural, but the JSON key is the singular "file", which holds a list of
     * strings.
     */
    @SerializedName("file")
    private List<String> mFiles;

    public String getComment() {
        return comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPostId() {
        return postId;
    }

    public List<String> getmFiles() {
        return mFiles;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setmFiles(List<String> mFiles) {
        this.mFiles = mFiles;
    }
}
