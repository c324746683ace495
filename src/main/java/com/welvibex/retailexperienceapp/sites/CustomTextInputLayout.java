/*
 * Text input field that sets the bundled nunito-regular.ttf asset as its normal typeface as soon
 * as it is inflated from XML attributes.
 */
package com.welvibex.retailexperienceapp.sites;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Custom Font Added to TextInputEditText
 */
public class CustomTextInputLayout extends TextInputEditText {
    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNunitoFont();
    }

    public void applyNunitoFont() {
        String font = "nunito-regular.ttf";
        // The typeface is loaded from assets again for each instance.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), font);
        setTypeface(tf, Typeface.NORMAL);
    }


}
