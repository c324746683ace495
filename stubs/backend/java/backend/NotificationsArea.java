// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The inbox (SENotificationActivity and its tabs, SENotificationDetailsActivity): the user's
 * notifications one page of a type at a time with the unread count of every tab, the details,
 * read marks, likes and delete. A stored notification keeps "read" (as CountsArea counts it);
 * the app sees it as a non-empty "readsBy".
 */
public class NotificationsArea implements Area {

    static final int PAGE_SIZE = 10;

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3/users/notifications", this::page);
        r.get("api/v1/users/notifications/all/mark-read", req -> {
            for (JsonElement e : store.list(store.authUser(req), "notifications")) {
                e.getAsJsonObject().addProperty("read", true);
            }
            return Reply.success("All notifications read");
        });
        r.get("api/v1/users/notifications/{id}/mark-read", req -> {
            find(req).addProperty("read", true);
            return Reply.success("Notification read");
        });
        r.put("api/v3/users/notifications/delete", this::delete);
        r.get("api/v1/users/notification/{id}", req -> {
            JsonObject u = store.authUser(req);
            JsonObject v = view(u, find(req));
            // NotificationDetailsModel reads retailerProgram as the program itself, as the user sees it.
            if (v.has("retailerProgram") && v.get("retailerProgram").isJsonPrimitive()) {
                v.add("retailerProgram", ProgramsArea.program(store, u, v.get("retailerProgram").getAsString()));
            }
            return new Reply(v);
        });
        r.get("api/v1/users/notification/{id}/liked", req -> vote(req, "likes"));
        r.get("api/v1/users/notification/{id}/disliked", req -> vote(req, "dislikes"));
    }

    /** getNotificationByType: ?type=all|news|promotional|events|program&pageNo=1.. */
    Reply page(Req req) {
        JsonObject u = store.authUser(req);
        String type = req.query.getOrDefault("type", "all");
        int pageNo = Math.max(1, parseInt(req.query.get("pageNo")));
        JsonObject o = new JsonObject();
        for (String t : new String[]{"all", "news", "promotional", "range", "event", "program"}) {
            o.addProperty(t + "Count", 0);
        }
        JsonArray data = new JsonArray();
        int index = 0;
        for (JsonElement e : store.list(u, "notifications")) {
            JsonObject n = e.getAsJsonObject();
            String nType = Store.str(n, "notificationType");
            if (!isRead(n)) {
                count(o, "allCount");
                String key = ("events".equals(nType) ? "event" : nType) + "Count";
                if (nType != null && o.has(key)) count(o, key);
            }
            if (type.equals("all") || type.equalsIgnoreCase(nType)) {
                if (index / PAGE_SIZE == pageNo - 1) data.add(view(u, n));
                index++;
            }
        }
        o.add("data", data);
        return new Reply(o);
    }

    /** deleteUserNotification: {"list": [ids]}. */
    Reply delete(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        if (!body.has("list") || !body.get("list").isJsonArray() || body.getAsJsonArray("list").size() == 0) {
            throw new ApiError(400, "list is required");
        }
        Set<String> ids = new HashSet<>();
        for (JsonElement id : body.getAsJsonArray("list")) ids.add(id.getAsString());
        JsonArray list = store.list(u, "notifications");
        for (int i = list.size() - 1; i >= 0; i--) {
            if (ids.contains(Store.str(list.get(i).getAsJsonObject(), "_id"))) list.remove(i);
        }
        return Reply.success("Notifications deleted");
    }

    Reply vote(Req req, String kind) {
        JsonObject u = store.authUser(req);
        JsonObject n = find(req);
        if (!n.has(kind)) n.add(kind, new JsonArray());
        n.getAsJsonArray(kind).add(Store.str(u, "_id"));
        return Reply.success("Saved");
    }

    JsonObject find(Req req) {
        String id = req.params.get("id");
        for (JsonElement e : store.list(store.authUser(req), "notifications")) {
            if (id.equals(Store.str(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        }
        throw new ApiError(404, "Notification not found");
    }

    /** The record as the app reads it: readsBy instead of the stored read flag. */
    static JsonObject view(JsonObject u, JsonObject n) {
        JsonObject v = n.deepCopy();
        v.remove("read");
        JsonArray readsBy = new JsonArray();
        if (isRead(n)) readsBy.add(Store.str(u, "_id"));
        v.add("readsBy", readsBy);
        return v;
    }

    static boolean isRead(JsonObject n) {
        return n.has("read") && n.get("read").getAsBoolean();
    }

    static void count(JsonObject o, String key) {
        o.addProperty(key, o.get(key).getAsInt() + 1);
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 1;
        }
    }
}
