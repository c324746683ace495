package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.util.Pair;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The device's download manager for tests: Robolectric's DownloadManager only records requests.
 * This fetches one as the platform would, with the request's headers, into its destination, and
 * sets its status (failed for an answer other than 200).
 */
public final class DeviceDownloads {

    private DeviceDownloads() {
    }

    public static void run(Context context, long id) throws IOException {
        DownloadManager manager = context.getSystemService(DownloadManager.class);
        // The manager's shadow gives the recorded request by id, and that request's shadow exposes
        // its URI, headers and destination.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            // The request's headers are copied, so those the app set reach the server.
            connection.setRequestProperty(header.first, header.second);
        }
        // getResponseCode sends the request. Any status other than 200 marks the download failed,
        // and nothing is written.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            request.setStatus(DownloadManager.STATUS_FAILED);
            return;
        }
        File target = new File(request.getDestination().getPath());
        // Missing parent directories are made, and an existing file at the destination is
        // replaced.
        target.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Status is set to successful only after the copy. An IOException leaves the status as it
        // was and reaches the caller.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }
}
