/*
 * Sets up a tabbed screen titled with the programs string. A view pager gets its pages from
 * RedeemPagerAdapter and is bound to the tab strip. A font is applied across the inflated view
 * tree, and the back button acts like the system back action.
 */
package com.welvibex.retailexperienceapp.programs.program_gift_vouchers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.rewards.gifts.RedeemPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class SEGiftVouchersListActivity extends SEBaseLocActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs);


        TextView tv_screen_title = findViewById(R.id.tv_screen_title);
        ImageView btn_back = findViewById(R.id.btn_back);
        ViewPager vp = (ViewPager) findViewById(R.id.vp_programs);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs_programs);
        tv_screen_title.setText(R.string.programs_txt);
        RecyclerView rv_active_programs = findViewById(R.id.rv_active_programs);

        // This runs once after setContentView, so it covers the views that exist in the inflated
        // layout at that point.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");


        vp.setAdapter(new RedeemPagerAdapter(this, getSupportFragmentManager()));
        // This must follow setAdapter, because TabLayout builds its tabs from the pager's current
        // adapter.
        tabs.setupWithViewPager(vp);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


}
