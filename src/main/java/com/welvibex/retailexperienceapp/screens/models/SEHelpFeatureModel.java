/*
 * Pairs a display name with a drawable for one help feature entry; the constructor sets both and
 * the setters can replace them.
 */
package com.welvibex.retailexperienceapp.screens.models;

import android.graphics.drawable.Drawable;

public class SEHelpFeatureModel {
    private String itemName;
    private Drawable image;


    public SEHelpFeatureModel(String itemName,Drawable image) {
        this.itemName = itemName;
        this.image = image;

    }

    public Drawable getImage() {
        return image;
    }

    public String getItemName() {
        return itemName;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

}
