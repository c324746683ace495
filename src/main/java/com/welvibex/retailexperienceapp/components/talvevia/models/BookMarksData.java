package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import sa.c_2;

/**
 * Holds one bookmarked post. Every field starts as null until it is set, so callers must
 * null-check before reading the lists or the user.
 */
public class BookMarksData
{
    @c_2("user")
    private User user;
    @c_2("title")
    private String postTitle;

    @c_2("_id")
    private String postId;

    @c_2("description")
    private String postDesc;

    /**
     * The list element type is Object, so entries need a cast or type check before use.
     */
    @c_2("bookmarkedBy")
    private List<Object> bookmarkedBy;

    @c_2("created")
    private String postCreated;

    /**
     * Each element is the same Comment type used on the post detail screen, with its own nested
     * replies.
     */
    @c_2("comments")
    private List<Comment>comments;

    public List<Object> getBookmarkedBy()
    {
        return bookmarkedBy;
    }

    public List<Comment> getComments()
    {
        return comments;
    }

    public String getPostCreated()
    {
        return postCreated;
    }

    public String getPostDesc()
    {
        return postDesc;
    }

    public String getPostId()
    {
        return postId;
    }

    public String getPostTitle()
    {
        return postTitle;
    }

    public User getUser()
    {
        return user;
    }

    public void setBookmarkedBy(List<Object> bookmarkedBy)
    {
        this.bookmarkedBy = bookmarkedBy;
    }

    public void setComments(List<Comment> comments)
    {
        this.comments = comments;
    }

    public void setPostCreated(String postCreated)
    {
        this.postCreated = postCreated;
    }

    public void setPostDesc(String postDesc)
    {
        this.postDesc = postDesc;
    }

    public void setPostId(String postId)
    {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle)
    {
        this.postTitle = postTitle;
    }

    public void setUser(User user)
    {
        this.user = user;
    }
}
