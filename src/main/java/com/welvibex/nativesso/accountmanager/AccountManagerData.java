package com.welvibex.nativesso.accountmanager;

/**
 * What the account manager holds for one client: its serialized auth state, the endpoints, the
 * client id the data is stored under and the client credentials (JSON), any of them may be null.
 */
public class AccountManagerData {

    public final String authState;
    public final String clientEndpoints;
    public final String clientID;
    public final String baseCredentialsJson;

    public AccountManagerData(String authState, String clientEndpoints, String clientID, String baseCredentialsJson) {
        this.authState = authState;
        this.clientEndpoints = clientEndpoints;
        this.clientID = clientID;
        this.baseCredentialsJson = baseCredentialsJson;
    }
}
