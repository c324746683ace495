package testing;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Waits, before a test is set up, for the requests that the last test left running. Robolectric
 * drops what is queued on the main looper, then runs it while it sets the test up, before the app
 * exists: a late answer handed over in between laid out the last test's screen there and failed
 * the next test (a text's layout asks for the application). OkHttp names a thread after the URL
 * while it runs a call, and hands Retrofit's answer to the main looper before it lets go.
 */
public class SettlePreviousTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The wait is bounded: after 10 seconds set-up goes on even if calls still run.
        long end = System.currentTimeMillis() + 10_000;
        while (callsRunning() && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(10_000_000);
        }
    }

    private static boolean callsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // This prefix matches calls to both http and https URLs. An OkHttp thread with no call
            // running has another name.
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }
}
