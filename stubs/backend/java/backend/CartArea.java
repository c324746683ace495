// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The cart of CartActivity2 (CartFragment through CartViewModel, CartHistoryFragment through
 * CartHistoryViewModel) and the quotation request that SECartConfirmedActivity (or, with a photo
 * of the order, SEShootAnOrderConfirmActivity) sends. The current
 * cart is the user's "cart" list; a sent request becomes a "Requested" quotation and a cart of
 * the user's "cartHistory", and empties the cart.
 */
public class CartArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.post("api/v1/products/carts", req -> updateQuantities(req, store));
        r.delete("api/v1/products/carts/{productId}", req -> remove(req, store));
        r.get("api/v1/products/carts/history", req -> history(req, store));
        r.get("api/v1/products/carts/history/{id}", req -> cart(req, store));
        r.post("api/v1/electrician/request-quote", req -> requestQuote(req, store));
    }

    /**
     * CartViewModel.updateCartQuantities: the list [{productId, quantity}] is the new cart; the
     * products left out are removed (an empty list clears the cart). SEEQuoteActivity sends the
     * same form with the quote's products added. The product screens (SEProductDetailsActivity's
     * add, + and -, the product list's AddToCart/Add/RemoveClickListener, CartRecommendationAdapter)
     * send one {productId, quantity}: that product's new quantity, the product joining the cart if
     * it is not in it yet; the rest of the cart stays as it is.
     */
    private static Reply updateQuantities(Req req, Store store) {
        JsonObject u = store.authUser(req);
        JsonElement body = req.rawBody.isBlank() ? null : JsonParser.parseString(req.rawBody);
        if (body == null || !(body.isJsonArray() || body.isJsonObject())) throw new ApiError(400, "A product or a list of products is required");
        synchronized (store) {
            JsonArray cart = store.list(u, "cart");
            if (body.isJsonObject()) {
                JsonObject entry = quantityOf(store, cart, body.getAsJsonObject());
                if (!cart.contains(entry)) cart.add(entry);
                return Reply.success("Cart updated");
            }
            JsonArray updated = new JsonArray();
            for (JsonElement e : body.getAsJsonArray()) updated.add(quantityOf(store, cart, e.getAsJsonObject()));
            while (cart.size() > 0) cart.remove(0);
            cart.addAll(updated);
        }
        return Reply.success("Cart updated");
    }

    /**
     * The cart entry of item's product with item's quantity; a product not yet in the cart (the
     * easy quote and the product screens add products this way) joins it from the catalogue.
     */
    private static JsonObject quantityOf(Store store, JsonArray cart, JsonObject item) {
        int quantity = item.get("quantity").getAsInt();
        if (quantity < 1) throw new ApiError(400, "Quantity must be at least 1");
        JsonObject entry = entryOf(cart, str(item, "productId"));
        if (entry == null) entry = newEntry(store, str(item, "productId"));
        entry.addProperty("quantity", quantity);
        return entry;
    }

    /** ProductRemover (a product's quantity brought down to 0): the product leaves the cart. */
    private static Reply remove(Req req, Store store) {
        JsonObject u = store.authUser(req);
        synchronized (store) {
            JsonArray cart = store.list(u, "cart");
            JsonObject entry = entryOf(cart, req.params.get("productId"));
            if (entry == null) throw new ApiError(404, "The product is not in the cart");
            cart.remove(entry);
        }
        return Reply.success("Product removed from the cart");
    }

    /** A cart entry as the seed's, for a catalogue product; 404 for an unknown one. */
    private static JsonObject newEntry(Store store, String productId) {
        JsonObject catalogue = store.seed("productCatalogue").getAsJsonObject();
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("_id").getAsString().equals(productId)) continue;
            JsonObject product = new JsonObject();
            for (String k : new String[]{"_id", "shortDescription", "commercialReference", "commercializedProduct"}) product.add(k, p.get(k));
            JsonObject entry = new JsonObject();
            entry.addProperty("_id", Store.newId());
            entry.add("stock", p.get("stock"));
            entry.add("availableOnEshop", p.get("availableOnEshop"));
            for (JsonElement r : catalogue.getAsJsonArray("ranges")) {
                if (r.getAsJsonObject().get("_id").getAsString().equals(str(p, "range"))) {
                    JsonObject range = new JsonObject();
                    range.add("_id", r.getAsJsonObject().get("_id"));
                    range.add("rangeName", r.getAsJsonObject().get("rangeName"));
                    entry.add("range", range);
                }
            }
            entry.add("product", product);
            return entry;
        }
        throw new ApiError(404, "Product not found");
    }

    private static JsonObject entryOf(JsonArray cart, String productId) {
        for (JsonElement e : cart) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("product") && productId != null
                    && productId.equals(str(entry.getAsJsonObject("product"), "_id"))) {
                return entry;
            }
        }
        return null;
    }

    /** {count, data: [{_id, cartType, created, deliveryDate, title}]}, newest first, 10 a page. */
    private static Reply history(Req req, Store store) {
        JsonObject u = store.authUser(req);
        int page = req.query.containsKey("pageNo") ? Integer.parseInt(req.query.get("pageNo")) : 1;
        JsonArray carts = store.list(u, "cartHistory");
        JsonArray data = new JsonArray();
        for (int i = carts.size() - 1 - (page - 1) * 10; i >= 0 && data.size() < 10; i--) {
            JsonObject summary = carts.get(i).getAsJsonObject().deepCopy();
            summary.remove("products");
            data.add(summary);
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", carts.size());
        o.add("data", data);
        return new Reply(o);
    }

    /** One cart with its products: the user's own id names the current cart, else a sent one. */
    private static Reply cart(Req req, Store store) {
        JsonObject u = store.authUser(req);
        String id = req.params.get("id");
        if (id.equals(str(u, "_id"))) {
            JsonObject current = new JsonObject();
            current.addProperty("_id", id);
            current.addProperty("cartType", "Cart");
            current.addProperty("created", Store.now());
            current.add("deliveryDate", null);
            current.add("products", store.list(u, "cart").deepCopy());
            current.addProperty("title", "Cart");
            return new Reply(current);
        }
        JsonObject cart = find(store.list(u, "cartHistory"), "_id", id);
        if (cart == null) throw new ApiError(404, "Cart not found");
        return new Reply(cart);
    }

    /**
     * SECartConfirmedActivity.submitQuotation: {title, comment, expiryDate, products, retailers,
     * site}. Needs a title, products and at least one retailer.
     */
    private static Reply requestQuote(Req req, Store store) {
        JsonObject u = store.authUser(req);
        if (!"electrician".equals(str(u, "role"))) throw new ApiError(403, "Only electricians request quotations");
        JsonObject body = req.json();
        String title = req.required("title");
        // A shot order (SEShootAnOrderConfirmActivity) sends the uploaded photo of the order in
        // place of products, and leaves the cart as it is.
        boolean shot = body.has("files") && body.getAsJsonArray("files").size() > 0;
        for (JsonElement file : shot ? body.getAsJsonArray("files") : new JsonArray()) {
            if (!FilesArea.uploaded(store, u, file.getAsString())) throw new ApiError(400, "The photo was not uploaded");
        }
        if (!shot && (!body.has("products") || body.getAsJsonArray("products").size() == 0)) {
            throw new ApiError(400, "The cart is empty");
        }
        if (!body.has("retailers") || body.getAsJsonArray("retailers").size() == 0) {
            throw new ApiError(400, "Select at least one retailer");
        }
        synchronized (store) {
            JsonObject quotation = body.deepCopy();
            quotation.addProperty("_id", Store.newId());
            quotation.addProperty("status", "Requested");
            quotation.addProperty("created", Store.now());
            store.list(u, "quotations").add(quotation);
            if (shot) return Reply.success("Your quotation request has been sent");
            JsonArray cart = store.list(u, "cart");
            JsonObject sent = new JsonObject();
            sent.addProperty("_id", quotation.get("_id").getAsString());
            sent.addProperty("cartType", "Quotation");
            sent.addProperty("created", quotation.get("created").getAsString());
            sent.add("deliveryDate", body.get("expiryDate"));
            sent.add("products", cart.deepCopy());
            sent.addProperty("title", title);
            store.list(u, "cartHistory").add(sent);
            while (cart.size() > 0) cart.remove(0);
        }
        return Reply.success("Your quotation request has been sent");
    }
}
