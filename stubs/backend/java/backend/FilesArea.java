// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.str;

/**
 * File uploads as helpers.FileUploadTask sends them (SEShootAnOrderConfirmActivity's photo of the
 * order): a multipart POST with the part "file". The file is kept in the user's "files" list under
 * a new name, which the answer gives as {"image": name}; the app then refers to it by
 * ".../api/v3/files/" + name (CartArea checks that a shot order's photo is one of these).
 */
public class FilesArea implements Area {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    @Override
    public void register(Router r, Store store) {
        r.post("api/v3/files", req -> upload(req, store));
    }

    private static Reply upload(Req req, Store store) {
        JsonObject u = store.authUser(req);
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new ApiError(400, "A multipart upload is required");
        String boundary = "--" + type.substring(at + "boundary=".length()).trim();
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"file\"")) continue;
            Matcher m = FILE_NAME.matcher(part.substring(0, headersEnd));
            String original = m.find() ? m.group(1) : "file";
            int size = part.length() - 2 - (headersEnd + 4);
            if (size <= 0) throw new ApiError(400, "The file is empty");
            int dot = original.lastIndexOf('.');
            String name = Store.newId() + (dot < 0 ? "" : original.substring(dot).toLowerCase());
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            file.addProperty("originalName", original);
            file.addProperty("size", size);
            store.list(u, "files").add(file);
            JsonObject o = new JsonObject();
            o.addProperty("image", name);
            return new Reply(o);
        }
        throw new ApiError(400, "No file was sent");
    }

    /** Whether the user uploaded the file that the URL (or name) refers to. */
    static boolean uploaded(Store store, JsonObject u, String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        for (JsonElement e : store.list(u, "files")) {
            if (name.equals(str(e.getAsJsonObject(), "name"))) return true;
        }
        return false;
    }
}
