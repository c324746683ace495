/*
 * Models one chat message as Gson maps it from JSON: its text, optional file, id, to and from
 * values, creation time as raw text, a post status string, and the related post as a nested
 * SEPostDetails object. All fields are reference types, so any key missing from the payload leaves
 * its field null.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class SEChatMessage
{
    /**
     * The JSON key is "comment", not "message". Renaming the annotation breaks parsing, while
     * renaming the field does not.
     */
    @SerializedName("comment")
    private String message;
    @SerializedName("file")
    private String file;
    @SerializedName("_id")
    private String id;
    @SerializedName("post")
    private SEPostDetails post;
    @SerializedName("to")
    private String to;
    /**
     * to and from are plain strings here, unlike the nested post, so they carry no structured
     * details.
     */
    @SerializedName("from")
    private String from;
    @SerializedName("postStatus")
    private String postStatus;
    @SerializedName("created")
    private String created;

    public String getCreated()
    {
        return created;
    }

    public String getFile()
    {
        return file;
    }

    public String getFrom()
    {
        return from;
    }

    public String getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

    public SEPostDetails getPost()
    {
        return post;
    }

    public String getPostStatus()
    {
        return postStatus;
    }

    public String getTo()
    {
        return to;
    }

    public void setCreated(String created)
    {
        this.created = created;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setPost(SEPostDetails post)
    {
        this.post = post;
    }

    public void setPostStatus(String postStatus)
    {
        this.postStatus = postStatus;
    }

    public void setTo(String to)
    {
        this.to = to;
    }

    /**
     * The post prints through its own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "SEChatMessage{" +
                "message='" + message + '\'' +
                ", file='" + file + '\'' +
                ", id='" + id + '\'' +
                ", post=" + post +
                ", to='" + to + '\'' +
                ", from='" + from + '\'' +
                ", postStatus='" + postStatus + '\'' +
                ", created='" + created + '\'' +
                '}';
    }
}
