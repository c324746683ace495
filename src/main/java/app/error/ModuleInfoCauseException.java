package app.error;

import fj.k_2;

/**
 * Module info error that always carries a cause.
 */
public final class ModuleInfoCauseException extends ModuleInfoException {
    public ModuleInfoCauseException(String message, String moduleName, String fileName, Throwable cause) {
        super(message, moduleName, fileName, cause);
        k_2.g(message, "message");
        k_2.g(moduleName, "moduleName");
        k_2.g(fileName, "fileName");
        // Requires a non-null cause, unlike its sibling.
        k_2.g(cause, "cause");
    }
}
