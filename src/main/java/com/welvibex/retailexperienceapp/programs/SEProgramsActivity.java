/*
 * Sets up the programs screen: it titles the page, applies the font, and attaches a
 * ProgramsPagerAdapter to the ViewPager so the TabLayout shows one tab per page. The back button
 * leaves through onBackPressed.
 */
package com.welvibex.retailexperienceapp.programs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.programs.ui.ProgramsPagerAdapter;

public class SEProgramsActivity extends SEBaseLocActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs);
        TextView screen_title = findViewById(R.id.tv_screen_title);
        ImageView backButton = findViewById(R.id.btn_back);
        ViewPager viewPager = findViewById(R.id.vp_programs);
        TabLayout tabLayout = findViewById(R.id.tabs_programs);
        screen_title.setText(R.string.contract);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_active_programs);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // The adapter is given the activity and its support fragment manager to build the pages
        // the ViewPager shows.
        ProgramsPagerAdapter adapter = new ProgramsPagerAdapter(SEProgramsActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set on the ViewPager first.
        tabLayout.setupWithViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
