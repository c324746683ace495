/*
 * Shows or hides five parts of a reward QR screen from five observable booleans on its view model,
 * using the data binding dirty-flag cycle. A change in any of those observables marks its own bit,
 * while setting the view model or calling invalidateAll marks a shared bit. executeBindings takes
 * and clears the bits, then for each part rereads and re-registers only the observable whose mask
 * matches and applies that visibility. The constructor unpacks a 26-slot array, binds the action
 * bar from slot 6, and marks every value for a first read.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.SERewardQRVM;
import com.welvibex.myschneider_electrician.R;

import app.dialogs.ViewVisibilityKt;

public class RewardQrBinding extends BaseRewardQRBinding {

    /**
     * Null because the action bar include is bound in the constructor through
     * ActionBarBinding.bind from slot 6.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 6 to 25 of the 26-slot array; slot 0 is the root and slots 1 to 5 are not
     * listed here.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_action_bar,6);
        sViewsWithIds.put(R.id.clCongratulation,7);
        sViewsWithIds.put(R.id.clIconBanner,8);
        sViewsWithIds.put(R.id.ivGiftImage,9);
        sViewsWithIds.put(R.id.tvLabelCong,10);
        sViewsWithIds.put(R.id.tvOfferLabel,11);
        sViewsWithIds.put(R.id.clQRCodeLayout,12);
        sViewsWithIds.put(R.id.tvLabel,13);
        sViewsWithIds.put(R.id.ivQRCode,14);
        sViewsWithIds.put(R.id.tvQRValidLabel,15);
        sViewsWithIds.put(R.id.tvQRValidTill,16);
        sViewsWithIds.put(R.id.tvMessageQRScanned,17);
        sViewsWithIds.put(R.id.tvECodeLabel,18);
        sViewsWithIds.put(R.id.tvECode,19);
        sViewsWithIds.put(R.id.clLabels,20);
        sViewsWithIds.put(R.id.tvPinValidLabel,21);
        sViewsWithIds.put(R.id.tvPinValid,22);
        sViewsWithIds.put(R.id.tvMessage1,23);
        sViewsWithIds.put(R.id.tvMessage2,24);
        sViewsWithIds.put(R.id.btnOk,25);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RewardQrBinding(DataBindingComponent bindingComponent, View root) {
        // The count 26 covers indexes 0 to 25; if slot 6 is null the constructor passes a null
        // action bar binding instead of calling bind.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public RewardQrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots; each visibility observable gets its own slot, 0
        // to 4, in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , bindings[6] != null ? app.databinding.ActionBarBinding.bind((android.view.View) bindings[6]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            );
        // Clears the tags on the five views whose visibility executeBindings sets, then on the
        // root.
        this.eCodeView.setTag(null);
        this.okButtonView.setTag(null);
        this.qrCodeView.setTag(null);
        this.scannedSuccessfulView.setTag(null);
        this.bottomLabelView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets only flag 0x40, which every mask in executeBindings includes, so the first pass
        // reads and applies all five values.
        invalidateAll();
    }
    /**
     * The only variable is viewModel, id 1 (the id passed to notifyPropertyChanged below).
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setViewModel((SERewardQRVM) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SERewardQRVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 0x20 is in all five per-view masks (0x61, 0x62, 0x64, 0x68, 0x70), so a new
            // view model rereads every observable, moves each registration to it and reapplies all
            // five visibilities.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces pending bits with 0x40 rather than adding to them, since 0x40 alone already
            // selects every block.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Marks flag 0x1 only for fieldId 0; other ids return false and leave the flags as they were.
     * The four methods below follow the same pattern for bits 0x2, 0x4, 0x8 and 0x10.
     */
    public final boolean onChangeScannedSuccessfulVisibility(androidx.databinding.ObservableBoolean ViewModelScannedSuccessfulVisibility, int fieldId) {
        switch(fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x01L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeECodeVisibility(androidx.databinding.ObservableBoolean ViewModelECodeVisibility, int fieldId) {
        switch(fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x02L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeOkButtonVisibility(androidx.databinding.ObservableBoolean ViewModelOkButtonVisibility, int fieldId) {
        switch(fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x04L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeQrCodeVisibility(androidx.databinding.ObservableBoolean ViewModelQrCodeVisibility, int fieldId) {
        switch(fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x08L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeClBottomLabelVisibility(androidx.databinding.ObservableBoolean ViewModelClBottomLabelVisibility, int fieldId) {
        switch(fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by the slot number given to updateRegistration: 0 scannedSuccessfulVisibility, 1
        // ECodeVisibility, 2 okButtonVisibility, 3 qrCodeVisibility, 4 clBottomLabelVisibility;
        // any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeScannedSuccessfulVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeECodeVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeOkButtonVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeQrCodeVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeClBottomLabelVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change arriving during the rest
            // of this pass marks new bits for another pass instead of being cleared with these.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelScannedSuccessfulVisibilityGet = false;
        androidx.databinding.ObservableBoolean viewModelScannedSuccessfulVisibility = null;
        boolean viewModelECodeVisibilityGet = false;
        androidx.databinding.ObservableBoolean viewModelClBottomLabelVisibility = null;
        boolean viewModelClBottomLabelVisibilityGet = false;
        boolean viewModelQrCodeVisibilityGet = false;
        androidx.databinding.ObservableBoolean viewModelQrCodeVisibility = null;
        SERewardQRVM viewModel = this.viewModel;
        boolean viewModelOkButtonVisibilityGet = false;
        androidx.databinding.ObservableBoolean viewModelOkButtonVisibility = null;
        androidx.databinding.ObservableBoolean viewModelECodeVisibility = null;

        // 0x7f is the union of all seven bits; each block below tests its own bit plus 0x60, the
        // view model and invalidateAll bits.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: the scannedSuccessfulVisibility observable changes, so dirtyFlags is 0x1;
            // 0x1 & 0x61 is nonzero while 0x62, 0x64, 0x68 and 0x70 all give zero, so only this
            // observable is reread and only scannedSuccessfulView is updated.
            if ((dirtyFlags & 0x61L) != 0) {

                    // With a null view model every observable stays null, each boolean stays
                    // false, and all five views receive false.
                    if (viewModel != null) {
                        // read viewModel.scannedSuccessfulVisibility
                        viewModelScannedSuccessfulVisibility = viewModel.getScannedSuccessfulVisibility();
                    }
                    // Re-registering on each read moves the slot 0 listener to whatever observable
                    // the current view model returns; the other four blocks do the same for slots
                    // 1 to 4.
                    updateRegistration(0, viewModelScannedSuccessfulVisibility);
                if (viewModelScannedSuccessfulVisibility != null) {
                    // read viewModel.scannedSuccessfulVisibility.get()
                    viewModelScannedSuccessfulVisibilityGet = viewModelScannedSuccessfulVisibility.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.ECodeVisibility
                        viewModelECodeVisibility = viewModel.getECodeVisibility();
                    }
                    updateRegistration(1, viewModelECodeVisibility);
                if (viewModelECodeVisibility != null) {
                    // read viewModel.ECodeVisibility.get()
                    viewModelECodeVisibilityGet = viewModelECodeVisibility.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.okButtonVisibility
                        viewModelOkButtonVisibility = viewModel.getOkButtonVisibility();
                    }
                    updateRegistration(2, viewModelOkButtonVisibility);
                if (viewModelOkButtonVisibility != null) {
                    // read viewModel.okButtonVisibility.get()
                    viewModelOkButtonVisibilityGet = viewModelOkButtonVisibility.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.qrCodeVisibility
                        viewModelQrCodeVisibility = viewModel.getQrCodeVisibility();
                    }
                    updateRegistration(3, viewModelQrCodeVisibility);
                if (viewModelQrCodeVisibility != null) {
                    // read viewModel.qrCodeVisibility.get()
                    viewModelQrCodeVisibilityGet = viewModelQrCodeVisibility.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.clBottomLabelVisibility
                        viewModelClBottomLabelVisibility = viewModel.getClBottomLabelVisibility();
                    }
                    updateRegistration(4, viewModelClBottomLabelVisibility);
                if (viewModelClBottomLabelVisibility != null) {
                    // read viewModel.clBottomLabelVisibility.get()
                    viewModelClBottomLabelVisibilityGet = viewModelClBottomLabelVisibility.get();
                }
            }
        }
        // Each apply step reuses the mask of its read block, so a view is written only when its
        // value was just read; otherwise its boolean would still hold the default false.
        if ((dirtyFlags & 0x62L) != 0) {

            // eCodeView, qrCodeView, scannedSuccessfulView and bottomLabelView go through
            // setVisibleOrInvisible, while okButtonView alone uses setVisibleOrGone.
            ViewVisibilityKt.setVisibleOrInvisible(this.eCodeView, viewModelECodeVisibilityGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            ViewVisibilityKt.setVisibleOrGone(this.okButtonView, viewModelOkButtonVisibilityGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            ViewVisibilityKt.setVisibleOrInvisible(this.qrCodeView, viewModelQrCodeVisibilityGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            ViewVisibilityKt.setVisibleOrInvisible(this.scannedSuccessfulView, viewModelScannedSuccessfulVisibilityGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            ViewVisibilityKt.setVisibleOrInvisible(this.bottomLabelView, viewModelClBottomLabelVisibilityGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.scannedSuccessfulVisibility
        flag 1 (0x2L): viewModel.ECodeVisibility
        flag 2 (0x4L): viewModel.okButtonVisibility
        flag 3 (0x8L): viewModel.qrCodeVisibility
        flag 4 (0x10L): viewModel.clBottomLabelVisibility
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
