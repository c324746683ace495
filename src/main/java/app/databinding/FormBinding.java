/*
 * Abstract binding for a detail form layout. It keeps typed references to the header, content,
 * footer and hint containers, the action button, and the name, quantity, unit price and total
 * price text views, plus the binding of an included cart header. A concrete subclass hands every
 * view in through the constructor and implements setViewModel to attach a DetailViewModel, which
 * is kept in mViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import detail.DetailViewModel;

public abstract class FormBinding extends ViewDataBinding {

  /**
   * Binding of the included cart header layout, giving typed access to that layout's own views.
   */
  public final CartHeaderBinding cartHeaderLayout;

  public final ConstraintLayout clHeader;

  public final ConstraintLayout clContent;

  public final Button button;

  public final AppCompatTextView name;

  public final AppCompatTextView qty;

  public final ConstraintLayout clFooter;

  public final AppCompatTextView tvId1Phl;

  public final ConstraintLayout clHint;

  public final AppCompatTextView unitPrice;

  public final AppCompatTextView totalPrice;

  public DetailViewModel mViewModel;

  public FormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clButton, CartHeaderBinding cartHeaderLayout, ConstraintLayout clHeader, AppCompatTextView idv,
      View idvId, AppCompatImageView iivIndex, ConstraintLayout clContent, Button button, AppCompatTextView
       description, AppCompatTextView name, AppCompatTextView header, AppCompatTextView
       qty, AppCompatTextView status, ConstraintLayout clFooter, AppCompatTextView tvId, View separator,
      AppCompatTextView tvId1Phl, AppCompatImageView footerImage, ConstraintLayout clHint, AppCompatTextView
      uom, AppCompatTextView unitPrice, AppCompatTextView totalPrice, View vertical1, AppCompatImageView view) {
    // The local field count is the number of observables a subclass may register so that their
    // changes reach onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartHeaderLayout = cartHeaderLayout;
    this.clHeader = clHeader;
    this.clContent = clContent;
    this.button = button;
    this.name = name;
    this.qty = qty;
    this.clFooter = clFooter;
    this.tvId1Phl = tvId1Phl;
    this.clHint = clHint;
    this.unitPrice = unitPrice;
    this.totalPrice = totalPrice;
  }

  /**
   * Callers that hold only a FormBinding attach the view model through this method; the concrete
   * subclass decides what it marks for rebinding.
   */
  public abstract void setViewModel(DetailViewModel viewModel);

}
