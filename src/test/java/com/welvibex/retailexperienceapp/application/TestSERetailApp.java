package com.welvibex.retailexperienceapp.application;

/**
 * The app under Robolectric, which runs a class named Test + the manifest's application class
 * where one exists: SERetailApp, with Retrofit set up as on a device before any test's first
 * request, whichever test class comes first.
 */
public class TestSERetailApp extends SERetailApp {
    static {
        // Retrofit answers on the main thread only where it sees the Android VM, as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading the class runs its static setup now, while the name reads Dalvik. The
            // platform it picks is then kept for the whole run.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // The real name comes back even if loading fails, so the rest of the run sees the
            // JVM's own name.
            System.setProperty("java.vm.name", vm);
        }
    }
}
