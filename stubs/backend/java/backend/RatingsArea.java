// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The electrician's rating of the retailer of a completed quotation (SERatingActivity): the
 * criteria offered per number of stars (seed key "ratingCriteria") and the rating itself, which
 * is kept on the quotation and in the retailer's "ratingsReceived" (RetailersArea averages them).
 */
public class RatingsArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.get("api/v1/user/rating/services", req -> {
            store.authUser(req);
            return new Reply(store.seed("ratingCriteria"));
        });
        r.post("api/v1/users/quotation/submit-rating/{quotation_request_id}", req -> submit(req, store));
    }

    private static Reply submit(Req req, Store store) {
        JsonObject u = store.authUser(req);
        JsonObject quotation = find(store.list(u, "quotations"), "_id", req.params.get("quotation_request_id"));
        if (quotation == null) throw new ApiError(404, "Quotation not found");
        if (!"Completed".equals(str(quotation, "status"))) throw new ApiError(400, "Only a completed quotation can be rated");
        if (quotation.has("rating")) throw new ApiError(409, "You have already rated this retailer");
        JsonObject body = req.json();
        int rating = body.has("rating") && !body.get("rating").isJsonNull() ? body.get("rating").getAsInt() : 0;
        if (rating < 1 || rating > 5) throw new ApiError(400, "rating is required");
        JsonArray offered = new JsonArray();
        for (JsonElement e : store.seed("ratingCriteria").getAsJsonArray()) {
            if (e.getAsJsonObject().get("rating").getAsInt() == rating) offered = e.getAsJsonObject().getAsJsonArray("services");
        }
        JsonArray services = body.has("services") ? body.getAsJsonArray("services") : new JsonArray();
        for (JsonElement service : services) {
            if (!offered.contains(service)) throw new ApiError(400, "Unknown service: " + service.getAsString());
        }
        String comment = str(body, "comment");
        if (comment != null && comment.length() > 250) throw new ApiError(400, "The comment is longer than 250 characters");
        JsonObject given = new JsonObject();
        given.addProperty("quotation", str(quotation, "_id"));
        given.addProperty("rating", rating);
        given.addProperty("comment", comment);
        given.add("services", services);
        quotation.add("rating", given);
        for (JsonElement e : quotation.getAsJsonArray("responses")) {
            JsonObject response = e.getAsJsonObject();
            if (!"Completed".equals(str(response, "status"))) continue;
            JsonElement retailer = response.get("retailer");
            JsonObject user = store.user(retailer.isJsonObject() ? str(retailer.getAsJsonObject(), "_id") : retailer.getAsString());
            if (user != null) store.list(user, "ratingsReceived").add(given);
        }
        return Reply.success("Thank you for rating the retailer");
    }
}
