/*
 * Shows search results as one RecyclerView list, built by concatenating the category, range,
 * sub-range and product models into items in that order. getItemViewType marks a model as a
 * section header (type 0) when its display text equals the matching header string resource, and as
 * a result row (type 1) otherwise. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches to bindSectionHeader or bindResultRow. Result rows take their title
 * from the model, get the search query highlighted, and on tap start a screen chosen by the
 * model's class, with products going through openProductDetails. The four lists reach the view
 * only through items, which buildItems refreshes.
 */
package search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.products.SERangeActivity;
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.search.model.SECategoriesData;
import com.welvibex.retailexperienceapp.search.model.SEProductsData;
import com.welvibex.retailexperienceapp.search.model.SERangeData;
import com.welvibex.retailexperienceapp.search.model.SESubRangeData;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SECategoriesData> categories;
    public List<SERangeData> ranges;
    public List<SESubRangeData> subRanges;
    /**
     * Flat list behind every adapter position; it holds the model objects themselves, header
     * placeholders included, so positions line up with the concatenated source lists.
     */
    public List<Object> items = new ArrayList<>();
    public List<SEProductsData> products;
    /**
     * Replaced with a fresh instance on every product tap in openProductDetails; it is not read
     * anywhere else here.
     */
    public ProductHierarchyModel hierarchyModel;
    public Activity activity;
    /**
     * Matched case-insensitively against row titles for highlighting; buildItems does not read it,
     * so assigning it after that call is harmless.
     */
    public String searchQuery;


    public SearchResultsAdapter(List<SECategoriesData> categories, List<SERangeData> ranges, List<SESubRangeData> subRanges, List<SEProductsData> products, Activity activity, String searchQuery) {
        this.categories = categories;
        this.ranges = ranges;
        this.subRanges = subRanges;
        this.products = products;
        this.activity = activity;
        buildItems();
        this.searchQuery = searchQuery;
    }

    /**
     * Clears items and appends each non-null list, so null lists are skipped rather than failing.
     * For example, 2 categories, null ranges, null sub-ranges and 3 products give 5 items:
     * positions 0–1 are categories and 2–4 are products. Changing the public lists has no effect
     * on items until this runs again, and it does not notify the RecyclerView itself.
     */
    public final void buildItems() {
        items.clear();

        if (categories != null)
            items.addAll(categories);


        if (ranges != null)
            items.addAll(ranges);


        if (subRanges != null)
            items.addAll(subRanges);


        if (products != null)
            items.addAll(products);

    }

    /**
     * The header text depends only on the item's class, not on its own text. The checks are
     * independent ifs, so an item of any other class leaves whatever text the recycled holder
     * showed before.
     */
    public final void bindSectionHeader(SectionHeaderViewHolder holder, Object item) {
        if (item instanceof SECategoriesData)
            holder.headerText.setText(activity.getString(R.string.search_productCategories));

        if (item instanceof SERangeData)
            holder.headerText.setText(activity.getString(R.string.search_productRanges));

        if (item instanceof SESubRangeData)
            holder.headerText.setText(activity.getString(R.string.search_productsubranges));


        if (item instanceof SEProductsData)
            holder.headerText.setText(activity.getString(R.string.search_products));


    }

    /**
     * Sets the title from the model, attaches the click handler, then colours the first
     * case-insensitive match of searchQuery. Any exception ends binding early and is only printed,
     * leaving the title as set so far.
     */
    public final void bindResultRow(ResultViewHolder holder, Object item) {
        try {

            if (item != null && item instanceof SECategoriesData) {
                if (((SECategoriesData) item).getCategoryName() != null) {
                    holder.titleText.setText(((SECategoriesData) item).getCategoryName());

                }
            }

            if (item != null && item instanceof SERangeData) {
                if ((((SERangeData) item).getShortDescription() != null)) {
                    holder.titleText.setText(((SERangeData) item).getShortDescription());

                }
            }
            if (item != null && item instanceof SESubRangeData) {
                // A sub-range needs both a name and an oid; if either is null, the title is left
                // as it was on the recycled view.
                if (((SESubRangeData) item).getName() != null && ((SESubRangeData) item).getOid() != null) {
                    String id = ((SESubRangeData) item).getOid();
                    // Takes the last four characters of the oid, so an oid of "A1B2C3D4" gives the
                    // title "<name> - IDC3D4". An oid shorter than four characters makes substring
                    // throw, and the catch below skips the rest of the binding.
                    String OPSNumber = ((SESubRangeData) item).getOid().substring(id.length() - 4, id.length());
                    holder.titleText.setText(((SESubRangeData) item).getName() + " - ID" + OPSNumber);
                }
            }

            if (item != null && item instanceof SEProductsData) {
                if (((SEProductsData) item).getShortDescription() != null) {
                    holder.titleText.setText(((SEProductsData) item).getShortDescription());

                }
            }

            // The listener is attached before highlighting, so a failure in the span code still
            // leaves the row clickable.
            setRowClickListener(holder, item);

            String title = holder.titleText.getText().toString();
            // For the title "Circuit Breaker" and the query "break", the match starts at 8 and
            // ends at 13. If the query does not occur in the title, indexOf returns -1.
            int matchStart = title.toLowerCase().indexOf(searchQuery.toLowerCase());
            int matchEnd = matchStart + searchQuery.length();


            SpannableString ss = new SpannableString(holder.titleText.getText().toString());

            // With a start of -1, setSpan throws, and the catch leaves the title without
            // highlighting.
            ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorTextBlue)), matchStart, matchEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleText.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener captures the item at bind time and picks the target screen by the item's class.
     * Any exception while building or starting the intent is printed and the tap does nothing.
     */
    public final void setRowClickListener(ResultViewHolder holder, Object item) {
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Called just before the new screen starts, and only when the host is
                    // HomeScreenActivityV2.
                    if (activity instanceof HomeScreenActivityV2) {
                        ((HomeScreenActivityV2) activity).skipNextPauseReset();
                    }

                    if (item instanceof SECategoriesData) {
                        SECategoriesData category = (SECategoriesData) item;


                        // Categories open SERangeActivity with the category's database id, OPS id
                        // and name as separate extras.
                        Intent categoryIntent = new Intent(activity, SERangeActivity.class).putExtra("dbCategoryId", category.getCategoryMongoId());

                        categoryIntent.putExtra("categoryId", category.getCategoryOPSId()).putExtra("categoryName", category.getCategoryName());
                        categoryIntent.putExtra("isNotComingFromHomeScreen", false);
                        activity.startActivity(categoryIntent);


                    } else if (item instanceof SERangeData) {
                        SERangeData range = (SERangeData) item;


                        // Ranges open the same SERangeActivity but pass the whole range object
                        // under one extra instead of ids.
                        Intent rangeIntent = new Intent(activity, SERangeActivity.class).putExtra("Rangesearchresult", range);
                        rangeIntent.putExtra("isNotComingFromHomeScreen", false);
                        activity.startActivity(rangeIntent);

                    } else if (item instanceof SESubRangeData) {
                        SESubRangeData subRange = (SESubRangeData) item;

                        // Sub-ranges open ActivityProducts with the oid, database id, parent range
                        // reference and name.
                        Intent subRangeintent = new Intent(activity, ActivityProducts.class);
                        subRangeintent.putExtra("subRangeId", subRange.getOid());
                        subRangeintent.putExtra("subRangeDbId", subRange.get_id());
                        subRangeintent.putExtra("rangeDBId", subRange.getRange());
                        subRangeintent.putExtra("BUNDLE_CURRENT_SUB_RANGE_NAME", subRange.getName());
                        subRangeintent.putExtra("isNotComingFromHomeScreen", false);
                        activity.startActivity(subRangeintent);

                    } else if (item instanceof SEProductsData) {
                        SEProductsData product = (SEProductsData) item;

                        openProductDetails(product);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the product to SEProductDetailsActivity as a Gson JSON string. The range name comes
     * from the hosting ActivityProducts when it has one, and otherwise from the product's own
     * range; if neither exists, no range-name extra is added. The hierarchy model, holding only
     * the product id, is attached only for users who are not electricians.
     */
    public final void openProductDetails(SEProductsData product) {

        hierarchyModel = new ProductHierarchyModel();

        hierarchyModel.setProductId(product.get_id());

        Intent productDetailsIntent = new Intent(activity, SEProductDetailsActivity.class);
        String productDetails = new Gson().toJson(product);
        productDetailsIntent.putExtra("bundle_for_product_object", productDetails);

        String currentRangeName = null;
        if (activity instanceof ActivityProducts && activity != null && (((ActivityProducts) activity).getRangeName() != null)) {
            currentRangeName = ((ActivityProducts) activity).getRangeName();
            productDetailsIntent.putExtra("BUNDLE_CURRENT_RANGE_NAME", currentRangeName);
        } else {
            if (product.getRange() != null && product.getRange().getRangeName() != null) {
                currentRangeName = product.getRange().getRangeName();
                productDetailsIntent.putExtra("BUNDLE_CURRENT_RANGE_NAME", currentRangeName);
            }
        }

        if (!RetailUtils.isElectricianUser()) {
            productDetailsIntent.putExtra("product_hierarchy", hierarchyModel);

            productDetailsIntent.putExtra("notcoming_fromhomescreen", false);
        }
        activity.startActivity(productDetailsIntent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 inflates a result row and type 0 a section header; any other value returns null.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_row_layout, parent, false);
            viewHolder = new ResultViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_header, parent, false);
            viewHolder = new SectionHeaderViewHolder(view);
        }

        return viewHolder;
    }

    // 0 marks a section header row, 1 a search result row
    @Override
    public int getItemViewType(int position) {
        // A model counts as a header only when its display text equals the header string ignoring
        // case. A null text, any other class, or an exception all fall through to type 1 at the
        // end.
        try {
            if (items.get(position) instanceof SECategoriesData) {
                if (((SECategoriesData) items.get(position)).getCategoryName() != null) {
                    if (((SECategoriesData) items.get(position)).getCategoryName().equalsIgnoreCase(activity.getString(R.string.search_productCategories))) {
                        return 0;
                    } else {
                        return 1;
                    }
                }


            } else if (items.get(position) instanceof SERangeData) {
                if (((SERangeData) items.get(position)).getShortDescription() != null) {
                    if (((SERangeData) items.get(position)).getShortDescription().equalsIgnoreCase(activity.getString(R.string.search_productRanges))) {
                        return 0;
                    } else {
                        return 1;
                    }
                }


            } else if (items.get(position) instanceof SESubRangeData) {
                if (((SESubRangeData) items.get(position)).getName() != null) {
                    if (((SESubRangeData) items.get(position)).getName().equalsIgnoreCase(activity.getString(R.string.search_productsubranges))) {
                        return 0;
                    } else {
                        return 1;
                    }
                }


            } else if (items.get(position) instanceof SEProductsData) {
                if (((SEProductsData) items.get(position)).getShortDescription() != null) {
                    if (((SEProductsData) items.get(position)).getShortDescription().equalsIgnoreCase(activity.getString(R.string.search_products))) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type, so the holder created in
        // onCreateViewHolder decides which bind method runs.
        try {
            Object item = items.get(position);
            if (holder instanceof SectionHeaderViewHolder) {
                bindSectionHeader(((SectionHeaderViewHolder) holder), item);
            } else if (holder instanceof ResultViewHolder) {
                bindResultRow(((ResultViewHolder) holder), item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the title and the clickable row container of a result row, and applies the regular
     * font to the whole row tree.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RelativeLayout rowLayout;

        public ResultViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titleTextView);
            rowLayout = itemView.findViewById(R.id.searchLayout);

            RetailUtils.applyTypefaceRecursively(itemView,"nunito-regular.ttf");
        }
    }

    /**
     * Headers reuse the same title view id as result rows but are drawn in the bold regular font.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.titleTextView);
            headerText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        }
    }
}
