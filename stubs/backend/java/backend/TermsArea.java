// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonObject;

import static backend.Store.str;

/**
 * Terms and conditions: the app T&C that SplashScreenActivity / SELoginActivity read and
 * SETNCActivity accepts, and the forum T&C that HomeScreenActivityV2 reads through TalveViaApi.
 * The status is worked out from the version the user accepted: never = Pending, an older
 * version = Updated, the current one = Accepted (the app shows SETNCActivity for Pending/Updated).
 */
public class TermsArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3.4/users/terms-and-condition", this::terms);
        r.get("api/v3.4/users/terms-and-condition/accept", this::accept);
        r.get("api/v3.9/users/discussions/terms-and-condition", this::forumTerms);
        r.put("api/v3.9/users/discussions/terms-and-condition", this::acceptForumTerms);
    }

    Reply terms(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject t = store.seed("terms").getAsJsonObject();
        int current = t.get("version").getAsInt();
        int accepted = u.has("termsVersion") ? u.get("termsVersion").getAsInt() : 0;
        JsonObject o = new JsonObject();
        o.addProperty("uuid", str(u, "uuid"));
        o.addProperty("status", accepted == 0 ? "Pending" : accepted < current ? "Updated" : "Accepted");
        o.addProperty("termsAndConditionEnabled", t.get("enabled").getAsBoolean());
        o.addProperty("version", current);
        o.addProperty("htmlText", t.get("htmlText").getAsString());
        return new Reply(o);
    }

    Reply accept(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject t = store.seed("terms").getAsJsonObject();
        u.addProperty("termsVersion", t.get("version").getAsInt());
        u.addProperty("termsAccepted", Store.now());
        return Reply.success("Thank you for accepting the terms and conditions");
    }

    Reply forumTerms(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject o = new JsonObject();
        String status = str(u, "discussionTerms");
        o.addProperty("status", status == null ? "Pending" : status);
        o.addProperty("htmlText", store.seed("discussionTerms").getAsJsonObject().get("htmlText").getAsString());
        o.addProperty("termsAndCondition", o.get("htmlText").getAsString());
        return new Reply(o);
    }

    /** TalveViaApi.acceptTermsConditions: body Status {"status": "Accepted"}. */
    Reply acceptForumTerms(Req req) {
        JsonObject u = store.authUser(req);
        String status = req.required("status");
        if (!status.equals("Accepted") && !status.equals("Rejected")) throw new ApiError(400, "Unknown status " + status);
        u.addProperty("discussionTerms", status);
        return Reply.success("Discussion terms " + status.toLowerCase());
    }
}
