/*
 * Declares the views and the view model slot shared by the partner search screen binding, and
 * leaves setViewModel to the concrete subclass. The subclass maps the inflated layout into an
 * array and passes each view here, and its executeBindings then shows or hides the fields below.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import partnersearch.PartnerSearchViewModel;

public abstract class BasePartnerSearchBinding extends ViewDataBinding {
    public final ActionBarBinding includedLayout;
    public final NestedScrollView scrollView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final TextView emptyText;
    public final TextView headerText;
    public final TextView tvFindShopName;
    /**
     * Not final: the subclass's setViewModel assigns it and its executeBindings reads it, treating
     * null as every observed value being false.
     */
    public PartnerSearchViewModel viewModel;

    /**
     * Takes more views than it stores; clList, cvSearch and tvListLabel are
     * accepted but not kept.
     */
    public BasePartnerSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clList
        , androidx.cardview.widget.CardView cvSearch
        , app.databinding.ActionBarBinding includedLayout
        , androidx.core.widget.NestedScrollView scrollView
        , android.widget.ProgressBar progressBar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.SearchView searchView
        , android.widget.TextView tvFindShopName
        , android.widget.TextView tvListLabel
        , android.widget.TextView emptyText
        , android.widget.TextView headerText
    ) {
        // _localFieldCount is the number of observable slots the subclass registers through
        // updateRegistration; PartnerSearchBinding passes 2, one for the loading flag and one for
        // list visibility.
        super(_bindingComponent, _root, _localFieldCount);
        this.includedLayout = includedLayout;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.emptyText = emptyText;
        this.headerText = headerText;
        this.tvFindShopName = tvFindShopName;
    }

    public abstract void setViewModel(partnersearch.PartnerSearchViewModel viewModel);
}
