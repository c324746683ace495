/*
 * Builds a multipart/form-data body by hand for Volley. getBody writes every text field from
 * getParams first, then every file from getByteData, then the closing boundary. It returns the
 * NetworkResponse untouched. Subclasses supply the files by overriding getByteData and the fields
 * by overriding getParams.
 */
package app.api2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import app.listeners.FileUploadListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A Volley request that sends a multipart/form-data body: the text fields of getParams() and the
 * files of getByteData(), each file as one part named by its map key. The raw NetworkResponse is
 * handed to the listener as it came.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * The boundary is fixed when the request is created, so getBodyContentType and getBody always
     * agree on it.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;
    private final FileUploadListener uploadListener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener, FileUploadListener uploadListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.uploadListener = uploadListener;
    }

    /**
     * The files to send, keyed by form field name. Subclasses override it; none by default.
     */
    public Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            // Volley's default getParams returns null, so a file-only request simply has no text
            // parts.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeText(bos, entry.getKey(), entry.getValue());
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    writeFile(bos, entry.getKey(), entry.getValue());
                }
            }
            // The final delimiter is the boundary followed by two dashes. Example: the boundary
            // "apiclient-5" ends the body with "--apiclient-5--".
            bos.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeText(ByteArrayOutputStream bos, String name, String value) throws IOException {
        bos.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
        // For field "name" with value "x" the part is "--B", a header line naming the field, an
        // empty line, then "x", each line ending in CRLF.
        bos.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
        bos.write((value + "\r\n").getBytes("UTF-8"));
    }

    private void writeFile(ByteArrayOutputStream bos, String name, DataPart part) throws IOException {
        bos.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
        bos.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + part.getFileName() + "\"\r\n").getBytes("UTF-8"));
        // This blank line ends the part's headers, so the file bytes that follow are the part
        // content.
        bos.write("\r\n".getBytes("UTF-8"));
        bos.write(part.getContent());
        bos.write("\r\n".getBytes("UTF-8"));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Cache headers are parsed from the response so Volley can apply its cache rules. The body
        // itself is not decoded.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        if (uploadListener != null) {
            // Progress is reported only as 100 once the whole response has arrived, and there are
            // no intermediate values.
            uploadListener.onFileUploadProgress(100);
        }
        listener.onResponse(response);
    }

    /**
     * One file of the body: its name and its bytes.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
