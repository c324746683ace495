// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import static backend.Store.find;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stock (ActivityInventoryCategory, ActivityInventoryRanges,
 * ActivityUpdateInventoryProducts, ActivityAddInventoryProducts, ActivityFastRunners and the
 * dialogs that add categories, ranges and sub-ranges). Kept in the per-user list "inventory":
 * categories of the product catalogue, each with ranges, each with sub-ranges (nodes), each with
 * products and their quantity. Stock values are quantity times the catalogue price. Fast runners
 * are the catalogue's products ordered by the units sold in seed "productSales".
 */
public class InventoryArea implements Area {

    /** A product at or below this quantity is listed as low stock. */
    static final int LOW_STOCK = 5;
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3.5/retailer/inventory/overview", this::overview);
        r.get("api/v1/retailer/inventory/ranges/{categoryId}", this::ranges);
        r.get("api/v1/retailer/inventory/products/{categoryId}/{rangeId}/{nodeId}", this::products);
        r.put("api/v3.5/retailer/inventory/products/{productId}", this::updateProduct);
        r.put("api/v3.5/retailer/inventory/add/categories", this::addCategories);
        r.put("api/v3.5/retailer/inventory/add/ranges", this::addRanges);
        r.put("api/v3.5/retailer/inventory/add/nodes", this::addNodes);
        r.get("api/v1/retailer/top-selling-products", this::topSelling);
        r.get("api/v3/products/reference/{productId}", req -> new Reply(reference(req.params.get("productId"))));
        r.get("api/v1/products", this::nodeProducts);
    }

    // ---- reading ----

    Reply overview(Req req) {
        JsonObject u = store.authUser(req);
        JsonArray categories = new JsonArray();
        JsonArray lowStock = new JsonArray();
        double total = 0;
        for (JsonElement c : store.list(u, "inventory")) {
            JsonObject entry = c.getAsJsonObject();
            double[] sums = new double[2];
            for (JsonElement r : entry.getAsJsonArray("ranges")) {
                JsonObject range = catalogue("ranges", str(r.getAsJsonObject(), "range"));
                JsonArray low = new JsonArray();
                for (JsonElement n : r.getAsJsonObject().getAsJsonArray("nodes")) {
                    for (JsonElement p : n.getAsJsonObject().getAsJsonArray("products")) {
                        add(sums, p.getAsJsonObject());
                        int qty = p.getAsJsonObject().get("qty").getAsInt();
                        if (qty <= LOW_STOCK) {
                            JsonObject row = new JsonObject();
                            row.addProperty("shortDescription", str(catalogue("products", str(p.getAsJsonObject(), "product")), "shortDescription"));
                            row.addProperty("totalQty", String.valueOf(qty));
                            low.add(row);
                        }
                    }
                }
                if (low.size() > 0) {
                    JsonObject l = new JsonObject();
                    l.addProperty("rangeName", str(range, "rangeName"));
                    l.add("products", low);
                    lowStock.add(l);
                }
            }
            JsonObject category = catalogue("categories", str(entry, "category"));
            JsonObject row = new JsonObject();
            row.addProperty("_id", str(category, "_id"));
            row.add("category", category);
            row.addProperty("stockValue", String.valueOf(sums[1]));
            row.addProperty("totalQty", String.valueOf((long) sums[0]));
            categories.add(row);
            total += sums[1];
        }
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(u, "_id"));
        o.addProperty("currency", currency());
        o.addProperty("totalStockValue", String.valueOf(total));
        o.add("categories", categories);
        o.add("lowStock", lowStock);
        return new Reply(o);
    }

    Reply ranges(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject entry = category(u, req.params.get("categoryId"));
        JsonArray ranges = new JsonArray();
        for (JsonElement r : entry.getAsJsonArray("ranges")) {
            JsonObject range = catalogue("ranges", str(r.getAsJsonObject(), "range"));
            double[] rangeSums = new double[2];
            JsonArray nodes = new JsonArray();
            for (JsonElement n : r.getAsJsonObject().getAsJsonArray("nodes")) {
                double[] nodeSums = new double[2];
                for (JsonElement p : n.getAsJsonObject().getAsJsonArray("products")) {
                    add(nodeSums, p.getAsJsonObject());
                    add(rangeSums, p.getAsJsonObject());
                }
                JsonObject node = node(range, str(n.getAsJsonObject(), "node"));
                JsonObject row = new JsonObject();
                row.add("@oid", node.get("@oid"));
                row.add("@name", node.get("@name"));
                row.addProperty("nodeId", str(node, "_id"));
                row.addProperty("stockValue", String.valueOf(nodeSums[1]));
                row.addProperty("totalQty", String.valueOf((long) nodeSums[0]));
                nodes.add(row);
            }
            JsonObject row = new JsonObject();
            row.addProperty("rangeId", str(range, "_id"));
            row.addProperty("range", str(range, "_id"));
            row.addProperty("rangeOid", str(range, "rangeId"));
            row.addProperty("rangeName", str(range, "rangeName"));
            row.addProperty("shortDescription", str(range, "shortDescription"));
            row.addProperty("stockValue", String.valueOf(rangeSums[1]));
            row.addProperty("totalQty", String.valueOf((long) rangeSums[0]));
            row.add("nodes", nodes);
            ranges.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", str(entry, "category"));
        o.addProperty("currency", currency());
        o.add("ranges", ranges);
        return new Reply(o);
    }

    Reply products(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject node = nodeEntry(u, req.params.get("categoryId"), req.params.get("rangeId"), req.params.get("nodeId"));
        JsonArray products = new JsonArray();
        for (JsonElement p : node.getAsJsonArray("products")) {
            double[] sums = new double[2];
            add(sums, p.getAsJsonObject());
            JsonObject product = catalogue("products", str(p.getAsJsonObject(), "product"));
            JsonObject row = new JsonObject();
            row.addProperty("_id", str(product, "_id"));
            row.add("product", product);
            row.addProperty("stockValue", String.valueOf(sums[1]));
            row.addProperty("totalQty", String.valueOf((long) sums[0]));
            products.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", req.params.get("categoryId"));
        o.addProperty("rangeId", req.params.get("rangeId"));
        o.addProperty("nodeId", req.params.get("nodeId"));
        o.addProperty("currency", currency());
        o.add("products", products);
        return new Reply(o);
    }

    /** TopSellerProducts: the catalogue's products by units sold, with the user's own stock. */
    Reply topSelling(Req req) {
        JsonObject u = store.authUser(req);
        List<JsonObject> sales = new ArrayList<>();
        for (JsonElement e : store.seed("productSales").getAsJsonArray()) sales.add(e.getAsJsonObject());
        sales.sort((a, b) -> Integer.compare(b.get("units").getAsInt(), a.get("units").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject s : sales) {
            JsonObject product = catalogue("products", str(s, "product"));
            JsonObject row = new JsonObject();
            for (String k : new String[]{"_id", "commercialReference", "shortDescription", "commercializedProduct"}) row.add(k, product.get(k));
            long stock = 0;
            for (JsonElement c : store.list(u, "inventory")) {
                for (JsonElement r : c.getAsJsonObject().getAsJsonArray("ranges")) {
                    for (JsonElement n : r.getAsJsonObject().getAsJsonArray("nodes")) {
                        for (JsonElement p : n.getAsJsonObject().getAsJsonArray("products")) {
                            if (str(product, "_id").equals(str(p.getAsJsonObject(), "product"))) stock += p.getAsJsonObject().get("qty").getAsLong();
                        }
                    }
                }
            }
            row.addProperty("stockQty", stock);
            out.add(row);
        }
        return new Reply(out);
    }

    /** Where a product sits in the catalogue: the ids the inventory update takes. */
    JsonObject reference(String productId) {
        JsonObject product = catalogue("products", productId);
        JsonObject range = catalogue("ranges", str(product, "range"));
        JsonObject o = new JsonObject();
        o.addProperty("categoryId", str(categoryOf(range), "_id"));
        o.addProperty("rangeId", str(range, "_id"));
        for (JsonElement n : range.getAsJsonArray("nodes")) {
            if (str(n.getAsJsonObject(), "@oid").equals(str(product, "nodeOid"))) o.addProperty("nodeId", str(n.getAsJsonObject(), "_id"));
        }
        return o;
    }

    /** The catalogue's products of one sub-range, as ProductDetails. */
    Reply nodeProducts(Req req) {
        String node = req.query.get("nodeOid");
        JsonArray out = new JsonArray();
        for (JsonElement e : part("products")) {
            if (str(e.getAsJsonObject(), "nodeOid").equals(node)) out.add(e);
        }
        return new Reply(out);
    }

    // ---- changing ----

    /** Body InventoryProductUpdate: qty is added (negative removes); the sub-range must be in the inventory. */
    Reply updateProduct(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        JsonObject node = nodeEntry(u, req.required("categoryId"), req.required("rangeId"), req.required("nodeId"));
        JsonObject product = catalogue("products", req.params.get("productId"));
        JsonObject range = catalogue("ranges", req.field("rangeId"));
        if (!str(node(range, req.field("nodeId")), "@oid").equals(str(product, "nodeOid"))) {
            throw new ApiError(400, str(product, "shortDescription") + " is not in this sub-range");
        }
        int qty = body.has("qty") && !body.get("qty").isJsonNull() ? body.get("qty").getAsInt() : 0;
        if (qty == 0) throw new ApiError(400, "Enter the quantity");
        JsonObject row = find(node.getAsJsonArray("products"), "product", str(product, "_id"));
        int had = row == null ? 0 : row.get("qty").getAsInt();
        if (had + qty < 0) throw new ApiError(400, "Only " + had + " in stock");
        if (row == null) {
            row = new JsonObject();
            row.addProperty("product", str(product, "_id"));
            node.getAsJsonArray("products").add(row);
        }
        row.addProperty("qty", had + qty);
        if (body.has("discountPercentage") && !body.get("discountPercentage").isJsonNull()) row.add("discount", body.get("discountPercentage"));
        return Reply.success("Inventory updated");
    }

    /** Body AddCategory {categories: catalogue category _ids}. */
    Reply addCategories(Req req) {
        JsonObject u = store.authUser(req);
        JsonArray ids = ids(req.json(), "categories");
        for (JsonElement id : ids) {
            catalogue("categories", id.getAsString());
            if (find(store.list(u, "inventory"), "category", id.getAsString()) != null) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("category", id.getAsString());
            entry.add("ranges", new JsonArray());
            store.list(u, "inventory").add(entry);
        }
        return Reply.success("Categories added");
    }

    /** Body AddRanges {category, ranges: catalogue range _ids of that category}. */
    Reply addRanges(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject entry = category(u, req.required("category"));
        JsonObject category = catalogue("categories", str(entry, "category"));
        for (JsonElement id : ids(req.json(), "ranges")) {
            JsonObject range = catalogue("ranges", id.getAsString());
            if (!str(category, "id").equals(str(range, "categoryId"))) throw new ApiError(400, str(range, "rangeName") + " is not in " + str(category, "categoryName"));
            if (find(entry.getAsJsonArray("ranges"), "range", id.getAsString()) != null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("range", id.getAsString());
            r.add("nodes", new JsonArray());
            entry.getAsJsonArray("ranges").add(r);
        }
        return Reply.success("Ranges added");
    }

    /** Body AddSubRanges {category, range, nodes: the range's sub-range _ids}. */
    Reply addNodes(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject entry = category(u, req.required("category"));
        JsonObject r = find(entry.getAsJsonArray("ranges"), "range", req.required("range"));
        if (r == null) throw new ApiError(404, "Add the range to your inventory first");
        JsonObject range = catalogue("ranges", str(r, "range"));
        for (JsonElement id : ids(req.json(), "nodes")) {
            node(range, id.getAsString());
            if (find(r.getAsJsonArray("nodes"), "node", id.getAsString()) != null) continue;
            JsonObject n = new JsonObject();
            n.addProperty("node", id.getAsString());
            n.add("products", new JsonArray());
            r.getAsJsonArray("nodes").add(n);
        }
        return Reply.success("Sub-ranges added");
    }

    // ---- helpers ----

    private JsonObject category(JsonObject u, String categoryId) {
        JsonObject entry = find(store.list(u, "inventory"), "category", categoryId);
        if (entry == null) throw new ApiError(404, "This category is not in your inventory");
        return entry;
    }

    private JsonObject nodeEntry(JsonObject u, String categoryId, String rangeId, String nodeId) {
        JsonObject r = find(category(u, categoryId).getAsJsonArray("ranges"), "range", rangeId);
        JsonObject n = r == null ? null : find(r.getAsJsonArray("nodes"), "node", nodeId);
        if (n == null) throw new ApiError(404, "This sub-range is not in your inventory");
        return n;
    }

    private static JsonArray ids(JsonObject body, String key) {
        JsonArray ids = body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
        if (ids.size() == 0) throw new ApiError(400, "Select at least one");
        return ids;
    }

    /** Adds a product row's quantity and value (quantity times price) to sums[0] and sums[1]. */
    private void add(double[] sums, JsonObject row) {
        JsonObject product = catalogue("products", str(row, "product"));
        double qty = row.get("qty").getAsDouble();
        sums[0] += qty;
        sums[1] += qty * product.getAsJsonObject("commercializedProduct").getAsJsonObject("price").get("value").getAsDouble();
    }

    private String currency() {
        return str(part("products").get(0).getAsJsonObject().getAsJsonObject("commercializedProduct").getAsJsonObject("price"), "currency");
    }

    private JsonArray part(String key) {
        return store.seed("productCatalogue").getAsJsonObject().getAsJsonArray(key);
    }

    private JsonObject catalogue(String part, String id) {
        JsonObject o = id == null ? null : find(part(part), "_id", id);
        if (o == null) throw new ApiError(404, "Unknown " + part.substring(0, part.length() - 1) + " " + id);
        return o;
    }

    private JsonObject categoryOf(JsonObject range) {
        JsonObject c = find(part("categories"), "id", str(range, "categoryId"));
        if (c == null) throw new ApiError(404, "Unknown category " + str(range, "categoryId"));
        return c;
    }

    private static JsonObject node(JsonObject range, String nodeId) {
        JsonObject n = nodeId == null ? null : find(range.getAsJsonArray("nodes"), "_id", nodeId);
        if (n == null) throw new ApiError(404, "Unknown sub-range " + nodeId);
        return n;
    }
}
