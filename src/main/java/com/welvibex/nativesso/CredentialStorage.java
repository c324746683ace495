package com.welvibex.nativesso;

/**
 * Keeps the client credential the SSO facade was last built with, so that the redirect receiver
 * can tell this client's redirect URI from the others.
 */
public final class CredentialStorage {

    private static CredentialStorage instance;

    /**
     * Final: a different credential needs a new init, which replaces the whole instance.
     */
    private final ClientCredential clientCredential;

    private CredentialStorage(ClientCredential clientCredential) {
        this.clientCredential = clientCredential;
    }

    /**
     * Each call replaces the instance, so the last credential wins.
     */
    public static synchronized void init(ClientCredential clientCredential) {
        instance = new CredentialStorage(clientCredential);
    }

    /**
     * Null until init has run.
     */
    public static synchronized CredentialStorage getInstance() {
        return instance;
    }

    public ClientCredential getClientCredential() {
        return clientCredential;
    }
}
