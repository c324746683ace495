/*
 * Keeps auth tokens keyed by client id in a LinkedHashMap, so the "first stored" getters return
 * the earliest added entry. Adding a token for an existing client id replaces it but keeps its
 * original position. The storage converts to and from a JSON object string, and getTokensMap hands
 * out the live map, so changes made through it change this storage.
 */
package com.welvibex.nativesso;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TokenStorage {

    private Map<String, String> mTokensMap = new LinkedHashMap<>();

    public TokenStorage() {
    }

    private TokenStorage(Map<String, String> tokens) {
        mTokensMap = tokens;
    }

    public void addToken(String clientId, String authToken) {
        mTokensMap.put(clientId, authToken);
    }

    /**
     * Throws NoSuchElementException when nothing is stored, so callers must check the map is
     * non-empty first.
     */
    public String getFirstStoredAccessToken() {
        return mTokensMap.entrySet().iterator().next().getValue();
    }

    /**
     * Returns the first key, the client id the first token was added under.
     */
    public String getFirstStoredClientId() {
        return mTokensMap.entrySet().iterator().next().getKey();
    }

    /**
     * Returns the internal map itself, not a copy.
     */
    public Map<String, String> getTokensMap() {
        return mTokensMap;
    }

    public JSONObject jsonSerialize() {
        JSONObject jsonObject = new JSONObject();
        for (String clientId :
                mTokensMap.keySet()) {
            try {
                // A JSONException here is treated as impossible for string keys and values, and is
                // rethrown unchecked.
                jsonObject.put(clientId, mTokensMap.get(clientId));
            } catch (JSONException e) {
                throw new IllegalStateException("JSONException thrown in violation of contract", e);
            }
        }
        return jsonObject;
    }

    public String jsonSerializeString() {
        return jsonSerialize().toString();
    }

    /**
     * Removing an unknown client id leaves the map unchanged.
     */
    public void removeToken(String clientId) {
        mTokensMap.remove(clientId);
    }

    @Override
    public String toString() {
        return "TokenStorage{" +
                "TokensMap=" + mTokensMap +
                '}';
    }

    /**
     * A null string gives an empty storage instead of an error, while malformed JSON throws
     * JSONException from the JSONObject constructor.
     */
    public static TokenStorage jsonDeserialize(String jsonData) throws JSONException {
        if (jsonData == null) {
            return new TokenStorage();
        }
        JSONObject jsonObject = new JSONObject(jsonData);
        Map<String, String> tokens = new LinkedHashMap<>();

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = jsonObject.get(key);
                // Non-string values make the cast throw ClassCastException, which is not caught.
                // Keys whose lookup throws JSONException are skipped.
                tokens.put(key, (String) value);
            } catch (JSONException e) {
                new StringBuilder().append("Failed to get value for ").append(key).append(" from JSONObject.").append(Arrays.toString(e.getStackTrace()));
            }
        }

        // The private constructor adopts the filled map directly.
        return new TokenStorage(tokens);
    }
}
