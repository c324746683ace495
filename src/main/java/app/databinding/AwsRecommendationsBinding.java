/*
 * Shows or hides a list screen's progress bar according to the loading flag of a LoadingViewModel,
 * and updates it whenever that flag changes. Each trigger sets one bit in mDirtyFlags: 0x1 when
 * the observed loading flag changes, 0x2 when a view model is set, and 0x4 from invalidateAll.
 * requestRebind later leads to executeBindings. That method takes the bits under the lock, reads
 * the view model's loading flag, and registers it again as local field 0 so its later changes come
 * back through onFieldChange. It then applies the value to the bar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewVisibilityKt;
import com.welvibex.myschneider_electrician.R;

import app.viewmodel.LoadingViewModel;

public class AwsRecommendationsBinding extends LoadingListBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids to slots in the bindings array: 2 for the header include and 3 for the list.
   * Slot 0 is the root and slot 1 the progress bar.
   */
  public static final SparseIntArray sViewsWithIds;

  public final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll replaces the value with 0x4.
   */
  public long mDirtyFlags = -1;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_layout, 2);
    sViewsWithIds.put(R.id.rv_aws_recommendations, 3);
  }

  public AwsRecommendationsBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public AwsRecommendationsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1, because only the loading flag is observed. Slot 2 is wrapped in a
    // CartHeaderBinding only when that view was found, and is null otherwise.
    super(bindingComponent, root, 1,
        bindings[2] != null ? CartHeaderBinding.bind((View) bindings[2]) : null, (ProgressBar) bindings[1]
        , (RecyclerView) bindings[3]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tags that mapBindings used to find these views.
    this.rootLayout.setTag(null);
    this.loadingBar.setTag(null);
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLoadingBar((ObservableBoolean) object, fieldId);
    }
    return false;
  }

  @Override
  public void setViewModel(LoadingViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // 1 is the viewModel variable, the id that setViewModel notifies with.
    if (variableId == 1) {
      setViewModel((LoadingViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  /**
   * Field id 0 means the observable as a whole changed, so only that case marks bit 0x1 and
   * returns true to request a rebind. Any other id changes nothing and returns false.
   */
  public final boolean onChangeLoadingBar(ObservableBoolean LoadingBar, int fieldId) {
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

  /**
   * Processes binding expressions.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a change that arrives while bindings run sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ObservableBoolean loadingBarBar = null;
    boolean viewModelLoadingLoadingBool = false;
    LoadingViewModel viewModel = mViewModel;

    // 0x7 covers all three bits, so any trigger re-reads the flag. With no view model the
    // registration is dropped and the bar receives false.
    if ((dirtyFlags & 0x7L) != 0) {
      if (viewModel != null) {
        loadingBarBar = viewModel.getLoadingBar();
      }
      updateRegistration(0, loadingBarBar);
      if (loadingBarBar != null) {
        viewModelLoadingLoadingBool = loadingBarBar.get();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      ViewVisibilityKt.setVisibleOrGone(this.loadingBar, viewModelLoadingLoadingBool);
    }
  }

}
