/*
 * An IOException that keeps its cause in the public cause field and returns it from getCause();
 * the one-argument constructor leaves it null.
 */
package errors;

import java.io.IOException;

public class WrappedIOException extends IOException {

    private static final long serialVersionUID = -2319614911517026938L;
    public final Throwable cause;

    public WrappedIOException(String message) {
        this(message, null);
    }

    public WrappedIOException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
