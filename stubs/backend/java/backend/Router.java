// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Matches "METHOD path" against the registered templates ("api/v1/auth/sendOtp/{user}") and turns
 * the handler's Reply or ApiError into the HTTP answer. Paths are compared without the leading
 * slash, since the app's interfaces mix "api/..." and "/api/...".
 */
public class Router implements HttpHandler {

    public interface Handler {
        Reply handle(Req req);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.parts = normalize(template).split("/");
            this.handler = handler;
        }

        boolean matches(String[] path, Map<String, String> params) {
            if (path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), Req.decode(path[i]));
                } else if (!p.equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();

    public Router get(String template, Handler h) { return add("GET", template, h); }
    public Router post(String template, Handler h) { return add("POST", template, h); }
    public Router put(String template, Handler h) { return add("PUT", template, h); }
    public Router delete(String template, Handler h) { return add("DELETE", template, h); }

    public Router add(String method, String template, Handler h) {
        routes.add(new Route(method, template, h));
        return this;
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = normalize(ex.getRequestURI().getRawPath());
        int code;
        String body;
        Map<String, String> extra = Map.of();
        byte[] file = null;
        String fileType = null;
        try {
            Req req = new Req(ex, path);
            Route found = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                req.params.clear();
                if (r.matches(path.split("/"), req.params)) {
                    pathKnown = true;
                    if (r.method.equals(req.method)) {
                        found = r;
                        break;
                    }
                }
            }
            if (found == null) {
                throw new ApiError(pathKnown ? 405 : 404, "No endpoint " + req.method + " /" + path);
            }
            // One request at a time: the handlers change the users' JSON records in place.
            synchronized (this) {
                Reply reply = found.handler.handle(req);
                code = reply.code;
                body = GSON.toJson(reply.body == null ? new JsonObject() : reply.body);
                extra = reply.headers;
                file = reply.file;
                fileType = reply.fileType;
            }
        } catch (ApiError e) {
            code = e.code;
            body = GSON.toJson(e.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            JsonObject o = new JsonObject();
            o.addProperty("error", "Internal error: " + e);
            body = GSON.toJson(o);
        }
        BackendServer.log(ex.getRequestMethod() + " /" + path + " -> " + code);
        byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file != null ? fileType : "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : extra.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
