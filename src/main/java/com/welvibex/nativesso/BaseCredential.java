/*
 * Holds an OAuth client's registration: client id, redirect URL, application name, optional secret
 * and client authentication type. jsonSerialize writes these into a new JSONObject under the
 * FIELD_ keys, and jsonDeserialize reads them back through the full constructor. ClientCredential
 * extends both directions with its own keys, and the fields are assigned only in the constructor.
 */
package com.welvibex.nativesso;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import sso.NativeSsoModule;

public class BaseCredential {

    private static final  String TAG = "seidms_BaseCredential";

    private static final String FIELD_CLIENT_ID = "ClientId";
    private static final String FIELD_REDIRECT_URL = "RedirectUrl";
    private static final String FIELD_APPLICATION_NAME = "ApplicationName";
    private static final String FIELD_CLIENT_SECRET = "ClientSecret";
    /**
     * These key strings define the stored JSON format, so renaming one stops credentials
     * serialized earlier from loading.
     */
    private static final String FIELD_CLIENT_AUTHENTICATION = "ClientAuthenticationType";

    private String mClientId;
    private String mRedirectUrl;
    private String mApplicationName;
    private String mClientSecret;
    private String mClientAuthenticationType;

    public BaseCredential(String clientId, String redirectUrl, String applicationName, String clientSecret) {
        // Defaults the authentication type to client_secret_post when the caller does not name
        // one.
        this(clientId, redirectUrl, applicationName, clientSecret, "client_secret_post");
    }

    public BaseCredential(String clientId, String redirectUrl, String applicationName, String clientSecret,
                          String clientAuthenticationType) {
        mClientId = clientId;
        mRedirectUrl = redirectUrl;
        mApplicationName = applicationName;
        mClientSecret = clientSecret;
        mClientAuthenticationType = clientAuthenticationType;

        // Only the redirect URL is logged at construction; the secret is not.
        Logger.verbose(TAG, "mRedirectUrl: " + mRedirectUrl, NativeSsoModule.findInstance());
    }

    /**
     * ClientSecret is the only optional field; the other four must be present or getString throws
     * JSONException. A stored credential missing ClientAuthenticationType therefore fails to load
     * rather than falling back to the default.
     */
    public static BaseCredential jsonDeserialize(String credentialJson) throws JSONException {
        JSONObject json = new JSONObject(credentialJson);

        String clientId = null;
        String redirectUrl = null;
        String applicationName = null;
        String clientSecret = null;
        String clientAuthenticationType = null;

        clientId = json.getString(FIELD_CLIENT_ID);
        redirectUrl = json.getString(FIELD_REDIRECT_URL);
        applicationName = json.getString(FIELD_APPLICATION_NAME);
        // has() guards the secret because org.json's put removes the key when given a null value,
        // so a credential serialized without a secret carries no ClientSecret entry.
        if (json.has(FIELD_CLIENT_SECRET)) {
            clientSecret = json.getString(FIELD_CLIENT_SECRET);
        }
        clientAuthenticationType = json.getString(FIELD_CLIENT_AUTHENTICATION);

        return new BaseCredential(clientId, redirectUrl, applicationName,
                clientSecret, clientAuthenticationType);
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public String getClientAuthenticationType() {
        return mClientAuthenticationType;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getClientSecret() {
        return mClientSecret;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    /**
     * Builds a fresh JSONObject on each call, so the caller may add keys to it, as
     * ClientCredential.jsonSerialize does.
     */
    public JSONObject jsonSerialize() {
        JSONObject json = new JSONObject();

        try {
            json.put(FIELD_CLIENT_ID, mClientId);
            json.put(FIELD_REDIRECT_URL, mRedirectUrl);
            json.put(FIELD_APPLICATION_NAME, mApplicationName);
            // Written even when null, so deserialization must tolerate whatever JSONObject stores
            // for a null value.
            json.put(FIELD_CLIENT_SECRET, mClientSecret);
            json.put(FIELD_CLIENT_AUTHENTICATION, mClientAuthenticationType);
        } catch (JSONException e) {
            // A JSONException from put is rethrown as an unchecked IllegalStateException, so
            // jsonSerialize declares no checked exception.
            throw new IllegalStateException("Unable to serialize client credential", e);
        }

        return json;
    }
}
