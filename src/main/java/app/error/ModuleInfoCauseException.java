/*
 * Variant of ModuleInfoException that also rejects a null cause, so its message is always built
 * from an actual cause.
 */
package app.error;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleInfoCauseException extends ModuleInfoException {
    public ModuleInfoCauseException(String message, String moduleName, String fileName, Throwable cause) {
        super(message, moduleName, fileName, cause);
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(cause, "cause");
    }
}
