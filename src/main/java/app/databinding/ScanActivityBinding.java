/*
 * Data-binding implementation for a scan screen layout that declares no variables. The constructor
 * collects the layout's views into an array by the indices in sViewsWithIds and passes them to the
 * parent. It then marks the binding dirty and requests a rebind. executeBindings has nothing to
 * bind and only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvibex.myschneider_electrician.R;

public class ScanActivityBinding extends ScanViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 0 is not listed here; the constructor reads it as the root CoordinatorLayout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.container, 1);
        sparseIntArray.put(R.id.previewView, 2);
        sparseIntArray.put(R.id.text_view, 3);
        sparseIntArray.put(R.id.imageView2, 4);
        sparseIntArray.put(R.id.iv_flash, 5);
        sparseIntArray.put(R.id.iv_cancel, 6);
    }

    /**
     * Nonzero means a rebind is pending. The constructor sets -1, and invalidateAll then narrows
     * it to 1.
     */
    public long dirtyFlags;

    public ScanActivityBinding(
            DataBindingComponent dataBindingComponent,
            View view) {
        // 7 is the slot count: the root plus the six ids listed above.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    public ScanActivityBinding(
            DataBindingComponent dataBindingComponent,
            View view,
            Object[] bindings) {
        // The array order must match the parent's parameter order, for example slot 4 goes to
        // imageView and slot 6 to cancelButton. localFieldCount is 0 because no observable fields
        // are tracked.
        super(dataBindingComponent, view, 0, (FrameLayout) bindings[1], (ImageView) bindings[4], (ImageView) bindings[6], (ImageView) bindings[5], (PreviewView) bindings[2], (CoordinatorLayout) bindings[0], (AppCompatTextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * The layout declares no variables, so there is nothing to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override 
    public void executeBindings() {
        synchronized (this) {
            // Cleared under the same lock that hasPendingBindings reads, so a concurrent check
            // sees either the old or the cleared value.
            this.dirtyFlags = 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
}
