/*
 * Binds a benefits screen to an SEBenefitsVM. The error text and its visibility follow the view
 * model's error message and error flag, and the progress bar follows its loading flag. Each
 * observable has its own dirty bit: 0x1 for the message, 0x2 for message visibility and 0x4 for
 * loading. Bit 0x8 marks a new view model and 0x10 marks invalidateAll. executeBindings reads,
 * re-registers and applies a value only when its own bit or one of the two shared bits is set, so
 * a single change touches one view property.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.dialogs.ViewVisibilityKt;
import com.github.barteksc.pdfviewer.PDFView;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.viewModel.SEBenefitsVM;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class PdfBenefitsBinding extends BenefitsBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Slots 3 and 4 hold the action bar include and the PDF view. Slot 0 is the root, slot 1 the
   * progress bar and slot 2 the error text.
   */
  public static final SparseIntArray sViewsWithIds;

  public final ConstraintLayout rootLayout;

  /**
   * All bits are set until the constructor's invalidateAll leaves only 0x10, so the binding
   * reports pending work from the start.
   */
  public long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llActionBar, 3);
    sViewsWithIds.put(R.id.wbView, 4);
  }

  public PdfBenefitsBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public PdfBenefitsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 observed local fields, matching the three cases in onFieldChange.
    super(bindingComponent, root, 3,
        bindings[3] != null ? ActionBarBinding.bind((View) bindings[3]) : null, (ProgressBar) bindings[1]
        , (AppCompatTextView) bindings[2]
        , (PDFView) bindings[4]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.loadingBar.setTag(null);
    this.tvErrorMessage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeErrorMessage((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeErrorMessageVisibility((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeLoadingBar((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  /**
   * Variable 1 is the view model, the only variable of this layout.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId == 1) {
      setViewModel((SEBenefitsVM) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(SEBenefitsVM viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x8 appears in every mask in executeBindings, so a new view model refreshes all three view
      // properties.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  /**
   * Field id 0 is the change of the whole observable. Any other id leaves the flags alone and
   * returns false, so no rebind follows; the two handlers below follow the same rule with bits 0x2
   * and 0x4.
   */
  public final boolean onChangeErrorMessage(ObservableField<String> ErrorMessage, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  public final boolean onChangeErrorMessageVisibility(ObservableBoolean ErrorMessageVisibility, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  public final boolean onChangeLoadingBar(ObservableBoolean LoadingBar, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Processes binding expressions.
   */
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits under the lock lets changes that arrive during this pass set
      // new bits for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableBoolean ErrorMessageVisibility = null;
    String viewModelErrorMessageErrorMessageGet = null;
    ObservableField<String> viewModelErrorMessage = null;
    SEBenefitsVM viewModel = mViewModel;
    ObservableBoolean loadingBar = null;
    boolean viewModelErrorMessageVisibilityBool = false;
    boolean viewModelLoadingBool = false;

    if ((dirtyFlags & 0x1fL) != 0) {

        // 0x19 is 0x10 | 0x8 | 0x1. Example: only the message changed, so dirtyFlags is 0x1. Then
        // 0x1 & 0x19 is nonzero while 0x1 & 0x1a and 0x1 & 0x1c are zero, so only the text is
        // re-read and set.
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                viewModelErrorMessage = viewModel.getErrorMessage();
            }
            // Registering the current observable moves the listener to it after a view model
            // change. With a null view model, slot 0 is unregistered and the text stays null.
            updateRegistration(0, viewModelErrorMessage);
            if (viewModelErrorMessage != null) {
                viewModelErrorMessageErrorMessageGet = viewModelErrorMessage.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (viewModel != null) {
                ErrorMessageVisibility = viewModel.getErrorMessageVisibility();
            }
            updateRegistration(1, ErrorMessageVisibility);
            if (ErrorMessageVisibility != null) {
                viewModelErrorMessageVisibilityBool = ErrorMessageVisibility.get();
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModel != null) {
                loadingBar = viewModel.getLoadingBar();
            }
            updateRegistration(2, loadingBar);
            if (loadingBar != null) {
                viewModelLoadingBool = loadingBar.get();
            }
        }
    }
    // Views are written only after all reads, each under the same mask that guarded its read, so
    // every update uses a value read in this pass.
    if ((dirtyFlags & 0x1cL) != 0) {
      ViewVisibilityKt.setVisibleOrGone(this.loadingBar, viewModelLoadingBool);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.tvErrorMessage, viewModelErrorMessageErrorMessageGet);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      ViewVisibilityKt.setVisibleOrGone(this.tvErrorMessage, viewModelErrorMessageVisibilityBool);
    }
  }

}
