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

/**
 * Base binding for the reward QR screen. It exposes a subset of the constructor's views as fields
 * under generic names.
 */
public abstract class BaseRewardQRBinding extends ViewDataBinding {

    @Bindable
    public SERewardQRVM viewModel;
    @NonNull
    public final CardView cardOne;
    @NonNull
    public final CardView cardTwo;
    @NonNull
    public final CardView infoCard;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ConstraintLayout layoutOne;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Button closeButton;
    /**
     * Not null here, unlike the nullable header in BasePromoCodeBinding, so subclasses must always
     * supply it.
     */
    @NonNull
    public final ActionBarBinding headerBinding;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView descriptionText;
    @NonNull
    public final AppCompatTextView labelText;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final AppCompatTextView hintText;

    /**
     * Many parameters (rewardCardTwo, rewardCard, rewardCardFour, rewardCardFive, rewardImage,
     * rewardId, rewardPoint, scanTextTwo, scanTextThree) are not stored. Field names differ from
     * parameter names; for example, imageView holds scanCardImage and valueText holds scanButton.
     */
    public BaseRewardQRBinding(Object _bindingComponent, View _root, int _localFieldCount, Button closeButton, CardView infoCard, FrameLayout container, CardView cardOne, CardView cardTwo, ConstraintLayout rewardCardOne, ConstraintLayout rewardCardTwo, ConstraintLayout rewardCard, ConstraintLayout rewardCardFour, ConstraintLayout rewardCardFive, ImageView rewardImage, ImageView scanCardImage, ActionBarBinding headerBinding, AppCompatTextView rewardTitle, AppCompatTextView scanCardTitle, AppCompatTextView rewardId, AppCompatTextView rewardPoint, AppCompatTextView scanCardId, AppCompatTextView scanCardPoint, AppCompatTextView scanButton, AppCompatTextView scanValidity, AppCompatTextView scanTextOne, AppCompatTextView scanTextTwo, AppCompatTextView scanTextThree, AppCompatTextView nonScanTextTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.infoCard = infoCard;
        this.container = container;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.layoutOne = rewardCardOne;
        this.imageView = scanCardImage;
        this.headerBinding = headerBinding;
        this.titleText = rewardTitle;
        this.subtitleText = scanCardTitle;
        this.descriptionText = scanCardId;
        this.labelText = scanCardPoint;
        this.valueText = scanButton;
        this.actionText = scanValidity;
        this.footerText = scanTextOne;
        this.hintText = nonScanTextTwo;
    }

    /**
     * Implementations store the view model and schedule a rebind of its values.
     */
    public abstract void setViewModel(@Nullable SERewardQRVM viewModel);
}
