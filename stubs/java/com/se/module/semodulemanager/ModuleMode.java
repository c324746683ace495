// Stand-in for the SE module manager SDK (not served): the mode a module is activated in.
package com.se.module.semodulemanager;

public interface ModuleMode {
}
