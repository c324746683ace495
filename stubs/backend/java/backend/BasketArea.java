// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.str;

/**
 * Baskets: saved product lists of a project (site). SEBasketListActivity lists a site's baskets;
 * SEBasketProjectListActivity saves the cart as a basket of a site. Each user's baskets are the
 * "baskets" list, filled at start from seed.json "baskets" (by "owner").
 */
public class BasketArea implements Area {

    @Override
    public void register(Router r, Store store) {
        for (JsonElement e : store.seed("baskets").getAsJsonArray()) {
            JsonObject basket = e.getAsJsonObject();
            store.list(store.user(str(basket, "owner")), "baskets").add(basket);
        }
        r.post("api/v3/electrician/baskets/create", req -> create(req, store));
        r.get("api/v3/electrician/baskets/{siteID}", req -> {
            JsonObject u = store.authUser(req);
            JsonArray found = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.list(u, "baskets")) {
                    if (req.params.get("siteID").equals(str(e.getAsJsonObject(), "site"))) found.add(e);
                }
            }
            return new Reply(found);
        });
    }

    /** {basket, site, products: [{product, quantity}]}; the products are taken from the cart. */
    private static Reply create(Req req, Store store) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        String name = req.required("basket");
        String site = req.required("site");
        if (!body.has("products") || body.getAsJsonArray("products").size() == 0) {
            throw new ApiError(400, "Add products to the basket");
        }
        synchronized (store) {
            JsonArray products = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("products")) {
                String productId = str(e.getAsJsonObject(), "product");
                JsonObject product = null;
                for (JsonElement c : store.list(u, "cart")) {
                    JsonObject entry = c.getAsJsonObject().getAsJsonObject("product");
                    if (entry != null && productId != null && productId.equals(str(entry, "_id"))) {
                        product = entry.deepCopy();
                        if (c.getAsJsonObject().has("range")) product.add("range", c.getAsJsonObject().get("range"));
                    }
                }
                if (product == null) throw new ApiError(404, "Product not found in the cart");
                JsonObject item = new JsonObject();
                item.addProperty("_id", Store.newId());
                item.add("product", product);
                item.addProperty("quantity", e.getAsJsonObject().get("quantity").getAsLong());
                products.add(item);
            }
            JsonObject basket = new JsonObject();
            basket.addProperty("_id", Store.newId());
            basket.addProperty("basket", name);
            basket.addProperty("site", site);
            basket.addProperty("owner", str(u, "_id"));
            basket.addProperty("created", Store.now());
            basket.add("products", products);
            store.list(u, "baskets").add(basket);
        }
        return Reply.success("Basket created");
    }
}
