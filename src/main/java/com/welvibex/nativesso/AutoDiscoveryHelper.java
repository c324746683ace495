/*
 * Fetches an OpenID discovery document and turns it into a ClientEndpointsConfiguration that is
 * handed to an EndpointsCallback. performAutoDiscovery starts the fetch, and its callback passes
 * the parsed configuration to generateClientConfiguration. That method takes the
 * scheme-and-authority host from the authorization endpoint and sets the China flag from the
 * advertised scopes. It then asks the three private helpers for the user-info, revoke and per-app
 * authorization endpoints. Each helper prefers what the document supplies and otherwise appends a
 * fixed path, chosen by the China flag, to the host; no state is kept between calls.
 */
package com.welvibex.nativesso;

import android.net.Uri;

import com.welvibex.nativesso.exeptions.SSOServiceException;
import com.welvibex.nativesso.lollipopconnection.TLSConnectionBuilder;

import org.json.JSONException;

import logging.Logger;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.AuthorizationServiceDiscovery;

import sso.NativeSsoModule;

public class AutoDiscoveryHelper {

    /**
     * Scope name looked up in scopes_supported; when it is absent, or the list itself is missing,
     * the configuration is treated as China.
     */
    public static final String CHATTER_API = "chatter_api";
    private static final String TAG = "AutoDiscoveryHelper";
    private static final String REVOCATION_ENDPOINT_KEY = "revocation_endpoint";
    private static final String CHINA_REVOKE_ENDPOINT_SUFFIX = "/accessmanager/oauth2/se/revoke";
    private static final String GLOBAL_REVOKE_ENDPOINT_SUFFIX = "/identity/services/oauth2/revoke";
    private static final String GLOBAL_USER_INFO_ENDPOINT_SUFFIX = "/identity/services/oauth2/userinfo";
    private static final String CHINA_USER_INFO_ENDPOINT_SUFFIX = "/accessmanager/oauth2/se/userinfo";
    private static final String GLOBAL_AUTHORIZATION_ENDPOINT_PART = "/identity/services/apexrest/App/";
    private static final String GLOBAL_AUTHORIZATION_ENDPOINT_SUFFIX = "/services/oauth2/authorize";

    /**
     * Receives either a configuration with a null error, or null with an error, because
     * emptyEndpointsConfiguration returns null on every failure path in performAutoDiscovery.
     */
    public interface EndpointsCallback {
        void onEndpointsReceived(ClientEndpointsConfiguration clientEndpoints, SSOServiceException e);
    }

    private static String getAuthorizationEndpointForApp(Uri discoveryAuthorizationEndpoint, String authorityHost, Boolean isChina) {
        String discoveryAuthorizationEndpointStr = discoveryAuthorizationEndpoint.toString();

        return !isChina ?
                authorityHost + GLOBAL_AUTHORIZATION_ENDPOINT_PART +
                        ClientEndpointsConfiguration.PLACEHOLDER_APP_NAME + GLOBAL_AUTHORIZATION_ENDPOINT_SUFFIX
                : discoveryAuthorizationEndpointStr;
    }

    private static String getRevokeEndpoint(AuthorizationServiceDiscovery discoveryDoc, String authorityHost, Boolean isChina) {
        String revokeEndpoint = null;
        if (discoveryDoc != null) {
            try {
                // getString throws JSONException when revocation_endpoint is absent; the exception
                // is swallowed so revokeEndpoint stays null and the fallback below applies.
                revokeEndpoint = discoveryDoc.docJson.getString(REVOCATION_ENDPOINT_KEY);
            } catch (JSONException e) {
                // Nothing to do
            }
        }
        // Reached with no document or no revocation_endpoint. Host H gives
        // H/accessmanager/oauth2/se/revoke in China and H/identity/services/oauth2/revoke
        // otherwise.
        if (revokeEndpoint == null) {
            // Assign a default endpoint for revoke
            revokeEndpoint =  isChina ?
                    authorityHost + CHINA_REVOKE_ENDPOINT_SUFFIX :
                    authorityHost + GLOBAL_REVOKE_ENDPOINT_SUFFIX;
        }
        return revokeEndpoint;
    }

    private static String getUserInfoEndpoint(AuthorizationServiceDiscovery discoveryDoc, String authorityHost, Boolean isChina) {
        String userInfoEndpoint = null;

        // Uses the document's userinfo endpoint when one is advertised; otherwise, as with revoke,
        // it appends a China or global path to the host.
        if (discoveryDoc != null && discoveryDoc.getUserinfoEndpoint() != null) {
            userInfoEndpoint = discoveryDoc.getUserinfoEndpoint().toString();
        } else {
            // Assign a default endpoint for user info
            userInfoEndpoint = isChina ?
                    authorityHost + CHINA_USER_INFO_ENDPOINT_SUFFIX :
                    authorityHost + GLOBAL_USER_INFO_ENDPOINT_SUFFIX;
        }

        return userInfoEndpoint;
    }

    public static ClientEndpointsConfiguration generateClientConfiguration(AuthorizationServiceConfiguration config,
                                                                           int environment) {
        ClientEndpointsConfiguration clientEndpoints = ClientEndpointsConfiguration.emptyEndpointsConfiguration();

        if (config != null) {
            String discoveryTokenEndpoint = config.tokenEndpoint.toString();
            Uri discoveryAuthorizationEndpoint = config.authorizationEndpoint;
            String authorityHost = discoveryAuthorizationEndpoint.getScheme() + "://" + discoveryAuthorizationEndpoint.getAuthority();
            AuthorizationServiceDiscovery discoveryDoc = config.discoveryDoc;

            if (discoveryDoc != null) {
                // China is assumed whenever scopes_supported is missing or lacks chatter_api, so a
                // document that omits the scope list takes the China paths.
                boolean isChina = discoveryDoc.getScopesSupported() == null
                        || !discoveryDoc.getScopesSupported().contains(CHATTER_API);
                String userInfoEndpoint = getUserInfoEndpoint(discoveryDoc, authorityHost, isChina);
                String revokeEndpoint = getRevokeEndpoint(discoveryDoc, authorityHost, isChina);
                // The token endpoint comes straight from the configuration and has no fallback
                // path.
                String tokenEndpoint = discoveryTokenEndpoint;
                String authorizationEndpointForApp = getAuthorizationEndpointForApp(discoveryAuthorizationEndpoint,
                        authorityHost, isChina);

                Logger.verbose(TAG, "authorityHost: " + authorityHost, NativeSsoModule.findInstance());
                Logger.verbose(TAG, "discoveryAuthorizationEndpoint: " + discoveryAuthorizationEndpoint.toString(), NativeSsoModule.findInstance());
                Logger.verbose(TAG, "authorizationEndpointForApp: " + authorizationEndpointForApp, NativeSsoModule.findInstance());
                Logger.verbose(TAG, "revokeEndpoint: " + revokeEndpoint, NativeSsoModule.findInstance());
                Logger.verbose(TAG, "tokenEndpoint: " + tokenEndpoint, NativeSsoModule.findInstance());
                Logger.verbose(TAG, "isChina: " + isChina, NativeSsoModule.findInstance());
                Logger.verbose(TAG, "userInfoEndpoint: " + userInfoEndpoint, NativeSsoModule.findInstance());

                // Built only when both config and its discovery document are present; otherwise
                // the null from emptyEndpointsConfiguration is returned.
                clientEndpoints = new ClientEndpointsConfiguration(authorityHost,
                        discoveryAuthorizationEndpoint.toString(),
                        authorizationEndpointForApp,
                        revokeEndpoint,
                        tokenEndpoint,
                        userInfoEndpoint,
                        isChina,
                        environment);
            }
        }
        return clientEndpoints;
    }

    /**
     * Perform auto-discovery.
     *
     * @param autoDiscoveryUri The autodiscovery URI
     * @param environment      The environment id.
     * @param endpointsCall    Callback with a client configuration and an error object if any.
     */
    public static void performAutoDiscovery(Uri autoDiscoveryUri,
                                            final int environment,
                                            final EndpointsCallback endpointsCall) {
        // fetchFromUrl downloads and parses the document through the given TLSConnectionBuilder,
        // then calls back with either a configuration or an AuthorizationException.
        AuthorizationServiceConfiguration.fetchFromUrl(autoDiscoveryUri, new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
            @Override
            public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration config, AuthorizationException ex) {
                // The exception is checked first, then a missing configuration or discovery
                // document. Because of this order, generateClientConfiguration is only reached
                // with a document present and so returns a non-null configuration. The exception's
                // errorDescription is passed through as given, even when null.
                if (ex != null) {
                    endpointsCall.onEndpointsReceived(ClientEndpointsConfiguration.emptyEndpointsConfiguration(),
                            SSOServiceException.autodiscoveryEx(ex.errorDescription));
                } else if (config == null || config.discoveryDoc == null) {
                    endpointsCall.onEndpointsReceived(ClientEndpointsConfiguration.emptyEndpointsConfiguration(),
                            SSOServiceException.autodiscoveryEx(null));
                } else {
                    endpointsCall.onEndpointsReceived(generateClientConfiguration(config,
                            environment), null);
                }
            }
        }, new TLSConnectionBuilder());
    }
}
