/*
 * Models a single post in full detail as Gson maps it from JSON: author, title, id, description,
 * like and dislike state and counts, views, creation time, attached files, bookmark entries and
 * the comment thread. Comments arrive as a list of Comment objects, each holding its own Reply
 * list, so one parse yields the post, its comments and their replies together.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEPostDetailModel
{

    @SerializedName("user")
    private User mUser;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("_id")
    private String m_id;

    @SerializedName("description")
    private String mDescription;


    @SerializedName("bookmarkedBy")
    private List<Object> mBookmarkedBy;

    /**
     * Both flags are boxed Booleans, so they are null rather than false when the key is absent.
     * The same holds for the Long counters below.
     */
    @SerializedName("hasLiked")
    private Boolean mHasLiked;


    @SerializedName("hasDisliked")
    private Boolean mHasDisliked;

    @SerializedName("views")
    private Long mViews;

    @SerializedName("likes")
    private Long mLikes;

    @SerializedName("dislikes")
    private Long mDislikes;

    /**
     * Here "comments" is a list of Comment objects, whereas SEPosts binds the same key to a Long,
     * so each class fits a different response shape.
     */
    @SerializedName("comments")
    private List<Comment> mComments;

    /**
     * This count is a separate value from the JSON, and nothing here keeps it equal to the size of
     * the comments list.
     */
    @SerializedName("commentsCount")
    private Long mCommentsCount;

    @SerializedName("created")
    private String mCreated;

    /**
     * Files are untyped Object elements, so each item comes out as whatever Gson builds for its
     * JSON shape.
     */
    @SerializedName("files")
    private List<Object> mFiles;

    /**
     * This counter is a primitive int, unlike the others, so a missing key reads as 0 instead of
     * null.
     */
    @SerializedName("repliesCount")
    private int repliesCount;

    public List<Object> getBookmarkedBy()
    {
        return mBookmarkedBy;
    }

    public List<Comment> getComments()
    {
        return mComments;
    }

    public Long getCommentsCount()
    {
        return mCommentsCount;
    }

    public String getCreated()
    {
        return mCreated;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public Long getDislikes()
    {
        return mDislikes;
    }

    public List<Object> getFiles()
    {
        return mFiles;
    }

    public Boolean getHasDisliked()
    {
        return mHasDisliked;
    }

    public Boolean getHasLiked()
    {
        return mHasLiked;
    }

    public Long getLikes()
    {
        return mLikes;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public User getUser()
    {
        return mUser;
    }

    public Long getViews()
    {
        return mViews;
    }

    public String get_id()
    {
        return m_id;
    }

    public void setBookmarkedBy(List<Object> mBookmarkedBy)
    {
        this.mBookmarkedBy = mBookmarkedBy;
    }

    public void setComments(List<Comment> mComments)
    {
        this.mComments = mComments;
    }

    public void setCommentsCount(Long mCommentsCount)
    {
        this.mCommentsCount = mCommentsCount;
    }

    public void setCreated(String mCreated)
    {
        this.mCreated = mCreated;
    }

    public void setDescription(String mDescription)
    {
        this.mDescription = mDescription;
    }

    public void setDislikes(Long mDislikes)
    {
        this.mDislikes = mDislikes;
    }

    public void setFiles(List<Object> mFiles)
    {
        this.mFiles = mFiles;
    }

    public void setHasDisliked(Boolean mHasDisliked)
    {
        this.mHasDisliked = mHasDisliked;
    }

    public void setHasLiked(Boolean mHasLiked)
    {
        this.mHasLiked = mHasLiked;
    }

    public void setLikes(Long mLikes)
    {
        this.mLikes = mLikes;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    public void setTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }

    public void setUser(User mUser)
    {
        this.mUser = mUser;
    }

    public void setViews(Long mViews)
    {
        this.mViews = mViews;
    }

    public void set_id(String m_id)
    {
        this.m_id = m_id;
    }

}
