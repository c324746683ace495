package com.se.module.seidms.activities;

import android.app.Activity;

/**
 * Object that the profile web pages reach from JavaScript under the name "ProfileJSHandler"; it
 * keeps the activity that shows them.
 */
public class ProfileJsHandler {

    /**
     * A strong reference: the activity stays reachable as long as this handler does.
     */
    private final Activity activity;

    public ProfileJsHandler(Activity activity) {
        this.activity = activity;
    }
}
