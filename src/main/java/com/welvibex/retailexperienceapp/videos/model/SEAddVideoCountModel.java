package com.welvibex.retailexperienceapp.videos.model;

import java.io.Serializable;

/**
 * Body of the video count and favourite requests: the topic, the video and, for favourites, the status (add_favourite / remove_favourite).
 */
public class SEAddVideoCountModel implements Serializable {

    private String topicId;
    private String videoId;
    /**
     * Only the favourite request needs a status; when it is not set, it stays null.
     */
    private String status;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
