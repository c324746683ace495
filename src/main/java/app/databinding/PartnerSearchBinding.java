/*
 * Drives the visibility of a partner search screen from its view model through the data binding
 * dirty-flag cycle. setViewModel, invalidateAll, or a change in either observed boolean sets bits
 * in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits, reads
 * only what they call for, re-registers the observables, and shows or hides the progress bar,
 * scroll view, empty text and header text. These methods read and write mDirtyFlags under this
 * object's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvibex.myschneider_electrician.R;

import app.dialogs.ViewVisibilityKt;

public class PartnerSearchBinding extends BasePartnerSearchBinding {

    /**
     * Null because the framework handles no include here; the action bar in slot 5 is bound in the
     * constructor through ActionBarBinding.bind.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 5 to 11 of the 12-slot array; slots 0 to 4, not listed, hold the root and
     * the four views executeBindings writes.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llActionBar,5);
        sViewsWithIds.put(R.id.cvSearch,6);
        sViewsWithIds.put(R.id.svRetailerDistributor,7);
        sViewsWithIds.put(R.id.tv_find_shop_name,8);
        sViewsWithIds.put(R.id.clList,9);
        sViewsWithIds.put(R.id.tvListLabel,10);
        sViewsWithIds.put(R.id.rv_partner_search,11);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PartnerSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public PartnerSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots used with updateRegistration; slot 5 may be
        // null, which gives a null includedLayout instead of a call to bind.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[6]
            , bindings[5] != null ? app.databinding.ActionBarBinding.bind((android.view.View) bindings[5]) : null
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.SearchView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and on the four views executeBindings updates.
        this.rootLayout.setTag(null);
        this.scrollView.setTag(null);
        this.progressBar.setTag(null);
        this.emptyText.setTag(null);
        this.headerText.setTag(null);
        setRootTag(root);
        // Sets only flag 0x8, which every mask in executeBindings includes, so the first pass
        // reads and applies every value.
        invalidateAll();
    }
    @Override
    public void setViewModel(partnersearch.PartnerSearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Flag 0x4 is in every mask below, so a new view model rereads emptyList and both
            // observables and reapplies all four visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Called from onFieldChange for slot 0; only fieldId 0 marks flag 0x1, and any other id
     * returns false without touching the flags. onChangeListVisibility does the same for flag 0x2.
     */
    public final boolean onChangeLoadingBar(androidx.databinding.ObservableBoolean ViewModelLoadingBar, int fieldId) {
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
    public final boolean onChangeListVisibility(androidx.databinding.ObservableBoolean ViewModelListVisibility, int fieldId) {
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

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 for loadingBar, 1 for
        // listVisibility.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingBar((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeListVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Variable id 1 is the view model, the id that setViewModel reports in notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setViewModel((partnersearch.PartnerSearchViewModel) variable);
            return true;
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
            // Taking and zeroing the bits under the lock means a change that arrives during the
            // rest of this pass sets fresh bits for a later pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoadingBarGet = false;
        partnersearch.PartnerSearchViewModel viewModel = this.viewModel;
        boolean viewModelLoadingBarGetVisibleViewVisibleEmptyListBooleanVisibleInVisible = false;
        boolean viewModelListVisibilityGet = false;
        androidx.databinding.ObservableBoolean viewModelLoadingBar = null;
        androidx.databinding.ObservableBoolean viewModelListVisibility = null;
        boolean viewModelEmptyList = false;
        boolean viewModelListVisibilityGetNot = false;
        boolean viewModelLoadingBarGetNot = false;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {

                    // emptyList is a plain call with no registration, so a change in it shows only
                    // after setViewModel or invalidateAll (mask 0xc).
                    if (viewModel != null) {
                        // read viewModel.emptyList()
                        viewModelEmptyList = viewModel.emptyList();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingBar
                        viewModelLoadingBar = viewModel.getLoadingBar();
                    }
                    // Re-registering slot 0 moves the listener to the loadingBar of the current
                    // view model.
                    updateRegistration(0, viewModelLoadingBar);
                if (viewModelLoadingBar != null) {
                    // read viewModel.loadingBar.get()
                    viewModelLoadingBarGet = viewModelLoadingBar.get();
                }
            }

                // List visibility is read on every pass through this block, since the empty text
                // depends on it even when only the loading bar changed.
                if (viewModel != null) {
                    // read viewModel.listVisibility
                    viewModelListVisibility = viewModel.getListVisibility();
                }
                updateRegistration(1, viewModelListVisibility);
            if (viewModelListVisibility != null) {
                // read viewModel.listVisibility.get()
                viewModelListVisibilityGet = viewModelListVisibility.get();
            }
            // read !viewModel.listVisibility.get()
            viewModelListVisibilityGetNot = !viewModelListVisibilityGet;
            // Records which branch of the empty-text choice applies: 0x20 when the list is hidden,
            // 0x10 when it is shown.
            if(viewModelListVisibilityGetNot) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        // the loading bar decides the empty text only while the list is hidden
        if ((dirtyFlags & 0x20L) != 0) {
            // The loading bar is read again here because when only list visibility changed (flags
            // 0x2), 0x2 & 0xd is zero, so the block above was skipped and viewModelLoadingBarGet
            // would still be false. Example: the list becomes hidden while loading is true; this
            // read gives true, its negation false, so the empty text stays gone.
            androidx.databinding.ObservableBoolean loadingBar = viewModel != null ? viewModel.getLoadingBar() : viewModelLoadingBar;
            updateRegistration(0, loadingBar);
            if (loadingBar != null) {
                // read viewModel.loadingBar.get()
                viewModelLoadingBarGet = loadingBar.get();
            }


            // read !viewModel.loadingBar.get()
            viewModelLoadingBarGetNot = !viewModelLoadingBarGet;
        }
        // The empty text is visible only when the list is hidden and loading is false. With a null
        // view model both read as false, so the empty text shows and the other three views get
        // false.
        if ((dirtyFlags & 0xfL) != 0 && viewModelListVisibilityGetNot) {
            viewModelLoadingBarGetVisibleViewVisibleEmptyListBooleanVisibleInVisible = viewModelLoadingBarGetNot;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            ViewVisibilityKt.setVisibleOrGone(this.progressBar, viewModelLoadingBarGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            ViewVisibilityKt.setVisibleOrGone(this.scrollView, viewModelListVisibilityGet);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            ViewVisibilityKt.setVisibleOrGone(this.emptyText, viewModelLoadingBarGetVisibleViewVisibleEmptyListBooleanVisibleInVisible);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            ViewVisibilityKt.setVisibleOrGone(this.headerText, viewModelEmptyList);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadingBar
        flag 1 (0x2L): viewModel.listVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.listVisibility.get() is true
        flag 5 (0x20L): viewModel.listVisibility.get() is false
    flag mapping end*/
}
