// Stand-in for the SE module manager SDK (not served): settings of the token refresh task.
package com.se.module.semodulemanager;

public class TokenConfig {
    public TokenConfig() {
    }
}
