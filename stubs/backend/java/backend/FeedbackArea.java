// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Feedback (FeedbackFragment sends it, FeedbackResponseFragment lists it): a suggestion or an
 * issue of at most 250 characters with optional attachments, kept in the user's "feedback" list
 * as "Open" with no admin comment yet. The history is newest first, pages of 10 from pageNo 1.
 */
public class FeedbackArea implements Area {

    static final int PAGE = 10;

    @Override
    public void register(Router r, Store store) {
        r.post("api/v3/users/feedback", req -> {
            JsonObject u = store.authUser(req);
            String text = req.required("feedback");
            String type = req.required("feedbackType");
            if (!type.equals("Suggestion") && !type.equals("Issue")) throw new ApiError(400, "Unknown feedback type " + type);
            if (text.length() > 250) throw new ApiError(400, "Feedback is limited to 250 characters");
            JsonObject f = new JsonObject();
            f.addProperty("_id", Store.newId());
            f.addProperty("feedback", text);
            f.addProperty("feedbackType", type);
            f.addProperty("status", "Open");
            f.addProperty("adminComment", (String) null);
            String now = Store.now();
            f.addProperty("created", now);
            f.addProperty("updated", now);
            JsonElement files = req.json().get("attachments");
            f.add("attachments", files != null && files.isJsonArray() ? files : new JsonArray());
            store.list(u, "feedback").add(f);
            return Reply.success("Thank you for your feedback");
        });
        r.get("api/v3/users/feedback", req -> {
            JsonArray mine = store.list(store.authUser(req), "feedback");
            int page;
            try {
                page = Math.max(1, Integer.parseInt(req.query.getOrDefault("pageNo", "1")));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "pageNo must be a number");
            }
            JsonArray data = new JsonArray();
            for (int i = mine.size() - 1 - (page - 1) * PAGE; i >= 0 && data.size() < PAGE; i--) data.add(mine.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("count", mine.size());
            o.add("data", data);
            return new Reply(o);
        });
    }
}
