package com.welvibex.retailexperienceapp.components.talvevia.models;

import sa.c_2;

/**
 * One leaderboard entry. All four fields are strings and may be null.
 */
public class SELeaderBoardResponse
{
    @c_2("_id")
    private String mId;
    @c_2("name")
    private String mName;
    @c_2("nickname")
    private String mNickname;
    /**
     * This is kept as a plain String and is not checked or parsed here.
     */
    @c_2("profileImage")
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
     * The output quotes each value, so a null prints as 'null' inside quotes.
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
