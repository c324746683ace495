// Stand-in for the SE module manager SDK (not served): creates the tasks modules register.
package com.se.module.semodulemanager;

public final class TaskFactory {
    public static final Companion Companion = new Companion();

    private TaskFactory() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Task createTask(String id, TokenConfig config) {
            return new Task(id, config);
        }
    }
}
