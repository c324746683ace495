// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The in-memory store: users (with password hash, role, status, points, per-user lists), sessions
 * (access and refresh tokens), OTPs, and the catalogue records read from seed.json. Everything is
 * lost when the server stops. All methods are synchronized: handlers run on several threads.
 */
public class Store {

    /** One signed-in session: the access token the app sends as Authorization, and its refresh token. */
    public static final class Session {
        public final String userId;
        public final String access;
        public final String refresh;
        final long accessUntil;
        final long refreshUntil;

        Session(String userId, long accessTtl, long refreshTtl) {
            this.userId = userId;
            this.access = token();
            this.refresh = token();
            long now = System.currentTimeMillis();
            this.accessUntil = now + accessTtl * 1000;
            this.refreshUntil = now + refreshTtl * 1000;
        }

        /** A new access token on the same refresh token. */
        Session(Session old, long accessTtl) {
            this.userId = old.userId;
            this.access = token();
            this.refresh = old.refresh;
            this.accessUntil = System.currentTimeMillis() + accessTtl * 1000;
            this.refreshUntil = old.refreshUntil;
        }
    }

    private static final class Otp {
        final String code;
        final String purpose;
        final long until;
        int failures;

        Otp(String code, String purpose, long until) {
            this.code = code;
            this.purpose = purpose;
            this.until = until;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    static final int MAX_OTP_FAILURES = 5;

    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final List<JsonObject> otpReports = new ArrayList<>();
    private final long accessTtl = Long.getLong("backend.accessTtlSeconds", 3600);
    private final long refreshTtl = Long.getLong("backend.refreshTtlSeconds", 30L * 24 * 3600);
    private final long otpTtl = Long.getLong("backend.otpTtlSeconds", 600);

    public Store(Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String password = u.remove("password").getAsString();
            if (!u.has("_id")) u.addProperty("_id", newId());
            if (!u.has("uuid")) u.addProperty("uuid", UUID.randomUUID().toString());
            if (!u.has("created")) u.addProperty("created", now());
            if (!u.has("lists")) u.add("lists", new JsonObject());
            users.put(u.get("_id").getAsString(), u);
            passwords.put(u.get("_id").getAsString(), hash(password));
        }
    }

    // ---- seed records ----

    /** A top-level record of seed.json (countries, terms, banners, ...), as stored. */
    public synchronized JsonElement seed(String key) {
        JsonElement e = seed.get(key);
        if (e == null) throw new IllegalStateException("seed.json has no \"" + key + "\"");
        return e.deepCopy();
    }

    // ---- users ----

    /** Finds a user by mobile, username, e-mail or id; null when there is none. */
    public synchronized JsonObject findUser(String key) {
        if (key == null) return null;
        String k = key.trim();
        for (JsonObject u : users.values()) {
            if (k.equals(str(u, "mobile")) || k.equalsIgnoreCase(str(u, "username"))
                    || k.equalsIgnoreCase(str(u, "email")) || k.equals(str(u, "_id"))) {
                return u;
            }
        }
        return null;
    }

    public synchronized JsonObject user(String id) {
        return users.get(id);
    }

    /** Every user, seeded or signed up. */
    public synchronized List<JsonObject> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized JsonObject createUser(JsonObject fields, String password) {
        JsonObject u = fields.deepCopy();
        u.addProperty("_id", newId());
        u.addProperty("uuid", UUID.randomUUID().toString());
        u.addProperty("created", now());
        u.add("lists", new JsonObject());
        users.put(u.get("_id").getAsString(), u);
        passwords.put(u.get("_id").getAsString(), hash(password));
        return u;
    }

    public synchronized boolean checkPassword(JsonObject u, String password) {
        return password != null && hash(password).equals(passwords.get(str(u, "_id")));
    }

    public synchronized void setPassword(JsonObject u, String password) {
        passwords.put(str(u, "_id"), hash(password));
    }

    /** A per-user list (cart, quotations, notifications, devices ...), created empty on first use. */
    public synchronized JsonArray list(JsonObject u, String kind) {
        JsonObject lists = u.getAsJsonObject("lists");
        if (!lists.has(kind)) lists.add(kind, new JsonArray());
        return lists.getAsJsonArray(kind);
    }

    public synchronized void addOtpReport(JsonObject report) {
        otpReports.add(report);
    }

    // ---- OTP ----

    /** Creates a new 6-digit OTP for the user (replacing any older one) and prints it to the log. */
    public synchronized String issueOtp(JsonObject u, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(str(u, "_id"), new Otp(code, purpose, System.currentTimeMillis() + otpTtl * 1000));
        BackendServer.log("OTP for " + str(u, "mobile") + " (" + purpose + "): " + code);
        return code;
    }

    /**
     * Checks an OTP; refuses with 400 {"error"} when it is wrong, expired or missing. With consume
     * the OTP can't be used again (match-otp keeps it for the reset-password call that follows).
     */
    public synchronized void checkOtp(JsonObject u, String code, boolean consume) {
        String id = str(u, "_id");
        Otp otp = otps.get(id);
        if (otp == null) throw new ApiError(400, "No OTP was requested for this user. Please request a new OTP");
        if (System.currentTimeMillis() > otp.until) {
            otps.remove(id);
            throw new ApiError(400, "OTP has expired. Please request a new OTP");
        }
        if (!otp.code.equals(code == null ? "" : code.trim())) {
            if (++otp.failures >= MAX_OTP_FAILURES) otps.remove(id);
            throw new ApiError(400, "Invalid OTP");
        }
        if (consume) otps.remove(id);
    }

    /** The OTP currently valid for the user with this mobile/username/e-mail/id, or null. */
    public synchronized String lastOtp(String usernameOrMobile) {
        JsonObject u = findUser(usernameOrMobile);
        if (u == null) return null;
        Otp otp = otps.get(str(u, "_id"));
        return otp == null ? null : otp.code;
    }

    // ---- sessions ----

    public synchronized Session newSession(JsonObject u) {
        Session s = new Session(str(u, "_id"), accessTtl, refreshTtl);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /**
     * A new access token for a refresh token; the old access token stops working, the refresh
     * token stays (AuthInterceptor keeps the one it has). 401 when unknown/expired.
     */
    public synchronized Session refresh(String refreshToken) {
        Session old = byRefresh.get(bare(refreshToken));
        if (old == null || System.currentTimeMillis() > old.refreshUntil) {
            throw new ApiError(401, "Your session has expired. Please sign in again");
        }
        checkCanUseSession(users.get(old.userId));
        byAccess.remove(old.access);
        Session s = new Session(old, accessTtl);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /** Ends the session of this access token. */
    public synchronized void signOut(String accessToken) {
        Session s = byAccess.get(bare(accessToken));
        if (s == null) throw new ApiError(401, "Invalid token");
        revoke(s);
    }

    /** Ends every session of a user (after a password reset). */
    public synchronized void revokeAll(JsonObject u) {
        for (Session s : new ArrayList<>(byAccess.values())) {
            if (s.userId.equals(str(u, "_id"))) revoke(s);
        }
    }

    private void revoke(Session s) {
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
    }

    /**
     * The user of the request's Authorization header (the raw access token, as AuthInterceptor and
     * the screens send it; "Bearer " is accepted too). 401 {"error"} otherwise, which makes the
     * app's AuthInterceptor try the refresh token.
     */
    public synchronized JsonObject authUser(Req req) {
        String token = bare(req.header("Authorization"));
        Session s = token == null ? null : byAccess.get(token);
        if (s == null) throw new ApiError(401, "Unauthorized");
        if (System.currentTimeMillis() > s.accessUntil) throw new ApiError(401, "Token expired");
        JsonObject u = users.get(s.userId);
        checkCanUseSession(u);
        return u;
    }

    private static void checkCanUseSession(JsonObject u) {
        String status = str(u, "status");
        if ("Blocked".equalsIgnoreCase(status) || "Archived".equalsIgnoreCase(status)) {
            throw new ApiError(401, "Your account is " + status.toLowerCase()).with("status", status);
        }
    }

    // ---- helpers ----

    static String bare(String token) {
        if (token == null) return null;
        String t = token.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The first object of the list whose key holds value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Every time the stand-in writes takes the form the app reads (DialogUtils.formatDate,
     * RetailUtils.formatDateTimeSlash, ...): UTC, always three digits of milliseconds.
     */
    static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).withZone(ZoneOffset.UTC);

    /** Now, as the app reads times. */
    static String now() {
        return TIME.format(Instant.now());
    }

    /** An instant, or a local date-time taken as UTC, as the app reads times. */
    static String time(TemporalAccessor t) {
        return TIME.format(t);
    }

    static String newId() {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String token() {
        byte[] b = new byte[32];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String hash(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return Base64.getEncoder().encodeToString(md.digest(("stand-in:" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
