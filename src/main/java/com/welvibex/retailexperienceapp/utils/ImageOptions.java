package com.welvibex.retailexperienceapp.utils;

/**
 * How an image is drawn: the radius of its rounded corners and the margin around it, in pixels.
 */
public class ImageOptions {

    /**
     * Plain pixel values that are never converted from dp here. Zero means square corners or no
     * margin.
     */
    public final int cornerRadius;
    public final int margin;

    public ImageOptions(int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }
}
