// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.HashSet;
import java.util.Set;

import static backend.Store.str;

/**
 * Codes printed on products. QR codes (SEQRCodeScanActivity, SEQRCodeModel {qrcode, qrcodes,
 * site}): one code gives its product (SEScanProductModel), a list gives the products of all; a
 * code that is not in seed "productQrCodes" or whose status is Used is refused with the
 * invalidQRCodes / usedQRCodes lists the screen reads. Secret codes (SESecretcodeSubmitDialogFragment
 * {code}): a code of seed "secretCodes" adds its points to the user once, with an "Earned"
 * transaction; a wrong or used code is refused.
 */
public class ProductCodesArea implements Area {

    private Store store;

    /** Secret codes already taken by someone. */
    private final Set<String> usedSecretCodes = new HashSet<>();

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("api/v4.9/electrician/qrcode/verify", this::verifyQrCodes);
        r.post("api/v3.7/user/egypt/validate-secret-Code", this::secretCode);
    }

    /** verifyElectricianQRCodeV49 (submitQrCode, updateQrCode): {qrcode} -> product, {qrcodes} -> [products]. */
    Reply verifyQrCodes(Req req) {
        store.authUser(req);
        JsonObject body = req.json();
        JsonArray asked = body.has("qrcodes") && body.get("qrcodes").isJsonArray() ? body.getAsJsonArray("qrcodes") : null;
        String single = asked == null ? req.required("qrcode") : null;
        JsonArray codes = new JsonArray();
        if (asked != null) codes.addAll(asked);
        else codes.add(single);
        if (codes.size() == 0) throw new ApiError(400, "qrcodes is required");

        JsonArray products = new JsonArray();
        JsonArray invalid = new JsonArray();
        JsonArray used = new JsonArray();
        for (JsonElement e : codes) {
            String code = e.getAsString().trim();
            JsonObject p = findQrCode(code);
            if (p == null) invalid.add(code);
            else if ("Used".equals(str(p, "status"))) used.add(code);
            else products.add(p);
        }
        if (invalid.size() > 0 || used.size() > 0) {
            String error = invalid.size() > 0
                    ? join(invalid) + (invalid.size() == 1 ? " is not a product QR code" : " are not product QR codes")
                    : join(used) + (used.size() == 1 ? " has already been used" : " have already been used");
            ApiError refused = new ApiError(400, error);
            refused.body.add("invalidQRCodes", invalid);
            refused.body.add("usedQRCodes", used);
            throw refused;
        }
        return new Reply(single != null ? products.get(0) : products);
    }

    /** validateEgyptSCode {code}: the code's points go to the user once. */
    Reply secretCode(Req req) {
        JsonObject u = store.authUser(req);
        String code = req.required("code");
        JsonObject found = null;
        for (JsonElement e : store.seed("secretCodes").getAsJsonArray()) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) found = e.getAsJsonObject();
        }
        if (found == null) throw new ApiError(400, "This secret code is not valid");
        if (!usedSecretCodes.add(code)) throw new ApiError(400, "This secret code has already been used");
        long point = found.get("point").getAsLong();
        double points = u.has("rewardPoints") ? u.get("rewardPoints").getAsDouble() : 0;
        u.addProperty("rewardPoints", points + point);
        JsonObject earned = new JsonObject();
        earned.addProperty("comment", "Secret code " + code);
        earned.addProperty("date", Instant.now().toString());
        earned.addProperty("reward", point);
        earned.addProperty("status", "Earned");
        store.list(u, "transactions").add(earned);
        return Reply.success(point + " points have been added for secret code " + code);
    }

    private JsonObject findQrCode(String code) {
        for (JsonElement e : store.seed("productQrCodes").getAsJsonArray()) {
            if (code.equals(str(e.getAsJsonObject(), "qrcode"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String join(JsonArray codes) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : codes) sb.append(sb.length() == 0 ? "" : ", ").append(e.getAsString());
        return sb.toString();
    }
}
