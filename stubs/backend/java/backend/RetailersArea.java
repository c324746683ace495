// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.Store.str;

/**
 * Retailers near the electrician (seed key "retailers"): the retailer picker of MapTabActivity
 * (RetailerListFragment, RetailerMapFragment, FavoriteFragment: Retailer[]) and the partner locator
 * (SEPartnerFetchService: {count, data} of SEPartnerModel). Each record has the fields of both
 * models; the answer adds the distance from the position asked for ("1.2 km", nearest first), the
 * average of the ratings the retailer got (seed "ratings" and the ratings that RatingsArea adds to
 * the retailer's user, "ratingsReceived") and isFavourite. The user's favourites are the list
 * "favoriteRetailers". The distributors of seed "distributors" are listed the same way for the
 * cart's find-distributor screen.
 */
public class RetailersArea implements Area {

    private static final int PAGE = 10;

    @Override
    public void register(Router r, Store store) {
        r.get("api/v1/electrician/find-retailers", req -> {
            JsonArray found = nearby(req, store, false);
            return new Reply(req.query.containsKey("pageNo") ? page(found, req) : found);
        });
        r.get("api/v4.3/electrician/find-retailers", req -> {
            JsonArray found = nearby(req, store, false);
            JsonObject o = new JsonObject();
            o.addProperty("count", found.size());
            o.add("data", page(found, req));
            return new Reply(o);
        });
        r.get("api/v1/retailer/find-distributors", req -> new Reply(page(distributors(req, store), req)));
        r.get("api/v1/electrician/favorite-retailer", req -> new Reply(nearby(req, store, true)));
        r.post("api/v1/electrician/favorite-retailer/add", req -> {
            JsonArray favorites = store.list(store.authUser(req), "favoriteRetailers");
            String id = retailerId(req, store);
            for (JsonElement e : favorites) {
                if (e.getAsString().equals(id)) throw new ApiError(409, "The retailer is already a favourite");
            }
            favorites.add(id);
            return Reply.success("Added to favourites");
        });
        r.post("api/v1/electrician/favorite-retailer/remove", req -> {
            JsonArray favorites = store.list(store.authUser(req), "favoriteRetailers");
            String id = retailerId(req, store);
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).getAsString().equals(id)) {
                    favorites.remove(i);
                    return Reply.success("Removed from favourites");
                }
            }
            throw new ApiError(404, "The retailer is not a favourite");
        });
    }

    /** The retailers (or only the favourites) matching "search", nearest to latitude/longitude first. */
    private static JsonArray nearby(Req req, Store store, boolean favoritesOnly) {
        JsonObject u = store.authUser(req);
        JsonArray favorites = store.list(u, "favoriteRetailers");
        double lat = number(req.query.get("latitude"));
        double lon = number(req.query.get("longitude"));
        String search = req.query.get("search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.seed("retailers").getAsJsonArray()) {
            JsonObject retailer = e.getAsJsonObject();
            boolean favourite = favorites.contains(retailer.get("_id"));
            if (favoritesOnly && !favourite) continue;
            if (search != null && !search.isBlank() && !matches(retailer, search.trim().toLowerCase(Locale.ROOT))) continue;
            retailer.addProperty("avgRating", average(retailer, store));
            retailer.addProperty("isFavourite", favourite);
            retailer.remove("ratings");
            found.add(retailer);
        }
        return nearestFirst(found, lat, lon);
    }

    /**
     * SEFindDistrbutorActivity (PartnerDistributors[], read as SEPartnerModel): seed "distributors"
     * nearest to latitude/longitude first, with their name also as companyName and the distance.
     */
    private static JsonArray distributors(Req req, Store store) {
        store.authUser(req);
        double lat = number(req.query.get("latitude"));
        double lon = number(req.query.get("longitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.seed("distributors").getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("_id", str(d, "customerCode"));
            d.addProperty("companyName", str(d, "name"));
            found.add(d);
        }
        return nearestFirst(found, lat, lon);
    }

    /** The places (each with a GeoJSON "location"), nearest to lat/lon first, each with its "distance" as the app shows it. */
    private static JsonArray nearestFirst(List<JsonObject> places, double lat, double lon) {
        for (JsonObject p : places) {
            JsonArray at = p.getAsJsonObject("location").getAsJsonArray("coordinates");
            double km = kilometres(lat, lon, at.get(1).getAsDouble(), at.get(0).getAsDouble());
            p.addProperty("km", km);
            p.addProperty("distance", String.format(Locale.ROOT, "%.1f km", km));
        }
        places.sort(Comparator.comparingDouble(o -> o.get("km").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject o : places) {
            o.remove("km");
            out.add(o);
        }
        return out;
    }

    private static boolean matches(JsonObject retailer, String text) {
        JsonObject address = retailer.getAsJsonObject("address");
        for (String value : new String[]{str(retailer, "companyName"), str(retailer, "name"), str(address, "city")}) {
            if (value != null && value.toLowerCase(Locale.ROOT).contains(text)) return true;
        }
        return false;
    }

    private static String average(JsonObject retailer, Store store) {
        List<Double> ratings = new ArrayList<>();
        for (JsonElement e : retailer.getAsJsonArray("ratings")) ratings.add(e.getAsDouble());
        JsonObject user = store.user(str(retailer, "user"));
        if (user != null) {
            for (JsonElement e : store.list(user, "ratingsReceived")) ratings.add(e.getAsJsonObject().get("rating").getAsDouble());
        }
        double sum = 0;
        for (double rating : ratings) sum += rating;
        return String.format(Locale.ROOT, "%.1f", ratings.isEmpty() ? 0 : sum / ratings.size());
    }

    /** Great-circle distance in kilometres. */
    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid position");
        }
    }

    /** pageNo (from 1), PAGE a page. */
    private static JsonArray page(JsonArray all, Req req) {
        int page = (int) number(req.query.getOrDefault("pageNo", "1"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && out.size() < PAGE; i++) out.add(all.get(i));
        return out;
    }

    /** The form field retailerId of the favourite calls, a seeded retailer's id. */
    private static String retailerId(Req req, Store store) {
        String id = null;
        for (String pair : req.rawBody.split("&")) {
            if (pair.startsWith("retailerId=")) id = Req.decode(pair.substring("retailerId=".length()));
        }
        for (JsonElement e : store.seed("retailers").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "_id").equals(id)) return id;
        }
        throw new ApiError(404, "Retailer not found");
    }
}
