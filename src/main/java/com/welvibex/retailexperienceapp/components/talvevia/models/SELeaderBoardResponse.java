/*
 * Holds one leaderboard entry as Gson reads it: an id, name, nickname and profile image string,
 * each keyed by its annotation rather than the m-prefixed field name. The getters and setters keep
 * that prefix (getmName, setmId), so callers must use those exact names.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class SELeaderBoardResponse
{
    @SerializedName("_id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("profileImage")
    private String mProfileImage;

    public String getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public String getmNickname() {
        return mNickname;
    }

    public String getmProfileImage() {
        return mProfileImage;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public void setmProfileImage(String mProfileImage) {
        this.mProfileImage = mProfileImage;
    }

    /**
     * Builds a one-line dump for logging; fields that were never set print as "null".
     */
    @Override
    public String toString() {
        return "SELeaderBoardResponse{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mNickname='" + mNickname + '\'' +
                ", mProfileImage='" + mProfileImage + '\'' +
                '}';
    }
}
