package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api2.RetailApi;
import app.api2.RetrofitClient;
import backend.BackendServer;

import java.util.function.BooleanSupplier;

/**
 * The backend stand-in (stubs/backend) for tests that go through the app's REST calls: one server
 * on this machine, and the app's setting retail.api.url pointed at it.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            // Retrofit hands its answers to the main thread only where it sees Android's VM.
            System.setProperty("java.vm.name", "Dalvik");
            server = BackendServer.start(0);
            System.setProperty("retail.api.url", server.baseUrl());
        }
        RetailApi.instance = null;
        RetrofitClient.instance = null;
        return server;
    }

    /** Runs the main looper until the condition holds: Retrofit answers on the main thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
