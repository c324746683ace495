/*
 * Asks the view model for the history once when the view is built, and redraws the whole list on
 * each delivery, so rows never pile up. Each sent cart reuses the basket product row. Its title
 * sits in the code field and its cart type in the description. Its creation date goes in the value
 * field, formatted as day, month and year.
 */
package com.welvibex.retailexperienceapp.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.cart.model.CartHistoryDataModel;
import com.welvibex.retailexperienceapp.cart.model.Data;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import cart.CartHistoryViewModel;

/**
 * History tab of the cart: the carts sent before, one row each with its title and date.
 */
public class CartHistoryFragment extends CartTabFragment {

    public CartHistoryViewModel viewModel;
    public LinearLayout historyList;
    public TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_history, container, false);
        historyList = view.findViewById(R.id.ll_product_list);
        emptyText = view.findViewById(R.id.noproductstextview);
        viewModel = new ViewModelProvider(this).get(CartHistoryViewModel.class);
        // Observed through the view's lifecycle, so deliveries stop once the view is destroyed.
        viewModel.getHistoryLiveData().observe(getViewLifecycleOwner(), this::showHistory);
        viewModel.fetchHistory(1);
        return view;
    }

    public final void showHistory(CartHistoryDataModel history) {
        historyList.removeAllViews();
        // A null answer, a null list and an empty one all show the empty text instead of rows.
        boolean empty = history == null || history.getData() == null || history.getData().isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Data cart : history.getData()) {
            View row = inflater.inflate(R.layout.row_basket_product, historyList, false);
            ((TextView) row.findViewById(R.id.tv_product_code)).setText(cart.getTitle());
            ((TextView) row.findViewById(R.id.tv_product_desc)).setText(cart.getCartType());
            ((TextView) row.findViewById(R.id.tv_product_value)).setText(RetailUtils.formatDateDayMonthYear(cart.getCreated()));
            historyList.addView(row);
        }
    }
}
