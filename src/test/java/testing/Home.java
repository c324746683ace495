package testing;

import android.content.Intent;

import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screens a test opens. Each runs a banner and an events Timer thread until onDestroy; left
 * open, their ticks post to the main looper during later tests, even inside Robolectric's set-up
 * before the application exists. A test that opens one calls closeAll() in its @After.
 */
public final class Home {
    /**
     * This list is static, so it outlives each test until closeAll() empties it.
     */
    private static final List<ActivityController<HomeScreenActivityV2>> opened = new ArrayList<>();

    private Home() {
    }

    public static HomeScreenActivityV2 open() {
        return open(null);
    }

    public static HomeScreenActivityV2 open(Intent intent) {
        // setup() runs the screen through onCreate to onResume, so its timers are already running
        // when this returns.
        ActivityController<HomeScreenActivityV2> home = Robolectric.buildActivity(HomeScreenActivityV2.class, intent).setup();
        opened.add(home);
        return home.get();
    }

    /** Destroys the home screens opened since the last call, which cancels their timers. */
    public static void closeAll() {
        // close() takes each screen through onDestroy.
        opened.forEach(ActivityController::close);
        opened.clear();
    }
}
