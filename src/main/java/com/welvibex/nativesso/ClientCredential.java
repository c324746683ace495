/*
 * Extends BaseCredential with an autodiscovery URL and an integer environment id, and adds both to
 * the JSON round trip. jsonDeserialize lets BaseCredential parse the shared fields, then parses
 * the same text again for the two extra keys. It rebuilds through the seven-argument constructor,
 * and both constructors log the autodiscovery URL, application name and environment.
 */
package com.welvibex.nativesso;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import sso.NativeSsoModule;

public class ClientCredential extends BaseCredential {

    private static final String FIELD_AUTODISCOVERY_URL = "AutodiscoveryUrl";
    private static final String FIELD_ENVIRONMENT = "Environment";

    /**
     * An instance field, yet it is already set when the constructors call logVerboseInformation,
     * because field initializers run right after the superclass constructor returns.
     */
    private String TAG = "seidms_ClientCredential";

    private String mAutodiscoveryUrl;
    private int mEnvironment;

    public ClientCredential(String clientId, String redirectUrl, String autodiscoveryUrl,
            String applicationName, String clientSecret, int environment) {
        // Uses the five-argument super call, so the authentication type becomes
        // client_secret_post.
        super(clientId, redirectUrl, applicationName, clientSecret);
        mAutodiscoveryUrl = autodiscoveryUrl;
        mEnvironment = environment;
        logVerboseInformation();
    }

    public ClientCredential(String clientId, String redirectUrl, String autodiscoveryUrl,
                            String applicationName, String clientSecret, int environment,
                            String clientAuthenticationType) {
        super(clientId, redirectUrl, applicationName, clientSecret, clientAuthenticationType);
        mAutodiscoveryUrl = autodiscoveryUrl;
        mEnvironment = environment;
        logVerboseInformation();

        Logger.verbose(TAG, "clientAuthenticationType: " + clientAuthenticationType, NativeSsoModule.findInstance());
    }

    /**
     * Parses the same string twice: once for the base fields and once for the subclass fields.
     * Both Environment and AutodiscoveryUrl are required here; a missing one throws JSONException.
     */
    public static ClientCredential jsonDeserialize(String credentialJson) throws JSONException {
        BaseCredential baseCredential = BaseCredential.jsonDeserialize(credentialJson);

        JSONObject json = new JSONObject(credentialJson);

        String autodiscoveryUrl = null;
        int environment = 0;


        autodiscoveryUrl = json.getString(FIELD_AUTODISCOVERY_URL);
        // getInt also accepts a number stored as a string and truncates a double; a missing or
        // non-numeric value throws JSONException.
        environment = json.getInt(FIELD_ENVIRONMENT);

        // The seven-argument constructor keeps the deserialized ClientAuthenticationType instead
        // of resetting it to the default.
        return new ClientCredential(baseCredential.getClientId(), baseCredential.getRedirectUrl(),
                autodiscoveryUrl, baseCredential.getApplicationName(), baseCredential.getClientSecret(),
                environment, baseCredential.getClientAuthenticationType());
    }

    private void logVerboseInformation() {
        Logger.verbose(TAG, "autodiscoveryUrl: " + getAutodiscoveryUrl(), NativeSsoModule.findInstance());
        Logger.verbose(TAG, "applicationName: " + getApplicationName(), NativeSsoModule.findInstance());
        Logger.verbose(TAG, "environment: " + getEnvironment(), NativeSsoModule.findInstance());
    }

    public String getAutodiscoveryUrl() {
        return mAutodiscoveryUrl;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    @Override
    public JSONObject jsonSerialize() {
        // Starts from the base JSON, so the five base keys and the two keys below end up in one
        // object that this class's jsonDeserialize can read back.
        JSONObject json = super.jsonSerialize();
        try {
            json.put(FIELD_AUTODISCOVERY_URL, mAutodiscoveryUrl);
            json.put(FIELD_ENVIRONMENT, mEnvironment);
        } catch (JSONException e) {
            throw new IllegalStateException("Unable to serialize client credential", e);
        }

        return json;
    }
}
