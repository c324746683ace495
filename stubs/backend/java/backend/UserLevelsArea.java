// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The user's level as SEUserLevelActivity reads it (getUserLevelDetails): the levels of seed
 * "userLevels" by the points each needs; the current one is the highest the user's reward points
 * reach, the next one the one after it, and progress the share of the way between them in percent.
 */
public class UserLevelsArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.get("api/v1/users/userlevel/details", req -> {
            JsonObject u = store.authUser(req);
            double points = u.has("rewardPoints") ? u.get("rewardPoints").getAsDouble() : 0;
            JsonArray levels = store.seed("userLevels").getAsJsonArray();
            JsonObject current = null;
            JsonObject next = null;
            for (JsonElement e : levels) {
                JsonObject level = e.getAsJsonObject();
                if (level.get("points").getAsDouble() <= points) {
                    current = level;
                } else if (next == null) {
                    next = level;
                }
            }
            JsonObject root = new JsonObject();
            root.addProperty("_id", Store.str(u, "_id"));
            root.add("userlevels", levels);
            root.add("currentUserLevel", current);
            root.add("nextUserLevel", next);
            double from = current == null ? 0 : current.get("points").getAsDouble();
            double progress = next == null ? 100
                    : 100 * (points - from) / (next.get("points").getAsDouble() - from);
            root.addProperty("progress", progress);
            return new Reply(root);
        });
    }
}
