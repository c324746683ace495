package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import sa.c_2;

/**
 * One comment on a post. The boxed fields stay null when no value was set, while commentStatus
 * defaults to false.
 */
public class Comment
{
    @c_2("comment")
    private String mComment;

    @c_2("file")
    private String file;

    @c_2("created")
    private String mCreated;

    /**
     * A Boolean rather than a boolean, so a null here means "unknown", not "not liked". Unboxing
     * it directly throws a NullPointerException.
     */
    @c_2("hasLiked")
    private Boolean mHasLiked;

    /**
     * A Long, so it can be null. It is not the same as zero likes, so unboxing needs a guard.
     */
    @c_2("likesCount")
    private Long mLikesCount;

    @c_2("replies")
    private List<Reply> mReplies;

    /**
     * This count is stored separately from mReplies and is never derived from it, so the two can
     * disagree.
     */
    @c_2("repliesCount")
    private Long mRepliesCount;

    @c_2("user")
    private User mUser;

    @c_2("_id")
    private String m_id;

    @c_2("bookmarkedBy")
    private List<Object> mBookmarkedBy;

    /**
     * A primitive, so a missing value reads as false, the same as an explicit false.
     */
    @c_2("status")
    private boolean commentStatus;

    public String getComment()
    {
        return mComment;
    }

    public boolean getCommentStatus() {
        return commentStatus;
    }
    public String getCreated()
    {
        return mCreated;
    }

    public String getFile()
    {
        return file;
    }

    public Boolean getHasLiked()
    {
        return mHasLiked;
    }

    public Long getLikesCount()
    {
        return mLikesCount;
    }

    public List<Reply> getReplies()
    {
        return mReplies;
    }

    public Long getRepliesCount()
    {
        return mRepliesCount;
    }

    public User getUser()
    {
        return mUser;
    }

    public String get_id()
    {
        return m_id;
    }

    public List<Object> getmBookmarkedBy()
    {
        return mBookmarkedBy;
    }

    public void setComment(String mComment)
    {
        this.mComment = mComment;
    }

    public void setCommentStatus(boolean commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCreated(String mCreated)
    {
        this.mCreated = mCreated;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public void setHasLiked(Boolean mHasLiked)
    {
        this.mHasLiked = mHasLiked;
    }

    public void setLikesCount(Long mLikesCount)
    {
        this.mLikesCount = mLikesCount;
    }

    public void setReplies(List<Reply> mReplies)
    {
        this.mReplies = mReplies;
    }

    public void setRepliesCount(Long mRepliesCount)
    {
        this.mRepliesCount = mRepliesCount;
    }

    public void setUser(User mUser)
    {
        this.mUser = mUser;
    }

    public void set_id(String m_id)
    {
        this.m_id = m_id;
    }

    public void setmBookmarkedBy(List<Object> mBookmarkedBy)
    {
        this.mBookmarkedBy = mBookmarkedBy;
    }

    /**
     * This string also prints mReplies and mUser through their own toString methods, so its size
     * grows with the reply list.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "file='" + file + '\'' +
                ", mComment='" + mComment + '\'' +
                ", mCreated='" + mCreated + '\'' +
                ", mHasLiked=" + mHasLiked +
                ", mLikesCount=" + mLikesCount +
                ", mReplies=" + mReplies +
                ", mRepliesCount=" + mRepliesCount +
                ", mUser=" + mUser +
                ", m_id='" + m_id + '\'' +
                ", mBookmarkedBy=" + mBookmarkedBy +
                ", commentStatus=" + commentStatus +
                '}';
    }
}
