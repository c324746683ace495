/*
 * An IOException that carries only a message; its getCause() always returns null.
 */
package errors;

public class SimpleIOException extends WrappedIOException {

    private static final long serialVersionUID = 2180764250839096628L;

    public SimpleIOException(String message) {
        super(message);
    }
}
