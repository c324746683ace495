/*
 * Extends ModuleException with a file name and its own formattedMessage field, which hides the
 * parent's field. getMessage returns this one: for module "core", file "a.json" and message "bad",
 * it gives "[core] [ModuleInfo file :  a.json]  bad" followed by the cause line.
 */
package app.error;

import kotlin.jvm.internal.Intrinsics;

public class ModuleInfoException extends ModuleException {
    public final String formattedMessage;
    public String fileName;

    
    public ModuleInfoException(String message, String moduleName, String fileName, Throwable cause) {
        super(message, moduleName, cause);
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        this.fileName = fileName;
        this.formattedMessage = '[' + moduleName + "] [ModuleInfo file :  " + this.fileName + "]  " + message + "\nCaused by [" + (cause != null ? cause.getMessage() : null) + ']';
    }

    @Override
    public String getMessage() {
        return this.formattedMessage;
    }
}
