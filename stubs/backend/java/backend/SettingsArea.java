// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The user's notification settings as SENotificationsSettingsActivity and
 * SEChangeLanguageActivity send them back (updateUserSettings); HomeArea answers the GET.
 */
public class SettingsArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.put("api/v1/users/settings", req -> {
            JsonObject u = store.authUser(req);
            JsonObject body = req.json();
            if (!body.has("notifications") || !body.get("notifications").isJsonObject()) {
                throw new ApiError(400, "notifications is required");
            }
            JsonObject sent = body.getAsJsonObject("notifications");
            JsonObject kept = u.has("notifications") ? u.getAsJsonObject("notifications")
                    : store.seed("notificationDefaults").getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> channel : sent.entrySet()) {
                if (!kept.has(channel.getKey())) throw new ApiError(400, "Unknown setting " + channel.getKey());
                if (channel.getValue().isJsonNull()) continue;
                if (!channel.getValue().isJsonPrimitive() || !channel.getValue().getAsJsonPrimitive().isBoolean()) {
                    throw new ApiError(400, channel.getKey() + " must be true or false");
                }
                kept.add(channel.getKey(), channel.getValue());
            }
            u.add("notifications", kept);
            return Reply.success("Settings updated");
        });
    }
}
