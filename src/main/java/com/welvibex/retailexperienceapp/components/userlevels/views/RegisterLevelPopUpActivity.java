/*
 * Shows a popup that announces the user's level. onCreate inflates the layout and then calls
 * handlebundle, which fills the popup from the launching Intent's optional extras (level text,
 * small icon, badge) and from the stored user profile (picture, name). Two click handlers let the
 * user close the popup or go on to the full user level screen.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;

import app.common.CircleTransform;
import app.imageloader.NetworkImageLoader;
import app.database.RetailDatabaseHelper;

public final class RegisterLevelPopUpActivity extends SEBaseLocActivity {

    /**
     * Reads the extras once. Each key is handled on its own, so a missing key just leaves its view
     * as the layout defines it.
     */
    public final void handlebundle() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("LEVEL")) {
                ((AppCompatTextView) findViewById(R.id.levelText)).setText(
                        bundle.getString("LEVEL"));
            }
        }

        ImageView badge =
                (ImageView) findViewById(R.id.user_badge);

        ImageView iv_bagde_icon =
                (ImageView) findViewById(R.id.iv_bagde_icon);

        if (bundle != null) {
            if (bundle.containsKey("SMALL_ICON")) {
                String small_BageURL = bundle.getString("SMALL_ICON");

                if (small_BageURL != null) {
                    // A null or empty small icon URL skips loading and leaves the icon view
                    // untouched.
                    if (small_BageURL.length() > 0) {
                        NetworkImageLoader.getInstance(this).load(small_BageURL).placeholder(R.drawable.loading_image).into(iv_bagde_icon);
                    }
                }

            }
        }

        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_BADGE_URL")) {
                String url =
                        bundle.getString("BUNDLE_BADGE_URL");

                NetworkImageLoader.getInstance(this).load(url).placeholder(R.drawable.loading_image).into(badge);

            }
        }

        // The font file must be present in assets, because Typeface.createFromAsset throws if it
        // cannot find it.
        Typeface customFont =
                Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");

        ((AppCompatTextView) findViewById(R.id.levelText)).setTypeface(customFont);
        ProfileData profiledata =
                RetailDatabaseHelper.getInstance().getUserProfile();
        // Only the profile itself is null-checked, so its user object must be present whenever a
        // profile is stored.
        if (profiledata != null) {
            String url = "https://app.example/images/users/"
                    + profiledata.getUser().getProfileImage();
            NetworkImageLoader.getInstance(this).load(url).transform(new CircleTransform()).into((ImageView) findViewById(R.id.profileImage));
            ((AppCompatTextView) findViewById(R.id.userNameText)).setText(profiledata.getUser().getFirstName()
                    + " " + profiledata.getUser().getSecondName());
        }


        // Closing goes through back navigation, so it finishes the popup the same way the system
        // back key does.
        findViewById(R.id.closeLayout).setOnClickListener((v) -> RegisterLevelPopUpActivity.this.onBackPressed());
        findViewById(R.id.userLevelLayout).setOnClickListener((v) -> {
            RegisterLevelPopUpActivity.this.startActivity(new Intent(RegisterLevelPopUpActivity.this,
                    SEUserLevelActivity.class));
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_level_pop_up);
        // Must come after setContentView, because handlebundle finds every view by id in the
        // inflated layout.
        handlebundle();
    }
}
