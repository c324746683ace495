package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would, not a test: the backend stand-in, then the manifest's launcher
 * activity, then each screen the app opens by itself, printing its class and visible texts.
 * Run after the build: mvn -B -q surefire:test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity. If it is null, nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The next screen is taken before printing, because nextScreen idles the main looper
            // and the printed texts are then the settled ones.
            intent = nextScreen(screen);
            System.out.println("== " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
        }
    }

    /** The screen that this one opens by itself within five seconds, if any. */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        // Polls for up to 5 s. A screen that opens nothing within that time gives null and ends
        // the loop in start().
        long end = System.currentTimeMillis() + 5_000;
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // Runs the main-thread tasks posted so far; the sleep gives background threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // peek leaves the intent queued; get removes it, so each screen is opened once.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void printTexts(View view) {
        // isShown is false when the view or an ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
