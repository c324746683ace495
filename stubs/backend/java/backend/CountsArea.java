// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The counts shown around the home dashboard: SEFooterNavigationFragment.fetchNotificationCount
 * reads the inbox badge (the user's unread notifications) and stores the developer_key header.
 */
public class CountsArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.get("api/v3/users/home-page-count", req -> {
            JsonObject u = store.authUser(req);
            int unread = 0;
            for (JsonElement e : store.list(u, "notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.has("read") || !n.get("read").getAsBoolean()) unread++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("notificationCount", String.valueOf(unread));
            return new Reply(o).header("developer_key", store.seed("developerKey").getAsString());
        });
    }
}
