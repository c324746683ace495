/*
 * Holds one bookmarked post as Gson reads it from a JSON object: the author, title, id,
 * description, creation time as raw text, the bookmark entries and the post's comments. Each field
 * takes the JSON key named in its annotation, so renaming a Java field does not change the wire
 * format. A key that is absent from the payload leaves its field null.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookMarksData
{
    @SerializedName("user")
    private User user;
    @SerializedName("title")
    private String postTitle;

    @SerializedName("_id")
    private String postId;

    @SerializedName("description")
    private String postDesc;

    /**
     * Elements are typed as Object, so Gson fills them with whatever it builds for the JSON shape
     * (maps, strings, numbers) rather than a model class.
     */
    @SerializedName("bookmarkedBy")
    private List<Object> bookmarkedBy;

    @SerializedName("created")
    private String postCreated;

    @SerializedName("comments")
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
