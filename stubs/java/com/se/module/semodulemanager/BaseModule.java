// Stand-in for the SE module manager SDK (not served): base class of a module, holding its
// context, name, mode and state. A module is usable once activate() has set it ACTIVATED.
package com.se.module.semodulemanager;

import android.content.Context;

public abstract class BaseModule {
    private final Context context;
    private final ModuleName moduleName;
    private ModuleMode mode;
    private volatile ModuleState state = ModuleState.CREATED;

    protected BaseModule(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.moduleName = new ModuleName(name);
    }

    public abstract void activate();

    public Context getContext() {
        return context;
    }

    public ModuleName getModuleName() {
        return moduleName;
    }

    public ModuleMode getMode() {
        return mode;
    }

    public void setMode(ModuleMode mode) {
        this.mode = mode;
    }

    public ModuleState getState() {
        return state;
    }

    public void setState(ModuleState state) {
        this.state = state;
    }
}
