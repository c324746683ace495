/*
 * Supplies the two pages of the programs screen. Position 0 gives the active programs fragment
 * with the programs tab title, and every other position gives the history fragment and its title.
 * Each fragment creation also sends an analytics event naming the tab.
 */
package app.programs.ui;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.SEProgramsActiveFragment;
import com.welvibex.retailexperienceapp.programs.SEProgramsActivity;
import com.welvibex.retailexperienceapp.programs.SEProgramsHistoryFragment;

import app.common.AnalyticsLogger;

/**
 * Provides the UI instances for the Programs Screen pager
 */
public class ProgramsPagerAdapter extends FragmentPagerAdapter {

    public SEProgramsActivity programsActivity;

    public ProgramsPagerAdapter(SEProgramsActivity programsActivity, FragmentManager fm) {
        super(fm);
        this.programsActivity = programsActivity;
    }

    @Override
    public int getCount() {
        // The count is fixed at two. getPageTitle and getItem treat any position other than 0 as
        // the history page.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Resources resources = programsActivity.getResources();
        return (position == 0) ?
                resources.getString(R.string.programs_tabs_title)
                : resources.getString(R.string.history_str);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment instance;

        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
        // the log is sent when the tab's fragment is created.
        switch (position) {

            case 0:
                logTabTap("Number of times Reward Program Active Tab is tapped");
                instance = new SEProgramsActiveFragment();
                break;
            default:
                logTabTap("Number of times Reward Program History Tab is tapped");
                instance = new SEProgramsHistoryFragment();
        }

        return instance;
    }

    /**
     * The same text is passed as all three values of the content-selected event.
     */
    public final void logTabTap(String analyticsValue) {
        AnalyticsLogger.logContentSelected(analyticsValue, analyticsValue, analyticsValue);
    }
}
