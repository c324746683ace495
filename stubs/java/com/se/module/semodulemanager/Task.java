// Stand-in for the SE module manager SDK (not served): a task a module registers with the
// module manager, known by its id.
package com.se.module.semodulemanager;

public class Task {
    private final String id;
    private final TokenConfig config;

    public Task(String id, TokenConfig config) {
        this.id = id;
        this.config = config;
    }

    public String getId() {
        return id;
    }

    public TokenConfig getConfig() {
        return config;
    }
}
