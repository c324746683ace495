/*
 * A file upload body whose writeTo copies the file into the sink in 2048-byte chunks. After each
 * chunk it reports the percentage written so far to an optional listener.
 */
package upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Multipart file body that reports its upload progress. The content type is the top-level media
 * type of the file, e.g. "image" gives image/*.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File file;
    private final String contentType;
    private final UploadProgressListener listener;

    public ProgressRequestBody(File file, String contentType, UploadProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType + "/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                if (listener != null && total > 0) {
                    // Multiplying before dividing gives the floor of the exact percentage: 3000 of
                    // 4096 bytes gives 300000 / 4096 = 73. An empty file reports nothing, since
                    // the total check avoids a division by zero.
                    listener.onProgress((int) (100 * uploaded / total));
                }
            }
        }
    }
}
