// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static backend.Store.str;

/**
 * The app's file host (api/v3/files). FileUploadTask posts one file as multipart form data (field
 * "file") and reads back {"image": the stored name}; SEFileDeletionService deletes a file by that
 * name. The stand-in keeps each file in memory and lists it in the uploader's "files" list
 * ({name, originalName, contentType, size, created}), so later calls (an invoice naming its
 * copies) can check that the user uploaded it.
 */
public class FilesArea implements Area {

    private final Map<String, byte[]> contents = new HashMap<>();
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("api/v3/files", this::upload);
        r.delete("api/v3/files/{fileId}", this::delete);
    }

    Reply upload(Req req) {
        JsonObject u = store.authUser(req);
        Part file = filePart(req);
        if (file == null) throw new ApiError(400, "No file was sent");
        if (file.bytes.length == 0) throw new ApiError(400, "The file is empty");
        int dot = file.filename.lastIndexOf('.');
        String extension = dot < 0 ? "" : file.filename.substring(dot).toLowerCase(Locale.ROOT);
        String name = Store.newId() + extension;
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("originalName", file.filename);
        record.addProperty("contentType", file.contentType);
        record.addProperty("size", file.bytes.length);
        record.addProperty("created", Instant.now().toString());
        store.list(u, "files").add(record);
        contents.put(name, file.bytes);
        JsonObject o = new JsonObject();
        o.addProperty("image", name);
        return new Reply(o);
    }

    Reply delete(Req req) {
        JsonObject u = store.authUser(req);
        String name = req.params.get("fileId");
        JsonArray files = store.list(u, "files");
        for (int i = 0; i < files.size(); i++) {
            if (name.equals(str(files.get(i).getAsJsonObject(), "name"))) {
                files.remove(i);
                contents.remove(name);
                return Reply.success("File deleted");
            }
        }
        throw new ApiError(404, "File not found");
    }

    /** True when the user uploaded a file of that name and has not deleted it. */
    static boolean owns(Store store, JsonObject u, String name) {
        for (JsonElement e : store.list(u, "files")) {
            if (name.equals(str(e.getAsJsonObject(), "name"))) return true;
        }
        return false;
    }

    private static final class Part {
        String filename;
        String contentType;
        byte[] bytes;
    }

    /** The part named "file" of a multipart/form-data body, or null. */
    private static Part filePart(Req req) {
        String type = req.header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            throw new ApiError(400, "Expected multipart/form-data");
        }
        int b = type.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "The multipart body has no boundary");
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.UTF_8);
        byte[] body = req.rawBytes;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart > body.length) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"") && headers.contains("filename=\"")) {
                Part p = new Part();
                int f = headers.indexOf("filename=\"") + 10;
                p.filename = headers.substring(f, headers.indexOf('"', f));
                p.contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) p.contentType = line.substring(13).trim();
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The part's bytes end with the CRLF that comes before the next delimiter.
                out.write(body, headersEnd + 4, Math.max(0, next - 2 - (headersEnd + 4)));
                p.bytes = out.toByteArray();
                return p;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
