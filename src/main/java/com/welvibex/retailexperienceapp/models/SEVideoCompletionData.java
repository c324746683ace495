package com.welvibex.retailexperienceapp.models;

import sa.c_2;

/**
 * Pairs the "topicId" and "videoId" keys for one completed video; both are plain strings, null
 * when absent.
 */
public class SEVideoCompletionData {
    @c_2("topicId")
    private String mTopicId;
    @c_2("videoId")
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
