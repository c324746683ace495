// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static backend.Store.find;
import static backend.Store.str;

/**
 * The file host (FileUploadTask's multipart POST api/v3/files, as SEReportDataActivity,
 * SEAudioPlayerActivity and SEShootAnOrderConfirmActivity send files; read back by name; each
 * listed in the uploader's "files", which CartArea checks a shot order's photo against). The app reaches it through
 * retail.api.url where its code names the placeholder file host. Uploaded files are kept in
 * memory under a new id, a dash and the sent file's name (so its extension stays).
 */
public class FilesArea implements Area {

    private final Map<String, byte[]> files = new HashMap<>();

    @Override
    public void register(Router r, Store store) {
        r.post("api/v3/files", req -> upload(store, req));
        r.get("api/v3/files/{name}", this::download);
        r.delete("api/v3/files/{fileId}", req -> delete(req, store));
    }

    /** The multipart part "file" is stored; {"image": stored name}, the key FileUploadTask reads. */
    Reply upload(Store store, Req req) {
        JsonObject u = store.authUser(req);
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "A multipart body is required");
        String boundary = "--" + type.substring(b + "boundary=".length()).trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String body = new String(req.rawBytes, StandardCharsets.ISO_8859_1);
        for (int start = body.indexOf(boundary); start >= 0; start = body.indexOf(boundary, start + boundary.length())) {
            int headersEnd = body.indexOf("\r\n\r\n", start);
            if (headersEnd < 0) break;
            String headers = body.substring(start, headersEnd);
            if (!headers.contains("name=\"file\"")) continue;
            int end = body.indexOf("\r\n" + boundary, headersEnd + 4);
            if (end < 0) break;
            byte[] content = body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            if (content.length == 0) throw new ApiError(400, "The file is empty");
            String sent = between(headers, "filename=\"", "\"");
            String name = Store.newId() + "-" + (sent == null ? "file" : sent.substring(sent.lastIndexOf('/') + 1));
            synchronized (files) {
                files.put(name, content);
            }
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            store.list(u, "files").add(file);
            JsonObject o = new JsonObject();
            o.addProperty("image", name);
            return new Reply(o);
        }
        throw new ApiError(400, "No file was sent");
    }

    Reply download(Req req) {
        String name = req.params.get("name");
        byte[] content;
        synchronized (files) {
            content = files.get(name);
        }
        if (content == null) throw new ApiError(404, "File not found");
        return Reply.file(content, contentType(name));
    }

    /** SEFileDeletionService: the user's file of that name is deleted. */
    Reply delete(Req req, Store store) {
        JsonObject u = store.authUser(req);
        String name = req.params.get("fileId");
        JsonArray list = store.list(u, "files");
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(str(list.get(i).getAsJsonObject(), "name"))) {
                list.remove(i);
                synchronized (files) {
                    files.remove(name);
                }
                return Reply.success("File deleted");
            }
        }
        throw new ApiError(404, "File not found");
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".3gp")) return "audio/3gpp";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from);
        if (i < 0) return null;
        int j = s.indexOf(to, i + from.length());
        return j < 0 ? null : s.substring(i + from.length(), j);
    }

    /** Whether the user uploaded the file that the URL (or name) refers to. */
    static boolean uploaded(Store store, JsonObject u, String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return find(store.list(u, "files"), "name", name) != null;
    }
}
