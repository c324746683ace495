// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.str;

/**
 * Learning videos as SELearningActivityV2's tabs and the player read them: the seed "videos"
 * grouped by topic ({_id "topic-&lt;name&gt;", topic, videos}, as HomeArea's latest video), each
 * video's favouriteBy holding the signed-in user's id when they marked it. All videos; the
 * popular ones (type=popular: viewed at least once, most viewed first); the user's favourites.
 * PUT user/videos counts a view (SEAddVideoCountModel without status) or, with status
 * add_favourite / remove_favourite, changes the favourite as PUT user/videos/favourite does.
 */
public class VideosArea implements Area {

    @Override
    public void register(Router r, Store store) {
        Map<String, Set<String>> favourites = new HashMap<>();
        Map<String, Integer> views = new HashMap<>();
        for (JsonElement e : store.seed("videos").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            Set<String> by = new HashSet<>();
            for (JsonElement id : v.getAsJsonArray("favouriteBy")) by.add(id.getAsString());
            favourites.put(str(v, "_id"), by);
            views.put(str(v, "_id"), v.has("views") ? v.get("views").getAsInt() : 0);
        }

        r.get("api/v3.9/user/videos", req -> {
            String user = str(store.authUser(req), "_id");
            List<JsonObject> videos = new ArrayList<>();
            synchronized (favourites) {
                for (JsonElement e : store.seed("videos").getAsJsonArray()) {
                    JsonObject v = e.getAsJsonObject();
                    if (!"popular".equals(req.query.get("type")) || views.get(str(v, "_id")) > 0) videos.add(v);
                }
                if ("popular".equals(req.query.get("type"))) {
                    videos.sort((a, b) -> views.get(str(b, "_id")) - views.get(str(a, "_id")));
                }
                return new Reply(byTopic(videos, user, favourites, views));
            }
        });
        r.get("api/v3.9/user/videos/favourite", req -> {
            String user = str(store.authUser(req), "_id");
            List<JsonObject> videos = new ArrayList<>();
            synchronized (favourites) {
                for (JsonElement e : store.seed("videos").getAsJsonArray()) {
                    JsonObject v = e.getAsJsonObject();
                    if (favourites.get(str(v, "_id")).contains(user)) videos.add(v);
                }
                return new Reply(byTopic(videos, user, favourites, views));
            }
        });
        r.put("api/v3.9/user/videos", req -> {
            String user = str(store.authUser(req), "_id");
            JsonObject video = find(store, req.required("topicId"), req.required("videoId"));
            synchronized (favourites) {
                if (req.field("status") != null) {
                    return favourite(favourites, str(video, "_id"), user, req.field("status"));
                }
                views.merge(str(video, "_id"), 1, Integer::sum);
                JsonObject o = new JsonObject();
                o.addProperty("success", "View counted");
                o.addProperty("views", views.get(str(video, "_id")));
                return new Reply(o);
            }
        });
        r.put("api/v3.9/user/videos/favourite", req -> {
            String user = str(store.authUser(req), "_id");
            JsonObject video = find(store, req.required("topicId"), req.required("videoId"));
            synchronized (favourites) {
                return favourite(favourites, str(video, "_id"), user, req.required("status"));
            }
        });
    }

    private static Reply favourite(Map<String, Set<String>> favourites, String video, String user, String status) {
        if ("add_favourite".equals(status)) {
            favourites.get(video).add(user);
        } else if ("remove_favourite".equals(status)) {
            favourites.get(video).remove(user);
        } else {
            throw new ApiError(400, "Unknown status " + status);
        }
        return Reply.success("add_favourite".equals(status) ? "Added to favourites" : "Removed from favourites");
    }

    /** The seed video of that id whose topic has that topic id; 404 otherwise. */
    private static JsonObject find(Store store, String topicId, String videoId) {
        for (JsonElement e : store.seed("videos").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (videoId.equals(str(v, "_id")) && topicId.equals(topicId(v))) return v;
        }
        throw new ApiError(404, "Video not found");
    }

    private static String topicId(JsonObject video) {
        return "topic-" + str(video, "topic").toLowerCase();
    }

    /** The videos under their topics, topics in the order their first video comes. */
    private static JsonArray byTopic(List<JsonObject> videos, String user,
                                     Map<String, Set<String>> favourites, Map<String, Integer> views) {
        Map<String, JsonObject> topics = new LinkedHashMap<>();
        for (JsonObject v : videos) {
            JsonObject topic = topics.computeIfAbsent(topicId(v), id -> {
                JsonObject t = new JsonObject();
                t.addProperty("_id", id);
                t.addProperty("topic", str(v, "topic"));
                t.add("videos", new JsonArray());
                return t;
            });
            JsonObject video = v.deepCopy();
            JsonArray by = new JsonArray();
            if (favourites.get(str(v, "_id")).contains(user)) by.add(user);
            video.add("favouriteBy", by);
            video.addProperty("views", views.get(str(v, "_id")));
            topic.getAsJsonArray("videos").add(video);
        }
        JsonArray out = new JsonArray();
        topics.values().forEach(out::add);
        return out;
    }
}
