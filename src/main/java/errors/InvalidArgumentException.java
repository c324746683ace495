/*
 * An unchecked argument error that carries only a message; callers can catch it as
 * IllegalArgumentException.
 */
package errors;

public class InvalidArgumentException extends IllegalArgumentException {
    private static final long serialVersionUID = -643024246596031671L;

    public InvalidArgumentException(String message) {
        super(message);
    }
}
