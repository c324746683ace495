package com.welvibex.nativesso;

/**
 * Gives the client credential registered for an environment: the one kept in CredentialStorage
 * when it belongs to that environment, else null.
 */
public final class CredentialFactory {

    private CredentialFactory() {
    }

    public static ClientCredential createCredential(int environment, boolean isChina) {
        CredentialStorage storage = CredentialStorage.getInstance();
        // The storage is null until CredentialStorage.init has run.
        if (storage == null || storage.getClientCredential() == null) {
            return null;
        }
        ClientCredential credential = storage.getClientCredential();
        // A credential stored for another environment gives null, just as no credential at all.
        return credential.getEnvironment() == environment ? credential : null;
    }
}
