/*
 * Abstract base for the scan layout binding. It hands the binding component, root and local field
 * count to ViewDataBinding and keeps four of the seven views as public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ScanViewBinding extends ViewDataBinding {
    public final ImageView cancelButton;
    public final ImageView flashButton;
    public final PreviewView previewView;
    public final CoordinatorLayout rootLayout;

    public ScanViewBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            FrameLayout container,
            ImageView imageView,
            ImageView cancelButton,
            ImageView flashButton,
            PreviewView previewView,
            CoordinatorLayout rootLayout,
            AppCompatTextView textView) {
        // container, imageView and textView are received but not stored. Subclasses pass all views
        // positionally, so the parameter order is part of the contract.
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.flashButton = flashButton;
        this.previewView = previewView;
        this.rootLayout = rootLayout;
    }
}
