package logging;

import android.util.Log;

import com.se.module.semodulemanager.BaseModule;

/**
 * Log of the SSO module: each line goes to the Android log under the caller's tag, prefixed with
 * the name of the module that wrote it (none when the module is not created yet).
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message, BaseModule module) {
        // log writes at debug level and verbose at verbose level, so log filters can tell them
        // apart.
        Log.d(tag, prefix(module) + message);
    }

    public static void verbose(String tag, String message, BaseModule module) {
        Log.v(tag, prefix(module) + message);
    }

    private static String prefix(BaseModule module) {
        // A null module gives no prefix; a module named X gives "[X] message".
        return module == null ? "" : "[" + module.getModuleName().getName() + "] ";
    }
}
