/*
 * Supplies a two-page pager, where position 0 is a FeedbackFragment titled give_feedback and any
 * other position is a FeedbackResponseFragment titled history_str. getCount fixes the count at 2.
 */
package feedback2;

import feedback.FeedbackFragment;
import feedback.FeedbackResponseFragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvibex.myschneider_electrician.R;

public class FeedbackPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve page titles.
     */
    public Activity activity;

    public FeedbackPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);

        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for the position, so
        // each call builds a new instance.
        Fragment page = null;

        if (position == 0) {
            page = new FeedbackFragment();
        } else {
            page = new FeedbackResponseFragment();
        }
        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0)
            return activity.getResources().getString(R.string.give_feedback);
        else
            return activity.getResources().getString(R.string.history_str);

    }


}
