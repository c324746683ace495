/*
 * Runs the invoice upload screen, where a user picks a project site, scans product QR codes
 * against it, chooses state, city and retailer, and submits the invoice. onCreate builds the
 * views, listeners and spinner adapters, then starts a request chain: loadCountries feeds
 * loadStates, and choosing a state triggers loadCities. A project comes from the selection screen
 * or a site_id extra, and fetchProject then enables scanning. Scan results collect in
 * scannedProducts, kept in step with the scanner's static qrCodes list, while validateInvoice
 * decides whether the submit area is shown. On submit, buildInvoiceDetails fills invoiceDetails
 * and one of two endpoints is called depending on the user type, all sharing one touch-blocking
 * loading overlay.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.invoice.adapter.CityAdapter;
import app.invoice.adapter.StateArrayAdapter;
import app.site.adapters.SiteFilesAdapter;
import app.site.adapters.SiteImageAdapter;
import app.listeners.ToastHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECityModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECountryModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEInvoiceDetailsModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEScanProductModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SESellerModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEStateModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.searchRetailer.presentation.activity.SESearchRetailer;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanActivity;
import com.welvibex.retailexperienceapp.components.qrcodemodule.SEQRCodeScanListAdapter;
import com.welvibex.retailexperienceapp.screens.InfoUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONException;

import retrofit2.Response;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Upload invoice screen for Vietnam users.
 */
public class SEVietnamUploadInvoiceActivity extends SEBaseLocActivity {
	
	/**
	 * Request codes for startActivityForResult: 101 for project selection, 100 for site details
	 * and 124 for the QR scanner, which onActivityResult branches on.
	 */
	private static final int REQUEST_CODE_PROJECT_SELECTION = 101;
	private static final int REQUEST_CODE_SITE_DETAILS = 100;
	private static final int REQUEST_CODE_QR_SCAN = 124;
	
	public static void onBoxLimitDialogResult(final boolean ok) {
	}
	
	public RelativeLayout projectDetailLayout;
	public LinearLayout noImageLayout;
	public TextView projectName, selectProjectText;
	public TextView projectLabel,projectNameText;
	public ImageView videoCancelIcon;
	public View labelDivider;
	public TextView screenTitle;
	public ImageView backButton;
	public TextView informationText, firstInfoText, imageCountText;
	public ProgressBar progressBar;
	public Button submitButton;
	public StateArrayAdapter stateAdapter;
	public CityAdapter cityAdapter;
	public ArrayList<SEStateModel> stateList = new ArrayList<>();
	public ArrayList<SECityModel> cityList = new ArrayList<>();
	public RecyclerView imageRecycler;
	public RecyclerView videoRecycler;
	public ImageView informationIcon;
	public LinearLayout imageCountLayout;
	public SiteFiles[] files;
	public TextView scanQrCodeText;
	public RelativeLayout scanQrCodeLayout;
	public ImageView scanQrCodeIcon;
	public TextView maxCountText;
	public TextView maxPointsText;
	public RecyclerView productList;
	public FrameLayout bottomLayout;
	public AutoCompleteTextView retailerAutoComplete;
	public CheckBox noRetailerCheckBox;
	/**
	 * The loaded project; null means none is chosen, which blocks scanning and fails validation.
	 * Each fetchProject response replaces it, and the remove and clear handlers set it back to
	 * null.
	 */
	public SiteDetails siteDetails = null;
	public ImageView cancelImage;
	public SiteImageAdapter imageAdapter;
	public List<SEStateModel> states;
	public List<SECityModel> cities;
	/**
	 * Preselection targets read from the user profile address in initViews; loadCities and
	 * loadStates compare them with the server names using exact, case-sensitive equals.
	 */
	public Object selectedCity;
	public Object selectedState;
	public Spinner stateSpinner;
	public Spinner citySpinner;
	public AppCompatTextView retailerSelectText;
	/**
	 * Both start empty, which the title checks in validateInvoice do not reject. state takes
	 * whatever row the state spinner reports, including its placeholder title, while city changes
	 * only when a real city row is picked.
	 */
	public String state = "";
	public String city = "";
	public RelativeLayout invoiceQrLayout;
	/**
	 * Starts true, but initViews calls disableScan, so scanning stays off until fetchProject is
	 * started through enableScan.
	 */
	public boolean scanEnabled = true;
	/**
	 * Products accepted from scan results, unique by case-insensitive id; scanAdapter shows this
	 * same list, so changes need a notify call for the rows to redraw.
	 */
	public List<SEScanProductModel> scannedProducts = new ArrayList<>();
	public SEQRCodeScanListAdapter scanAdapter = null;
	public String sellerName = null;
	public String sellerMobile = null;
	/**
	 * Retailer chosen as a model on the search screen; set by setSeller and read by
	 * buildInvoiceDetails to fill the online or offline retailer.
	 */
	public SESellerModel seller = null;
	public String tag = SEVietnamUploadInvoiceActivity.class.getSimpleName();
	public String siteId = "";
	public RelativeLayout videosLayout;
	public SiteFiles[] videos;
	public FrameLayout cityContainer;
	public FrameLayout stateContainer;
	
	/**
	 * Request body for both submit endpoints; setSeller, clearRetailer and buildInvoiceDetails
	 * fill it in place, so values stay until they are overwritten.
	 */
	public SEInvoiceDetailsModel invoiceDetails = new SEInvoiceDetailsModel();
	/**
	 * Elapsed-realtime stamp of the last accepted submit tap, used for the two-second debounce in
	 * onSubmitClicked.
	 */
	public long lastClickTime = 0;
	/**
	 * Name of the first country from the country list, passed on to the retailer search.
	 */
	public String country = "";
	/**
	 * Launcher registered in onCreate for the retailer search screen; its results go to
	 * onRetailerSelected.
	 */
	public ActivityResultLauncher<Intent> resultLauncher;
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This first test is on the result code: any returning screen that sets result code 101
		// lands here, reads the chosen site id from the "result" extra, turns scanning on and
		// loads that site.
		if(resultCode == REQUEST_CODE_PROJECT_SELECTION) {
			// Project selected
			String siteId = data.getStringExtra("result");
			enableScan();
			fetchProject(siteId);
		}  else if(requestCode == REQUEST_CODE_QR_SCAN) {
			// Scanned QR Codes
			if(resultCode == RESULT_OK) {
				// The scanner returns a JSON array of products under BUNDLE_QR_CODE_DATA; a
				// missing intent, extras, key or string ends handling without a message.
				if(data == null) {
					return;
				}
				Bundle bundle = data.getExtras();
				if(bundle == null) {
					return;
				}
				if(!bundle.containsKey("BUNDLE_QR_CODE_DATA")) {
					return;
				}
				String qrCode = bundle.getString("BUNDLE_QR_CODE_DATA", null);
				if(qrCode == null) {
					return;
				}
				List<SEScanProductModel> products = null;
				try {
					// A parse failure is caught and logged, leaving products null, so the check
					// below returns before any product is added.
					products = new Gson().fromJson(qrCode, new com.google.gson.reflect.TypeToken<List<SEScanProductModel>>() {
					}.getType());
					if(products.isEmpty()) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(products == null || products.isEmpty()) {
					return;
				}
				// Only products whose id is not already held are appended: scanning A and B while
				// A is held adds only B. If every product is a duplicate, the toast below appears
				// and the list is unchanged.
				boolean anyProductAdded = false;
				for(SEScanProductModel model : products) {
					if(!isProductScanned(model)) {
						scannedProducts.add(model);
						anyProductAdded = true;
					}
				}
				if(scanAdapter != null) {
					scanAdapter.notifyDataSetChanged();
				}
				if(!anyProductAdded) {
					Toast.makeText(this, getString(R.string.scan_already_done), Toast.LENGTH_LONG).show();
				}
				// Counts and the submit area are refreshed after every scan result, even one that
				// added nothing.
				updateSubmitButton();
				updateQrCounts();
			}
		} else {
			// Any other result, such as a return from site details, reloads the current site so
			// its changes appear; with no site loaded, nothing happens.
			try {
				// refresh site information
				if(siteDetails != null && siteDetails.get_id() !=null) {
					enableScan();
					fetchProject(siteDetails.get_id());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	private void onScanQrClicked(View view) {
		startQrScan();
	}

	private void onScanMoreClicked(View view) {
		startQrScan();
	}



	/**
	 * Free text with name and mobile is checked before a seller model; a cancelled result or one
	 * with neither extra leaves the current retailer as it was.
	 */
	private void onRetailerSelected(ActivityResult result) {
		if (result.getResultCode() == RESULT_OK) {
			Intent data = result.getData();
			if (data != null && data.hasExtra("retailerName")) {
				// retailer given by name and mobile number
				setSeller(null, data.getStringExtra("retailerName"), data.getStringExtra("retailerMobile"));
			} else if (data != null && data.hasExtra("retailerModel")) {
				// retailer given as a seller model
				setSeller((SESellerModel) data.getSerializableExtra("retailerModel"), "","");
			}
		}
	}


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The order matters: initViews finds every view the later steps use. setupListeners runs
		// before initAdapters, so the state listener is in place when its adapter is attached, and
		// it returns early while states is still null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sevietnam_upload_invoice);
		initViews();
		setupListeners();
		initAdapters();
		loadCountries();
		setAppsFlyerEventTapped();
		// Empties the scanner's static code list so codes from an earlier visit do not count
		// against this screen.
		SEQRCodeScanActivity.qrCodes.clear();
		updateQrCounts();
		// A site_id extra opens the screen with that project already loaded and scanning enabled.
		if(getIntent() != null && getIntent().hasExtra("site_id")) {
			siteId = getIntent().getStringExtra("site_id");
			enableScan();
			fetchProject(siteId);
		}
		// Registered during onCreate because the activity result library requires launchers to be
		// registered before the activity is started.
		resultLauncher = registerForActivityResult(
				new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
				result -> {
					// Handle the result of the retailer selection activity here.
					onRetailerSelected(result);
				}
		);
	}

	@Override
	public void onBackPressed() {
		// Back always finishes the screen without confirmation, so unsent scans are dropped.
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Reads the error body as JSON and toasts its "error" field; a body that is not JSON, or has
	 * no such field, shows nothing. Reading the body consumes it.
	 */
	public final void showErrorResponse(final ResponseBody response) {
		try {
			String errString = response.string().trim();
			org.json.JSONObject error = new org.json.JSONObject(errString);
			if (error.has("error")) {
				String errorMessage = error.getString("error");
				Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same handling for a country list response, reading errorBody from the typed response.
	 */
	public final void showCountryErrorResponse(final Response<List<SECountryModel>> response) {
		try {
			String errString = response.errorBody().string().trim();
			org.json.JSONObject error = new org.json.JSONObject(errString);
			if (error.has("error")) {
				String errorMessage = error.getString("error");
				Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the chosen retailer. A seller model clears uploadedAgainst. A free-text retailer sets
	 * uploadedAgainst only when both name and mobile are non-blank after trimming. Any earlier
	 * seller is dropped from the invoice; buildInvoiceDetails sets the new one.
	 */
	public void setSeller(final SESellerModel seller, final String name, final String mobile) {
		this.seller = seller;
		invoiceDetails.setRetailer(null);
		invoiceDetails.setOfflineRetailer(null);
		this.sellerName = name;
		this.sellerMobile = mobile;
		if(this.seller != null) {
			retailerSelectText.setText(seller.getCompanyName());
			invoiceDetails.setUploadedAgainst(null);
		} else {
			if (sellerName != null || !TextUtils.isEmpty(sellerName))
			retailerSelectText.setText(getString(R.string.name_with_phone, sellerName, sellerMobile));
			if (this.sellerName.trim().isEmpty() || this.sellerMobile.trim().isEmpty()) {
				invoiceDetails.setUploadedAgainst(null);
			} else {
				SEInvoiceDetailsModel.uploadedAgainst uploadedAgainst = new SEInvoiceDetailsModel.uploadedAgainst();
				uploadedAgainst.setName(sellerName);
				uploadedAgainst.setMobile(sellerMobile);
				invoiceDetails.setUploadedAgainst(uploadedAgainst);
			}

		}
	}
	
	/**
	 * Linear search comparing ids without case, so "abc" and "ABC" count as the same product.
	 */
	public final boolean isProductScanned(final SEScanProductModel scanProduct) {
		boolean found = false;
		for(int i = 0; i < scannedProducts.size(); i++) {
			SEScanProductModel item = scannedProducts.get(i);
			if(scanProduct.get_id().equalsIgnoreCase(item.get_id())) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Shows the no-media placeholder and hides the image list and its info text;
	 * showProjectDetails uses it when the site has neither images nor videos.
	 */
	public final void showNoImageLayout() {
		noImageLayout.setVisibility(View.VISIBLE);
		informationText.setVisibility(View.GONE);
		informationIcon.setVisibility(View.GONE);
		imageRecycler.setVisibility(View.GONE);
	}
	
	/**
	 * Loads the site by id and shows its details. The overlay is hidden on failure and on every
	 * response.
	 */
	public final void fetchProject(String siteId) {
		// One overlay serves every request and has no counter, so any hide call clears it, even
		// while other requests are still running.
		showLoadingOverlay();
		String authToken = RetailDatabaseHelper.getInstance().getAccessToken();
		RetailApi.getInstance().fetchSite(authToken, siteId).enqueue(new retrofit2.Callback<ResponseBody>() {
			
			@Override
			public void onFailure(final retrofit2.Call<ResponseBody> call, final Throwable t) {
				t.fillInStackTrace();
				hideLoadingOverlay();
			}
			
			@Override
			public void onResponse(final retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
				
				hideLoadingOverlay();
				try {
					// A non-success response is dropped without a message, leaving any earlier
					// siteDetails in place.
					if(response.isSuccessful()) {
						String jsonString = response.body().string();
						org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
						new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
						siteDetails = new Gson().fromJson(jsonObject.toString(), SiteDetails.class);
						showProjectDetails(siteDetails);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}
	
	/**
	 * Shows the project details: name, images and videos.
	 *
	 * @param site the selected site
	 */
	public final void showProjectDetails(SiteDetails site) {
		try {
			// Hidden first so the "more" badge shows only when the current site has more than two
			// images.
			imageCountLayout.setVisibility(View.GONE);
			
			projectDetailLayout.setVisibility(View.VISIBLE);
			selectProjectText.setVisibility(View.GONE);

			files = site.getFiles();
            videos = site.getVideos();
			projectName.setVisibility(View.VISIBLE);
			projectName.setText(String.format(getString(R.string.projectnamevalue), site.getName()));
			SiteFilesAdapter adapter;
			// Three layouts follow: no media at all, videos only, or images with optional videos.
			if(files == null || files.length == 0) {
                if (videos == null || videos.length == 0) {
                    videosLayout.setVisibility(View.GONE);
                    showNoImageLayout();
                    return;
                } else {
                    // Video-only layout: the project card is hidden, and the name, label, divider
                    // and a separate cancel icon appear inside the videos section; that icon is
                    // wired to onClearProjectClicked.
                    videosLayout.setVisibility(View.VISIBLE);
                    noImageLayout.setVisibility(View.GONE);
                    informationText.setVisibility(View.GONE);
                    informationIcon.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.GONE);
                    projectDetailLayout.setVisibility(View.GONE);
                    projectLabel.setVisibility(View.VISIBLE);
                    projectNameText.setVisibility(View.VISIBLE);
                    videoCancelIcon.setVisibility(View.VISIBLE);
                    labelDivider.setVisibility(View.VISIBLE);
                    projectNameText.setText(String.format(getString(R.string.projectnamevalue), site.getName()));
                    adapter = new SiteFilesAdapter(videos, this, "video",site.get_id());
                    // The video list is horizontal with reverse layout, so the first video sits at
                    // the end edge.
                    LinearLayoutManager MyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
                    videoRecycler.setLayoutManager(MyLayoutManager);
                    videoRecycler.setItemAnimator(new DefaultItemAnimator());
                    videoRecycler.setAdapter(adapter);
                    return;
                }
			} else {
                    noImageLayout.setVisibility(View.GONE);
                    informationIcon.setVisibility(View.VISIBLE);
                    informationText.setVisibility(View.VISIBLE);
                    imageAdapter = new SiteImageAdapter(files, this);
                    imageAdapter.setShowPlaceholder(false);
                    imageRecycler.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    imageRecycler.setLayoutManager(linearLayoutManager);
                    imageRecycler.setItemAnimator(new DefaultItemAnimator());
                    imageRecycler.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();
                    // More than two images shows a count of the rest: five images give 3.
                    if (files.length > 2) {
                        imageCountLayout.setVisibility(View.VISIBLE);
                        int more = files.length - 2;
                        imageCountText.setText(getString(R.string.more, more));
                    }
                    if (videos == null || videos.length <= 0) {
                        return;
                    }
                    // With both images and videos, the videos section drops its own name label and
                    // cancel icon because the project card above already shows them.
                    videosLayout.setVisibility(View.VISIBLE);
                    projectLabel.setVisibility(View.GONE);
                    projectNameText.setVisibility(View.GONE);
                    videoCancelIcon.setVisibility(View.GONE);
                    labelDivider.setVisibility(View.GONE);
                    adapter = new SiteFilesAdapter(videos, this, "video",site.get_id());
                    LinearLayoutManager MyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
                    videoRecycler.setLayoutManager(MyLayoutManager);
                    videoRecycler.setItemAnimator(new DefaultItemAnimator());
                    videoRecycler.setAdapter(adapter);

                }
			} catch(Exception ex) {
				// Any exception while binding is logged, and the screen stays as far as it got.
				ex.printStackTrace();
			}
		
	}
	
	private void onProjectDetailsClicked(final View view) {
		// open site details
		if(siteDetails != null && siteDetails.get_id() != null && (siteDetails == null || siteDetails.get_id() == null || !siteDetails.get_id().isEmpty())) {
			Intent intent = new Intent(this, ActivitySiteDetails.class);
			intent.putExtra("SITEID", siteDetails.get_id());
			startActivityForResult(intent, REQUEST_CODE_SITE_DETAILS);
		}
	}
	
	private void onProjectNameClicked(final View view) {
		// open site details
		if(siteDetails != null && siteDetails.get_id() != null && (siteDetails == null || siteDetails.get_id() == null || !siteDetails.get_id().isEmpty())) {
			Intent intent = new Intent(this, ActivitySiteDetails.class);
			intent.putExtra("SITEID", siteDetails.get_id());
			startActivityForResult(intent, REQUEST_CODE_SITE_DETAILS);
		}
	}
	
	/**
	 * Remove the selected project
	 */
	private void onRemoveProjectClicked(final View view) {
		// Hides the card and videos and forgets the site. It empties scannedProducts and the
		// scanner's static code list so scans do not carry over to the next site, then
		// disableScan, which also hides the submit area because siteDetails is now null.
		projectDetailLayout.setVisibility(View.GONE);
		videosLayout.setVisibility(View.GONE);
		selectProjectText.setVisibility(View.VISIBLE);
		siteDetails = null;
		if(scannedProducts != null) {
			scannedProducts.clear();
			SEQRCodeScanActivity.qrCodes.clear();
			scanAdapter.notifyDataSetChanged();
		}
		disableScan();
	}
	
	/**
	 * Remove the selected project
	 */
	private void onClearProjectClicked(final View view) {
		// Removal for the video-only layout, where the project card is already hidden, so only the
		// videos section is hidden here.
		videosLayout.setVisibility(View.GONE);
		selectProjectText.setVisibility(View.VISIBLE);
		siteDetails = null;
		if(scannedProducts != null) {
			scannedProducts.clear();
			SEQRCodeScanActivity.qrCodes.clear();
			scanAdapter.notifyDataSetChanged();
		}
		disableScan();
	}
	
	/**
	 * Needs scanning enabled and a loaded site. When the site has a building type, the count must
	 * be below its box limit: with a limit of 40 and 40 scanned, the limit dialog appears instead.
	 * The site id goes to the scanner as "dataBundle".
	 */
	public final void startQrScan() {
		if (scanEnabled) {
			if(siteDetails == null) {
				Toast.makeText(this, getString(R.string.projectselectwarning), Toast.LENGTH_SHORT).show();
				return;
			} else if(scannedProducts != null && siteDetails.getProjectBuildingType() != null && scannedProducts.size() >= siteDetails.getProjectBuildingType().getBoxLimit()) {
				DialogUtils.helper.showInfoDialog(this, getString(R.string.scan_qr_code_str), getString(R.string.boxlimitwarning), getString(R.string.OK), "", (confirm) -> onBoxLimitDialogResult(confirm));
				return;
			}
			if(siteDetails != null) {
				Intent intent = new Intent(this, SEQRCodeScanActivity.class);
				intent.putExtra("dataBundle", siteDetails.get_id());
				startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
			}
		}
	}
	
	/**
	 * Rebuilds cityList with the placeholder title at index 0 followed by the server cities, and
	 * preselects the first city equal to the profile city. If that is the second server city, the
	 * position is 2.
	 */
	public final void loadCities(String stateId) {
		showLoadingOverlay();
		RetailApi.getInstance().fetchCities(stateId).enqueue(new retrofit2.Callback<List<SECityModel>>() {
			@Override
			public void onFailure(final retrofit2.Call<List<SECityModel>> call, final Throwable t) {
				hideLoadingOverlay();
				Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(final retrofit2.Call<List<SECityModel>> call, final Response<List<SECityModel>> response) {
				hideLoadingOverlay();
				try {
					if(response.isSuccessful()) {
						if(cities != null && !cities.isEmpty()) {
							cities.clear();
						}
						cities = response.body();
						cityList.clear();
						SECityModel cityModel = new SECityModel();
						cityModel.setCityName(getString(R.string.cityTitle));
						cityList.add(cityModel);
						int position = -1;
						if(!cities.isEmpty()) {
							for(int i = 0; i < cities.size(); i++) {
								SECityModel cityItem = new SECityModel();
								cityItem.setCityName(cities.get(i).getCityName());
								cityList.add(cityItem);
								if(selectedCity != null && position == -1 && selectedCity.equals(cities.get(i).getCityName())) {
									position = cityList.size() - 1;
								}
							}
						} else {
							cityList.clear();
							SECityModel cityItem = new SECityModel();
							cityItem.setCityName(getString(R.string.cityTitle));
							cityList.add(cityItem);
						}
						// The retailer is cleared because it was chosen for the previous location.
						clearRetailer();
						retailerAutoComplete.setText("");
						// A new adapter is created on every load; without the setSelection below,
						// the spinner shows the placeholder row.
						cityAdapter = new CityAdapter(SEVietnamUploadInvoiceActivity.this, R.layout.spinner_row, cityList);
						cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						citySpinner.setAdapter(cityAdapter);
						//By default set the city as user profile city
						if(position != -1) {
							citySpinner.setSelection(position);
						}
					} else {
						showErrorResponse(response.errorBody());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Follows the loadCities pattern for states, keyed by the country id. Index 0 is the
	 * placeholder, so a profile state matching the third server state ends at position 3.
	 * Attaching the adapter triggers the state listener, which calls loadCities for a real state
	 * name.
	 */
	public final void loadStates(SECountryModel countryModel) {
		showLoadingOverlay();
		RetailApi.getInstance().fetchStates(countryModel.get_id()).enqueue(new retrofit2.Callback<List<SEStateModel>>() {
			@Override
			public void onFailure(final retrofit2.Call<List<SEStateModel>> call, final Throwable t) {
				hideLoadingOverlay();
				Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(final retrofit2.Call<List<SEStateModel>> call, final Response<List<SEStateModel>> response) {
				hideLoadingOverlay();
				try {
					if(response.isSuccessful()) {
						if(states != null && !states.isEmpty()) {
							states.clear();
						}
						states = response.body();
						stateList.clear();
						SEStateModel stateModel = new SEStateModel();
						stateModel.setStateName(getString(R.string.stateTitle));
						stateList.add(stateModel);
						int position = -1;
						for(int i = 0; i < states.size(); i++) {
							SEStateModel stateItem = new SEStateModel();
							stateItem.setStateName(states.get(i).getStateName());
							stateList.add(stateItem);
							if(selectedState != null && position == -1 && selectedState.equals(states.get(i).getStateName())) {
								position = stateList.size() - 1;
							}
						}
						
						retailerAutoComplete.setText("");
						stateAdapter = new StateArrayAdapter(SEVietnamUploadInvoiceActivity.this, R.layout.spinner_row, stateList);
						stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						stateSpinner.setAdapter(stateAdapter);
						clearRetailer();
						//By default set the state as user profile state
						if(position != -1) {
							stateSpinner.setSelection(position);
						}
						
					} else {
						showErrorResponse(response.errorBody());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Seeds both spinners with only their placeholder row so they show a title before network
	 * data, and binds scannedProducts to the product list through scanAdapter. It must run after
	 * initViews, which finds the spinners.
	 */
	public final void initAdapters() {
		SEStateModel stateModel = new SEStateModel();
		stateModel.setStateName(getString(R.string.stateTitle));
		stateList.add(stateModel);
		stateAdapter = new StateArrayAdapter(this, R.layout.spinner_row, stateList);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(stateAdapter);
		productList = findViewById(R.id.rv_product_list);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		productList.setLayoutManager(manager);
		scanAdapter = new SEQRCodeScanListAdapter(this, scannedProducts);
		productList.setAdapter(scanAdapter);
		SECityModel cityModel = new SECityModel();
		cityModel.setCityName(getString(R.string.cityTitle));
		cityList.add(cityModel);
		cityAdapter = new CityAdapter(SEVietnamUploadInvoiceActivity.this, R.layout.spinner_row, cityList);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
	}
	
	/**
	 * Remove the scanned product
	 */
	public void removeProduct(SEScanProductModel scannedProduct) {
		// Removes the first product with an equal id, ignoring case, and the first matching QR
		// code from the scanner's static list, keeping the two lists in step before the counts are
		// refreshed.
		for(int i = 0; i < scannedProducts.size(); i++) {
			SEScanProductModel item = scannedProducts.get(i);
			if(scannedProduct.get_id().equalsIgnoreCase(item.get_id())) {
				scannedProducts.remove(item);
				break;
			}
		}
		for(int i = 0; i < SEQRCodeScanActivity.qrCodes.size(); i++) {
			String code = SEQRCodeScanActivity.qrCodes.get(i);
			if(code.equalsIgnoreCase(scannedProduct.getQrcode())) {
				SEQRCodeScanActivity.qrCodes.remove(code);
				break;
			}
		}
		
		updateQrCounts();
	}
	
	/**
	 * Disable product scan
	 */
	public final void disableScan() {
		// Greys the scan text and icon, then refreshes the counts and the submit area, since
		// validateInvoice only requires products while scanEnabled is true.
		scanQrCodeText.setTextColor(getResources().getColor(R.color.colorStrokeGrey));
		scanQrCodeIcon.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));
		scanEnabled = false;
		updateQrCounts();
		updateSubmitButton();
	}
	
	/**
	 * Enable product scan
	 */
	public final void enableScan() {
		// Restores the active colours and refreshes only the counts.
		scanQrCodeText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
		scanQrCodeIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
		scanEnabled = true;
		updateQrCounts();
	}
	
	/**
	 * Show or hide submit button based on the invoice validation.
	 */
	public final void updateSubmitButton() {
			// Validates without toasts, so the submit area can be hidden or shown quietly after
			// each change.
			if (validateInvoice(false)) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
	}
	
	/**
	 * Non-electrician path: posts invoiceDetails to saveInvoiceDetails with a JSON content type
	 * and the stored access token. Success needs a 2xx reply whose body has a "success" key; a 2xx
	 * reply without it leaves the screen open with no message.
	 */
	public final void submitInvoice() {
		showLoadingOverlay();
		Map<String, String> headerValues = new HashMap<>();
		headerValues.put("Content-Type", "application/json");
		headerValues.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
		RetailApi.getInstance().saveInvoiceDetails(headerValues, invoiceDetails).enqueue(new retrofit2.Callback<ResponseBody>() {
			@Override
			public void onFailure(final retrofit2.Call<ResponseBody> call, final Throwable t) {
				hideLoadingOverlay();
				Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(final retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
				hideLoadingOverlay();
				try {
					if(response.isSuccessful()) {
						org.json.JSONObject jsonObjectWrapper = new org.json.JSONObject(response.body().string());
						if(jsonObjectWrapper.has("success")) {
							Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.invoicesubmitsuccessmessage), Toast.LENGTH_SHORT).show();
							final Toast toast = Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.rewardmessageforinvoice), Toast.LENGTH_SHORT);
							ToastHelper.showToast(8000, toast);
							// The screen is finished before the analytics call, which still reads
							// the state field of this instance.
							finish();
							setEventForAnalytics();
						}
					} else {
						showErrorResponse(response.errorBody());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public final void setupListeners() {
		backButton.setOnClickListener(v -> onBackClicked(v));
		screenTitle.setOnClickListener(v -> onCancelClicked(v));
		selectProjectText.setOnClickListener(v -> onSelectProjectClicked(v));
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				// Returns until states has loaded. The chosen row's name is stored, and cities are
				// loaded for each server state whose name matches it without case; the placeholder
				// row matches none, so the previous city list stays.
				if (states == null)
					return;
				state = stateList.get(position).getStateName();
				for (SEStateModel stateModel : states) {
					if (state.equalsIgnoreCase(stateModel.getStateName())) {
						loadCities(stateModel.get_id());
					}
				}
			}
			
			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {
			
			}
		});
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				// Placeholder rows are ignored; a real city clears the autocomplete error, is
				// stored in city, and the submit area is refreshed.
				if (stateSpinner.getSelectedItem() == null || citySpinner.getSelectedItem() == null)
					return;
				if (citySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.cityTitle)))
					return;
				retailerAutoComplete.setError(null);
				SEVietnamUploadInvoiceActivity.this.city = cityList.get(position).getCityName();
				if (SEVietnamUploadInvoiceActivity.this.city.equalsIgnoreCase(getString(R.string.cityTitle)))
					return;
				updateSubmitButton();
			}
			
			@Override
			public void onNothingSelected(final AdapterView<?> adapterView) {
			
			}
		});

		// Both the info text and the project name open site details; the two cancel icons remove
		// the project from the card layout and from the video-only layout.
		firstInfoText.setOnClickListener(v -> onProjectDetailsClicked(v));
		projectName.setOnClickListener(v -> onProjectNameClicked(v));
		cancelImage.setOnClickListener(v -> onRemoveProjectClicked(v));
		videoCancelIcon.setOnClickListener(v->onClearProjectClicked(v));
		submitButton.setOnClickListener(v -> onSubmitClicked(v));
		retailerSelectText.setOnClickListener(v -> onRetailerSelectClicked(v));
	}
	
	public final void updateQrCounts() {
		// 40 is the box limit shown when the site has no building type. With 3 scanned and a limit
		// of 40, the text shows "3/40" in grey, turning orange at 40.
		int boxLimit = 40;
		if(siteDetails != null && siteDetails.getProjectBuildingType() != null) {
			 boxLimit = siteDetails.getProjectBuildingType().getBoxLimit();
		}
		final String count = String.format("%s/%s", scannedProducts.size(), boxLimit);
		final String countText = getString(R.string.str_qr_max_count, count);
		maxCountText.setText(countText);
		maxCountText.setTextColor(getResources().getColor(scannedProducts.size() >= boxLimit ? R.color.colorTextOrange : R.color.colorStrokeGrey));
		maxCountText.setVisibility(scannedProducts.isEmpty() ? View.GONE : View.VISIBLE);
		maxPointsText.setVisibility(scannedProducts.isEmpty() ? View.GONE : View.VISIBLE);
		// Points are formatted as a double: a total of 12.5 with a limit of 100 shows "12.5/100",
		// orange once the total reaches the limit. Without a building type, the points text keeps
		// its previous value.
		if(siteDetails != null && siteDetails.getProjectBuildingType() != null) {
			int pointLimit = siteDetails.getProjectBuildingType().getPointLimit();
			double totalPoints = getTotalPoints();
			String points = String.format("%s/%s", totalPoints, pointLimit);
			maxPointsText.setText(getString(R.string.str_max_points, points));
			maxPointsText.setTextColor(getResources().getColor(totalPoints >= pointLimit ? R.color.colorTextOrange : R.color.colorStrokeGrey));
		}
		// The QR summary, count and points are all hidden while no product is scanned.
		invoiceQrLayout.setVisibility(scannedProducts.isEmpty() ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Every check runs instead of stopping at the first failure, so with alert on several toasts
	 * may queue. The site needs at least one image or video, and products are required only while
	 * scanning is enabled.
	 */
	public final boolean validateInvoice(boolean alert) {
		boolean valid= true;
		if (state != null && state.equalsIgnoreCase(getString(R.string.stateTitle))) {
			valid = false;
            if(alert){
                Toast.makeText(this, getString(R.string.stateselectionmessage), Toast.LENGTH_SHORT).show();
            }
		}
		if (city != null && city.equalsIgnoreCase(getString(R.string.cityTitle))) {
			valid = false;
            if(alert){
                Toast.makeText(this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
            }
		}
		if (siteDetails==null) {
			valid = false;
            if(alert){
                Toast.makeText(this, getString(R.string.projectselectwarning), Toast.LENGTH_SHORT).show();
            }
		}
		if(files == null || files.length == 0) {
			if(videos == null || videos.length == 0) {
				valid = false;
                if(alert){
                    Toast.makeText(this, getString(R.string.noimagewarning), Toast.LENGTH_SHORT).show();
                }
			}
		}

		if(scanEnabled) {
			if(scannedProducts == null || scannedProducts.isEmpty()) {
				valid = false;
                if(alert){
                    Toast.makeText(this, getString(R.string.qrcodeaddwarning), Toast.LENGTH_SHORT).show();
                }
			}
		}
		
		return valid;
	}
	
	/**
	 * Sums the points of all scanned products: 2.5, 5 and 5 give 12.5; an empty list gives 0.
	 */
	public final double getTotalPoints() {
		double total = 0;
		for(SEScanProductModel product : scannedProducts) {
			total += product.getPoint();
		}
		return total;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void onCancelClicked(final View view) {
		// Cancel and back both go through onBackPressed, which finishes the screen.
		onBackPressed();
	}

	private void onSelectProjectClicked(final View view) {
		// select site
		Intent intent = new Intent(this, SEProjectSelectionActivity.class);
		startActivityForResult(intent, REQUEST_CODE_PROJECT_SELECTION);
	}

	private void onBackClicked(final View view) {
		onBackPressed();
	}

	public final void hideLoadingOverlay() {
		progressBar.setVisibility(View.GONE);
		// Clearing FLAG_NOT_TOUCHABLE lets the window take touches again after a request ends.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public final void initViews() {
		imageCountLayout = findViewById(R.id.imageCountLayout);
		cancelImage = findViewById(R.id.cancelLayout);
		imageRecycler = findViewById(R.id.imageRecyclerView);
		videoRecycler = findViewById(R.id.videoRecyclerView);
        videosLayout = findViewById(R.id.rl_videos);
		imageCountText = (TextView)  findViewById(R.id.imagecount);
		retailerSelectText = findViewById(R.id.tv_retailer_select);
		AppCompatTextView retailerDetailsText = findViewById(R.id.tv_retailer_details);
		retailerAutoComplete = findViewById(R.id.retailerAutocomplete);
		LinearLayout ll_qrcode_products = findViewById(R.id.ll_qrcode_products);
		scanQrCodeText = findViewById(R.id.scanQrCodeTextView);
		scanQrCodeLayout = findViewById(R.id.scanQrCodeLayout);
		scanQrCodeIcon = findViewById(R.id.iv_scan_qrcode);
		invoiceQrLayout = findViewById(R.id.invoiceQRCodeLayout);
		bottomLayout = findViewById(R.id.bottom_layout);
		noRetailerCheckBox = findViewById(R.id.noRetailerCheckBox);
		noRetailerCheckBox.setVisibility(View.GONE);
		cityContainer = findViewById(R.id.citySpinnerFrameLayout);
		stateContainer = findViewById(R.id.stateSpinnerFrameLayout);
		maxCountText = findViewById(R.id.tvMaxCount);
		maxPointsText = findViewById(R.id.tvMaxPoints);
		stateSpinner = findViewById(R.id.stateSpinner);
		citySpinner = findViewById(R.id.citySpinner);
		selectProjectText = findViewById(R.id.selectProjectTextView);
		projectDetailLayout = findViewById(R.id.projectDetailLayout);
		noImageLayout = findViewById(R.id.noImageLayout);
		projectName = findViewById(R.id.projectName);
		informationIcon = findViewById(R.id.informationIcon);
		informationText = findViewById(R.id.informationText);
		firstInfoText = findViewById(R.id.firstInfoTextView);
		submitButton = findViewById(R.id.submitButton);
		backButton = findViewById(R.id.btn_back);
		projectLabel = findViewById(R.id.projectLabel1);
		projectNameText = findViewById(R.id.projectName1);
		videoCancelIcon = findViewById(R.id.cancelLayout1);
		labelDivider = findViewById(R.id.projectLableDivider1);

		View projectLabelDivider = findViewById(R.id.projectLableDivider);
		screenTitle = findViewById(R.id.tv_screen_title);
		screenTitle.setText(getString(R.string.uploadclaim));
		progressBar = findViewById(R.id.pb_loading_progress);
		progressBar.setVisibility(View.GONE);
		// With no profile address, selectedState and selectedCity stay null and the spinners are
		// not preselected.
		if(RetailDatabaseHelper.getInstance().getUserProfile().getAddress() != null) {
			selectedState = RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getState();
			selectedCity = RetailDatabaseHelper.getInstance().getUserProfile().getAddress().getCity();
		}
		// Must follow the lookups of the scan text, icon, count texts, QR layout and bottom
		// layout, because disableScan goes on to updateQrCounts and updateSubmitButton, which use
		// them.
		disableScan();
		scanQrCodeLayout.setOnClickListener(v -> onScanQrClicked(v));
		findViewById(R.id.iv_scanMore).setOnClickListener(v -> onScanMoreClicked(v));
		// Applied once the view tree exists, so every text view on the screen gets the font.
		RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
		// Electricians pick a retailer through the search screen; other users type into the
		// autocomplete field.
		if(RetailUtils.isElectricianUser()) {
			retailerSelectText.setVisibility(View.VISIBLE);
			retailerAutoComplete.setVisibility(View.GONE);
		} else {
			retailerSelectText.setVisibility(View.GONE);
			retailerAutoComplete.setVisibility(View.VISIBLE);
		}
		SEQRCodeScanActivity.qrCodes.clear();
		findViewById(R.id.iv_information).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent infoIntent=new Intent(SEVietnamUploadInvoiceActivity.this, InfoUploadInvoiceActivity.class);
				infoIntent.putExtra("scanVisibility",true);
				infoIntent.putExtra("uploadImgAndPdfVisibility",false);
				startActivity(infoIntent);
			}
		});
	}
	
	private void onSubmitClicked(final View view) {
		// Taps less than 2000 ms apart are ignored: after an accepted tap at 10000 ms, a tap at
		// 11500 is dropped and one at 12100 goes through.
		if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		// Validation runs with alerts on, and nothing is built or submitted if the invoice is
		// invalid.
		if (!validateInvoice(true)) {
			return;
		}
		buildInvoiceDetails();
		// The user type decides the endpoint: electricians use submitInvoiceWithDetails, everyone
		// else submitInvoice.
		if(RetailUtils.isElectricianUser()) {
			submitInvoiceWithDetails();
		} else {
			submitInvoice();
		}
		
	}

	private void onRetailerSelectClicked(final View view) {
		// State and city prompts only apply when their spinner containers are visible. The current
		// country, state and city go to the search screen, and its answer arrives through
		// resultLauncher.
		if (state != null && state.equalsIgnoreCase(getString(R.string.stateTitle)) && stateContainer.getVisibility() == View.VISIBLE) {
			Toast.makeText(this, getString(R.string.stateselectionmessage), Toast.LENGTH_SHORT).show();
			return;
		}
		if (city != null && cityContainer.getVisibility() == View.VISIBLE && city.equalsIgnoreCase(getString(R.string.cityTitle))) {
			Toast.makeText(this, getString(R.string.cityselectionmessage), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, SESearchRetailer.class);
		intent.putExtra("country", country);
		intent.putExtra("state", state);
		intent.putExtra("city", city);
		resultLauncher.launch(intent);
	}

	/**
	 * Electrician path: posts to saveInvoice with the same headers and success rule as
	 * submitInvoice, and on success also logs the reward analytics.
	 */
	public final void submitInvoiceWithDetails() {
		showLoadingOverlay();
		Map<String, String> headerValues = new HashMap<>();
		headerValues.put("Content-Type", "application/json");
		headerValues.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
		RetailApi.getInstance().saveInvoice(headerValues, invoiceDetails).enqueue(new retrofit2.Callback<ResponseBody>() {
			@Override
			public void onFailure(final retrofit2.Call<ResponseBody> call, final Throwable t) {
				hideLoadingOverlay();
				Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(final retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
				hideLoadingOverlay();
				try {
					if(response.isSuccessful()) {
						org.json.JSONObject jsonObjectWrapper = new org.json.JSONObject(response.body().string());
						if(jsonObjectWrapper.has("success")) {
							Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.invoicesubmitsuccessmessage), Toast.LENGTH_SHORT).show();
							Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.rewardmessageforinvoice), Toast.LENGTH_SHORT).show();
							finish();
							setEventForAnalytics();
							sendAnalyticsData();
						}
					} else {
						showErrorResponse(response.errorBody());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The same label is passed for all three arguments of both logging calls.
	 */
	public final void sendAnalyticsData() {
		final String rewardTapped = "Number of times Rewards is tapped";
		AnalyticsLogger.logContentSelected(rewardTapped, rewardTapped, rewardTapped);
		AnalyticsLogger.logEmptyEvent(rewardTapped, rewardTapped, rewardTapped);
	}
	
	public final void setAppsFlyerEventTapped() {
		Map<String, Object> events = new HashMap<>();
		// Logged once for each onCreate, marking a visit to the page.
		events.put("Upload invoice page visited", "upload invoice page visited");
		Analytics.logEvent(this, events, "Upload invoice page visited");
	}
	
	public final void setEventForAnalytics() {
		final String submitInvoice = "Number of times Submit Invoice is tapped";
		// When state is set, it is appended to the logged value, so the event records the chosen
		// state name or the placeholder title.
		if(state == null) {
			AnalyticsLogger.logContentSelected("upload invoice submitted", submitInvoice, submitInvoice);
		} else {
			AnalyticsLogger.logContentSelected("upload invoice submitted", submitInvoice, submitInvoice + " Retailer state " + state);
		}
	}

	public final void showLoadingOverlay() {
		// Skips the work if the overlay is already shown; FLAG_NOT_TOUCHABLE keeps taps from
		// reaching the screen while a request runs.
		if (progressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public final void clearRetailer() {
		// Resets the displayed retailer and all three retailer fields on the invoice; the location
		// loaders call it because a retailer belongs to the previous location.
		retailerSelectText.setText("");
		invoiceDetails.setRetailer(null);
		invoiceDetails.setOfflineRetailer(null);
		invoiceDetails.setUploadedAgainst(null);
	}

	public final void buildInvoiceDetails() {
		// When reached from onSubmitClicked, validation has already passed, so this repeat check
		// succeeds there without toasts, and siteDetails is non-null for the site id below.
		if (!validateInvoice(true))
			return;

		// For electricians, an account type of "online", ignoring case, fills the retailer and any
		// other type fills the offline retailer. For other users the seller always goes in as an
		// offline retailer.
		if(RetailUtils.isElectricianUser()) {
			if(seller != null) {
				if (seller.getmAccountType().equalsIgnoreCase("online")) {
					invoiceDetails.setRetailer(this.seller);
				} else {
					invoiceDetails.setOfflineRetailer(this.seller);
				}
			}
		} else {
			if(seller != null) {
				invoiceDetails.setOfflineRetailer(seller);
			}
		}

		invoiceDetails.setSiteId(siteDetails.get_id());
		// QR codes are collected in scan order from scannedProducts.
		List<String> qrCodes = new ArrayList<>();
		for(SEScanProductModel productModel : scannedProducts) {
			qrCodes.add(productModel.getQrcode());
		}
		invoiceDetails.setmQrcodes(qrCodes);
		Calendar c = Calendar.getInstance();
		Date date = c.getTime();
		// The purchase date is today's date as year-month-day in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = formatter.format(date);
		invoiceDetails.setPurchaseDate(strDate);
	}

	public final void loadCountries() {
		showLoadingOverlay();
		RetailApi.getInstance().fetchCountryList().enqueue(new retrofit2.Callback<List<SECountryModel>>() {
			@Override
			public void onFailure(final retrofit2.Call<List<SECountryModel>> call, final Throwable t) {
				hideLoadingOverlay();
				Toast.makeText(SEVietnamUploadInvoiceActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(final retrofit2.Call<List<SECountryModel>> call, final Response<List<SECountryModel>> response) {
				hideLoadingOverlay();
				try {
					if(response.isSuccessful()) {
						List<SECountryModel> countries = response.body();
						// Only the first country is used, and a null body ends handling. An empty
						// list throws at get(0), and the catch below hides the overlay and logs
						// it.
						if(countries == null)
							return;
						country = countries.get(0).getCountryName();
						// Loading states starts the next request in the chain; its
						// showLoadingOverlay brings the overlay back just after the hide above.
						loadStates(countries.get(0));
						clearRetailer();
					} else {
						showCountryErrorResponse(response);
					}
				} catch (Exception e) {
					hideLoadingOverlay();
					e.printStackTrace();
				}
			}
		});
	}
}
