// Stand-in for the SE module manager SDK (not served): module logging, written to the Android log
// under the given tag, prefixed with the module name.
package com.se.module.semodulemanager;

import android.util.Log;

public final class ModuleLogger {
    public static final Companion Companion = new Companion();

    private ModuleLogger() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void debug(String tag, String message, BaseModule module) {
            Log.d(tag, prefix(module) + message);
        }

        public void info(String tag, String message, BaseModule module) {
            Log.i(tag, prefix(module) + message);
        }

        private static String prefix(BaseModule module) {
            return module == null ? "" : "[" + module.getModuleName().getName() + "] ";
        }
    }
}
