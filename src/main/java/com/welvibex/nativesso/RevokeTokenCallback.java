/*
 * Bridges OkHttp's background callbacks to the Handler supplied to revokeToken, so the
 * RevokeResultCallback runs on that handler's thread. A transport failure posts
 * RevokeFailureRunnable with the IOException, and any received response posts
 * RevokeSuccessRunnable.
 */
package com.welvibex.nativesso;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RevokeTokenCallback implements Callback {

    public final NativeSSO.RevokeResultCallback callback;

    public final Handler handler;

    public RevokeTokenCallback(NativeSSO nativeSSO, Handler handler, NativeSSO.RevokeResultCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call call, final IOException exception) {
        handler.post(new RevokeFailureRunnable(this, exception));
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        // The response status and body are not read, so every status code is reported as revokeOK
        // true.
        handler.post(new RevokeSuccessRunnable(this));
    }

}

class RevokeSuccessRunnable implements Runnable {
    private final RevokeTokenCallback revokeTokenCallback;

    RevokeSuccessRunnable(final RevokeTokenCallback revokeTokenCallback) {
        this.revokeTokenCallback = revokeTokenCallback;
    }

    public void run() {
        revokeTokenCallback.callback.onRevokeResult(true, null);
    }
}
