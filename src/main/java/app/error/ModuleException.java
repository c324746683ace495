/*
 * Checked exception that tags a message with a module name, and whose getMessage returns a string
 * built once in the constructor.
 */
package app.error;

import kotlin.jvm.internal.Intrinsics;

public class ModuleException extends Exception {
    public final String formattedMessage;
    public final String moduleName;

    
    public ModuleException(String message, String moduleName, Throwable cause) {
        super(message, cause);
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        this.moduleName = moduleName;
        // For example, module "net" with message "timeout" and no cause gives "[net]
        // timeout\nCaused by [null]".
        this.formattedMessage = '[' + moduleName + "] " + message + "\nCaused by [" + (cause != null ? cause.getMessage() : null) + ']';
    }

    
    @Override 
    public String getMessage() {
        return this.formattedMessage;
    }
}
