// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request: path parameters, query, headers and the JSON body. */
public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> query = new HashMap<>();
    public final HttpExchange exchange;
    public final String rawBody;
    /** The body as sent, for bodies that are not text (multipart file uploads). */
    public final byte[] rawBytes;

    Req(HttpExchange exchange, String path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        this.rawBytes = exchange.getRequestBody().readAllBytes();
        this.rawBody = new String(rawBytes, StandardCharsets.UTF_8);
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                query.put(decode(k), decode(v));
            }
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body as a JSON object; an empty object when there is none. */
    public JsonObject json() {
        if (rawBody.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(rawBody);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw new ApiError(400, "Invalid request body");
    }

    /** A string field of the body, trimmed; null when missing or empty. */
    public String field(String name) {
        JsonObject o = json();
        if (!o.has(name) || o.get(name).isJsonNull()) return null;
        String v = o.get(name).getAsString().trim();
        return v.isEmpty() ? null : v;
    }

    /** Same as field but refuses the request with 400 when it is missing. */
    public String required(String name) {
        String v = field(name);
        if (v == null) throw new ApiError(400, name + " is required");
        return v;
    }
}
