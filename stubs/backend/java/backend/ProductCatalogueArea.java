// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static backend.Store.str;

/**
 * The product catalogue from seed.json ("productCatalogue"): categories (CategoryListFragment),
 * ranges with their sub-ranges (RangeListFragment), the sub-ranges of one range (a range opened
 * from search), the products of a sub-range page by page (ActivityProducts), one product by its
 * commercial reference (SEProductDetailsActivity) and the global search of the home screen
 * (HomeScreenActivityV2.searchProducts).
 */
public class ProductCatalogueArea implements Area {

    /** Products per page of api/v3.9/products. */
    static final int PAGE_SIZE = 10;
    /** Search rows per section without "view all": categories, ranges and sub-ranges; products. */
    static final int SEARCH_LIMIT = 4;
    static final int SEARCH_PRODUCT_LIMIT = 6;

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v1/categories", req -> new Reply(part("categories")));
        r.get("api/v1/ranges", this::ranges);
        r.get("api/v3.5/nodes", req -> new Reply(range(req.query.get("rangeId")).get("nodes")));
        r.get("api/v3.9/products", this::products);
        r.get("api/v3/product/{ref}", req -> new Reply(product(req.params.get("ref"))));
        r.get("api/v3.5/products/advanced-search", this::search);
    }

    JsonArray part(String key) {
        return store.seed("productCatalogue").getAsJsonObject().getAsJsonArray(key);
    }

    Reply ranges(Req req) {
        String categoryId = req.query.get("categoryId");
        if (categoryId == null) throw new ApiError(400, "categoryId is required");
        JsonArray out = new JsonArray();
        for (JsonElement e : part("ranges")) {
            if (categoryId.equals(str(e.getAsJsonObject(), "categoryId"))) out.add(e);
        }
        return new Reply(out);
    }

    JsonObject range(String rangeId) {
        for (JsonElement e : part("ranges")) {
            JsonObject range = e.getAsJsonObject();
            if (rangeId != null && (rangeId.equals(str(range, "rangeId")) || rangeId.equals(str(range, "_id")))) return range;
        }
        throw new ApiError(404, "Range not found");
    }

    JsonObject product(String commercialReference) {
        for (JsonElement e : part("products")) {
            if (e.getAsJsonObject().get("commercialReference").getAsString().equalsIgnoreCase(commercialReference)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "Product not found");
    }

    /** One page (pageNo from 1) of the products of a sub-range, each with its range name. */
    Reply products(Req req) {
        String node = req.query.get("nodeOid");
        int page;
        try {
            page = Math.max(1, Integer.parseInt(req.query.getOrDefault("pageNo", "1")));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid pageNo");
        }
        JsonArray data = new JsonArray();
        int index = 0;
        for (JsonElement e : part("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "nodeOid").equals(node)) continue;
            if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
                JsonObject row = p.deepCopy();
                row.addProperty("rangeName", str(range(str(p, "range")), "rangeName"));
                data.add(row);
            }
            index++;
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return new Reply(o);
    }

    /**
     * Categories, ranges, sub-ranges and products whose name holds the text (any case), each
     * section as {count, data}; without viewall=true a section lists only its first few matches.
     */
    Reply search(Req req) {
        String text = req.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) throw new ApiError(400, "search is required");
        boolean all = "true".equalsIgnoreCase(req.query.get("viewall"));
        Section categories = new Section(all ? Integer.MAX_VALUE : SEARCH_LIMIT);
        Section ranges = new Section(all ? Integer.MAX_VALUE : SEARCH_LIMIT);
        Section nodes = new Section(all ? Integer.MAX_VALUE : SEARCH_LIMIT);
        Section products = new Section(all ? Integer.MAX_VALUE : SEARCH_PRODUCT_LIMIT);
        for (JsonElement e : part("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (matches(c, text, "categoryName")) categories.add(c);
        }
        for (JsonElement e : part("ranges")) {
            JsonObject r = e.getAsJsonObject();
            if (matches(r, text, "rangeName", "shortDescription")) ranges.add(r);
            for (JsonElement n : r.getAsJsonArray("nodes")) {
                if (!matches(n.getAsJsonObject(), text, "@name")) continue;
                JsonObject node = new JsonObject();
                node.addProperty("_id", str(n.getAsJsonObject(), "_id"));
                node.addProperty("id", str(n.getAsJsonObject(), "@oid"));
                node.addProperty("name", str(n.getAsJsonObject(), "@name"));
                node.addProperty("range", str(r, "_id"));
                node.add("rangeId", r.get("rangeId"));
                node.addProperty("category", str(r, "categoryId"));
                nodes.add(node);
            }
        }
        for (JsonElement e : part("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!matches(p, text, "shortDescription", "commercialReference")) continue;
            JsonObject range = range(str(p, "range"));
            JsonObject row = new JsonObject();
            for (String k : new String[]{"_id", "commercialReference", "shortDescription", "commercializedProduct"}) {
                row.add(k, p.get(k));
            }
            JsonObject r = new JsonObject();
            r.addProperty("_id", str(range, "_id"));
            r.addProperty("rangeName", str(range, "rangeName"));
            row.add("range", r);
            products.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("categories", categories.json());
        o.add("ranges", ranges.json());
        o.add("nodes", nodes.json());
        o.add("products", products.json());
        return new Reply(o);
    }

    static boolean matches(JsonObject o, String text, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(text)) return true;
        }
        return false;
    }

    /** One section of the search answer: the number of matches and the first ones. */
    static final class Section {
        final int limit;
        int count;
        final JsonArray data = new JsonArray();

        Section(int limit) {
            this.limit = limit;
        }

        void add(JsonObject o) {
            if (count++ < limit) data.add(o);
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("count", count);
            o.add("data", data);
            return o;
        }
    }
}
