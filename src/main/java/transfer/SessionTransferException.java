package transfer;

import app.error.ModuleException;

/**
 * Thrown when a session transfer URL cannot be built from the given arguments.
 */
public class SessionTransferException extends ModuleException {

    /**
     * moduleName goes to ModuleException together with the message and cause.
     */
    public SessionTransferException(String message, String moduleName, Throwable cause) {
        super(message, moduleName, cause);
    }
}
