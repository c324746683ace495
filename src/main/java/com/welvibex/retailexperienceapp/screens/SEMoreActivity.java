/*
 * Builds the More menu: sets the title and back button, then wires each of four rows to its screen
 * through openOnClick, and finally applies the app font to the whole view tree.
 */
package com.welvibex.retailexperienceapp.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.settings.SESettingsActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

/**
 * The "More" menu: profile, settings, help and about.
 */
public class SEMoreActivity extends SEBaseLocActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(getString(R.string.more_str));
        findViewById(R.id.btn_back).setOnClickListener(view -> onBackPressed());
        openOnClick(R.id.ll_profile, SEProfileActivity.class);
        openOnClick(R.id.ll_settings, SESettingsActivity.class);
        openOnClick(R.id.ll_help, SEHelpScreenActivity.class);
        openOnClick(R.id.ll_about, SEAboutActivity.class);
        // Applied from the root view, so every text view in the layout gets the font.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Each click starts a new instance of the given activity on top of this one, which stays in
     * the back stack; the row id must exist in the activity_more layout.
     */
    public final void openOnClick(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SEMoreActivity.this, screen));
            }
        });
    }
}
