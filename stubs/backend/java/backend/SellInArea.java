// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import static backend.Store.find;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Sell-in and sell-through figures of the signed-in user (SellInFragment, SalesInventoryFragment)
 * and the sell-in disputes (SEReportDataActivity, SEReportDataHistoryActivity,
 * SEReportDataHistoryDetailsActivity). The figures are summed from the user's lists "sellIn"
 * (invoices from a distributor: distributor, categoryId, rangeId, amount) and "sellThrough"
 * (amount), each line dated {"monthsAgo", "day"} from the current month, over the twelve months,
 * four quarters and two years that end with the current month, as the screens label them.
 * Disputes are kept in the user's list "sellInDisputes"; distributors come from seed "distributors".
 */
public class SellInArea implements Area {

    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH);
    static final String ALL = "All";
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v4.2/retailer/sell-in-reports", this::sellInReport);
        r.get("api/v3.9/retailer/zyme-reports", this::sellThroughReport);
        r.post("api/v4.2/retailer/sell-in-disputes", this::submitDispute);
        r.get("api/v4.2/retailer/sell-in-disputes", this::disputes);
        r.get("api/v4.2/retailer/sell-in-disputes/{dispuite_id}", this::dispute);
    }

    /** SEProgramSellinGraphModel: periods, distributors and categories to filter by, and the year-to-date total. */
    Reply sellInReport(Req req) {
        JsonObject u = store.authUser(req);
        String distributor = filter(req.query.get("distributor"));
        String category = filter(req.query.get("categoryId"));
        String range = filter(req.query.get("rangeId"));
        JsonArray lines = new JsonArray();
        Set<String> distributorCodes = new LinkedHashSet<>();
        Map<String, Set<String>> rangesByCategory = new LinkedHashMap<>();
        String latest = null;
        for (JsonElement e : store.list(u, "sellIn")) {
            JsonObject line = e.getAsJsonObject();
            distributorCodes.add(str(line, "distributor"));
            if (distributor != null && !distributor.equals(str(line, "distributor"))) continue;
            rangesByCategory.computeIfAbsent(str(line, "categoryId"), k -> new LinkedHashSet<>()).add(str(line, "rangeId"));
            if (category != null && !category.equals(str(line, "categoryId"))) continue;
            if (range != null && !range.equals(str(line, "rangeId"))) continue;
            lines.add(line);
            String date = Store.time(date(line).atStartOfDay());
            if (latest == null || date.compareTo(latest) > 0) latest = date;
        }
        JsonObject o = periods(lines, "monthly", "quarterly", "yearly");
        double ytd = 0;
        for (JsonElement e : lines) {
            if (date(e.getAsJsonObject()).getYear() == today().getYear()) ytd += e.getAsJsonObject().get("amount").getAsDouble();
        }
        o.addProperty("totalSellIn", ytd);
        o.addProperty("lastRefreshed", latest);

        JsonArray distributors = new JsonArray();
        distributors.add(named("name", ALL, "customerCode", ALL));
        for (String code : distributorCodes) {
            JsonObject d = distributor(code);
            distributors.add(named("name", str(d, "name"), "customerCode", code, "address", address(d)));
        }
        o.add("distributors", distributors);

        JsonArray categories = new JsonArray();
        JsonObject all = named("categoryId", ALL, "categoryName", ALL);
        JsonArray allRanges = new JsonArray();
        allRanges.add(named("rangeId", ALL, "rangeName", ALL));
        all.add("ranges", allRanges);
        categories.add(all);
        JsonObject catalogue = store.seed("productCatalogue").getAsJsonObject();
        for (Map.Entry<String, Set<String>> c : rangesByCategory.entrySet()) {
            JsonObject cat = named("categoryId", c.getKey(), "categoryName", name(catalogue, "categories", c.getKey(), "categoryName"));
            JsonArray ranges = new JsonArray();
            ranges.add(named("rangeId", ALL, "rangeName", ALL));
            for (String id : c.getValue()) ranges.add(named("rangeId", id, "rangeName", name(catalogue, "ranges", id, "rangeName")));
            cat.add("ranges", ranges);
            categories.add(cat);
        }
        o.add("categories", categories);
        return new Reply(o);
    }

    /** The sell-through graph: {monthly (newest first, as SalesInventoryFragment reads it), quarterly, yearly}. */
    Reply sellThroughReport(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject o = periods(store.list(u, "sellThrough"), "monthly", "quarterly", "yearly");
        JsonArray newestFirst = new JsonArray();
        JsonArray monthly = o.getAsJsonArray("monthly");
        for (int i = monthly.size() - 1; i >= 0; i--) newestFirst.add(monthly.get(i));
        o.add("monthly", newestFirst);
        return new Reply(o);
    }

    /** Twelve months, four quarters and two years up to the current month, oldest first, each with index, dates and amount. */
    JsonObject periods(JsonArray lines, String monthlyKey, String quarterlyKey, String yearlyKey) {
        LocalDate thisMonth = today().withDayOfMonth(1);
        JsonArray monthly = new JsonArray();
        for (int i = 11; i >= 0; i--) {
            LocalDate start = thisMonth.minusMonths(i);
            JsonObject p = period(lines, 11 - i, start, start.plusMonths(1));
            p.addProperty("month", MONTH.format(start));
            monthly.add(p);
        }
        LocalDate thisQuarter = thisMonth.withMonth((thisMonth.getMonthValue() - 1) / 3 * 3 + 1);
        JsonArray quarterly = new JsonArray();
        for (int i = 3; i >= 0; i--) {
            LocalDate start = thisQuarter.minusMonths(3L * i);
            JsonObject p = period(lines, 3 - i, start, start.plusMonths(3));
            p.addProperty("quarter", "Q" + ((start.getMonthValue() - 1) / 3 + 1) + " " + start.getYear());
            quarterly.add(p);
        }
        JsonArray yearly = new JsonArray();
        for (int i = 1; i >= 0; i--) {
            LocalDate start = thisMonth.withMonth(1).minusYears(i);
            JsonObject p = period(lines, 1 - i, start, start.plusYears(1));
            p.addProperty("year", String.valueOf(start.getYear()));
            yearly.add(p);
        }
        JsonObject o = new JsonObject();
        o.add(monthlyKey, monthly);
        o.add(quarterlyKey, quarterly);
        o.add(yearlyKey, yearly);
        return o;
    }

    private JsonObject period(JsonArray lines, int index, LocalDate start, LocalDate end) {
        double amount = 0;
        for (JsonElement e : lines) {
            LocalDate d = date(e.getAsJsonObject());
            if (!d.isBefore(start) && d.isBefore(end)) amount += e.getAsJsonObject().get("amount").getAsDouble();
        }
        JsonObject p = new JsonObject();
        p.addProperty("index", index);
        p.addProperty("startDate", Store.time(start.atStartOfDay()));
        p.addProperty("endDate", Store.time(end.minusDays(1).atStartOfDay()));
        p.addProperty("amount", amount);
        return p;
    }

    /** Body SEReportDataSubmissionModel: a distributor of the user's sell-in, the period and at least one uploaded file. */
    Reply submitDispute(Req req) {
        JsonObject u = store.authUser(req);
        JsonObject body = req.json();
        String code = req.field("distributorCode");
        if (code == null) throw new ApiError(400, "Choose the distributor whose data is incorrect");
        if (find(store.list(u, "sellIn"), "distributor", code) == null) throw new ApiError(400, "You have no sell-in data from distributor " + code);
        String start = req.field("txnStartDate");
        String end = req.field("txnEndDate");
        if (start == null || end == null) throw new ApiError(400, "Choose the period of the incorrect data");
        JsonArray files = body.has("files") && body.get("files").isJsonArray() ? body.getAsJsonArray("files") : new JsonArray();
        if (files.size() == 0) throw new ApiError(400, "Attach at least one file that shows the correct data");
        JsonObject d = distributor(code);
        JsonObject dispute = new JsonObject();
        dispute.addProperty("_id", Store.newId());
        dispute.addProperty("created", Store.now());
        dispute.addProperty("txnStartDate", day(start));
        dispute.addProperty("txnEndDate", day(end));
        dispute.addProperty("comment", req.field("comment"));
        dispute.addProperty("distributorName", req.field("distributorName") != null ? req.field("distributorName") : str(d, "name"));
        JsonObject distributor = new JsonObject();
        distributor.addProperty("_id", code);
        distributor.add("address", d.get("address"));
        dispute.add("distributor", distributor);
        dispute.add("files", files);
        dispute.addProperty("voiceNote", req.field("voiceNote"));
        dispute.addProperty("status", "Pending");
        dispute.add("verificationNote", null);
        store.list(u, "sellInDisputes").add(dispute);
        return Reply.success("Your report was sent for verification");
    }

    /** SEReportDataHistoryResponse {count, data}, newest first. */
    Reply disputes(Req req) {
        JsonArray all = store.list(store.authUser(req), "sellInDisputes");
        JsonArray data = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) data.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("count", data.size());
        o.add("data", data);
        return new Reply(o);
    }

    Reply dispute(Req req) {
        String id = req.params.get("dispuite_id");
        for (JsonElement e : store.list(store.authUser(req), "sellInDisputes")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) return new Reply(e);
        }
        throw new ApiError(404, "Report not found");
    }

    JsonObject distributor(String code) {
        JsonObject distributor = find(store.seed("distributors").getAsJsonArray(), "customerCode", code);
        if (distributor == null) throw new ApiError(404, "Distributor not found");
        return distributor;
    }

    /** The one-line address that SEProgramDistributors shows. */
    static String address(JsonObject d) {
        JsonObject a = d.getAsJsonObject("address");
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"addressLine1", "city", "state", "pincode"}) {
            if (str(a, k) == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(str(a, k));
        }
        return sb.toString();
    }

    private static String name(JsonObject catalogue, String part, String id, String key) {
        for (JsonElement e : catalogue.getAsJsonArray(part)) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return str(e.getAsJsonObject(), key);
        }
        return id;
    }

    /** "All" or a missing filter means no filter. */
    private static String filter(String value) {
        return value == null || value.isEmpty() || ALL.equalsIgnoreCase(value) ? null : value;
    }

    /** The date of a seed line: {"monthsAgo", "day"} counted from the current month. */
    static LocalDate date(JsonObject line) {
        LocalDate month = today().withDayOfMonth(1).minusMonths(line.get("monthsAgo").getAsInt());
        int day = line.has("day") ? line.get("day").getAsInt() : 1;
        return month.withDayOfMonth(Math.min(day, month.lengthOfMonth()));
    }

    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    /** The app sends "yyyy-MM-dd"; the history screens read the ISO form. */
    private static String day(String value) {
        try {
            return Store.time(LocalDate.parse(value).atStartOfDay());
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "Invalid date " + value);
        }
    }

    private static JsonObject named(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }
}
