/*
 * Supplies three tabs of video lists (all, popular and favourite) to a pager, with titles taken
 * from string resources. Whenever getItem creates a page fragment, it also logs a page-view event
 * to Batch and a screen view through the app instance. FragmentPagerAdapter calls getItem only
 * when it has no existing fragment for a position, so these events are logged on fragment creation
 * rather than on every tab switch.
 */
package app.videos;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;

import app.learning.LearningVideosFragment;
import app.learning.VideoListFragment;
import app.learning.PopularVideosFragment;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    public Activity activity;
    public VideoPagerAdapter(Activity activity,FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // Must stay in step with getPageTitle and getItem, which both send any position above 1 to
        // the favourite page.
        return 3;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? activity.getResources().getString(R.string.all_videos_str) : (position == 1 ? activity.getResources().getString(R.string.popular_str) :  activity.getResources().getString(R.string.favourite));
    }
    @Override
    public Fragment getItem(int position) {
        // Position 0 is the all-videos list, 1 the popular list, and anything else the favourites,
        // matching the titles above.
        if(position == 0) {
            Batch.User.trackEvent("viewed_page", "All Videos Page");
            SERetailApp.getInstance().logScreenView("All Videos Page");
            return new LearningVideosFragment();
        } else if(position == 1) {
            Batch.User.trackEvent("viewed_page", "Popular Videos Page");
            SERetailApp.getInstance().logScreenView("Popular Videos Page");
            return new PopularVideosFragment();
        } else {
            Batch.User.trackEvent("viewed_page", "Favourite Videos Page");
            SERetailApp.getInstance().logScreenView("Favourite Videos Page");
            return new VideoListFragment();
        }
    }
}
