package com.welvibex.retailexperienceapp.components.talvevia.models;

import sa.c_2;

/**
 * Identifies what to bookmark by post, comment or reply id. The fields that are not used are left
 * null.
 */
public class SEBookmarkModel
{
    @c_2("postId")
    private String mPostId;

    @c_2("commentId")
    private String mCommentId;

    @c_2("replyId")
    private String mReplyId;

    /**
     * These accessors use the "getm" form, so renaming the field without updating callers breaks
     * them.
     */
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
