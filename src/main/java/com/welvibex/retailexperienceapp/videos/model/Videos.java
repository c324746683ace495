package com.welvibex.retailexperienceapp.videos.model;

import com.google.gson.annotations.SerializedName;

/**
 * One learning video of a topic: its YouTube link, thumbnail, reward points and the users that
 * marked it favourite (an empty array when the current user has not).
 */
public class Videos {
    @SerializedName("_id")
    private String _id;
    @SerializedName("title")
    private String title;
    @SerializedName("link")
    private String link;
    @SerializedName("thumbnail")
    private String thumbnail;
    /**
     * A boxed Double, so a missing "points" key stays null, and unboxing it then throws.
     */
    @SerializedName("points")
    private Double points;
    @SerializedName("rewardScheme")
    private String rewardScheme;
    @SerializedName("favouriteBy")
    private String[] favouriteBy;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Double getPoints() {
        return points;
    }

    public String getRewardScheme() {
        return rewardScheme;
    }

    public String[] getFavouriteBy() {
        return favouriteBy;
    }

    /**
     * The only setter: the favourite state can change on the device, while every other field comes
     * only from the payload.
     */
    public void setFavouriteBy(String[] favouriteBy) {
        this.favouriteBy = favouriteBy;
    }
}
