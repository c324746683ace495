/*
 * Holds typed references to the views of the promo-code layout, plus the bindable SEPromoCodeVM,
 * as the abstract base that a concrete binding such as PromoCodeBinding extends. The subclass
 * finds each view by index and passes it to this constructor in a fixed parameter order, and the
 * constructor stores it in a final field. The model field and the abstract setModel are how a
 * subclass marks its bindings dirty and schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import promocode.SEPromoCodeVM;

public abstract class BasePromoCodeBinding extends ViewDataBinding {
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    /**
     * Nullable because a subclass may pass null when the header view is missing from the inflated
     * layout, as PromoCodeBinding does when its index 15 is empty.
     */
    @Nullable
    public final CartHeaderBinding headerBinding;
    @NonNull
    public final ConstraintLayout layoutApplied;
    @NonNull
    public final ConstraintLayout layoutLoading;
    @NonNull
    public final ConstraintLayout layoutNewEntry;
    @NonNull
    public final ConstraintLayout layoutDisabled;
    @NonNull
    public final TextInputEditText promoCodeInput;
    @NonNull
    public final RecyclerView imagesList;
    @NonNull
    public final AppCompatTextView clearText;
    @NonNull
    public final AppCompatTextView cameraLabel;
    @NonNull
    public final AppCompatTextView clearLabel;
    @NonNull
    public final AppCompatTextView uploadLabel;
    @NonNull
    public final AppCompatTextView deletedText;
    @NonNull
    public final AppCompatTextView messageLabel;
    @NonNull
    public final AppCompatTextView messageText;
    @NonNull
    public final AppCompatTextView emptyListText;
    @NonNull
    public final AppCompatTextView uploadQrLabel;
    @NonNull
    public final AppCompatTextView qrLabel;
    /**
     * Read by the subclass's executeBindings on every pass. Assign it through setModel rather than
     * directly, or no rebind is scheduled.
     */
    @Bindable
    public SEPromoCodeVM model;

    /**
     * Several of these parameters (imageHeader, imagesScroll, cameraIcon, qrIcon,
     * promoCodeEditLayout, labelText, dottedLine) are accepted but not kept as fields.
     */
    public BasePromoCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button primaryButton, Button secondaryButton, ConstraintLayout imageHeader, ConstraintLayout layoutApplied, ConstraintLayout layoutLoading, ConstraintLayout layoutNewEntry, TextInputEditText promoCodeInput, HorizontalScrollView imagesScroll, ImageView cameraIcon, ImageView qrIcon, ConstraintLayout layoutDisabled, CartHeaderBinding headerBinding, ConstraintLayout promoCodeEditLayout, RecyclerView imagesList, AppCompatTextView clearText, AppCompatTextView cameraLabel, AppCompatTextView clearLabel, AppCompatTextView uploadLabel, AppCompatTextView deletedText, AppCompatTextView labelText, AppCompatTextView messageLabel, AppCompatTextView messageText, AppCompatTextView emptyListText, AppCompatTextView uploadQrLabel, AppCompatTextView qrLabel, View dottedLine) {
        // _localFieldCount is the number of observable slots the subclass registers;
        // PromoCodeBinding passes 9, for its slots 0 to 8.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.layoutApplied = layoutApplied;
        this.layoutLoading = layoutLoading;
        this.layoutNewEntry = layoutNewEntry;
        this.promoCodeInput = promoCodeInput;
        this.layoutDisabled = layoutDisabled;
        this.headerBinding = headerBinding;
        this.imagesList = imagesList;
        this.clearText = clearText;
        this.cameraLabel = cameraLabel;
        this.clearLabel = clearLabel;
        this.uploadLabel = uploadLabel;
        this.deletedText = deletedText;
        this.messageLabel = messageLabel;
        this.messageText = messageText;
        this.emptyListText = emptyListText;
        this.uploadQrLabel = uploadQrLabel;
        this.qrLabel = qrLabel;
    }

    /**
     * The implementation shown stores the model, sets a dirty bit, notifies variable id 1 and
     * requests a rebind, so the views change on the next executeBindings pass.
     */
    public abstract void setModel(@Nullable SEPromoCodeVM model);
}
