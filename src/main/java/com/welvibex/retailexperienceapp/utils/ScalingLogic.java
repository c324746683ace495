package com.welvibex.retailexperienceapp.utils;

/**
 * How BitmapScaler fits a source image into a target size: FIT keeps the whole image inside the
 * target, CROP fills the target and cuts the overflow.
 */
public enum ScalingLogic {
    /**
     * CROP may cut off the image's edges; FIT may leave empty bands.
     */
    CROP, FIT
}
