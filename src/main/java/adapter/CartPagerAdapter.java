/*
 * Serves the two cart pages to a ViewPager and records the page the pager settles on, so
 * getCurrentFragment returns the fragment on screen; before the pager first reports a page it
 * returns null.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.cart.CartFragment;
import com.welvibex.retailexperienceapp.cart.CartHistoryFragment;
import com.welvibex.retailexperienceapp.cart.CartTabFragment;

/**
 * The two tabs of CartActivity2: the current cart and the cart history. The page on screen is
 * kept so that the toolbar actions of the activity reach it.
 */
public class CartPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private CartTabFragment currentFragment;

    public CartPagerAdapter(Context context, FragmentManager fragmentManager) {
        // With this behavior only the page on screen reaches the resumed state; the other page
        // stops at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 yields the history page, which is enough because getCount
        // allows only 0 and 1.
        return position == 0 ? new CartFragment() : new CartHistoryFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.programs_tabs_title : R.string.history_str);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast requires both pages to be CartTabFragment subclasses, otherwise it throws
        // ClassCastException. The pager calls this again whenever the current page changes.
        currentFragment = (CartTabFragment) object;
    }

    public CartTabFragment getCurrentFragment() {
        return currentFragment;
    }
}
