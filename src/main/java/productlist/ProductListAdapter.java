/*
 * Binds a paged list of products to a RecyclerView, with a progress row for each null entry and a
 * load-more request fired from scrolling. Each product row carries cart controls wired to the
 * listener classes beside this adapter, which share its cartQuantity, cartProduct and
 * showsProduct; on the range screen, quantities live in ActivityProducts instead of the server
 * cart. Behind the retailer-cart feature flag, a row can also edit its local cart quantity
 * directly. A stock edit runs validateAndSubmit, loadProductHierarchy, applyStockUpdate,
 * checkStockAndSendUpdate for removals, and sendStockUpdate, each step started from the previous
 * one's network reply. editingPosition and addingStock hold the one row being edited and the
 * direction of its stock change.
 */
package productlist;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CartDatabase;
import app.common.FeatureFlags;
import app.common.IntRangeInputFilter;
import app.common.StringRangeInputFilter;
import app.listeners.BatchHelper;
import app.listeners.LoadMoreListener;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.inventory.model.InventoryProductUpdate;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.ResponseBody;

import com.squareup.picasso.Callback;

import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import retrofit2.Call;
import retrofit2.Response;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types: a null list or a null entry in products gets the loading row, and any other entry
     * gets a product row.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    public OnItemClickListener itemClickListener;
    public LoadMoreListener loadMoreListener;
    public List<ProductDetails> products;
    /**
     * Set when a load is requested and cleared only by setLoaded, so the owner must call setLoaded
     * after each page or no further load is requested.
     */
    public boolean loading;
    /**
     * How close to the end scrolling must get before more is requested: with 120 items, a last
     * visible position of 70 gives 120 <= 120 and triggers a load, while 69 does not.
     */
    public int visibleThreshold = 50;
    public RecyclerView recyclerView;
    /**
     * Selects where quantities live: true uses the store held by ActivityProducts, false uses the
     * server cart and the local cart database.
     */
    public boolean isRangeScreen;
    /**
     * Read only on the range screen; when false, product rows there show neither the add button
     * nor the quantity control.
     */
    public boolean hasRangeSelection;
    public int lastVisibleItem, totalItemCount;
    public Activity activity;
    /**
     * Last stock quantity read by the reply in checkStockAndSendUpdate; it is shared by all rows.
     */
    public long stockQty;
    public QuantityChangeListener dataChangeListener;
    /**
     * One record reused for every local cart write made by this adapter and by the listener
     * callbacks. Each write path sets the same fields, so a field left unset by a new path would
     * keep the previous product's value.
     */
    public DBProduct cartProduct = new DBProduct();
    /**
     * Own helper instance, used to read a product's id and quantity from the local cart; other
     * lookups here go through RetailDatabaseHelper.getInstance().
     */
    public RetailDatabaseHelper cartManager;
    /**
     * Scratch value that the cart listeners and callbacks write just before they read it, so its
     * starting value of 1 is not read by any use shown.
     */
    public int cartQuantity = 1;
    /**
     * Adapter position, as text, of the one row whose stock or cart panel is open, or null when
     * none is; clearEditingState parses it back to close that row.
     */
    public String editingPosition = null;
    /**
     * Ids fetched by loadProductHierarchy for the stock update in progress; each fetch replaces
     * them.
     */
    public ProductHierarchyModel productHierarchy;
    /**
     * Direction of the pending stock change: set by the add-stock and remove-stock taps and read
     * when applyStockUpdate builds the update.
     */
    public boolean addingStock;
    public String logTag = ProductListAdapter.class.getSimpleName();

    /**
     * The list is kept by reference, so later changes the caller makes to it appear once the
     * adapter is notified. initRecyclerViewLoadMore runs only after activity and recyclerView are
     * assigned, because it reads both.
     */
    public ProductListAdapter(Activity activity, List<ProductDetails> products, RecyclerView recyclerView, View.OnClickListener onClickCategoryButton, View.OnClickListener onClickProductButton, boolean hasRangeSelection, boolean isRangeScreen, ProductHierarchyModel productHierarchy) {
        this.products = products;
        this.activity = activity;
        this.recyclerView = recyclerView;
        initRecyclerViewLoadMore();
        cartManager = new RetailDatabaseHelper();
        this.hasRangeSelection = hasRangeSelection;
        this.isRangeScreen = isRangeScreen;
        this.productHierarchy = productHierarchy;
    }

    /**
     * Holds the row shown for null entries while more products load.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_progress_item);
        }
    }

    /**
     * Receives taps on a whole product row, together with the holder's position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Method triggered when quantity data changes
     */
    public interface QuantityChangeListener {
        /**
         * Called with the number of products in the local cart after a cart change made from this
         * list.
         */
        void onDataChanged(int size);
    }

    /**
     * Row views for one product. The cart-edit views are looked up only when the retailer-cart
     * flag is on, matching the layout that onCreateViewHolder inflates under that flag. With the
     * flag off, those fields stay null, so every use of them sits behind the same flag check.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView productImage;
        public TextView productNameText;
        public LinearLayout descriptionLayout;
        public LinearLayout quantityLayout;
        public LinearLayout decreaseLayout;
        public LinearLayout increaseLayout;
        public LinearLayout addButtonLayout;
        public TextView countText;
        public LinearLayout productDetailsLayout;
        public LinearLayout imageLayout;
        public TextView descriptionText;
        public TextView priceText;
        public RelativeLayout cartSaveCancelLayout;
        public RelativeLayout stockUpdateLayout;
        public RelativeLayout cartDetailLayout;
        public RelativeLayout stockDetailLayout;
        public ImageView addStockImage;
        public ImageView addCartImage;
        public ImageView removeStockImage;
        public TextView addToInventoryText, removeInventoryText;
        public LinearLayout addStockLayout;
        public LinearLayout addCartLayout;
        public LinearLayout removeStockLayout;
        public TextView cancelStockEditText;
        public TextView saveStockEditText;
        public TextView cancelCartEditText;
        public TextView saveCartEditText;
        public EditText discountEditText;
        public EditText quantityEditText;
        public EditText cartEditText;
        public ProgressBar progressBar;
        public TextView currencyText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.et_count);
            ImageView mIncreaseImg = (ImageView) itemView.findViewById(R.id.increase);
            ImageView mDecreaseImg = (ImageView) itemView.findViewById(R.id.decrease);
            productImage = (ImageView) itemView.findViewById(R.id.image_product);
            productNameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            TextView addButton = (TextView) itemView.findViewById(R.id.btn_add);
            quantityLayout = (LinearLayout) itemView.findViewById(R.id.ll_quantity);
            decreaseLayout = (LinearLayout) itemView.findViewById(R.id.ll_decrease);
            increaseLayout = (LinearLayout) itemView.findViewById(R.id.ll_increase);
            addButtonLayout = (LinearLayout) itemView.findViewById(R.id.ll_btn_add);
            productDetailsLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_details);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_layout);
            LinearLayout priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price);
            descriptionLayout = (LinearLayout) itemView.findViewById(R.id.ll_description);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            currencyText = (TextView) itemView.findViewById(R.id.tv_currency);
            stockUpdateLayout = (RelativeLayout) itemView.findViewById(R.id.stockUpdateLayout);
            addStockLayout = (LinearLayout) itemView.findViewById(R.id.addStockLayout);
            addCartLayout = (LinearLayout) itemView.findViewById(R.id.addCartLayout);
            removeStockLayout = (LinearLayout) itemView.findViewById(R.id.iv_removeStockLayout);
            stockDetailLayout = (RelativeLayout) itemView.findViewById(R.id.stockDetailLayout);
            cancelStockEditText = (TextView) itemView.findViewById(R.id.cancelStockEdit);
            saveStockEditText = (TextView) itemView.findViewById(R.id.saveStockEdit);
            discountEditText = (EditText) itemView.findViewById(R.id.discountEditText);
            quantityEditText = (EditText) itemView.findViewById(R.id.quantityEditText);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_progress);
            addToInventoryText = (TextView) itemView.findViewById(R.id.addToInventoryTextView);
            removeInventoryText = (TextView) itemView.findViewById(R.id.removeInventoryTextView);
            addStockImage = (ImageView) itemView.findViewById(R.id.imageAddStock);
            addCartImage = (ImageView) itemView.findViewById(R.id.imageAddCart);
            removeStockImage = (ImageView) itemView.findViewById(R.id.imageRemoveStock);
            // The discount field gets a range filter of 1 to 100 and the stock quantity one of
            // -10000 to 10000; the quantity's sign is dropped later, because the add or remove
            // choice sets it.
            discountEditText.setFilters(new InputFilter[]{new StringRangeInputFilter("1", "100")});
            quantityEditText.setFilters(new InputFilter[]{new IntRangeInputFilter(-10000, 10000)});
            if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                cartSaveCancelLayout = (RelativeLayout) itemView.findViewById(R.id.cartSaveCancelDetailLayout);
                cartDetailLayout = (RelativeLayout) itemView.findViewById(R.id.cartDetailLayout);
                cartEditText = (EditText) itemView.findViewById(R.id.cartEditText);
                // Cart quantity input gets a range filter of 1 to 999.
                cartEditText.setFilters(new InputFilter[]{new StringRangeInputFilter("1", "999")});
                cancelCartEditText = (TextView) itemView.findViewById(R.id.cancelCartEdit);
                saveCartEditText = (TextView) itemView.findViewById(R.id.saveCartEdit);
            }
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no item listener set, a row tap does nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Only one quantity listener is kept: a later call replaces the earlier one, and null stops
     * the notifications, since every use checks for null.
     */
    public void setOnDataChangeListener(QuantityChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the row's place in the list rather than the product.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        if (products == null)
            return VIEW_TYPE_LOADING;

        return products.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    /**
     * Method to initialise scroll listener for recyclerview for lazy loading
     */
    public final void initRecyclerViewLoadMore() {
        // Load-more is wired only for these two host activities with a LinearLayoutManager; in any
        // other case loadMoreListener is never called.
        if ((activity instanceof HomeScreenActivityV2 || activity instanceof ActivityProducts)) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // loading is set even without a listener, so at most one request is made
                        // until setLoaded clears it.
                        if (!loading && (totalItemCount <= lastVisibleItem + visibleThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            loading = true;
                        }
                    }
                });
            }
        }
    }

    /**
     * Method to be called after data is loaded every time to reset loading state
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Product rows use the retailer-cart layout when its flag is on; ProductViewHolder reads
        // the same flag to decide whether to look up the cart-edit views.
        if (viewType == VIEW_TYPE_ITEM) {
            View v;
            if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_products_enable_cart_retailer, viewGroup, false);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_products, viewGroup, false);
            }
            return new ProductViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item_progress, viewGroup, false);
            return new LoadingViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Loading rows need no binding.
        if (viewHolder instanceof ProductViewHolder) {
            final ProductDetails productDetail = products.get(position);
            final ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
            // The summary is the row's name, and the title is its one-line description, cut with
            // an ellipsis at the end.
            productViewHolder.productNameText.setText(productDetail.getSummary());
            productViewHolder.descriptionText.setText(productDetail.getTitle());
            productViewHolder.descriptionText.setSingleLine(true);
            productViewHolder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            // The title is the image reference in the request; without a title there is nothing to
            // request, so the placeholder is set directly.
            if (productDetail.getTitle() != null) {
                String url = "https://shop.example/api/v4.4/product/image?image=" + productDetail.getTitle();

                // The image is fitted to the view, with the placeholder shown until it arrives;
                // the callback does nothing on either outcome.
                NetworkImageLoader.getInstance(SERetailApp.getAppContext())
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.ic_no_image)
                        .into(productViewHolder.productImage, new Callback() {
                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
            } else {
                productViewHolder.productImage.setImageResource(R.drawable.ic_no_image);
            }

            ProductDetails.CommercializedProduct commercializedProduct = productDetail.getCommercializedProduct();
            // Price and currency are written only when the product has a commercial price. The
            // price is formatted by RetailUtils.formatDecimalTwoPlaces and followed by the
            // per-piece label.
            if (commercializedProduct != null) {

                ProductDetails.CommercializedProduct.Price price = commercializedProduct.getPrice();
                if (price != null) {
                    productViewHolder.priceText.setText(RetailUtils.formatDecimalTwoPlaces(price.getValue()) + "/" + activity.getString(R.string.piece_str));
                    productViewHolder.currencyText.setText(price.getCurrency());
                }
            }
            // The stock update layout starts hidden on every bind.
            productViewHolder.stockUpdateLayout.setVisibility(View.GONE);
            if (isRangeScreen) {
                if (hasRangeSelection) {
                    // With a range selection, a product held by ActivityProducts shows the
                    // quantity control with its stored value; any other product shows the add
                    // button.
                    if (((ActivityProducts) activity).isProductInQrst(productDetail.getId())) {
                        productViewHolder.addButtonLayout.setVisibility(View.GONE);
                        productViewHolder.quantityLayout.setVisibility(View.VISIBLE);
                        productViewHolder.countText.setText("" + ((ActivityProducts) activity).getQrstValue(productDetail.getId()));
                    } else {
                        productViewHolder.addButtonLayout.setVisibility(View.VISIBLE);
                        productViewHolder.quantityLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Without a range selection, the row offers no quantity control at all.
                    productViewHolder.addButtonLayout.setVisibility(View.GONE);
                    productViewHolder.quantityLayout.setVisibility(View.GONE);
                }
            } else {
                String idDetail = cartManager.getProductId(productDetail.getId());
                // When the product is not in the cart, the add button is shown and the count is
                // reset, so a recycled holder does not keep the last product's state.
                if (null != idDetail) {
                    // The id read back from the local cart is compared ignoring case. A match puts
                    // the stored quantity into the count text, which the increase and decrease
                    // listeners later parse.
                    if (idDetail.equalsIgnoreCase(productDetail.getId())) {
                        productViewHolder.addButtonLayout.setVisibility(View.GONE);
                        productViewHolder.quantityLayout.setVisibility(View.VISIBLE);
                        productViewHolder.countText.setText(cartManager.getProductQuantity(productDetail.getId().toString()));
                    } else {
                        productViewHolder.addButtonLayout.setVisibility(View.VISIBLE);
                        productViewHolder.quantityLayout.setVisibility(View.GONE);
                        productViewHolder.countText.setText("1");
                    }
                } else {
                    productViewHolder.addButtonLayout.setVisibility(View.VISIBLE);
                    productViewHolder.quantityLayout.setVisibility(View.GONE);
                    productViewHolder.countText.setText("1");
                }
                productViewHolder.descriptionLayout.setVisibility(View.VISIBLE);
            }

            // The three cart controls get new listeners on each bind, so a recycled holder acts on
            // the product bound last; these listeners and their callbacks reach back into this
            // adapter's shared fields.
            productViewHolder.decreaseLayout.setOnClickListener(new RemoveClickListener(ProductListAdapter.this, viewHolder, productDetail));

            productViewHolder.increaseLayout.setOnClickListener(new AddClickListener(ProductListAdapter.this, viewHolder, productDetail));

            // The add button listener also receives the commercial product, which supplies the
            // unit price on the range screen.
            productViewHolder.addButtonLayout.setOnClickListener(new AddToCartClickListener(ProductListAdapter.this, viewHolder, productDetail, commercializedProduct));

            productViewHolder.productDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the details area and the image open the product screen for the position
                    // captured at this bind.
                    showProductDetail(position, productDetail.getRangeName());
                }
            });

            productViewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProductDetail(position, productDetail.getRangeName());
                }
            });

            // Retailer-cart panel: its views exist only under this flag, and its save and cancel
            // row starts hidden.
            if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                productViewHolder.cartSaveCancelLayout.setVisibility(View.GONE);
                productViewHolder.addCartLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty stored quantity means the product is not yet in the local cart,
                        // which selects the second branch below.
                        String quantity = cartManager.getProductQuantity(productDetail.getId().toString());
                        new StringBuilder().append("quantity :: ").append(quantity);

                        // The panel is changed only while the host activity is alive; on a
                        // finishing activity the tap does nothing.
                        if (activity != null && !activity.isFinishing()) {
                            ((ProductViewHolder) viewHolder).addStockLayout.setTag(null);
                            ((ProductViewHolder) viewHolder).removeStockLayout.setTag(null);
                            ((ProductViewHolder) viewHolder).addCartLayout.setTag(productDetail.getId());
                            ((ProductViewHolder) viewHolder).addCartImage.setImageResource(R.drawable.ic_addinventory_green);
                            // Any other open row is closed first. clearEditingState leaves
                            // editingPosition null, so the check below then records this row.
                            clearEditingState();

                            if (editingPosition == null) {
                                editingPosition = Integer.toString(position);
                            }
                            // A product already in the cart shows its quantity for editing.
                            // Otherwise the panel opens with save and cancel visible and the stock
                            // panel closed.
                            if (!TextUtils.isEmpty(quantity)) {
                                ((ProductViewHolder) viewHolder).cartDetailLayout.setVisibility(View.VISIBLE);
                                ((ProductViewHolder) viewHolder).cartEditText.setText(quantity);
                            } else {
                                ((ProductViewHolder) viewHolder).stockDetailLayout.setVisibility(View.GONE);
                                ((ProductViewHolder) viewHolder).cartDetailLayout.setVisibility(View.VISIBLE);
                                ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.VISIBLE);
                                new StringBuilder().append("mOnDataChangeListener :: ").append(dataChangeListener);
                                // The listener gets the local cart count when the empty panel
                                // opens, before anything is saved.
                                if (dataChangeListener != null) {
                                    dataChangeListener.onDataChanged(RetailDatabaseHelper.getInstance().getAllProducts().size());
                                    new StringBuilder().append("size :: ").append(RetailDatabaseHelper.getInstance().getAllProducts().size());
                                }
                                ((ProductViewHolder) viewHolder).cartEditText.setText(cartManager.getProductQuantity(productDetail.getId().toString()));
                                ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.VISIBLE);
                            }
                            ((ProductViewHolder) viewHolder).addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        }
                    }
                });

                // Any change to the text, including the setText calls in this class, ends with the
                // save and cancel row visible, since the row is hidden before the change and shown
                // during it.
                productViewHolder.cartEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                            // A value made only of zeros, such as 0 or 000, is replaced with the
                            // stored quantity. That setText runs this watcher again, which stops
                            // once the text is empty or not all zeros.
                            if (editable.toString().matches("[0]+")) {
                                ((ProductViewHolder) viewHolder).cartEditText.setText(cartManager.getProductQuantity(productDetail.getId().toString()));
                            }
                        }
                    }
                });

                // Cancel restores the panel from the local cart: the panel is hidden when the
                // product is not there, and otherwise shows the stored quantity in place of the
                // edit.
                productViewHolder.cancelCartEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null && !activity.isFinishing()) {
                            if (activity != null && !activity.isFinishing()) {
                                RetailUtils.hideKeyboard(v, activity);
                            }
                            // Clearing editingPosition marks that no row is being edited any more.
                            editingPosition = null;
                            if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                                if (TextUtils.isEmpty(cartManager.getProductQuantity(productDetail.getId().toString()))) {
                                    ((ProductViewHolder) viewHolder).cartDetailLayout.setVisibility(View.GONE);
                                } else {
                                    ((ProductViewHolder) viewHolder).cartDetailLayout.setVisibility(View.VISIBLE);
                                    ((ProductViewHolder) viewHolder).cartEditText.setText(cartManager.getProductQuantity(productDetail.getId().toString()));
                                }
                            }
                            ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.GONE);
                            ((ProductViewHolder) viewHolder).addCartImage.setImageResource(R.drawable.ic_addinventory);
                            ((ProductViewHolder) viewHolder).addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorChatEditBorderColor));
                        }
                    }
                });

                productViewHolder.saveCartEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry saves nothing and leaves the panel open.
                        if (TextUtils.isEmpty(((ProductViewHolder) viewHolder).cartEditText.getText().toString())) {
                            return;
                        }
                        ProductDetails.CommercializedProduct.Price price = productDetail.getCommercializedProduct() == null ? null : productDetail.getCommercializedProduct().getPrice();
                        // The quantity is read before the write; below, it decides between
                        // updating the existing local line and adding a new one.
                        String quantity = cartManager.getProductQuantity(productDetail.getId().toString());
                        cartProduct.setProductID(productDetail.getId() + "");
                        cartProduct.setProductImage(productDetail.getImage());
                        cartProduct.setProductName(productDetail.getSummary());
                        // The saved quantity is the entered text, not a step from the stored
                        // value.
                        cartProduct.setProductQuantity(((ProductViewHolder) viewHolder).cartEditText.getText().toString());
                        // Without a commercialized product or price, the price and currency are
                        // saved empty.
                        cartProduct.setProductPrice(price == null ? null : price.getValue());
                        // The range name comes from the products screen when that is the host
                        // activity, otherwise from the product.
                        cartProduct.setProductRangeName(activity instanceof ActivityProducts ? ((ActivityProducts) activity).getRangeName() : productDetail.getRangeName());
                        cartProduct.setProductAdded("Yes");
                        cartProduct.setProductRefNo(productDetail.getTitle());
                        cartProduct.setPictureDocumentReference(productDetail.getTitle());
                        cartProduct.setProductCurrency(price == null ? null : price.getCurrency());

                        if (!TextUtils.isEmpty(quantity)) {
                            CartDatabase.updateProduct(cartProduct);
                        } else {
                            CartDatabase.addToCart(cartProduct);
                        }

                        // After the write, the listener gets the new local cart count, and the
                        // panel's icon, colour and save row are reset. These view updates are
                        // skipped when the activity is finishing, but the write has already
                        // happened.
                        if (activity != null && !activity.isFinishing()) {
                            if (activity != null && !activity.isFinishing()) {
                                RetailUtils.hideKeyboard(v, activity);
                            }
                            editingPosition = null;
                            new StringBuilder().append("mOnDataChangeListener :: ").append(dataChangeListener);
                            if (dataChangeListener != null) {
                                dataChangeListener.onDataChanged(RetailDatabaseHelper.getInstance().getAllProducts().size());
                                new StringBuilder().append("size :: ").append(RetailDatabaseHelper.getInstance().getAllProducts().size());
                            }

                            ((ProductViewHolder) viewHolder).addCartImage.setImageResource(R.drawable.ic_addinventory);
                            ((ProductViewHolder) viewHolder).addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorChatEditBorderColor));
                            ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Opening the add-stock panel closes any other open row, records this one, clears both
            // inputs and any error, and shows the discount field. With the retailer flag on, the
            // cart panel is hidden while stock is edited.
            productViewHolder.addStockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing()) {
                        ((ProductViewHolder) viewHolder).addStockLayout.setTag(productDetail.getId());
                        ((ProductViewHolder) viewHolder).removeStockLayout.setTag(null);
                        clearEditingState();
                        if (editingPosition == null) {
                            editingPosition = Integer.toString(position);
                        }
                        ((ProductViewHolder) viewHolder).discountEditText.setText("");
                        ((ProductViewHolder) viewHolder).quantityEditText.setText("");
                        ((ProductViewHolder) viewHolder).quantityEditText.setError(null);

                        //update quantity button visibility
                        ((ProductViewHolder) viewHolder).stockDetailLayout.setVisibility(View.VISIBLE);
                        // While stock is being added, applyStockUpdate sends a positive quantity and
                        // skips the stock check.
                        addingStock = true;
                        ((ProductViewHolder) viewHolder).discountEditText.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) viewHolder).addStockImage.setImageResource(R.drawable.ic_addinventory_green);
                        ((ProductViewHolder) viewHolder).addCartImage.setImageResource(R.drawable.ic_addinventory);
                        ((ProductViewHolder) viewHolder).removeInventoryText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        ((ProductViewHolder) viewHolder).removeStockImage.setImageResource(R.drawable.ic_removeinventory_light);
                        if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                            ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.GONE);
                            ((ProductViewHolder) viewHolder).cartDetailLayout.setVisibility(View.GONE);
                            ((ProductViewHolder) viewHolder).addCartLayout.setEnabled(true);
                            ((ProductViewHolder) viewHolder).addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorChatEditBorderColor));
                        } else {
                            ((ProductViewHolder) viewHolder).addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            ((ProductViewHolder) viewHolder).removeInventoryText.setTextColor(activity.getResources().getColor(R.color.colorChatEditBorderColor));
                        }
                    }
                }
            });

            // The remove-stock panel opens like the add panel, but hides the discount field; only
            // the quantity input is cleared.
            productViewHolder.removeStockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing()) {

                        //update quantity button visibility
                        addingStock = false;
                        clearEditingState();
                        if (editingPosition == null) {
                            editingPosition = Integer.toString(position);
                        }
                        ((ProductViewHolder) viewHolder).stockDetailLayout.setVisibility(View.VISIBLE);
                        ((ProductViewHolder) viewHolder).removeStockLayout.setTag(productDetail.getId());
                        ((ProductViewHolder) viewHolder).addStockLayout.setTag(null);
                        ((ProductViewHolder) viewHolder).quantityEditText.setText("");
                        ((ProductViewHolder) viewHolder).quantityEditText.setError(null);
                        ((ProductViewHolder) viewHolder).discountEditText.setVisibility(View.GONE);
                        ((ProductViewHolder) viewHolder).addStockImage.setImageResource(R.drawable.ic_addinventory_light);
                        ((ProductViewHolder) viewHolder).addCartImage.setImageResource(R.drawable.ic_addinventory);
                        ((ProductViewHolder) viewHolder).removeStockImage.setImageResource(R.drawable.ic_removeinventory_green);
                        ((ProductViewHolder) viewHolder).removeInventoryText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                            ((ProductViewHolder) viewHolder).cartSaveCancelLayout.setVisibility(View.GONE);
                            ((ProductViewHolder) viewHolder).addCartLayout.setEnabled(true);
                            ((ProductViewHolder) viewHolder).cartDetailLayout.setVisibility(View.GONE);
                        }
                        ((ProductViewHolder) viewHolder).addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorChatEditBorderColor));
                    }
                }
            });

            // Closing the stock panel clears the tags and the error. With the retailer flag on, it
            // brings back the cart panel when the product is in the local cart.
            productViewHolder.cancelStockEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing()) {
                        if (activity != null && !activity.isFinishing()) {
                            RetailUtils.hideKeyboard(v, activity);
                        }

                        // Clearing editingPosition marks that no row is being edited any more.
                        editingPosition = null;
                        ((ProductViewHolder) viewHolder).addStockLayout.setTag(null);
                        ((ProductViewHolder) viewHolder).removeStockLayout.setTag(null);
                        ((ProductViewHolder) viewHolder).quantityEditText.setError(null);
                        ((ProductViewHolder) viewHolder).stockDetailLayout.setVisibility(View.GONE);
                        if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                            String quantity = cartManager.getProductQuantity(productDetail.getId().toString());
                            if (!TextUtils.isEmpty(quantity)) {
                                ((ProductViewHolder) viewHolder).cartDetailLayout.setVisibility(View.VISIBLE);
                            }

                        }
                        ((ProductViewHolder) viewHolder).addStockImage.setImageResource(R.drawable.ic_addinventory);
                        ((ProductViewHolder) viewHolder).addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
                        ((ProductViewHolder) viewHolder).removeStockImage.setImageResource(R.drawable.ic_removeinventory);
                        ((ProductViewHolder) viewHolder).addCartImage.setImageResource(R.drawable.ic_addinventory);
                        ((ProductViewHolder) viewHolder).removeInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
                    }
                }
            });

            // Saving clears the edit markers and then validates. The panel stays open until
            // sendStockUpdate succeeds and resetRowState closes it, so a rejected entry can be
            // corrected in place.
            productViewHolder.saveStockEditText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing()) {
                        RetailUtils.hideKeyboard(v, activity);
                    }

                    editingPosition = null;
                    ((ProductViewHolder) viewHolder).addStockLayout.setTag(null);
                    ((ProductViewHolder) viewHolder).removeStockLayout.setTag(null);

                    // The product is looked up by the position captured at bind time.
                    ProductDetails data = products.get(position);

                    validateAndSubmit((ProductViewHolder) viewHolder, data.getId());
                }
            });
        }
    }

    /**
     * Logs a checked_product user event with the product summary, then opens the details screen.
     * The product is passed as JSON made by Gson, with the range name taken from ActivityProducts
     * when that is the host, otherwise from the argument.
     */
    public final void showProductDetail(int position, String rangeName) {
        new StringBuilder().append("****showProductDetail*****").append(products.get(position).getSummary());
        Batch.User.trackEvent("checked_product", products.get(position).getSummary());

        Intent intent = new Intent(activity, SEProductDetailsActivity.class);
        intent.putExtra("bundle_for_product_object", new Gson().toJson(products.get(position)));
        if (activity instanceof ActivityProducts) {
            intent.putExtra("BUNDLE_CURRENT_RANGE_NAME", ((ActivityProducts) activity).getRangeName());
        } else {
            intent.putExtra("BUNDLE_CURRENT_RANGE_NAME", rangeName);
        }
        activity.startActivity(intent);
    }

    /**
     * Closes the open row's stock panel and resets its icons, colours and tags, but only if that
     * row's holder is still attached at the recorded position; a row scrolled off is left to its
     * next bind. With the retailer flag on, the cart detail row is shown and its save row hidden.
     * editingPosition ends null either way.
     */
    public final void clearEditingState() {
        if (editingPosition != null) {
            int oldPos = Integer.parseInt(editingPosition);
            if (recyclerView.findViewHolderForAdapterPosition(oldPos) != null) {
                ProductViewHolder holder = (ProductViewHolder) recyclerView.findViewHolderForAdapterPosition(Integer.parseInt(editingPosition));
                holder.stockDetailLayout.setVisibility(View.GONE);

                if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                    holder.cartDetailLayout.setVisibility(View.VISIBLE);
                    holder.cartSaveCancelLayout.setVisibility(View.GONE);
                }
                holder.addStockImage.setImageResource(R.drawable.ic_addinventory);
                holder.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
                holder.removeStockImage.setImageResource(R.drawable.ic_removeinventory);
                holder.removeInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
                holder.addStockLayout.setTag(null);
                holder.removeStockLayout.setTag(null);
            }
        }
        editingPosition = null;
    }

    /**
     * Closes the stock panel and restores the icon states after a successful stock update. Unlike
     * clearEditingState, it leaves the tags, the cart panel and editingPosition alone.
     */
    public final void resetRowState(ProductViewHolder holder) {
        holder.stockDetailLayout.setVisibility(View.GONE);
        holder.addStockImage.setImageResource(R.drawable.ic_addinventory);
        holder.addToInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
        holder.removeStockImage.setImageResource(R.drawable.ic_removeinventory);
        holder.removeInventoryText.setTextColor(activity.getResources().getColor(R.color.colorStrokeGrey));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != products ? products.size() : 0);
    }

    /**
     * Checks the stock quantity text before any request. Empty text or "0" reports a required
     * field, a lone "-" reports invalid input, and any other text whose BigDecimal int value is
     * zero, such as "00" or "-0", reports the not-zero error. A null product id returns with no
     * message. Only text that passes every check starts loadProductHierarchy.
     */
    public final void validateAndSubmit(
            ProductViewHolder holder,
            String productId) {

        if (productId == null) {
            return;
        }
        if (holder.quantityEditText.getText().toString().trim().equalsIgnoreCase("")) {
            holder.quantityEditText.setError(activity.getString(R.string.error_field_required));
            return;
        } else {
            if (holder.quantityEditText.getText().toString().trim().equalsIgnoreCase("-")) {
                holder.quantityEditText.setError(activity.getString(R.string.invalidinput));
                return;
            }

            if (holder.quantityEditText.getText().toString().trim().equalsIgnoreCase("0")) {
                holder.quantityEditText.setError(activity.getString(R.string.error_field_required));
                return;
            } else {
                BigDecimal quantityValue = new BigDecimal(holder.quantityEditText.getText().toString().trim());
                if (quantityValue.intValue() == 0) {
                    holder.quantityEditText.setError(activity.getString(R.string.error_field_not_zero_required));
                    return;
                }
            }
        }
        loadProductHierarchy(holder, productId);
    }

    /**
     * Fetches the product's stock and sends the removal only when the entered amount fits. The
     * returned value is the stockQty held when the call is made; the callback writes this
     * request's result to stockQty later.
     */
    public final long checkStockAndSendUpdate(final ProductViewHolder holder,
                                       final String productId,
                                       final InventoryProductUpdate inventoryProductParentRequest) {
        Call<ResponseBody> request = RetailApi.getInstance().fetchInventoryProductDetails(RetailDatabaseHelper.getInstance().getAccessToken(), productId);
        request.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                holder.progressBar.setVisibility(View.GONE);
                // A failure shows a generic message only when the activity can still show it; the
                // progress bar is hidden either way.
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is parsed inside the try, so a malformed reply ends in the
                        // catch, which only hides the progress bar.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("stockQty")) {
                            stockQty = jsonObject.getLong("stockQty");
                            // The entry's sign is ignored here: with a stock of 5, an entry of -7
                            // gives 7 > 5 and is refused, while -5 passes and is sent.
                            long entryQuantity = Math.abs(Long.parseLong(holder.quantityEditText.getText().toString()));
                            if (entryQuantity > stockQty) {
                                if (activity != null && !activity.isFinishing()) {
                                    Toast.makeText(activity, activity.getString(R.string.insufficientstock), Toast.LENGTH_SHORT).show();
                                    holder.progressBar.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            sendStockUpdate(holder, productId, inventoryProductParentRequest);
                        }
                    } else {
                        // Error replies carry a JSON body whose error field is shown as the
                        // message.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                        if (jsonObject.has("error")) {
                            holder.progressBar.setVisibility(View.GONE);
                            String error = jsonObject.getString("error");
                            if (activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        });
        return stockQty;
    }


    /**
     * Sends the built stock change. On success, a confirmation is shown, the stock update is
     * counted and resetRowState closes the row; a server error shows its error text. Whatever the
     * outcome, the progress bar is hidden, and with the retailer flag on, the cart detail row
     * shows again when the product is in the local cart.
     */
    public final void sendStockUpdate(final ProductViewHolder holder, final String productId, final InventoryProductUpdate inventoryProductParentRequest) {
        Call<ResponseBody> request = RetailApi.getInstance().updateInventoryProduct(RetailDatabaseHelper.getInstance().getAccessToken(), productId, inventoryProductParentRequest);
        request.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                holder.progressBar.setVisibility(View.GONE);
                if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                    String quantity = cartManager.getProductQuantity(productId);
                    if (!TextUtils.isEmpty(quantity)) {
                        holder.cartDetailLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        if (activity != null && !activity.isFinishing()) {
                            Toast.makeText(activity, activity.getString(R.string.updateinventorymessage), Toast.LENGTH_LONG).show();
                        }
                        trackStockUpdateUsed();
                        resetRowState(holder);
                    } else {
                        // Error replies carry a JSON body whose error field is shown as the
                        // message.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                        if (jsonObject.has("error")) {
                            String error = jsonObject.getString("error");
                            if (activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                    holder.progressBar.setVisibility(View.GONE);
                    if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                        String quantity = cartManager.getProductQuantity(productId);
                        if (!TextUtils.isEmpty(quantity)) {
                            holder.cartDetailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    if (FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                        String quantity = cartManager.getProductQuantity(productId);
                        if (!TextUtils.isEmpty(quantity)) {
                            holder.cartDetailLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the progress bar and fetches the product's category, range and node ids, which the
     * inventory update needs. productHierarchy is replaced with an empty model before the request,
     * so applyStockUpdate sees only ids from this reply.
     */
    public final void loadProductHierarchy(final ProductViewHolder holder, final String productId) {
        holder.progressBar.setVisibility(View.VISIBLE);
        productHierarchy = new ProductHierarchyModel();
        Call<ResponseBody> responseCall = RetailApi.getInstance().fetchProductReference(productId);
        responseCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                holder.progressBar.setVisibility(View.GONE);
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // If the activity is finishing, the reply is dropped and no update is
                        // applied.
                        if (activity != null && !activity.isFinishing()) {
                            JSONObject data = new JSONObject(response.body().string());
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            gson.toJson(data);
                            new StringBuilder().append("response :: ").append(gson.toJson(data));
                            // The reply's nodeId is stored as the sub-range id. A missing key
                            // throws, and the catch hides the progress bar.
                            productHierarchy.setCategoryId(data.getString("categoryId"));
                            productHierarchy.setRangeId(data.getString("rangeId"));
                            productHierarchy.setSubRangeId(data.getString("nodeId"));
                            // applyStockUpdate must run after the three ids are stored, because it
                            // reads them from productHierarchy.
                            applyStockUpdate(holder, productId);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());

                        if (jsonObject.has("error")) {
                            String error = jsonObject.getString("error");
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
        });
    }

    /**
     * Builds the inventory change from the row's inputs and productHierarchy, then routes it:
     * removals go through checkStockAndSendUpdate, and additions go straight to sendStockUpdate.
     */
    public final void applyStockUpdate(ProductViewHolder holder, String productId) {
        // The discount stays 0 when the field is empty or RetailUtils.isValidDecimal rejects its
        // text.
        int discountPercent = 0;
        if (!holder.discountEditText.getText().toString().trim().equalsIgnoreCase("")) {
            if (RetailUtils.isValidDecimal(holder.discountEditText.getText().toString())) {
                discountPercent = Integer.parseInt(holder.discountEditText.getText().toString());
            }
        }
        InventoryProductUpdate updateProduct = new InventoryProductUpdate();
        if (productHierarchy == null) {
            return;
        }
        // Nothing is sent unless both the category id and the sub-range id are present; the range
        // id may be null.
        if (productHierarchy.getCategoryId() != null && productHierarchy.getSubRangeId() != null) {
            if (productHierarchy.getSubRangeId() != null) {
                try {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    updateProduct.setCategoryId(productHierarchy.getCategoryId());
                    updateProduct.setNodeId(productHierarchy.getSubRangeId());
                    updateProduct.setRangeId(productHierarchy.getRangeId());
                    updateProduct.setDiscountPercentage(discountPercent);
                    // The entered sign is dropped and addingStock sets it: an entry of -3 while
                    // adding sends 3, and an entry of 3 while removing sends -3.
                    int quantity = Math.abs(Integer.parseInt(holder.quantityEditText.getText().toString()));

                    updateProduct.setQty(addingStock ? quantity : -quantity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Removing stock is checked against the available quantity first
            if (!addingStock) {
                checkStockAndSendUpdate(holder, productId, updateProduct);
            } else {
                sendStockUpdate(holder, productId, updateProduct);
            }
        }
    }

    /**
     * Stores the time of the last cart change and marks the cart as active
     */
    public final void persistCartDate() {
        // The current time is formatted and then parsed back with the same pattern to get the Date
        // stored as the last cart edit. A ParseException is printed and leaves both user
        // attributes unset.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String currentDate = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        try {
            BatchHelper.setDateUserAttribute("last_edited_cart_date", dateFormat.parse(currentDate));
            BatchHelper.setBooleanUserAttribute("has_active_cart_item", Boolean.TRUE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the row still shows the product. A row scrolled away and bound to another product
     * before a cart reply for this one shows that other product, which the reply leaves alone.
     */
    public final boolean showsProduct(RecyclerView.ViewHolder holder, ProductDetails product) {
        // NO_POSITION covers a holder that is no longer tied to a row; for such a holder the reply
        // leaves the views alone.
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && product.getId().equals(products.get(position).getId());
    }

    /**
     * Track updating inventory usage
     */
    public final void trackStockUpdateUsed() {
        AnalyticsLogger.logContentSelected("StockUpdateFeatureUsed", "Number of times Update Stock from Product list is tapped", "Number of times Update Stock from Product list is tapped");
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        // The listener is called from the scroll listener set up by initRecyclerViewLoadMore, so
        // it has an effect only where that method wired one.
        this.loadMoreListener = loadMoreListener;
    }

}
