// Stand-in for the SE module manager SDK (not served): the built-in activation modes.
package com.se.module.semodulemanager;

public enum DefaultModuleMode implements ModuleMode {
    STANDARD
}
