// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Locale;

import static backend.Store.find;
import static backend.Store.str;

/**
 * Special events (SESpecialEventActivity): the running events of the user's role (seed
 * specialEvents, as the home screen's banner lists them), and taking part with uploaded files.
 * Each event gives a limit per kind of file (maxAttachments: image, video, audio, notes); the
 * kind is read from the file's extension, and a participant's files of all their entries count
 * together, so an entry past a limit is refused. Entries are the user's "specialEvents" list.
 */
public class SpecialEventsArea implements Area {

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v3.5/users/special-events", this::events);
        r.post("api/v3.5/users/special-events", this::takePart);
    }

    /** {specialEvents: [...]} */
    Reply events(Req req) {
        JsonObject u = store.authUser(req);
        JsonArray events = new JsonArray();
        for (JsonElement e : store.seed("specialEvents").getAsJsonArray()) {
            if (running(u, e.getAsJsonObject())) events.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("specialEvents", events);
        return new Reply(o);
    }

    /** SEEventRequest {eventId, files: [{file}]}. */
    Reply takePart(Req req) {
        JsonObject u = store.authUser(req);
        String eventId = req.required("eventId");
        JsonObject event = find(store.seed("specialEvents").getAsJsonArray(), "_id", eventId);
        if (event == null || !running(u, event)) throw new ApiError(404, "This event is not running");
        JsonObject body = req.json();
        JsonArray files = body.has("files") && body.get("files").isJsonArray() ? body.getAsJsonArray("files") : new JsonArray();
        if (files.size() == 0) throw new ApiError(400, "Add at least one file");
        JsonArray entries = store.list(u, "specialEvents");
        JsonObject limits = event.getAsJsonObject("maxAttachments");
        for (String kind : new String[]{"image", "video", "audio", "notes"}) {
            int count = count(files, kind);
            if (count == 0) continue;
            for (JsonElement e : entries) {
                if (eventId.equals(str(e.getAsJsonObject(), "eventId"))) count += count(e.getAsJsonObject().getAsJsonArray("files"), kind);
            }
            long max = limits.has(kind) ? limits.get(kind).getAsLong() : 0;
            if (count > max) {
                throw new ApiError(400, "You can send at most " + max + " " + kind + " file" + (max == 1 ? "" : "s") + " for " + str(event, "title"));
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("_id", Store.newId());
        entry.addProperty("eventId", eventId);
        entry.add("files", files);
        entry.addProperty("created", Store.now());
        entries.add(entry);
        return Reply.success("Thank you for taking part in " + str(event, "title"));
    }

    private static boolean running(JsonObject u, JsonObject event) {
        return str(u, "role").equals(str(event, "for")) && Instant.parse(str(event, "endDate")).isAfter(Instant.now());
    }

    /** Files of one kind, by extension as FileGalleryAdapter tells them apart. */
    private static int count(JsonArray files, String kind) {
        int n = 0;
        for (JsonElement f : files) {
            String name = str(f.getAsJsonObject(), "file");
            String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String of = ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") ? "image"
                    : ext.equals("mp4") ? "video" : ext.equals("txt") ? "notes" : "audio";
            if (of.equals(kind)) n++;
        }
        return n;
    }
}
