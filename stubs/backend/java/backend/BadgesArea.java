// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static backend.Store.find;
import static backend.Store.str;

/**
 * Badges and certificates (the profile's badge row, SEBadgesAndCertificatesActivity): the badge of
 * seed "badges" that belongs to the user's level (the highest of seed "userLevels" the user's
 * points reach), its icon, and the electrician's certificate of that badge as a PDF, whatever its
 * level. The setting retail.api.url points the app's file host here.
 */
public class BadgesArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3.9.3/electrician/certificate", this::certificate);
        r.get("images/badges/{file}", this::icon);
    }

    /** The user's badge as ProfileData.badgeAndCertificate, the icon a URL on this host; null when none. */
    static JsonObject badgeOf(Store store, JsonObject u, Req req) {
        double points = u.has("rewardPoints") ? u.get("rewardPoints").getAsDouble() : 0;
        String level = null;
        for (JsonElement e : store.seed("userLevels").getAsJsonArray()) {
            if (e.getAsJsonObject().get("points").getAsDouble() <= points) level = str(e.getAsJsonObject(), "_id");
        }
        for (JsonElement e : store.seed("badges").getAsJsonArray()) {
            JsonObject badge = e.getAsJsonObject();
            if (str(badge, "level").equals(level)) {
                badge.remove("level");
                badge.addProperty("icon", "http://" + req.header("Host") + "/images/badges/" + str(badge, "icon"));
                return badge;
            }
        }
        return null;
    }

    /** getCertificate (SEDownloadPdfService): the certificate PDF of the badge the user holds. */
    Reply certificate(Req req) {
        JsonObject u = store.authUser(req);
        if (!"electrician".equals(str(u, "role"))) throw new ApiError(403, "Certificates are for electricians");
        JsonObject badge = badgeOf(store, u, req);
        if (badge == null) throw new ApiError(404, "You hold no badge yet");
        return Reply.file(Files.pdf("Certificate",
                "This certifies that",
                str(u, "firstName") + " " + str(u, "lastName"),
                "is a " + str(badge, "title") + ".",
                str(badge, "description"),
                "Issued on " + LocalDate.now()), "application/pdf");
    }

    /** A badge icon that seed "badges" names (404 for any other name). */
    Reply icon(Req req) {
        String file = req.params.get("file");
        if (find(store.seed("badges").getAsJsonArray(), "icon", file) != null) return Reply.file(Files.png(file), "image/png");
        throw new ApiError(404, "No badge icon " + file);
    }
}
