/*
 * Binds the promo-code screen to an SEPromoCodeVM by tracking nine of its observables. Each is
 * registered in its own local slot, 0 to 8, with its own dirty bit, 1 to 256; bit 512 means the
 * model was replaced and bit 1024 means a full rebind. Setters and change handlers only OR bits
 * into mDirtyFlags under the object's lock and request a rebind. executeBindings then takes and
 * clears the bits and re-reads and re-registers only the observables whose masks match. It derives
 * enabled states, alphas and visibility from them and pushes each result to its views.
 */
package app.databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.welvibex.myschneider_electrician.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.dialogs.ViewVisibilityKt;
import promocode.SEPromoCodeVM;

public class PromoCodeBinding extends BasePromoCodeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 15);
        sViewsWithIds.put(R.id.tv_label, 17);
        sViewsWithIds.put(R.id.layout_promo_code_edit, 18);
        sViewsWithIds.put(R.id.tv_message, 19);
        sViewsWithIds.put(R.id.tv_clear, 20);
        sViewsWithIds.put(R.id.cl_image_header, 21);
        sViewsWithIds.put(R.id.iv_camera, 22);
        sViewsWithIds.put(R.id.tv_camera_label, 23);
        sViewsWithIds.put(R.id.view_line, 24);
        sViewsWithIds.put(R.id.hsv_photo_scroll, 25);
        sViewsWithIds.put(R.id.rv_images_list, 26);
        sViewsWithIds.put(R.id.iv_qr, 27);
        sViewsWithIds.put(R.id.tv_upload_qr, 28);
    }

    @NonNull
    public final ConstraintLayout labelLayout;
    /**
     * The root view, taken from index 0.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Written inside synchronized (this) blocks once the constructor is done, and cleared to zero
     * only by executeBindings.
     */
    public long mDirtyFlags;

    public PromoCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array length, one more than the highest index, 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    public PromoCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable slots, 0 to 8, that onFieldChange and executeBindings
        // use. Index 15 is wrapped only when present, which is why headerBinding may be null.
        super(bindingComponent, root, 9
                , (Button) bindings[12]
                , (Button) bindings[13]
                , (ConstraintLayout) bindings[21]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[14]
                , (ConstraintLayout) bindings[7]
                , (TextInputEditText) bindings[1]
                , (HorizontalScrollView) bindings[25]
                , (ImageView) bindings[22]
                , (ImageView) bindings[27]
                , (ConstraintLayout) bindings[11]
                , bindings[15] != null ? CartHeaderBinding.bind((View) bindings[15]) : null
                , (ConstraintLayout) bindings[18]
                , (RecyclerView) bindings[26]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[23]
                , (AppCompatTextView) bindings[20]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[17]
                , (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[28]
                , (AppCompatTextView) bindings[9]
                , (View) bindings[24]
        );
        // -1 sets every bit until invalidateAll, at the end of the constructor, replaces it with
        // 1024.
        this.mDirtyFlags = -1;
        // The tags cleared here were needed only to find these views during mapping.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.layoutApplied.setTag(null);
        this.layoutLoading.setTag(null);
        this.layoutNewEntry.setTag(null);
        this.promoCodeInput.setTag(null);
        this.layoutDisabled.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Index 16 is bound only when the layout contains that view.
        if (bindings[16] != null) {
            LoadingProgressItemBinding.bind((View) bindings[16]);
        }
        this.labelLayout = (ConstraintLayout) bindings[6];
        this.labelLayout.setTag(null);
        this.clearText.setTag(null);
        this.uploadLabel.setTag(null);
        this.deletedText.setTag(null);
        this.messageText.setTag(null);
        this.emptyListText.setTag(null);
        this.qrLabel.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that the setters and handlers write under.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls in executeBindings: 0 loading, 1 new entry, 2
        // deleted, 3 applied, 4 error message, 5 editable, 6 file names, 7 message and 8 enabled.
        // Each handler ORs its single bit only for field id 0 and returns false for any other id.
        switch (localFieldId) {
            case 0: {
                return this.onChangeEnabledObservable((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return this.onChangeMessageObservable((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return this.onChangeLabelObservable((ObservableBoolean) object, fieldId);
            }
            case 3: {
                return this.onChangeCameraObservable((ObservableBoolean) object, fieldId);
            }
            case 4: {
                return this.onChangeCodeObservable((ObservableField) object, fieldId);
            }
            case 5: {
                return this.onChangeTagObservable((ObservableBoolean) object, fieldId);
            }
            case 6: {
                return this.onChangeImageListObservable((ObservableList) object, fieldId);
            }
            case 7: {
                return this.onChangeUploadLabelObservable((ObservableField) object, fieldId);
            }
            case 8: {
                return this.onChangeEnabledFlagObservable((ObservableBoolean) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void setModel(@Nullable SEPromoCodeVM model) {
        // The field is assigned before the lock is taken. Bit 512 (0x200) is part of every read
        // mask from 0x601 to 0x700, so the next pass re-reads and re-registers all nine
        // observables from the new model.
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 1 is the model variable, the id that setModel notifies with.
        if (variableId == 1) {
            setModel((SEPromoCodeVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 1024 (0x400) is also in every mask and so already
            // selects all the work.
            this.mDirtyFlags = 1024L;
        }
        this.requestRebind();
    }

    /**
     * Slot 5, the editable state: sets 32, which mask 0x620 selects to update the primary button's
     * enabled state and alpha.
     */
    public final boolean onChangeTagObservable(ObservableBoolean tagObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 32L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 2, the deleted state: sets 4, which 0x604 selects for the secondary button and
     * deletedText.
     */
    public final boolean onChangeLabelObservable(ObservableBoolean labelObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 1, the new-entry state: sets 2, which both 0x602 and 0x60A select, so the upload labels
     * are recomputed as well.
     */
    public final boolean onChangeMessageObservable(ObservableBoolean messageObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 3, the applied state: sets 8, which 0x60A and 0x608 select for the upload labels and
     * layoutApplied.
     */
    public final boolean onChangeCameraObservable(ObservableBoolean cameraObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 6, the file-name list: sets 64, which 0x640 selects to switch between labelLayout and
     * emptyListText.
     */
    public final boolean onChangeImageListObservable(ObservableList<String> imageListObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 64L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 0, the loading state: sets 1, which 0x601 selects for layoutLoading.
     */
    public final boolean onChangeEnabledObservable(ObservableBoolean enabledObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 7, the message text: sets 128, which 0x680 selects for messageText.
     */
    public final boolean onChangeUploadLabelObservable(ObservableField<String> uploadLabelObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 128L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 4, the error message: sets 16, which 0x610 selects for the primary button's text.
     */
    public final boolean onChangeCodeObservable(ObservableField<String> codeObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 16L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 8, the enabled state: sets 256, which 0x700 selects for the input, layoutDisabled and
     * clearText.
     */
    public final boolean onChangeEnabledFlagObservable(ObservableBoolean enabledFlagObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 256L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits in one locked step lets a change during this pass set
            // fresh bits and schedule another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so the whole pass works against one model even if setModel replaces the field
        // meanwhile.
        SEPromoCodeVM model = this.model;
        // Declared outside the branches so the applied-false step below can reuse it.
        ObservableBoolean newEntryObservable = null;
        boolean loadingFlag;
        boolean newEntryFlag;
        boolean deletedFlag;
        float deletedAlpha;
        boolean appliedFlag;
        String buttonText;
        boolean editableFlag;
        float editableAlpha;
        boolean hasFileNames;
        boolean noFileNames;
        String messageValue;
        boolean enabledFlag;
        boolean disabledFlag;
        float enabledAlpha;
        // 0x7FF covers bits 1 through 1024. With none set, every value takes its default and no
        // view is touched.
        if ((0x7FFL & dirtyFlags) != 0x0L) {
            // 0x601 is the loading bit plus 0x600, the new-model and full-rebind bits; each read
            // below pairs its own bit with 0x600 the same way.
            if ((dirtyFlags & 0x601L) != 0x0L) {
                ObservableBoolean observable;
                if (model != null) {
                    observable = model.getLoading();
                } else {
                    observable = null;
                }
                // Moves slot 0's listener to the current observable, or drops it when that is
                // null, so later loading changes reach onFieldChange.
                this.updateRegistration(0, observable);
                if (observable != null) {
                    loadingFlag = observable.get();
                } else {
                    loadingFlag = false;
                }
            } else {
                loadingFlag = false;
            }
            if ((dirtyFlags & 0x602L) != 0x0L) {
                if (model != null) {
                    newEntryObservable = model.getNewEntry();
                }
                this.updateRegistration(1, newEntryObservable);
                if (newEntryObservable != null) {
                    newEntryFlag = newEntryObservable.get();
                } else {
                    newEntryFlag = false;
                }
            } else {
                newEntryFlag = false;
            }
            if ((dirtyFlags & 0x604L) != 0x0L) {
                ObservableBoolean observable;
                if (model != null) {
                    observable = model.getDeleted();
                } else {
                    observable = null;
                }
                this.updateRegistration(2, observable);
                if (observable != null) {
                    deletedFlag = observable.get();
                } else {
                    deletedFlag = false;
                }
                if ((dirtyFlags & 0x604L) != 0x0L) {
                    if (deletedFlag) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // Example: deleted true gives alpha 1.0 and an enabled secondary button; false
                // gives alpha 0.5 and a disabled one.
                if (deletedFlag) {
                    deletedAlpha = 1.0f;
                } else {
                    deletedAlpha = 0.5f;
                }
            } else {
                deletedFlag = false;
                deletedAlpha = 0.0f;
            }
            // 0x60A includes the new-entry bit 0x2 because the upload labels combine applied with
            // new entry. Flags of 0x2 give 0x2 & 0x60A = 2, so applied is re-read too.
            if ((dirtyFlags & 0x60AL) != 0x0L) {
                ObservableBoolean observable;
                if (model != null) {
                    observable = model.getApplied();
                } else {
                    observable = null;
                }
                this.updateRegistration(3, observable);
                if (observable != null) {
                    appliedFlag = observable.get();
                } else {
                    appliedFlag = false;
                }
                if ((dirtyFlags & 0x60AL) != 0x0L) {
                    // These branch bits live only in the local copy, never in mDirtyFlags. Of all
                    // such bits set in this pass, only 0x2000 (applied false) is tested later.
                    if (appliedFlag) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                appliedFlag = false;
            }
            if ((dirtyFlags & 0x610L) != 0x0L) {
                ObservableField<String> observable;
                if (model != null) {
                    observable = model.getErrorMessage();
                } else {
                    observable = null;
                }
                this.updateRegistration(4, observable);
                if (observable != null) {
                    // The error message becomes the primary button's text; a missing model or
                    // observable yields null.
                    buttonText = observable.get();
                } else {
                    buttonText = null;
                }
            } else {
                buttonText = null;
            }
            if ((dirtyFlags & 0x620L) != 0x0L) {
                ObservableBoolean observable;
                if (model != null) {
                    observable = model.getEditable();
                } else {
                    observable = null;
                }
                this.updateRegistration(5, observable);
                if (observable != null) {
                    editableFlag = observable.get();
                } else {
                    editableFlag = false;
                }
                if ((dirtyFlags & 0x620L) != 0x0L) {
                    if (editableFlag) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if (editableFlag) {
                    editableAlpha = 1.0f;
                } else {
                    editableAlpha = 0.5f;
                }
            } else {
                editableFlag = false;
                editableAlpha = 0.0f;
            }
            if ((dirtyFlags & 0x640L) != 0x0L) {
                ObservableList<String> fileNames;
                if (model != null) {
                    fileNames = model.getFileNames();
                } else {
                    fileNames = null;
                }
                this.updateRegistration(6, fileNames);
                int size;
                // A null list counts as size 0. Example: three names give hasFileNames true and
                // noFileNames false, so labelLayout shows and emptyListText is gone.
                if (fileNames != null) {
                    size = fileNames.size();
                } else {
                    size = 0;
                }
                hasFileNames = (size != 0);
                noFileNames = (size == 0);
            } else {
                noFileNames = false;
                hasFileNames = false;
            }
            if ((dirtyFlags & 0x680L) != 0x0L) {
                ObservableField<String> observable;
                if (model != null) {
                    observable = model.getMessage();
                } else {
                    observable = null;
                }
                this.updateRegistration(7, observable);
                if (observable != null) {
                    messageValue = observable.get();
                } else {
                    messageValue = null;
                }
            } else {
                messageValue = null;
            }
            if ((dirtyFlags & 0x700L) != 0x0L) {
                ObservableBoolean observable;
                if (model != null) {
                    observable = model.getEnabled();
                } else {
                    observable = null;
                }
                this.updateRegistration(8, observable);
                if (observable != null) {
                    enabledFlag = observable.get();
                } else {
                    enabledFlag = false;
                }
                // disabledFlag is the inverse of enabledFlag, so layoutDisabled shows exactly when
                // the input is disabled.
                disabledFlag = !enabledFlag;
                if ((dirtyFlags & 0x700L) != 0x0L) {
                    if (enabledFlag) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if (enabledFlag) {
                    enabledAlpha = 1.0f;
                } else {
                    enabledAlpha = 0.5f;
                }
            } else {
                // These defaults are never applied to views, because each view update below checks
                // the same mask that was clear here.
                enabledFlag = false;
                enabledAlpha = 0.0f;
                disabledFlag = false;
            }
        } else {
            messageValue = null;
            buttonText = null;
            enabledFlag = false;
            enabledAlpha = 0.0f;
            loadingFlag = false;
            noFileNames = false;
            deletedFlag = false;
            deletedAlpha = 0.0f;
            appliedFlag = false;
            editableAlpha = 0.0f;
            editableFlag = false;
            hasFileNames = false;
            disabledFlag = false;
            newEntryFlag = false;
        }
        // the new entry state is only needed when the code is not applied
        if ((dirtyFlags & 0x2000L) != 0x0L) {
            // Example: if only the applied state changed, to false, the flags are 0x8, so the
            // 0x602 read was skipped and newEntryFlag is false. Applied false then set 0x2000, and
            // this block reads the real new-entry value and re-registers slot 1.
            if (model != null) {
                newEntryObservable = model.getNewEntry();
            }
            this.updateRegistration(1, newEntryObservable);
            if (newEntryObservable != null) {
                newEntryFlag = newEntryObservable.get();
            }
        }
        boolean showUploadLabels;
        if ((dirtyFlags & 0x60AL) != 0x0L) {
            // Applied false with new entry true shows the labels; applied false with new entry
            // false hides them.
            showUploadLabels = !appliedFlag ? newEntryFlag : true;
        } else {
            showUploadLabels = false;
        }
        if ((dirtyFlags & 0x620L) != 0x0L) {
            // setAlpha is called only when ViewDataBinding.getBuildSdkInt() returns 11 or more, while
            // setEnabled is always applied.
            if (ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
                this.primaryButton.setAlpha(editableAlpha);
            }
            // The enabled state follows editable directly, while an alpha of 0.5 dims the button
            // when it is not editable.
            this.primaryButton.setEnabled(editableFlag);
        }
        if ((dirtyFlags & 0x610L) != 0x0L) {
            TextViewBindingAdapter.setText(this.primaryButton, buttonText);
        }
        if ((dirtyFlags & 0x604L) != 0x0L) {
            if (ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
                this.secondaryButton.setAlpha(deletedAlpha);
            }
            // The secondary button and deletedText both follow the deleted state.
            this.secondaryButton.setEnabled(deletedFlag);
            ViewVisibilityKt.setVisibleOrGone(this.deletedText, deletedFlag);
        }
        // Uses 0x608, without the new-entry bit, since layoutApplied depends only on the applied
        // state.
        if ((dirtyFlags & 0x608L) != 0x0L) {
            ViewVisibilityKt.setVisibleOrGone(this.layoutApplied, appliedFlag);
        }
        if ((dirtyFlags & 0x601L) != 0x0L) {
            ViewVisibilityKt.setVisibleOrGone(this.layoutLoading, loadingFlag);
        }
        if ((dirtyFlags & 0x602L) != 0x0L) {
            ViewVisibilityKt.setVisibleOrGone(this.layoutNewEntry, newEntryFlag);
        }
        if ((dirtyFlags & 0x700L) != 0x0L) {
            // When enabled is false, the input and clearText's clicks are disabled, layoutDisabled
            // shows and clearText dims to 0.5.
            this.promoCodeInput.setEnabled(enabledFlag);
            ViewVisibilityKt.setVisibleOrGone(this.layoutDisabled, disabledFlag);
            this.clearText.setClickable(enabledFlag);
            if (ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
                this.clearText.setAlpha(enabledAlpha);
            }
        }
        if ((dirtyFlags & 0x640L) != 0x0L) {
            ViewVisibilityKt.setVisibleOrGone(this.labelLayout, hasFileNames);
            ViewVisibilityKt.setVisibleOrGone(this.emptyListText, noFileNames);
        }
        if ((dirtyFlags & 0x60AL) != 0x0L) {
            // The upload label and the QR label share one visibility.
            ViewVisibilityKt.setVisibleOrGone(this.uploadLabel, showUploadLabels);
            ViewVisibilityKt.setVisibleOrGone(this.qrLabel, showUploadLabels);
        }
        if ((dirtyFlags & 0x680L) != 0x0L) {
            // A null message from a missing model or observable is passed on as null text.
            TextViewBindingAdapter.setText(this.messageText, messageValue);
        }
    }

}
