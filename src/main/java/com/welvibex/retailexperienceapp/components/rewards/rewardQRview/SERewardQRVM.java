package com.welvibex.retailexperienceapp.components.rewards.rewardQRview;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

/**
 * Holds five observable visibility flags that the activity's data-bound layout reads, starting in
 * the QR state: the QR code and bottom label are shown, and the scanned-success section, OK button
 * and e-code are hidden. The activity changes them through the getters, each of which returns the
 * shared ObservableBoolean, whose set() updates the bound views. The fields are final, so the
 * binding never loses its reference, and because they live in a ViewModel they survive
 * configuration changes.
 */
public final class SERewardQRVM extends ViewModel {
    private final ObservableBoolean scannedSuccessfulVisibility = new ObservableBoolean(false);
    private final ObservableBoolean qrCodeVisibility = new ObservableBoolean(true);
    private final ObservableBoolean clBottomLabelVisibility = new ObservableBoolean(true);
    private final ObservableBoolean okButtonVisibility = new ObservableBoolean(false);
    private final ObservableBoolean eCodeVisibility = new ObservableBoolean(false);

    public final ObservableBoolean getClBottomLabelVisibility() {
        return this.clBottomLabelVisibility;
    }

    public final ObservableBoolean getECodeVisibility() {
        return this.eCodeVisibility;
    }

    public final ObservableBoolean getOkButtonVisibility() {
        return this.okButtonVisibility;
    }

    public final ObservableBoolean getQrCodeVisibility() {
        return this.qrCodeVisibility;
    }

    public final ObservableBoolean getScannedSuccessfulVisibility() {
        return this.scannedSuccessfulVisibility;
    }
}
