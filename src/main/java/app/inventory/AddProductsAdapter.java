/*
 * Shows a scrolling list of products whose rows can open a details screen or expand an inline
 * editor that adds stock to, or removes stock from, the user's inventory. onBindViewHolder fills
 * each row and attaches its click listeners. selectedPosition and each row's tag keep only one
 * editor open at a time. Saving runs an asynchronous chain: validateQuantityInput checks the text,
 * fetchProductHierarchy loads category, range and node ids, submitProductUpdate builds the
 * request, and a removal goes through validateStockQuantity before addProductToInventory sends it.
 * On success removeProduct deletes the item from the shared products list and reports to the
 * MessageListener.
 */
package app.inventory;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AnalyticsLogger;
import app.common.SessionState;
import app.common.IntRangeInputFilter;
import app.common.StringRangeInputFilter;
import app.database.RetailDatabaseHelper;
import app.inventory.dialog.MessageListener;
import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.inventory.model.InventoryProductUpdate;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Uses two view types, product rows and loading rows for null list entries, and edits the caller's
 * products list in place when an update succeeds.
 */
public class AddProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns the loading type for a null entry or null list, and
     * onCreateViewHolder inflates the progress row for any type other than VIEW_TYPE_ITEM.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Holds the last stockQty read by validateStockQuantity; it is written only inside that
     * method's asynchronous callback.
     */
    public long stockQuantity;
    /**
     * Not set in this class; it is passed to the details screen only for non-electrician users.
     */
    public boolean notFromHomeScreen;
    public Activity activity;
    /**
     * fetchProductHierarchy replaces this with a new model on every save and fills it from the
     * reference response, and submitProductUpdate reads it afterwards.
     */
    public ProductHierarchyModel productHierarchy;
    /**
     * Refreshed on every scroll event from the layout manager and compared with
     * lastVisiblePosition to decide when to request the next page.
     */
    public int totalItemCount;
    public int lastVisiblePosition;
    public RecyclerView recyclerView;
    /**
     * Shared with the caller; null entries are drawn as loading rows, and removeProduct removes
     * items from it directly.
     */
    public List<ProductDetails> products;
    /**
     * With 20 items, scrolling until the last visible position is 14 does nothing (20 > 19), and
     * reaching 15 requests a page (20 > 20 is false).
     */
    public int visibleThreshold = 5;
    public boolean isLoading;
    public OnItemClickListener itemClickListener;
    /**
     * The adapter position of the expanded row as a decimal string, or null when none is open;
     * resetStockEditState parses it back into an int.
     */
    public String selectedPosition = null;
    public MessageListener listener;
    /**
     * true sends the entered quantity as a positive amount straight to the server; false negates
     * it and first checks stock. Every tap that expands a row sets it to true.
     */
    public boolean isAddingNewProduct;
    public LoadMoreListener loadMoreListener;

    /**
     * initRecyclerViewLoadMore must run after activity and recyclerView are assigned, because it
     * checks the activity type and reads the view's layout manager.
     */
    public AddProductsAdapter(Activity activity, List<ProductDetails> products, RecyclerView recyclerView, ProductHierarchyModel productHierarchy, MessageListener listener) {
        DBProduct dbProduct = new DBProduct();
        this.products = products;
        this.activity = activity;
        this.recyclerView = recyclerView;
        initRecyclerViewLoadMore();
        RetailDatabaseHelper dbProductHierarchy = new RetailDatabaseHelper();
        this.productHierarchy = productHierarchy;
        this.listener = listener;
    }

    /**
     * Analytics
     */
    public final void sendProductAddedAnalytics(String selectedPosition) {
        // The label is the product title passed in by the save click, followed by a fixed text.
        AnalyticsLogger.logContentSelected("product_added_to_inventory",
                "Product is added to inventory", selectedPosition + " Product is added to inventory");
    }

    public final void sendStockUpdateAnalytics() {
        // Within this adapter it is called only after the server accepts an inventory update.
        AnalyticsLogger.logContentSelected("StockUpdateFeatureUsed",
                "Number of times Update Stock from Product list is tapped",
                "Number of times Update Stock from Product list is tapped");
    }

    /**
     * Open the product details screen on the selected position
     */
    public final void openProductDetails(final int position, String rangeName) {
        // The product travels to the details screen as Gson JSON, so the receiving screen has to
        // parse the same model.
        Intent intent = new Intent(this.activity, SEProductDetailsActivity.class);
        intent.putExtra("bundle_for_product_object", new com.google.gson.Gson().toJson(this.products.get(position)));
        // When the host is ActivityProducts, its own range name replaces the one stored on the
        // item.
        if (this.activity instanceof ActivityProducts)
            intent.putExtra("BUNDLE_CURRENT_RANGE_NAME", ((ActivityProducts) this.activity).getRangeName());
        else
            intent.putExtra("BUNDLE_CURRENT_RANGE_NAME", rangeName);
        // Hierarchy, origin flag and inventory marker extras are added only for non-electrician
        // users.
        if (!RetailUtils.isElectricianUser()) {
            intent.putExtra("product_hierarchy", this.productHierarchy);
            intent.putExtra("notcoming_fromhomescreen", this.notFromHomeScreen);
            intent.putExtra("from_inventory_management", true);
        }
        this.activity.startActivity(intent);
    }

    public final void addProductToInventory(final ProductViewHolder holder, final String productId, InventoryProductUpdate inventoryProductUpdate) {
        // Sends the update with the stored access token. Both the response and failure callbacks
        // hide the row's progress bar, so the spinner set by the earlier steps stops here.
        app.api2.RetailApi.getInstance().updateInventoryProduct(RetailDatabaseHelper.getInstance().getAccessToken(), productId, inventoryProductUpdate).enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // Each toast checks that the activity still exists and is not finishing,
                        // because the callback may arrive after the screen has closed.
                        if (activity != null && !activity.isFinishing())
                            Toast.makeText(activity, activity.getString(R.string.updateinventorymessage), Toast.LENGTH_LONG).show();
                        sendStockUpdateAnalytics();
                        // The row is collapsed and its item removed only after the server reports
                        // success.
                        removeProduct(holder, productId);
                    } else {
                        try {
                            // The error body is parsed as JSON and its "error" text is shown. A
                            // parse failure is ignored, so the progress bar is still hidden just
                            // below.
                            org.json.JSONObject data = new org.json.JSONObject(response.errorBody().string());
                            if (data.has("error")) {
                                final String error = data.getString("error");
                                if (activity != null && !activity.isFinishing())
                                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                    holder.progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    // If anything above throws, including inside removeProduct's caller path, the
                    // spinner is still cleared.
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                holder.progressBar.setVisibility(View.GONE);
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return products != null ? products.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change for later rows whenever removeProduct deletes an item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null entry yields the loading row type; only non-null products get
        // product rows.
        return products == null ? VIEW_TYPE_LOADING : products.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    public final void initRecyclerViewLoadMore() {
        // Paging is wired only when the host is HomeScreenActivityV2 and the list uses a
        // LinearLayoutManager; in any other case no scroll listener is added.
        if (this.activity instanceof HomeScreenActivityV2) {
            if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The counts are read again on every scroll event, so the check always
                        // uses the current layout.
                        AddProductsAdapter.this.totalItemCount = layoutManager.getItemCount();
                        AddProductsAdapter.this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Loading is requested once the item count is not more than threshold
                        // past the last visible position, that is near the end of the list, until
                        // isLoading is set; isLoading is set here but never cleared in this class,
                        // so later pages depend on the owner resetting it.
                        if (AddProductsAdapter.this.isLoading || AddProductsAdapter.this.totalItemCount > AddProductsAdapter.this.lastVisiblePosition + AddProductsAdapter.this.visibleThreshold) {
                            ;
                        } else {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            AddProductsAdapter.this.isLoading = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Loading rows need no binding; only product rows are filled here.
        if (holder instanceof ProductViewHolder) {


            final ProductDetails itemObject = products.get(position);
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;

            // The summary goes into the name field and the title into a one-line description that
            // is cut off with an ellipsis at the end.
            productViewHolder.nameText.setText(itemObject.getSummary());

            productViewHolder.descriptionText.setText(itemObject.getTitle());
            productViewHolder.descriptionText.setSingleLine(true);
            productViewHolder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);

            // Load image
            if (itemObject.getTitle() != null) {

                // The image request uses the product title as its query value. The placeholder
                // shows until loading ends, and both callbacks do nothing.
                final String imageUrl = "https://images.example/api/v4.4/product/image?image=" + itemObject.getTitle();
                app.imageloader.NetworkImageLoader.getInstance(activity)
                        .load(imageUrl)
                        .fit()
                        .placeholder(R.drawable.ic_no_image)
                        .into(productViewHolder.productImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });


            } else {
                // Without a title no request is made and the placeholder is shown directly.
                productViewHolder.productImage.setImageResource(R.drawable.ic_no_image);
            }


            // Price and currency are written only when the item has a commercialized product with
            // a price. Otherwise the views keep whatever the recycled row showed before.
            if (itemObject.getCommercializedProduct() != null) {
                ProductDetails.CommercializedProduct.Price itemPrice = itemObject.getCommercializedProduct().getPrice();
                if (itemPrice != null) {
                    String price = itemPrice.getValue();
                    productViewHolder.priceText.setText(RetailUtils.formatDecimalTwoPlaces(price) + "/" + activity.getString(R.string.piece_str));
                    productViewHolder.currencyText.setText(itemPrice.getCurrency());
                }
            }

            // The stock editor is shown only when the session flag is not set; otherwise its
            // layout visibility is left unchanged.
            if (!SessionState.isFlagSet()) {
                productViewHolder.stockUpdateLayout.setVisibility(View.VISIBLE);
                // A recycled row stays expanded only if its tag equals this item's id and
                // selectedPosition equals this position. For example, a row tagged with id A bound
                // at position 3 with selectedPosition "3" opens; any mismatch collapses it.
                if (productViewHolder.addStockLayout.getTag() != null && productViewHolder.addStockLayout.getTag().equals(itemObject.getId()) && selectedPosition != null && selectedPosition.equals(Integer.toString(position))) {
                    productViewHolder.stockDetailLayout.setVisibility(View.VISIBLE);
                    productViewHolder.discountEditText.setVisibility(View.VISIBLE);
                    productViewHolder.addStockImage.setImageResource(R.drawable.ic_addinventory_green);
                    productViewHolder.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                } else {
                    productViewHolder.stockDetailLayout.setVisibility(View.GONE);
                    productViewHolder.addStockImage.setImageResource(R.drawable.ic_addinventory);
                    productViewHolder.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
                }

            }

            // Listener launching product details
            productViewHolder.productDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and itemObject are captured when the row is bound, so a click opens
                    // the item this row was bound to.
                    openProductDetails(position, itemObject.getRangeName());
                }
            });

            // Listener launching product details
            productViewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetails(position, itemObject.getRangeName());
                }
            });

            // Listener launching stock view
            productViewHolder.addStockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activity != null && !activity.isFinishing()) {

                        // The tag is set before resetStockEditState, which collapses and untags
                        // the row at the old selectedPosition and then clears the selection.
                        productViewHolder.addStockLayout.setTag(itemObject.getId());
                        // close stock view of the previous expanded rows
                        resetStockEditState();

                        // resetStockEditState always leaves selectedPosition null, so this records
                        // the tapped row as the open one.
                        if (selectedPosition == null)
                            selectedPosition = Integer.toString(position);
                        // The discount and quantity fields and any earlier error are cleared each
                        // time the editor opens.
                        productViewHolder.discountEditText.setText("");
                        productViewHolder.quantityEditText.setText("");
                        productViewHolder.quantityEditText.setError(null);
                        productViewHolder.stockDetailLayout.setVisibility(View.VISIBLE);
                        // Opening the editor always puts the adapter in add mode.
                        isAddingNewProduct = true;
                        productViewHolder.discountEditText.setVisibility(View.VISIBLE);
                        productViewHolder.addStockImage.setImageResource(R.drawable.ic_addinventory_green);
                        productViewHolder.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    }
                }
            });

            // Cancel stock view
            productViewHolder.cancelStockEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing()) {
                        if (activity != null && !activity.isFinishing())
                            RetailUtils.hideKeyboard(v, activity);
                        // Clearing the selection and the tag ensures the row is bound collapsed
                        // when it is recycled or rebound.
                        selectedPosition = null;
                        productViewHolder.addStockLayout.setTag(null);
                        productViewHolder.quantityEditText.setError(null);
                        productViewHolder.stockDetailLayout.setVisibility(View.GONE);
                        productViewHolder.addStockImage.setImageResource(R.drawable.ic_addinventory);
                        productViewHolder.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
                    }

                }
            });

            // Add product listener
            productViewHolder.saveStockEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (activity != null && !activity.isFinishing()) {
                        if (activity != null && !activity.isFinishing())
                            RetailUtils.hideKeyboard(v, activity);
                    }
                    // The selection is cleared before validation, so any rebind, including the
                    // full refresh after removal, shows the row collapsed.
                    selectedPosition = null;
                    productViewHolder.addStockLayout.setTag(null);

                    // The item is read again from the list at the bound position before its id
                    // starts the validate, hierarchy and update chain.
                    final ProductDetails object = products.get(position);

                    sendProductAddedAnalytics(object.getTitle());
                    validateQuantityInput(productViewHolder, object.getId());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the progress row layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_inventory_add_products, parent, false);
            return new ProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item_progress, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    /**
     * Asks the server for the product's current stock and forwards the update only when the
     * entered quantity is not above it. With stockQty 8, entering 10 shows the insufficient-stock
     * toast, and entering 5 proceeds. The method returns stockQuantity as it was when the call was
     * queued, because the response arrives later.
     */
    public final long validateStockQuantity(final ProductViewHolder holder, final String productId, final InventoryProductUpdate inventoryProductUpdate) {
        app.api2.RetailApi.getInstance().getProductByRef(RetailDatabaseHelper.getInstance().
                getAccessToken(), productId).enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {

                        org.json.JSONObject data = new org.json.JSONObject(response.body().string());
                        if (data.has("stockQty")) {
                            // The fetched stock is kept in the field, and the comparison below
                            // uses the raw text of the quantity field.
                            stockQuantity = data.getLong("stockQty");

                            // check quantity validity on edit text

                            long qtyEntered = Long.parseLong(holder.quantityEditText.getText().toString()) ;
                            // The raw text is compared here, so "-5" parses to -5, which is not
                            // above any non-negative stock, and the update proceeds.
                            if (qtyEntered > stockQuantity) {


                                if (activity != null && !activity.isFinishing()) {
                                    Toast.makeText(activity, activity.getString(R.string.insufficientstock), Toast.LENGTH_SHORT).show();
                                    holder.progressBar.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            addProductToInventory(holder, productId, inventoryProductUpdate);
                        }
                    } else {
                        // Error responses are shown as the server's "error" text; a body that is
                        // not JSON falls to the catch, which only hides the spinner.
                        org.json.JSONObject data = new org.json.JSONObject(response.errorBody().string());
                        if (data.has("error")) {
                            holder.progressBar.setVisibility(View.GONE);
                            final String error = data.getString("error");
                            if (activity != null && !activity.isFinishing())
                                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors in either body, or a quantity that is not a number, only clear
                    // the spinner.
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                holder.progressBar.setVisibility(View.GONE);
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }
            }
        });

        return stockQuantity;
    }

    /**
     * Collapses the editor, then finds the product whose id matches case-insensitively, removes
     * it, redraws the list and notifies the listener. Any exception is printed and swallowed.
     */
    public final void removeProduct(final ProductViewHolder holder, final String productId) {
        // Collapse the view and replace the add to inventory
        // option

        try {
            holder.stockDetailLayout.setVisibility(View.GONE);
            holder.addStockImage.setImageResource(R.drawable.ic_addinventory);
            holder.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));

            // Update list
            ProductDetails deletingObject = null;
            // The loop runs over the whole list, so with duplicate ids the last match is the one
            // removed.
            for (ProductDetails object : products) {
                if (object.getId().equalsIgnoreCase(productId)) {
                    deletingObject = object;
                }
            }
            if (deletingObject != null) {
                products.remove(deletingObject);
                // A full refresh is used because positions captured by the other rows' listeners
                // move after a removal.
                notifyDataSetChanged();
                if (listener != null) {

                    // hideProgress is called only when the removal leaves the list empty;
                    // showMessage receives the product id in every case.
                    if (products.size() == 0)
                        listener.hideProgress();

                    // Message listener
                    listener.showMessage(productId);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order on the trimmed text, and only input that passes all of them starts the
     * network chain. "" and "0" get the required error, "-" gets invalid input, "0.4" truncates to
     * 0 and gets the not-zero error, and "12" goes on to fetchProductHierarchy.
     */
    public final void validateQuantityInput(final ProductViewHolder holder, String productId) {
        // A missing id ends silently without marking the field.
        if (productId == null)
            return;

        if (holder.quantityEditText.getText().toString().trim().equalsIgnoreCase(""))
            holder.quantityEditText.setError(this.activity.getString(R.string.error_field_required));
        else if (holder.quantityEditText.getText().toString().trim().equalsIgnoreCase("-"))
            holder.quantityEditText.setError(this.activity.getString(R.string.invalidinput));
        else if (holder.quantityEditText.getText().toString().trim().equalsIgnoreCase("0"))
            holder.quantityEditText.setError(this.activity.getString(R.string.error_field_required));
        else if (new BigDecimal(holder.quantityEditText.getText().toString().trim()).intValue() == 0)
            holder.quantityEditText.setError(this.activity.getString(R.string.error_field_not_zero_required));
        else {
            fetchProductHierarchy(holder, productId);
        }
    }

    /**
     * Shows the spinner, replaces productHierarchy with an empty model, then loads the product's
     * reference. categoryId, rangeId and nodeId are copied into it, with nodeId stored as the
     * sub-range, before submitProductUpdate runs.
     */
    public final void fetchProductHierarchy(final ProductViewHolder holder, String productId) {


        // Show loading
        holder.progressBar.setVisibility(View.VISIBLE);
        this.productHierarchy = new ProductHierarchyModel();
        app.api2.RetailApi.getInstance().getProductReference(productId).enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        //Grab Response object
                        if (activity == null || activity.isFinishing())
                            return;


                        org.json.JSONObject jsonParams = new org.json.JSONObject(response.body().string());
                        new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(jsonParams);


                        // getString throws when a key is missing, so a partial reference lands in
                        // the catch and only hides the spinner.
                        productHierarchy.setCategoryId(jsonParams.getString("categoryId"));
                        productHierarchy.setRangeId(jsonParams.getString("rangeId"));
                        productHierarchy.setSubRangeId(jsonParams.getString("nodeId"));

                        // Runs only after the three ids are stored, because submitProductUpdate
                        // reads them from the field.
                        submitProductUpdate(holder, productId);
                    } else {
                        org.json.JSONObject data = new org.json.JSONObject(response.errorBody().string());
                        if (data.has("error")) {
                            final String error = data.getString("error");
                            if (activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                holder.progressBar.setVisibility(View.GONE);
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Collapses and untags the previously open row only while its view holder is laid out. If it
     * is off screen, only the selection is cleared, and the bind check collapses that row when it
     * is recycled.
     */
    public final void resetStockEditState() {
        if (selectedPosition != null && recyclerView.findViewHolderForAdapterPosition(Integer.parseInt(selectedPosition)) != null) {
            final ProductViewHolder previousRow = (ProductViewHolder) recyclerView.findViewHolderForAdapterPosition(Integer.parseInt(selectedPosition));
            previousRow.stockDetailLayout.setVisibility(View.GONE);
            previousRow.addStockImage.setImageResource(R.drawable.ic_addinventory);
            previousRow.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
            previousRow.addStockLayout.setTag(null);
        }
        // Always cleared, whether or not a previous row was found.
        selectedPosition = null;
    }

    /**
     * Builds the update from the fetched hierarchy, the discount and the signed quantity. A
     * removal then goes through the stock check, and an addition is sent directly.
     */
    public final void submitProductUpdate(final ProductViewHolder holder, final String productId) {

        Integer discount = 0;
        int added_value = 0;

        // The discount stays 0 when the field is empty or fails the decimal check; otherwise its
        // text is parsed as an int. The field's filter limits entry to the range 1 to 100.
        if (!holder.discountEditText.getText().toString().trim().equalsIgnoreCase("")) {
            if (RetailUtils.isValidDecimal(holder.discountEditText.getText().toString())) {

                discount = Integer.parseInt(holder.discountEditText.getText().toString());
            }
        }
        InventoryProductUpdate inventoryProductUpdate = new InventoryProductUpdate();

        if (this.productHierarchy == null)
            return;

        // The request is built and sent only when the category and sub-range ids are present;
        // otherwise the method does nothing more.
        if (this.productHierarchy.getCategoryId() != null &&
                this.productHierarchy.getSubRangeId() != null &&
                this.productHierarchy.getSubRangeId() != null) {

            try {

                // Show loading
                holder.progressBar.setVisibility(View.VISIBLE);

                // The sub-range id fetched as nodeId is sent back as the node id.
                inventoryProductUpdate.setCategoryId(this.productHierarchy.getCategoryId());
                inventoryProductUpdate.setNodeId(this.productHierarchy.getSubRangeId());
                inventoryProductUpdate.setRangeId(this.productHierarchy.getRangeId());
                inventoryProductUpdate.setDiscountPercentage(discount);

                // The quantity filter allows -10000 to 10000; the sign comes only from the mode,
                // so entering 5 or -5 when removing sends -5.
                added_value = Math.abs(Integer.parseInt(holder.quantityEditText.getText().toString()));
                if (!this.isAddingNewProduct)
                    added_value = -added_value;

                inventoryProductUpdate.setQty(added_value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Check if removing from inventory
            if (!this.isAddingNewProduct)
                validateStockQuantity(holder, productId, inventoryProductUpdate);
            else
                addProductToInventory(holder, productId, inventoryProductUpdate);
        }

    }


    /******************Inner Classes ******************/

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Used for null list entries; it keeps no reference to its progress bar, so there is nothing
     * to bind.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ProgressBar loadingProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_progress_item);
        }
    }

    /**
     * An inner class so its click handler can reach the adapter's itemClickListener; the adapter
     * binds and reads the public view fields directly.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public ImageView productImage;
        public TextView descriptionText;
        public TextView priceText;
        public TextView currencyText;
        public LinearLayout productDetailsLayout;
        public LinearLayout imageLayout;
        public EditText discountEditText;
        public RelativeLayout stockDetailLayout;
        public TextView cancelStockEdit;
        public TextView saveStockEdit;
        public LinearLayout addStockLayout;
        public RelativeLayout stockUpdateLayout;
        public EditText quantityEditText;
        public ProgressBar progressBar;
        public TextView addToInventoryText;
        public ImageView addStockImage;

        public ProductViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(R.id.et_count);
            productImage = (ImageView) itemView.findViewById(R.id.image_product);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            productDetailsLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            LinearLayout priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price);
            LinearLayout descLayout = (LinearLayout) itemView.findViewById(R.id.ll_description);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            currencyText = (TextView) itemView.findViewById(R.id.tv_currency);
            stockUpdateLayout = (RelativeLayout) itemView.findViewById(R.id.stockUpdateLayout);
            addStockLayout = (LinearLayout) itemView.findViewById(R.id.addStockLayout);
            stockDetailLayout = (RelativeLayout) itemView.findViewById(R.id.stockDetailLayout);
            cancelStockEdit = (TextView) itemView.findViewById(R.id.cancelStockEdit);
            saveStockEdit = (TextView) itemView.findViewById(R.id.saveStockEdit);
            discountEditText = (EditText) itemView.findViewById(R.id.discountEditText);
            quantityEditText = (EditText) itemView.findViewById(R.id.quantityEditText);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_progress);
            addToInventoryText = (TextView) itemView.findViewById(R.id.addToInventoryTextView);
            addStockImage = (ImageView) itemView.findViewById(R.id.imageAddStock);

            // Edit text filters
            discountEditText.setFilters(new InputFilter[]{new StringRangeInputFilter("1", "100")});
            // The quantity filter allows both signs; submitProductUpdate takes the absolute value
            // and applies the sign from the current mode.
            quantityEditText.setFilters(new InputFilter[]{new IntRangeInputFilter(-10000, 10000)});

            // Applies the regular font to every view in the row.
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
            // Whole-row clicks go to onClick; the inner layouts set their own listeners in
            // onBindViewHolder.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position is read at click time, unlike the positions captured at bind time
                // by the listeners set in onBindViewHolder.
                itemClickListener.onItemClick(v, getPosition());
            }
        }


    }
}
