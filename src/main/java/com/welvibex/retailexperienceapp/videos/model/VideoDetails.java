/*
 * Gson model of a learning topic: its id, topic text and array of Videos, each field bound to the
 * JSON key named in its annotation.
 */
package com.welvibex.retailexperienceapp.videos.model;

import com.google.gson.annotations.SerializedName;

/**
 * One learning topic and its videos.
 */
public class VideoDetails {
    @SerializedName("_id")
    private String _id;
    @SerializedName("topic")
    private String topic;
    @SerializedName("videos")
    private Videos[] videos;

    public String get_id() {
        return _id;
    }

    public String getTopic() {
        return topic;
    }

    public Videos[] getVideos() {
        return videos;
    }
}
