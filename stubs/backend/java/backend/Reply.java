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
    /** A file's bytes and type, sent in place of the JSON body (images, PDFs). */
    public byte[] file;
    public String fileType;

    public Reply(JsonElement body) {
        this.body = body;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A file answer: its bytes with its content type. */
    public static Reply file(byte[] bytes, String type) {
        Reply r = new Reply(null);
        r.file = bytes;
        r.fileType = type;
        return r;
    }

    /** {"success": message}, the shape most auth screens test with has("success"). */
    public static Reply success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", message);
        return new Reply(o);
    }
}
