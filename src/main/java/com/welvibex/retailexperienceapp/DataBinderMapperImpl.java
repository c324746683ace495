/*
 * Maps this module's layout resources to their generated data-binding classes. A static table
 * turns each of eight layout ids into a local type from 1 to 8. getDataBinder looks up that type,
 * checks the root view's tag against the expected "layout/<name>_0" string and constructs the
 * matching binding. getLayoutId runs the reverse lookup from tag to layout id, and
 * collectDependencies adds the base adapters mapper.
 */
package com.welvibex.retailexperienceapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AwsRecommendationsBinding;
import app.databinding.InvoiceUploadBinding;
import app.databinding.PdfBenefitsBinding;
import app.databinding.PromoCodeBinding;
import app.databinding.RewardQrBinding;
import app.databinding.PartnerSearchBinding;
import app.databinding.YouTubeBinding;
import app.databinding.ScanActivityBinding;

import com.welvibex.myschneider_electrician.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an unknown key, which is why the types start at 1 and 0
     * means the layout is not mapped here.
     */
    public static final SparseIntArray layoutIdToType = new SparseIntArray(8);

    static {
        layoutIdToType.put(R.layout.activity_aws_recommendation_layout, 1);
        layoutIdToType.put(R.layout.activity_benifits_pdfactivity, 2);
        layoutIdToType.put(R.layout.activity_info_upload_invoice, 3);
        layoutIdToType.put(R.layout.activity_promo_code, 4);
        layoutIdToType.put(R.layout.activity_reward_qr, 5);
        layoutIdToType.put(R.layout.activity_search_retailer, 6);
        layoutIdToType.put(R.layout.activity_youtube, 7);
        layoutIdToType.put(R.layout.scanner_code_activity, 8);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The one other mapper this module lists is the data binding library's base adapters
        // mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // For example, R.layout.activity_promo_code yields 4 and selects the PromoCodeBinding
        // case, while a layout id not in the table yields 0 and falls through to the null return.
        int localizedLayoutId = layoutIdToType.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is the only thing that decides which binding to build, so an untagged view
            // fails loudly here instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  1: {
                    // Only the _0 variant of each layout is accepted, and a view whose tag names
                    // anything else gets IllegalArgumentException instead of a binding.
                    if ("layout/activity_aws_recommendation_layout_0".equals(tag)) {
                        return new AwsRecommendationsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_aws_recommendation_layout is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_benifits_pdfactivity_0".equals(tag)) {
                        return new PdfBenefitsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_benifits_pdfactivity is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_info_upload_invoice_0".equals(tag)) {
                        return new InvoiceUploadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_info_upload_invoice is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_promo_code_0".equals(tag)) {
                        return new PromoCodeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_promo_code is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_reward_qr_0".equals(tag)) {
                        return new RewardQrBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reward_qr is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/activity_search_retailer_0".equals(tag)) {
                        return new PartnerSearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search_retailer is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/activity_youtube_0".equals(tag)) {
                        return new YouTubeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_youtube is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/scanner_code_activity_0".equals(tag)) {
                        return new ScanActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for scanner_code_activity is invalid. Received: " + tag);
                }
            }
        }
        // Null means this layout id is not one of the eight in the table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // For multi-root layouts, a null or empty array has no first view to read a tag from.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdToType.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No case is listed, so even a mapped id with a tagged first view ends in the null
            // return below.
            switch (localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The tag is "layout/<name>_0"; the layouts of this module are the keys of layoutIdToType.
        if (tag == null) {
            // A null tag gets 0, the same answer as a tag that matches no layout.
            return 0;
        }
        for (int i = 0; i < layoutIdToType.size(); i++) {
            int layoutId = layoutIdToType.keyAt(i);
            // Each key is turned back into its resource entry name through the application
            // context, one lookup per entry in a linear scan. For example, the key
            // R.layout.activity_youtube has the entry name activity_youtube, which matches the tag
            // "layout/activity_youtube_0".
            String name = com.welvibex.retailexperienceapp.application.SERetailApp.getAppContext()
                    .getResources().getResourceEntryName(layoutId);
            if (tag.equals("layout/" + name + "_0")) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The binding variables of this module: 0 is "_all", 1 the "viewModel" of every layout.
        switch (localId) {
            case 0:
                return "_all";
            case 1:
                return "viewModel";
        }
        // Any id other than 0 or 1 has no name here, so null is returned.
        return null;
    }
}
