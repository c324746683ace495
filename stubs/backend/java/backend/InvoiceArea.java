// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Store.str;

/**
 * The invoice history (SEInvoiceHistoryActivity): the user's uploaded invoices, newest first, a
 * page at a time. The invoices already uploaded come from seed.json ("invoices", by user id) and
 * are kept in the user's "invoices" list.
 */
public class InvoiceArea implements Area {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(Router r, Store store) {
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
}
