// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The rewards dashboard (SERewardsActivity: points, transactions, milestones, scheme documents),
 * the redeem catalogue with redemption (SERedeemListActivity) and the redeem history
 * (SERedeemHistoryActivity). Redeeming takes the points off the user's balance, adds a "Used"
 * transaction and a redemption record. A shop gift or discount (couponType retailer...) comes with
 * a QR code, a PNG in Base64 as SERewardQRActivity decodes it; a retailer's scan of that code at
 * the point of sale (PUT api/v1/retailer/qrcodes/scan, ApiService.scanQrCode) redeems it once.
 */
public class RewardsArea implements Area {

    private static final int PAGE_SIZE = 10;

    private Store store;

    /** The value inside each shop QR code issued here -> {user id, redemption id}. */
    private final Map<String, String[]> shopCodes = new HashMap<>();

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3.8/users/transactions", this::transactions);
        r.get("api/v1/users/rewards-and-transactions", this::rewards);
        r.get("api/v1/users/milestone-and-sales", this::milestones);
        r.get("api/v3.9/reward-documents", req -> {
            JsonObject o = new JsonObject();
            o.add("documents", store.seed("rewardDocuments"));
            return new Reply(o);
        });
        for (String role : new String[]{"electrician", "retailer"}) {
            r.get("api/v5/" + role + "/coupon-vouchers", req -> catalogue(req, role));
            r.put("api/v5/" + role + "/redeem", req -> redeem(req, role));
            r.get("api/v2/" + role + "/redemptions", req -> history(req, role));
        }
        r.put("api/v1/retailer/qrcodes/scan", this::scanShopCode);
    }

    /** getUserTransactions: {count, rewards (text), data: one page, newest first}. */
    Reply transactions(Req req) {
        JsonObject u = store.authUser(req);
        List<JsonObject> all = transactionsOf(u);
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.addProperty("rewards", String.valueOf(points(u)));
        o.add("data", page(all, req));
        return new Reply(o);
    }

    /** getRewards: SERewardsModel {_id, rewards, transactions}. */
    Reply rewards(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(u, "_id"));
        o.addProperty("rewards", points(u));
        JsonArray list = new JsonArray();
        transactionsOf(u).forEach(list::add);
        o.add("transactions", list);
        return new Reply(o);
    }

    /** getMilestoneAndSales: SERewardsPie {milestones, totalTransactions = sales of earned transactions}. */
    Reply milestones(Req req) {
        JsonObject u = store.authUser(req);
        double sales = 0;
        for (JsonObject t : transactionsOf(u)) {
            if ("Earned".equals(str(t, "status")) && t.has("amount")) sales += t.get("amount").getAsDouble();
        }
        JsonArray milestones = new JsonArray();
        for (JsonElement e : store.seed("rewardMilestones").getAsJsonArray()) {
            if (str(u, "role").equals(str(e.getAsJsonObject(), "for"))) milestones.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("milestones", milestones);
        o.addProperty("totalTransactions", sales);
        return new Reply(o);
    }

    /**
     * getUserCouponVouchersV5 / getRetailerCouponVouchersV5: {count, data: a page of the role's
     * gifts by amount with requiredAmount, wallet, message}. The message (else null) tells a user
     * with no earned transaction that some gifts need one.
     */
    Reply catalogue(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        double points = points(u);
        List<JsonObject> gifts = new ArrayList<>();
        boolean needsTransaction = false;
        for (JsonElement e : store.seed("vouchers").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (!role.equals(str(g, "for"))) continue;
            double amount = g.get("amount").getAsDouble();
            g.addProperty("requiredAmount", String.valueOf((long) Math.max(0, Math.ceil(amount - points))));
            if (!g.has("couponType")) g.addProperty("couponType", "normal");
            needsTransaction |= g.has("isTransactionRequired") && g.get("isTransactionRequired").getAsBoolean();
            gifts.add(g);
        }
        gifts.sort(Comparator.comparingDouble(g -> g.get("amount").getAsDouble()));
        JsonObject o = new JsonObject();
        o.addProperty("count", gifts.size());
        o.add("data", page(gifts, req));
        o.addProperty("wallet", str(u, "mobile"));
        if (needsTransaction && !hasEarned(u)) {
            o.addProperty("message", "Some rewards open after your first purchase is rewarded.");
        } else {
            o.add("message", JsonNull.INSTANCE);
        }
        return new Reply(o);
    }

    /** redeemCoupon / RetailerEshopredeemCoupon {couponVoucherId, wallet}. */
    Reply redeem(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        String id = req.required("couponVoucherId");
        JsonObject gift = null;
        for (JsonElement e : store.seed("vouchers").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (id.equals(str(g, "_id")) && role.equals(str(g, "for"))) gift = g;
        }
        if (gift == null) throw new ApiError(404, "This reward no longer exists");
        if (!gift.get("enabled").getAsBoolean() || !gift.get("inStock").getAsBoolean()) {
            throw new ApiError(400, "This reward is out of stock");
        }
        if (gift.has("isTransactionRequired") && gift.get("isTransactionRequired").getAsBoolean() && !hasEarned(u)) {
            throw new ApiError(400, "This reward opens after your first purchase is rewarded");
        }
        String type = gift.has("couponType") ? str(gift, "couponType") : "normal";
        String wallet = req.field("wallet");
        if (type.equals("wallet") && wallet == null) {
            throw new ApiError(400, "A wallet number is needed for this reward").with("invalidWallet", true);
        }
        double amount = gift.get("amount").getAsDouble();
        synchronized (store) {
            double points = points(u);
            if (amount > points) throw new ApiError(400, "You do not have enough points for this reward");
            u.addProperty("rewardPoints", points - amount);
        }
        String now = Store.now();
        JsonObject used = new JsonObject();
        used.addProperty("comment", "Redeemed " + str(gift, "title"));
        used.addProperty("date", now);
        used.addProperty("reward", amount);
        used.addProperty("status", "Used");
        store.list(u, "transactions").add(used);

        JsonObject voucher = new JsonObject();
        voucher.addProperty("_id", id);
        voucher.addProperty("couponType", type);
        voucher.addProperty("title", str(gift, "title"));
        voucher.addProperty("encashAmount", String.valueOf((long) amount));
        JsonObject r = new JsonObject();
        r.addProperty("_id", Store.newId());
        r.addProperty("requestId", "RQ" + (100000 + store.list(u, "redemptions").size() + 1));
        r.add("couponVoucher", voucher);
        r.addProperty("created", now);
        r.addProperty("amount", (long) amount);
        r.addProperty("wallet", wallet);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", str(gift, "title") + " redeemed for " + (long) amount + " points");
        reply.addProperty("couponType", type);
        r.addProperty("success", str(reply, "success"));
        if (type.equals("ecode") || type.startsWith("retailer")) {
            String code = Store.newId().substring(0, 12).toUpperCase();
            String expiry = Store.time(Instant.now().plus(30, ChronoUnit.DAYS));
            if (type.startsWith("retailer")) {
                shopCodes.put(code, new String[]{str(u, "_id"), str(r, "_id")});
                code = qrPng(code);
            }
            r.addProperty("status", "Completed");
            r.addProperty("eCode", code);
            r.addProperty("eCodeExpiry", expiry);
            r.addProperty("eCodeStatus", "Not yet scanned");
            reply.addProperty("eCode", code);
            reply.addProperty("eCodeExpiry", expiry);
        } else {
            r.addProperty("status", "Pending");
        }
        store.list(u, "redemptions").add(r);
        return new Reply(reply);
    }

    /** getElectricianRedemptionsV2 / getRetailerRedemptionsV2: {count, data: a page, newest first}. */
    Reply history(Req req, String role) {
        JsonObject u = userOfRole(req, role);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.list(u, "redemptions")) all.add(e.getAsJsonObject());
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "created")).reversed());
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("data", page(all, req));
        return new Reply(o);
    }

    /**
     * A retailer scans an electrician's shop QR code (RetailerVerifyQrCodeRequestModel {eCode}):
     * the code is marked "Scanned" by the retailer's shop. Refused when it is not one of these
     * codes (invalidQRCodes), already scanned (usedQRCodes) or expired.
     */
    Reply scanShopCode(Req req) {
        JsonObject retailer = userOfRole(req, "retailer");
        String code = req.required("eCode");
        String[] owner = shopCodes.get(code);
        if (owner == null) {
            throw withList(new ApiError(404, "This QR code is not a reward of this programme"), "invalidQRCodes", code);
        }
        JsonObject electrician = store.user(owner[0]);
        JsonObject redemption = find(store.list(electrician, "redemptions"), "_id", owner[1]);
        if (redemption == null) {
            throw withList(new ApiError(404, "This QR code is not a reward of this programme"), "invalidQRCodes", code);
        }
        if (!"Not yet scanned".equals(str(redemption, "eCodeStatus"))) {
            throw withList(new ApiError(400, "This QR code has already been redeemed"), "usedQRCodes", code);
        }
        if (Instant.from(Store.TIME.parse(str(redemption, "eCodeExpiry"))).isBefore(Instant.now())) {
            throw new ApiError(400, "This QR code has expired");
        }
        String shop = retailer.has("companyName") ? str(retailer, "companyName") : str(retailer, "firstName");
        redemption.addProperty("eCodeStatus", "Scanned");
        redemption.addProperty("eCodeScannedBy", shop);
        String title = str(redemption.getAsJsonObject("couponVoucher"), "title");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", title + " redeemed");
        reply.addProperty("message", title + " of " + str(electrician, "firstName") + " " + str(electrician, "lastName")
                + " was redeemed at " + shop);
        return new Reply(reply);
    }

    // ---- helpers ----

    private static ApiError withList(ApiError error, String key, String code) {
        JsonArray list = new JsonArray();
        list.add(code);
        error.body.add(key, list);
        return error;
    }

    /** A QR code of the text as a PNG data URI (what DialogUtils.decodeBase64Image reads). */
    private static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seeded transactions of the user and those made here, newest first. */
    private List<JsonObject> transactionsOf(JsonObject u) {
        List<JsonObject> all = new ArrayList<>();
        JsonObject seeded = store.seed("rewardTransactions").getAsJsonObject();
        if (seeded.has(str(u, "_id"))) {
            for (JsonElement e : seeded.getAsJsonArray(str(u, "_id"))) all.add(e.getAsJsonObject());
        }
        for (JsonElement e : store.list(u, "transactions")) all.add(e.getAsJsonObject());
        all.sort(Comparator.comparing((JsonObject o) -> str(o, "date")).reversed());
        return all;
    }

    private boolean hasEarned(JsonObject u) {
        for (JsonObject t : transactionsOf(u)) {
            if ("Earned".equals(str(t, "status"))) return true;
        }
        return false;
    }

    /** pageNo counts from 1. */
    private static JsonArray page(List<JsonObject> all, Req req) {
        int pageNo = 1;
        try {
            pageNo = Math.max(1, Integer.parseInt(req.query.getOrDefault("pageNo", "1")));
        } catch (NumberFormatException ignored) {
            // an unreadable page number reads as the first page
        }
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(all.size(), pageNo * PAGE_SIZE); i++) out.add(all.get(i));
        return out;
    }

    private JsonObject userOfRole(Req req, String role) {
        JsonObject u = store.authUser(req);
        if (!role.equals(str(u, "role"))) throw new ApiError(403, "This account is not a " + role + " account");
        return u;
    }

    private static double points(JsonObject u) {
        return u.has("rewardPoints") ? u.get("rewardPoints").getAsDouble() : 0;
    }
}
