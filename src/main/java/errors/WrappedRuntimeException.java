/*
 * An unchecked exception that keeps its cause in the public cause field and returns it from
 * getCause(); the one-argument constructor leaves it null.
 */
package errors;

public class WrappedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -1319471492541702697L;
    public final Throwable cause;

    public WrappedRuntimeException(String message) {
        this(message, null);
    }

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
