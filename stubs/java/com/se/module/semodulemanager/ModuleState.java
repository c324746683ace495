// Stand-in for the SE module manager SDK (not served): the states a module goes through.
package com.se.module.semodulemanager;

public enum ModuleState {
    CREATED,
    ACTIVATED,
    DEACTIVATED
}
