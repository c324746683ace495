// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The invoice history (SEInvoiceHistoryActivity): the user's uploaded invoices, newest first, a
 * page at a time. The invoices already uploaded come from seed.json ("invoices", by user id) and
 * are kept in the user's "invoices" list.
 *
 * <p>Uploading one (SEUploadInvoiceActivity, SEInvoiceUploadINDActivity2 and its Thai screen,
 * SEVietnamUploadInvoiceActivity): the retailer search of the upload screens (SESearchRetailer),
 * the product QR codes scanned for an invoice (SEQRCodeScanActivity) and the invoice itself, whose
 * copies are files the user uploaded to the file host first (FilesArea). Retailers are the
 * active retailer users ("online") and seed.json's "offlineRetailers"; product codes are
 * seed.json's "qrCodes", and a code counts as used when seeded "Used" or once an invoice holds it.
 */
public class InvoiceArea implements Area {

    static final int PAGE_SIZE = 10;
    /** The limits the upload screens count: copies of the invoice, and scanned codes. */
    static final int MAX_FILES = 10;
    static final int MAX_CODES = 40;

    private final AtomicInteger invoiceNumbers = new AtomicInteger(1000);
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v4.0/electrician/search-retailers", this::searchRetailers);
        r.post("api/v4.9/electrician/qrcode/verify", this::verifyCodes);
        r.post("api/v4.0/electrician/invoice", this::submit);
        JsonObject seeded = store.seed("invoices").getAsJsonObject();
        for (String id : seeded.keySet()) {
            JsonObject u = store.user(id);
            if (u != null) store.list(u, "invoices").addAll(seeded.getAsJsonArray(id));
        }
        r.get("api/v3.5/users/invoices", req -> {
            JsonObject u = store.authUser(req);
            int page;
            try {
                page = Integer.parseInt(req.query.getOrDefault("pageNo", "1"));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "pageNo must be a number");
            }
            if (page < 1) throw new ApiError(400, "pageNo starts at 1");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : store.list(u, "invoices")) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing((JsonObject i) -> String.valueOf(str(i, "created"))).reversed());
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) data.add(all.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("count", all.size());
            o.add("data", data);
            return new Reply(o);
        });
    }

    /**
     * SEUploadInvoiceActivity / SEInvoiceUploadINDActivity2 / SEVietnamUploadInvoiceActivity
     * (electricians): the SEInvoiceDetailsModel body. It needs copies of the invoice ("invoices",
     * names the file host gave) or scanned product codes ("qrcodesData"), at most 10 and 40, and
     * the purchase date; a project ("siteId") must be the user's, within its box limit. The
     * invoice is stored Pending under the next invoice number.
     */
    Reply submit(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        JsonArray files = array(body, "invoices");
        JsonArray codes = array(body, "qrcodesData");
        if (files.size() == 0 && codes.size() == 0) {
            throw new ApiError(400, "Upload a copy of the invoice or scan the products' QR codes");
        }
        if (files.size() > MAX_FILES) throw new ApiError(400, "At most " + MAX_FILES + " files can be uploaded with an invoice");
        if (codes.size() > MAX_CODES) throw new ApiError(400, "At most " + MAX_CODES + " QR codes can be added to an invoice");
        for (JsonElement f : files) {
            if (!FilesArea.uploaded(store, u, f.getAsString())) throw new ApiError(400, "Unknown file " + f.getAsString());
        }
        String date = req.required("purchaseDate");
        LocalDate purchased;
        try {
            purchased = LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "Invalid purchase date");
        }
        if (purchased.isAfter(LocalDate.now())) throw new ApiError(400, "The purchase date cannot be in the future");
        JsonObject site = null;
        String siteId = req.field("siteId");
        if (siteId != null) {
            site = find(store.list(u, "sites"), "_id", siteId);
            if (site == null) throw new ApiError(404, "Project not found");
            JsonObject type = site.has("projectType") && site.get("projectType").isJsonObject() ? site.getAsJsonObject("projectType") : null;
            if (type != null && type.has("boxLimit") && codes.size() > type.get("boxLimit").getAsInt()) {
                throw new ApiError(400, "The project takes at most " + type.get("boxLimit").getAsInt() + " boxes");
            }
        }
        JsonArray products = products(codes);

        JsonObject invoice = new JsonObject();
        invoice.addProperty("_id", Store.newId());
        invoice.addProperty("invoiceId", "INV-" + purchased.getYear() + "-" + invoiceNumbers.incrementAndGet());
        invoice.addProperty("status", "Pending");
        invoice.addProperty("purchaseDate", Store.time(purchased.atStartOfDay()));
        invoice.addProperty("created", Store.now());
        invoice.add("amount", body.has("amount") && !body.get("amount").isJsonNull() ? body.get("amount") : new JsonPrimitive(0));
        invoice.addProperty("user", str(u, "_id"));
        invoice.addProperty("country", req.header("country"));
        for (String k : new String[]{"retailer", "offlineRetailer", "distributor", "uploadedAgainst", "productFamily", "comment"}) {
            if (body.has(k) && !body.get(k).isJsonNull()) invoice.add(k, body.get(k));
        }
        if (!invoice.has("productFamily")) invoice.add("productFamily", families(products));
        invoice.add("invoices", files);
        invoice.add("qrcodes", products);
        if (site != null) {
            invoice.addProperty("siteId", siteId);
            JsonObject s = new JsonObject();
            s.addProperty("_id", siteId);
            s.addProperty("siteName", str(site, "name"));
            invoice.add("site", s);
        }
        store.list(u, "invoices").add(invoice);
        JsonObject o = new JsonObject();
        o.addProperty("success", "Invoice uploaded successfully");
        o.addProperty("invoiceId", str(invoice, "invoiceId"));
        return new Reply(o);
    }

    /** The product families of the scanned products (the details' rows): one per range, none for files only. */
    private static JsonArray families(JsonArray products) {
        JsonArray families = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement p : products) {
            JsonObject range = p.getAsJsonObject().getAsJsonObject("range");
            if (range == null || seen.contains(str(range, "_id"))) continue;
            seen.add(str(range, "_id"));
            JsonObject f = new JsonObject();
            f.addProperty("_id", str(range, "_id"));
            f.addProperty("family", str(range, "rangeName"));
            f.addProperty("amount", 0);
            families.add(f);
        }
        return families;
    }

    /**
     * SEQRCodeScanActivity: {qrcodes: [...]} (India, Thailand, a Vietnamese project) answers the
     * products of all codes as an array; {qrcode} (Vietnam without a project) answers the one
     * product (the home scan, SEScanProductModel). A code that is no product's, or used, is refused with the codes
     * listed under invalidQRCodes / usedQRCodes.
     */
    Reply verifyCodes(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        if (body.has("site") && !body.get("site").isJsonNull()) {
            if (find(store.list(u, "sites"), "_id", body.get("site").getAsString()) == null) throw new ApiError(404, "Project not found");
        }
        JsonArray codes = array(body, "qrcodes");
        boolean single = codes.size() == 0 && req.field("qrcode") != null;
        if (single) codes.add(req.field("qrcode"));
        if (codes.size() == 0) throw new ApiError(400, "qrcodes is required");
        JsonArray products = products(codes);
        return new Reply(single ? products.get(0) : products);
    }

    /** The product of each code (seed "qrCodes"); unknown or used codes refuse the request. */
    private JsonArray products(JsonArray codes) {
        JsonArray found = new JsonArray();
        JsonArray invalid = new JsonArray();
        JsonArray used = new JsonArray();
        for (JsonElement c : codes) {
            String code = c.getAsString().trim();
            JsonObject product = null;
            for (JsonElement e : store.seed("qrCodes").getAsJsonArray()) {
                if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "qrcode"))) product = e.getAsJsonObject();
            }
            if (product == null) {
                invalid.add(code);
            } else if ("Used".equals(str(product, "status")) || onAnInvoice(code)) {
                used.add(code);
            } else {
                product.addProperty("status", "Valid");
                found.add(product);
            }
        }
        if (invalid.size() > 0 || used.size() > 0) {
            ApiError e = new ApiError(400, invalid.size() > 0
                    ? join(invalid) + (invalid.size() == 1 ? " is not a product QR code" : " are not product QR codes")
                    : join(used) + (used.size() == 1 ? " has already been used" : " have already been used"));
            e.body.add("invalidQRCodes", invalid);
            e.body.add("usedQRCodes", used);
            throw e;
        }
        return found;
    }

    private static String join(JsonArray codes) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : codes) sb.append(sb.length() == 0 ? "" : ", ").append(e.getAsString());
        return sb.toString();
    }

    private boolean onAnInvoice(String code) {
        for (JsonObject user : store.users()) {
            for (JsonElement i : store.list(user, "invoices")) {
                for (JsonElement q : array(i.getAsJsonObject(), "qrcodes")) {
                    if (q.isJsonObject() && code.equalsIgnoreCase(str(q.getAsJsonObject(), "qrcode"))) return true;
                }
            }
        }
        return false;
    }

    /**
     * SESearchRetailer for an electrician: the online (retailer users) and offline retailers of
     * the state and city ("All" for any) whose name holds the search text, 10 a page, with the
     * number of each kind.
     */
    Reply searchRetailers(Req req) {
        store.authUser(req);
        String state = req.query.get("state");
        String city = req.query.get("city");
        String search = req.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(req.query.getOrDefault("pageNo", "1")));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "pageNo must be a number");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject user : store.users()) {
            if (!"retailer".equals(str(user, "role")) || !"Active".equals(str(user, "status"))) continue;
            JsonObject address = user.has("address") && user.get("address").isJsonObject() ? user.getAsJsonObject("address") : new JsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("_id", str(user, "_id"));
            r.addProperty("companyName", str(user, "companyName"));
            r.addProperty("name", (str(user, "firstName") + " " + (str(user, "lastName") == null ? "" : str(user, "lastName"))).trim());
            r.addProperty("accountType", "online");
            r.addProperty("state", str(address, "state"));
            r.addProperty("city", str(address, "city"));
            all.add(r);
        }
        for (JsonElement e : store.seed("offlineRetailers").getAsJsonArray()) all.add(e.getAsJsonObject());
        int on = 0, off = 0;
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject r : all) {
            String name = (str(r, "companyName") == null ? "" : str(r, "companyName")) + " " + (str(r, "name") == null ? "" : str(r, "name"));
            if (place(state, str(r, "state")) && place(city, str(r, "city")) && name.toLowerCase(Locale.ROOT).contains(search)) {
                matching.add(r);
                if ("online".equals(str(r, "accountType"))) on++;
                else off++;
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) data.add(matching.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("onCount", on);
        o.addProperty("offCount", off);
        o.add("data", data);
        return new Reply(o);
    }

    private static boolean place(String wanted, String actual) {
        return wanted == null || wanted.isEmpty() || "All".equalsIgnoreCase(wanted) || wanted.equalsIgnoreCase(actual);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
