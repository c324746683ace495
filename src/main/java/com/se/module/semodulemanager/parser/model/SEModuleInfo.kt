/*
 * Holds a module's metadata; the companion errorModuleInfo is a shared placeholder whose text
 * fields all read "error".
 */
package com.se.module.semodulemanager.parser.model

class SEModuleInfo(val name: String, val displayName: String, val version: SEVersion, val releaseDate: String,
                   val description: String, val contact: String, val bucket: String) {
    companion object {
        val errorModuleInfo = SEModuleInfo("error", "error", SEVersion(0, 0, 0, "", ""), "error", "error", "error", "error")
    }
}
