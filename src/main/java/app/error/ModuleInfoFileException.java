package app.error;

import fj.k_2;

/**
 * Module info error about the file itself; the cause may be null.
 */
public final class ModuleInfoFileException extends ModuleInfoException {
    public ModuleInfoFileException(String message, String moduleName, String fileName, Throwable cause) {
        super(message, moduleName, fileName, cause);
        k_2.g(message, "message");
        k_2.g(moduleName, "moduleName");
        k_2.g(fileName, "fileName");
    }
}
