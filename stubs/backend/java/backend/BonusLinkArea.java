// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import static backend.Store.find;
import static backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * BonusLink, the Malaysian loyalty card (SERewardsActivity, SEEnterBounsLinkDialog,
 * SERedeemBonusLinkListActivity, SEMYBonuslinkLoginDialogFragment, SERedeemWebviewActivity): the
 * user's card is kept on the user ("bonuslink"); the cards that exist, with their PIN and points,
 * and the gifts are seed "bonuslink". A card number the app checks becomes the user's card when
 * such a card exists; a redeem (kept in the user's list "bonuslinkRedemptions") takes the gift's
 * points off the card.
 */
public class BonusLinkArea implements Area {

    /** Every card number has 16 digits and starts so (the app's dialogs prefill it). */
    static final String PREFIX = "601884";

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3.4/users/bonuslink", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("bonuslink", str(store.authUser(req), "bonuslink"));
            return new Reply(o);
        });
        r.post("api/v3.4/bonuslink/validate-card", this::validate);
        r.get("api/v3.4/bonuslink/coupon", req -> {
            store.authUser(req);
            JsonObject o = new JsonObject();
            o.add("data", store.seed("bonuslink").getAsJsonObject().get("coupons"));
            o.addProperty("message", "No gifts to redeem yet");
            return new Reply(o);
        });
        r.post("api/v3.4/bonuslink/redem", this::redeem);
        r.get("api/v3.9/bonuslink/url", req -> {
            JsonObject u = store.authUser(req);
            if (str(u, "bonuslink") == null) throw new ApiError(400, "Link your BonusLink card first");
            JsonObject o = new JsonObject();
            o.addProperty("url", "http://" + req.header("Host") + "/bonuslink/shop?card=" + str(u, "bonuslink"));
            return new Reply(o);
        });
    }

    private JsonObject card(String number) {
        return find(store.seed("bonuslink").getAsJsonObject().getAsJsonArray("cards"), "cardNumber", number);
    }

    /** The card's points: its seeded points less the gifts redeemed on it. */
    private long points(JsonObject card) {
        long points = card.get("points").getAsLong();
        for (JsonObject user : store.users()) {
            for (JsonElement e : store.list(user, "bonuslinkRedemptions")) {
                if (str(card, "cardNumber").equals(str(e.getAsJsonObject(), "cardNumber"))) points -= e.getAsJsonObject().get("points").getAsLong();
            }
        }
        return points;
    }

    /**
     * SEBonusLinkModel {cardNumber}: cardNumberValid (16 digits with the prefix), cardExist; for a
     * card that exists, its points (tatalPoint, availableBonusPoints), and it is the user's card
     * from now on.
     */
    Reply validate(Req req) {
        JsonObject u = store.authUser(req);
        String number = req.required("cardNumber");
        JsonObject card = card(number);
        JsonObject o = new JsonObject();
        o.addProperty("cardNumberValid", number.length() == 16 && number.startsWith(PREFIX));
        o.addProperty("cardExist", card != null);
        if (card != null) {
            u.addProperty("bonuslink", number);
            o.addProperty("bonuslink", number);
            o.addProperty("tatalPoint", points(card));
            o.addProperty("availableBonusPoints", points(card));
        }
        return new Reply(o);
    }

    /** SEBLRedeemCouponModel {cardNumber, pin, productId}: the user's card and its PIN; the gift's points come off the card. */
    Reply redeem(Req req) {
        JsonObject u = store.authUser(req);
        String number = req.required("cardNumber");
        JsonObject card = card(number);
        if (card == null || !number.equals(str(u, "bonuslink"))) throw new ApiError(400, "This is not your BonusLink card");
        if (!str(card, "pin").equals(req.field("pin"))) throw new ApiError(400, "Wrong PIN");
        JsonObject gift = null;
        for (JsonElement e : store.seed("bonuslink").getAsJsonObject().getAsJsonArray("coupons")) {
            if (str(e.getAsJsonObject(), "giftCode").equals(req.field("productId"))) gift = e.getAsJsonObject();
        }
        if (gift == null) throw new ApiError(404, "Gift not found");
        long points = gift.get("westMalaysiaPoint").getAsLong();
        if (points(card) < points) throw new ApiError(400, "Not enough BonusLink points");
        JsonObject redemption = new JsonObject();
        redemption.addProperty("cardNumber", number);
        redemption.addProperty("giftCode", str(gift, "giftCode"));
        redemption.addProperty("points", points);
        redemption.addProperty("created", Store.now());
        store.list(u, "bonuslinkRedemptions").add(redemption);
        return Reply.success(str(gift, "giftName") + " redeemed for " + points + " BonusLink points");
    }
}
