package com.welvibex.nativesso;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads claims from an ID token payload by Base64URL-decoding its second dot-separated segment.
 * The signature is not checked here.
 */
public class IdTokenHelper {

    private static final String customAttributesKey = "custom_attributes";

    public static JSONObject decodeCustomAttributesFromIDToken(String idToken) throws JSONException {
        JSONObject idTokenJson = decodeIDToken(idToken);
        return idTokenJson.getJSONObject(customAttributesKey);
    }

    public static JSONObject decodeIDToken(String idToken) throws JSONException {
        String idTokenDecoded = "";
        // A null token yields parsing of "", which JSONObject will likely reject; a token
        // with no '.' throws ArrayIndexOutOfBoundsException instead of JSONException.
        if (idToken != null) {
            String[] array = idToken.split("\\.");
            // Decoded bytes become a String using the platform default charset.
            idTokenDecoded = new String(Base64.decode(array[1], Base64.URL_SAFE));
        }
        return new JSONObject(idTokenDecoded);
    }

    public static String getDisplayName(String idToken) throws JSONException {
        JSONObject jsonCustomAttributes = decodeCustomAttributesFromIDToken(idToken);
        return jsonCustomAttributes.getString("email");
    }

    /**
     * Whenever this method fails to find the federatedId, it will return null.
     */
    public static String getFederatedId(String idToken) throws JSONException {
        // Unlike decodeIDToken this has no null guard, so a null token throws
        // NullPointerException.
        String[] array = idToken.split("\\.");
        String idTokenDecoded = new String(Base64.decode(array[1], Base64.URL_SAFE));
        JSONObject idTokenJson = new JSONObject(idTokenDecoded);
        // If custom_attributes is missing, getJSONObject throws before any fallback runs, so the
        // null return only covers its branches below.
        JSONObject customAttributes = idTokenJson.getJSONObject(customAttributesKey);

        String federatedId;
        // Looks up lowercase key, then capitalised key inside custom_attributes, then the
        // capitalised key at top level; first match wins.
        if (customAttributes.has("federatedId")) {
            federatedId = customAttributes.getString("federatedId");
        } else if (customAttributes.has("FederatedId")) {
            federatedId = customAttributes.getString("FederatedId");
        } else if (idTokenJson.has("FederatedId")){
            federatedId = idTokenJson.getString("FederatedId");
        } else {
            federatedId = null;
        }

        return federatedId;

    }

    public static String getFirstNameFrom(String idToken) throws JSONException {
        JSONObject jsonCustomAttributes = decodeCustomAttributesFromIDToken(idToken);
        return jsonCustomAttributes.getString("firstName");
    }

    public static String getFullName(String idToken) throws JSONException {
        JSONObject jsonCustomAttributes = decodeCustomAttributesFromIDToken(idToken);
        // Throws if either name is missing rather than returning a partial name.
        return jsonCustomAttributes.getString("firstName") + " " + jsonCustomAttributes.getString("lastName");
    }
}
