/*
 * Supplies the CreationExtras used when a ViewModel is created. An optional producer function is
 * asked first, and the activity's default extras are the fallback.
 */
package qrscanner;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    public final Function0 extrasProducer;
    public final ComponentActivity activity;

    public CreationExtrasProvider(Function0 producer, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = producer;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 producer = this.extrasProducer;
        // A null producer and a producer that returns null both fall through to the defaults;
        // QRScannerActivity passes a null producer, so there it gets the activity defaults.
        if (producer != null && (extras = (CreationExtras) producer.invoke()) != null) {
            return extras;
        }
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
