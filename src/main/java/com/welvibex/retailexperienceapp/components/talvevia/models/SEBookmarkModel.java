/*
 * Carries the post, comment and reply ids for a bookmark call, written under the keys postId,
 * commentId and replyId. Under Gson's default settings null fields are skipped when writing, so
 * ids left unset are omitted from the JSON body.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class SEBookmarkModel
{
    @SerializedName("postId")
    private String mPostId;

    @SerializedName("commentId")
    private String mCommentId;

    @SerializedName("replyId")
    private String mReplyId;

    public String getmCommentId()
    {
        return mCommentId;
    }

    public String getmPostId()
    {
        return mPostId;
    }

    public String getmReplyId()
    {
        return mReplyId;
    }

    public void setmCommentId(String mCommentId)
    {
        this.mCommentId = mCommentId;
    }

    public void setmPostId(String mPostId)
    {
        this.mPostId = mPostId;
    }

    public void setmReplyId(String mReplyId)
    {
        this.mReplyId = mReplyId;
    }
}
