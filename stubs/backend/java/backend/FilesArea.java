// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file host: FileUploadTask (a multipart POST through Volley) and RetailApi.uploadImage send
 * one file in the form field "file" and read back {"image": stored name}; the screens then load
 * or play it from api/v3/files/{name}. The stored name is a new id, a dash and the file's own name,
 * so it keeps the extension that FileGalleryAdapter and the players go by. Files stay in memory.
 */
public class FilesArea implements Area {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(Router r, Store store) {
        r.post("api/v3/files", req -> upload(req, store));
        r.get("api/v3/files/{name}", this::download);
    }

    Reply upload(Req req, Store store) {
        store.authUser(req);
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "A multipart body is required");
        byte[] boundary = ("--" + type.substring(b + 9).split(";")[0].trim().replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.rawBytes;
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                String fileName = attribute(headers, "filename");
                if ("file".equals(attribute(headers, "name")) && fileName != null && !fileName.isEmpty()) {
                    int end = next - 2; // the CRLF before the boundary
                    byte[] content = new byte[Math.max(0, end - headersEnd - 4)];
                    System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                    if (content.length == 0) throw new ApiError(400, "The file is empty");
                    String name = Store.newId() + "-" + fileName.substring(fileName.lastIndexOf('/') + 1);
                    files.put(name, content);
                    JsonObject o = new JsonObject();
                    o.addProperty("image", name);
                    return new Reply(o);
                }
            }
            start = next;
        }
        throw new ApiError(400, "file is required");
    }

    Reply download(Req req) {
        byte[] content = files.get(req.params.get("name"));
        if (content == null) throw new ApiError(404, "File not found");
        Reply reply = new Reply(null);
        reply.raw = content;
        return reply;
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 2;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
