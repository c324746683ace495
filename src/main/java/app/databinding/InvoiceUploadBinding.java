/*
 * Binds an invoice-upload help screen to a DetailViewModel, showing or hiding its header, footer
 * and hint containers from two ObservableBoolean states. setViewModel, invalidateAll and the two
 * change handlers only set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits, reads and re-registers just the observables
 * whose bits are set, and applies the visibility. Observable slot 0 carries the primary state and
 * slot 1 the secondary state, and onFieldChange routes changes by those slot numbers.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.welvibex.myschneider_electrician.R;

import app.dialogs.ViewVisibilityKt;
import detail.DetailViewModel;

public class InvoiceUploadBinding extends FormBinding {

    /**
     * No include table is passed; instead the constructor wraps the view at index 4 with
     * CartHeaderBinding.bind.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to indexes 4 to 23 of the array that mapBindings fills. Indexes 0 to 3 are
     * not listed and are found through the views' binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.information_header, 4);
        sViewsWithIds.put(R.id.scan_qr_code_iv, 5);
        sViewsWithIds.put(R.id.tv_scanQRCode, 6);
        sViewsWithIds.put(R.id.scan_qr_code_divider, 7);
        sViewsWithIds.put(R.id.scan_qr_code_description, 8);
        sViewsWithIds.put(R.id.tv_scan_qr_1, 9);
        sViewsWithIds.put(R.id.upload_invoice_images_iv, 10);
        sViewsWithIds.put(R.id.tv_uploadImg, 11);
        sViewsWithIds.put(R.id.upload_invoice_images_divider, 12);
        sViewsWithIds.put(R.id.upload_invoice_images_description, 13);
        sViewsWithIds.put(R.id.upload_invoice_images_example, 14);
        sViewsWithIds.put(R.id.tv_upload_img_tv2, 15);
        sViewsWithIds.put(R.id.upload_invoice_pdf_iv, 16);
        sViewsWithIds.put(R.id.tv_upload_pdf, 17);
        sViewsWithIds.put(R.id.upload_invoice_pdf_divider, 18);
        sViewsWithIds.put(R.id.upload_invoice_pdf_description, 19);
        sViewsWithIds.put(R.id.upload_invoice_pdf_description_1, 20);
        sViewsWithIds.put(R.id.upload_invoice_pdf_description_2, 21);
        sViewsWithIds.put(R.id.GotItLayout, 22);
        sViewsWithIds.put(R.id.submitButton, 23);
    }

    /**
     * Dirty bits: 0x1 is the primary state changed, 0x2 the secondary state, 0x4 the view model
     * was replaced, and 0x8 means rebind everything. The value -1 keeps hasPendingBindings true
     * until invalidateAll runs.
     */
    public long mDirtyFlags = -1;

    /**
     * 24 is the array length, one more than the highest index, 23, in the id table.
     */
    public InvoiceUploadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    public InvoiceUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local observable slot count, matching slots 0 and 1 used by onFieldChange
        // and updateRegistration. Each cast assumes the layout puts that view type at that index;
        // a mismatch throws ClassCastException here.
        super(bindingComponent, root, 2
                , (ConstraintLayout) bindings[22]
                , bindings[4] != null ? CartHeaderBinding.bind((View) bindings[4]) : null
                , (ConstraintLayout) bindings[1]
                , (AppCompatTextView) bindings[8]
                , (View) bindings[7]
                , (AppCompatImageView) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (Button) bindings[23]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[17]
                , (ConstraintLayout) bindings[2]
                , (AppCompatTextView) bindings[13]
                , (View) bindings[12]
                , (AppCompatTextView) bindings[14]
                , (AppCompatImageView) bindings[10]
                , (ConstraintLayout) bindings[3]
                , (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[20]
                , (AppCompatTextView) bindings[21]
                , (View) bindings[18]
                , (AppCompatImageView) bindings[16]
        );
        // These tags were needed only to locate the views during mapping, so they are cleared once
        // the references are held.
        this.clHeader.setTag(null);
        this.clFooter.setTag(null);
        this.clContent.setTag(null);
        this.clHint.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x8, so the first pass reads both states even before a view
        // model is set.
        invalidateAll();
    }

    /**
     * Variable id 1 is the view model, the id that setViewModel reports in notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setViewModel((DetailViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that every writer of mDirtyFlags uses.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; any other slot is ignored and
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeFirstObservable((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeSecondObservable((ObservableBoolean) object, fieldId);
        }
        return false;
    }


    @Override
    public void setViewModel(@Nullable DetailViewModel viewModel) {
        // Bit 0x4 lies in both masks, 0xd and 0xe, so after a new model the next pass re-reads and
        // re-registers both states from it.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing because 0x8 alone already selects every read and every
            // view update.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public final boolean onChangeFirstObservable(ObservableBoolean firstObservable, int fieldId) {
        // Field id 0 means the whole observable changed, which is what ObservableBoolean reports
        // on set. Other ids leave the flags untouched and return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Works like the primary handler but sets 0x2, which only the secondary-state mask 0xe
     * selects.
     */
    public final boolean onChangeSecondObservable(ObservableBoolean secondObservable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean firstFlag = false;
        boolean secondFlag = false;
        DetailViewModel viewModel = this.mViewModel;

        // 0xf covers all four dirty bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {
            ObservableBoolean secondObservable = null;

            // 0xd is 0x1, 0x4 and 0x8: primary state changed, model replaced or full rebind. If
            // only the secondary state changed, the flags are 0x2, 0x2 & 0xd is 0, and the header
            // is left alone.
            if ((dirtyFlags & 0xdL) != 0) {

                // read Observable
                ObservableBoolean firstObservable = viewModel != null ? viewModel.getPrimaryState() : null;
                // Moves slot 0's listener to the current observable, or drops it when that is
                // null, so later changes reach onFieldChange.
                updateRegistration(0, firstObservable);


                // With no model or no observable, firstFlag stays false and the header is hidden.
                if (firstObservable != null) {
                    // read Observable.flag
                    firstFlag = firstObservable.get();
                }

            }
            // 0xe is 0x2, 0x4 and 0x8, the secondary-state counterpart of 0xd.
            if ((dirtyFlags & 0xeL) != 0) {

                // read Observable
                secondObservable = viewModel != null ? viewModel.getSecondaryState() : null;
                updateRegistration(1, secondObservable);


                if (secondObservable != null) {
                    // read Observable.flag
                    secondFlag = secondObservable.get();
                }

            }
        }
        // Uses the same mask as the read, so a view is touched only when its value was just
        // recomputed. The footer and the hint both follow the secondary state.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewVisibilityKt.setVisibleOrGone(this.clHeader, firstFlag);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ViewVisibilityKt.setVisibleOrGone(this.clFooter, secondFlag);
            ViewVisibilityKt.setVisibleOrGone(this.clHint, secondFlag);
        }
    }
}
