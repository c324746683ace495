package com.welvibex.retailexperienceapp.components.rewards.malaysia;

/**
 * Result of the BonusLink card number check in SEEnterBounsLinkDialog. Success gets the response
 * JSON (cardNumberValid, cardExist, availableBonusPoints, bonuslink...) as a string; failure gets
 * the error body JSON, or an empty string.
 */
public interface SEBonusLinkNumberListener {
    void onBounsLinkNumberSuccess(String successResponse);

    /**
     * Empty on a network failure or an unreadable body, so the error must be parsed defensively.
     */
    void onBounsLinkNumberFailure(String errorResponse);
}
