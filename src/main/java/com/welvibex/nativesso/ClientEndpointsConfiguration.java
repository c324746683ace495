/*
 * Holds the endpoints resolved by autodiscovery, along with the China flag and an environment id.
 * Besides the getters, it builds page URLs by appending fixed identity paths and an app query to
 * the authority, and it round-trips through JSON under the FIELD_ keys.
 * emptyEndpointsConfiguration returns null, so an empty configuration is represented by null.
 */
package com.welvibex.nativesso;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientEndpointsConfiguration {


    private static final String FIELD_USER_INFO = "UserInfoEndpoint";
    private static final String FIELD_TOKEN = "TokenEndpoint";
    private static final String FIELD_REVOKE = "RevokeEndpoint";
    private static final String FIELD_AUTHORIZATION = "AuthorizationEndpoint";
    private static final String FIELD_AUTHORIZATION_FOR_APP = "AuthorizationEndpointForApp";
    private static final String FIELD_AUTHORITY = "Authority";
    private static final String FIELD_IS_CHINA = "IsChina";
    private static final String FIELD_ENVIRONMENT = "Environment";

    /**
     * Marker in the per-app authorization template; AutoDiscoveryHelper inserts it into the global
     * template, and getAuthorizationEndpointForApp replaces it with the app name.
     */
    public static final String PLACEHOLDER_APP_NAME = "@appname@";

    private String mAuthority;
    private final String mAuthorizationEndpoint;
    private String mAuthorizationEndpointForApp;
    private String mRevokeEndpoint;
    private String mTokenEndpoint;
    private String mUserInfoEndpoint;
    private boolean mIsChina;
    private int mEnvironment;

    public ClientEndpointsConfiguration(String authority, String discoveryAuthorizationEndpoint, String authorizationEndpointForApp,
                                        String revokeEndpoint, String tokenEndpoint, String userInfoEndpoint,
                                        boolean isChina, int environment) {

        mAuthority = authority;
        mAuthorizationEndpoint = discoveryAuthorizationEndpoint;
        mAuthorizationEndpointForApp = authorizationEndpointForApp;
        mRevokeEndpoint = revokeEndpoint;
        mTokenEndpoint = tokenEndpoint;
        mUserInfoEndpoint = userInfoEndpoint;
        mIsChina = isChina;
        mEnvironment = environment;
    }

    /**
     * Returns null rather than an object, so a caller receiving this value must treat null as
     * meaning no configuration.
     */
    public static ClientEndpointsConfiguration emptyEndpointsConfiguration() {
        return null;
    }

    public static ClientEndpointsConfiguration jsonDeserialize(String endpointsJson) throws JSONException {
        // Rejects null or empty input up front with a JSONException rather than letting the parser
        // fail.
        if (endpointsJson == null || endpointsJson.isEmpty()) {
            throw new JSONException("Endpoint json is empty");
        }

        JSONObject json = new JSONObject(endpointsJson);

        // Every key except Environment is required, and getString or getBoolean throws
        // JSONException when one is absent. getBoolean also accepts the strings "true" and
        // "false".
        String userInfoEndpoint = json.getString(FIELD_USER_INFO);
        String tokenEndpoint = json.getString(FIELD_TOKEN);
        String revokeEndpoint = json.getString(FIELD_REVOKE);
        String authorizationEndpoint = json.getString(FIELD_AUTHORIZATION);
        String authorizationEndpointForApp = json.getString(FIELD_AUTHORIZATION_FOR_APP);

        String authority = json.getString(FIELD_AUTHORITY);
        boolean isChina = json.getBoolean(FIELD_IS_CHINA);

        // A configuration stored without an Environment key loads with environment 0, while
        // jsonSerialize always writes the key.
        int environment = 0;
        // The environment field is optional
        if (json.has(FIELD_ENVIRONMENT)) {
            environment = json.getInt(FIELD_ENVIRONMENT);
        }

        return new ClientEndpointsConfiguration(authority,
                authorizationEndpoint,
                authorizationEndpointForApp,
                revokeEndpoint,
                tokenEndpoint,
                userInfoEndpoint,
                isChina,
                environment);
    }

    public String getAuthority() {
        return mAuthority;
    }

    public String getAuthorizationEndpoint() {
        return mAuthorizationEndpoint;
    }

    public String getAuthorizationEndpointForApp(String appName) {
        // Replaces every occurrence of the placeholder. For example,
        // H/identity/services/apexrest/App/@appname@/services/oauth2/authorize with app name
        // "demo" gives H/identity/services/apexrest/App/demo/services/oauth2/authorize. A China
        // endpoint has no placeholder and is returned unchanged.
        if (mAuthorizationEndpointForApp.contains(PLACEHOLDER_APP_NAME)) {
            return mAuthorizationEndpointForApp.replace(PLACEHOLDER_APP_NAME, appName);
        } else {
            return mAuthorizationEndpointForApp;
        }
    }

    @Deprecated
    public String getChangeIdentityUrl(String scope) {
        return mAuthority + "/identity/changeemailmobile?app=" + scope;
    }

    @Deprecated
    public String getChangePasswordUrl(String scope) {
        return mAuthority + "/identity/idmspasswordupdate?app=" + scope;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    /**
     * Built by plain concatenation: redirectUrl and appName are appended as given after the
     * authority and the logout path.
     */
    public String getLogoutUrl(String redirectUrl, String appName) {
        return mAuthority + "/identity/VFP_IDMS_IDPSloInit?post_logout_redirect_uri=" + redirectUrl + "&app=" + appName;
    }

    public String getRevokeEndpoint() {
        return mRevokeEndpoint;
    }

    public String getTokenEndpoint() {
        return mTokenEndpoint;
    }

    public String getUserInfoEndpoint() {
        return mUserInfoEndpoint;
    }

    /**
     * Like the other page URLs, this appends a fixed path and the app query to the authority
     * captured at discovery.
     */
    public String getUserProfileCompletionUrl(String appName) {
        return mAuthority + "/identity/profilevalidationwork?app=" + appName;
    }

    public String getUserProfileUrl(String appName) {
        return mAuthority + "/identity/UserProfile?app=" + appName;
    }

    public boolean isChina() {
        return mIsChina;
    }

    /**
     * Writes all eight fields under the same keys that jsonDeserialize reads, including
     * Environment, which the reader treats as optional.
     */
    public JSONObject jsonSerialize() {
        JSONObject json = new JSONObject();

        try {
            json.put(FIELD_USER_INFO, mUserInfoEndpoint);
            json.put(FIELD_TOKEN, mTokenEndpoint);
            json.put(FIELD_REVOKE, mRevokeEndpoint);
            json.put(FIELD_AUTHORIZATION, mAuthorizationEndpoint);
            json.put(FIELD_AUTHORIZATION_FOR_APP, mAuthorizationEndpointForApp);
            json.put(FIELD_AUTHORITY, mAuthority);
            json.put(FIELD_IS_CHINA, mIsChina);
            json.put(FIELD_ENVIRONMENT, mEnvironment);
        } catch (JSONException e) {
            throw new IllegalStateException("Unable to serialize authorization request", e);
        }
        return json;
    }
}
