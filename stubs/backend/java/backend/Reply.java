// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A successful answer: status, JSON body and extra response headers (e.g. access_token). */
public class Reply {
    public int code = 200;
    public JsonElement body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** A file answer (FilesArea): these bytes with contentType instead of a JSON body. */
    public byte[] bytes;
    /** A body that is not JSON (a web page of the IDMS stand-in), sent as it is with its type. */
    public String text;
    public String contentType = "application/json; charset=utf-8";

    public Reply(JsonElement body) {
        this.body = body;
    }

    public static Reply file(byte[] bytes, String contentType) {
        Reply r = new Reply(null);
        r.bytes = bytes;
        r.contentType = contentType;
        return r;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A web page (text/html). */
    public static Reply page(String html) {
        Reply r = new Reply(null);
        r.text = html;
        r.contentType = "text/html; charset=utf-8";
        return r;
    }

    /** {"success": message}, the shape most auth screens test with has("success"). */
    public static Reply success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", message);
        return new Reply(o);
    }
}
