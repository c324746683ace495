/*
 * Plain data holder for one profile row; ProfileAdapter reads its public fields and getters to
 * choose the row's text, images and dividers.
 */
package app.profile;

import android.graphics.Bitmap;

/**
 * Profile item model class
 */
public class ProfileItemModel {

    public String fileName;
    public String itemTitle;
    public String itemDetails;
    public Bitmap bitmapImage;
    public String itemType;
    /**
     * These three fields work together in the adapter: a non-empty newMobileDetails with
     * isNewNumberVerified false shows as a pending change only when isOldNumberVerified is true.
     */
    public boolean isOldNumberVerified;
    public String newMobileDetails;
    public boolean isNewNumberVerified;
    public boolean hasProfilePic;
    public String imageUrl;
    public String subTitle;
    /**
     * Color resource id, resolved with ContextCompat for warning message titles.
     */
    public int colorResId;
    public String extraField;

    public int getColorResId(){
        return colorResId;
    }

    public String getSubTitle() {
        return subTitle;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Leaves out fileName, itemType, imageUrl, subTitle and colorResId, and reports hasProfilePic
     * under the label profilePicDetails.
     */
    @Override
    public String toString() {
        return "SEProfileItemModel{" +
                "bitmapImage=" + bitmapImage +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemDetails='" + itemDetails + '\'' +
                ", isOldNumberVerified=" + isOldNumberVerified +
                ", newMobileDetails='" + newMobileDetails + '\'' +
                ", isNewNumberVerified=" + isNewNumberVerified +
                ", profilePicDetails=" + hasProfilePic +
                ", extraField='" + extraField + '\'' +
                '}';
    }
}
