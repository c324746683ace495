package client;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/**
 * Utility class for obtaining clients.
 */
public class ClientProvider {
    /**
     * Returns an instance of the default {@link ClientApi}.
     *
     * @return client
     */
    public static ClientApi getClient() {
        // The ML Kit barcode scanner, seen through the app's interface.
        final BarcodeScanner scanner = BarcodeScanning.getClient();
        return new ClientApi() {
            @Override
            public Task<List<Barcode>> fetchResults(InputImage input) {
                return scanner.process(input);
            }

            @Override
            public void close() {
                scanner.close();
            }
        };
    }
}
