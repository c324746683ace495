/*
 * Four no-argument callbacks, one each for invite, profile, learning video and invoice clicks.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

public interface LevelClickListener {
    void onClickOfInvite();
    void onClickOfProfile();
    void onClickOfLearningVideo();
    void onClickOfInvoice();
}
