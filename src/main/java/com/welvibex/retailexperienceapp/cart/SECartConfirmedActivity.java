/*
 * Shows a read-only confirmation of a quotation and sends it to the server. onCreate reads the
 * quotation name, date, notes and the retailer ids and names from the launching Intent's extras,
 * loads every product from the local product table, groups them by range into productsByRange and
 * renders one header per range, one row per product and one row per retailer. It also turns each
 * stored product into a CartProduct in cartItems. Submit opens login for a guest session;
 * otherwise submitQuotation fills the shared request, posts it through RetailApi and, on a
 * "success" reply, clears both local product tables and moves to the site details or home screen.
 */
package com.welvibex.retailexperienceapp.cart;

import app.imageloader.NetworkImageLoader;
import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.cart.model.CartProduct;
import com.welvibex.retailexperienceapp.cart.model.CartRequestProducts;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.SessionState;

import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;







import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SECartConfirmedActivity is used to confirm the Cart items to be posted to server .
 */

@SuppressWarnings("deprecation")
public class SECartConfirmedActivity extends SEBaseLocActivity {

	/**
	 * Built in onCreate from dbProducts, one entry per stored product in table order, and sent as
	 * the request's product list.
	 */
	public List<CartProduct> cartItems = new ArrayList<>();
	/**
	 * Created once in onCreate and filled by submitQuotation just before the call, so a second
	 * submit reuses and overwrites the same object.
	 */
	public CartRequestProducts request;
	public ImageView backButton;
	public TextView dateView;
	public EditText notesView;
	/**
	 * Set to an asset file name in onCreate before either populate method runs; both load their
	 * Typeface from it, so calling them earlier would ask for an empty asset name.
	 */
	public String fontName = "";
	public RetailDatabaseHelper cartManager = null;
	public String quotationName;
	public LinearLayout cancelButton;
	public LinearLayout submitButton;
	public String quotationDate;
	public String notes;
	/**
	 * Keys are trimmed lower-case range names. Being a HashMap, the order of range sections on
	 * screen is not the order products were saved in.
	 */
	public HashMap<String, List<DBProduct>> productsByRange = new HashMap<String, List<DBProduct>>();
	public LinearLayout productListContainer = null;
	public LinearLayout retailerListContainer = null;
	public ArrayList<String> retailerIds;
	public ArrayList<String> retailerNames;
	public TextView screenTitleView;
	public String productType;
	/**
	 * True only when the product-type extra equals "EQUOTEPRODUCT", ignoring case; it picks the
	 * screen title and which analytics events fire after a successful submit.
	 */
	public boolean isVelroviaMode;
	public List<DBProduct> dbProducts; 
	/**
	 * Private "MyPref" file; its "DSITEID" entry decides whether the request carries a site and
	 * where the user lands after success.
	 */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	
	public RelativeLayout cartLayout;
	public TextView quotationNameView;

	public ProgressDialog progressDialog;
	
	/**
	 * Each static helper here forwards to the given activity's own method; the response callback
	 * calls them with SECartConfirmedActivity.this.
	 */
	public static boolean isVelroviaProduct(SECartConfirmedActivity activity) {
		return activity.isVelroviaMode;
	}

	public static void trackVelroviaRequestTapFromActivity(
			SECartConfirmedActivity activity) {
		activity.trackVelroviaRequestTap();
	}

	public static void trackEasyQuoteOrderFromActivity(SECartConfirmedActivity activity) {
		activity.trackEasyQuoteOrder();
	}

	public static void trackQuotationSubmitTapFromActivity(
			SECartConfirmedActivity activity) {
		activity.trackQuotationSubmitTap();
	}

	public static void trackQuotationCount(SECartConfirmedActivity activity) {
		activity.logQuotationSent();
	}

	/**
	 * Initiates the Product list view with product items.
	 */
	public void populateProductList() {
		// Collects every product name followed by a comma across all ranges, so two products A and
		// B give "A,B,".
		StringBuilder productList = new StringBuilder();

		for (Map.Entry<String, List<DBProduct>> entry : productsByRange.entrySet()) {

			String productRanges = entry.getKey();
			List<DBProduct> products = entry.getValue();
			// The row is inflated with a null parent and only then added to the container, so the
			// layout's root parameters come from addView.
			View productHeader = LayoutInflater.from(SECartConfirmedActivity.this).inflate(R.layout.row_cart_header,null);
			TextView headerTextView = (TextView) productHeader.findViewById(R.id.tv_header);
			headerTextView.setText(productRanges.toUpperCase());
			headerTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
			productListContainer.addView(productHeader);

			// The typeface is loaded again for each range and shared by every row in that range.
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), fontName);
			for (DBProduct product : products) {
				View productRow = LayoutInflater.from(SECartConfirmedActivity.this).inflate(R.layout.row_cart_v2, null);
				productList.append(product.getProductName()+",");
				LinearLayout deleteLayout = (LinearLayout) productRow.findViewById(R.id.ll_delete);
				ImageView cartImage = (ImageView) productRow.findViewById(R.id.image_cart);
				ImageView imagedelete = (ImageView) productRow.findViewById(R.id.image_delete);
				TextView tvProductName = (TextView) productRow.findViewById(R.id.tv_product_name);
				TextView productRefNumber = (TextView) productRow.findViewById(R.id.tv_ref_no);
				TextView tvCurrency = (TextView) productRow.findViewById(R.id.tv_currency);
				tvProductName.setTypeface(myTypeface);
				TextView tvPrice = (TextView) productRow.findViewById(R.id.tv_price);
				tvPrice.setTypeface(myTypeface);
				TextView countView = (TextView) productRow.findViewById(R.id.et_count);
				countView.setTypeface(myTypeface);
				tvProductName.setText(product.getProductName());
				tvPrice.setText(RetailUtils.formatDecimalTwoPlaces(product.getProductPrice()));
				// Quantity is stored as text and shown unchanged; price goes through two-place
				// formatting first.
				countView.setText(product.getProductQuantity());
				tvCurrency.setText(RetailUtils.getCurrencySymbol(getResources().getString(R.string.currency_code)));
				productRefNumber.setText(product.getProductRefNo());
				productRefNumber.setTypeface(myTypeface);

                // Only products with a picture reference get an image request; others keep the
                // layout's default image. Both load callbacks do nothing.
                if(product.getPictureDocumentReference()!=null){
                    String url = "https://shop.example/api/v4.4/product/image?image=" + product.getPictureDocumentReference();
                    NetworkImageLoader.getInstance(this).load(url).placeholder(R.drawable.ic_no_image).into(cartImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
				// The delete control is hidden because this screen only confirms the cart and
				// never edits it.
				deleteLayout.setVisibility(View.GONE);
				productListContainer.addView(productRow);
			}

			// Called once per range with the growing builder, so with ranges holding A and then B
			// it logs "A," and then "A,B,".
			trackProductNames(productList);

		}

	}

	/**
	 * Initiates the Retailer list view with all retailers associated with
	 * currently being created quotation.
	 */
	public void populateRetailerList() {
		// Only names are shown; the ids from the separate extra are used at submit, and the two
		// lists are not checked to match in length.
		for (int i = 0; i < retailerNames.size(); i++) {

			Log.d("retailerNames", "retailerNames:: " + retailerNames.get(i));
			View retailerRow = LayoutInflater.from(SECartConfirmedActivity.this).inflate(R.layout.row_cart_retailer_list, null);
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), fontName);
			TextView retailerName = (TextView) retailerRow.findViewById(R.id.tv_retailer_name);
			retailerName.setText(retailerNames.get(i));
			retailerName.setTypeface(myTypeface);
			retailerListContainer.addView(retailerRow);
		}
	}

	/**
	 * Group cart items based on RangeNames.
	 */

	public final void groupProductsByRange() {
		// Clearing first keeps a repeated call from adding every product a second time.
		productsByRange.clear();
		DBProduct product;
		for (int i = 0; i < dbProducts.size(); i++) {
			product = dbProducts.get(i);
			if (product != null) {
				// A missing range name is written back onto the product object, so all such
				// products share the key "products" and the header "PRODUCTS".
				if(product.getProductRangeName() == null){
					product.setProductRangeName("PRODUCTS");
				}
				if (product.getProductRangeName() != null) {
					// The key is trimmed and lower-cased, so " Cables" and "cables " fall in one
					// group. Null list entries are skipped.
					if (productsByRange.containsKey(product.getProductRangeName().trim()
							.toLowerCase())) {
						productsByRange.get(product.getProductRangeName().trim().toLowerCase())
								.add(product);
					} else {
						ArrayList<DBProduct> productList = new ArrayList<DBProduct>();
						productList.add(product);
						productsByRange.put(product.getProductRangeName().trim()
								.toLowerCase(), productList);
					}
				}
			}
		}
	}

	public final void trackProductNames(StringBuilder productList) {
		// A null builder logs nothing.
		if (productList == null) {
			return;
		}
		trackProductsInCart(productList.toString());
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// to check if the Activity is result from Login
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code used when the submit button opens login for a guest.
		if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				SessionState.isFlagSet();
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs inside one try; if any step throws, for example on a missing extra or a
		// non-numeric quantity, the stack trace is printed and every later step, the button
		// listeners included, is skipped.
		try {
			request = new CartRequestProducts();
			setContentView(R.layout.activity_cart_confirmed_v2);
			prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			backButton = (ImageView) this
					.findViewById(R.id.btn_back);
			final TextView txtCount = (TextView) findViewById(R.id.tv_cart_count);	
			final RelativeLayout rlCartAdd = (RelativeLayout) findViewById(R.id.rl_cart_add);
			screenTitleView = (TextView) this.findViewById(R.id.tv_screen_title);			
			productListContainer = (LinearLayout) findViewById(R.id.ll_product_list);
			retailerListContainer = (LinearLayout) findViewById(R.id.ll_retailer_name_list);
			cartManager = new RetailDatabaseHelper();
			cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
			// The cart badge area is hidden on this screen.
			cartLayout.setVisibility(View.INVISIBLE);	
			notesView = (EditText) findViewById(R.id.et_notes);
			fontName = "nunito-regular.ttf";
			Typeface myTypeface = Typeface.createFromAsset(this.getAssets(),
					fontName);			
			// Applies the font to the whole view tree; rows added later get it set one by one in
			// the populate methods.
			RetailUtils.applyTypefaceRecursively(getWindow()
					.getDecorView().getRootView(), "nunito-regular.ttf");
			// The extras come from the screen that built the quotation; these keys are the
			// contract with that caller.
			Bundle reqBundle = getIntent().getExtras();					
			quotationName = reqBundle.getString("bundle_quotation_name");			
			quotationDate = reqBundle.getString("bundle_quotation_date");
			String expDate = reqBundle.getString("ksmsBUNDLE_EXPIRYDATE");
			notes = reqBundle.getString("bundle_notes");
			retailerIds = reqBundle.getStringArrayList("bundle_retailer_list");
			retailerNames = reqBundle.getStringArrayList("bundle_retailer_name_list");
			productType = reqBundle.getString("ksmsBUNDLE_PRODUCT");
			if (productType.equalsIgnoreCase("EQUOTEPRODUCT")) {
				isVelroviaMode = true;
				screenTitleView.setText(getString(R.string.quotations_str));				
			} else {
				screenTitleView.setText(getString(R.string.confirmation_str));
			}		
			// The e-quote screen saves its products to the same table as the cart.
			dbProducts = cartManager.getAllProducts();
			screenTitleView.setTypeface(myTypeface);
			quotationNameView = (TextView) this
					.findViewById(R.id.tv_quotation_name);
			dateView = (TextView) this.findViewById(R.id.tv_date);			
			quotationNameView.setText(quotationName);
			dateView.setText(quotationDate);
			notesView.setText(notes);	
			// Notes are shown but cannot be focused or edited here.
			notesView.setFocusable(false);	
			notesView.setEnabled(false);	
			notesView.setCursorVisible(false);

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					onBackPressed();
				}
			});

			// Grouping must run before populateProductList, which only reads productsByRange.
			groupProductsByRange();
			populateProductList();
			Log.d("NamesCount:: ", "" + retailerNames.size());
			for (int i = 0; i < retailerNames.size(); i++) {
				Log.d("retailerNames:: ", "" + retailerNames.get(i));
			}
			populateRetailerList();

			// Each product becomes a CartProduct. Integer.parseInt needs a numeric quantity
			// string, and a price such as "12.50" passes through BigDecimal to 12.5.
			for (int i = 0; i < dbProducts.size(); i++) {
				CartProduct cartProduct = new CartProduct();
				cartProduct.setName(dbProducts.get(i).getProductName());
				cartProduct.setProductId(dbProducts.get(i).getProductID());
				int quantity = Integer.parseInt(dbProducts.get(i).getProductQuantity());
				cartProduct.setQuantity(quantity);
				double productAmount;
				if (dbProducts.get(i).getProductPrice() != null) {
					BigDecimal bigDecimal = new BigDecimal(dbProducts.get(i)
							.getProductPrice());
					productAmount = bigDecimal.doubleValue();

				} else {
					// A product with no saved price is sent with an amount of 1.0.
					productAmount = Double.parseDouble("1");
				}

				cartProduct.setProductAmount(productAmount);
				cartItems.add(cartProduct);
			}
			cancelButton = (LinearLayout) findViewById(R.id.ll_cancel);
			submitButton = (LinearLayout) findViewById(R.id.ll_submit);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					// A set session flag is treated as a guest session: a message is shown and
					// login is opened instead of submitting.
					if (SessionState.isFlagSet()) {
						Toast.makeText(SECartConfirmedActivity.this,
								R.string.guest_user_quotation_generate_error,
								Toast.LENGTH_SHORT).show();			
						startActivityForResult(new Intent(
								SECartConfirmedActivity.this,
								SELoginActivity.class),
								101);
					} else {
						submitQuotation();
					}

				}
			});

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Making the service call for posting the, submit quotation data to server.
	 */
	public void submitQuotation() {

		// The trimmed date is split on "/" into day, month and year for the expiry date below.
		String date = quotationDate.trim();
		String[] arrDate =date.split("/");
		if(arrDate.length>2){
			// The date is read as day/month/year separated by "/" and rebuilt as year-month-day,
			// e.g. "25/12/2024" becomes "2024-12-25". A date with fewer than three parts is
			// skipped, and the request goes without an expiry date.
			date = arrDate[2]+"-"+arrDate[1].trim()+"-"+arrDate[0].trim();
			request.setExpiryDate(RetailUtils.getEndOfDayTimestamp(date));
		}
		// The dialog cannot be dismissed by the user, so it blocks the screen until a callback
		// branch dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setTitle("");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		request.setProducts(cartItems);
		request.setComment(notes);
		request.setRetailers(retailerIds);
		request.setTitle(quotationName);
		// A site is attached only when a "DSITEID" entry exists in preferences.
		if(prefs.getString("DSITEID", null)!=null){
			request.setSite(prefs.getString("DSITEID", null));
		}

		// serializes the request; the result is not used
		new GsonBuilder().setPrettyPrinting().create().toJson(request);

		// The call is asynchronous; Retrofit on Android delivers these callbacks on the main
		// thread, so they can touch views and show toasts.
		RetailApi.getInstance().requestQuote(cartManager.getAccessToken(), request)
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable e) {
						// Network or conversion failures show a generic message through the
						// application context and release the dialog.
						Toast.makeText(
								SERetailApp.getInstance(),
								getString(R.string.something_went_wrong_txt),
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
					
					@Override					
					public void onResponse(Call<ResponseBody> call,
							Response<ResponseBody> response) {
						try{
							// A 2xx status fires the analytics events before the body is read, so
							// they are logged even when the body later has no "success" key.
							if (response.isSuccessful()) {
								// track the quotation request submit tap
								Batch.User.trackEvent("submitted_order");
								if (isVelroviaProduct(SECartConfirmedActivity.this)) {
									trackVelroviaRequestTapFromActivity(SECartConfirmedActivity.this);
									trackEasyQuoteOrderFromActivity(SECartConfirmedActivity.this);
								} else {
									trackQuotationSubmitTapFromActivity(SECartConfirmedActivity.this);
								}
         						
								// Log the data for analytics
								trackQuotationCount(SECartConfirmedActivity.this);
								// The response body can be read only once, so its text is parsed
								// here and kept in this object.
								JSONObject jsonObjectWrapper = new JSONObject(response.body().string());
								if (jsonObjectWrapper.has("success")) {
									Toast.makeText(SECartConfirmedActivity.this,
											jsonObjectWrapper.getString("success"),
											Toast.LENGTH_SHORT).show();
									progressDialog.dismiss();	
									// Both product tables are cleared only after the server
									// reports success, so a failed submit keeps the cart intact.
									cartManager.clearProductTable();   
									cartManager.clearVelroviaProductTable();
									Intent intent;
									// The site id is read into the Intent before its entry is
									// removed and committed, so the next quotation is not tied to
									// this site.
									if(prefs.getString("DSITEID", null)!=null){
										intent = new Intent(SECartConfirmedActivity.this,ActivitySiteDetails.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("SITEID", prefs.getString("DSITEID", null));
										prefsEditor.remove("DSITEID");
										prefsEditor.commit();
									}else{
										intent = new Intent(SECartConfirmedActivity.this,HomeScreenActivityV2.class);
										// NEW_TASK with CLEAR_TOP returns to an existing home
										// screen and drops the screens above it.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
									}
									startActivity(intent);
									finish();
								} else if (jsonObjectWrapper.has("error")) {
									Toast.makeText(SECartConfirmedActivity.this,
											jsonObjectWrapper.getString("error"),
											Toast.LENGTH_SHORT).show();
									progressDialog.dismiss();
								}
							} else {
								// For a non-2xx status the dialog is released first and the error
								// body's "error" text, if any, is shown for longer.
								progressDialog.dismiss();								
								String errorResponse = response.errorBody().string();
								JSONObject jsonObjectWrapper= new JSONObject(errorResponse);
								if(jsonObjectWrapper.has("error")){
									String message = jsonObjectWrapper.getString("error");											
									Toast.makeText(SECartConfirmedActivity.this, message,
											Toast.LENGTH_LONG).show();
								}											
							}
						}catch (Exception e) {
							// Any exception while reading or parsing either body ends here with a
							// generic message.
							progressDialog.dismiss();
							Toast.makeText(SECartConfirmedActivity.this,
									getString(R.string.something_went_wrong_txt),
									Toast.LENGTH_SHORT).show();
						}finally {
							
						}
				
					}
				});

	}

	/**
	 * Logs a custom analytics event for a submitted quotation.
	 */
	public final void logQuotationSent() {
		
			// The map key and the event name are the same fixed text.
			Map<String, Object> quotationCount = new HashMap<String, Object>();
			quotationCount.put("Number of times quotations submitted", "Quotation sent");
			Analytics.logEvent(SECartConfirmedActivity.this, quotationCount, "Number of times quotations submitted");
			}

	/**
	 * Logs a custom analytics event for an easy quote order sent to a retailer.
	 */

	public final void trackEasyQuoteOrder() {

		Map<String, Object> orderCount = new HashMap<String, Object>();
		orderCount.put("Send an easy quote order to retailer",
				"Easy quote order sent to retailer");
		Analytics.logEvent(SECartConfirmedActivity.this, orderCount,
				"Send an easy quote order to retailer");
	}

	/**
	 * Tracks the names of the Cart items as analytics events.
	 * 
	 */
	public final void trackProductsInCart(String productsList) {
		// Two events are logged with the same name and category; only the item id differs, with
		// "_unique" on the second.
		String item_id = "product_in_cart";
		String item_name = "Products in requested quotation names";
		Log.i("ANALYTICS_TAG","****setEventForAnalyticsProductList******"+productsList);
		String item_category = "Products in requested quotation are "+productsList;
		AnalyticsLogger.logContentSelected(item_id, item_name, item_category);
		item_id = "product_in_cart_unique";
		AnalyticsLogger.logEmptyEvent(item_id, item_name, item_category);

	}

	/**
	 * Tracks the quotation submit button click as analytics events.
	 */

	public final void trackQuotationSubmitTap() {
		// Logged after a successful submit that is not in Velrovia mode.
		String item_name = "Number of times submit Quotation request is tapped";
		String item_category = "Number of times submit Quotation request is tapped";
		AnalyticsLogger.logContentSelected("quotation_requested", item_name,
				item_category);
		String item_id = "quotation_requested_unique";
		AnalyticsLogger.logEmptyEvent(item_id, item_name, item_category);

	}

	/**
	 * Tracks the Quote request button click count from Velrovia as analytics events.
	 */

	public final void trackVelroviaRequestTap() {

		// Logged after a successful submit in Velrovia mode, together with the easy quote order
		// event.
		String item_id = "quotation_requested_fromequote";
		String item_name = "Number of times Request Quotation from Velrovia is tapped";
		String item_category = "Number of times Request Quotation from Velrovia is tapped";
		AnalyticsLogger.logContentSelected(item_id, item_name, item_category);
		item_id = "quotation_requested_fromequote_unique";
		AnalyticsLogger.logEmptyEvent(item_id, item_name, item_category);
	}

}
