// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Store.str;

/**
 * What the first load of HomeScreenActivityV2 reads for the signed-in user: the home payload
 * (points, counts, banners, events, latest video, version), profile, notification settings, cart,
 * the latest gifts, quotation lists (for counts only) and the pending survey. Every answer is
 * worked out from the user's record and the seed catalogue.
 */
public class HomeArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3.8/electrician/home", req -> home(req, "electrician"));
        r.get("api/v3.6/retailer/home", req -> home(req, "retailer"));
        r.get("api/v1/users/profile", this::profile);
        r.get("api/v1/users/settings", this::settings);
        r.get("api/v1/products/carts", req -> new Reply(store.list(store.authUser(req), "cart")));
        for (String version : new String[]{"v3.4", "v4.6"}) {
            r.get("api/" + version + "/electrician/coupon-vouchers", req -> vouchers(req, "electrician"));
            r.get("api/" + version + "/retailer/coupon-vouchers", req -> vouchers(req, "retailer"));
        }
        r.get("api/v1/electrician/quotations/confirmed", req -> quotations(req, "electrician", "Confirmed"));
        r.get("api/v1/electrician/quotations/requested", req -> quotations(req, "electrician", "Requested"));
        r.get("api/v1/retailer/quotations/confirmed", req -> quotations(req, "retailer", "Confirmed"));
        r.get("api/v1/retailer/quotations/requested", req -> quotations(req, "retailer", "Requested"));
        r.get("api/v3.7/user/survey", this::survey);
    }

    /** fetchElectricianHome / fetchRetailerHome; header developer_key as on sign-in. */
    Reply home(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        JsonObject o = new JsonObject();
        o.addProperty("uuid", str(u, "uuid"));
        o.add("version", store.seed("appVersion"));
        o.addProperty("discussion", store.seed("discussion").getAsString());
        o.addProperty("reward", plain(points(u)));
        o.addProperty("notification", String.valueOf(count(store.list(u, "notifications"), "read", "false")));
        o.addProperty("quotation", count(store.list(u, "quotations"), "status", "Requested"));
        o.addProperty("cartCount", store.list(u, "cart").size());
        o.addProperty("activeProgramCount", activePrograms(u));
        o.add("banner", DealsArea.banner(store, u, role));
        JsonArray events = new JsonArray();
        for (JsonElement e : store.seed("specialEvents").getAsJsonArray()) {
            JsonObject ev = e.getAsJsonObject();
            if (role.equals(str(ev, "for")) && !expired(str(ev, "endDate"))) events.add(ev);
        }
        o.add("specialEvent", events);
        JsonObject latest = latestVideo();
        if (latest != null) o.add("latestVideo", latest);
        if (role.equals("retailer")) {
            o.add("inventoryAndSales", u.has("inventoryAndSales") ? u.get("inventoryAndSales")
                    : store.seed("inventoryAndSales"));
        }
        return new Reply(o).header("developer_key", store.seed("developerKey").getAsString());
    }

    /** fetchUserProfile: the ProfileData shape (user, address, rewards, avgRating, companyName). */
    Reply profile(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject user = new JsonObject();
        for (String k : new String[]{"_id", "firstName", "lastName", "mobile", "email", "username", "locale",
                "dob", "profileImage", "nickname"}) {
            user.addProperty(k, str(u, k));
        }
        JsonArray roles = new JsonArray();
        roles.add(str(u, "role"));
        user.add("roles", roles);
        user.addProperty("mobileVerified", !"Unverified".equals(str(u, "status")));
        user.addProperty("isExistingUser", u.has("isExistingUser") && u.get("isExistingUser").getAsBoolean());
        user.addProperty("isProfileUpdateSkipped", u.has("isProfileUpdateSkipped") && u.get("isProfileUpdateSkipped").getAsBoolean());
        user.addProperty("profileUpdatePercentage", AuthArea.profilePercentage(u));
        JsonElement proofs = store.seed("idProofs").getAsJsonObject().get(str(u, "_id"));
        if (proofs != null) for (String k : proofs.getAsJsonObject().keySet()) user.add(k, proofs.getAsJsonObject().get(k));
        user.add("idProofs", store.list(u, "idProofs"));
        for (String k : new String[]{"areaOfInterest", "areaOfFocus", "areaOfWork"}) {
            user.add(k, u.has(k) ? u.get(k) : new JsonArray());
        }
        JsonObject p = new JsonObject();
        p.addProperty("_id", "profile-" + str(u, "_id"));
        p.add("user", user);
        p.add("address", u.has("address") ? u.get("address") : new JsonObject());
        p.add("location", new JsonObject());
        p.addProperty("avgRating", u.has("avgRating") ? u.get("avgRating").getAsDouble() : 0);
        p.addProperty("rewards", points(u));
        p.addProperty("companyName", str(u, "companyName"));
        p.addProperty("upi", u.has("upi") ? str(u, "upi") : "");
        p.addProperty("created", str(u, "created"));
        p.addProperty("updated", Store.now());
        p.add("favouriteRetailers", new JsonArray());
        p.add("browseProducts", new JsonArray());
        p.add("badgeAndCertificate", BadgesArea.badgeOf(store, u, req));
        return new Reply(p);
    }

    /** fetchNotificationSettings / SEChangeLanguageActivity: NotificationPreferences {notifications}. */
    Reply settings(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject o = new JsonObject();
        o.add("notifications", u.has("notifications") ? u.get("notifications") : store.seed("notificationDefaults"));
        o.addProperty("locale", str(u, "locale"));
        return new Reply(o);
    }

    /**
     * triggerFetchRedeemVouchers: {"data": [gifts]}; requiredAmount = points still missing for the
     * gift. latest=true keeps the gifts in stock, cheapest first.
     */
    Reply vouchers(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        double points = points(u);
        boolean latest = "true".equalsIgnoreCase(req.query.get("latest"));
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonElement e : store.seed("vouchers").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (!role.equals(str(g, "for")) || !g.get("enabled").getAsBoolean()) continue;
            if (latest && !g.get("inStock").getAsBoolean()) continue;
            double amount = g.get("amount").getAsDouble();
            g.addProperty("requiredAmount", String.valueOf((long) Math.max(0, Math.ceil(amount - points))));
            gifts.add(g);
        }
        gifts.sort(Comparator.comparingDouble(g -> g.get("amount").getAsDouble()));
        JsonArray data = new JsonArray();
        gifts.forEach(data::add);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("totalPoints", points);
        return new Reply(o);
    }

    /**
     * Counts on the first load (total_orders, orders_awaiting_pickup, awaiting quotations) and the
     * lists of SEQuotationsActivity. The path's role is not the caller's: electricians read the
     * retailer paths (fetchTotalOrders, the quotation tabs), so any signed-in user gets their own.
     */
    Reply quotations(Req req, String role, String status) {
        JsonObject u = store.authUser(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(u, "quotations")) {
            if (status.equals(str(e.getAsJsonObject(), "status"))) out.add(e);
        }
        return new Reply(out);
    }

    /** fetchSurvey: the first active survey for the user's role that the user has not answered, else {}. */
    Reply survey(Req req) {
        JsonObject u = store.authUser(req);
        JsonArray answered = store.list(u, "surveysAnswered");
        for (JsonElement e : store.seed("surveys").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (!str(u, "role").equals(str(s, "surveyFor")) || !"Active".equals(str(s, "status"))) continue;
            if (expired(str(s, "endDate")) || answered.toString().contains("\"" + str(s, "_id") + "\"")) continue;
            int skipped = 0;
            for (JsonElement k : store.list(u, "surveysSkipped")) {
                if (k.getAsString().equals(str(s, "_id"))) skipped++;
            }
            s.addProperty("skipped", skipped);
            return new Reply(s);
        }
        return new Reply(new JsonObject());
    }

    // ---- helpers ----

    private JsonObject userOfRole(Req req, String role) {
        JsonObject u = store.authUser(req);
        if (!role.equals(str(u, "role"))) throw new ApiError(403, "This account is not a " + role + " account");
        return u;
    }

    /** 1250.0 -> "1250", 12.5 -> "12.5". */
    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static double points(JsonObject u) {
        return u.has("rewardPoints") ? u.get("rewardPoints").getAsDouble() : 0;
    }

    private static int count(JsonArray list, String key, String value) {
        int n = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) n++;
        }
        return n;
    }

    private int activePrograms(JsonObject u) {
        int n = 0;
        for (JsonElement e : store.seed("programs").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (str(u, "role").equals(str(p, "for")) && "Active".equals(str(p, "status"))
                    && (str(p, "country") == null || str(p, "country").equalsIgnoreCase(str(u, "countryCode")))
                    && !expired(str(p, "endDate"))) {
                n++;
            }
        }
        return n;
    }

    /** The newest video of the seed, as {"topic", "videos": [video]}. */
    private JsonObject latestVideo() {
        JsonObject newest = null;
        for (JsonElement e : store.seed("videos").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || str(v, "created").compareTo(str(newest, "created")) > 0) newest = v;
        }
        if (newest == null) return null;
        JsonObject topic = new JsonObject();
        topic.addProperty("_id", "topic-" + str(newest, "topic").toLowerCase());
        topic.addProperty("topic", str(newest, "topic"));
        JsonArray videos = new JsonArray();
        videos.add(newest);
        topic.add("videos", videos);
        return topic;
    }

    private static boolean expired(String isoDate) {
        return isoDate != null && Instant.parse(isoDate).isBefore(Instant.now());
    }
}
