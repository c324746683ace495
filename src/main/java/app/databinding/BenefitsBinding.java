/*
 * Abstract binding for a benefits screen that exposes its action bar binding, progress bar and
 * error text view. It leaves setViewModel to subclasses; PdfBenefitsBinding stores the
 * SEBenefitsVM in mViewModel and requests a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.viewModel.SEBenefitsVM;

public abstract class BenefitsBinding extends ViewDataBinding {

  public final ActionBarBinding actionBarLayout;

  public final ProgressBar loadingBar;

  public final AppCompatTextView tvErrorMessage;

  public SEBenefitsVM mViewModel;

  public BenefitsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarBinding actionBarLayout, ProgressBar loadingBar, AppCompatTextView tvErrorMessage,
      PDFView wbView) {
    // The local field count tells ViewDataBinding how many observables the subclass may register
    // for change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarLayout = actionBarLayout;
    this.loadingBar = loadingBar;
    this.tvErrorMessage = tvErrorMessage;
  }

  public abstract void setViewModel(SEBenefitsVM viewModel);

}
