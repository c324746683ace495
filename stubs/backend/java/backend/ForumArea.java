// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The expert forum (TalveViaApi): topics, the posts of a topic, a post with its comments and the
 * replies of a comment, writing posts, comments and replies, and the nickname. Topics and
 * their posts start from seed.json "forumTopics" and live in memory. A new post is a "Draft"
 * (posts are moderated) that only its author sees; comments are listed newest first, replies
 * oldest first. Topic and post pages start at 1, comment and reply pages at 0 (as the screens
 * send them). Also bookmarks of posts, comments and replies (kept per user in their
 * "bookmarkedBy"), reports (seed "forumReportOptions"; kept in the user's "forumReports") and the
 * leaders: the authors of active posts, comments and replies, most first, all time or ("latest")
 * the last 30 days.
 */
public class ForumArea implements Area {

    static final int TOPICS_PAGE = 10, POSTS_PAGE = 10, COMMENTS_PAGE = 5, REPLIES_PAGE = 2;

    private Store store;
    private JsonArray topics;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        this.topics = store.seed("forumTopics").getAsJsonArray();
        r.get("api/v3.9/users/discussions/topics", this::topics);
        r.get("api/v3.9/users/discussions/posts/{topic_id}", this::posts);
        r.post("api/v3.9/users/discussions/posts/{topic_id}", this::createPost);
        r.get("api/v3.9/users/discussions/post/{post_id}", this::post);
        r.get("api/v3.9/users/discussions/comments/{post_id}", this::comments);
        r.get("api/v3.9/users/discussions/replies/{post_id}/{comment_id}", this::replies);
        r.put("api/v3.9/users/discussions/post/comment", this::saveComment);
        r.put("api/v3.9/users/discussions/post/reply", this::saveReply);
        r.put("api/v3.9/users/discussions/nickname", this::nickname);
        r.put("api/v3.9/users/discussions/post/{action}", this::bookmark);
        r.get("api/v3.9/users/discussions/bookmarks", this::bookmarks);
        r.get("api/v3.9/users/discussions/report/options", req -> {
            store.authUser(req);
            return new Reply(store.seed("forumReportOptions"));
        });
        r.put("api/v3.9/users/discussions/report/{action}", this::report);
        r.get("api/v3.9/users/discussions/leaders", this::leaders);
    }

    Reply topics(Req req) {
        String me = str(store.authUser(req), "_id");
        String search = req.query.getOrDefault("search", "").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "title").toLowerCase().contains(search)) continue;
            Set<String> users = new HashSet<>();
            int posts = 0, comments = 0;
            for (JsonObject p : visiblePosts(t, me)) {
                posts++;
                users.add(str(p.getAsJsonObject("user"), "_id"));
                for (JsonElement c : p.getAsJsonArray("comments")) {
                    comments += 1 + c.getAsJsonObject().getAsJsonArray("replies").size();
                    users.add(str(c.getAsJsonObject().getAsJsonObject("user"), "_id"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("_id", str(t, "_id"));
            o.addProperty("title", str(t, "title"));
            o.addProperty("totalPostCount", posts);
            o.addProperty("totalCommentCount", comments);
            o.addProperty("reactedUserCount", users.size());
            found.add(o);
        }
        return page(found, pageNo(req, 1) - 1, TOPICS_PAGE);
    }

    Reply posts(Req req) {
        String me = str(store.authUser(req), "_id");
        String search = req.query.getOrDefault("search", "").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonObject p : visiblePosts(topic(req.params.get("topic_id")), me)) {
            if ((str(p, "title") + " " + str(p, "description")).toLowerCase().contains(search)) found.add(postView(p, me));
        }
        return page(found, pageNo(req, 1) - 1, POSTS_PAGE);
    }

    /** CreatePostDialog: body {title, description, files}. */
    Reply createPost(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject t = topic(req.params.get("topic_id"));
        JsonObject p = new JsonObject();
        p.addProperty("_id", Store.newId());
        p.addProperty("title", req.required("title"));
        p.addProperty("description", req.required("description"));
        p.addProperty("status", "Draft");
        p.addProperty("created", Store.now());
        p.addProperty("views", 0);
        JsonObject body = req.json();
        p.add("files", body.has("files") && body.get("files").isJsonArray() ? body.get("files") : new JsonArray());
        p.add("user", author(u));
        p.add("likedBy", new JsonArray());
        p.add("dislikedBy", new JsonArray());
        p.add("bookmarkedBy", new JsonArray());
        p.add("comments", new JsonArray());
        t.getAsJsonArray("posts").add(p);
        return Reply.success("Your post has been sent for approval");
    }

    /** The post with its first page of comments; opening it counts a view. */
    Reply post(Req req) {
        String me = str(store.authUser(req), "_id");
        JsonObject p = post(req.params.get("post_id"), me);
        p.addProperty("views", p.get("views").getAsLong() + 1);
        JsonObject o = postView(p, me);
        o.add("comments", page(commentViews(p, me), 0, COMMENTS_PAGE).body.getAsJsonObject().get("data"));
        return new Reply(o);
    }

    Reply comments(Req req) {
        String me = str(store.authUser(req), "_id");
        return page(commentViews(post(req.params.get("post_id"), me), me), pageNo(req, 0), COMMENTS_PAGE);
    }

    Reply replies(Req req) {
        String me = str(store.authUser(req), "_id");
        JsonObject c = comment(post(req.params.get("post_id"), me), req.params.get("comment_id"));
        JsonArray views = new JsonArray();
        for (JsonElement r : c.getAsJsonArray("replies")) views.add(entryView(r.getAsJsonObject(), me));
        return page(views, pageNo(req, 0), REPLIES_PAGE);
    }

    /** SESaveCommentModel {postId, comment, file}. */
    Reply saveComment(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject p = post(req.required("postId"), str(u, "_id"));
        JsonObject c = entry(req, u);
        c.add("replies", new JsonArray());
        p.getAsJsonArray("comments").add(c);
        return Reply.success("Comment added");
    }

    /** SESaveCommentModel {postId, commentId, comment, file}. */
    Reply saveReply(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject c = comment(post(req.required("postId"), str(u, "_id")), req.required("commentId"));
        c.getAsJsonArray("replies").add(entry(req, u));
        return Reply.success("Reply added");
    }

    /** SetNickNameDialog: body User {nickname, displayProfilePic}. */
    Reply nickname(Req req) {
        JsonObject u = store.authUser(req);
        u.addProperty("nickname", req.required("nickname"));
        JsonObject body = req.json();
        if (body.has("displayProfilePic")) u.add("displayProfilePic", body.get("displayProfilePic"));
        return Reply.success("Nickname saved");
    }

    /** BookmarkClickListener, SEPostDetailActivity: {un,}bookmark_{post,comment,reply}, body SEBookmarkModel. */
    Reply bookmark(Req req) {
        String me = str(store.authUser(req), "_id");
        String action = req.params.get("action");
        if (!action.matches("(un)?bookmark_(post|comment|reply)")) throw new ApiError(404, "No endpoint PUT post/" + action);
        JsonArray by = target(req, action.substring(action.indexOf('_') + 1), me).getAsJsonArray("bookmarkedBy");
        by.remove(new JsonPrimitive(me));
        if (action.startsWith("bookmark")) by.add(me);
        return Reply.success(action.startsWith("bookmark") ? "Bookmarked" : "Bookmark removed");
    }

    /** SEBookmarksActivity: the posts with the user's bookmarks, each with its bookmarked comments and replies. */
    Reply bookmarks(Req req) {
        String me = str(store.authUser(req), "_id");
        JsonPrimitive mine = new JsonPrimitive(me);
        JsonArray found = new JsonArray();
        for (JsonElement t : topics) {
            for (JsonObject p : visiblePosts(t.getAsJsonObject(), me)) {
                JsonArray comments = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("comments")) {
                    JsonArray replies = new JsonArray();
                    for (JsonElement r : e.getAsJsonObject().getAsJsonArray("replies")) {
                        if (r.getAsJsonObject().getAsJsonArray("bookmarkedBy").contains(mine)) replies.add(entryView(r.getAsJsonObject(), me));
                    }
                    if (replies.size() == 0 && !e.getAsJsonObject().getAsJsonArray("bookmarkedBy").contains(mine)) continue;
                    JsonObject c = entryView(e.getAsJsonObject(), me);
                    c.add("replies", replies);
                    comments.add(c);
                }
                if (comments.size() == 0 && !p.getAsJsonArray("bookmarkedBy").contains(mine)) continue;
                JsonObject o = postView(p, me);
                o.add("comments", comments);
                found.add(o);
            }
        }
        return page(found, 0, found.size());
    }

    /** ReportDialog: report_{post,comment,reply}, body SESaveReportModel with the reason in "comment". */
    Reply report(Req req) {
        JsonObject u = store.authUser(req);
        String action = req.params.get("action");
        if (!action.matches("report_(post|comment|reply)")) throw new ApiError(404, "No endpoint PUT report/" + action);
        JsonObject report = new JsonObject();
        report.addProperty("_id", Store.newId());
        report.addProperty("type", action.substring(7));
        report.addProperty("targetId", str(target(req, action.substring(7), str(u, "_id")), "_id"));
        report.addProperty("reason", req.required("comment"));
        report.addProperty("created", Store.now());
        store.list(u, "forumReports").add(report);
        return Reply.success("Thank you for reporting");
    }

    /** LeaderBoardViewModel, LatestLeaderBoardViewModel ("scope=latest"): [{_id, name, nickname, profileImage}]. */
    Reply leaders(Req req) {
        store.authUser(req);
        Instant since = "latest".equals(req.query.get("scope")) ? Instant.now().minus(30, ChronoUnit.DAYS) : Instant.EPOCH;
        Map<String, JsonObject> authors = new HashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement t : topics) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("posts")) {
                if (!"Active".equals(str(e.getAsJsonObject(), "status"))) continue;
                entries.add(e.getAsJsonObject());
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                    entries.add(c.getAsJsonObject());
                    for (JsonElement r : c.getAsJsonObject().getAsJsonArray("replies")) entries.add(r.getAsJsonObject());
                }
            }
        }
        for (JsonObject e : entries) {
            if (Instant.parse(str(e, "created")).isBefore(since)) continue;
            String id = str(e.getAsJsonObject("user"), "_id");
            authors.put(id, e.getAsJsonObject("user"));
            counts.merge(id, 1, Integer::sum);
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing((String id) -> -counts.get(id)).thenComparing(id -> str(authors.get(id), "name")));
        JsonArray leaders = new JsonArray();
        for (String id : ids) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"_id", "name", "nickname", "profileImage"}) o.add(k, authors.get(id).get(k));
            leaders.add(o);
        }
        return new Reply(leaders);
    }

    // ---- records ----

    /** The post, comment or reply that the body's postId, commentId and replyId name. */
    private JsonObject target(Req req, String kind, String me) {
        JsonObject target = post(req.required("postId"), me);
        if (!kind.equals("post")) target = comment(target, req.required("commentId"));
        if (!kind.equals("reply")) return target;
        for (JsonElement e : target.getAsJsonArray("replies")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(req.required("replyId"))) return e.getAsJsonObject();
        }
        throw new ApiError(404, "This reply has been removed");
    }

    private JsonObject topic(String id) {
        JsonObject topic = id == null ? null : find(topics, "_id", id);
        if (topic == null) throw new ApiError(404, "Topic not found");
        return topic;
    }

    /** Active posts, and the drafts of the user asking. */
    private List<JsonObject> visiblePosts(JsonObject topic, String me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : topic.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if ("Active".equals(str(p, "status")) || me.equals(str(p.getAsJsonObject("user"), "_id"))) list.add(p);
        }
        return list;
    }

    private JsonObject post(String id, String me) {
        for (JsonElement t : topics) {
            for (JsonObject p : visiblePosts(t.getAsJsonObject(), me)) {
                if (p.get("_id").getAsString().equals(id)) return p;
            }
        }
        throw new ApiError(404, "This post has been removed");
    }

    private static JsonObject comment(JsonObject post, String id) {
        for (JsonElement e : post.getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "This comment has been removed");
    }

    private JsonObject entry(Req req, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", Store.newId());
        o.addProperty("comment", req.required("comment"));
        JsonObject body = req.json();
        JsonElement files = body.get("file");
        o.addProperty("file", files != null && files.isJsonArray() && files.getAsJsonArray().size() > 0
                ? files.getAsJsonArray().get(0).getAsString() : null);
        o.addProperty("created", Store.now());
        o.add("user", author(u));
        o.add("likedBy", new JsonArray());
        o.add("bookmarkedBy", new JsonArray());
        return o;
    }

    private static JsonObject author(JsonObject u) {
        JsonObject a = new JsonObject();
        a.addProperty("_id", str(u, "_id"));
        a.addProperty("name", (str(u, "firstName") + " " + (str(u, "lastName") == null ? "" : str(u, "lastName"))).trim());
        a.addProperty("nickname", str(u, "nickname"));
        a.addProperty("profileImage", str(u, "profileImage"));
        a.addProperty("displayProfilePic", u.has("displayProfilePic") && u.get("displayProfilePic").getAsBoolean());
        return a;
    }

    // ---- views ----

    private static JsonObject postView(JsonObject p, String me) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"_id", "title", "description", "status", "created", "views", "files", "user"}) o.add(k, p.get(k));
        o.addProperty("likes", p.getAsJsonArray("likedBy").size());
        o.addProperty("dislikes", p.getAsJsonArray("dislikedBy").size());
        o.addProperty("hasLiked", p.getAsJsonArray("likedBy").contains(new JsonPrimitive(me)));
        o.addProperty("hasDisliked", p.getAsJsonArray("dislikedBy").contains(new JsonPrimitive(me)));
        o.add("bookmarkedBy", mineOnly(p.getAsJsonArray("bookmarkedBy"), me));
        int replies = 0;
        for (JsonElement c : p.getAsJsonArray("comments")) replies += c.getAsJsonObject().getAsJsonArray("replies").size();
        o.addProperty("commentsCount", p.getAsJsonArray("comments").size());
        o.addProperty("repliesCount", replies);
        return o;
    }

    private static JsonArray commentViews(JsonObject p, String me) {
        JsonArray views = new JsonArray();
        JsonArray comments = p.getAsJsonArray("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            JsonObject o = entryView(c, me);
            JsonArray replies = c.getAsJsonArray("replies");
            JsonArray first = new JsonArray();
            for (int j = 0; j < Math.min(REPLIES_PAGE, replies.size()); j++) first.add(entryView(replies.get(j).getAsJsonObject(), me));
            o.add("replies", first);
            o.addProperty("repliesCount", replies.size());
            o.addProperty("status", true);
            views.add(o);
        }
        return views;
    }

    private static JsonObject entryView(JsonObject c, String me) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"_id", "comment", "file", "created", "user"}) o.add(k, c.get(k));
        o.addProperty("likesCount", c.getAsJsonArray("likedBy").size());
        o.addProperty("hasLiked", c.getAsJsonArray("likedBy").contains(new JsonPrimitive(me)));
        o.add("bookmarkedBy", mineOnly(c.getAsJsonArray("bookmarkedBy"), me));
        return o;
    }

    /** The app takes a non-empty bookmarkedBy as "bookmarked by me". */
    private static JsonArray mineOnly(JsonArray ids, String me) {
        JsonArray a = new JsonArray();
        if (ids.contains(new JsonPrimitive(me))) a.add(me);
        return a;
    }

    private static int pageNo(Req req, int first) {
        try {
            return Math.max(first, Integer.parseInt(req.query.getOrDefault("pageNo", String.valueOf(first))));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "pageNo must be a number");
        }
    }

    /** {count, data}: one page (0-based index) of the list. */
    static Reply page(JsonArray all, int index, int size) {
        JsonArray data = new JsonArray();
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) data.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("data", data);
        return new Reply(o);
    }
}
