/*
 * Maps the level object stored under nextUserLevel in UserViewModelRoot, with the same keys and
 * types as CurrentUserLevel. The two are separate classes, so a value of one cannot be assigned to
 * a variable of the other.
 */
package com.welvibex.retailexperienceapp.components.userlevels.models2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class NextUserLevel implements Serializable {

    @SerializedName("criterias")
    private Criterias mCriterias;
    @SerializedName("icon")
    private String mIcon;
    @SerializedName("name")
    private String mName;
    @SerializedName("order")
    private Long mOrder;
    @SerializedName("_id")
    private String m_id;

    public Criterias getCriterias() {
        return mCriterias;
    }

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

    public void setCriterias(Criterias criterias) {
        mCriterias = criterias;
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

    @Override
    public String toString() {
        return "NextUserLevel{" +
                "mCriterias=" + mCriterias +
                ", mIcon='" + mIcon + '\'' +
                ", mName='" + mName + '\'' +
                ", mOrder=" + mOrder +
                ", m_id='" + m_id + '\'' +
                '}';
    }
}
