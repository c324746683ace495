// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import static backend.Store.find;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Programs (SEProgramsActiveFragment, SEProgramsHistoryFragment, SEProgramEnrollActivity,
 * SEProgramsHistoryDetailsActivity), under retailer/ paths for both apps: the seed's "programs" of
 * the user's role and country, with the fields of "programDetails", and the user's enrolments kept
 * in the per-user list "programs".
 */
public class ProgramsArea implements Area {

    static final int PAGE_SIZE = 10;
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v4.2/retailer/programs", this::list);
        r.get("api/v4.2/retailer/programs/{program_id}", req -> new Reply(program(store, store.authUser(req), req.params.get("program_id"))));
        r.put("api/v4.2/retailer/programs/enroll/{program_id}", this::enroll);
    }

    /** status=Active: running programs; status=History: closed or ended ones. Pages of 10, search on the title. */
    Reply list(Req req) {
        JsonObject u = store.authUser(req);
        boolean active = "Active".equalsIgnoreCase(req.query.get("status"));
        String search = req.query.get("search");
        int page = req.query.containsKey("pageNo") ? Math.max(1, Integer.parseInt(req.query.get("pageNo"))) : 1;
        JsonArray matching = new JsonArray();
        JsonArray graph = new JsonArray();
        double clubValue = 0;
        for (JsonElement e : store.seed("programs").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (!str(u, "role").equals(str(p, "for")) || (str(p, "country") != null && !str(p, "country").equalsIgnoreCase(str(u, "countryCode")))) continue;
            if (running(p) != active) continue;
            JsonObject full = program(store, u, str(p, "_id"));
            JsonObject participant = full.has("participant") ? full.getAsJsonObject("participant") : null;
            if (active && participant != null) {
                JsonObject bar = new JsonObject();
                for (String k : new String[]{"_id", "title", "startDate", "endDate", "colorCode"}) bar.add(k, full.get(k));
                bar.add("clubValue", participant.get("clubValue"));
                graph.add(bar);
                clubValue += participant.get("clubValue").getAsDouble();
            }
            if (search == null || search.isEmpty() || str(p, "title").toLowerCase().contains(search.toLowerCase())) matching.add(full);
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) data.add(matching.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("count", matching.size());
        o.add("data", data);
        o.add("programs", graph);
        o.add("categories", new JsonArray());
        o.addProperty("clubValue", clubValue);
        o.addProperty("totalEarnedClubValue", clubValue);
        return new Reply(o);
    }

    /** One program as the user sees it: the seed record, its details, enrolledBy and the user's participant record. */
    static JsonObject program(Store store, JsonObject u, String id) {
        for (JsonElement e : store.seed("programs").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (!id.equals(str(p, "_id")) || !str(u, "role").equals(str(p, "for"))) continue;
            JsonElement details = store.seed("programDetails").getAsJsonObject().get(id);
            if (details != null) {
                for (String k : details.getAsJsonObject().keySet()) p.add(k, details.getAsJsonObject().get(k));
            }
            JsonArray enrolledBy = new JsonArray();
            JsonObject participant = participant(store, u, id);
            if (participant != null) {
                enrolledBy.add(str(u, "_id"));
                p.add("participant", participant);
                double target = p.has("target") ? p.getAsJsonObject("target").get("amount").getAsDouble() : 0;
                double sold = participant.get("totalSellThrough").getAsDouble();
                p.addProperty("progress", target > 0 ? Math.min(100, sold * 100 / target) : 0);
            }
            p.add("enrolledBy", enrolledBy);
            return p;
        }
        throw new ApiError(404, "Program not found");
    }

    private static JsonObject participant(Store store, JsonObject u, String programId) {
        return find(store.list(u, "programs"), "program", programId);
    }

    /** Body SEProgramEnrollmentModel {distributors}: one of the program's mapped distributors is required where it has any. */
    Reply enroll(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject p = program(store, u, req.params.get("program_id"));
        if (!running(p)) throw new ApiError(400, "This program is no longer open for enrolment");
        if (p.has("participant")) throw new ApiError(409, "You are already enrolled in this program");
        JsonArray chosen = req.json().has("distributors") ? req.json().getAsJsonArray("distributors") : new JsonArray();
        if (p.has("mappedDistributors") && p.getAsJsonArray("mappedDistributors").size() > 0) {
            if (chosen.size() == 0) throw new ApiError(400, "Choose at least one distributor");
            for (JsonElement d : chosen) {
                if (find(p.getAsJsonArray("mappedDistributors"), "_id", d.getAsString()) == null) throw new ApiError(400, "Unknown distributor " + d.getAsString());
            }
        }
        JsonObject participant = new JsonObject();
        participant.addProperty("_id", Store.newId());
        participant.addProperty("program", str(p, "_id"));
        participant.add("distributors", chosen);
        participant.addProperty("totalSellThrough", 0);
        participant.addProperty("clubValue", 0);
        participant.addProperty("verificationStatus", "Pending");
        participant.add("milestones", new JsonArray());
        participant.add("sellThrough", new JsonArray());
        participant.addProperty("enrolledAt", Store.now());
        store.list(u, "programs").add(participant);
        return Reply.success("You are enrolled in " + str(p, "title"));
    }

    private static boolean running(JsonObject p) {
        return "Active".equals(str(p, "status")) && (str(p, "endDate") == null || Instant.parse(str(p, "endDate")).isAfter(Instant.now()));
    }
}
