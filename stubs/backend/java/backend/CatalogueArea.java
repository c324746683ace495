// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.Store.str;

/**
 * Lists read without a session, from seed.json: countries, the customer-care numbers
 * (DialogUtils.fetchCallSupportNumber, used by SELoginActivity/SESignUpActivity for IND), the
 * tutorial images (SETutorialDownloadService, started by HomeScreenActivityV2) and the image files
 * themselves (the setting retail.api.url points the app's image host here), and the
 * interest/focus lists (HomeScreenActivityV2.fetchUserInterests).
 */
public class CatalogueArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v1/geographic/list/country", this::countries);
        r.get("api/v1/ccc", this::callSupport);
        r.get("api/v3.9.3/user/tutorials", req -> new Reply(store.seed("tutorials")));
        r.get("images/tutorials/{file}", this::tutorialImage);
        r.get("api/v1/user/interest-focus-list/{role}", this::interests);
    }

    /**
     * The seeded countries, the one the LocaleInterceptor names in the "country" header first: the
     * invoice upload screens take the first country as the user's (its name, then its states).
     */
    Reply countries(Req req) {
        String country = req.header("country");
        JsonArray ordered = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : store.seed("countries").getAsJsonArray()) {
            (country != null && country.equalsIgnoreCase(str(e.getAsJsonObject(), "iso3")) ? ordered : others).add(e);
        }
        ordered.addAll(others);
        return new Reply(ordered);
    }

    /** The support entry of the country the LocaleInterceptor names in the "country" header. */
    Reply callSupport(Req req) {
        String country = req.header("country");
        JsonArray all = store.seed("support").getAsJsonArray();
        JsonObject fallback = null;
        for (JsonElement e : all) {
            JsonObject s = e.getAsJsonObject();
            if (country != null && country.equalsIgnoreCase(str(s, "country"))) return new Reply(s);
            if ("default".equals(str(s, "country"))) fallback = s;
        }
        if (fallback == null) throw new ApiError(404, "No customer care number for " + country);
        return new Reply(fallback);
    }

    /** One image that the tutorial lists name (404 for any other name). */
    Reply tutorialImage(Req req) {
        String file = req.params.get("file");
        for (Map.Entry<String, JsonElement> list : store.seed("tutorials").getAsJsonObject().entrySet()) {
            for (JsonElement name : list.getValue().getAsJsonArray()) {
                if (name.getAsString().equals(file)) return Reply.file(Files.png(file), "image/png");
            }
        }
        throw new ApiError(404, "No tutorial image " + file);
    }

    Reply interests(Req req) {
        JsonObject all = store.seed("interests").getAsJsonObject();
        String role = req.params.get("role");
        if (!all.has(role)) throw new ApiError(404, "Unknown role " + role);
        return new Reply(all.get(role));
    }
}
