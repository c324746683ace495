/*
 * Models one post as a list item in SEPostsModel, mapped by Gson from JSON: description, id,
 * counts of views, likes and dislikes, a comments value, title, creation time, author, files, a
 * status string, like and dislike flags, reply and comment counts, and bookmark entries. Unlike
 * SEPostDetailModel it carries no comment thread. Its flags and two of its counts are primitives,
 * so the two models treat missing keys differently.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEPosts
{
    @SerializedName("description")
    private String mDescription;

    @SerializedName("_id")
    private String m_id;

    @SerializedName("views")
    private Long mViews;

    @SerializedName("likes")
    private Long mLikes;

    /**
     * The "comments" key is bound to a Long here, so a response that holds an array under that key
     * fails to parse into this class. The shape that carries the thread maps to SEPostDetailModel
     * instead.
     */
    @SerializedName("comments")
    private Long mComments;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("created")
    private String mCreated;

    @SerializedName("user")
    private User mUser;

    /**
     * This is a list of Object elements, and it is null, not empty, when the key is absent.
     */
    @SerializedName("files")
    private List<Object> mFiles;

    /**
     * Status is kept as raw text, and no fixed set of values is checked here.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("dislikes")
    private Long mDislikes;

    /**
     * These primitive booleans read as false when hasLiked or hasDisliked is missing, and their
     * getters use the is prefix instead of get.
     */
    @SerializedName("hasLiked")
    private boolean hasLiked;

    @SerializedName("hasDisliked")
    private boolean hasDisliked;

    /**
     * Both counts are ints, so absent keys give 0. mComments is a separate Long that can be null.
     */
    @SerializedName("repliesCount")
    private int repliesCount;

    @SerializedName("commentsCount")
    private int commentsCount;

    @SerializedName("bookmarkedBy")
    private List<Object> mBookmarkedBy;

    public List<Object> getBookmarkedBy()
    {
        return mBookmarkedBy;
    }

    public Long getComments()
    {
        return mComments;
    }

    public int getCommentsCount() {
        return commentsCount;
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

    public Long getLikes()
    {
        return mLikes;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public String getStatus()
    {
        return status;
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

    public boolean isHasDisliked() {
        return hasDisliked;
    }

    public boolean isHasLiked() {
        return hasLiked;
    }

    public void setBookmarkedBy(List<Object> mBookmarkedBy)
    {
        this.mBookmarkedBy = mBookmarkedBy;
    }

    public void setComments(Long mComments)
    {
        this.mComments = mComments;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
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

    public void setHasDisliked(boolean hasDisliked) {
        this.hasDisliked = hasDisliked;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public void setLikes(Long mLikes)
    {
        this.mLikes = mLikes;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    public void setStatus(String status)
    {
        this.status = status;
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
