// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.str;

/**
 * The files of a project (site): SEAudioPlayerActivity, SEVideoPlayerActivity,
 * SEProjectNotesActivity and SEPromoCodeVM attach an uploaded file to it (PUT mysites with
 * {file, name, siteId, updateType}); SEActivityGridViewAudio and ActivityGridviewImage delete one.
 * The site's lists are the ones SitesArea creates: audios, videos, notes, and files for images.
 */
public class SiteFilesArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.put("api/v1/electrician/mysites", this::attach);
        r.delete("api/v3/files/sites/{siteId}/{fileType}/{fileId}", this::remove);
    }

    /** Adds {_id, file, name, created} to the list of the update type; answers the whole site. */
    Reply attach(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject site = siteOf(u, req.required("siteId"));
        JsonObject entry = new JsonObject();
        entry.addProperty("_id", Store.newId());
        entry.addProperty("file", req.required("file"));
        entry.addProperty("name", req.field("name"));
        entry.addProperty("created", Store.now());
        listOf(site, req.field("updateType")).add(entry);
        return new Reply(site);
    }

    Reply remove(Req req) {
        JsonObject u = store.authUser(req);
        JsonArray list = listOf(siteOf(u, req.params.get("siteId")), req.params.get("fileType"));
        for (int i = 0; i < list.size(); i++) {
            if (req.params.get("fileId").equals(str(list.get(i).getAsJsonObject(), "_id"))) {
                list.remove(i);
                return Reply.success("File deleted successfully");
            }
        }
        throw new ApiError(404, "File not found");
    }

    /** "audio", "video", "note"; anything else (images, the promo code's site image) is "files". */
    private static JsonArray listOf(JsonObject site, String type) {
        String key = "audio".equals(type) ? "audios" : "video".equals(type) ? "videos" : "note".equals(type) ? "notes" : "files";
        if (!site.has(key)) site.add(key, new JsonArray());
        return site.getAsJsonArray(key);
    }

    private JsonObject siteOf(JsonObject u, String siteId) {
        for (JsonElement e : store.list(u, "sites")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(siteId)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "Project not found");
    }
}
