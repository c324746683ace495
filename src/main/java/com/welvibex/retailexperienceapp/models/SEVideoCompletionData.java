/*
 * Identifies one finished video by its topic id and video id, both mapped to JSON keys.
 */
package com.welvibex.retailexperienceapp.models;

import com.google.gson.annotations.SerializedName;

public class SEVideoCompletionData {
    /**
     * Each id is stored as given; this class pairs them but never checks either one.
     */
    @SerializedName("topicId")
    private String mTopicId;
    @SerializedName("videoId")
    private String mVideoId;

    public String getmTopicId() {
        return mTopicId;
    }

    public String getmVideoId() {
        return mVideoId;
    }

    public void setmTopicId(String mTopicId) {
        this.mTopicId = mTopicId;
    }

    public void setmVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }
}
