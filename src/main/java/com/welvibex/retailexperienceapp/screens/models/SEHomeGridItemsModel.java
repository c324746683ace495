/*
 * Holds one home grid cell: an id, a label, an icon drawable and a badge count, all set through
 * the constructor and changeable later.
 */
package com.welvibex.retailexperienceapp.screens.models;

import android.graphics.drawable.Drawable;

public class SEHomeGridItemsModel {
    private int mID;
    private String itemName;
    private Drawable image;
    private int badgeCount;


    /**
     * The parameter order here is name, image, id, badge count, which differs from the order of
     * the fields; callers must pass the two ints in this order.
     */
    public SEHomeGridItemsModel(String itemName, Drawable image, int mID, int badgeCount) {
        this.mID = mID;
        this.itemName = itemName;
        this.image = image;
        this.badgeCount = badgeCount;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public Drawable getImage() {
        return image;
    }

    public String getItemName() {
        return itemName;
    }

    public int getmID() {
        return mID;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

}
