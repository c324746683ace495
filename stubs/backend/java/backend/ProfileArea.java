// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.str;

/**
 * The profile edit screens (EditProfileFragment): saving the profile, and the state and city
 * lists of the address. The ID documents already on file for a user come from seed.json
 * ("profileDocuments", by user id) and are kept in the user's "idProofs" list.
 */
public class ProfileArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        JsonObject documents = store.seed("profileDocuments").getAsJsonObject();
        for (String id : documents.keySet()) {
            JsonObject u = store.user(id);
            if (u != null) store.list(u, "idProofs").addAll(documents.getAsJsonArray(id));
        }
        r.put("api/v1/users/profile", this::update);
        r.get("api/v1/geographic/list/state", req -> places("states", req.query.get("country")));
        r.get("api/v1/geographic/list/city", req -> places("cities", req.query.get("state")));
    }

    /** updateProfile: the ProfileData body; names, e-mail, birth date, address, UPI and ID documents. */
    Reply update(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        String firstName = str(user, "firstName");
        if (firstName == null || firstName.trim().isEmpty()) throw new ApiError(400, "firstName is required");
        String email = str(user, "email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "Invalid e-mail address");
        }
        for (String k : new String[]{"firstName", "lastName", "email", "dob", "nickname", "profileImage",
                "areaOfInterest", "areaOfFocus", "areaOfWork", "isProfileUpdateSkipped"}) {
            if (user.has(k) && !user.get(k).isJsonNull()) u.add(k, user.get(k));
        }
        if (body.has("address") && body.get("address").isJsonObject()) u.add("address", body.get("address"));
        if (body.has("upi") && !body.get("upi").isJsonNull()) u.add("upi", body.get("upi"));
        if (user.has("idProofs") && user.get("idProofs").isJsonArray()) {
            JsonArray proofs = store.list(u, "idProofs");
            while (proofs.size() > 0) proofs.remove(0);
            proofs.addAll(user.getAsJsonArray("idProofs"));
        }
        return Reply.success("Profile updated");
    }

    /** The entries of seed.json's states (by country id or name) or cities (by state id or name). */
    Reply places(String kind, String parent) {
        JsonObject all = store.seed(kind).getAsJsonObject();
        String parentKind = kind.equals("states") ? "countries" : "states";
        String nameKey = kind.equals("states") ? "countryName" : "stateName";
        String id = parent;
        for (JsonElement e : parents(parentKind)) {
            JsonObject p = e.getAsJsonObject();
            if (parent != null && parent.equalsIgnoreCase(str(p, nameKey))) id = str(p, "_id");
        }
        return new Reply(id != null && all.has(id) ? all.get(id) : new JsonArray());
    }

    private JsonArray parents(String kind) {
        if (kind.equals("countries")) return store.seed("countries").getAsJsonArray();
        JsonArray states = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> list : store.seed("states").getAsJsonObject().entrySet()) states.addAll(list.getValue().getAsJsonArray());
        return states;
    }
}
