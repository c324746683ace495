/*
 * Shows recommended products in a RecyclerView, where a null entry in the list renders as a
 * loading row and every other entry renders as a product card with its name, reference, price and
 * image. When quantityEnabled is set, each card also offers an add-to-cart button or plus and
 * minus controls. Add and plus go through the pincode check, then updateCart and sendCartRequest,
 * and a successful reply reaches onCartUpdated, which saves to CartDatabase and notifies
 * cartChangedListener. Minus at one removes the product through ProductRemover instead. A scroll
 * listener asks loadMoreListener for more rows once the end of the list is reached.
 */
package cart.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.ProductRemover;
import app.api2.RetailApi;
import app.commerce.model.AwsListData;
import app.common.CartDatabase;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.imageloader.NetworkImageLoader;
import app.listeners.LoadMoreListener;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.awsRecommendation.presentation.activity.SEAWSRecommendationsActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Objects;

public class CartRecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Decides whether the cart actions are shown on product cards; it is set only by the
     * constructor.
     */
    public boolean quantityEnabled = false;
    public Activity activity;
    public List<AwsListData> items;
    public RecyclerView recyclerView;
    /**
     * Refreshed from the layout manager on each downward scroll and used only for the load-more
     * test.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount = 0;
    /**
     * Set to true once a load-more fires, and no further load-more fires while it stays true; this
     * class never sets it back to false.
     */
    public boolean loading;
    public LoadMoreListener loadMoreListener;
    /**
     * One DBProduct instance reused for every saved cart update, so each save overwrites its
     * fields before writing.
     */
    public final DBProduct productCache = new DBProduct();
    /**
     * May be null; when set, it is called with true after a cart item is saved or removed locally.
     */
    public DialogUtils.BooleanCallback cartChangedListener;
    /**
     * Passed unchanged to the details screen as the "throughAWSDetail" intent extra.
     */
    public String awsDetailSource;

    /**
     * The scroll listener is registered here, so the RecyclerView must already have a
     * LinearLayoutManager: another type fails the cast, and a missing one fails on the first
     * downward scroll.
     */
    public CartRecommendationAdapter(Activity activity, List<AwsListData> items, RecyclerView recyclerView, boolean quantityEnabled, String awsSource) {
        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.quantityEnabled = quantityEnabled;
        awsDetailSource = awsSource;
        initRecyclerViewLoadMore();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a product card and 0 is the loading row used for null placeholder
        // entries.
        return items.get(position) != null ? 1 : 0;
    }

    public final void initRecyclerViewLoadMore() {
        // The layout manager is captured once here, so a manager set on the RecyclerView later is
        // not seen by the listener.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger loading more.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!loading) {
                        // Fires when the last visible row reaches the end, e.g. first visible 10
                        // plus 5 visible gives 15, which is at least a total of 15.
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // The flag is set even when no listener is attached, which blocks
                            // later triggers as well.
                            loading = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null for a loading row; it is only dereferenced inside the product branch.
        AwsListData item = items.get(position);
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.productNameView.setText(item.getShortDescription());
            productViewHolder.productCodeView.setText(item.getCommercialReference());
            // The price is shown only when the whole chain down to the value is non-null, and the
            // currency and a "piece" label are formatted around the value rounded to two decimals.
            if (item.getCommercializedProduct() != null && item.getCommercializedProduct().getPrice() != null
                    && item.getCommercializedProduct().getPrice().getValue() != null) {
                productViewHolder.productPriceView.setText(
                        productViewHolder.productPriceView.getContext().getString(
                                R.string.formatter_price,
                                item.getCommercializedProduct().getPrice().getCurrency(),
                                RetailUtils.formatDecimalTwoPlaces(item.getCommercializedProduct().getPrice().getValue().toString()),
                                productViewHolder.productPriceView.getContext().getString(R.string.piece_str)
                        )
                );
            } else {
                // Cleared explicitly because holders are recycled and would otherwise keep the
                // previous row's price.
                productViewHolder.productPriceView.setText("");
            }
            if (quantityEnabled) {
                productViewHolder.actionsLayout.setVisibility(View.VISIBLE);
                // A positive quantity shows the counter with its value; zero or less shows the add
                // button instead.
                if (item.getQuantity() > 0) {
                    productViewHolder.addToCartButton.setVisibility(View.GONE);
                    productViewHolder.manualAddToCartLayout.setVisibility(View.VISIBLE);
                    productViewHolder.quantityView.setText(String.valueOf(items.get(productViewHolder.getAdapterPosition()).getQuantity()));
                } else {
                    productViewHolder.addToCartButton.setVisibility(View.VISIBLE);
                    productViewHolder.manualAddToCartLayout.setVisibility(View.GONE);
                }
            } else {
                productViewHolder.actionsLayout.setVisibility(View.GONE);
            }
            // The image is requested by the item's commercial reference, with a placeholder
            // drawable shown until it loads.
            final String imageUrl = "https://shop-api.example/api/v4.4/product/" + "image?image=" + items.get(position).getCommercialReference();
            NetworkImageLoader.getInstance(activity).load(imageUrl).placeholder(R.drawable.ic_no_image).into(productViewHolder.productImageView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 builds a product card and anything else builds the loading row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflater_aws_item, parent, false);
            // Layout is sized in raw pixels by host screen: the recommendations screen gets a
            // 450-pixel image and full-width cards, and any other host caps the product name at
            // 420 pixels.
            if (activity instanceof SEAWSRecommendationsActivity) {
                ImageView imageView = view.findViewById(R.id.iv_product);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = 450;
                CardView cv = view.findViewById(R.id.cv_main);
                ViewGroup.LayoutParams cardParams = cv.getLayoutParams();
                cardParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                TextView tvProductName = view.findViewById(R.id.tv_product_name);
                tvProductName.setMaxWidth(420);
            }
            holder = new ProductViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item_progress, parent, false);
            holder = new LoadingViewHolder(view);
        }
        return holder;
    }

    /**
     * Replaces the list reference and redraws every row; click handlers read this new list from
     * then on.
     */
    public void setItems(List<AwsListData> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Listeners are wired once per holder and look up the current item through getAdapterPosition
     * at click time, so they follow the row the holder is bound to at that moment.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {


        public TextView productNameView;
        public TextView productCodeView;
        public TextView productPriceView;
        public ImageView productImageView;
        public ConstraintLayout actionsLayout;
        public Button addToCartButton;
        public ConstraintLayout manualAddToCartLayout;
        public ImageView minusButton;
        public ImageView plusButton;
        public AppCompatTextView quantityView;
        public ConstraintLayout mainLayout;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productNameView = itemView.findViewById(R.id.tv_product_name);
            productCodeView = itemView.findViewById(R.id.tv_product_code);
            productPriceView = itemView.findViewById(R.id.tv_product_price);
            productImageView = itemView.findViewById(R.id.iv_product);
            actionsLayout = itemView.findViewById(R.id.cl_actions);
            addToCartButton = itemView.findViewById(R.id.btn_add_to_cart);
            manualAddToCartLayout = itemView.findViewById(R.id.cl_manual_add_to_cart);
            minusButton = itemView.findViewById(R.id.iv_minus);
            plusButton = itemView.findViewById(R.id.iv_plus);
            quantityView = itemView.findViewById(R.id.et_count);
            mainLayout = itemView.findViewById(R.id.cl_main);
            mainLayout.setOnClickListener(this::onMainLayoutClick);
            addToCartButton.setOnClickListener(this::onAddToCartClick);
            plusButton.setOnClickListener(this::onPlusClick);
            minusButton.setOnClickListener(this::onMinusClick);
        }

        private void onMainLayoutClick(View view) {
            // The position is read at click time and passed on, so the details screen opens for
            // the row clicked.
            checkPincodeForDetails(getAdapterPosition());
        }

        /**
         * The callback's false value means a pincode is stored, so the cart changes only then; without
         * one the pincode prompt is shown.
         */
        private void onAddToCartClick(View view) {
            DialogUtils.helper.checkPincodeAndProceed(activity, new DialogUtils.BooleanCallback() {
                @Override
                public void onResult(boolean value) {
                    if (!value) {
                        addToCartButton.setVisibility(View.GONE);
                        manualAddToCartLayout.setVisibility(View.VISIBLE);
                        // The model is updated first so that the view and the server request both
                        // read quantity 1.
                        items.get(getAdapterPosition()).setQuantity(1);
                        quantityView.setText(String.valueOf(items.get(getAdapterPosition()).getQuantity()));
                        updateCart(getAdapterPosition(), 1);
                    }
                }
            });
        }

        private void onPlusClick(View view) {
            // The quantity is capped at 999: a click at 999 returns before any pincode check or
            // request.
            if (items.get(getAdapterPosition()).getQuantity() >= 999) {
                return;
            }
            DialogUtils.helper.checkPincodeAndProceed(activity, new DialogUtils.BooleanCallback() {
                @Override
                public void onResult(boolean value) {
                    if (!value) {
                        // The new count is computed inside the callback, so it builds on the
                        // quantity held when the check completes.
                        int newCount = items.get(getAdapterPosition()).getQuantity() + 1;
                        items.get(getAdapterPosition()).setQuantity(newCount);
                        quantityView.setText(String.valueOf(newCount));
                        updateCart(getAdapterPosition(), newCount);
                    }
                }
            });
        }

        /**
         * Decrementing needs no pincode check and updates the model and view at once, before any
         * server reply.
         */
        private void onMinusClick(View view) {
            int newCount = items.get(getAdapterPosition()).getQuantity() - 1;
            items.get(getAdapterPosition()).setQuantity(newCount);
            quantityView.setText(String.valueOf(newCount));

            // Dropping below 1 switches back to the add button and removes the product remotely
            // rather than sending quantity 0; requireNonNull throws if the item has no object id.
            if (newCount < 1) {
                addToCartButton.setVisibility(View.VISIBLE);
                manualAddToCartLayout.setVisibility(View.GONE);
                // The item is captured before the asynchronous removal so the callback deletes
                // that item even if rows shift meanwhile.
                final AwsListData removedItem = items.get(getAdapterPosition());
                ProductRemover.Companion.removeProduct(Objects.requireNonNull(removedItem.getObjectId()), (response, throwable) -> onSingleCartResponse(removedItem, response, throwable));
            } else {
                updateCart(getAdapterPosition(), newCount);
            }
        }

        /**
         * Deletes the item from the local cart and notifies the listener, whatever the response or
         * throwable holds.
         */
        private void onSingleCartResponse(AwsListData removedItem, Response response, Throwable throwable) {
            new StringBuilder().append("Res ").append(response).append("\nThrowable ").append(throwable);
            CartDatabase.deleteProduct(removedItem.getObjectId());

            if (cartChangedListener != null) {
                cartChangedListener.onResult(true);
            }
        }

    }

    /**
     * Holds the progress layout for null entries; onBindViewHolder skips it because only
     * ProductViewHolder is bound.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {


        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.pb_loading_progress_item);
        }
    }

    public final void checkPincodeForDetails(int index) {
        // The index is captured at click time and the details screen opens from the pincode
        // callback.
        DialogUtils.helper.checkPincodeAndProceed(activity, pincodeMissing -> openProductDetails(index, pincodeMissing));
    }

    private void openProductDetails(int index, boolean pincodeMissing) {
        // Opens details only when the callback reports false, sending the item serialized to JSON
        // with Gson under "bundle_for_product_object".
        if (!pincodeMissing) {
            Intent intent = new Intent(activity, SEProductDetailsActivity.class);
            intent.putExtra("bundle_for_product_object", new Gson().toJson(items.get(index)));
            intent.putExtra("throughAWSDetail", awsDetailSource);
            activity.startActivity(intent);
        }
    }

    public final void updateCart(int adapterPosition, int newCount) {
        // The item is captured now so the reply updates the same item even if the list changes
        // before it arrives.
        final AwsListData item = items.get(adapterPosition);
        CartInputDataModel modifyCartItemRequest = new CartInputDataModel();
        modifyCartItemRequest.setProductId(items.get(adapterPosition).getObjectId());
        modifyCartItemRequest.setQuantity(newCount);
        sendCartRequest(modifyCartItemRequest, (res, t) -> onCartUpdated(item, newCount, res, t));
    }

    /**
     * Reached only after a successful reply, since sendCartRequest calls back only then. Item
     * fields are copied into the shared productCache and saved; a null object id becomes the text
     * "null" through string concatenation.
     */
    private void onCartUpdated(AwsListData listData, int count, Response res, Throwable t) {
        productCache.setProductID(listData.getObjectId() + "");
        productCache.setProductImage(listData.getPictureDocumentReference());
        productCache.setProductName(listData.getShortDescription());
        productCache.setProductRangeName("");
        productCache.setProductQuantity(String.valueOf(count));

        // Price and currency are copied only when both are non-null.
        if (listData.getCommercializedProduct() != null && listData.getCommercializedProduct().getPrice() != null) {
            if (listData.getCommercializedProduct().getPrice().getValue() != null && listData.getCommercializedProduct().getPrice().getCurrency() != null) {
                productCache.setProductPrice(listData.getCommercializedProduct().getPrice().getValue().toString());
                productCache.setProductCurrency(listData.getCommercializedProduct().getPrice().getCurrency());
            }
        }

        productCache.setProductRefNo(listData.getCommercialReference());
        // The commercial reference fills both the reference number and the picture document
        // reference.
        productCache.setPictureDocumentReference(listData.getCommercialReference());
        CartDatabase.saveProduct(productCache);

        if (cartChangedListener != null) {
            cartChangedListener.onResult(true);
        }
    }

    public void setCartChangedListener(DialogUtils.BooleanCallback cartChangedListener) {
        this.cartChangedListener = cartChangedListener;
    }

    /**
     * Reads the stored access token and sends the add-to-cart call asynchronously. The callback
     * runs only for a successful response and a non-null callback, always with a null throwable;
     * unsuccessful responses and failures reach no callback.
     */
    public final void sendCartRequest(CartInputDataModel request, ProductRemover.Callback callback) {
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> addProductToCart = RetailApi.getInstance().addToCart(accessToken, request);
        addProductToCart.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.onResult(response, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.toString();
            }
        });
    }

}
