/*
 * Hosts a SellInFragment inside the frame container. The fragment is registered under the tag
 * "fragment_sellin_data", and that tag is used to check whether it is already attached.
 */
package com.welvibex.retailexperienceapp.programs.sellin_dispuite;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;

public class SESellinActivity extends SEBaseLocActivity {
    public FrameLayout fragmentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_sellin);
        fragmentContainer = (FrameLayout) findViewById(R.id.frame_sellin);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("fragment_sellin_data") == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            SellInFragment fragment = new SellInFragment();
            // A new fragment is added only when the fragment manager has not already
            // restored one under the same tag.
            fragmentTransaction.add(fragmentContainer.getId(), fragment, "fragment_sellin_data");
            // commit schedules the transaction rather than running it at once, so the fragment is
            // attached after onCreate returns.
            fragmentTransaction.commit();
        }
    }
}
