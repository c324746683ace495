// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.str;

/**
 * The easy quote (SEEQuoteActivity, CreateRoomDialog, VelroViaRangeListDialog): building types
 * with their sizes, the rooms of one size with the ranges and products the template suggests
 * (seed equotes, products and ranges taken from the product catalogue), the ranges a new room
 * gets, and the sub-ranges (nodes) of a range whose products the user then picks. The app sends
 * no token on these calls.
 */
public class EQuoteArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v1/equotes", this::buildings);
        r.get("api/v1/equotes/ranges", this::ranges);
        r.get("api/v1/equotes/nodes/{rangeId}", req -> new Reply(range(req.params.get("rangeId")).get("nodes")));
        r.get("api/v1/equotes/{buildingId}/{size}", this::quote);
    }

    /** [{_id, building, sizes: [{homeType}]}] */
    Reply buildings(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.seed("equotes").getAsJsonArray()) {
            JsonObject building = e.getAsJsonObject();
            JsonArray sizes = new JsonArray();
            for (JsonElement s : building.getAsJsonArray("sizes")) {
                JsonObject size = new JsonObject();
                size.add("homeType", s.getAsJsonObject().get("homeType"));
                sizes.add(size);
            }
            JsonObject o = new JsonObject();
            o.add("_id", building.get("_id"));
            o.add("building", building.get("building"));
            o.add("sizes", sizes);
            out.add(o);
        }
        return new Reply(out);
    }

    /** SEEQuoteRanges [{_id, rangeId, rangeName}]: every range of the catalogue. */
    Reply ranges(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue("ranges")) out.add(rangeRef(e.getAsJsonObject()));
        return new Reply(out);
    }

    /** SEEQuoteDetails of one size: {_id, building, sizes: [{homeType, rooms: [{_id, name, ranges}]}]}. */
    Reply quote(Req req) {
        for (JsonElement e : store.seed("equotes").getAsJsonArray()) {
            JsonObject building = e.getAsJsonObject();
            if (!req.params.get("buildingId").equals(str(building, "_id"))) continue;
            for (JsonElement s : building.getAsJsonArray("sizes")) {
                JsonObject size = s.getAsJsonObject();
                if (!req.params.get("size").equals(str(size, "homeType"))) continue;
                for (JsonElement room : size.getAsJsonArray("rooms")) {
                    for (JsonElement rr : room.getAsJsonObject().getAsJsonArray("ranges")) {
                        JsonObject quoted = rr.getAsJsonObject();
                        JsonObject range = rangeRef(range(str(quoted, "range")));
                        quoted.add("range", range);
                        quoted.add("rangeId", range.get("rangeId"));
                        quoted.add("rangeName", range.get("rangeName"));
                        for (JsonElement p : quoted.getAsJsonArray("products")) {
                            JsonObject line = p.getAsJsonObject();
                            line.add("product", product(str(line, "product")));
                        }
                    }
                }
                JsonArray sizes = new JsonArray();
                sizes.add(size);
                building.add("sizes", sizes);
                return new Reply(building);
            }
        }
        throw new ApiError(404, "No easy quote for this building and size");
    }

    private JsonArray catalogue(String key) {
        return store.seed("productCatalogue").getAsJsonObject().getAsJsonArray(key);
    }

    /** A catalogue range by its rangeId or _id. */
    private JsonObject range(String id) {
        for (JsonElement e : catalogue("ranges")) {
            JsonObject range = e.getAsJsonObject();
            if (id.equals(str(range, "rangeId")) || id.equals(str(range, "_id"))) return range;
        }
        throw new ApiError(404, "Range not found");
    }

    private static JsonObject rangeRef(JsonObject range) {
        JsonObject o = new JsonObject();
        o.add("_id", range.get("_id"));
        o.add("rangeId", range.get("rangeId"));
        o.add("rangeName", range.get("rangeName"));
        return o;
    }

    private JsonObject product(String id) {
        for (JsonElement e : catalogue("products")) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(str(p, "_id"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"_id", "shortDescription", "commercialReference", "commercializedProduct"}) o.add(k, p.get(k));
                return o;
            }
        }
        throw new ApiError(404, "Product not found");
    }
}
