/*
 * A Gson-mapped user record with an id, name, nickname, profile image and a flag for showing the
 * profile picture. Every property except the flag has two accessor pairs, for example getM_id and
 * get_id, and both pairs read and write the same field. A value set through one name is therefore
 * seen through the other.
 */
package com.welvibex.retailexperienceapp.components.talvevia.models;

import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Boxed Boolean, so when the JSON omits this key the value stays null rather than false, and
     * callers unboxing it must handle null.
     */
    @SerializedName("displayProfilePic")
    private Boolean isDisplayProfilePic;
    /**
     * The JSON key is "_id"; setM_id and set_id both write this one field.
     */
    @SerializedName("_id")
    private String m_id;
    @SerializedName("name")
    private String mName;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("profileImage")
    private String mProfileImage;

    public Boolean getDisplayProfilePic() {
        return isDisplayProfilePic;
    }

    public String getM_id() {
        return m_id;
    }

    public String getName() {
        return mName;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getProfileImage() {
        return mProfileImage;
    }

    public String get_id() {
        return m_id;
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

    public void setDisplayProfilePic(Boolean displayProfilePic) {
        isDisplayProfilePic = displayProfilePic;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setProfileImage(String profileImage) {
        mProfileImage = profileImage;
    }

    public void set_id(String _id) {
        this.m_id = _id;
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
}
