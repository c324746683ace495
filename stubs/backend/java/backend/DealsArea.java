// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The deal of the day (SEScratchViewActivity, SEQuestionsDialog): the role's deal from seed
 * "dealsOfTheDay" with its yes/no question (the answer is not sent), one answer a day per user,
 * and the scratch card of a right answer, which adds the deal's scratchAmount to the user's
 * points once. The home banner offers the deal while the user has not answered it today.
 */
public class DealsArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        for (String role : new String[]{"electrician", "retailer"}) {
            r.get("api/v3.3/" + role + "/deals-of-the-day", req -> deal(req, role));
            r.put("api/v3.3/" + role + "/submit-deal-of-the-day-answer", req -> answer(req, role));
            r.get("api/v3.3/" + role + "/scratch-a-deal/{scratchId}", req -> scratch(req, role));
        }
    }

    /** The deal of the role, or null. */
    static JsonObject dealOf(Store store, String role) {
        return find(store.seed("dealsOfTheDay").getAsJsonArray(), "for", role);
    }

    /** The user's answer to today's deal, or null. */
    static JsonObject todaysPlay(Store store, JsonObject u) {
        return find(store.list(u, "deals"), "day", LocalDate.now().toString());
    }

    /** The role's home banner, offering the deal while the user has not played it today. */
    static JsonObject banner(Store store, JsonObject u, String role) {
        JsonObject banner = store.seed("banners").getAsJsonObject().getAsJsonObject(role);
        JsonObject deal = dealOf(store, role);
        banner.addProperty("isDealAvailable", deal != null && todaysPlay(store, u) == null);
        banner.addProperty("dealBanner", deal == null ? "" : str(deal, "banner"));
        return banner;
    }

    /** getScratchCard / getRetailerDealsOfTheDay: the deal without its answer. */
    Reply deal(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        JsonObject deal = dealOf(store, role);
        if (deal == null) throw new ApiError(404, "There is no deal today");
        if (todaysPlay(store, u) != null) throw new ApiError(400, "You have played today's deal. Come back tomorrow");
        deal.remove("answer");
        return new Reply(deal);
    }

    /** submitAnswer / submitRetailerAnswer {answer}: SEScratchCardModel {_id, isAnswerMatch, scratchAmount}. */
    Reply answer(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        String answer = req.required("answer");
        JsonObject deal = dealOf(store, role);
        if (deal == null) throw new ApiError(404, "There is no deal today");
        if (todaysPlay(store, u) != null) throw new ApiError(400, "You have answered today's question already");
        boolean match = answer.equalsIgnoreCase(str(deal, "answer"));
        JsonObject play = new JsonObject();
        play.addProperty("day", LocalDate.now().toString());
        play.addProperty("dealId", str(deal, "_id"));
        play.addProperty("answer", answer);
        play.addProperty("match", match);
        play.addProperty("claimed", false);
        store.list(u, "deals").add(play);
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(deal, "_id"));
        o.addProperty("name", str(deal, "name"));
        o.addProperty("isAnswerMatch", match);
        if (match) o.addProperty("scratchAmount", str(deal, "scratchAmount"));
        return new Reply(o);
    }

    /** getElectricianScratchDeal / getRetailerScratchDeal: the card's points go to the user once. */
    Reply scratch(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        JsonObject play = todaysPlay(store, u);
        if (play == null || !str(play, "dealId").equals(req.params.get("scratchId"))) {
            throw new ApiError(404, "No scratch card of yours has this id");
        }
        if (!play.get("match").getAsBoolean()) throw new ApiError(400, "Only a right answer wins the scratch card");
        if (play.get("claimed").getAsBoolean()) throw new ApiError(409, "This scratch card is used");
        double amount = Double.parseDouble(str(dealOf(store, role), "scratchAmount"));
        synchronized (store) {
            double points = u.has("rewardPoints") ? u.get("rewardPoints").getAsDouble() : 0;
            u.addProperty("rewardPoints", points + amount);
        }
        play.addProperty("claimed", true);
        JsonObject earned = new JsonObject();
        earned.addProperty("comment", "Deal of the day");
        earned.addProperty("date", Store.now());
        earned.addProperty("reward", amount);
        earned.addProperty("status", "Earned");
        store.list(u, "transactions").add(earned);
        return Reply.success((long) amount + " points are added to your rewards");
    }

    private JsonObject userOfRole(Req req, String role) {
        JsonObject u = store.authUser(req);
        if (!role.equals(str(u, "role"))) throw new ApiError(403, "This account is not a " + role + " account");
        return u;
    }
}
