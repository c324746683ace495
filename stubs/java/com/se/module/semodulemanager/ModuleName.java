// Stand-in for the SE module manager SDK (not served): the name a module registers under.
package com.se.module.semodulemanager;

public final class ModuleName {
    private final String name;

    public ModuleName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
