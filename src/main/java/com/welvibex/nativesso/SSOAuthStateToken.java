/*
 * Carries either the three token strings of a successful result or an SSOServiceException; the
 * exception constructors leave all tokens null. isSuccess is just the absence of an exception, and
 * each token getter returns null when it is false. Being Serializable lets it travel in a Bundle
 * under NativeSSO.ARG_AUTH_STATE, and fromExtras turns a null Bundle or a missing entry into a
 * failure token instead of null.
 */
package com.welvibex.nativesso;

import android.os.Bundle;

import com.welvibex.nativesso.exeptions.SSOServiceException;

import java.io.Serializable;

public class SSOAuthStateToken implements Serializable {

    private String accessToken = null;
    private String idToken = null;
    private String refreshToken = null;
    private SSOServiceException exception = null;

    public SSOAuthStateToken(String accessToken, String idToken, String refreshToken) {
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.exception = null;
    }

    public SSOAuthStateToken(SSOServiceException exception) {
        this.exception = exception;
    }

    public SSOAuthStateToken(Exception exception) {
        this.exception = SSOServiceException.fromException(exception);
    }

    public String getAccessToken() {
        if (!isSuccess())
            return null;

        return accessToken;
    }

    public String getIdToken() {
        if (!isSuccess())
            return null;

        return idToken;
    }

    public String getRefreshToken() {
        if (!isSuccess())
            return null;

        return refreshToken;
    }

    public SSOServiceException getException() {
        return exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    @Override
    public String toString() {
        // Shows the access token and the exception but leaves out the id and refresh tokens.
        return "SSOAuthStateToken{" +
                "accessToken='" + accessToken + '\'' +
                ", exception=" + exception +
                '}';
    }

    public static SSOAuthStateToken fromExtras(Bundle extras) {
        SSOAuthStateToken authToken;

        if (extras != null) {
            // A value of another Serializable type under the key makes this cast throw
            // ClassCastException; only a missing entry becomes a failure token.
            authToken = (SSOAuthStateToken) extras.getSerializable(NativeSSO.ARG_AUTH_STATE);
            if (authToken == null) {
                authToken = new SSOAuthStateToken(
                        SSOServiceException.generalEx(
                                "Bundle contains malformed SSOAuthStateToken", null));
            }

        } else {
            authToken = new SSOAuthStateToken(
                    SSOServiceException.generalEx(
                            "Bundle is null", null));
        }

        return authToken;
    }
}
