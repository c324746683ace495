package com.welvibex.retailexperienceapp.components.rewards.malaysia;

/**
 * Result of the BonusLink login / coupon redemption dialog. Success gets the response JSON as a
 * string; failure gets the error body JSON, or an empty string.
 */
public interface SEBonusLinkLoginListener {
    void onBounsLinkLoginSuccess(String response);

    /**
     * errorResponse may be empty, so implementers must not assume it parses as JSON.
     */
    void onBounsLinkLoginFailure(String errorResponse);
}
