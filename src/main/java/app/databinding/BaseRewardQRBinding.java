/*
 * Holds typed references to the reward QR screen's views and its bindable SERewardQRVM, as the
 * abstract base that a concrete binding extends. The constructor takes the inflated views in a
 * fixed parameter order. It copies some of them into fields named for their role on screen rather
 * than for the parameter they came from. Subclasses implement setViewModel to store the view model
 * and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.SERewardQRVM;

public abstract class BaseRewardQRBinding extends ViewDataBinding {

    @Bindable
    public SERewardQRVM viewModel;
    @NonNull
    public final CardView qrCodeView;
    @NonNull
    public final CardView scannedSuccessfulView;
    @NonNull
    public final CardView eCodeView;
    @NonNull
    public final ConstraintLayout bottomLabelView;
    @NonNull
    public final FrameLayout okButtonView;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final ActionBarBinding toolbar;
    @NonNull
    public final AppCompatTextView qrCodeLabel;
    @NonNull
    public final ImageView qrImage;
    @NonNull
    public final AppCompatTextView eCodeText;
    @NonNull
    public final AppCompatTextView pinInstructionText;
    @NonNull
    public final AppCompatTextView historyHintText;
    @NonNull
    public final AppCompatTextView successMessageText;
    @NonNull
    public final AppCompatTextView eCodeExpiryText;
    @NonNull
    public final AppCompatTextView qrExpiryText;
    @NonNull
    public final AppCompatTextView messageText;

    /**
     * Only the assignments below decide which view a field holds, not the parameter order. For
     * example, cardOne becomes qrCodeView, cardTwo becomes scannedSuccessfulView and scanButton
     * becomes messageText. To point a field at another view, change its assignment here.
     * Reordering arguments at the call site would only move views between parameters of the same
     * type.
     */
    public BaseRewardQRBinding(Object _bindingComponent, View _root, int _localFieldCount, Button closeButton, CardView infoCard, FrameLayout container, CardView cardOne, CardView cardTwo, ConstraintLayout rewardCardOne, ConstraintLayout rewardCardTwo, ConstraintLayout rewardCard, ConstraintLayout rewardCardFour, ConstraintLayout rewardCardFive, ImageView rewardImage, ImageView scanCardImage, ActionBarBinding headerBinding, AppCompatTextView rewardTitle, AppCompatTextView scanCardTitle, AppCompatTextView rewardId, AppCompatTextView rewardPoint, AppCompatTextView scanCardId, AppCompatTextView scanCardPoint, AppCompatTextView scanButton, AppCompatTextView scanValidity, AppCompatTextView scanTextOne, AppCompatTextView scanTextTwo, AppCompatTextView scanTextThree, AppCompatTextView nonScanTextTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qrCodeView = cardOne;
        this.scannedSuccessfulView = cardTwo;
        this.eCodeView = infoCard;
        this.bottomLabelView = rewardCardOne;
        this.okButtonView = container;
        this.closeButton = closeButton;
        // toolbar takes the header binding exactly as it is passed in.
        this.toolbar = headerBinding;
        this.qrCodeLabel = rewardId;
        this.qrImage = scanCardImage;
        this.eCodeText = rewardTitle;
        this.pinInstructionText = scanCardId;
        this.historyHintText = scanCardPoint;
        this.successMessageText = scanValidity;
        this.eCodeExpiryText = scanTextOne;
        this.qrExpiryText = nonScanTextTwo;
        this.messageText = scanButton;
    }

    public abstract void setViewModel(@Nullable SERewardQRVM viewModel);
}
