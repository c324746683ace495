/*
 * Carries a report with post, reply and comment ids, and the report text written under the
 * "comment" key. Each of the three ids has its own key. Under Gson's default settings, ids left
 * unset are omitted from the written JSON, so only the ones a caller sets appear in the body.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class SESaveReportModel
{
    @SerializedName("postId")
    private String mPostId;

    @SerializedName("replyId")
    private String mReplyId;

    @SerializedName("commentId")
    private String mCommentId;

    @SerializedName("comment")
    private String mComment;

    public String getComment()
    {
        return mComment;
    }

    public String getCommentId()
    {
        return mCommentId;
    }

    public String getPostId()
    {
        return mPostId;
    }

    public String getReplyId()
    {
        return mReplyId;
    }

    public void setComment(String mComment)
    {
        this.mComment = mComment;
    }

    public void setCommentId(String mCommentId)
    {
        this.mCommentId = mCommentId;
    }

    public void setPostId(String mPostId)
    {
        this.mPostId = mPostId;
    }

    public void setReplyId(String mReplyId)
    {
        this.mReplyId = mReplyId;
    }
}
