/*
 * Carries the post, comment and reply ids for a like request. The fields are public and annotated,
 * so Gson writes them under postId, commentId and replyId whether they were set directly or
 * through the setters.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class SELikeModel
{
    @SerializedName("postId")
    public String postId;
    @SerializedName("commentId")
    public String commentId;
    @SerializedName("replyId")
    public String replyId;

    public String getCommentId() {
        return commentId;
    }

    public String getPostId() {
        return postId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
}
