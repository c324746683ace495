/*
 * Hosts the user profile screen and switches between an electrician flavour and a retailer flavour
 * of every screen, chosen by RetailUtils.isElectricianUser() on each call. onCreate reads the
 * launch extras and takes one of two routes: it either fetches the profile over the network and
 * then opens an edit or invoice fragment, or it shows the read-only profile fragment straight
 * away. The role-specific fragment references set by replaceContentFragment are shared with the
 * edit-icon click, onResume, and the ImageSender callbacks, which all forward to whichever one is
 * non-null. Location checks and the settings dialogs set resumeRefresh, so that returning from
 * system settings reopens the edit screen.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.ImageSender;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import org.json.JSONObject;
import app.profile.ProfileFragment;
import app.profile.ProfileMessageDialog;
import app.profile.SERetailerProfileFragment;
import okhttp3.ResponseBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SEProfileActivity extends SEBaseLocActivity implements ImageSender {

	/**
	 * Boolean extra whose value is read: only true starts the network fetch in onCreate, so false
	 * falls through to the normal profile screen.
	 */
	public static String fromLoginKey = "fromlogin";
	/**
	 * Extra checked by presence only; its value is never read, so false still takes the invoice
	 * route in onCreate and in the fetch callback.
	 */
	public static String fromInvoiceKey = "frominvoice";
	/**
	 * Set from the launch extras and never cleared, so while true every onResume reopens the edit
	 * screen.
	 */
	public boolean fromAddressPopup = false;;
	public ImageView backButton, editIcon;
	public Bundle intentExtras;
	public FragmentContainerView footerContainer;
	public TextView titleView;
	public ProgressBar progressBar;
	/**
	 * Taken from the LEVEL and ICON extras and passed to each new profile fragment's constructor;
	 * they stay empty strings when the extras are absent.
	 */
	public String level = "", icon = "";
	public EditProfileFragment profileFragment;
	public ProfileData profileData;
	/**
	 * One-shot flag set before leaving for system settings and cleared in onResume after it has
	 * reopened the edit screen.
	 */
	public boolean resumeRefresh = false;
	public final String tag = SEProfileActivity.class.getName();
	/**
	 * Set only by replaceContentFragment and null until then, which is why every caller checks it
	 * before forwarding.
	 */
	public ProfileFragment electricianFragment;
	public SERetailerProfileFragment retailerFragment;
	/**
	 * Confirm-dialog callback: nothing happens when the user declines; on accept it leaves for
	 * location settings and pops the top back-stack entry.
	 */
	private void openLocationSettings(boolean accepted) {
		if (accepted) {
			Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(myIntent);
			resumeRefresh = true;
			this.getSupportFragmentManager().popBackStack();

		}
	}

	private void openAppSettings(boolean accepted) {
		if (accepted) {
			// The settings page is addressed by this app's package name so that its own permission
			// screen opens; the result arrives with request code 1000, which onActivityResult does
			// not act on.
			Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", SEProfileActivity.this.getPackageName(), null));
			startActivityForResult(myAppSettings, 1000);
			resumeRefresh = true;
			this.getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * In every branch, a non-null edit icon ends up GONE, whatever the fragment's profile-complete
	 * state.
	 */
	public void hideEditIconIfReady() {
		if (RetailUtils.isElectricianUser()) {
			if (electricianFragment != null && electricianFragment.isProfileComplete() && editIcon != null) {
				editIcon.setVisibility(View.GONE);
			} else if(editIcon != null){
				editIcon.setVisibility(View.GONE);
			}
		} else {
			if (retailerFragment != null && retailerFragment.isProfileComplete() && editIcon != null) {
				editIcon.setVisibility(View.GONE);
			} else if(editIcon != null){
				editIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true only when both the network and GPS providers are on; if either is off it shows
	 * the GPS dialog and returns false, and an exception from the manager also yields false.
	 */
	public boolean isLocationEnabled() {
		LocationManager locationManager = null;
		boolean gps_enabled = false, network_enabled = false;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (gps_enabled && network_enabled) {
				return true;
			} else {
				requestGpsPermission();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Permission comes first: without it the app-settings dialog is shown and the provider check
	 * is skipped.
	 */
	public boolean checkLocationReady() {
		if (!RetailUtils.hasLocationPermission(SERetailApp.getInstance())) {
			requestLocationPermission();
			return false;
		} else {
			return isLocationEnabled();
		}
	}

	/**
	 * etNumber is limited to 10 characters and upper-cased; etPhone takes digits only, up to 12.
	 * setFilters replaces any filters the fields already had.
	 */
	public void applyInputFilters(EditText etNumber, EditText etPhone) {
		InputFilter[] FilterArray = new InputFilter[2];
		FilterArray[0] = new InputFilter.LengthFilter(10);
		FilterArray[1] = new InputFilter.AllCaps();
		etNumber.setFilters(FilterArray);

		etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		etPhone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
	}

	public ProfileFragment getElectricianFragment() {
		return electricianFragment;
	}

	public SERetailerProfileFragment getRetailerFragment() {
		return retailerFragment;
	}

	public TextView getTitleView() {
		return titleView;
	}

	/**
	 * Back button and footer are mutually exclusive; showFooter does the reverse.
	 */
	public void showBackButton() {
		if (footerContainer != null) footerContainer.setVisibility(View.GONE);
		if (backButton != null) backButton.setVisibility(View.VISIBLE);
	}

	public void hideEditIcon() {
		if (editIcon != null) {
			editIcon.setVisibility(View.GONE);
		}
	}

	public void requestLocationPermission() {
		DialogUtils.helper.showConfirmDialog(getString(R.string.str_location_permission), getString(R.string.str_location_title)
				, getString(R.string.cancel), getString(R.string.nav_settings), this, this::openAppSettings);
	}

	public void requestGpsPermission() {
		DialogUtils.helper.showConfirmDialog(getString(R.string.str_gps_permissions), getString(R.string.str_gps_title)
				, getString(R.string.cancel), getString(R.string.nav_settings), this, this::openLocationSettings);
	}

	/**
	 * FLAG_NOT_TOUCHABLE blocks all touches to the window, so every showProgress must be paired
	 * with hideProgress or the screen stays unresponsive.
	 */
	public final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public final void hideProgress() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The message travels to the dialog under the same key as the incoming extra; the fixed tag
	 * lets the fragment manager identify the dialog.
	 */
	public void showNotificationDialog(String message) {
		Bundle args = new Bundle();
		args.putString("bundle_notification_message", message);
		ProfileMessageDialog fragment = new ProfileMessageDialog();
		fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.LocationDialog);
		fragment.setArguments(args);
		fragment.show(getSupportFragmentManager(), "profile_notification_dialog");
	}

	/**
	 * Uses add rather than replace, so the fragment underneath stays in the container. The
	 * argument keys differ by role (bundle_profiledatab/fromLogin versus
	 * bundle_profiledata/bundle_fromlogin), and when profileData is null the fragment gets no
	 * arguments at all.
	 */
	public final void showProfileFragment() {
		Fragment fragment = null;
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		if (RetailUtils.isElectricianUser()) {
			fragment = new EditProfileFragment();
			if (profileData != null) {
				Bundle args = new Bundle();
				args.putSerializable("bundle_profiledatab", profileData);
				args.putBoolean("fromLogin", true);
				fragment.setArguments(args);
			}
		} else {
			fragment = new ProfileEditFragment();
			if (profileData != null) {
				Bundle args = new Bundle();
				args.putSerializable("bundle_profiledata", profileData);
				args.putBoolean("bundle_fromlogin", true);
				fragment.setArguments(args);
			}
		}
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragmentLayout, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Unlike showProfileFragment, this does nothing without fetched profileData, and it replaces
	 * the container content; both roles mark the arguments with the frominvoice flag.
	 */
	public final void showInvoiceFragment() {
		if (profileData == null) {
			return;
		}
		if (RetailUtils.isElectricianUser()) {
			profileFragment = new EditProfileFragment();
			try {
				Bundle args = new Bundle();
				args.putSerializable("bundle_profiledatab", profileData);
				args.putBoolean("frominvoice", true);
				profileFragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			FragmentManager supportFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragmentLayout, profileFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {
			ProfileEditFragment fragment = new ProfileEditFragment();
			if (profileData == null) {
				return;
			}
			try {
				Bundle args = new Bundle();
				args.putSerializable("bundle_profiledata", profileData);
				args.putBoolean("frominvoice", true);
				fragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
			FragmentManager supportFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragmentLayout, fragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==101){
			replaceContentFragment();
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() == 1) finish();
		if (fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up before any extras are handled, because showFooter and the later
		// paths use them.
		setContentView(R.layout.activity_seprofile);
		backButton = findViewById(R.id.btn_back);
		backButton.setVisibility(View.INVISIBLE);
		titleView = findViewById(R.id.tv_screen_title);
		footerContainer = findViewById(R.id.ft_bottom_footer);
		showFooter();
		// Runs after the header views exist but before any fragment is added, so it covers the
		// activity's own views only.
		RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
		titleView.setText(getString(R.string.nav_profile));
		progressBar = findViewById(R.id.pb_loading_progress);
		progressBar.setVisibility(View.GONE);

		editIcon = findViewById(R.id.editIcon);
		// Opens the role-specific edit flow on the current profile fragment; the analytics events
		// fire even when that fragment is still null.
		editIcon.setOnClickListener(view -> {
			if (RetailUtils.isElectricianUser()) {
				if (electricianFragment != null) {
					electricianFragment.openEditProfile();
				}
			} else {
				if (retailerFragment != null) {
					retailerFragment.openProfileEdit();
				}
			}

			Batch.User.trackEvent("viewed_page", "Edit Profile Page");
			SERetailApp.getInstance().logScreenView("Edit Profile Page");
		});


		setEventForAnalytics();
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			if (intentExtras.containsKey("LEVEL")) {
				level = intentExtras.getString("LEVEL");
			}
			if (intentExtras.containsKey("ICON")) {
				icon = intentExtras.getString("ICON");
			}
		}
		// A true fromlogin value returns early, which skips notification handling, the back-button
		// listener, replaceContentFragment and the DialogUtils reset.
		if (this.intentExtras != null && this.intentExtras.containsKey(fromLoginKey)) {
			if (intentExtras.getBoolean(fromLoginKey)) {
				showProgress();
				getUserProfileFromNetwork();
				return;
			}
		}

		// Notification extras are shown and marked read here; onNewIntent repeats this for intents
		// delivered to an existing instance.
		if (this.intentExtras != null) {
			if (intentExtras.containsKey("bundle_notification_message")) {
				showNotificationDialog(intentExtras.getString("bundle_notification_message"));
			}
			if (intentExtras.containsKey("bundle_notification_id")) {
				String notification_id = intentExtras.getString("bundle_notification_id");
				markNotificationRead(notification_id);
			}
			if(intentExtras.containsKey("isComingFromAddressPopup")){
				fromAddressPopup = intentExtras.getBoolean("isComingFromAddressPopup");
			}
		}

		backButton.setOnClickListener(view -> onBackPressed());

		// The invoice route also returns early; the fetch callback later opens the invoice
		// fragment instead of the profile fragment.
		if (this.intentExtras != null && this.intentExtras.containsKey(fromInvoiceKey)) {
			showProgress();
			getUserProfileFromNetwork();
			return;
		}

		replaceContentFragment();
		DialogUtils.helper.reset();
	}

	/**
	 * Always builds a fresh fragment and stores it in the shared field. If a tagged one already
	 * exists, its back-stack entry is popped before the replace is committed, so the stack keeps
	 * one profile entry: the first call goes from 0 to 1 entry, and a later call from
	 * onActivityResult pops 1 and pushes 1. That single entry is what lets onBackPressed finish
	 * the activity.
	 */
	public void replaceContentFragment() {
		if (RetailUtils.isElectricianUser()) {
			electricianFragment = new ProfileFragment(level, icon);
			FragmentManager supportFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			ProfileFragment fr = (ProfileFragment) supportFragmentManager.findFragmentByTag("electrician");
			if (fr != null) {
				supportFragmentManager.popBackStack();
			}
			fragmentTransaction.replace(R.id.fragmentLayout, electricianFragment, "electrician");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		} else {
			retailerFragment = new SERetailerProfileFragment(level, icon);
			FragmentManager supportFragmentManager = this.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			SERetailerProfileFragment fr = (SERetailerProfileFragment) supportFragmentManager.findFragmentByTag("retailer");
			if (fr != null) {
				supportFragmentManager.popBackStack();
			}
			fragmentTransaction.replace(R.id.fragmentLayout, retailerFragment, "retailer");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		Bundle extras;
		if (newIntent != null) {
			extras = newIntent.getExtras();
		} else {
			extras = null;
		}
		if (extras != null) {
			if (extras.containsKey("bundle_notification_message")) {
				showNotificationDialog(extras.getString("bundle_notification_message"));
			}
			if (extras.containsKey("bundle_notification_id")) {
				String notification_id = extras.getString("bundle_notification_id");
				markNotificationRead(notification_id);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				FragmentManager fm = getSupportFragmentManager();
				// Same rule as onBackPressed, except that an empty back stack also finishes.
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
					return true;
				} else {
					finish();
					return true;
				}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[]
			permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, before any edit screen is reopened.
		hideEditIconIfReady();
		if (fromAddressPopup || resumeRefresh) {
			resumeRefresh = false;
			// The edit screen is reopened only when the role's profile fragment already exists;
			// otherwise the flag is still consumed.
			if (RetailUtils.isElectricianUser()) {
				if (electricianFragment != null) {
					electricianFragment.openEditProfile();

				}
			} else {
				if (retailerFragment != null) {
					retailerFragment.openProfileEdit();
				}
			}
		}
		// This check runs on the first resume after the launching intent carried the key, and it
		// only acts for electricians. PROFILE_DATA may be absent, in which case EditProfileFragment
		// gets no arguments.
		if (intentExtras != null && intentExtras.containsKey("FROM_THA_INVOICE_UPLOAD")) {
			// Removing the key makes this branch run once, even though onResume runs again after
			// each return to the screen.
			intentExtras.remove("FROM_THA_INVOICE_UPLOAD");
			ProfileData profile = (ProfileData) intentExtras.getSerializable("PROFILE_DATA");
			if(RetailUtils.isElectricianUser()) {
				if (electricianFragment != null) {
					electricianFragment.openEditProfile();
				}
				profileFragment = new EditProfileFragment();
				if (profile != null) {
					try {
						Bundle args = new Bundle();
						args.putSerializable("bundle_profiledatab", profile);
						profileFragment.setArguments(args);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				FragmentManager supportFragmentManager = this.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
				// The tag differs from the profile fragment tags, so replaceContentFragment's
				// lookup does not find this fragment.
				fragmentTransaction.replace(R.id.fragmentLayout, profileFragment, "EditProfileFragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void showFooter() {
		if (footerContainer != null) footerContainer.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * The thread only enqueues the call, which Retrofit runs asynchronously anyway. The response
	 * JSON is parsed but its values are discarded, and all failures are swallowed, so callers get
	 * no result.
	 */
	public void markNotificationRead(String id) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> headers = new HashMap<>();
					headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
					RetailApi.getInstance().markNotificationAsRead(headers, id)
							.enqueue(new Callback<ResponseBody>() {
								@Override
								public void onFailure(Call<ResponseBody> call, Throwable th) {
								}

								@Override
								public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
									try {
										if (response.isSuccessful()) {
											JSONObject jb = new JSONObject(response.body().string());
											jb.getString("success");
										} else {
											JSONObject jb = new JSONObject(response.errorBody().string());
											jb.getString("error");
										}
									} catch (Exception ignore) {
									}
								}
							});
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	@Override
	public void sendImageFile(Uri imgFilePath, File image_file) {
		if (RetailUtils.isElectricianUser()) {
			if (electricianFragment != null) {
				electricianFragment.uploadImage(imgFilePath, image_file);
			}
		} else {
			if (retailerFragment != null) {
				retailerFragment.uploadProfileImage(imgFilePath, image_file);
			}
		}
	}

	@Override
	public void sendImageUriToServer(Uri imageUri, File file) {
		if (RetailUtils.isElectricianUser()) {
			if (electricianFragment != null) {
				electricianFragment.uploadImage(imageUri, file);
			}
		} else {
			if (retailerFragment != null) {
				retailerFragment.uploadProfileImage(imageUri, file);
			}
		}
	}


	@Override
	public void sendPdfUpload(String fileName) {

	}

	/**
	 * Runs once per onCreate, before the extras are read, so it counts every launch route.
	 */
	public final void setEventForAnalytics() {
		AnalyticsLogger.logContentSelected("profile_page_visited", "Number of times Profile is tapped" , "Number of times Profile is tapped");
	}


	/**
	 * Both the login and invoice paths use this call. The progress overlay shown before it is
	 * removed in onFailure or onResponse; onResponse then picks the invoice or profile screen from the same
	 * fromInvoiceKey extra that onCreate checked.
	 */
	public final void getUserProfileFromNetwork() {
		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
		RetailApi.getInstance().fetchProfileDetails(headers)
				.enqueue(new Callback<ProfileData>() {
					@Override
					public void onFailure(Call<ProfileData> call, Throwable th) {
						hideProgressFromActivity(SEProfileActivity.this);
					}

					@Override
					public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
						hideProgressFromActivity(SEProfileActivity.this);
						try {
							// body() is null for unsuccessful responses; the invoice route then
							// returns without showing anything, and the profile route adds the
							// edit fragment with no arguments.
							profileData = response.body();
							if (intentExtras != null && intentExtras.containsKey(fromInvoiceKey)) {
								showInvoiceFragmentFromActivity(SEProfileActivity.this);
							} else {
								showProfileFragmentFromActivity(SEProfileActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// Static accessors used by the profile network callback.
	public static void hideProgressFromActivity(SEProfileActivity activity) {
		activity.hideProgress();
	}

	public static void showProfileFragmentFromActivity(SEProfileActivity activity) {
		activity.showProfileFragment();
	}

	public static void showInvoiceFragmentFromActivity(SEProfileActivity activity) {
		activity.showInvoiceFragment();
	}
}
