/*
 * Subclass with the same message format as its parent; unlike ModuleInfoCauseException, it accepts
 * a null cause, which prints as Caused by [null].
 */
package app.error;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleInfoFileException extends ModuleInfoException {
    public ModuleInfoFileException(String message, String moduleName, String fileName, Throwable cause) {
        super(message, moduleName, fileName, cause);
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
    }
}
