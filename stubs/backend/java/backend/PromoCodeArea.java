// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import static backend.Store.str;

/**
 * Promo codes of a project (SEPromoCodeActivity through PromoCodeRepository, ApiService). Apply
 * checks the code (seed promoCodes) and puts it on the site as "Pending" with its conditions:
 * QR codes to scan (qrcodeRequired) and a site image (siteimage). Submit makes it "Earned" once
 * the conditions are met, else answers the conditions still open; remove takes it off; save keeps
 * it pending. The error texts are the ones the screen tells apart: Invalid, Expired, Max Used,
 * Already Used.
 */
public class PromoCodeArea implements Area {

    private Store store;
    /** Earned uses of each code since the start, on top of the seed's "used". */
    private final Map<String, Integer> uses = new HashMap<>();

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.put("api/v1/electrician/promocode/apply/{siteId}/{promoCode}", this::apply);
        r.post("api/v1/electrician/promocode/submit/{siteId}/{promoCode}", this::submit);
        r.put("api/v1/electrician/promocode/remove/{siteId}/{promoCode}", this::remove);
        r.put("api/v1/electrician/promocode/save/{siteId}/{promoCode}", this::save);
    }

    /** ApplyPromoCodeResponseModel {status, qrcodeRequired, siteimage}. */
    Reply apply(Req req) {
        JsonObject site = siteOf(store.authUser(req), req.params.get("siteId"));
        JsonObject code = codeOf(req.params.get("promoCode"));
        if (code.get("_id").getAsString().equals(appliedId(site)) && "Earned".equals(str(site, "promoCodeStatus"))) {
            throw new ApiError(400, "Already Used");
        }
        if (Instant.parse(str(code, "endDate")).isBefore(Instant.now())) throw new ApiError(400, "Expired");
        if (usesOf(code) >= code.get("maxUses").getAsInt()) throw new ApiError(400, "Max Used");
        JsonObject applied = new JsonObject();
        applied.addProperty("_id", str(code, "_id"));
        applied.addProperty("promoCode", str(code, "code"));
        site.add("promocodeId", applied);
        site.addProperty("promoCodeStatus", "Pending");
        site.addProperty("qrcodeRequired", code.get("qrcodeRequired").getAsInt());
        site.addProperty("siteImageRequired", code.get("siteImage").getAsBoolean());
        JsonObject o = conditions(site);
        o.addProperty("status", "Applied");
        return new Reply(o);
    }

    /** SubmitPromoCodeResponseModel {success, qrcodeRequired, siteimage, error}; 400 with the same shape while conditions are open. */
    Reply submit(Req req) {
        JsonObject site = siteOf(store.authUser(req), req.params.get("siteId"));
        JsonObject code = codeOf(req.params.get("promoCode"));
        if (!code.get("_id").getAsString().equals(appliedId(site))) throw new ApiError(400, "Invalid");
        JsonObject o = conditions(site);
        if (o.get("qrcodeRequired").getAsInt() > 0 || o.get("siteimage").getAsBoolean()) {
            ApiError error = new ApiError(400, "Complete the promo code conditions first");
            error.body.addProperty("success", "");
            error.body.add("qrcodeRequired", o.get("qrcodeRequired"));
            error.body.add("siteimage", o.get("siteimage"));
            throw error;
        }
        site.addProperty("promoCodeStatus", "Earned");
        uses.merge(str(code, "_id"), 1, Integer::sum);
        o.addProperty("success", "Promo code " + str(code, "code") + " is applied to " + str(site, "name"));
        o.addProperty("error", "");
        return new Reply(o);
    }

    Reply remove(Req req) {
        JsonObject site = siteOf(store.authUser(req), req.params.get("siteId"));
        if (!codeOf(req.params.get("promoCode")).get("_id").getAsString().equals(appliedId(site))) throw new ApiError(400, "Invalid");
        site.remove("promocodeId");
        site.remove("promoCodeStatus");
        JsonObject o = new JsonObject();
        o.addProperty("status", "Removed");
        return new Reply(o);
    }

    Reply save(Req req) {
        JsonObject site = siteOf(store.authUser(req), req.params.get("siteId"));
        if (!codeOf(req.params.get("promoCode")).get("_id").getAsString().equals(appliedId(site))) throw new ApiError(400, "Invalid");
        return Reply.success("Promo code saved");
    }

    /** The QR codes still to scan and whether a site image is still missing. */
    private static JsonObject conditions(JsonObject site) {
        int scanned = site.has("qrcodeCount") ? site.get("qrcodeCount").getAsInt() : 0;
        boolean hasImage = site.has("files") && site.getAsJsonArray("files").size() > 0;
        JsonObject o = new JsonObject();
        o.addProperty("qrcodeRequired", Math.max(0, site.get("qrcodeRequired").getAsInt() - scanned));
        o.addProperty("siteimage", site.get("siteImageRequired").getAsBoolean() && !hasImage);
        return o;
    }

    private int usesOf(JsonObject code) {
        return code.get("used").getAsInt() + uses.getOrDefault(str(code, "_id"), 0);
    }

    private static String appliedId(JsonObject site) {
        return site.has("promocodeId") ? str(site.getAsJsonObject("promocodeId"), "_id") : null;
    }

    private JsonObject codeOf(String code) {
        for (JsonElement e : store.seed("promoCodes").getAsJsonArray()) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        throw new ApiError(400, "Invalid");
    }

    private JsonObject siteOf(JsonObject u, String siteId) {
        for (JsonElement e : store.list(u, "sites")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(siteId)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "Project not found");
    }
}
