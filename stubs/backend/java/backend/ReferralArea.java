// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonObject;


import static backend.Store.find;
import static backend.Store.str;

/**
 * Refer a friend (SEReferralActivity): the invitation text with the points a joining friend brings
 * (seed "referralPoints") and the user's count of invitations, and the invitation itself
 * {mobile, name, refferedFor}, kept in the user's "referrals". A number that is not ten digits,
 * one already registered, or one the user has invited before is refused.
 */
public class ReferralArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3/user/referral-strings", this::text);
        r.post("api/v3/users/refer-a-friend", this::refer);
    }

    /** fetchReferralStrings: {referralString}. */
    Reply text(Req req) {
        JsonObject u = store.authUser(req);
        int invited = store.list(u, "referrals").size();
        JsonObject o = new JsonObject();
        o.addProperty("referralString", "Invite a friend to the app: you earn " + store.seed("referralPoints").getAsInt()
                + " points when they join. Friends invited so far: " + invited + ".");
        return new Reply(o);
    }

    /** submitReferral: {success}. */
    Reply refer(Req req) {
        JsonObject u = store.authUser(req);
        String name = req.required("name");
        String mobile = req.required("mobile");
        String role = req.required("refferedFor");
        if (!mobile.matches("[0-9]{10}")) throw new ApiError(400, "Enter a mobile number of 10 digits");
        if (!role.equals("electrician") && !role.equals("retailer")) throw new ApiError(400, "Invite an electrician or a retailer");
        if (store.findUser(mobile) != null) throw new ApiError(409, "This number is registered with us already");
        if (find(store.list(u, "referrals"), "mobile", mobile) != null) throw new ApiError(409, "You have invited this number already");
        JsonObject referral = new JsonObject();
        referral.addProperty("name", name);
        referral.addProperty("mobile", mobile);
        referral.addProperty("refferedFor", role);
        referral.addProperty("created", Store.now());
        store.list(u, "referrals").add(referral);
        return Reply.success("Your invitation is sent to " + name);
    }
}
