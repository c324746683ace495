package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import com.google.gson.Gson;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.LoginRequestModel;
import okhttp3.ResponseBody;
import retrofit2.Response;
import app.api2.RetrofitClient;
import backend.BackendServer;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The backend stand-in (stubs/backend) for tests that go through the app's REST calls: a server
 * on this machine for each test, and the app's settings retail.api.url and idms.url pointed at it.
 */
public final class Backend {
    /**
     * The application of the test this server was started for; a different application means a new
     * test.
     */
    private static BackendServer server;
    private static Application startedFor;

    private Backend() {
    }

    public static synchronized BackendServer start() {
        // Each test (each has its own application) gets a server of its own, from the seed data:
        // what one test changes, such as a user's e-mail, no later test sees.
        if (server == null || startedFor != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
            }
            // The URL is read back from server.baseUrl() below, so no port is fixed here.
            server = BackendServer.start(0);
            startedFor = RuntimeEnvironment.getApplication();
        }
        // Set each time: a test class with its own Robolectric configuration runs in another
        // sandbox, with its own copy of this class and server, and points the setting there.
        System.setProperty("retail.api.url", server.baseUrl());
        // The IDMS sign-in stand-in (IdmsArea) is on the same server.
        System.setProperty("idms.url", server.baseUrl());
        // Both clients are dropped so that one built for an earlier server, now stopped, is not
        // reused.
        RetailApi.instance = null;
        RetrofitClient.instance = null;
        return server;
    }

    /** The user signs in as SELoginActivity stores it: the user, then its tokens. */
    public static void signIn(String user, String password) throws Exception {
        LoginRequestModel login = new LoginRequestModel();
        login.setUsernameOrMobile(user);
        login.setPassword(password);
        // execute() runs the call on this thread, so no looper is needed here. For an answer that
        // is not 2xx, Retrofit's body() is null and the next line fails the test.
        Response<ResponseBody> signIn = RetailApi.getInstance().login(login).execute();
        RetailDatabaseHelper db = RetailDatabaseHelper.getInstance();
        db.saveUser(new Gson().fromJson(signIn.body().string(), User.class));
        // The tokens come from the response headers, not from the body.
        db.updateAccessToken(signIn.headers().get("access_token"));
        db.updateRefreshToken(signIn.headers().get("refresh_token"));
    }

    /** Runs the main looper until the condition holds: Retrofit answers on the main thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // After 10 seconds the test fails with an AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // This gives OkHttp's threads time to post their answers before the next idle().
            Thread.sleep(20);
        }
    }
}
