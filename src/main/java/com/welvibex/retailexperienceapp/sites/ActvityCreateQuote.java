/*
 * Shows the site quote layout and adds nothing beyond the base activity's own setup.
 */
package com.welvibex.retailexperienceapp.sites;

import android.os.Bundle;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;

public class ActvityCreateQuote extends SEBaseLocActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_quote);
    }
}
