/*
 * Maps one summary level entry with only name, icon, order and _id. UserViewModelRoot keeps a list
 * of these, while CurrentUserLevel and NextUserLevel add a Criterias to the same four keys.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Userlevel implements Serializable {

    @SerializedName("icon")
    private String mIcon;
    @SerializedName("name")
    private String mName;
    /**
     * Long: null when absent, and a fractional value fails to parse.
     */
    @SerializedName("order")
    private Long mOrder;
    @SerializedName("_id")
    private String m_id;

    public String getIcon() {
        return mIcon;
    }

    public String getName() {
        return mName;
    }

    public Long getOrder() {
        return mOrder;
    }

    public String get_id() {
        return m_id;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOrder(Long order) {
        mOrder = order;
    }

    public void set_id(String _id) {
        m_id = _id;
    }


}
