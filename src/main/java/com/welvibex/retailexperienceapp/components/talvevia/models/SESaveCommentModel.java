package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import sa.c_2;

/**
 * Request body for saving a comment or reply. commentId may be null for a top-level comment.
 */
public class SESaveCommentModel {

    @c_2("postId")
    public String postId;

    @c_2("commentId")
    public String commentId;

    @c_2("comment")
    public String comment;

    /**
     * The key is "file" but the value is a list of strings. This differs from Comment, where
     * "file" holds a single String.
     */
    @c_2("file")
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
