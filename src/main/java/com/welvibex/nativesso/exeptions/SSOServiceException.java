/*
 * Models single sign-on failures as one checked exception that carries a numeric type code and a
 * description. Callers build it through the static factories, each of which fixes the code to one
 * of the TYPE_ constants, or they copy the code from an AppAuth AuthorizationException.
 * GeneralExceptions holds one prebuilt instance for the unauthorised-user case.
 */
package com.welvibex.nativesso.exeptions;

import net.openid.appauth.AuthorizationException;

public class SSOServiceException extends Exception {

    public static final int TYPE_AUTODISCOVERY_ERROR = 1;
    public static final int TYPE_AUTH_ERROR = 2;
    public static final int TYPE_GENERAL_ERROR = 0;
    public static final int TYPE_BROWSER_NOT_FOUND = 3;

    /**
     * The constants here use 0 to 3, but fromException(AuthorizationException) stores whatever
     * code AppAuth supplied, so other values can appear.
     */
    public final int type;

    public final String errorDescription;

    public SSOServiceException(int type, String errorDescription, Throwable cause) {
        super(errorDescription, cause);
        this.type = type;
        this.errorDescription = errorDescription;
    }

    public static SSOServiceException authEx(String errorDescription) {
        return new SSOServiceException(TYPE_AUTH_ERROR, errorDescription, null);
    }

    public static SSOServiceException autodiscoveryEx(String errorDescription) {
        return new SSOServiceException(TYPE_AUTODISCOVERY_ERROR, errorDescription, null);
    }

    /**
     * The description is the wrapped exception's message, which may be null.
     */
    public static SSOServiceException fromException(Exception ex) {
        return new SSOServiceException(TYPE_GENERAL_ERROR, ex.getMessage(), ex);
    }

    /**
     * Copies the AppAuth type code and description unmapped, and the cause is left null.
     */
    public static SSOServiceException fromException(AuthorizationException ex) {
        return new SSOServiceException(ex.type, ex.errorDescription, null);
    }

    public static SSOServiceException generalEx(String errorDescription, Throwable cause) {
        return new SSOServiceException(TYPE_GENERAL_ERROR, errorDescription, cause);
    }

    public static SSOServiceException noBrowserEx(String message, Throwable e) {
       return new SSOServiceException(TYPE_BROWSER_NOT_FOUND, message, null);
    }

    @Override
    public String toString() {
        return "SSOServiceException{" +
                "type='" + type + '\'' +
                ", errorDescription=" + errorDescription +
                '}';
    }

    public static final class GeneralExceptions {
        /**
         * One instance is built when GeneralExceptions is first loaded and is shared by every use,
         * so its stack trace records that moment rather than the place where it is thrown.
         */
        public static final SSOServiceException USER_NOT_AUTHORIZED =
                generalEx("User is not authorized, or GET_ACCOUNT permission is not gained", null);
    }
}
