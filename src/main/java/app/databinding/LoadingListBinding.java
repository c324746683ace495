/*
 * Abstract binding shared by list screens that have a cart header, a progress bar and a
 * RecyclerView. AwsRecommendationsBinding is one subclass and binds the bar to the
 * LoadingViewModel held in mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.LoadingViewModel;

public abstract class LoadingListBinding extends ViewDataBinding {

  public final CartHeaderBinding headerLayout;

  public final ProgressBar loadingBar;

  public final RecyclerView rvAwsRecommendations;

  /**
   * Written by the subclass's setViewModel before it requests a rebind, and read again in
   * executeBindings.
   */
  public LoadingViewModel mViewModel;

  public LoadingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CartHeaderBinding headerLayout, ProgressBar loadingBar,
      RecyclerView rvAwsRecommendations) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.loadingBar = loadingBar;
    this.rvAwsRecommendations = rvAwsRecommendations;
  }

  public abstract void setViewModel(LoadingViewModel viewModel);

}
