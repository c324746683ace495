/*
 * Shows a title-less dialog that lists product entries in a RecyclerView, using ten sample entries
 * built locally rather than data passed in. onCreateView inflates the layout, fills the list, and
 * reads the "productName" and "isComingFromHomeScreen" arguments. onActivityCreated then hands
 * those values to a ProductSubAdapter, so it depends on onCreateView having run first. The cancel
 * area and the done button both dismiss the dialog. onDismiss then asks the hosting
 * ActivityProducts to reset its selection.
 */
package calnonor;

import app.products.adapters.ProductSubAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;

import java.util.ArrayList;

public class ProductInfoDialog extends DialogFragment {
    public TextView doneButton;
    /**
     * Filled in onCreateView and given to the adapter in onActivityCreated, so both methods share
     * this one list.
     */
    public ArrayList<ProductDetails> productDetailsArrayList = new ArrayList<>();
    public String productName;
    public LinearLayout cancelLayout;
    public RecyclerView recyclerView;
    /**
     * Holds "" only until onCreateView overwrites it with the argument value.
     */
    public String comingFromHome = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView, productName and comingFromHome are already set
        // here.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The host activity must be an ActivityProducts, since it is cast here without a check.
        ProductSubAdapter adapter = new ProductSubAdapter(productDetailsArrayList, getActivity(),
                                                          (ActivityProducts) getActivity(),
                                                          productName,
                                                          comingFromHome);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before any content is added, which is why it is done
        // right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_product, container, false);

        // Fills the list with sample entries
        for(int i=0; i<10; i++)
        {
            // For i = 3 this gives id "3", the title and summary strings with "3" appended, and 3
            // credit points, while the date is the same for every entry.
            ProductDetails productDetails = new ProductDetails();
            productDetails.setId(""+i);
            productDetails.setSummary(getString(R.string.summary)+i);
            productDetails.setTitle(getString(R.string.title)+i);
            productDetails.setDate(getString(R.string.date));
            productDetails.setCreditPoint(i);
            productDetailsArrayList.add(productDetails);
        }

        cancelLayout = view.findViewById(R.id.ll_cancel);
        ImageView cancelButton = view.findViewById(R.id.btn_cancel);
        TextView tv_product_name = view.findViewById(R.id.tv_product_name);
        doneButton = view.findViewById(R.id.btn_done);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Arguments must be set before the dialog is shown, because getArguments() is read without
        // a null check.
        productName = getArguments().getString("productName");
        comingFromHome = getArguments().getString("isComingFromHomeScreen");
        // Any casing of "yes", such as "YES", relabels the done button as OK; otherwise the
        // layout's own label stays.
        if (comingFromHome.equalsIgnoreCase("yes")) {
            doneButton.setText(getString(R.string.OK));
        }
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Both buttons only dismiss, so closing the dialog always ends in onDismiss.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        // The instanceof test also covers a null activity once the fragment has been detached.
        if (activity instanceof ActivityProducts) {
            ((ActivityProducts) activity).onSelectionReset("");
        }
    }
}
