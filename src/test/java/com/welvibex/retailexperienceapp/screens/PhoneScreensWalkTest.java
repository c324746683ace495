/*
 * Walks a new user on a 360 by 740 dp phone from the launcher intent through locale choice and
 * login to the home screen's tabs, touching each control through the window's own touch dispatch.
 * Each screen is built from the intent the one before it fired: next waits for that intent, and
 * start builds the screen, runs the main looper and checks the whole window with assertUsable. The
 * check walks the view tree, narrowing the visible region at scrolling containers, and hit-tests
 * every clickable view's middle with touchedAt. The touch method sends a down and an up at a
 * control's middle, and a temporary touch listener proves the control got them.
 */
package com.welvibex.retailexperienceapp.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.database.RetailDatabaseHelper;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testing.Backend;
import testing.Home;

/**
 * On a phone of 360 by 740 dp, a new user goes from the launcher to the home screen's tabs by touch
 * alone: each control touched lies on the screen with a size, and a touch at its middle reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensWalkTest {

    @After
    public void closeHome() {
        Home.closeAll();
        // Cleared after Home.closeAll so the static instance set during this walk is not left for
        // the next test.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void fromTheLauncherToTheHomeTabsByTouch() throws Exception {
        // Started before the first screen opens, since the waits in next and on the points text go
        // through Backend.await.
        Backend.start();
        RetailDatabaseHelper.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // The first screen is whatever the package's launcher intent names, so the walk starts
        // where a real launch would.
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        SELocaleSelectionActivity locale = (SELocaleSelectionActivity) start(next(splash));
        RecyclerView countries = locale.findViewById(R.id.rl_messages);
        // The country's name text is touched, not its row, so the touch must reach the words the
        // user sees.
        touch(countryName(countries, "India"));
        touch(locale.findViewById(R.id.ll_submit));

        SELoginActivity login = (SELoginActivity) start(next(locale));
        touch(login.findViewById(R.id.et_user_name));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("9876543210");
        touch(login.findViewById(R.id.et_password));
        ((EditText) login.findViewById(R.id.et_password)).setText("Electric1");
        touch(login.findViewById(R.id.btn_login));

        Intent toHome = next(login);
        // Checked before Home.open, which takes this intent, so a login that goes elsewhere fails
        // here with the class names.
        assertEquals(HomeScreenActivityV2.class.getName(), toHome.getComponent().getClassName());
        HomeScreenActivityV2 home = Home.open(toHome);
        TextView points = home.findViewById(R.id.tv_rewardcount);
        // Waits until the reward count shows text, so the home screen's loaded data is laid out
        // before the window is checked.
        Backend.await(() -> points.getText().length() > 0);
        assertUsable(home.getWindow().getDecorView());
        // Index 0 is the first tile the grid has laid out.
        View tile = ((RecyclerView) home.findViewById(R.id.rv_small_grid)).getChildAt(0);
        touch(tile.findViewById(R.id.ll_item_root_layout));
        // Only checks that some screen was started, not which one.
        assertNotNull(next(home));
        touch(home.findViewById(R.id.navigation_inbox));
        assertEquals(SENotificationActivity.class, start(next(home)).getClass());
        touch(home.findViewById(R.id.navigation_help));
        assertEquals(SEHelpScreenActivity.class, start(next(home)).getClass());
    }

    private static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component name, and setup takes the activity through
        // creation to visible, so it has a window with a size.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Runs work posted to the main looper, such as layout passes, before the window is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertUsable(screen.getWindow().getDecorView());
        return screen;
    }

    /**
     * Every control shown on the screen (a view with a click listener) has a size, lies on the screen
     * unless a list or scroll view holds it, and is the view that a touch at its middle reaches.
     */
    private static void assertUsable(View root) {
        // Faults are collected rather than asserted one by one, so a single failure lists every
        // bad control.
        List<String> faults = new ArrayList<>();
        check(root, root, new Rect(0, 0, root.getWidth(), root.getHeight()), faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void check(View view, View root, Rect visible, List<String> faults) {
        // Returning here also skips the whole subtree, so children of a hidden or gone group are
        // never checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect bounds = boundsOf(view);
        if (view.hasOnClickListeners()) {
            String name = nameOf(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (visible.contains(bounds.centerX(), bounds.centerY())) {
                View reached = touchedAt(root, bounds.centerX(), bounds.centerY());
                // A clickable child of the control taking the touch still counts as reaching the
                // control.
                if (reached != view && !isInside(reached, view)) {
                    faults.add(name + " is not reached by a touch: " + nameOf(reached) + " takes it");
                }
            } else if (visible.right == root.getWidth() && visible.bottom == root.getHeight() && visible.top == 0 && visible.left == 0) {
                faults.add(name + " is off the screen at " + bounds.toShortString());
            }
        }
        if (view instanceof ViewGroup) {
            Rect inner = new Rect(visible);
            // Only scrolling containers narrow the region to their own bounds; other groups pass
            // their parent's region on unchanged.
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof HorizontalScrollView || view instanceof ViewPager) {
                if (!inner.intersect(bounds)) {
                    // Rect.intersect leaves the rect unchanged when nothing overlaps, so it is
                    // emptied here; an empty region contains no point and is not the full window,
                    // so children of an off-screen list raise no fault.
                    inner.setEmpty();
                }
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), root, inner, faults);
            }
        }
    }

    /** The view that the window hands a touch at this point to, as ViewGroup dispatches it. */
    private static View touchedAt(View view, int x, int y) {
        // Rect.contains excludes the right and bottom edges, so a point on the far edge misses the
        // view.
        if (view.getVisibility() != View.VISIBLE || !boundsOf(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw on top, as
            // ViewGroup tries them by default.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = touchedAt(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // A view that is not clickable and has no clickable child gives null, so the touch falls
        // through to the view below it.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static Rect boundsOf(View view) {
        int[] at = new int[2];
        // Window coordinates, the same space as the root view that the touch is dispatched to.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static boolean isInside(View view, View ancestor) {
        // The walk stops at the first parent that is not a View, the top of the window's tree.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String nameOf(View view) {
        if (view == null) {
            return "nothing";
        }
        // The entry name is looked up only when an id is set, since View.NO_ID has no resource
        // name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id;
    }

    /** The screen that this one opens, within the backend's time. */
    private static Intent next(Activity screen) throws InterruptedException {
        // The intent is peeked while waiting so it stays queued, then taken, so the next call
        // waits for the screen after it.
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The country's name in its row of the list, as the user sees it. */
    private static View countryName(RecyclerView list, String country) {
        // Only rows laid out now are searched, so a country scrolled out of the list is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_country);
            if (country.contentEquals(name.getText())) {
                return name;
            }
        }
        throw new AssertionError(country + " is not on the screen");
    }

    /**
     * Touches the middle of the control as a finger would, through the window's own dispatch: fails
     * when the control is 0 px, lies off the screen, or another view takes the touch.
     */
    private static void touch(View control) {
        // Runs pending layout first so the bounds read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        View window = control.getRootView();
        String name = nameOf(control);
        // isShown needs the control and every ancestor to be visible and the control attached to a
        // window.
        assertTrue(name + " is not shown", control.isShown());
        assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        Rect bounds = boundsOf(control);
        float x = bounds.exactCenterX();
        float y = bounds.exactCenterY();
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        // The control's own touch listener, if the app set one, still gets the touch.
        Object listeners = ReflectionHelpers.getField(control, "mListenerInfo");
        View.OnTouchListener own = listeners == null ? null : ReflectionHelpers.getField(listeners, "mOnTouchListener");
        boolean[] reached = new boolean[1];
        control.setOnTouchListener((v, event) -> {
            reached[0] = true;
            // Returns the app listener's result, so whether the touch is consumed is the same as
            // without the wrapper.
            return own != null && own.onTouch(v, event);
        });
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, the up 50 ms later, and a metaState of 0.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // Dispatched at the root, so the parents' interception and hit testing decide which view
        // gets it, as with a finger.
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        // Restored before the assertion, so the app's listener is back even when the check fails.
        control.setOnTouchListener(own);
        // A click on ACTION_UP is posted rather than run at once, so the looper runs it here
        // before the walk goes on.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name + " is not reached by a touch", reached[0]);
    }
}
