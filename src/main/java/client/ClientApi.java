package client;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

/**
 * close runs on ON_DESTROY, so a client registered as a lifecycle observer closes together with
 * its owner.
 */
public interface ClientApi extends Closeable, LifecycleObserver {
    /**
     * Fetches the results for the given input.
     *
     * @param input input to be processed
     */
    Task<List<Barcode>> fetchResults(InputImage input);

    /**
     * Closes this client; also called when the observed lifecycle is destroyed.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
