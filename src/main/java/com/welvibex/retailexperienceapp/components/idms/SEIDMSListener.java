/*
 * Callbacks an activity implements to hear the outcomes of credential lookup, login, the logged-in
 * check, SSO token receipt and token updates.
 */
package com.welvibex.retailexperienceapp.components.idms;

import com.welvibex.nativesso.SSOAuthStateToken;

import org.json.JSONObject;

public interface SEIDMSListener {
    void OnCredentialSuccess(JSONObject aJWCredentials);
    void OnCredentialFailure();
    void OnIDMSLoginSuccess();
    void OnIDMSLoginFailure();
    void isUserLoggedInForIDMS(boolean isLoggedIn);
    void OnSSOTokenRecieved(SSOAuthStateToken aToken);
    void onTokenUpdateFailure();
    void onTokenSucessfully();
}
