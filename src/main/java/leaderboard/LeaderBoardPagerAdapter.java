package leaderboard;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvibex.myschneider_electrician.R;

/**
 * The two pages of the leaderboard screen: all time first, then the last 30 days, in the order of
 * the screen's tabs.
 */
public class LeaderBoardPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public LeaderBoardPagerAdapter(Context context, FragmentManager fm) {
        // Only the visible page is resumed; the other page stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 is the last-30-days page; getPageTitle must keep the same mapping.
        return LeaderBoardFragment.newInstance(position == 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getText(position == 1 ? R.string.last_30_days_tab : R.string.all_time_tab);
    }
}
