/*
 * Models one reply in a comment's thread as Gson maps it from JSON: text, creation time, like
 * state and count, author, id and bookmark entries. It has Comment's reply-level fields but no
 * file, status or nested replies, so a thread in these models is only two levels deep.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Reply
{
    @SerializedName("comment")
    private String mComment;

    @SerializedName("created")
    private String mCreated;

    /**
     * This Boolean is boxed, as is the likes count, so an absent key leaves null here and unboxing
     * without a check throws.
     */
    @SerializedName("hasLiked")
    private Boolean mHasLiked;

    @SerializedName("likesCount")
    private Long mLikesCount;

    @SerializedName("user")
    private User mUser;

    @SerializedName("_id")
    private String m_id;

    @SerializedName("bookmarkedBy")
    private List<Object> mBookmarkedBy;

    /**
     * pageNo and commendId carry no annotation, so Gson matches them by field name under its
     * naming policy. Their setters let client code attach these values after parsing.
     */
    private int pageNo;

    private String commendId;

    public String getCommendId() {
        return commendId;
    }

    public String getComment()
    {
        return mComment;
    }

    public String getCreated()
    {
        return mCreated;
    }

    public Boolean getHasLiked()
    {
        return mHasLiked;
    }

    public Long getLikesCount()
    {
        return mLikesCount;
    }

    public int getPageNo()
    {
        return pageNo;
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

    public void setCommendId(String commendId) {
        this.commendId = commendId;
    }

    public void setComment(String mComment)
    {
        this.mComment = mComment;
    }

    public void setCreated(String mCreated)
    {
        this.mCreated = mCreated;
    }

    public void setHasLiked(Boolean mHasLiked)
    {
        this.mHasLiked = mHasLiked;
    }

    public void setLikesCount(Long mLikesCount)
    {
        this.mLikesCount = mLikesCount;
    }

    public void setPageNo(int pageNo)
    {
        this.pageNo = pageNo;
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
     * Prints every field, including the two unannotated ones; pageNo shows 0 when it was never
     * set.
     */
    @Override
    public String toString() {
        return "Reply{" +
                "mComment='" + mComment + '\'' +
                ", mCreated='" + mCreated + '\'' +
                ", mHasLiked=" + mHasLiked +
                ", mLikesCount=" + mLikesCount +
                ", mUser=" + mUser +
                ", m_id='" + m_id + '\'' +
                ", mBookmarkedBy=" + mBookmarkedBy +
                ", pageNo=" + pageNo +
                ", commendId='" + commendId + '\'' +
                '}';
    }
}
