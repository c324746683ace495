// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static backend.Store.find;
import static backend.Store.str;

/**
 * Secret codes printed on products (SESecretcodeSubmitDialogFragment {code}): a code of seed
 * "secretCodes" adds its points to the user once, with an "Earned" transaction; a wrong or used
 * code is refused. Product QR codes are InvoiceArea's (qrcode/verify).
 */
public class ProductCodesArea implements Area {

    private Store store;

    /** Secret codes already taken by someone. */
    private final Set<String> usedSecretCodes = new HashSet<>();

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("api/v3.7/user/egypt/validate-secret-Code", this::secretCode);
    }

    /** validateEgyptSCode {code}: the code's points go to the user once. */
    Reply secretCode(Req req) {
        JsonObject u = store.authUser(req);
        String code = req.required("code");
        JsonObject found = find(store.seed("secretCodes").getAsJsonArray(), "code", code);
        if (found == null) throw new ApiError(400, "This secret code is not valid");
        if (!usedSecretCodes.add(code)) throw new ApiError(400, "This secret code has already been used");
        long point = found.get("point").getAsLong();
        double points = u.has("rewardPoints") ? u.get("rewardPoints").getAsDouble() : 0;
        u.addProperty("rewardPoints", points + point);
        JsonObject earned = new JsonObject();
        earned.addProperty("comment", "Secret code " + code);
        earned.addProperty("date", Store.now());
        earned.addProperty("reward", point);
        earned.addProperty("status", "Earned");
        store.list(u, "transactions").add(earned);
        return Reply.success(point + " points have been added for secret code " + code);
    }
}
