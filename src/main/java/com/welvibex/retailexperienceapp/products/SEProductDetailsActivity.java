/*
 * Shows one product's detail screen. It takes a product passed as JSON in the launching intent,
 * fetches that product's full characteristics from the API, and then fills the image pager, the
 * description, the price and the tax message. Depending on the user type and a retailer-cart
 * feature flag, onResume picks which controls appear: an add-to-cart button with a +/- stepper, a
 * typed cart quantity with save and cancel, or stock add and remove controls. Cart changes are
 * posted to the server first and copied into the local cart store through CartDatabase after a
 * successful reply, and the store's product count drives the cart badge. The shared `product`
 * object is rewritten when the fetch succeeds, so the ids and prices used by later cart and stock
 * calls come from the server copy from then on.
 */
package com.welvibex.retailexperienceapp.products;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.CartActivity2;
import com.welvibex.retailexperienceapp.cart.SECartActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.inventory.model.InventoryProductUpdate;
import com.welvibex.retailexperienceapp.products.model.CartInputDataModel;
import com.welvibex.retailexperienceapp.products.model.CharacteristicCategoriesModel;
import com.welvibex.retailexperienceapp.products.model.ProductCharacteristicsModel;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.ProductHierarchyModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.products.adapters.ProductImagePagerAdapter;

import app.api2.ProductRemover;
import app.api2.RetailApi;

import app.common.AnalyticsLogger;
import app.common.CartDatabase;
import app.common.FeatureFlags;
import app.common.SessionState;
import app.common.IntRangeInputFilter;
import app.common.PrefsHelper;
import app.common.StringRangeInputFilter;

import app.dialogs.DialogUtils;

import org.json.JSONObject;

import app.listeners.BatchHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

import app.database.RetailDatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also listens to its own ViewPager, so the page dots follow whichever product image
 * is showing.
 */
public class SEProductDetailsActivity extends SEBaseLocActivity implements ViewPager.OnPageChangeListener {

    private TextView screenTitleTextView, productDescTextView, idTextView, currencyTextView, priceTextView;
    private LinearLayout characteristicsLayout, documentsLayout, faqsLayout, environmentalInfoLayout, addButtonLayout, quantityLayout;
    private LinearLayout decreaseLayout, increaseLayout, inventoryLayout;
    private LinearLayout addStockLayout, removeStockLayout, addCartLayout;
    private LinearLayout parentLayout, addToCartContainer;
    private ImageView backButton, addCartImage, addStockImage, removeStockImage;
    private RelativeLayout cartLayout, buyOnlineLayout, stockUpdateLayout, stockDetailLayout, cartDetailLayout, cartSaveCancelDetailLayout;
    private TextView cartCountTextView, addButtonTextView, countTextView,
            taxMessageTextView, addToInventoryTextView, removeInventoryTextView, cancelStockEditTextView,
            saveStockEditTextView, saveCartEditTextView, cancelCartEditTextView;
    private View stockUpdateDivider, stockDivider;
    private EditText cartEditText, discountEditText, quantityEditText;
    private ViewPager viewPager;
    private LinearLayout pagerIndicatorLayout;
    private ImageView[] pageDots;
    /**
     * Number of indicator dots, equal to the adapter's page count at the time setupPagerIndicators
     * ran; onPageSelected loops over exactly this many entries of pageDots.
     */
    private int pageCount;
    private ProgressBar progressBar;
    private ProductImagePagerAdapter pagerAdapter;
    /**
     * References handed to the image pager. Each successful product fetch appends one entry, so
     * the pager has one page per loaded reference.
     */
    private ArrayList<String> commercialReferences = new ArrayList<>();

    private String rangeName;
    private ProductDetails product;
    /**
     * A single DBProduct reused for every local cart write. Each callback overwrites all of its
     * fields before calling saveProduct or updateProduct, so no stale value from an earlier write
     * carries over.
     */
    DBProduct cartProduct = new DBProduct();
    RetailDatabaseHelper cartDataManager = new RetailDatabaseHelper();
    /**
     * Stepper quantity. Each +/- tap re-reads it from countTextView instead of trusting the
     * previous value.
     */
    private int quantity = 1;
    /**
     * Stock level from the most recent "stockQty" read in fetchStockAndUpdate.
     */
    private long stockQuantity;
    /**
     * Set by the add-stock and remove-stock taps. It decides the sign of the quantity sent and
     * whether a stock check runs first.
     */
    private boolean isAddStock;
    /**
     * Filled from the "notcoming_fromhomescreen" extra. When true, onResume hides the stepper, the
     * cart icon and the stock controls, and does not show the stock update layout.
     */
    private boolean fromHomeScreen;
    /**
     * When true, updateInventoryQuantity skips its null checks on product, and onResume hides the
     * stock and cart entry controls.
     */
    private boolean fromInventoryManagement = false;
    /**
     * Full server response for this product. It stays null until loadProductDetails succeeds, so
     * the characteristics tap checks it before adding extras.
     */
    private ProductCharacteristicsModel productCharacteristics;
    /**
     * Replaced by the response's own list in showProductDetails and passed to the characteristics
     * screen.
     */
    private ArrayList<CharacteristicCategoriesModel> characteristicCategories = new ArrayList<>();
    /**
     * Optional hierarchy from the "product_hierarchy" extra. Analytics events are logged only when
     * it is present, and the stock update layout is shown only when it is present.
     */
    private ProductHierarchyModel productHierarchy;

    private String screenTag = SEProductDetailsActivity.class.getSimpleName();

    /**
     * Callback target for ProductRemover.removeProduct in decreaseQuantity. It receives the
     * response and the throwable and returns nothing.
     */
    public static void logResponse(Response codeResponse, Throwable throwable) {

        new StringBuilder().append("Res ").append(codeResponse).append("\nThrowable ").append(throwable);

    }

    /**
     * Runs only after the server has accepted a lower quantity, because sendCartQuantityUpdate
     * calls back only on success. It writes the new number into countTextView and then copies that
     * same text into the local row, so the label and the store agree.
     */
    private void onDecreaseResponse(Response response, final Throwable throwable) {
        // The decrease path does not touch the label before the request is sent. Example: the
        // label shows "3", minus is tapped, quantity becomes 2 and the request goes out; the label
        // changes to 2 only when this callback runs.
        countTextView.setText(quantity + "");
        cartProduct.setProductID(product.getId() + "");
        cartProduct.setProductImage(product.getImage());
        cartProduct.setProductName(product.getSummary());
        cartProduct.setProductRangeName(rangeName);
        cartProduct.setProductQuantity(countTextView.getText().toString());
        cartProduct.setProductPrice(product.getCommercializedProduct().getPrice().getValue());
        cartProduct.setProductCurrency(product.getCommercializedProduct().getPrice().getCurrency());
        cartProduct.setProductRefNo(product.getTitle());
        cartProduct.setPictureDocumentReference(product.getTitle());
        CartDatabase.updateProduct(cartProduct);
    }

    /**
     * Runs after the server has accepted a higher quantity. increaseQuantity already updated the
     * label, so the local row takes its quantity from that text and is marked as added with "Yes".
     */
    private void onIncreaseResponse(Response response, final Throwable throwable) {
        cartProduct.setProductID(product.getId() + "");
        cartProduct.setProductImage(product.getImage());
        cartProduct.setProductName(product.getSummary());
        cartProduct.setProductRangeName(rangeName);
        cartProduct.setProductQuantity(countTextView.getText().toString());
        cartProduct.setProductPrice(product.getCommercializedProduct().getPrice().getValue());
        cartProduct.setProductCurrency(product.getCommercializedProduct().getPrice().getCurrency());
        cartProduct.setProductAdded("Yes");
        cartProduct.setProductRefNo(product.getTitle());
        cartProduct.setPictureDocumentReference(product.getTitle());
        CartDatabase.updateProduct(cartProduct);

    }






    /**
     * Checks the typed stock quantity, builds an InventoryProductUpdate and sends it. A removal
     * goes through fetchStockAndUpdate for a stock check first; an addition goes straight to
     * sendInventoryUpdate. A null id returns with no message.
     */
    private void updateInventoryQuantity(String id) {
        if(id == null)
            return;

        // An empty field gets the required-field error and nothing is sent.
        if((quantityEditText.getText().toString().trim().equalsIgnoreCase(""))) {
            quantityEditText.setError(getString(R.string.error_field_required));
        }
        else if(quantityEditText.getText().toString().trim().equalsIgnoreCase("-")
        || quantityEditText.getText().toString().trim().equalsIgnoreCase("0")) {

            // A lone "-" gets the invalid-input error and a plain "0" gets the required-field
            // error. Both come before the BigDecimal parse below.
            if(quantityEditText.getText().toString().trim().equalsIgnoreCase("-"))
                quantityEditText.setError(getString(R.string.invalidinput));
            else
                quantityEditText.setError(getString(R.string.error_field_required));
        }
        else if(new BigDecimal(quantityEditText.getText().toString().trim()).intValue() == 0) {
            // Texts such as "00" or "-0" pass the plain string checks above but parse to zero, so
            // they end here with the not-zero error.
            quantityEditText.setError(getString(R.string.error_field_not_zero_required));
        }
        else {
            // The discount stays 0 unless the field is non-empty and RetailUtils.isValidDecimal
            // accepts its text.
            Integer discountPercentage = 0;
            if (!discountEditText.getText().toString().trim().equalsIgnoreCase("") && com.welvibex.retailexperienceapp.utils.RetailUtils.isValidDecimal(discountEditText.getText().toString()))
                discountPercentage = Integer.parseInt(discountEditText.getText().toString());

            InventoryProductUpdate inventoryProductUpdate = new InventoryProductUpdate();
            // When the screen was opened from inventory management, these null checks are skipped.
            // Otherwise a missing product or a missing product id stops the save with no message.
            if(!fromInventoryManagement){
                if(product == null)
                    return;

                if(product.getId() == null)
                    return;
            }

            new StringBuilder().append("*****Adding in Cart From Details*toString******").append(product.toString());
            new StringBuilder().append("*****Adding in Cart From Details*getId******").append (product.getId());

            // The progress bar is shown before the request is built. Any exception while filling
            // the update object is printed, and the flow still reaches the send step below with
            // the fields set so far.
            try {
                progressBar.setVisibility(View.VISIBLE);
                inventoryProductUpdate.setProductId(product.getId());
                inventoryProductUpdate.setDiscountPercentage(discountPercentage);
                // The typed sign is ignored: the absolute value is taken and then negated for a
                // removal. Example: "-5" in remove mode sends -5, and "-5" in add mode sends 5.
                int qty = Math.abs(Integer.parseInt(quantityEditText.getText().toString()));
                if(!isAddStock)
                    qty = -qty;
                inventoryProductUpdate.setQty(qty);

                new StringBuilder().append("*****Adding in Cart From Details*quantity******").append (qty);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For a removal the progress bar stays visible until a callback in fetchStockAndUpdate
            // or sendInventoryUpdate hides it.
            if(!isAddStock){
                fetchStockAndUpdate(id, inventoryProductUpdate);
            }else {
                sendInventoryUpdate(id, inventoryProductUpdate);
            }
        }

    }


    /**
     * Adds the response's commercial reference to the pager list, rebuilds the adapter on the
     * first page with fresh dots, and fills the text views. The price is formatted by
     * RetailUtils.formatDecimalTwoPlaces and followed by "/" and the per-piece label.
     */
    private void showProductDetails(ProductCharacteristicsModel productCharacteristics) {
        commercialReferences.add(productCharacteristics.getCommercialReference());

        pagerAdapter = new ProductImagePagerAdapter(this, commercialReferences);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Registering this activity as the listener makes onPageSelected move the highlighted dot
        // as the user swipes.
        viewPager.setOnPageChangeListener(this);
        setupPagerIndicators();

        productDescTextView.setText(productCharacteristics.getShortDescription());
        idTextView.setText(productCharacteristics.getCommercialReference());
        currencyTextView.setText(productCharacteristics.getCommercializedProduct().getPrice().getCurrency());
        priceTextView.setText(
                com.welvibex.retailexperienceapp.utils.RetailUtils.formatDecimalTwoPlaces(productCharacteristics.getCommercializedProduct().getPrice().getValue())
                + "/" + getResources().getString(R.string.piece_str)
        );
        screenTitleTextView.setText(productCharacteristics.getShortDescription());

        // The old list is emptied and the field is then pointed at the response's list, so the
        // characteristics screen receives only the latest categories.
        if (characteristicCategories != null && characteristicCategories.size() > 0 ){
            characteristicCategories.clear();
        }
        characteristicCategories = productCharacteristics.getCharacteristicCategories();


    }

    /**
     * Wires every tap handler. It is called once from onCreate before loadProductDetails, so
     * handlers that read product use the intent's copy until the fetch response overwrites its
     * fields.
     */
    private void setupClickListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        buyOnlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying online only shows an information dialog; no purchase request is made
                // here.
                showECartSaleDialog();
            }
        });

        addButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button posts whatever cartEditText holds, and addToCart turns an empty
                // field into "1" first.
                addToCart();
            }
        });

        addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every cart and stock entry tap is blocked while SessionState reports its flag.
                if(SessionState.isFlagSet())
                    return;
                // Opens the cart editor prefilled with the locally stored quantity and resets the
                // stock buttons to their inactive look. The stock form is hidden, so only one of
                // the two editors shows at a time.
                cartEditText.setText(cartDataManager.getProductQuantity(product.getId().toString()));
                cartDetailLayout.setVisibility(View.VISIBLE);
                cartSaveCancelDetailLayout.setVisibility(View.VISIBLE);
                addCartImage.setImageResource(R.drawable.ic_addinventory_green);
                addToInventoryTextView.setTextColor(getResources().getColor(R.color.colorPrimary));

                stockDetailLayout.setVisibility(View.GONE);
                addStockImage.setImageResource(R.drawable.ic_addinventory_light);
                removeStockImage.setImageResource(R.drawable.ic_removeinventory_light);
                removeInventoryTextView.setTextColor(getResources().getColor(R.color.colorStrokeGrey));

            }
        });


        saveCartEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The formatter uses the device's default time zone; the quoted 'Z' is a literal
                // character in the output.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                String updatedDate = simpleDateFormat.format(System.currentTimeMillis());

                try {
                    // Formatting the current time and parsing it back gives a Date cut to
                    // milliseconds for the user attribute. A ParseException is printed and the
                    // save continues.
                    BatchHelper.setDateUserAttribute("last_edited_cart_date", simpleDateFormat.parse(updatedDate));
                    BatchHelper.setBooleanUserAttribute("has_active_cart_item", Boolean.TRUE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An empty quantity only shows an error. Otherwise addToCart posts the value and
                // the save/cancel row is hidden at once, before the server answers.
                if ((cartEditText.getText().toString().trim().equalsIgnoreCase(""))) {
                    cartEditText.setError(getString(R.string.error_field_required));
                }else {
                    addToCart();
                    addCartImage.setImageResource(R.drawable.ic_addinventory);
                    addToInventoryTextView.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                    cartSaveCancelDetailLayout.setVisibility(View.GONE);
                }
            }
        });

        cancelCartEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetailUtils.hideKeyboard(v, SEProductDetailsActivity.this);
                addCartImage.setImageResource(R.drawable.ic_addinventory);
                addToInventoryTextView.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                // Cancel puts back the stored quantity when the product is already in the local
                // cart. If it is not, the whole cart editor is hidden.
                if (!android.text.TextUtils.isEmpty(cartDataManager.getProductQuantity(product.getId().toString()))){
                    cartEditText.setText(cartDataManager.getProductQuantity(product.getId().toString()));
                } else {
                    cartDetailLayout.setVisibility(View.GONE);
                }
                cartSaveCancelDetailLayout.setVisibility(View.GONE);

            }
        });



        decreaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseQuantity();
            }
        });


        increaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseQuantity();
            }
        });

        characteristicsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (productHierarchy != null) {
                    // The analytics event uses the title and price from `product`, which hold the
                    // server values once the fetch has succeeded.
                    AnalyticsLogger.logProductEvent(
                            "select_item",
                            product.getTitle(),
                            product.getCommercializedProduct().getPrice().getValue(),
                            productHierarchy.getCategoryId(),
                            productHierarchy.getRangeId(),
                            productHierarchy.getSubRangeId()
                    );
                }

                Intent intent = new Intent(SEProductDetailsActivity.this, SEProductCharacteristicsActivity.class);

                // Each extra is added only when its data has loaded. The categories, reference and
                // short description are sent under the keys "1001", "1002" and "1003".
                if(characteristicCategories != null) {
                    intent.putExtra("1001", characteristicCategories);

                }

                if (productCharacteristics != null) {
                    intent.putExtra("1002", productCharacteristics.getCommercialReference());
                    intent.putExtra("1003", productCharacteristics.getShortDescription());
                }

                startActivity(intent);
            }
        });


        environmentalInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        faqsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        documentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored product list is read before the session check, and it only matters in
                // the second branch below.
                List<DBProduct> productList = RetailDatabaseHelper.getInstance().getAllProducts();

                if(SessionState.isFlagSet())
                    return;

                Intent intent;
                // When RetailUtils.isDisabledFlag is true, CartActivity2 opens even if the cart is
                // empty. Otherwise SECartActivity opens only when at least one product is stored.
                if (com.welvibex.retailexperienceapp.utils.RetailUtils.isDisabledFlag()) {
                    intent = new Intent(SEProductDetailsActivity.this, CartActivity2.class);
                    startActivity(intent);
                }else {
                    if (productList != null && productList.size() > 0) {
                        intent = new Intent(SEProductDetailsActivity.this, SECartActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        addStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SessionState.isFlagSet())
                    return;
                // Add-stock mode clears both fields and shows the discount field, because only
                // additions carry a discount.
                discountEditText.setText("");
                quantityEditText.setText("");

                isAddStock = true;
                discountEditText.setVisibility(View.VISIBLE);
                stockDetailLayout.setVisibility(View.VISIBLE);
                addStockImage.setImageResource(R.drawable.ic_addinventory_green);
                addToInventoryTextView.setTextColor(getResources().getColor(R.color.colorChatEditBorderColor));

                removeStockImage.setImageResource(R.drawable.ic_removeinventory_light);
                removeInventoryTextView.setTextColor(getResources().getColor(R.color.colorPrimary));

                addCartImage.setImageResource(R.drawable.ic_addinventory_light);

                cartDetailLayout.setVisibility(View.GONE);
                cartSaveCancelDetailLayout.setVisibility(View.GONE);

            }
        });

        removeStockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SessionState.isFlagSet())
                    return;

                // Remove-stock mode clears only the quantity field and hides the discount field.
                stockDetailLayout.setVisibility(View.VISIBLE);
                isAddStock = false;
                quantityEditText.setText("");
                discountEditText.setVisibility(View.GONE);

                addStockImage.setImageResource(R.drawable.ic_addinventory_light);
                addToInventoryTextView.setTextColor(getResources().getColor(R.color.colorChatEditBorderColor));
                removeStockImage.setImageResource(R.drawable.ic_removeinventory_green);
                removeInventoryTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
                addCartImage.setImageResource(R.drawable.ic_addinventory_light);

                cartDetailLayout.setVisibility(View.GONE);
                cartSaveCancelDetailLayout.setVisibility(View.GONE);
            }
        });

        cancelStockEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both stock buttons to their idle look. As in hideStockDetail, the cart
                // editor comes back only when the retailer cart flag is on and the product already
                // has a stored quantity.
                stockDetailLayout.setVisibility(View.GONE);
                RetailUtils.hideKeyboard(v, SEProductDetailsActivity.this);
                addStockImage.setImageResource(R.drawable.ic_addinventory);
                addToInventoryTextView.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                removeStockImage.setImageResource(R.drawable.ic_removeinventory);
                removeInventoryTextView.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
                if(FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer") &&
                        !android.text.TextUtils.isEmpty(cartDataManager.getProductQuantity(product.getId().toString()))) {
                    cartDetailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        saveStockEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetailUtils.hideKeyboard(v, SEProductDetailsActivity.this);
                // The product id is passed at tap time, so after a successful fetch it is the
                // server's id.
                updateInventoryQuantity(product.getId());
            }
        });

        cartEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the cart field reveals save and cancel. Returning false lets the
                // EditText still handle the touch, so focus and cursor work as usual.
                cartSaveCancelDetailLayout.setVisibility(View.VISIBLE);
                return false;
            }
        });


    }

    /**
     * Logs a content-selected event whose text is the product summary with a suffix. Example: a
     * summary "X" is logged as "X Product details view visited".
     */
    private void trackProductDetailsVisit(String productName) {

        AnalyticsLogger.logContentSelected(
                "product_detail_visited",
                "Product details view visited",
                (productName + " Product details view visited")
        );

    }

    /**
     * Builds one unselected dot per adapter page and adds each to pagerIndicatorLayout. It then
     * marks index 0 as selected, so the adapter must report at least one page; showProductDetails
     * adds a reference before calling this.
     */
    private void setupPagerIndicators() {

        pageCount = pagerAdapter.getCount();
        pageDots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            pageDots[i] = new ImageView(this);
            pageDots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LinearLayout margins are given in pixels, so each dot gets 4 px on its left and
            // right.
            params.setMargins(4, 0, 4, 0);

            pagerIndicatorLayout.addView(pageDots[i], params);
        }

        pageDots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    /**
     * Shows a custom information dialog whose text views use a font loaded from the app's assets.
     * The proceed button is the only control wired to close it.
     */
    private void showECartSaleDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.ecart_sale_layout, null);
        AppCompatTextView msgTitle = view.findViewById(R.id.tv_msg);
        AppCompatTextView okBtn = view.findViewById(R.id.tv_proceed);
        TextView screenTitle = view.findViewById(R.id.tv_screen_title);
        ImageView backButton = view.findViewById(R.id.btn_back);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        msgTitle.setTypeface(typeface);
        screenTitle.setTypeface(typeface);

        screenTitle.setText(R.string.info);
        msgTitle.setText(R.string.e_cart_sale);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        // With cancelable set to false, neither the back key nor a touch outside the dialog
        // dismisses it.
        alertDialogBuilder.setCancelable(false);

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // Setting the listener after show() still works, because the dialog can only close through
        // this tap.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a new cart quantity through the same addCartItem endpoint that addToCart uses. The
     * callback runs only on a successful HTTP status. A non-success status or a network failure
     * calls nothing, so the label and the local store keep their earlier values.
     */
    private void sendCartQuantityUpdate(CartInputDataModel cartInputDataModel, ProductRemover.Callback resultCallback) {
        RetailApi.getInstance().addCartItem(RetailDatabaseHelper.getInstance().getAccessToken(),cartInputDataModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    if(resultCallback != null)
                        resultCallback.onResult(response, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.toString();
            }
        });


    }





    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets every dot and then marks the one at the selected position. ViewPager passes positions
     * in 0..pageCount-1.
     */
    @Override
    public void onPageSelected(int position) {

        for (int i = 0; i < pageCount; i++) {
            pageDots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        pageDots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Binds the views, sets input filters, reads the intent extras, decides whether inventory
     * controls appear, applies the font, wires the taps and starts the product fetch. The content
     * layout stays hidden until the fetch answers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_detail);

        inventoryLayout = findViewById(R.id.ll_inventory);
        buyOnlineLayout = findViewById(R.id.rl_buy_online);

        taxMessageTextView = findViewById(R.id.tax_message);

        viewPager = findViewById(R.id.viewPager);
        pagerIndicatorLayout = findViewById(R.id.pagerIndicatorLayout);

        backButton = findViewById(R.id.btn_back);
        screenTitleTextView = findViewById(R.id.tv_screen_title);
        characteristicsLayout = findViewById(R.id.characteristicsLayout);
        environmentalInfoLayout = findViewById(R.id.environmentalInfoLayout);
        faqsLayout = findViewById(R.id.faqsLayout);
        documentsLayout = findViewById(R.id.documentsLayout);


        progressBar = findViewById(R.id.pb_loading_progress);

        parentLayout = findViewById(R.id.parentLayout);
        productDescTextView = findViewById(R.id.tv_product_desc);
        idTextView = findViewById(R.id.tv_id);
        currencyTextView = findViewById(R.id.tv_currency);
        priceTextView = findViewById(R.id.tv_price);
        addButtonLayout = findViewById(R.id.ll_btn_add);
        addCartLayout = findViewById(R.id.addCartLayout);
        cartSaveCancelDetailLayout = findViewById(R.id.cartSaveCancelDetailLayout);
        addButtonTextView = findViewById(R.id.btn_add);
        addToCartContainer = findViewById(R.id.ll_add_cart);
        quantityLayout = findViewById(R.id.ll_quantity);
        decreaseLayout = findViewById(R.id.ll_decrease);
        increaseLayout = findViewById(R.id.ll_increase);
        cartCountTextView = findViewById(R.id.tv_cart_count);
        countTextView = findViewById(R.id.et_count);
        cartLayout = findViewById(R.id.rl_cart);


        // The content stays hidden until loadProductDetails' response makes it visible, and the
        // progress bar is turned back on there.
        parentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        stockDetailLayout = findViewById(R.id.stockDetailLayout);
        stockUpdateLayout = findViewById(R.id.stockUpdateLayout);
        stockUpdateDivider = findViewById(R.id.stockUpdateDivider);
        addStockLayout = findViewById(R.id.addStockLayout);
        removeStockLayout = findViewById(R.id.iv_removeStockLayout);
        addStockImage = findViewById(R.id.imageAddStock);

        addToInventoryTextView = findViewById(R.id.addToInventoryTextView);

        removeStockImage = findViewById(R.id.imageRemoveStock);
        removeInventoryTextView = findViewById(R.id.removeInventoryTextView);

        cartDetailLayout = findViewById(R.id.cartDetailLayout);
        cartEditText = findViewById(R.id.cartEditText);
        cancelStockEditTextView = findViewById(R.id.cancelStockEdit);
        saveCartEditTextView = findViewById(R.id.saveCartEdit);
        cancelCartEditTextView = findViewById(R.id.cancelCartEdit);
        saveStockEditTextView = findViewById(R.id.saveStockEdit);
        discountEditText = findViewById(R.id.discountEditText);
        quantityEditText = findViewById(R.id.quantityEditText);
        addCartImage = findViewById(R.id.imageAddCart);

        stockDivider = findViewById(R.id.stockdivider);

        //Apply the filter to the EditText field
        InputFilter[] discountFilterArray = new InputFilter[1];
        // The discount field gets the string bounds "1" to "100" and the cart quantity field gets
        // "1" to "999". updateInventoryQuantity still separately rejects a lone "-" and values
        // that equal zero.
        discountFilterArray[0] = new StringRangeInputFilter("1", "100");
        discountEditText.setFilters(discountFilterArray);

        InputFilter[] cartQtyFilterArray = new InputFilter[1];
        cartQtyFilterArray[0] = new StringRangeInputFilter("1", "999");
        cartEditText.setFilters(cartQtyFilterArray);

        InputFilter[] qtyFilterArray = new InputFilter[1];
        // The stock quantity field takes integer bounds of -10000 and 10000, so a minus sign can
        // be typed into it.
        qtyFilterArray[0] = new IntRangeInputFilter(-10000, 10000);
        quantityEditText.setFilters(qtyFilterArray);


        // The intent must carry extras holding the product JSON: this block and loadProductDetails
        // both dereference product without checking it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            product = new Gson().fromJson(getIntent().getStringExtra("bundle_for_product_object"), ProductDetails.class);



            if (product != null && product.getSummary() != null) trackProductDetailsVisit (product.getSummary());

            rangeName = bundle.getString("BUNDLE_CURRENT_RANGE_NAME");

            // The title shows the intent's summary until showProductDetails replaces it with the
            // server's short description.
            screenTitleTextView.setText(product.getSummary());

            if(bundle.containsKey("product_hierarchy") &&
                    bundle.getSerializable("product_hierarchy") != null) {
                productHierarchy = (ProductHierarchyModel) bundle.getSerializable("product_hierarchy");
            }

            if(bundle.containsKey("notcoming_fromhomescreen")) {
                fromHomeScreen = bundle.getBoolean("notcoming_fromhomescreen");
            }

            if(bundle.containsKey("from_inventory_management")) {
                fromInventoryManagement = bundle.getBoolean("from_inventory_management", false);
            }

        }

        // Inventory controls are shown for electrician users and for every country code other than
        // "SAU". They are hidden only for non-electrician users in that country.
        if (RetailUtils.isElectricianUser() || !SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("SAU")){
            inventoryLayout.setVisibility(View.VISIBLE);
        } else {
            inventoryLayout.setVisibility(View.GONE);
        }

        // The font is applied to the view tree once here, so views created later do not get it
        // this way. The pager dots and the sale dialog are built separately, and the dialog sets
        // its own typeface.
        com.welvibex.retailexperienceapp.utils.RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        setupClickListeners();

        // URLEncoder declares UnsupportedEncodingException, but every Java platform supports
        // "UTF-8", so this catch exists only to satisfy the compiler.
        try {
            loadProductDetails();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls fetchRetailerProduct with the access token, the URL-encoded product title, the stored
     * pincode (default empty) and the tracker code from the "throughAWSDetail" extra.
     * loadProductDetails calls it only for non-electrician users when that extra is present.
     */
    private void fetchProductByAwsDetail() throws UnsupportedEncodingException {
        String pincode = PrefsHelper.getStoredString(this, "pincode", "");
        String encodedUrl = URLEncoder.encode(product.getTitle(), "UTF-8");
        String trackerCode = getIntent().getStringExtra("throughAWSDetail");
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

        RetailApi.getInstance().fetchRetailerProduct(accessToken, encodedUrl, pincode, trackerCode).enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if(response.isSuccessful()){
                        response.body().string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Runs on every return to this screen, so the cart badge and the cart controls are worked out
     * again from the local store each time. The first call comes right after onCreate, before the
     * fetch answers, so it uses the intent's product id.
     */
    @Override
    public void onResume() {
        super.onResume();

        // An empty store hides the badge. The else branch sets the count but not the visibility;
        // addToCart is what makes the badge visible again.
        if (RetailDatabaseHelper.getInstance().getAllProducts().size() == 0) {
            cartCountTextView.setVisibility(View.INVISIBLE);
        } else {
            cartCountTextView.setText(String.valueOf(RetailDatabaseHelper.getInstance().getAllProducts().size()));
        }

        // Electricians always see the cart icon. The add button or the stepper shows depending on
        // whether this id is stored, and stock updating stays hidden.
        if (RetailUtils.isElectricianUser()) {
            cartLayout.setVisibility(View.VISIBLE);
            // Product is already existed in the cart?
            String databaseProductId = cartDataManager.getProductId(product.getId());
            // A product that is not in the cart gets the add button, and the count resets to "1",
            // which addToCart later stores as the quantity.
            if (databaseProductId == null || databaseProductId.isEmpty()) {
                addButtonLayout.setVisibility(View.VISIBLE);
                quantityLayout.setVisibility(View.GONE);
                countTextView.setText("1");
            }
            else if (databaseProductId.equalsIgnoreCase(product.getId())){
                addButtonLayout.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.VISIBLE);
                countTextView.setText(cartDataManager.getProductQuantity(product.getId().toString()));
            }
            stockUpdateLayout.setVisibility(View.GONE);
        } else {
            // Retailers with the cart flag use the typed quantity editor instead of the stepper.
            // The editor is shown only when the product is already stored, and it is prefilled
            // with the stored quantity.
            if(FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")) {
                cartLayout.setVisibility(View.VISIBLE);
                addToCartContainer.setVisibility(View.GONE);
                cartDetailLayout.setVisibility(View.VISIBLE);
                String databaseProductId = cartDataManager.getProductId(product.getId());

                if (databaseProductId == null || databaseProductId.isEmpty()) {
                    cartDetailLayout.setVisibility(View.GONE);
                }
                else if (databaseProductId.equalsIgnoreCase(product.getId())){
                    countTextView.setText(cartDataManager.getProductQuantity(product.getId().toString()));
                    cartEditText.setText(cartDataManager.getProductQuantity(product.getId().toString()));
                }

                // Arriving with the home-screen extra set hides every cart and stock entry
                // control.
                if(fromHomeScreen){
                    addButtonLayout.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.INVISIBLE);
                    hideStockControls();
                }

            } else {
                // Without the cart flag, retailers get no cart controls. INVISIBLE keeps the cart
                // icon's space in the layout.
                addButtonLayout.setVisibility(View.GONE);
                quantityLayout.setVisibility(View.GONE);
                cartLayout.setVisibility(View.INVISIBLE);
            }


            // The stock update layout appears only when SessionState's flag is clear, the
            // home-screen extra is false and a hierarchy was passed.
            stockUpdateDivider.setVisibility(View.GONE);
            if( !SessionState.isFlagSet() && !fromHomeScreen && productHierarchy != null) {
                stockUpdateLayout.setVisibility(View.VISIBLE);
                stockUpdateDivider.setVisibility(View.VISIBLE);
            }
            // Coming from inventory management hides the stock and cart entry controls even if
            // they were shown above.
            if(fromInventoryManagement) {
                 hideStockControls();
            }
        }

    }

    /**
     * Posts the quantity from cartEditText to the server and, on success, writes the local row.
     * Electricians store the count label's value through saveProduct. Retailers with the cart flag
     * store the field's value through updateProduct or saveProduct, depending on whether a
     * quantity was already stored.
     */
    private void addToCart() {

        CartInputDataModel cartInputDataModel = new CartInputDataModel();
        cartInputDataModel.setProductId(product.getId());


        // An empty field is changed to "1" on screen, so the request and the later retailer-side
        // local write both use 1.
        if(cartEditText.getText().toString().trim().isEmpty()) {
            cartEditText.setText("1");
        }

        // The trimmed text must parse as an int; the field's filter was given the bounds "1" to
        // "999".
        cartInputDataModel.setQuantity(Integer.parseInt(cartEditText.getText().toString().trim()));
        if (productHierarchy != null) {
            AnalyticsLogger.logItemListEvent(
                    "add_to_cart",
                    DialogUtils.helper.buildProductAnalytics(cartInputDataModel.getQuantity(), product, productHierarchy)
            );
        }

        // Network failures and non-success replies are silent here: nothing is stored locally and
        // the badge is not touched.
        RetailApi.getInstance().addCartItem(RetailDatabaseHelper.getInstance().getAccessToken(), cartInputDataModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // The quantity is read before this response writes anything. In the retailer
                    // branch it decides between updateProduct and saveProduct.
                    String stringQuantity = cartDataManager.getProductQuantity(product.getId().toString());
                    // Electricians switch to the stepper, and the product is saved with the count
                    // label's value. Example: after onResume set the label to "1", a first add
                    // stores quantity "1".
                    if (com.welvibex.retailexperienceapp.utils.RetailUtils.isElectricianUser()) {

                        new StringBuilder().append("**isAnElectriciand****").append(cartEditText.getText().toString());
                        addButtonLayout.setVisibility(View.GONE);
                        quantityLayout.setVisibility(View.VISIBLE);

                        cartProduct.setProductID(product.getId() + "");

                        cartProduct.setProductImage(product.getTitle());
                        cartProduct.setProductName(product.getSummary());
                        cartProduct.setProductQuantity(countTextView.getText().toString());
                        cartProduct.setProductAdded("Yes");
                        cartProduct.setProductPrice(product.getCommercializedProduct().getPrice().getValue());
                        cartProduct.setProductCurrency(product.getCommercializedProduct().getPrice().getCurrency());
                        cartProduct.setProductRangeName(rangeName);
                        cartProduct.setProductRefNo(product.getTitle());
                        cartProduct.setPictureDocumentReference(product.getTitle());

                        CartDatabase.saveProduct(cartProduct);
                    } else {

                        new StringBuilder().append("**ksmsFEATURE_ENABLE_CART_FOR_RETAILER****").append(cartEditText.getText().toString());
                        // Retailers without the cart flag return here, so nothing is stored and
                        // the badge stays as it was.
                        if(!FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")){
                            return;
                        }

                        cartProduct.setProductID(product.getId() + "");
                        cartProduct.setProductImage(product.getTitle());
                        cartProduct.setProductName(product.getSummary());
                        cartProduct.setProductQuantity(cartEditText.getText().toString());
                        cartProduct.setProductAdded("Yes");
                        cartProduct.setProductPrice(product.getCommercializedProduct().getPrice().getValue());
                        cartProduct.setProductCurrency(product.getCommercializedProduct().getPrice().getCurrency());
                        cartProduct.setProductRangeName(rangeName);
                        cartProduct.setProductRefNo(product.getTitle());
                        cartProduct.setPictureDocumentReference(product.getTitle());

                        // A product that already has a stored quantity goes through updateProduct.
                        // A new product goes through saveProduct.
                        if (!android.text.TextUtils.isEmpty(stringQuantity)){
                            CartDatabase.updateProduct(cartProduct);
                        } else {
                            CartDatabase.saveProduct(cartProduct);
                        }

                        cartEditText.setText(cartEditText.getText().toString());

                    }

                    // The badge shows the store's product count after the write and is made
                    // visible.
                    cartCountTextView.setText(String.valueOf(RetailDatabaseHelper.getInstance().getAllProducts().size()));

                    cartCountTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });


    }


    /**
     * Fetches the product's inventory details and compares the absolute typed quantity with
     * "stockQty". A larger amount is refused with a toast; otherwise the prepared update is sent.
     */
    private long fetchStockAndUpdate(String id, InventoryProductUpdate productUpdate){
        RetailApi.getInstance().fetchInventoryProductDetails(RetailDatabaseHelper.getInstance().getAccessToken(), id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.isSuccessful()){
                        JSONObject jsonObjectWrapper = null;
                        jsonObjectWrapper = new JSONObject(response.body().string());

                        // Example: stock 3 and typed "-5" gives 5 > 3, so an insufficient-stock
                        // toast shows and nothing is sent. Typed "3" sends qty -3.
                        if(jsonObjectWrapper.has("stockQty")) {
                            stockQuantity = jsonObjectWrapper.getLong("stockQty");
                            long quantity = Math.abs(Long.parseLong(quantityEditText.getText().toString()));
                            if(quantity > stockQuantity) {
                                Toast.makeText(SEProductDetailsActivity.this, getString(R.string.insufficientstock), Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                return;
                            }
                            sendInventoryUpdate(id, productUpdate);
                        }
                    }else {
                        // Error replies are expected to carry JSON with an "error" string, which
                        // is shown as a toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("error")) {
                            progressBar.setVisibility(View.GONE);
                            String errorMessage = jsonObject.getString("error");
                            Toast.makeText(SEProductDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing the body only hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEProductDetailsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
            }
        });
        return stockQuantity;
    }

    /**
     * Sends the inventory change. On success it shows a confirmation and collapses the stock form.
     * The progress bar is hidden on success, on error replies, on exceptions and on network
     * failure.
     */
    private void sendInventoryUpdate(String id, InventoryProductUpdate productUpdate) {
        RetailApi.getInstance().updateInventoryProduct(RetailDatabaseHelper.getInstance().getAccessToken(), id, productUpdate).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if(response.isSuccessful()){
                        Toast.makeText(SEProductDetailsActivity.this, getString(R.string.updateinventorymessage), Toast.LENGTH_LONG).show();
                        hideStockDetail();
                    }else {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("error")) {
                            String errorMessage = jsonObject.getString("error");
                            Toast.makeText(SEProductDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEProductDetailsActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Restores the idle look of both stock buttons, the same way the cancel-stock tap does, and
     * brings back the cart editor when the retailer cart flag is on and a quantity is stored.
     */
    private void hideStockDetail() {
        stockDetailLayout.setVisibility(View.GONE);
        addStockImage.setImageResource(R.drawable.ic_addinventory);
        addToInventoryTextView.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
        removeStockImage.setImageResource(R.drawable.ic_removeinventory);
        removeInventoryTextView.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
        if(FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer") &&
                !TextUtils.isEmpty(cartDataManager.getProductQuantity(product.getId().toString()))) {
            cartDetailLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the count label; at 0 nothing happens. Reaching 0 deletes the row locally at once,
     * asks the server to remove the product and switches back to the add button. Any other value
     * goes to the server, and the label changes only in onDecreaseResponse.
     */
    private void decreaseQuantity() {
        quantity = Integer.parseInt(countTextView.getText().toString());
        if (quantity != 0) {
            quantity--;

            // Example: a label of "1" becomes 0 and takes the removal path. A label of "4" becomes
            // 3 and is sent as a quantity update.
            if (quantity == 0) {
                CartDatabase.deleteProduct(product.getId());

                // The removal runs on its own; its response only reaches logResponse, and the
                // local row was already deleted above.
                ProductRemover.Companion.removeProduct(product.getId(), (codeResponse, throwable) -> logResponse(codeResponse, throwable));

                quantityLayout.setVisibility(View.GONE);
                addButtonLayout.setVisibility(View.VISIBLE);
                // Retailers with the cart flag get the add-to-cart text on the button they return
                // to.
                if (!com.welvibex.retailexperienceapp.utils.RetailUtils.isElectricianUser() &&
                        FeatureFlags.isFeatureEnabled("feature_enable_cart_for_retailer")){
                    addButtonTextView.setText(getString(R.string.add_to_cart));
                }
            } else {

                CartInputDataModel cartInputDataModel = new CartInputDataModel();
                cartInputDataModel.setProductId(product.getId());
                cartInputDataModel.setQuantity(quantity);

                SEProductDetailsActivity activity = this;
                sendCartQuantityUpdate (cartInputDataModel,
                        (response, error) -> activity.onDecreaseResponse(response, error));

            }

            // The badge is recounted right away, so it shows the local delete above but not a
            // quantity update that is still pending.
            if (RetailDatabaseHelper.getInstance().getAllProducts().size() == 0) {
                cartCountTextView.setVisibility(View.INVISIBLE);
            } else {
                cartCountTextView.setText(String.valueOf(RetailDatabaseHelper.getInstance().getAllProducts().size()));
            }
        }
    }

    /**
     * Hides the cart icon, the cart editor entry, both stock buttons, their divider and the remove
     * label together.
     */
    private void hideStockControls() {
        cartLayout.setVisibility(View.GONE);
        addCartLayout.setVisibility(View.GONE);
        removeStockLayout.setVisibility(View.GONE);
        stockDivider.setVisibility(View.GONE);
        addStockLayout.setVisibility(View.GONE);
        removeInventoryTextView.setVisibility(View.GONE);
    }

    /**
     * Shows progress and requests the product by its URL-encoded title and the stored pincode. On
     * success it merges the response into `product` and fills the screen. Non-electrician users
     * whose intent has the "throughAWSDetail" extra also get a second request started right after,
     * without waiting for this one.
     */
    private void loadProductDetails() throws UnsupportedEncodingException{
        // New price and commercialized-product objects are filled inside the callback and attached
        // to product, replacing the values that came with the intent.
        ProductDetails.CommercializedProduct.Price price = new ProductDetails.CommercializedProduct.Price();
        ProductDetails.CommercializedProduct commercializedProduct = new ProductDetails.CommercializedProduct();
        progressBar.setVisibility(View.VISIBLE);
        String pincode = PrefsHelper.getStoredString(this, "pincode", "");
        // URLEncoder uses form encoding, so a space becomes "+". Example: "AB 12" is sent as
        // "AB+12".
        String encodedUrl = URLEncoder.encode(product.getTitle(), "UTF-8");

        new StringBuilder().append("*****product.encodedurl()******").append(encodedUrl);

        RetailApi.getInstance().fetchProduct(encodedUrl, pincode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {

                        String responseJson = response.body().string();
                        JSONObject jsonObjectWrapper = new JSONObject(responseJson);

                        // The same body text is parsed twice: Gson builds the characteristics
                        // model, and the JSONObject above is kept to read "taxInfo".
                        productCharacteristics = new Gson().fromJson(responseJson, ProductCharacteristicsModel.class);
                        // From here on, product's title is the commercial reference and its id is
                        // the server's id; later cart and stock calls use these.
                        product.setTitle(productCharacteristics.getCommercialReference());
                        product.setId(productCharacteristics.getId());
                        product.setAvailableOnEshop(productCharacteristics.getAvailableOnEshop());
                        product.setStock(productCharacteristics.getStock());
                        // Calling toString needs a non-null price value and currency. If either is
                        // missing, the exception lands in the catch below, which only prints it,
                        // so the progress bar and the hidden content stay as they were.
                        price.setValue(productCharacteristics.getCommercializedProduct().getPrice().getValue().toString());
                        price.setCurrency(productCharacteristics.getCommercializedProduct().getPrice().getCurrency().toString());
                        commercializedProduct.setPrice(price);
                        product.setCommercializedProduct(commercializedProduct);
                        product.setSummary(productCharacteristics.getShortDescription());

                        showProductDetails(productCharacteristics);
                        // The buy-online entry shows only for products the response marks as
                        // available on the e-shop.
                        if (productCharacteristics.getAvailableOnEshop()) {

                            buyOnlineLayout.setVisibility(View.VISIBLE);
                        } else {
                            buyOnlineLayout.setVisibility(View.GONE);
                        }

                        // org.json's getString turns a JSON null into the text "null", which is
                        // why that text is compared. In that case, and when the key is missing,
                        // the tax message view is left unchanged.
                        if (jsonObjectWrapper.has("taxInfo")) {
                                String taxInfo = jsonObjectWrapper.getString("taxInfo");
                                if (taxInfo != null) {
                                    if (!taxInfo.equalsIgnoreCase("null")) {
                                        taxMessageTextView.setVisibility(View.VISIBLE);
                                        taxMessageTextView.setText(taxInfo);
                                    }
                                } else {
                                    taxMessageTextView.setVisibility(View.GONE);
                                }
                            }

                    } else {
                        // An error reply shows its "error" text. The content is still made visible
                        // below, with whatever the intent supplied.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("error")) {
                            String errorMessage = jsonObject.getString("error");
                            Toast.makeText(SEProductDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Clears the window's not-touchable flag. This runs for both success and error
                    // replies, so touches reach the screen again either way.
                    SEProductDetailsActivity.this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    );
                    progressBar.setVisibility(View.GONE);
                    parentLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the progress bar is hidden but the content layout stays
                // hidden.
                Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
        // The second request depends only on the user type and the intent extra, not on the result
        // of the first request.
        if (!com.welvibex.retailexperienceapp.utils.RetailUtils.isElectricianUser() && getIntent().hasExtra("throughAWSDetail")) {
            fetchProductByAwsDetail();
        }
    }

    /**
     * Unlike the decrease path, this updates the label at once and then sends the new quantity,
     * with no upper limit checked here. Example: "2" becomes 3 on screen and 3 is sent. The local
     * row is written from the label only when the server accepts it, so a failed request leaves
     * the label at 3 while the store keeps 2.
     */
    private void increaseQuantity() {
        quantity = Integer.parseInt(countTextView.getText().toString());
        quantity++;

        countTextView.setText(quantity + "");

        CartInputDataModel cartInputDataModel = new CartInputDataModel();
        cartInputDataModel.setProductId(product.getId());
        cartInputDataModel.setQuantity(quantity);

        SEProductDetailsActivity activity = this;
        sendCartQuantityUpdate (cartInputDataModel,
                (response, error) -> activity.onIncreaseResponse(response, error));

    }
}
