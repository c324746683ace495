/*
 * Maps a building entry from JSON: the building name, its _id and a list of sizes that here carry
 * only a homeType. SEEQuoteDetails has the same top-level keys, but its sizes also hold rooms.
 */
package com.welvibex.retailexperienceapp.velrovia.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEEQuoteBuildingDetailsModel {

    @SerializedName("building")
    private String mBuilding;
    @SerializedName("sizes")
    private List<Size> mSizes;
    @SerializedName("_id")
    private String m_id;

    public String getBuilding() {
        return mBuilding;
    }

    public List<Size> getSizes() {
        return mSizes;
    }

    public String get_id() {
        return m_id;
    }

    public void setBuilding(String building) {
        mBuilding = building;
    }

    public void setSizes(List<Size> sizes) {
        mSizes = sizes;
    }

    public void set_id(String _id) {
        m_id = _id;
    }

    /**
     * Inner (non-static) class, so an instance made in code needs an enclosing object, as in
     * model.new Size().
     */
    public class Size {

        @SerializedName("homeType")
        private String mHomeType;

        public String getHomeType() {
            return mHomeType;
        }

        public void setHomeType(String homeType) {
            mHomeType = homeType;
        }
    }
}
