/*
 * Models one comment inside a post as Gson maps it from JSON, with its text, attached file,
 * author, like and reply counters, nested replies and bookmark entries. Its replies deserialize
 * into Reply objects, so each comment carries its own thread. The fields keep an m prefix while
 * the annotations fix the JSON keys, so getters such as getComment and get_id are the names
 * callers use.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Comment
{
    @SerializedName("comment")
    private String mComment;

    @SerializedName("file")
    private String file;

    @SerializedName("created")
    private String mCreated;

    /**
     * This Boolean and the two Long counters are boxed, so they stay null when the JSON omits the
     * key. A caller that unboxes them into boolean or long must check for null first.
     */
    @SerializedName("hasLiked")
    private Boolean mHasLiked;

    @SerializedName("likesCount")
    private Long mLikesCount;

    /**
     * This list is null, not empty, when the key is missing. repliesCount is a separate value from
     * the JSON, and nothing here keeps it equal to this list's size.
     */
    @SerializedName("replies")
    private List<Reply> mReplies;

    @SerializedName("repliesCount")
    private Long mRepliesCount;

    @SerializedName("user")
    private User mUser;

    @SerializedName("_id")
    private String m_id;

    @SerializedName("bookmarkedBy")
    private List<Object> mBookmarkedBy;

    /**
     * Unlike the boxed fields, this primitive reads as false when "status" is absent, so a missing
     * key and an explicit false look the same.
     */
    @SerializedName("status")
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
     * Writes every field on one line for logging, and nulls print as "null". The replies list and
     * the user print through their own toString, so each Reply expands inline.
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
