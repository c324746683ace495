/*
 * Supplies the two tabs of the gift vouchers screen: position 0 holds the voucher list and any
 * other position the redemption history, each titled from a string resource. The tab's analytics
 * event is logged in getItem, when the page's fragment is created.
 */
package app.rewards.gifts;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.programs.program_gift_vouchers.SEGiftVouchersListActivity;

import app.common.AnalyticsLogger;

public class RedeemPagerAdapter extends FragmentPagerAdapter {
    public AppCompatActivity activity;

    public RedeemPagerAdapter(SEGiftVouchersListActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? activity.getResources().getString(R.string.vouchers_txt)
                : activity.getResources().getString(R.string.history_str);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is held in the
     * FragmentManager, so the event counts page creations rather than every tap on a tab.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            trackTab("Number of times Reward Program Redeem Voucher is tapped");
            return new ProgramGiftsFragment();
        } else {
            trackTab("Number of times Reward Program Redeem History Tab is tapped");
            return new RedeemHistoryFragment();
        }
    }

    public final void trackTab(String name) {
        AnalyticsLogger.logContentSelected(name, name, name);
    }
}
