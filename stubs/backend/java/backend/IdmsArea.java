// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.Store.str;

/**
 * IDMS sign-in. Two parts on one server:
 * <ul>
 * <li>the app's backend: GET api/v1/auth/idms (SEIDMSManager reads the client credentials from the
 * response headers; SELocaleSelectionActivity keeps the body, the countries where IDMS is on) and
 * POST api/v1/auth/idms/callback (SEIDMSManager hands over the IDMS tokens and gets the app user
 * and its session, as from sign-in);</li>
 * <li>a plain stand-in for the IDMS sign-in service, an OpenID provider under identity/...: the
 * discovery document (AutoDiscoveryHelper), the authorization endpoint (sign-in page in the
 * browser; the answer is the redirect to the app with a one-time code), the token endpoint
 * (authorization code with PKCE, refresh token), userinfo, revoke, the logout page and the profile
 * page that ProfileActivity opens. IDMS accounts are the users of the store (e-mail or username
 * and password).</li>
 * </ul>
 * Its URLs are built from the Host the app reached it under.
 */
public class IdmsArea implements Area {

    private static final long CODE_TTL_MS = 120_000;

    private static final class Grant {
        final String userId;
        final String clientId;
        final String redirectUri;
        final String challenge;
        final long until;

        Grant(String userId, String clientId, String redirectUri, String challenge, long until) {
            this.userId = userId;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.challenge = challenge;
            this.until = until;
        }
    }

    private Store store;
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/v1/auth/idms", this::credentials);
        r.post("api/v1/auth/idms/callback", this::callback);
        r.get("identity/.well-known/openid-configuration", this::discovery);
        r.get("identity/services/apexrest/App/{app}/services/oauth2/authorize", this::signInPage);
        r.post("identity/services/apexrest/App/{app}/services/oauth2/authorize", this::authorize);
        r.post("identity/services/oauth2/token", this::token);
        r.get("identity/services/oauth2/userinfo", this::userInfo);
        // Revocation is also taken over GET and without client authentication. OAuth token
        // revocation is a POST by an authenticated client.
        r.get("identity/services/oauth2/revoke", this::revoke);
        r.post("identity/services/oauth2/revoke", this::revoke);
        r.get("identity/VFP_IDMS_IDPSloInit", this::logout);
        r.get("identity/UserProfile", this::profilePage);
        r.post("identity/UserProfile", this::updateProfile);
    }

    // ---- the app's backend ----

    /** SEIDMSManager.retrieveIDMSCredentials: the client of the app in headers; body {country:[ISO3]}. */
    Reply credentials(Req req) {
        JsonObject idms = store.seed("idms").getAsJsonObject();
        JsonObject c = idms.getAsJsonArray("clients").get(0).getAsJsonObject();
        JsonObject body = new JsonObject();
        body.add("country", idms.getAsJsonArray("countries"));
        return new Reply(body)
                .header("clientId", str(c, "clientId"))
                .header("clientSecret", str(c, "clientSecret"))
                .header("applicationName", str(c, "applicationName"))
                .header("redirectUri", str(c, "redirectUri"))
                .header("autoDiscoveryEndPoint", issuer(req) + "/.well-known/openid-configuration");
    }

    /** SEIDMSManager.sendIDMSTokensToServer: an IDMS access token for the app user and a session. */
    Reply callback(Req req) {
        Grant g = live(accessTokens, req.field("access_token"));
        if (g == null) throw new ApiError(401, "Your IDMS sign-in is not valid. Please sign in again");
        JsonObject u = store.user(g.userId);
        String status = str(u, "status");
        if ("Blocked".equalsIgnoreCase(status) || "Archived".equalsIgnoreCase(status)) {
            throw new ApiError(403, "Your account is " + status.toLowerCase()).with("status", status);
        }
        Store.Session s = store.newSession(u);
        u.addProperty("lastSignIn", Store.now());
        return new Reply(AuthArea.publicUser(u, s))
                .header("access_token", s.access)
                .header("refresh_token", s.refresh)
                .header("developer_key", store.seed("developerKey").getAsString());
    }

    // ---- the IDMS sign-in service ----

    Reply discovery(Req req) {
        String base = authority(req) + "/identity";
        JsonObject d = new JsonObject();
        d.addProperty("issuer", issuer(req));
        d.addProperty("authorization_endpoint", base + "/services/oauth2/authorize");
        d.addProperty("token_endpoint", base + "/services/oauth2/token");
        d.addProperty("userinfo_endpoint", base + "/services/oauth2/userinfo");
        d.addProperty("revocation_endpoint", base + "/services/oauth2/revoke");
        d.addProperty("jwks_uri", base + "/id/keys");
        d.add("response_types_supported", array("code"));
        d.add("subject_types_supported", array("public"));
        d.add("id_token_signing_alg_values_supported", array("HS256"));
        // "chatter_api" marks the global (not China) tenant for AutoDiscoveryHelper.
        d.add("scopes_supported", array("openid", "profile", "email", "chatter_api"));
        d.add("code_challenge_methods_supported", array("S256", "plain"));
        return new Reply(d);
    }

    /** What the browser shows: a sign-in form that posts back with the authorization request. */
    Reply signInPage(Req req) {
        client(req.query.get("client_id"), req.query.get("redirect_uri"));
        String action = "/" + req.path + "?" + req.exchange.getRequestURI().getRawQuery();
        return Reply.page("<html><body><form method=\"post\" action=\"" + action.replace("\"", "&quot;") + "\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>");
    }

    /**
     * The sign-in form posted: right password = a one-time code for the client, else the OAuth
     * error; both go back to the redirect URI with the request's state.
     */
    Reply authorize(Req req) {
        Map<String, String> q = req.query;
        JsonObject client = client(q.get("client_id"), q.get("redirect_uri"));
        Map<String, String> form = form(req.rawBody);
        StringBuilder back = new StringBuilder(str(client, "redirectUri"));
        JsonObject u = store.findUser(form.get("username"));
        if (!"code".equals(q.get("response_type"))) {
            back.append("?error=unsupported_response_type");
        } else if (u == null || !store.checkPassword(u, form.getOrDefault("password", ""))) {
            back.append("?error=access_denied&error_description=").append(enc("Invalid username or password"));
        } else if (!"Active".equalsIgnoreCase(str(u, "status"))) {
            back.append("?error=access_denied&error_description=").append(enc("Your account is not active"));
        } else {
            String challenge = q.get("code_challenge");
            // Any method other than S256 is stored as plain here. PKCE takes plain only when the
            // method is absent, and a provider rejects an unknown method.
            if (challenge != null && !"S256".equals(q.get("code_challenge_method"))) challenge = "plain:" + challenge;
            String code = Store.token();
            synchronized (codes) {
                codes.put(code, new Grant(str(u, "_id"), str(client, "clientId"), str(client, "redirectUri"),
                        challenge, System.currentTimeMillis() + CODE_TTL_MS));
            }
            back.append("?code=").append(enc(code));
        }
        if (q.get("state") != null) back.append("&state=").append(enc(q.get("state")));
        Reply r = new Reply(null).header("Location", back.toString());
        r.code = 302;
        return r;
    }

    /** Token endpoint: authorization_code (with the PKCE verifier) or refresh_token; client_secret_post. */
    Reply token(Req req) {
        Map<String, String> f = form(req.rawBody);
        JsonObject client = client(f.get("client_id"), null);
        // Only client_secret_post is read. An OAuth token endpoint must also take the client's
        // credentials by HTTP Basic in the Authorization header.
        if (!str(client, "clientSecret").equals(f.get("client_secret"))) throw oauth(401, "invalid_client", "Wrong client secret");
        Grant g;
        if ("authorization_code".equals(f.get("grant_type"))) {
            synchronized (codes) {
                g = codes.remove(f.getOrDefault("code", ""));
            }
            if (g == null || System.currentTimeMillis() > g.until || !g.clientId.equals(f.get("client_id"))) {
                throw oauth(400, "invalid_grant", "The code is not valid");
            }
            if (!g.redirectUri.equals(f.get("redirect_uri"))) throw oauth(400, "invalid_grant", "redirect_uri mismatch");
            if (g.challenge != null && !g.challenge.equals(challengeOf(f.get("code_verifier"), g.challenge))) {
                throw oauth(400, "invalid_grant", "code_verifier does not match");
            }
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            g = live(refreshTokens, f.get("refresh_token"));
            if (g == null || !g.clientId.equals(f.get("client_id"))) throw oauth(400, "invalid_grant", "The refresh token is not valid");
        } else {
            throw oauth(400, "unsupported_grant_type", "Unsupported grant_type");
        }
        long ttl = 3600;
        String access = Store.token();
        String refresh = f.containsKey("refresh_token") ? f.get("refresh_token") : Store.token();
        Grant issued = new Grant(g.userId, g.clientId, g.redirectUri, null, System.currentTimeMillis() + ttl * 1000);
        synchronized (codes) {
            accessTokens.put(access, issued);
            refreshTokens.put(refresh, new Grant(g.userId, g.clientId, g.redirectUri, null, Long.MAX_VALUE));
        }
        JsonObject t = new JsonObject();
        t.addProperty("access_token", access);
        t.addProperty("token_type", "Bearer");
        t.addProperty("expires_in", ttl);
        t.addProperty("refresh_token", refresh);
        // This id_token never carries a nonce, because authorize ignores one in the request.
        // OpenID Connect has the provider echo it back.
        t.addProperty("id_token", idToken(req, store.user(g.userId), client));
        return new Reply(t);
    }

    Reply userInfo(Req req) {
        Grant g = live(accessTokens, Store.bare(req.header("Authorization")));
        if (g == null) throw oauth(401, "invalid_token", "Unknown or expired token");
        return new Reply(claims(store.user(g.userId)));
    }

    /** NativeSSO.revokeToken / Authenticator logout: ?token= ends that access or refresh token. */
    Reply revoke(Req req) {
        String token = req.query.containsKey("token") ? req.query.get("token") : form(req.rawBody).get("token");
        synchronized (codes) {
            accessTokens.remove(token);
            refreshTokens.remove(token);
        }
        return new Reply(new JsonObject());
    }

    /** ClientEndpointsConfiguration.getLogoutUrl: back to the client's post-logout redirect. */
    Reply logout(Req req) {
        String back = req.query.get("post_logout_redirect_uri");
        boolean known = false;
        for (JsonElement c : clients()) known |= str(c.getAsJsonObject(), "redirectUri").equals(back);
        if (!known) throw new ApiError(400, "Unknown post_logout_redirect_uri");
        Reply r = new Reply(null).header("Location", back);
        r.code = 302;
        return r;
    }

    /**
     * ProfileActivity's page (its WebView sends the access token as the sid cookie): change the
     * e-mail or the password; saving goes back to the app's profile redirect.
     */
    Reply profilePage(Req req) {
        JsonObject u = cookieUser(req);
        String action = "/" + req.path + "?" + req.exchange.getRequestURI().getRawQuery();
        return Reply.page("<html><body><form method=\"post\" action=\"" + action.replace("\"", "&quot;") + "\">"
                + "<input name=\"email\" value=\"" + nz(str(u, "email")).replace("\"", "&quot;") + "\">"
                + "<input name=\"password\" type=\"password\"><button type=\"submit\">Save</button></form></body></html>");
    }

    Reply updateProfile(Req req) {
        JsonObject u = cookieUser(req);
        Map<String, String> f = form(req.rawBody);
        String email = f.get("email");
        if (email != null && !email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Please enter a valid e-mail address");
            u.addProperty("email", email);
        }
        String password = f.get("password");
        if (password != null && !password.isEmpty()) {
            String policy = AuthArea.passwordPolicyError(password);
            if (policy != null) throw new ApiError(400, policy);
            store.setPassword(u, password);
        }
        JsonObject client = clientByName(req.query.get("app"));
        Reply r = new Reply(null).header("Location", str(client, "profileReturnUri"));
        r.code = 302;
        return r;
    }

    // ---- helpers ----

    private JsonArray clients() {
        return store.seed("idms").getAsJsonObject().getAsJsonArray("clients");
    }

    /** The registered client; its redirect URI must match when one is given. */
    private JsonObject client(String clientId, String redirectUri) {
        for (JsonElement e : clients()) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "clientId").equals(clientId)) {
                if (redirectUri != null && !redirectUri.equals(str(c, "redirectUri"))) {
                    throw oauth(400, "invalid_request", "redirect_uri is not registered for this client");
                }
                return c;
            }
        }
        throw oauth(400, "invalid_client", "Unknown client_id");
    }

    private JsonObject clientByName(String app) {
        for (JsonElement e : clients()) {
            if (str(e.getAsJsonObject(), "applicationName").equals(app)) return e.getAsJsonObject();
        }
        throw new ApiError(400, "Unknown app");
    }

    private JsonObject cookieUser(Req req) {
        String cookies = nz(req.header("Cookie"));
        for (String c : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("sid")) {
                Grant g = live(accessTokens, kv[1]);
                if (g != null) return store.user(g.userId);
            }
        }
        throw new ApiError(401, "Please sign in");
    }

    private Grant live(Map<String, Grant> tokens, String token) {
        synchronized (codes) {
            Grant g = token == null ? null : tokens.get(token);
            return g == null || System.currentTimeMillis() > g.until ? null : g;
        }
    }

    /** The claims of an IDMS user: OpenID ones and the custom attributes IdTokenHelper reads. */
    private static JsonObject claims(JsonObject u) {
        JsonObject c = new JsonObject();
        c.addProperty("sub", str(u, "_id"));
        c.addProperty("email", str(u, "email"));
        c.addProperty("name", (nz(str(u, "firstName")) + " " + nz(str(u, "lastName"))).trim());
        JsonObject custom = new JsonObject();
        custom.addProperty("email", str(u, "email"));
        custom.addProperty("firstName", str(u, "firstName"));
        custom.addProperty("lastName", str(u, "lastName"));
        custom.addProperty("federatedId", str(u, "_id"));
        c.add("custom_attributes", custom);
        return c;
    }

    /** An HS256 JWT signed with the client secret. */
    private String idToken(Req req, JsonObject u, JsonObject client) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = claims(u);
        claims.addProperty("iss", issuer(req));
        claims.addProperty("aud", str(client, "clientId"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(Router.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(str(client, "clientSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return signed + "." + b64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored challenge's form of the verifier: S256 (BASE64URL(SHA-256)) or "plain:" verifier. */
    private static String challengeOf(String verifier, String stored) {
        if (verifier == null) return null;
        if (stored.startsWith("plain:")) return "plain:" + verifier;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** application/x-www-form-urlencoded body. */
    static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(Req.decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : Req.decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static ApiError oauth(int code, String error, String description) {
        ApiError e = new ApiError(code, error);
        e.with("error_description", description);
        return e;
    }

    private static String authority(Req req) {
        return "http://" + req.header("Host");
    }

    private static String issuer(Req req) {
        return authority(req) + "/identity";
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
