// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The electrician's quotation requests with the retailers' responses (SEQuotationsActivity lists
 * them through HomeArea's quotation lists; SEQuotationDetailsActivity reads one). The seed requests
 * (seed key quotationRequests) join their electrician's quotation list on start, each response with
 * its retailer's name and address and the total of its priced products. The PIN of the confirmed
 * response completes the quotation.
 */
public class QuotationsArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        for (JsonElement e : store.seed("quotationRequests").getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            for (JsonElement re : q.getAsJsonArray("responses")) {
                JsonObject response = re.getAsJsonObject();
                response.add("retailer", retailer(store.user(str(response, "retailer"))));
                JsonObject quotation = response.getAsJsonObject("quotation");
                quotation.addProperty("totalAmount", total(quotation.getAsJsonArray("products")));
            }
            store.list(store.user(str(q, "electrician")), "quotations").add(q);
        }
        r.get("api/v1/electrician/quotations/{quotation_id}", this::request);
        r.get("api/v1/electrician/quotation/{quotation_id}/{response_id}", this::response);
        r.post("api/v3.6/electrician/submit-pin/{quotation_request_id}", this::submitPin);
    }

    /**
     * QuotationPinDialog: the PIN that the retailer of the confirmed response gave at pick-up
     * completes the quotation (and that response).
     */
    Reply submitPin(Req req) {
        JsonObject q = quotationOf(store.authUser(req), req.params.get("quotation_request_id"));
        if (!"Confirmed".equals(str(q, "status"))) throw new ApiError(400, "Only a confirmed quotation can be completed");
        for (JsonElement e : q.getAsJsonArray("responses")) {
            JsonObject response = e.getAsJsonObject();
            if (!"Confirmed".equals(str(response, "status"))) continue;
            if (req.field("pin") == null || !req.field("pin").equals(str(response, "pin"))) throw new ApiError(400, "Invalid PIN");
            response.addProperty("status", "Completed");
            q.addProperty("status", "Completed");
            return Reply.success("Quotation completed");
        }
        throw new ApiError(400, "No retailer confirmed this quotation");
    }

    /** The request itself: title, status and the products asked for. */
    Reply request(Req req) {
        return new Reply(quotationOf(store.authUser(req), req.params.get("quotation_id")));
    }

    /** One retailer's answer to the request: its status, priced products and total, with the request's expiry date and site. */
    Reply response(Req req) {
        JsonObject q = quotationOf(store.authUser(req), req.params.get("quotation_id"));
        JsonArray responses = q.has("responses") ? q.getAsJsonArray("responses") : new JsonArray();
        for (JsonElement e : responses) {
            JsonObject response = e.getAsJsonObject();
            JsonObject quotation = response.getAsJsonObject("quotation");
            if (req.params.get("response_id").equals(str(quotation, "_id"))) {
                JsonObject o = quotation.deepCopy();
                o.addProperty("status", str(response, "status"));
                o.addProperty("title", str(q, "title"));
                o.add("expiryDate", q.get("expiryDate"));
                o.add("site", q.get("site"));
                o.add("retailer", response.get("retailer"));
                return new Reply(o);
            }
        }
        throw new ApiError(404, "Quotation not found");
    }

    private JsonObject quotationOf(JsonObject u, String id) {
        JsonObject quotation = find(store.list(u, "quotations"), "_id", id);
        if (quotation == null) throw new ApiError(404, "Quotation not found");
        return quotation;
    }

    /** The retailer as the list rows show it: company name and address lines. */
    private static JsonObject retailer(JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("_id", str(u, "_id"));
        r.addProperty("companyName", str(u, "companyName"));
        JsonObject a = u.has("address") ? u.getAsJsonObject("address") : new JsonObject();
        JsonObject address = new JsonObject();
        address.addProperty("addressLine1", str(a, "addressLine1"));
        for (String k : new String[]{"city", "pincode", "state"}) address.addProperty(k, str(a, k));
        r.add("address", address);
        return r;
    }

    private static String total(JsonArray products) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            sum = sum.add(p.get("price").getAsBigDecimal().multiply(p.get("quantity").getAsBigDecimal()));
        }
        return sum.toPlainString();
    }
}
