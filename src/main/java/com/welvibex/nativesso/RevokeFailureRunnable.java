/*
 * Reports a failed revocation, with its network IOException, to the owner's result callback when
 * the owner's Handler runs it.
 */
package com.welvibex.nativesso;

import java.io.IOException;

public class RevokeFailureRunnable implements Runnable {
    public final RevokeTokenCallback owner;
    public final IOException exception;

    public RevokeFailureRunnable(RevokeTokenCallback owner, IOException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public void run() {
        owner.callback.onRevokeResult(false, exception);
    }
}
