// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import static backend.Store.str;

/**
 * The electrician's projects (sites) and tasks: MyProjectsFragment / InactiveProjectsFragment list
 * them page by page, ActivityCreateProject creates one, ActivitySiteDetails reads one, and
 * ActivityCreateTask / TaskListFragment create and list the tasks planned on them. Sites and tasks
 * are per-user lists of the store.
 */
public class SitesArea implements Area {

    static final int PAGE_SIZE = 10;
    /** The form the app sends (ActivityCreateTask.toApiDateTime); it reads back Store.time's (TaskListFragment). */
    private static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v4.6/electrician/mysites", this::sites);
        r.post("api/v1/electrician/mysites", this::createSite);
        r.get("api/v1/electrician/mysites/{siteId}", this::site);
        r.get("api/v3.5/electrician/mysites/producttype", this::productTypes);
        r.get("api/v1/electrician/tasks", this::tasks);
        r.post("api/v1/electrician/tasks", this::createTask);
    }

    /** {count, data}: the user's active sites (history=true: the inactive ones), newest first, filtered by name. */
    Reply sites(Req req) {
        JsonObject u = store.authUser(req);
        boolean history = "true".equalsIgnoreCase(req.query.get("history"));
        String search = req.query.get("search") == null ? "" : req.query.get("search").trim().toLowerCase(Locale.ROOT);
        int page = req.query.get("pageNo") == null ? 1 : Math.max(1, Integer.parseInt(req.query.get("pageNo")));
        JsonArray matching = new JsonArray();
        JsonArray all = store.list(u, "sites");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject s = all.get(i).getAsJsonObject();
            if (history == "Inactive".equals(str(s, "status"))
                    && str(s, "name").toLowerCase(Locale.ROOT).contains(search)) {
                matching.add(s);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            data.add(matching.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", matching.size());
        o.add("data", data);
        return new Reply(o);
    }

    /** SiteRequest {name, owner, address, buildingTypes, productType, startDate, endDate}. */
    Reply createSite(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        String name = req.required("name");
        JsonObject site = new JsonObject();
        site.addProperty("_id", Store.newId());
        site.addProperty("name", name);
        site.addProperty("status", "Active");
        site.addProperty("isSample", false);
        site.addProperty("electrician", str(u, "_id"));
        site.addProperty("created", Store.now());
        site.add("owner", body.has("owner") ? body.get("owner") : new JsonObject());
        for (String k : new String[]{"address", "buildingTypes", "productType"}) {
            if (body.has(k)) site.add(k, body.get(k));
        }
        // The Thai form sends its days as yyyy-MM-dd; ActivitySiteDetails reads them as Store.time's.
        for (String k : new String[]{"startDate", "endDate"}) {
            if (body.has(k)) site.addProperty(k, Store.time(LocalDate.parse(str(body, k)).atStartOfDay()));
        }
        for (String k : new String[]{"files", "audios", "videos", "notes", "quotationRequests"}) {
            site.add(k, new JsonArray());
        }
        store.list(u, "sites").add(site);
        JsonObject o = new JsonObject();
        o.addProperty("success", "Project created successfully");
        o.addProperty("site", str(site, "_id"));
        return new Reply(o);
    }

    /** The Thai form's choices {type, building}: the catalogue's category names and the e-quote's building types. */
    Reply productTypes(Req req) {
        store.authUser(req);
        JsonArray types = new JsonArray();
        for (JsonElement c : store.seed("productCatalogue").getAsJsonObject().getAsJsonArray("categories")) {
            types.add(str(c.getAsJsonObject(), "categoryName"));
        }
        JsonArray buildings = new JsonArray();
        for (JsonElement b : store.seed("equotes").getAsJsonArray()) {
            buildings.add(str(b.getAsJsonObject(), "building"));
        }
        JsonObject o = new JsonObject();
        o.add("type", types);
        o.add("building", buildings);
        return new Reply(o);
    }

    /** The site with the number of the user's baskets saved for it (BasketArea). */
    Reply site(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject site = siteOf(u, req.params.get("siteId")).deepCopy();
        int baskets = 0;
        for (JsonElement e : store.list(u, "baskets")) {
            if (str(site, "_id").equals(str(e.getAsJsonObject(), "site"))) baskets++;
        }
        site.addProperty("baskets", baskets);
        return new Reply(site);
    }

    /** The user's tasks, each with its site filled in. */
    Reply tasks(Req req) {
        JsonObject u = store.authUser(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(u, "tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.add("site", siteOf(u, str(t, "site")));
            out.add(t);
        }
        return new Reply(out);
    }

    /** TaskRequest {taskType, comment, taskDate "yyyy-MM-dd HH:mm:ss", site}: the date must be to come. */
    Reply createTask(Req req) {
        JsonObject u = store.authUser(req);
        String siteId = req.required("site");
        siteOf(u, siteId);
        LocalDateTime when;
        try {
            when = LocalDateTime.parse(req.required("taskDate"), SENT);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "Invalid task date");
        }
        if (!when.isAfter(LocalDateTime.now())) throw new ApiError(400, "The task date must be in the future");
        JsonObject task = new JsonObject();
        task.addProperty("_id", Store.newId());
        task.addProperty("taskType", req.required("taskType"));
        task.addProperty("comment", req.field("comment"));
        task.addProperty("taskDate", Store.time(when));
        task.addProperty("site", siteId);
        task.addProperty("user", str(u, "_id"));
        task.addProperty("created", Store.now());
        store.list(u, "tasks").add(task);
        return Reply.success("Task created successfully");
    }

    private JsonObject siteOf(JsonObject u, String siteId) {
        for (JsonElement e : store.list(u, "sites")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(siteId)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "Project not found");
    }
}
