/*
 * Supplies the two tabs of the quotations screen: position 0 is the requested list and every other
 * position is the confirmed list, each with a tab title from string resources.
 */
package quotations;

import android.app.Activity;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;

public class QuotationsPagerAdapter extends FragmentPagerAdapter {

    public Activity activity;

    public QuotationsPagerAdapter(Activity activity,FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
       Resources resources = activity.getResources();
       return (position == 0 ? resources.getString(R.string.requested_str) : resources.getString(R.string.confirmed_str));
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so the
     * view event and screen log fire when a tab's fragment is created, not on every swipe back to
     * it.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(position == 0) {
            Batch.User.trackEvent("viewed_page", "Requested Page");
            SERetailApp.getInstance().logScreenView("Requested Page");
            fragment = new RequestedQuotationsFragment();
        }
        else{
            Batch.User.trackEvent("viewed_page", "Confirmed Page");
            SERetailApp.getInstance().logScreenView("Confirmed Page");
            fragment = new ConfirmedQuotationsFragment();
        }
        return fragment;
    }
}
