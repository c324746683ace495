/*
 * Models one topic as Gson reads it: title, id, a color string and three aggregate counters for
 * reacting users, comments and posts. The counters are Long objects, so each is null when its key
 * is absent and must be checked before arithmetic or unboxing.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class SETopics
{
    @SerializedName("reactedUserCount")
    private Long mReactedUserCount;

    @SerializedName("title")
    private String mTitle;

    /**
     * These totals come from the JSON as sent and are not derived from any list in these models.
     */
    @SerializedName("totalCommentCount")
    private Long mTotalCommentCount;

    @SerializedName("totalPostCount")
    private Long mTotalPostCount;

    @SerializedName("_id")
    private String m_id;

    /**
     * The color is kept as the raw string from the JSON, and nothing here parses or validates it.
     */
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }

    public Long getReactedUserCount()
    {
        return mReactedUserCount;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public Long getTotalCommentCount()
    {
        return mTotalCommentCount;
    }

    public Long getTotalPostCount()
    {
        return mTotalPostCount;
    }

    public String get_id()
    {
        return m_id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setReactedUserCount(Long mReactedUserCount)
    {
        this.mReactedUserCount = mReactedUserCount;
    }

    public void setTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }

    public void setTotalCommentCount(Long mTotalCommentCount)
    {
        this.mTotalCommentCount = mTotalCommentCount;
    }

    public void setTotalPostCount(Long mTotalPostCount)
    {
        this.mTotalPostCount = mTotalPostCount;
    }

    public void set_id(String m_id)
    {
        this.m_id = m_id;
    }

    /**
     * One-line dump of all six fields for logging; unset fields print as "null".
     */
    @Override
    public String toString() {
        return "SETopics{" +
                "mReactedUserCount=" + mReactedUserCount +
                ", mTitle='" + mTitle + '\'' +
                ", mTotalCommentCount=" + mTotalCommentCount +
                ", mTotalPostCount=" + mTotalPostCount +
                ", m_id='" + m_id + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
