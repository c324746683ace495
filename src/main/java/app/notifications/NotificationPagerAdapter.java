/*
 * Holds the notification tabs for a view pager as four parallel lists that addTab keeps
 * index-aligned. addTab also copies the tab type onto the fragment. The pager reads page count and
 * titles straight from these lists. The getters return the live lists, so changes made through
 * them reach the pager directly.
 */
package app.notifications;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationPagerAdapter
        extends FragmentPagerAdapter {

    public final List<NotificationListFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public final List<Integer> tabIds = new ArrayList<>();
    public final List<String> tabTypes = new ArrayList<>();

    public NotificationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone, so titles needs a matching entry for every
        // position or getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Appends to all four lists together, so index i names the same tab in each. The stored type
     * is also set on the fragment, whose callbacks compare against it.
     */
    public void addTab(NotificationListFragment fragment, String title, int tabId, String tabType) {
        fragment.notificationType = tabType;
        fragments.add(fragment);
        titles.add(title);
        tabIds.add(tabId);
        tabTypes.add(tabType);
    }

    public List<Integer> getTabIds() {
        return tabIds;
    }

    public void moveTab(int fromPos, int toPos) {
        getTabIds().set(toPos, fromPos);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<NotificationListFragment> getFragments() {
        return fragments;
    }

    public List<String> getTabTypes() {
        return tabTypes;
    }

    public List<String> getTabTitles() {
        return titles;
    }
}
