/*
 * Lets a user edit their profile (name, contact, birthday, interests, a map-picked address and
 * country-specific ID images) and sends it to the server. onCreateView takes a ProfileData from
 * the arguments or the local database and passes it to initViews, which sets up the views per
 * country, starts the country, state and city requests and binds the profile. Camera moves and
 * place picks start SEFetchAddressIntentService, whose AddressResultReceiver refills the address
 * fields. Uploads end in onFileUploadComplete, which edits the name lists behind the two image
 * adapters, with three flags choosing the target. Saving runs validateFields, collectDataToSave
 * and saveDataToServer in that order, all sharing profileData.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invoice.adapter.CityAdapter;
import app.invoice.adapter.DocumentAdapter;
import app.invoice.adapter.ImageUploadAdapter;
import app.invoice.adapter.StateArrayAdapter;

import app.api2.RetailApi;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.idms.SEIDMSInitiatorActivity;
import com.welvibex.retailexperienceapp.components.idms.SEIDMSManager;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECityModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECountryModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEStateModel;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfilePhoto;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.SEImageAddDeleteListener;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserAddress;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserInterest;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CircleTransform;
import app.common.CountryCodeProvider;
import app.common.FeatureFlags;
import app.common.ImageSender;

import app.database.RetailDatabaseHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import dialog.DsdImageDeleteListener;

import app.dialogs.DatePickerSpinnerCompatDialog;
import app.dialogs.DialogUtils;
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog;

import app.imageloader.NetworkImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.AttachmentFileFilter;
import app.listeners.CompressionListener;
import app.listeners.FileUploadListener;
import app.listeners.ImageCompressTask;

import app.favorite.LocationService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import places.autocomplete.PlaceAutocompleteAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment registers itself as the listener for image compression, file upload, image
 * deletion, chooser results, the map, the location API client, location updates and place
 * suggestions. Every one of these callbacks therefore reads and writes the same fields declared
 * below, so a change to one field can affect several callback paths at once.
 */
public class EditProfileFragment extends Fragment implements FileUploadListener, CompressionListener, SEImageAddDeleteListener, ImageSender, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, PlaceAutocompleteAdapter.PlacesAdapterListener {


    public LinearLayout areaOfFocusContainer, areaOfInterestContainer;
    public TextView noOfSitesView, updateProfileLink;
    public LinearLayout workingSitesContainer;
    public TextView changePasswordLink;
    /**
     * Texts of the ticked area-of-focus boxes. Click listeners add and remove entries, and
     * bindProfileData may point this field at the user's own list object, so later clicks edit
     * that list directly.
     */
    public List<String> areaOfFocusSelection = new ArrayList<>();
    /**
     * Texts of the ticked area-of-interest boxes, kept the same way as the focus selection.
     */
    public List<String> areaOfInterestSelection = new ArrayList<>();
    /**
     * Nature-of-work texts; buildWorkBoxes keeps at most one entry in it through
     * isSingleSelection.
     */
    public List<String> natureOfWorkSelection = new ArrayList<>();
    public ProgressBar loadingProgress;
    /**
     * Profile the screen opened with, from the arguments or the local database.
     * setupClickListeners reads its verification states and onMapReady its stored coordinates, so
     * it must be non-null before initViews runs.
     */
    public ProfileData previousProfileData = null;

    public TextView changeEmailLink;
    public TextView dsdLabelView;
    /**
     * Shared by compression and upload callbacks. compressAndUpload creates it without showing it,
     * onCompressionBegin shows it, and uploadFileToTheServer creates one only if none exists yet.
     */
    public ProgressDialog progressDialog = null;
    public Button saveButton;
    public CircleImageView profileImageView;

    public TextView labelView;

    public Button cancelButton;
    public ImageView profileIcon;
    /**
     * Adapter over idProofImageNames; it stays null until initViews creates it after the first
     * bind, which is why bindProfileData checks it before notifying.
     */
    public ImageUploadAdapter idImagesAdapter = null;
    public RelativeLayout editProfileLayout;

    public Button setProfileButton;
    /**
     * Backing list of idImagesAdapter, holding uploaded file names or the tokens "frontUpload" and
     * "backUpload" that mark empty upload slots. It is edited in place, so the adapter sees every
     * change once a notify call follows.
     */
    public List<String> idProofImageNames = new ArrayList<>();
    /**
     * Backing list of dsdImagesAdapter, with the same name-or-token rule; for IND its single empty
     * slot is "frontUpload".
     */
    public List<String> dsdImageNames = new ArrayList<>();
    public EditText stateEditText;
    /**
     * Latest known position, set in onConnected from LocationService and by location updates; the
     * my-location button re-centres the map on it.
     */
    public Location lastLocation;

    public RecyclerView placesRecyclerView;
    public PlaceAutocompleteAdapter placesAdapter;
    /**
     * Receives reverse-geocoding results from SEFetchAddressIntentService; initViews creates it
     * before any camera move can start a lookup.
     */
    public AddressResultReceiver addressReceiver;
    /**
     * Last address decoded by AddressResultReceiver, stored even when the address fields were not
     * overwritten.
     */
    public UserAddress userAddress;
    /**
     * Context saved in onAttach, used for the places adapter, toasts and the SEProfileActivity
     * checks.
     */
    public Context appContext;
    public SearchView searchView;
    /**
     * Set when onConnected first moves the map; after that neither onConnected nor
     * onLocationChanged moves the camera, so a map the user has dragged stays where it is.
     */
    public boolean hasInitialLocation = false;
    public String logTag = EditProfileFragment.class.getSimpleName();
    public RelativeLayout idCardImageLayout, dsdCardImageLayout;
    public LinearLayout idCardNumberLayout, dsdCardNumberLayout, ll_dsd_image;
    public Button saveProfileButton, cancelProfileButton;
    /**
     * Argument flag: the screen was opened after login, which turns the cancel buttons into skip
     * actions and sends a successful save to the home screen.
     */
    public boolean fromLogin;
    public Spinner stateSpinner;
    public EditText pinCodeEditText;
    public GoogleMap googleMap;
    public GoogleApiClient googleApiClient;
    /**
     * Address from the arguments; loadStates and populateCitySpinner use it to preselect the saved
     * state and city once each list arrives.
     */
    public UserAddress userAddressData = new UserAddress();
    public TextInputEditText firstNameEditText, secondNameEditText, mobileEditText, emailEditText, idCardNumberEditText, dsdCardNumberEditText;
    public TextInputEditText bonusLinkEditText, csCodeEditText, nickNameEditText;
    public TextInputEditText upiEditText;
    public EditText addressLine1EditText, addressLine2EditText, cityEditText;
    public View firstNameDivider, lastNameDivider, addressLine1Divider, addressLine2Divider, pinCodeDivider;
    public View idCardImageDivider, idCardNumberDivider, dsdCardNumberDivider, bonusLinkDivider, csCodeDivider;
    public View stateDivider, cityDivider, districtDivider, countryDivider;
    public View mobileDivider, emailDivider;
    public View workingSitesDivider;
    public AppCompatTextView uploadLink, dsdUploadLink;
    public Date dobDate;
    public ImageView dsdInfoIcon, locationButton, badgeIcon;
    public EditText dobEditText;
    public RecyclerView imagesRecyclerView = null;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout bonusLinkLayout, csCodeLayout;
    public TextView changePasswordIdmsLink;
    public TextView editMobileLink, verificationErrorView;
    /**
     * Map centre after the last camera move, or the restored location; collectDataToSave turns it
     * into the saved coordinates.
     */
    public LatLng selectedLatLng;
    public EditText countryEditText;
    public TextView addMoreView;
    public TextInputLayout districtInputLayout;
    public EditText districtEditText;
    /**
     * Text of the chosen state row; equals the title string while nothing is chosen.
     */
    public String selectedStateName = "";
    /**
     * Text of the chosen city row, or "" when the title row is chosen.
     */
    public String selectedCityName = "";
    public CityAdapter cityAdapter;
    public StateArrayAdapter stateAdapter;
    /**
     * States of the first country, with a title row inserted at index 0 by loadStates.
     */
    public List<SEStateModel> stateList;
    /**
     * Cities of the chosen state, replaced on every fetch; setupCitySpinner inserts a title row at
     * index 0.
     */
    public List<SECityModel> cityList = new ArrayList<>();
    public Spinner citySpinner;
    public RecyclerView dsdImagesRecyclerView = null;
    public DocumentAdapter dsdImagesAdapter = null;
    /**
     * Countries from the server; only the first entry is used, both for the country field and for
     * validation.
     */
    public List<SECountryModel> countryList;
    public RadioButton yesRadio, noRadio;
    public RelativeLayout talveViaLayout;
    public View talveViaView;
    /**
     * Coordinates echoed back by the address lookup, when its result carries them.
     */
    public double latitude, longitude;
    /**
     * Gate for map-driven changes: while false, updateLocationOnMap does not move the camera and
     * geocoded results do not overwrite the address fields. onMapReady clears it;
     * setupCameraListener, four seconds later, and the my-location button set it.
     */
    public boolean isLocationTracking = false;
    /**
     * Argument flag: the screen was opened from the invoice flow, so cancel and a successful save
     * finish the activity.
     */
    public boolean fromInvoice;
    /**
     * True while one nature of work is ticked; buildWorkBoxes then undoes any second tick.
     */
    public boolean isSingleSelection = false;
    public RelativeLayout errorLayout;
    /**
     * Payload for the update request; collectDataToSave fills it from the views and loadProfile
     * replaces it with the fetched profile.
     */
    public ProfileData profileData = new ProfileData();
    /**
     * Destination of the next chosen file. The request methods and the picture click listeners set
     * exactly one of the three to true, and the upload and completion callbacks branch on them.
     */
    public boolean isProfileImageUpload = false, isIdProofUpload = false, isDsdUpload = false;
    /**
     * Set when the user removes an uploaded image; the save buttons then ask the server to delete
     * the recorded name before sending the profile.
     */
    public boolean isDsdImageRemoved = false, isIdImageRemoved = false;
    /**
     * Names recorded for those deferred deletions.
     */
    public String removedDsdImagePath = "", removedIdImagePath = "";
    // ID proof image that the next upload replaces
    public String replacingIdImageName = "";
    /**
     * Set by the skip path so that the save response does not show a toast or navigate a second
     * time.
     */
    public boolean isSkipRequested;

    /**
     * Set before opening SEIDMSInitiatorActivity; onResume clears it and refreshes the token so
     * the profile is reloaded after the user returns.
     */
    public boolean isIdmsLaunched = false;
    public String photoPath;

    /*
     * Refreshes the image lists once a file delete has completed
     * */
    public BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the delete-complete action is handled; onCreateView registers the receiver for
            // that action alone and onDestroy unregisters it.
            if (intent.getAction().equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE")) {
                Bundle extras = intent.getExtras();
                // A false flag shows the delete error toast; a missing flag is ignored without any
                // message.
                if (extras != null && extras.containsKey("BUNDLE_IS_FILE_DELETED")) {
                    if (extras.getBoolean("BUNDLE_IS_FILE_DELETED")) {
                        if (extras.containsKey("BUNDLE_FILE_PATH")) {
                            String fileName = extras.getString("BUNDLE_FILE_PATH");
                            if (fileName == null)
                                return;
                            hideLoadingOverlay();
                            // The name is removed from both lists because either may hold it;
                            // List.remove on an absent element changes nothing, so the other list
                            // is left as it was.
                            idProofImageNames.remove(fileName);
                            idImagesAdapter.notifyDataSetChanged();
                            if (idProofImageNames.size() <= 0) {
                                labelView.setVisibility(View.VISIBLE);
                            }

                            dsdImageNames.remove(fileName);
                            dsdImagesAdapter.notifyDataSetChanged();
                            if (dsdImageNames.size() <= 0) {
                                dsdLabelView.setVisibility(View.VISIBLE);

                            }
                            // The profile is rebuilt from the form and sent again so the server no
                            // longer refers to the deleted file.
                            collectDataToSave();
                            saveDataToServer();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Twelve digits whose first digit is 2 to 9: "234567890123" passes, while "123456789012"
     * (leading 1) and "23456789012" (eleven digits) fail.
     */
    public final boolean isValidAadhaarNumber(String aadharNumber) {
        String aadharRegex = "^[2-9]{1}[0-9]{11}$";
        Pattern pattern = Pattern.compile(aadharRegex);
        Matcher matcher = pattern.matcher(aadharNumber);
        return matcher.matches();
    }

    /**
     * matches() needs the whole text to fit, so "[0-9]{10}" accepts "0123456789" but rejects the
     * same digits with a trailing space; the pattern is compiled anew on each call.
     */
    public final boolean isValidIdNumber(String idNumber, String pattern) {
        Pattern patternObj = Pattern.compile(pattern);
        Matcher matcher = patternObj.matcher(idNumber);
        return matcher.matches();
    }

    /**
     * Ten characters: three capitals, one capital from the listed set, a capital, four digits and
     * a capital. "ABCPE1234F" passes, "ABCXE1234F" fails on its fourth letter, and lower case
     * fails because matching is case-sensitive.
     */
    public final boolean isValidPanNumber(String panNumber) {
        String panRegex = "[A-Z]{3}[PCHFATBLJG]{1}[A-Z]{1}[0-9]{4}[A-Z]{1}";
        Pattern pattern = Pattern.compile(panRegex);
        Matcher matcher = pattern.matcher(panNumber);
        return matcher.matches();
    }

    /**
     * Called by idImagesAdapter through setImageDeleteListener when the user removes an ID image.
     */
    @Override
    public void OnImageDelete(String imageName) {
        removeIdImage(imageName);
    }

    /**
     * The activity is finished after starting the home screen, so pressing back does not return to
     * this form.
     */
    public final void navigateToHome() {
        Intent intent = new Intent(getActivity(), HomeScreenActivityV2.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Fetches cities for a state id and rebuilds the city spinner, then selects the saved city
     * from userAddressData by exact, case-insensitive name; an unmatched name selects the title
     * row at index 0.
     */
    public final void populateCitySpinner(String _id) {
        RetailApi.getInstance().fetchCities(_id).enqueue(new Callback<List<SECityModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<SECityModel>> call, @NonNull Response<List<SECityModel>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The old list is emptied before the reference is replaced with the
                        // response body.
                        if (cityList != null && !cityList.isEmpty())
                            cityList.clear();

                        cityList = response.body();
                        // setupCitySpinner inserts the title row, so the indexes found below count
                        // it: a saved city in the third server row is found at index 3.
                        setupCitySpinner();

                        if (userAddressData != null && userAddressData.getCity() != null) {
                            int pos = findCityIndex(userAddressData.getCity().toString());
                            if (pos != -1) {
                                citySpinner.setSelection(pos);
                            } else {
                                citySpinner.setSelection(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // On failure the spinner keeps whatever list it showed before.
            @Override
            public void onFailure(@NonNull Call<List<SECityModel>> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Loads the countries, puts the first one's name in the country field and loads that country's
     * states; validateFields later rejects any other country text.
     */
    public final void loadCountries() {
        RetailApi.getInstance().fetchCountryList().enqueue(new Callback<List<SECountryModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<SECountryModel>> call, @NonNull Response<List<SECountryModel>> response) {
                try {
                    if (response.isSuccessful()) {
                        countryList = response.body();

                        // A null body stops here with the country field unchanged and no states
                        // loaded.
                        if (countryList == null)
                            return;

                        countryEditText.setText(countryList.get(0).getCountryName());

                        loadStates(countryList.get(0).get_id());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(@NonNull Call<List<SECountryModel>> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Loads states for a country id, puts a title row at index 0 and shows them. When the saved
     * state is found past the title, it is selected and its cities are fetched.
     */
    public final void loadStates(String _id) {

        RetailApi.getInstance().fetchStates(_id).enqueue(new Callback<List<SEStateModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<SEStateModel>> call, @NonNull Response<List<SEStateModel>> response) {
                try {
                    if (response.isSuccessful()) {
                        stateList = response.body();

                        // This row carries only the title text and no id, so position 0 means no
                        // state chosen.
                        SEStateModel selectStateModel = new SEStateModel();
                        selectStateModel.setStateName(getString(R.string.stateTitle));

                        stateList.add(0, selectStateModel);

                        stateAdapter = new StateArrayAdapter(getActivity(), R.layout.spinner_row, stateList);
                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        stateSpinner.setAdapter(stateAdapter);

                        if (userAddressData != null) {

                            if (userAddressData.getState() != null) {
                                stateEditText.setText(userAddressData.getState().toString().trim());
                                // ps > 0 skips the title row: a saved state whose name equals the
                                // title, at index 0, does not count as found.
                                int ps = findStateIndex(userAddressData.getState().toString());
                                if (ps > 0) {
                                    // Selecting a row also fires the state listener attached in
                                    // initViews, which copies the row name into stateEditText.
                                    stateSpinner.setSelection(ps);
                                    populateCitySpinner(stateList.get(ps).get_id());

                                    // Returns so the reset to the title row below does not undo
                                    // the selection.
                                    return;
                                }
                            }
                            // Reached when the saved state is missing or not in the list.
                            stateSpinner.setSelection(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<SEStateModel>> call, @NonNull Throwable t) {

            }
        });
    }


    /**
     * Shows a profile in the views and copies each non-empty value into the field profileData, the
     * object that is saved. The parameter shadows that field; when loadProfile passes the field
     * itself the copies change nothing. Exceptions from any step are caught and logged, so a
     * failure leaves the later fields unbound.
     */
    public final void bindProfileData(ProfileData profileData) {
        try {
            // Country code from CountryCodeProvider; it picks the UPI and ID-document branches
            // below.
            String countryVal = CountryCodeProvider.getCountryCode();

            if (profileData != null && profileData.getUser() != null) {
                if (profileData.getUser().getFirstName() != null && !profileData.getUser().getFirstName().isEmpty()) {
                    firstNameEditText.setText(profileData.getUser().getFirstName());
                    this.profileData.getUser().setFirstName(profileData.getUser().getFirstName());
                }

                if (profileData.getUser().getSecondName() != null && !profileData.getUser().getSecondName().isEmpty()) {
                    secondNameEditText.setText(profileData.getUser().getSecondName());
                    this.profileData.getUser().setSecondName(profileData.getUser().getSecondName());
                }

                if (profileData.getUserInterest() != null) {
                    if (profileData.getUserInterest().getAreaOfFocusList() != null) {
                        // Checkbox rows are built only when the interest catalogue holds the list;
                        // a non-empty saved list then becomes the live selection.
                        buildAreaOfFocusBoxes(profileData);

                        if (profileData.getUser().getAreaOfFocus() != null && !profileData.getUser().getAreaOfFocus().isEmpty()) {
                            // The assignment shares the user's list object rather than copying it,
                            // so box clicks edit the profile's own list.
                            areaOfFocusSelection = profileData.getUser().getAreaOfFocus();
                        }
                    }
                }

                if (profileData.getUserInterest() != null) {
                    if (profileData.getUserInterest().getWorkList() != null) {
                        buildWorkBoxes(profileData);

                        if (profileData.getUser().getNatureOfWork() != null && !profileData.getUser().getNatureOfWork().isEmpty()) {
                            natureOfWorkSelection = profileData.getUser().getNatureOfWork();

                            // A saved nature of work counts as the one allowed selection, so
                            // further ticks are undone until it is unticked.
                            isSingleSelection = true;
                        }
                    }
                }

                if (profileData.getUserInterest() != null) {
                    if (profileData.getUserInterest().getAreaOfInterestList() != null) {
                        buildAreaOfInterestBoxes(profileData);

                        if (profileData.getUser().getAreaOfInterest() != null && !profileData.getUser().getAreaOfInterest().isEmpty()) {
                            areaOfInterestSelection = profileData.getUser().getAreaOfInterest();
                        }
                    }
                }

            }

            if (profileData.getUser().getMobile() != null && !profileData.getUser().getMobile().isEmpty()) {
                // The country-code prefix is prepended because prefillCountryCode's watcher resets
                // any text that does not start with it, and collectDataToSave cuts that many
                // characters off again.
                mobileEditText.setText(getString(R.string.country_code) + profileData.getUser().getMobile());

                this.profileData.getUser().setMobile(profileData.getUser().getMobile());
            }

            if (profileData.getBonuslink() != null && !profileData.getBonuslink().isEmpty()) {
                bonusLinkEditText.setText(profileData.getBonuslink());

                this.profileData.setBonuslink(profileData.getBonuslink());
            }

            // The forum section with nickname and picture-visibility radios is shown only with the
            // feature flag on and EGY as the app's country.
            if (FeatureFlags.enabled && SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("EGY")) {
                talveViaView.setVisibility(View.VISIBLE);
                talveViaLayout.setVisibility(View.VISIBLE);
                if (profileData.getUser().getNickname() != null && !profileData.getUser().getNickname().isEmpty()) {
                    nickNameEditText.setText(profileData.getUser().getNickname());
                }

                // One of the two radios is checked from the saved flag, so collectDataToSave can
                // read it back unchanged.
                if (profileData.getUser().getDisplayProfilePic()) {
                    yesRadio.setChecked(true);
                } else {
                    noRadio.setChecked(true);
                }

            }

            if (profileData.getCsCode() != null && !profileData.getCsCode().isEmpty()) {
                csCodeEditText.setText(profileData.getCsCode());

                this.profileData.setCsCode(profileData.getCsCode());
            }

            if (profileData.getUser().getEmail() != null && !profileData.getUser().getEmail().isEmpty()) {
                emailEditText.setText(profileData.getUser().getEmail());

                this.profileData.getUser().setEmail(profileData.getUser().getEmail());

            }

            // A stored date is shown in day-month form and wins; the free-text birthday is used
            // only when no date exists.
            if (profileData.getUser().getDateOfBirth() != null) {
                String formattedDate = RetailUtils.formatDayMonth(profileData.getUser().getDateOfBirth());
                dobEditText.setText(formattedDate);
                this.profileData.getUser().setDateOfBirth(profileData.getUser().getDateOfBirth());
            }

            if (profileData.getUser().getDateOfBirthText() != null) {
                if (profileData.getUser().getDateOfBirth() == null) {
                    dobEditText.setText(profileData.getUser().getDateOfBirthText());

                    this.profileData.getUser().setDateOfBirthText(profileData.getUser().getDateOfBirthText());
                }
            }

            // The picture loads into a circular view with the default icon as placeholder, and the
            // button switches to the edit label; nothing is loaded once the activity is finishing.
            if (profileData.getUser().getProfileImage() != null && !profileData.getUser().getProfileImage().isEmpty()) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    profileIcon.setVisibility(View.GONE);
                    profileImageView.setVisibility(View.VISIBLE);
                    String displayImagePath;
                    displayImagePath = "https://shop.example/images/users/" + profileData.getUser().getProfileImage();
                    NetworkImageLoader.getInstance(getActivity()).load(displayImagePath).placeholder(R.drawable.profile_icon).transform(new CircleTransform()).into(profileImageView);
                    setProfileButton.setText(getString(R.string.editprofilepicturetitle));

                    this.profileData.getUser().setProfileImage(profileData.getUser().getProfileImage());
                }

                // The badge is set only inside this branch, so users without a profile picture
                // keep the layout's default badge visibility.
                if (profileData.getElectriciantype() != null) {
                    badgeIcon.setVisibility(View.VISIBLE);
                } else {
                    badgeIcon.setVisibility(View.GONE);
                }
            }

            // Each address part that exists is copied into the saved object and shown; "" + value
            // turns non-string values into text.
            if (profileData.getAddress() != null) {
                if (profileData.getAddress().getAddressLine1() != null) {
                    this.profileData.getAddress().setAddressLine1(profileData.getAddress().getAddressLine1());

                    addressLine1EditText.setText("" + profileData.getAddress().getAddressLine1());
                }

                if (profileData.getAddress().getAddressLine2() != null) {
                    this.profileData.getAddress().setAddressLine2(profileData.getAddress().getAddressLine2().toString().trim());

                    addressLine2EditText.setText(profileData.getAddress().getAddressLine2().toString().trim());
                }

                if (profileData.getAddress().getCity() != null) {
                    this.profileData.getAddress().setCity(profileData.getAddress().getCity());

                    cityEditText.setText("" + profileData.getAddress().getCity());
                }

                if (profileData.getAddress().getState() != null) {
                    this.profileData.getAddress().setState(profileData.getAddress().getState());

                    stateEditText.setText("" + profileData.getAddress().getState());
                }

                if (profileData.getAddress().getCountry() != null) {
                    this.profileData.getAddress().setCountry(profileData.getAddress().getCountry());

                    countryEditText.setText("" + profileData.getAddress().getCountry());

                }

                if (profileData.getAddress().getPincode() != null) {
                    this.profileData.getAddress().setPincode(profileData.getAddress().getPincode());
                    pinCodeEditText.setText("" + profileData.getAddress().getPincode());
                }

                if (profileData.getAddress().getmDistrict() != null) {
                    this.profileData.getAddress().setmDistrict(profileData.getAddress().getmDistrict());
                    districtEditText.setText(profileData.getAddress().getmDistrict());
                }
            }

            if (profileData.getLocationData() != null) {
                this.profileData.setLocationData(profileData.getLocationData());
            }

            // UPI is bound only for electrician users in IND.
            if (RetailUtils.isElectricianUser()) {
                if (countryVal.equalsIgnoreCase("IND")) {
                    this.profileData.setmUPI(profileData.getmUPI());
                    upiEditText.setText(profileData.getmUPI());
                }
            }

            // ID documents exist only for these four countries; other countries keep empty image
            // lists.
            if (countryVal.equalsIgnoreCase("IDN") || countryVal.equalsIgnoreCase("SAU") || countryVal.equalsIgnoreCase("THA") || countryVal.equalsIgnoreCase("IND")) {
                // Each bind rebuilds the image lists from the given profile
                dsdImageNames.clear();
                idProofImageNames.clear();
                List<ProfilePhoto> idProofs = new ArrayList<>();

                if ((profileData.getUser().getIdProofs() != null) && (profileData.getUser().getIdProofs().size() > 0)) {

                    // IND sorts proofs by their type text: "PAN Card" goes to the first-document
                    // list and "Aadhar Card" to the ID list. Other countries go by position: proof
                    // 0 to the first-document list, proof 1 to the ID list.
                    if (countryVal.equalsIgnoreCase("IND")) {
                        for (ProfilePhoto photo : profileData.getUser().getIdProofs()) {
                            if (photo.getIdType().equalsIgnoreCase("PAN Card")) {
                                addPanPhoto(idProofs, photo);
                            } else if (photo.getIdType().equalsIgnoreCase("Aadhar Card")) {
                                addAadhaarPhoto(idProofs, photo);
                            }
                        }
                    } else {
                        addPanPhoto(idProofs, profileData.getUser().getIdProofs().get(0));

                        if (profileData.getUser().getIdProofs().size() > 1) {
                            addAadhaarPhoto(idProofs, profileData.getUser().getIdProofs().get(1));
                        }
                    }
                }

                // India always shows upload slots: front for PAN, front and back for Aadhaar
                if (countryVal.equalsIgnoreCase("IND")) {
                    if (dsdImageNames.isEmpty()) {
                        dsdImageNames.add("frontUpload");
                        dsdLabelView.setVisibility(View.GONE);
                    }
                    if (idProofImageNames.isEmpty()) {
                        idProofImageNames.add("frontUpload");
                        idProofImageNames.add("backUpload");
                        labelView.setVisibility(View.GONE);
                    }
                }
                // The adapters are null when initViews calls this before creating them; the lists
                // are filled anyway and the adapters built later wrap the same lists.
                if (idImagesAdapter != null)
                    idImagesAdapter.notifyDataSetChanged();
                if (dsdImagesAdapter != null)
                    dsdImagesAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds the mobile field with the country-code prefix and keeps it there: if an edit leaves
     * text that no longer starts with the prefix, the whole text becomes the bare prefix with the
     * cursor at its end.
     */
    public final void prefillCountryCode() {
        if (mobileEditText.getText() == null || (mobileEditText.getText() != null && mobileEditText.getText().toString().isEmpty())) {
            mobileEditText.setText(getString(R.string.country_code));
            // The cursor goes after the prefix so typing continues behind it.
            Selection.setSelection(mobileEditText.getText(), mobileEditText.getText().length());
        }

        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().startsWith(getString(R.string.country_code))) {
                    // setText re-enters this watcher, but the new text starts with the prefix, so
                    // the second pass changes nothing. Deleting one prefix character therefore
                    // also drops any digits typed after it.
                    mobileEditText.setText(getString(R.string.country_code));
                    Selection.setSelection(mobileEditText.getText(), mobileEditText.getText().length());
                }
            }
        });
    }

    /**
     * Adds an Aadhaar proof: front and back names go to idProofImageNames in that order, with
     * "frontUpload" or "backUpload" standing in for a missing side, and the number fills
     * idCardNumberEditText. A proof with neither document adds no images. collectDataToSave later
     * rebuilds the proofs from the lists and fields anyway.
     */
    public final void addAadhaarPhoto(List<ProfilePhoto> idProofs, ProfilePhoto photo) {
        ProfilePhoto proofCopy = new ProfilePhoto();
        // Example: document "a.jpg" with no document1 gives ["a.jpg", "backUpload"] and hides the
        // empty label.
        if (photo.getDocument() != null || (photo.getDocument1() != null)) {
            if (photo.getDocument() != null) {
                idProofImageNames.add(photo.getDocument());
                proofCopy.setDocument(photo.getDocument());
            } else {
                idProofImageNames.add("frontUpload");
            }
            if (photo.getDocument1() != null) {
                idProofImageNames.add(photo.getDocument1());
                proofCopy.setDocument1(photo.getDocument1());
            } else {
                idProofImageNames.add("backUpload");
            }

            idProofs.add(proofCopy);
            this.profileData.getUser().setIdProofs(idProofs);

            labelView.setVisibility(View.GONE);
        }
        if (photo.getIdNumber() != null && !photo.getIdNumber().isEmpty()) {
            proofCopy.setIdNumber(photo.getIdNumber());
            idProofs.add(proofCopy);

            idCardNumberEditText.setText(photo.getIdNumber());
            this.profileData.getUser().setIdProofs(idProofs);
        }
    }

    /**
     * Opens the identity activity in update-profile mode; isIdmsLaunched makes onResume reload the
     * profile after the user returns.
     */
    public final void launchIdmsUpdateProfile() {
        try {
            isIdmsLaunched = true;
            Intent updateProfileIntent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
            updateProfileIntent.putExtra("update_profile", true);
            startActivity(updateProfileIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a PAN or first-document proof: its document and optional second document go to
     * dsdImageNames, and the number fills dsdCardNumberEditText. Nothing, not even the number, is
     * applied when the proof has no first document.
     */
    public final void addPanPhoto(List<ProfilePhoto> idProofs, ProfilePhoto photo) {
        if (photo.getDocument() != null) {
            ProfilePhoto proofCopy = new ProfilePhoto();

            if (photo.getDocument() != null) {
                // The outer check already ensures the document exists, so this branch runs
                // whenever the method does any work.
                dsdImageNames.add(photo.getDocument());
                proofCopy.setDocument(photo.getDocument());
                if (photo.getDocument1() != null) {
                    dsdImageNames.add(photo.getDocument1());
                    proofCopy.setDocument1(photo.getDocument1());
                }

                idProofs.add(proofCopy);
                this.profileData.getUser().setIdProofs(idProofs);

                dsdLabelView.setVisibility(View.GONE);
            }

            if (photo.getIdNumber() != null && !photo.getIdNumber().isEmpty()) {
                proofCopy.setIdNumber(photo.getIdNumber());
                idProofs.add(proofCopy);

                dsdCardNumberEditText.setText(photo.getIdNumber());
                this.profileData.getUser().setIdProofs(idProofs);
            }
        }
    }

    /**
     * Removes an ID image from the list and records its name for deletion at save time. For IND
     * the slot is refilled with its placeholder so the front and back positions keep their places.
     */
    public final void removeIdImage(final String imagename) {
        if (idProofImageNames.contains(imagename)) {
            isIdImageRemoved = true;
            removedIdImagePath = imagename;
            int pos = idProofImageNames.indexOf(imagename);
            // The adapter is told about the position before the list changes; the position was
            // taken with indexOf just before.
            idImagesAdapter.notifyItemRemoved(pos);
            idProofImageNames.remove(imagename);

            if (CountryCodeProvider.getCountryCode().equals("IND")) {
                // Position 0 is the front slot and anything else the back: removing index 1 puts
                // "backUpload" back at index 1.
                String imgName = (pos == 0) ? "frontUpload" : "backUpload";
                idProofImageNames.add(pos, imgName);
                idImagesAdapter.notifyItemInserted(pos);
            } else {
                // Outside IND the empty-state label returns once no image is left.
                if (idProofImageNames.isEmpty()) {
                    labelView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Called by the places adapter when a suggestion is picked; a place without coordinates is
     * ignored.
     */
    @Override
    public void onPlaceSelected(Place place) throws JSONException {
        LatLng latLng = place.getLatLng();
        place.toString();

        if (latLng == null) return;

        final Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        // Puts the place name in the search box without submitting and hides the suggestion list
        // before the map moves.
        searchView.setQuery(place.getName(), false);
        placesRecyclerView.setVisibility(View.GONE);
        // The camera moves only while isLocationTracking is true and the map is ready.
        updateLocationOnMap(location);
    }

    /**
     * Builds the client for the location API with this fragment as its callbacks; onStart connects
     * it and onStop disconnects it.
     */
    public synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }


    /**
     * Sends profileData with the stored access token. Any response hides the overlay and
     * re-enables touches blocked by showLoadingOverlay. A body with a "success" key saves the
     * profile locally and leaves the screen according to how it was opened; any other status shows
     * the server's error text.
     */
    public final void saveDataToServer() {
        try {
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json");
            header.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());


            RetailApi.getInstance().updateProfileByMode(header, profileData).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        loadingProgress.setVisibility(View.GONE);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                        if (response.isSuccessful()) {
                            String json = response.body().string();

                            JSONObject jsonObjectWrapper = new JSONObject(json);
                            // Only the presence of the key is checked, not its value.
                            if (jsonObjectWrapper.has("success")) {
                                updateLocationData();


                                // The skip path already moved to the home screen, so no toast or
                                // navigation follows.
                                if (isSkipRequested) {
                                    return;
                                }
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    Toast.makeText(getActivity(), getString(R.string.profileupdatesuccessmessage), Toast.LENGTH_SHORT).show();

                                    // After login the user goes to the home screen; from the
                                    // invoice flow the activity closes; otherwise this fragment is
                                    // popped off the back stack.
                                    if (fromLogin && !getActivity().isFinishing()) {
                                        navigateToHome();
                                        return;
                                    }

                                    if (fromInvoice && !getActivity().isFinishing()) {
                                        getActivity().finish();
                                        return;
                                    }

                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            }
                        } else {
                            handleErrorResponse(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Touches are re-enabled and the spinner hidden only while the activity is
                    // alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        loadingProgress.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs fine or coarse location permission and returns quietly without either. It turns off
     * the map's zoom and my-location controls and, while isLocationTracking is true, hides the
     * keyboard and moves the camera, which also starts an address lookup.
     */
    public final void updateLocationOnMap(Location location) {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);

            if (isLocationTracking) {
                RetailUtils.hideKeyboard(getView(), getActivity());
                moveCameraTo(location);
            }

        }
    }

    /**
     * Filters place suggestions as the user types. When the host is an SEProfileActivity reporting
     * location off, the listener returns true and shows nothing. Queries shorter than three
     * trimmed characters hide the list, so "ab " hides it and "abc" shows filtered results.
     */
    public final void setupSearchListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                if (appContext instanceof SEProfileActivity) {
                    if (!((SEProfileActivity) appContext).isLocationEnabled())
                        return true;
                }
                if (!s.trim().isEmpty() && s.trim().length() >= 3) {
                    placesAdapter.getFilter().filter(s);
                    if (placesRecyclerView.getVisibility() == View.GONE) {
                        placesRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (placesRecyclerView.getVisibility() == View.VISIBLE) {
                        placesRecyclerView.setVisibility(View.GONE);
                    }
                }
                // false leaves the search view's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Finds the first city, past the title row, whose lower-cased name is contained in the
     * geocoded text, so "Greater Springfield" matches a row "Springfield". Returns -1 for null
     * input, an empty list or no match; when several rows fit, the lowest index wins.
     */
    public final int findCityIndexByValue(Object city) {
        if (city == null)
            return -1;

        if (cityList == null || cityList.isEmpty())
            return -1;

        for (int i = 0; i < cityList.size(); i++) {
            if (i != 0) {
                if (city.toString().trim().toLowerCase().contains(cityList.get(i).getCityName().trim().toLowerCase())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Ticks every focus box whose text equals one of the user's saved values; it runs at the end
     * of buildAreaOfFocusBoxes' posted runnable, after the boxes exist. Each child is cast to
     * CheckBox, so the container must hold only those boxes; any exception is logged.
     */
    public final void bindAreaOfFocusChecks(ProfileData profileData) {
        try {
            if (profileData.getUser().getAreaOfInterest() != null) {
                if (areaOfFocusContainer.getChildCount() > 0) {
                    for (int i = 0; i < areaOfFocusContainer.getChildCount(); i++) {
                        View child = areaOfFocusContainer.getChildAt(i);
                        if (child != null) {
                            CheckBox checkBox = (CheckBox) child;

                            for (int j = 0; j < profileData.getUser().getAreaOfFocus().size(); j++) {
                                if (checkBox.getText().equals(profileData.getUser().getAreaOfFocus().get(j))) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Checking Google Play services
     * */
    public final boolean checkPlayServices() {

        // Returns true only on success. A user-recoverable error shows the platform's error dialog
        // and still returns false, so initViews skips building the location client and shows a
        // toast.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(requireActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, requireActivity(), 9000).show();
            } else {
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Same matching as bindAreaOfFocusChecks, applied to the area-of-interest boxes and the user's
     * saved interests.
     */
    public final void bindAreaOfInterestChecks(ProfileData profileData) {
        try {
            if (profileData.getUser().getAreaOfInterest() != null) {
                if (areaOfInterestContainer.getChildCount() > 0) {
                    for (int i = 0; i < areaOfInterestContainer.getChildCount(); i++) {
                        View child = areaOfInterestContainer.getChildAt(i);
                        if (child != null) {
                            CheckBox checkBox = (CheckBox) child;

                            for (int j = 0; j < profileData.getUser().getAreaOfInterest().size(); j++) {
                                if (checkBox.getText().equals(profileData.getUser().getAreaOfInterest().get(j))) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same contained-name search as findCityIndexByValue, over stateList and skipping its title
     * row.
     */
    public final int findStateIndexByValue(Object state) {
        if (state == null)
            return -1;

        if (stateList == null || stateList.isEmpty())
            return -1;

        for (int i = 0; i < stateList.size(); i++) {
            if (i != 0) {
                if (state.toString().trim().toLowerCase().contains(stateList.get(i).getStateName().trim().toLowerCase())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Tints a checkbox from a two-entry ColorStateList. State sets are tried in order and the
     * empty set matches any state, so the checked entry must come first: a checked box gets
     * chkColor, every other box unChkColor.
     */
    public void applyCheckBoxTint(@NonNull CheckBox checkBox,
                                  @ColorInt int chkColor,
                                  @ColorInt int unChkColor) {
        int[] checkedStateSet = new int[]{android.R.attr.state_checked};
        int[] defaultStateSet = new int[]{};
        int[][] states = new int[][]{
                checkedStateSet,
                defaultStateSet
        };
        int[] colors = new int[]{
                chkColor,
                unChkColor
        };
        CompoundButtonCompat.setButtonTintList(
                checkBox,
                new ColorStateList(states, colors)
        );
    }

    /**
     * Clears error text on the main input fields; collectDataToSave calls it before reading them.
     */
    public final void clearErrors() {
        firstNameEditText.setError(null);
        secondNameEditText.setError(null);
        idCardNumberEditText.setError(null);
        dsdCardNumberEditText.setError(null);
        mobileEditText.setError(null);
        emailEditText.setError(null);
        dobEditText.setError(null);
        bonusLinkEditText.setError(null);
    }

    /**
     * Inserts a title row at index 0 of cityList and rebinds the spinner. The list is changed in
     * place, so callers pass a fresh or emptied list; calling twice on the same list would add a
     * second title row.
     */
    public final void setupCitySpinner() {
        SECityModel selectCityModel = new SECityModel();
        selectCityModel.setCityName(getString(R.string.cityTitle));

        cityList.add(0, selectCityModel);

        cityAdapter = new CityAdapter(getActivity(), R.layout.spinner_row, cityList);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
    }

    /**
     * Opens the file chooser and marks the next file as a first-document image; the flags are set
     * right after the dialog is shown, before any result can come back.
     */
    public final void requestDsdImageUpload() {
        showFragDialog();
        isProfileImageUpload = false;
        isIdProofUpload = false;
        isDsdUpload = true;
    }

    /**
     * Wires buttons, links and focus listeners. It reads previousProfileData's verification
     * states, so it runs after that field is set; for IND it also locks verified documents and
     * fills the verification banner.
     */
    public final void setupClickListeners() {
        // Skip after login marks the profile as skipped but does not send it; from the invoice
        // flow the activity closes; otherwise the fragment is popped.
        cancelProfileButton.setOnClickListener(view -> {
            if (fromLogin) {
                isSkipRequested = true;
                navigateToHome();
                profileData.getUser().setIsProfileUpdateSkipped(true);
            } else {
                if (fromInvoice) {
                    getActivity().finish();
                } else {
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        // This skip also sends profileData so the skipped flag reaches the server; isSkipRequested
        // stops the response from navigating again.
        cancelButton.setOnClickListener(view -> {
            if (fromLogin) {
                isSkipRequested = true;
                navigateToHome();
                profileData.getUser().setIsProfileUpdateSkipped(true);

                saveDataToServer();
            } else {
                if (fromInvoice) {
                    getActivity().finish();
                } else {
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        // Failed validation shows the error banner and stops. Otherwise the form is copied into
        // profileData, recorded image removals are deleted on the server, and then either the
        // chosen profile photo is compressed and uploaded or the profile is sent directly.
        saveProfileButton.setOnClickListener(view -> {
            if (!validateFields()) {
                errorLayout.setVisibility(View.VISIBLE);
                hideLoadingOverlay();
                return;
            }
            errorLayout.setVisibility(View.GONE);

            collectDataToSave();
            // Each successful delete rebuilds and resends the profile from its own callback, so
            // one save can send several update requests.
            if (isDsdImageRemoved) {
                deleteUploadedImage(removedDsdImagePath);
            }
            if (isIdImageRemoved) {
                deleteUploadedImage(removedIdImagePath);
            }
            // The photo route needs a file that passes AttachmentFileFilter and exists; otherwise
            // this branch does nothing more.
            if (profileImageView.getDrawable() != null && photoPath != null) {
                if (photoPath != null) {
                    File sourceFile = new File(photoPath);
                    AttachmentFileFilter fileFilter = new AttachmentFileFilter();
                    if (fileFilter.accept(sourceFile)) {
                        if (sourceFile.exists()) {
                            compressAndUpload(sourceFile);
                        }
                    }
                }
            } else {
                showLoadingOverlay();
                saveDataToServer();
            }
        });

        // Same sequence as saveProfileButton.
        saveButton.setOnClickListener(view -> {
            if (!validateFields()) {
                errorLayout.setVisibility(View.VISIBLE);
                hideLoadingOverlay();

                return;
            }
            errorLayout.setVisibility(View.GONE);

            collectDataToSave();
            if (isDsdImageRemoved) {
                deleteUploadedImage(removedDsdImagePath);
            }
            if (isIdImageRemoved) {
                deleteUploadedImage(removedIdImagePath);
            }
            if (profileImageView.getDrawable() != null && photoPath != null) {
                if (photoPath != null) {
                    File sourceFile = new File(photoPath);
                    AttachmentFileFilter fileFilter = new AttachmentFileFilter();
                    if (fileFilter.accept(sourceFile)) {
                        if (sourceFile.exists()) {
                            compressAndUpload(sourceFile);
                        }
                    }
                }
            } else {
                showLoadingOverlay();
                saveDataToServer();
            }
        });

        // Tapping the picture area or the picture button chooses a new profile picture.
        editProfileLayout.setOnClickListener(view -> {
            showFragDialog();
            isProfileImageUpload = true;
            isIdProofUpload = false;
            isDsdUpload = false;
        });

        setProfileButton.setOnClickListener(view -> {
            showFragDialog();
            isProfileImageUpload = true;
            isIdProofUpload = false;
            isDsdUpload = false;
        });

        // For IND the upload links do nothing; images are added through the placeholder slots in
        // the adapters, which call onIdImageSelected and onDsdImageSelected.
        if (SERetailApp.getInstance().getCountryIso().equals("IND")) {
            ll_dsd_image.setOnClickListener(null);
            uploadLink.setOnClickListener(null);
        } else {
            uploadLink.setOnClickListener(this::onIdUploadClick);
            ll_dsd_image.setOnClickListener(this::onDsdUploadClick);
        }


        addMoreView.setOnClickListener(this::onFileChooserClick);
        dobEditText.setOnClickListener(this::onDobClick);

        firstNameEditText.setOnFocusChangeListener(this::onFirstNameFocusChanged);
        mobileEditText.setOnFocusChangeListener(this::onMobileFocusChanged);
        emailEditText.setOnFocusChangeListener(this::onEmailFocusChanged);
        // The divider turns to the primary colour while the field has focus and back to grey, with
        // the keyboard hidden, when focus leaves; the other focus listeners follow the same
        // pattern.
        idCardNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    idCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    idCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        RetailUtils.hideKeyboard(view, getActivity());
                    }
                }
            }
        });

        dsdCardNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dsdCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    dsdCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        RetailUtils.hideKeyboard(view, getActivity());
                    }
                }
            }
        });

        csCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    csCodeDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    csCodeDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        RetailUtils.hideKeyboard(view, getActivity());
                    }
                }
            }
        });

        addressLine1EditText.setOnFocusChangeListener(this::onHouseNoFocusChanged);

        bonusLinkEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    bonusLinkDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    bonusLinkDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        RetailUtils.hideKeyboard(view, getActivity());
                    }
                }
            }
        });
        changeEmailLink.setOnClickListener(this::onChangeEmailClick);
        changePasswordIdmsLink.setOnClickListener(this::onChangePasswordClick);
        editMobileLink.setOnClickListener(this::onChangeIdentityClick);
        // Opens the identity activity in change-password mode; isIdmsLaunched makes onResume
        // reload the profile afterwards.
        changePasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    isIdmsLaunched = true;
                    Intent changePasswordIntent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
                    changePasswordIntent.putExtra("change_password", true);
                    startActivity(changePasswordIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateProfileLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    isIdmsLaunched = true;
                    Intent updateProfileIntent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
                    updateProfileIntent.putExtra("update_profile", true);
                    startActivity(updateProfileIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // IND restyles both upload links as plain labels without icons.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            dsdUploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            uploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            dsdUploadLink.setTextColor(ContextCompat.getColor(dsdUploadLink.getContext(), R.color.colorTextBlack4));
            uploadLink.setTextColor(ContextCompat.getColor(dsdUploadLink.getContext(), R.color.colorTextBlack4));

            dsdUploadLink.setTextSize(15);
            uploadLink.setTextSize(15);

            // A verified PAN locks its number field and upload row and marks the link with a tick;
            // the Aadhaar block below does the same for the ID field.
            if (previousProfileData.getUser().getPanVerification() != null
                    && previousProfileData.getUser().getPanVerification().equalsIgnoreCase("Verified")) {
                ll_dsd_image.setEnabled(false);
                dsdCardNumberEditText.setClickable(false);
                dsdCardNumberEditText.setFocusable(false);
                dsdUploadLink.setText(getString(R.string.str_pan_card_photo));
                dsdUploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rewardstick, 0);

            }
            if (previousProfileData.getUser().getAadharVerification() != null
                    && previousProfileData.getUser().getAadharVerification().equalsIgnoreCase("Verified")) {
                uploadLink.setEnabled(false);
                idCardNumberEditText.setClickable(false);
                idCardNumberEditText.setFocusable(false);
                uploadLink.setText(getString(R.string.str_aadhar_card_photo));
                uploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rewardstick, 0);

            }
            // The banner needs proofs and both statuses. A status counts only when a proof of that
            // type exists, and any rejection outranks any pending state. Example: PAN "Rejected"
            // with Aadhaar "Pending" shows only the PAN-rejected warning in red.
            if (previousProfileData.getUser().getIdProofs() != null && !previousProfileData.getUser().getIdProofs().isEmpty() && previousProfileData.getUser().getPanVerification() != null && previousProfileData.getUser().getAadharVerification() != null) {
                DialogUtils.Companion dialoghelper = DialogUtils.helper;

                String panCard = dialoghelper.hasIdProofOfType(previousProfileData.getUser().getIdProofs(), "PAN Card") ? previousProfileData.getUser().getPanVerification() : "";
                String aadharCard = dialoghelper.hasIdProofOfType(previousProfileData.getUser().getIdProofs(), "Aadhar Card") ? previousProfileData.getUser().getAadharVerification() : "";

                if (panCard.equalsIgnoreCase("Rejected") || aadharCard.equalsIgnoreCase("Rejected")) {

                    if (panCard.equalsIgnoreCase("Rejected") && aadharCard.equalsIgnoreCase("Rejected")) {
                        verificationErrorView.setText(getString(R.string.warning_pan_aadhar_rejected));
                    } else if (panCard.equalsIgnoreCase("Rejected")) {
                        verificationErrorView.setText(getString(R.string.warning_pan_rejected));
                    } else if (aadharCard.equalsIgnoreCase("Rejected")) {
                        verificationErrorView.setText(getString(R.string.warning_aadhar_rejected));
                    }
                    verificationErrorView.setTextColor(ContextCompat.getColor(verificationErrorView.getContext(), R.color.colorTextRed));
                    verificationErrorView.setVisibility(View.VISIBLE);
                } else if (panCard.equalsIgnoreCase("Pending") || aadharCard.equalsIgnoreCase("Pending")) {
                    if (panCard.equalsIgnoreCase("Pending") && aadharCard.equalsIgnoreCase("Pending")) {
                        verificationErrorView.setText(getString(R.string.warning_pan_aadhar_pending));
                    } else if (panCard.equalsIgnoreCase("Pending")) {
                        verificationErrorView.setText(getString(R.string.warning_pan_pending));
                    } else if (aadharCard.equalsIgnoreCase("Pending")) {

                        verificationErrorView.setText(getString(R.string.warning_aadhar_pending));
                    }
                    verificationErrorView.setTextColor(ContextCompat.getColor(verificationErrorView.getContext(), R.color.colorTextOrange));
                    verificationErrorView.setVisibility(View.VISIBLE);
                } else {
                    // With no rejected or pending status the banner stays hidden.
                    verificationErrorView.setVisibility(View.GONE);
                }
            } else {
                verificationErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from an ID adapter slot; for a placeholder it records which token the upload will
     * replace, then opens the chooser in ID mode.
     */
    private void onIdImageSelected(boolean isUploadSlot, Object imageName) {
        if (isUploadSlot && !imageName.toString().isEmpty()) {
            replacingIdImageName = imageName.toString();
            requestIdImageUpload();
        }
    }

    /**
     * The first-document slot needs no record because it has one placeholder only.
     */
    private void onDsdImageSelected(boolean isUploadSlot, Object imageName) {
        if (isUploadSlot && !imageName.toString().isEmpty()) {
            requestDsdImageUpload();
        }
    }

    /**
     * Enables tracking and, on every camera move, clears the map's drawings and geocodes the new
     * centre, whose result may refill the address fields.
     */
    private void setupCameraListener() {
        isLocationTracking = true;
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                selectedLatLng = position.target;
                googleMap.clear();
                try {
                    Location location = new Location("");
                    location.setLatitude(selectedLatLng.latitude);
                    location.setLongitude(selectedLatLng.longitude);
                    startAddressLookup(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The profile is reloaded only if the refreshed token is valid.
     */
    private void onTokenValidated(boolean isValid) {
        if (isValid) {
            loadProfile();
        }
    }

    /**
     * Runs after returning from the identity activity so the form reflects changes made there.
     */
    private void refreshOauthToken() {
        SEIDMSManager.getInstance().getOoathToken(this::onTokenValidated);
    }

    private void onEmailFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            emailDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            emailDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
            if (getActivity() != null && !getActivity().isFinishing()) {
                RetailUtils.hideKeyboard(view, getActivity());
            }
        }
    }

    /**
     * Unlike the other focus listeners, this one hides the keyboard without checking the activity.
     */
    private void onHouseNoFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            addressLine1Divider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            addressLine1Divider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
            RetailUtils.hideKeyboard(view, getActivity());
        }
    }

    /**
     * The email and IDMS password links both open update-profile mode; only changePasswordLink
     * uses change-password mode.
     */
    private void onChangeEmailClick(View view) {
        launchIdmsUpdateProfile();
    }

    private void onChangePasswordClick(View view) {
        launchIdmsUpdateProfile();
    }

    /**
     * Opens the identity activity in change-identity mode for the mobile link.
     */
    private void onChangeIdentityClick(View view) {
        try {
            isIdmsLaunched = true;
            Intent intent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
            intent.putExtra("change_identity", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onIdUploadClick(View view) {
        requestIdImageUpload();
    }

    private void onDsdUploadClick(View view) {
        requestDsdImageUpload();
    }

    /**
     * Shows the chooser without changing the upload flags, so the previous destination stays in
     * effect.
     */
    private void onFileChooserClick(View view) {
        showFragDialog();
    }

    /**
     * Opens a birthday picker at year 2016 with today's month and day, trimmed by
     * hideDatePickerFields. The choice goes to dobDate and shows as "dd MMM" in US English, so the
     * fifth of March reads "05 Mar". Nothing opens once the activity is finishing.
     */
    private void onDobClick(View view) {
        try {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                    Calendar selected = Calendar.getInstance();
                    selected.set(year, monthOfYear, dayOfMonth);
                    dobDate = selected.getTime();
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM", Locale.US);
                    dobEditText.setText(format.format(dobDate));
                }
            };
            // On API level 24 exactly, a spinner-style dialog is used; if building it throws, the
            // standard dialog below is used instead.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                try {
                    DatePickerDialog dialog = new DatePickerSpinnerCompatDialog(getActivity(), dateSetListener, 2016, month, day);
                    hideDatePickerFields(dialog);
                    dialog.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.CustomDatePickerDialog, dateSetListener, 2016, month, day);
            TextView titleView = new TextView(getActivity());
            // An empty custom title replaces the dialog's default title text.
            titleView.setText("");
            dialog.setCustomTitle(titleView);
            hideDatePickerFields(dialog);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFirstNameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            firstNameDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            firstNameDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
            if (getActivity() != null && !getActivity().isFinishing()) {
                RetailUtils.hideKeyboard(view, getActivity());
            }
        }
    }

    private void onMobileFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            mobileDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mobileDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
            if (getActivity() != null && !getActivity().isFinishing()) {
                RetailUtils.hideKeyboard(view, getActivity());
            }
        }
    }

    /**
     * Opens the chooser and marks the next file as an ID image; the flags are set after showing,
     * before any result.
     */
    public final void requestIdImageUpload() {
        showFragDialog();
        isProfileImageUpload = false;
        isIdProofUpload = true;
        isDsdUpload = false;
    }

    /**
     * Ticks only the box matching the first saved nature of work, in line with the
     * single-selection rule in buildWorkBoxes.
     */
    public final void bindWorkSelections(ProfileData profileData) {
        if (profileData.getUser().getNatureOfWork() != null) {
            if (workingSitesContainer.getChildCount() > 0) {
                for (int i = 0; i < workingSitesContainer.getChildCount(); i++) {
                    View child = workingSitesContainer.getChildAt(i);
                    if (child != null) {
                        CheckBox checkBox = (CheckBox) child;

                        if (profileData.getUser().getNatureOfWork().size() > 0) {
                            if (checkBox.getText().equals(profileData.getUser().getNatureOfWork().get(0))) {
                                checkBox.setChecked(true);
                            }
                        }


                    }
                }
            }
        }
    }


    /**
     * Rebuilds profileData from the form just before sending. Address and ID proofs are replaced
     * with new objects each time; names, email, mobile, interests, UPI and cs code are
     * overwritten, and the birthday only when its field has text.
     */
    public final void collectDataToSave() {


        clearErrors();

        // Cuts the country-code prefix off the mobile text: with a three-character prefix followed
        // by ten digits, substring(3, 13) keeps just the digits. The field keeps the prefix
        // through prefillCountryCode.
        profileData.getUser().setMobile(mobileEditText.getText().toString().substring(getString(R.string.country_code).length(), mobileEditText.getText().length()));
        profileData.getUser().setEmail(emailEditText.getText().toString());
        profileData.getUser().setFirstName(firstNameEditText.getText().toString());
        profileData.getUser().setSecondName(secondNameEditText.getText().toString());

        // Coordinates are stored latitude first, the order onMapReady reads them back in.
        if (selectedLatLng != null) {
            double[] cord = {selectedLatLng.latitude, selectedLatLng.longitude};

            com.welvibex.retailexperienceapp.map.model.Location location = new com.welvibex.retailexperienceapp.map.model.Location();
            location.setCoordinates(cord);
            profileData.setLocationData(location);
        }


        UserAddress userAddress = new UserAddress();
        userAddress.setAddressLine1(addressLine1EditText.getText().toString());
        userAddress.setAddressLine2(addressLine2EditText.getText().toString());
        userAddress.setPincode(pinCodeEditText.getText().toString());
        userAddress.setState(stateEditText.getText().toString());
        userAddress.setCity(cityEditText.getText().toString());
        userAddress.setCountry(countryEditText.getText().toString());
        // The district is sent only for THA and PHL, the countries that show the district field.
        if (SERetailApp.getInstance().getCountryIso().equals("THA") || SERetailApp.getInstance().getCountryIso().equals("PHL")) {
            userAddress.setmDistrict(districtEditText.getText().toString().trim());
        }
        profileData.setAddress(userAddress);

        // The nickname is sent and a checked radio sets picture visibility; with neither radio
        // checked the old value stays.
        if (FeatureFlags.enabled) {
            if (yesRadio.isChecked()) {
                profileData.getUser().setDisplayProfilePic(true);
            }
            if (noRadio.isChecked()) {
                profileData.getUser().setDisplayProfilePic(false);
            }

            profileData.getUser().setNickname(nickNameEditText.getText().toString());
        }

        String dob = dobEditText.getText().toString();

        if (!dob.isEmpty()) {
            // Both birthday fields get the displayed "dd MMM" text.
            profileData.getUser().setDateOfBirth(dob);
            profileData.getUser().setDateOfBirthText(dob);
        }

        profileData.getUser().setAreaOfInterest(areaOfInterestSelection);
        profileData.getUser().setAreaOfFocus(areaOfFocusSelection);
        profileData.getUser().setNatureOfWork(natureOfWorkSelection);

        profileData.getUser().setIsProfileUpdateSkipped(true);
        profileData.setCsCode(csCodeEditText.getText().toString());
        // A bonus link holding only the 6-digit prefix counts as empty
        if (bonusLinkEditText.getText() != null && bonusLinkEditText.getText().toString().length() > 6) {
            profileData.setBonuslink(bonusLinkEditText.getText().toString());
        } else if (bonusLinkEditText.getText() != null && bonusLinkEditText.getText().toString().length() == 6) {
            profileData.setBonuslink("");
        }

        // Proofs are cleared and rebuilt from the two image lists and number fields, so proofs
        // from the loaded profile are dropped.
        profileData.getUser().setIdProofs(null);

        List<ProfilePhoto> idProofs = new ArrayList<>();

        ProfilePhoto profilePhoto = new ProfilePhoto();
        // A first-document proof needs at least one image name and a number. For IND it is a "PAN
        // Card" with an optional second image; elsewhere an "ID Card". validateFields rejects IND
        // placeholders before the save buttons reach this point.
        if (dsdImageNames.size() > 0 && !TextUtils.isEmpty(dsdCardNumberEditText.getText().toString())) {
            profilePhoto.setDocument(dsdImageNames.get(0).toString());
            if (SERetailApp.getInstance().getCountryIso().equals("IND")) {
                profilePhoto.setIdType("PAN Card");

                if (dsdImageNames.size() > 1) {
                    profilePhoto.setDocument1(dsdImageNames.get(1));
                }
            } else {
                profilePhoto.setIdType("ID Card");
            }

            profilePhoto.setIdNumber(dsdCardNumberEditText.getText().toString());

            idProofs.add(profilePhoto);
        }

        ProfilePhoto idCardProof = new ProfilePhoto();
        // The ID proof has the same needs; its type is "Aadhar Card" for IND, with a back image
        // when a second name exists, "DSD Card" for THA, and unset elsewhere. Example: ["f.jpg",
        // "b.jpg"] with a number gives document f.jpg and document1 b.jpg.
        if (!idProofImageNames.isEmpty() && !TextUtils.isEmpty(((idCardNumberEditText.getText()).toString()))) {
            idCardProof.setDocument(idProofImageNames.get(0).toString());

            if (SERetailApp.getInstance().getCountryIso().equals("IND")) {
                idCardProof.setIdType("Aadhar Card");

                if (idProofImageNames.size() > 1) {
                    idCardProof.setDocument1(idProofImageNames.get(1));
                }
            } else if (SERetailApp.getInstance().getCountryIso().equals("THA")) {
                idCardProof.setIdType("DSD Card");
            }

            idCardProof.setIdNumber(((idCardNumberEditText.getText()).toString()));

            idProofs.add(idCardProof);
        }
        this.profileData.getUser().setIdProofs(idProofs);

        profileData.setmUPI(upiEditText.getText().toString().trim());
    }

    /**
     * Builds the suggestion list with this fragment as listener; initViews calls it after
     * initializing Places.
     */
    public final void setupPlacesList() {
        placesAdapter = new PlaceAutocompleteAdapter(appContext);

        placesRecyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        placesAdapter.setListener(this);
        placesRecyclerView.setAdapter(placesAdapter);
    }

    /**
     * Seeds the bonus link with a fixed six-character prefix and restores the bare prefix whenever
     * an edit breaks it, as the mobile watcher does. collectDataToSave treats the bare prefix as
     * an empty link.
     */
    public final void prefillBonusLinkData() {
        if (bonusLinkEditText.getText() == null || (bonusLinkEditText.getText() != null && bonusLinkEditText.getText().toString().isEmpty())) {
            bonusLinkEditText.setText("601884");
            Selection.setSelection(bonusLinkEditText.getText(), bonusLinkEditText.getText().length());
        }

        bonusLinkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().startsWith("601884")) {
                    bonusLinkEditText.setText("601884");
                    Selection.setSelection(bonusLinkEditText.getText(), bonusLinkEditText.getText().length());
                }
            }
        });
    }


    /**
     * Prepares a progress dialog without showing it and starts ImageCompressTask on the thread
     * pool, so it runs beside other AsyncTasks instead of queueing on the default serial executor.
     * The task reports to onCompressionBegin, onCompressionComplete and onCompressionFailed.
     */
    public final void compressAndUpload(File sourceFile) {
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(getActivity().getResources().getString(R.string.file_compressing));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setMessage(getActivity().getResources().getString(R.string.uploading_file) + sourceFile.getName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ImageCompressTask(sourceFile, EditProfileFragment.this, getActivity(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            } else {
                new ImageCompressTask(sourceFile, EditProfileFragment.this, getActivity(), true).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows an information dialog that only its own button closes, since it cannot be cancelled.
     */
    public final void showDsdInfoDialog() {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dsd_info_dialog, null);

        final TextView msgText = (AppCompatTextView) dialogView.findViewById(R.id.tv_msg);
        final TextView btYes = (AppCompatTextView) dialogView.findViewById(R.id.tv_proceed);
        final TextView tvScreenTitle = (AppCompatTextView) dialogView.findViewById(R.id.tv_screen_title);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        msgText.setTypeface(typeface);
        tvScreenTitle.setTypeface(typeface);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();


        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Replaces the area-of-focus boxes with one tinted checkbox per catalogue entry. Old boxes are
     * removed at once, while new ones are added in a runnable posted to the main looper;
     * bindAreaOfFocusChecks runs at the end of that runnable so it sees the new boxes.
     */
    public final void buildAreaOfFocusBoxes(final ProfileData profileData) {
        try {
            final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");

            Handler mainHandler = new Handler(Looper.getMainLooper());

            if (areaOfFocusContainer != null)
                areaOfFocusContainer.removeAllViews();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (String area : profileData.getUserInterest().getAreaOfFocusList()) {
                            final CheckBox box = new CheckBox(getActivity());
                            box.setText(area);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                box.setTextDirection(View.TEXT_DIRECTION_LTR);
                            }
                            box.setTypeface(typeface);

                            if (areaOfFocusContainer == null)
                                return;

                            areaOfFocusContainer.addView(box);
                            areaOfFocusContainer.invalidate();

                            applyCheckBoxTint(box, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorChatGrey));

                            box.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        CheckBox checkBox = (CheckBox) view;

                                        if (checkBox == null)
                                            return;

                                        if (box == null || box.getText() == null)
                                            return;

                                        if (areaOfFocusSelection == null)
                                            return;

                                        // A tick adds the box text to the selection and an untick
                                        // removes its first occurrence; if the text is absent the
                                        // exception is logged.
                                        if (checkBox.isChecked()) {
                                            areaOfFocusSelection.add(box.getText().toString());
                                        } else {
                                            int position = areaOfFocusSelection.indexOf(box.getText().toString());
                                            areaOfFocusSelection.remove(position);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                        bindAreaOfFocusChecks(profileData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the reverse-geocoding service with the location and addressReceiver, which gets the
     * result on the main thread.
     */
    public void startAddressLookup(Location location) {
        Intent intent = new Intent(getActivity(), SEFetchAddressIntentService.class);
        intent.putExtra("BUNDLE_ADDRESS_RECIEVER", addressReceiver);
        intent.putExtra("BUNDLE_LOCATION_DATA_EXTRA", location);
        getActivity().startService(intent);
    }


    /**
     * Same construction as buildAreaOfFocusBoxes, for the area-of-interest boxes and
     * areaOfInterestSelection.
     */
    public final void buildAreaOfInterestBoxes(final ProfileData profileData) {
        try {
            final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");

            Handler mainHandler = new Handler(Looper.getMainLooper());

            if (areaOfInterestContainer != null)
                areaOfInterestContainer.removeAllViews();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (String area : profileData.getUserInterest().getAreaOfInterestList()) {
                            final CheckBox box = new CheckBox(getActivity());
                            box.setText(area);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                box.setTextDirection(View.TEXT_DIRECTION_LTR);
                            }
                            box.setTypeface(typeface);

                            if (areaOfInterestContainer == null)
                                return;

                            areaOfInterestContainer.addView(box);
                            areaOfInterestContainer.invalidate();

                            applyCheckBoxTint(box, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorChatGrey));

                            box.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        CheckBox checkBox = (CheckBox) view;

                                        if (checkBox == null)
                                            return;

                                        if (box == null || box.getText() == null)
                                            return;

                                        if (areaOfInterestSelection == null)
                                            return;

                                        if (checkBox.isChecked()) {
                                            areaOfInterestSelection.add(box.getText().toString());
                                        } else {
                                            int position = areaOfInterestSelection.indexOf(box.getText().toString());
                                            areaOfInterestSelection.remove(position);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                        bindAreaOfInterestChecks(profileData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the camera to the location at zoom level 19 and starts an address lookup for it
     * straight away, without waiting for the animation to end.
     */
    public final void moveCameraTo(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(19).build();

        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        startAddressLookup(location);
    }

    /**
     * Builds one checkbox per work type, without the text-direction setting of the other two
     * builders, and allows one selection at a time.
     */
    public final void buildWorkBoxes(final ProfileData profileData) {
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");

        Handler mainHandler = new Handler(Looper.getMainLooper());

        if (workingSitesContainer != null)
            workingSitesContainer.removeAllViews();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                for (String work : profileData.getUserInterest().getWorkList()) {
                    final CheckBox box = new CheckBox(getActivity());
                    box.setText(work);
                    box.setTypeface(typeface);

                    if (workingSitesContainer == null)
                        return;

                    workingSitesContainer.addView(box);
                    workingSitesContainer.invalidate();

                    applyCheckBoxTint(box, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorChatGrey));

                    box.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox checkBox = (CheckBox) view;

                            if (checkBox == null)
                                return;

                            if (box == null || box.getText() == null)
                                return;

                            // With one work already chosen, a new tick is undone at once: after
                            // ticking "A", ticking "B" leaves only "A", and "B" can be chosen
                            // after unticking "A".
                            boolean isAdd = checkBox.isChecked();

                            // Only one nature of work may be selected
                            if (isSingleSelection && isAdd) {
                                checkBox.setChecked(false);
                                return;
                            }

                            if (isAdd) {
                                natureOfWorkSelection.add(box.getText().toString());
                                isSingleSelection = true;
                            } else {
                                int position = natureOfWorkSelection.indexOf(box.getText().toString());
                                natureOfWorkSelection.remove(position);
                                isSingleSelection = false;
                            }

                        }
                    });
                }

                bindWorkSelections(profileData);
            }
        });
    }

    /**
     * Writes profileData to the local database on the thread pool after a successful save.
     */
    public final void updateLocationData() {
        SaveLocationTask task = new SaveLocationTask(profileData);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks the server to delete an uploaded file. When the body has "success" the name leaves both
     * lists, the empty labels return if needed, and the profile is rebuilt and sent again; a
     * failed call only shows a toast.
     */
    public final void deleteUploadedImage(final String imageName) {
        RetailApi.getInstance().deleteFile(RetailDatabaseHelper.getInstance().getAccessToken(), imageName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    hideLoadingOverlay();

                    if (response.isSuccessful()) {
                        JSONObject result = new JSONObject(response.body().string());
                        if (result.has("success") && imageName != null) {
                            hideLoadingOverlay();
                            idProofImageNames.remove(imageName);
                            idImagesAdapter.notifyDataSetChanged();
                            if (idProofImageNames.size() <= 0) {
                                labelView.setVisibility(View.VISIBLE);
                            }

                            dsdImageNames.remove(imageName);
                            dsdImagesAdapter.notifyDataSetChanged();
                            if (dsdImageNames.size() <= 0) {
                                dsdLabelView.setVisibility(View.VISIBLE);
                            }
                            collectDataToSave();
                            saveDataToServer();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles the geocoding service's results on the handler it was built with. Result code 0 with
     * an address fills the address fields while tracking, matching state and city to spinner rows
     * by contained name; the address and any coordinates are stored either way.
     */
    public class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 0) {
                if (resultData.containsKey("BUNDLE_USER_ADDRESS")) {
                    UserAddress userAddress = (UserAddress) resultData.getSerializable("BUNDLE_USER_ADDRESS");

                    if (userAddress != null) {
                        userAddress.toString();


                        // Without tracking, for example while onMapReady restores the saved
                        // location, the fields keep the profile's address.
                        if (isLocationTracking) {
                            if (userAddress.getCountry() == null)
                                countryEditText.setText("");
                            else
                                countryEditText.setText("" + userAddress.getCountry());

                            if (userAddress.getPincode() == null)
                                pinCodeEditText.setText("");
                            else
                                pinCodeEditText.setText("" + userAddress.getPincode());

                            if (userAddress.getAddressLine2() == null)
                                addressLine2EditText.setText("");
                            else
                                addressLine2EditText.setText("" + userAddress.getAddressLine2());

                            districtEditText.setText(userAddress.getmDistrict());

                            if (userAddress.getAddressLine1() == null)
                                addressLine1EditText.setText("");
                            else
                                addressLine1EditText.setText(userAddress.getAddressLine1().toString());

                            // A geocoded state must contain the name of a spinner row; otherwise
                            // the field is cleared and the title row chosen, and validateFields
                            // will then ask for a state.
                            int stateIndex = findStateIndexByValue(userAddress.getState());
                            if (stateIndex != -1) {
                                stateEditText.setText(userAddress.getState().toString());

                                stateSpinner.setSelection(stateIndex);
                            } else {
                                stateEditText.setText("");

                                stateSpinner.setSelection(0);
                            }

                            // The city is matched only against the cities loaded for the current
                            // state.
                            int cityIndex = findCityIndexByValue(userAddress.getCity());
                            if (cityIndex != -1) {
                                cityEditText.setText(userAddress.getCity().toString());

                                citySpinner.setSelection(cityIndex);
                            } else {
                                cityEditText.setText("");

                                citySpinner.setSelection(0);
                            }
                        }
                        EditProfileFragment.this.userAddress = userAddress;
                    }
                }

                if (resultData.containsKey("BUNDLE_LATITUDE")) {
                    latitude = resultData.getDouble("BUNDLE_LATITUDE");
                }

                if (resultData.containsKey("BUNDLE_LONGITUDE")) {
                    longitude = resultData.getDouble("BUNDLE_LONGITUDE");
                }
            }
        }
    }

    /**
     * Keeps the context for calls that need one regardless of the current activity reference.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }

    /**
     * Compression callbacks may come from a worker thread, so dialog work is posted to the UI
     * thread; nothing happens once the activity is finishing.
     */
    @Override
    public void onCompressionBegin() {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setProgressNumberFormat(null);
                    progressDialog.setProgressPercentFormat(null);
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                }
            }
        });
    }

    /**
     * Uploads the compressed file when it exists and otherwise only closes the dialog.
     */
    @Override
    public void onCompressionComplete(final String outputFilePath) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                File sourceFile = new File(outputFilePath);
                if (sourceFile.exists()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setTitle(getActivity().getResources().getString(R.string.uploading_file1));
                    }
                    uploadFileToTheServer(sourceFile);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Closes the dialog without any message.
     */
    @Override
    public void onCompressionFailed(String failedMessage) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Needs location permission; takes the position from LocationService as lastLocation. Only a
     * connection before hasInitialLocation is set moves the map; later ones remove this fragment's
     * earlier update request. Then high-accuracy updates are requested every 10 seconds, at most
     * every 5, which onLocationChanged stops after the first fix.
     */
    @Override
    public void onConnected(Bundle arg0) {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationService locService = new LocationService(getActivity());
        double currentLatitude = locService.getLatitude();
        double currentLongitude = locService.getLongitude();

        lastLocation = new Location("");

        lastLocation.setLatitude(currentLatitude);
        lastLocation.setLongitude(currentLongitude);

        if (lastLocation != null && !hasInitialLocation) {
            hasInitialLocation = true;
            updateLocationOnMap(lastLocation);

        } else {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    /**
     * Reconnects straight away after a suspension.
     */
    @Override
    public void onConnectionSuspended(int arg0) {
        googleApiClient.connect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * Builds the view. Arguments, when present, supply the profile under "bundle_profiledatab" and
     * the login and invoice flags; without a profile the cached one is used and a fresh copy is
     * fetched. Any exception returns null instead of a view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            final View rootView = inflater.inflate(R.layout.fragment_seelectrician_edit_profile, container, false);

            Bundle bundle = getArguments();
            if (bundle != null) {
                previousProfileData = (ProfileData) bundle.getSerializable("bundle_profiledatab");

                // The arguments must carry a profile whenever they exist, because its address is
                // read here at once.
                userAddressData = previousProfileData.getAddress();


                fromLogin = bundle.getBoolean("fromLogin");
                fromInvoice = bundle.getBoolean("frominvoice");
            }


            if (previousProfileData == null) {
                previousProfileData = RetailDatabaseHelper.getInstance().getUserProfile();
                loadProfile();
            }

            loadingProgress = (ProgressBar) rootView.findViewById(R.id.pb_loading_progress);
            loadingProgress.setVisibility(View.GONE);

            initViews(rootView, previousProfileData);

            try {
                // Replaces the VM policy with one built with no checks.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Paired with the unregister in onDestroy.
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(fileDeleteReceiver, new IntentFilter("ACTION_FILE_DELETE_COMPLETE"));

            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fileDeleteReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Switches the shared dialog to indeterminate mode for the upload.
     */
    @Override
    public void onFileBeginUpload() {

        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setProgressPercentFormat(null);
        }

    }

    /**
     * Applies an uploaded file to the part of the form chosen by the upload flags. The dialog
     * closes on the UI thread; the list updates run on the calling thread. The stored name is the
     * last path segment of the returned address, so ".../files/abc.jpg" gives "abc.jpg"; the local
     * file is then deleted.
     */
    @Override
    public void onFileUploadComplete(final String downloadUrl, File sourceFile) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        if (isProfileImageUpload) {
            // A profile picture keeps the full returned value and the form is recollected, but
            // nothing is sent here.
            profileData.getUser().setProfileImage(downloadUrl);
            collectDataToSave();
        }

        if (isIdProofUpload) {
            int pos = 0;
            // Outside IND an ID upload replaces the whole list with the one new image at index 0.
            if (!SERetailApp.getInstance().getCountryIso().equals("IND")) {
                idProofImageNames.clear();
                idImagesAdapter.notifyDataSetChanged();
            } else {
                // For IND the placeholder recorded by onIdImageSelected is replaced at its index:
                // with ["frontUpload", "backUpload"] and "backUpload" recorded, the new name lands
                // at index 1. If no placeholder is left, pos stays 0 and the name goes in front.
                if (idProofImageNames.contains("frontUpload") || idProofImageNames.contains("backUpload")) {
                    pos = idProofImageNames.indexOf(replacingIdImageName);
                    idProofImageNames.remove(replacingIdImageName);
                    idImagesAdapter.notifyItemRemoved(pos);
                }

            }

            String[] parts = downloadUrl.split("/");
            if (parts != null && parts.length > 0) {
                String imgName = parts[parts.length - 1];
                idProofImageNames.add(pos, imgName);
            } else {
                idProofImageNames.add(pos, downloadUrl);
            }
            idImagesAdapter.notifyItemInserted(pos);
            labelView.setVisibility(View.GONE);
        }

        if (isDsdUpload) {
            // Outside IND a first-document upload also replaces the list; for IND it takes the
            // place of the "frontUpload" slot and is appended at the end.
            if (!SERetailApp.getInstance().getCountryIso().equals("IND")) {
                dsdImageNames.clear();
                dsdImagesAdapter.notifyDataSetChanged();
            } else {
                if (dsdImageNames.contains("frontUpload")) {
                    int pos = dsdImageNames.indexOf("frontUpload");
                    dsdImageNames.remove("frontUpload");
                    dsdImagesAdapter.notifyItemRemoved(pos);
                }
            }

            String[] parts = downloadUrl.split("/");
            String imgName;
            if (parts != null && parts.length > 0) {
                imgName = parts[parts.length - 1];
            } else {
                imgName = downloadUrl;
            }
            dsdImageNames.add(imgName);
            dsdImagesAdapter.notifyItemInserted(dsdImageNames.size() - 1);
            dsdLabelView.setVisibility(View.GONE);
        }

        if (sourceFile.exists()) {
            sourceFile.delete();
        }
    }

    /**
     * Closes the dialog and reports the failure on the UI thread.
     */
    @Override
    public void onFileUploadFailed(String errorMessage) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(getActivity(), getString(R.string.fileuploadfailedmessage), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFileUploadProgress(int progress) {

    }

    /**
     * Keeps a single fix: the map moves only if onConnected has not already moved it, and updates
     * are then stopped.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            lastLocation = location;

            if (!hasInitialLocation) {
                updateLocationOnMap(location);
            }

            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the map, restores the saved coordinates with tracking off so the address fields are
     * not overwritten, and attaches the camera listener four seconds later, so camera changes
     * before then start no lookups.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        isLocationTracking = false;
        try {
            // Coordinates are read as latitude at index 0 and longitude at index 1, matching
            // collectDataToSave; the array needs two entries.
            if (previousProfileData != null && previousProfileData.getLocationData() != null && previousProfileData.getLocationData().getCoordinates().length > 0) {
                Location location = new Location("");

                location.setLatitude(previousProfileData.getLocationData().getCoordinates()[0]);
                location.setLongitude(previousProfileData.getLocationData().getCoordinates()[1]);

                selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                updateLocationOnMap(location);
                moveCameraTo(location);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(this::setupCameraListener, 4000);

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the location request from initViews; a denial shows a toast only.
        if (requestCode == 1) { // LOCATION
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.location_enable, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the host activity's title and hides its edit icon. With the identity feature on and the
     * identity activity opened, the token refresh runs after half a second and the flag is cleared
     * so it happens once per return.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isAdded()) {
            return;
        }

        if (getActivity() instanceof SEProfileActivity) {
            ((SEProfileActivity) requireContext()).getTitleView().setText(getString(R.string.edit_profile));

            ((SEProfileActivity) getActivity()).hideEditIcon();
        }

        if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
            if (isIdmsLaunched) {
                new Handler().postDelayed(this::refreshOauthToken, 500);
                isIdmsLaunched = false;
            }
        }


    }

    /**
     * Connects the location client; if none was built because Play services were unavailable, the
     * exception is caught.
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            if (!googleApiClient.isConnected())
                googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects when the fragment stops; onStart connects again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Asks the host activity to show its back button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof SEProfileActivity) {
            ((SEProfileActivity) appContext).showBackButton();
        }
    }

    /**
     * Fetches the interest catalogue unless the profile already has both the area-of-interest and
     * area-of-focus lists. A result with both lists is cached, attached to the profile and bound,
     * which builds the checkbox rows; a result missing either is ignored.
     */
    public final void loadInterestsIfMissing(ProfileData profileData) {
        if (profileData != null && profileData.getUserInterest() != null && profileData.getUserInterest().getAreaOfInterestList() != null && profileData.getUserInterest().getAreaOfFocusList() != null)
            return;

        showLoadingOverlay();

        RetailApi.getInstance().fetchElectricianInterests().enqueue(new Callback<UserInterest>() {
            @Override
            public void onResponse(@NonNull Call<UserInterest> call, @NonNull Response<UserInterest> response) {
                hideLoadingOverlay();
                if (response.isSuccessful()) {
                    UserInterest userInterest = response.body();
                    if (userInterest == null)
                        return;

                    if (userInterest.getAreaOfInterestList() != null && userInterest.getAreaOfFocusList() != null) {
                        RetailDatabaseHelper.getInstance().saveUserInterest(userInterest);

                        profileData.setUserInterest(userInterest);

                        bindProfileData(profileData);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserInterest> call, @NonNull Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideLoadingOverlay();

                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the interest catalogue for IND's nature-of-work rows, caches it and attaches it to
     * the profile without binding it; the overlay blocks touches until the call returns.
     */
    public final void loadWorkInterests(ProfileData profileData) {
        showLoadingOverlay();
        RetailApi.getInstance().fetchElectricianInterests().enqueue(new Callback<UserInterest>() {
            @Override
            public void onResponse(@NonNull Call<UserInterest> call, @NonNull Response<UserInterest> response) {
                hideLoadingOverlay();
                if (response.isSuccessful()) {
                    UserInterest userInterest = response.body();
                    if (userInterest == null)
                        return;

                    if (userInterest.getWorkList() == null)
                        return;

                    RetailDatabaseHelper.getInstance().saveUserInterest(userInterest);

                    profileData.setUserInterest(userInterest);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserInterest> call, @NonNull Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideLoadingOverlay();

                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the current profile with the stored token. Success replaces profileData, binds it,
     * caches it and fills in missing interests. With the identity feature on, an error body naming
     * expired access logs the user out through the identity activity and clears the task.
     */
    public final void loadProfile() {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());

        RetailApi.getInstance().fetchProfileDetails(header).enqueue(new Callback<ProfileData>() {
            @Override
            public void onResponse(@NonNull Call<ProfileData> call, @NonNull Response<ProfileData> response) {
                try {
                    if (response.isSuccessful()) {
                        profileData = response.body();
                        if (profileData == null)
                            return;

                        bindProfileData(profileData);

                        RetailDatabaseHelper.getInstance().saveProfile(profileData);

                        loadInterestsIfMissing(profileData);
                    } else {
                        if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
                            JSONObject jsonObjectWrapper = new JSONObject(response.errorBody().string());
                            if (jsonObjectWrapper.has("error")) {
                                String error = jsonObjectWrapper.getString("error");
                                // Expired session: log the user out
                                if (error.contains("expired access")) {
                                    Intent logoutIntent = new Intent(requireActivity(), SEIDMSInitiatorActivity.class);
                                    logoutIntent.putExtra("logout_user", true);
                                    logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(logoutIntent);
                                    requireActivity().finish();
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileData> call, @NonNull Throwable t) {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        loadingProgress.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the server's "error" text, if any; a body that is not JSON is only logged.
     */
    public final void handleErrorResponse(Response<ResponseBody> response) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                String body = response.errorBody().string().trim();
                JSONObject jsonObjectWrapper = new JSONObject(body);

                if (jsonObjectWrapper.has("error")) {
                    Toast.makeText(getActivity(), jsonObjectWrapper.getString("error"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A file delivered without a preview is uploaded as it is, without compression.
     */
    @Override
    public void sendImageFile(Uri uri, File sourceFile) {
        uploadFileToTheServer(sourceFile);
    }

    /**
     * Shows a preview scaled to 320 for a profile picture, or hides the ID empty label, then
     * uploads the file even when the preview fails.
     */
    @Override
    public void sendImageUriToServer(Uri contentUri, File file) {
        try {
            Bitmap filteredBitmap = RetailUtils.scaleBitmap(BitmapFactory.decodeStream(SERetailApp.getAppContext().getContentResolver().openInputStream(contentUri)), 320);
            if (isProfileImageUpload) {
                profileImageView.setImageBitmap(filteredBitmap);
                profileIcon.setVisibility(View.GONE);
                profileImageView.setVisibility(View.VISIBLE);
            }
            if (isIdProofUpload) {
                labelView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadFileToTheServer(file);
    }

    @Override
    public void sendPdfUpload(final String pdfFileName) {

    }

    /**
     * Removes any chooser already shown under the same tag before showing a new one.
     */
    public final void showFragDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment frag = fragmentManager.findFragmentByTag("file_chooser_dialog");
        if (frag != null) {
            fragmentManager.beginTransaction().remove(frag).commit();
        }
        DialogFragment dialogFragment = new FileChooserDialog();
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        dialogFragment.show(fragmentManager, "file_chooser_dialog");
    }

    /**
     * Static, so the background save holds the profile but not the fragment.
     */
    public static class SaveLocationTask extends AsyncTask<Void, Void, Void> {
        public ProfileData profileData = null;

        public SaveLocationTask(ProfileData profileData) {
            this.profileData = profileData;
        }

        @Override
        public Void doInBackground(Void... arg0) {
            RetailDatabaseHelper.getInstance().saveProfile(profileData);
            return null;
        }
    }

    /**
     * Shows the spinner and makes the window ignore touches; each path that calls this needs a
     * matching hideLoadingOverlay, or the screen stays untouchable.
     */
    public final void showLoadingOverlay() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingProgress.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public final void hideLoadingOverlay() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            loadingProgress.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Hides parts of the date picker's spinner row: the first spinner when the language code
     * contains "zh", otherwise the third. When the row holds one child, it and the second page of
     * the picker's ViewAnimator are hidden. Layout differences throw and are logged.
     */
    public final void hideDatePickerFields(DatePickerDialog datePickerDialog) {
        try {
            LinearLayout rootContainer = (LinearLayout) datePickerDialog.getDatePicker().getChildAt(0);
            LinearLayout mSpinners = null;
            if (rootContainer != null) {
                mSpinners = (LinearLayout) rootContainer.getChildAt(0);
            }
            if (CountryCodeProvider.getLanguageCode() != null && CountryCodeProvider.getLanguageCode().contains("zh")) {
                if (mSpinners != null && mSpinners.getChildAt(0) != null) {
                    (mSpinners.getChildAt(0)).setVisibility(View.GONE);
                }
            } else {
                if (mSpinners != null) {

                    if (mSpinners.getChildAt(2) != null) {
                        View v = mSpinners.getChildAt(2);
                        v.setVisibility(View.GONE);
                    }
                }
            }
            if (mSpinners.getChildCount() == 1) {
                mSpinners.getChildAt(0).setVisibility(View.GONE);
                ViewAnimator viewAnimator = (ViewAnimator) rootContainer.getChildAt(1);
                if (viewAnimator != null && viewAnimator.getChildAt(1) != null) {
                    (viewAnimator.getChildAt(1)).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a file with FileUploadTask on the thread pool, reusing or creating the shared
     * progress dialog. Profile pictures go to the profile-image file type, ID and first-document
     * images to the plain files endpoint. Results return through onFileBeginUpload,
     * onFileUploadComplete and onFileUploadFailed.
     */
    public final void uploadFileToTheServer(File sourceFile) {
        if (sourceFile == null) {
            return;
        }

        try {
            if (progressDialog == null && getActivity() != null && !getActivity().isFinishing()) {
                progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressPercentFormat(null);
            }

            progressDialog.setTitle(getActivity().getResources().getString(R.string.file_uploading));


            AttachmentFileFilter fileFilter = new AttachmentFileFilter(sourceFile);

            if (!fileFilter.accept(sourceFile)) {
                progressDialog.setMessage(getActivity().getResources().getString(R.string.uploading_file) + sourceFile.getName());
            }


            if (getActivity() == null || getActivity().isFinishing())
                return;

            if (isProfileImageUpload) {
                new FileUploadTask(sourceFile, EditProfileFragment.this, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/api/v3/files?fileType=profile_image");
            }
            if (isIdProofUpload || isDsdUpload) {
                new FileUploadTask(sourceFile, EditProfileFragment.this, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/api/v3/files");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focuses the field and turns its divider red.
     */
    public final void highlightError(EditText editText, View divider) {
        editText.requestFocus();
        divider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
    }

    // True while an upload slot still holds its placeholder
    public final boolean hasPlaceholderImage(List<String> imageNames) {
        return imageNames.contains("frontUpload") || imageNames.contains("backUpload");
    }

    /**
     * Checks the form in a fixed order and stops at the first problem, focusing the field and
     * marking its divider or showing a toast; the caller shows the error banner. Dividers are
     * reset first so marks from an earlier attempt disappear. Order: names, country ID rules, UPI,
     * mobile, address lines, pin code, state, city, district, country, first-document image.
     */
    public final boolean validateFields() {
        String countryCode = SERetailApp.getInstance().getCountryIso();
        firstNameDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        lastNameDivider.setVisibility(View.GONE);
        addressLine2Divider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        pinCodeDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        stateDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        cityDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        districtDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        countryDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        countryDivider.setVisibility(View.GONE);
        mobileDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        idCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        dsdCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        addressLine1Divider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));

        // Names must be non-blank and pass RetailUtils.containsSpecialCharacters.
        if (firstNameEditText.getText().toString().trim().isEmpty()) {
            firstNameEditText.requestFocus();
            firstNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        } else if (!firstNameEditText.getText().toString().trim().isEmpty()) {
            if (RetailUtils.containsSpecialCharacters(firstNameEditText.getText().toString())) {
                firstNameEditText.requestFocus();
                firstNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
                return false;
            }
        }

       if (secondNameEditText.getText().toString().trim().isEmpty()) {
           secondNameEditText.requestFocus();
           lastNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
           lastNameDivider.setVisibility(View.VISIBLE);
           return false;
        } else if (!secondNameEditText.getText().toString().isEmpty()) {
           if (RetailUtils.containsSpecialCharacters(secondNameEditText.getText().toString())) {
               secondNameEditText.requestFocus();
               lastNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
               lastNameDivider.setVisibility(View.VISIBLE);
               return false;
            }
        }

        // THA needs the first-document number.
        if (SERetailApp.getInstance().getCountryIso().equals("THA")) {
            if ((dsdCardNumberEditText.getText()).toString().trim().isEmpty()) {
                dsdCardNumberEditText.requestFocus();
                dsdCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
                return false;
            }
        }
        // IND checks in order: PAN number present, PAN format, a real PAN image, Aadhaar number
        // present, Aadhaar format, real front and back images. A valid PAN whose slot still holds
        // "frontUpload" stops at the upload toast.
        if (countryCode.equalsIgnoreCase("IND")) {
            // PAN card validation

            String panCard = dsdCardNumberEditText.getText().toString();

            if (panCard.trim().isEmpty()) {
                highlightError(dsdCardNumberEditText, dsdCardNumberDivider);
                return false;
            }

            if (!isValidPanNumber(panCard)) {
                highlightError(dsdCardNumberEditText, dsdCardNumberDivider);

                Toast.makeText(appContext, getResources().getText(R.string.str_enter_valid_pan_number).toString(), Toast.LENGTH_LONG).show();
                return false;
            }

            if (hasPlaceholderImage(dsdImageNames)) {
                Toast.makeText(appContext, getResources().getText(R.string.str_upload_pan_card_document).toString(), Toast.LENGTH_LONG).show();
                return false;
            }

            // Aadhaar validation

            String aadhaarNumber = idCardNumberEditText.getText().toString();
            if (aadhaarNumber.trim().isEmpty()) {
                highlightError(idCardNumberEditText, idCardNumberDivider);
                return false;
            }

            if (!isValidAadhaarNumber(aadhaarNumber)) {
                highlightError(idCardNumberEditText, idCardNumberDivider);

                Toast.makeText(appContext, getResources().getText(R.string.str_enter_valid_aadhar_number).toString(), Toast.LENGTH_LONG).show();
                return false;
            }

            if (hasPlaceholderImage(idProofImageNames)) {
                Toast.makeText(appContext, getResources().getText(R.string.str_upload_aadhar_card_document).toString(), Toast.LENGTH_LONG).show();
                return false;
            }

        } else if (countryCode.equalsIgnoreCase("SAU")) {
            //SAU Validation
            String dsdNo = (dsdCardNumberEditText.getText()).toString();
            // SAU: the number is optional, but when given it must be exactly ten digits and have
            // an image.
            if (!dsdNo.isEmpty()) {
                if (!isValidIdNumber(dsdNo, "[0-9]{10}")) {
                    highlightError(dsdCardNumberEditText, dsdCardNumberDivider);
                    Toast.makeText(appContext, getResources().getText(R.string.str_enter_valid_id_number).toString(), Toast.LENGTH_LONG).show();
                    return false;
                }
                if ((dsdImageNames).isEmpty()) {
                    Toast.makeText(appContext, getResources().getText(R.string.str_upload_pan_card_document).toString(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }

        } else if (countryCode.equalsIgnoreCase("IDN")) {
            //IDN Validation
            String dsdNo = (dsdCardNumberEditText.getText()).toString();
            if (dsdNo.isEmpty()) {
                highlightError(dsdCardNumberEditText, dsdCardNumberDivider);
                return false;
            }

            // IDN: the number is required and must be 12, 13, 14 or 16 digits, so a 15-digit
            // number fails; an image is also needed.
            boolean isValid12 = isValidIdNumber(dsdNo, "[0-9]{12}"),
                    isValid13 = isValidIdNumber(dsdNo, "[0-9]{13}"),
                    isValid14 = isValidIdNumber(dsdNo, "[0-9]{14}"),
                    isValid16 = isValidIdNumber(dsdNo, "[0-9]{16}");

            if (!(isValid12 || isValid13 || isValid14 || isValid16)) {
                highlightError(dsdCardNumberEditText, dsdCardNumberDivider);
                Toast.makeText(appContext, getResources().getText(R.string.str_enter_valid_id_number).toString(), Toast.LENGTH_LONG).show();
                return false;
            }

            if (dsdImageNames.isEmpty()) {
                Toast.makeText(appContext, getResources().getText(R.string.str_upload_pan_card_document).toString(), Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (countryCode.equals("THA")) {
            //THA Validation
            String dsdNo = (dsdCardNumberEditText.getText()).toString();
            // THA: each number needs its image, and ID images need an ID number.
            if (!dsdNo.isEmpty() && dsdImageNames.isEmpty()) {
                Toast.makeText(appContext, getResources().getText(R.string.str_upload_pan_card_document).toString(), Toast.LENGTH_LONG).show();
                return false;
            }

            String idcardText = (idCardNumberEditText.getText()).toString();
            if (!idcardText.isEmpty() && idProofImageNames.isEmpty()) {
                Toast.makeText(appContext, getResources().getText(R.string.str_upload_aadhar_card_document).toString(), Toast.LENGTH_LONG).show();
                return false;
            }
            if (!idProofImageNames.isEmpty() && idcardText.isEmpty()) {
                Toast.makeText(appContext, getResources().getText(R.string.str_enter_dsd_card_number).toString(), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            upiEditText.setError(null);
            String upi = upiEditText.getText().toString();
            // UPI is optional for IND but must pass DialogUtils' check when given.
            if (!upi.trim().isEmpty() && !DialogUtils.helper.isValidUpiId(upi.trim())) {
                upiEditText.requestFocus();
                upiEditText.setError(getString(R.string.invalid_upi));
                return false;
            }
        }

        // The mobile text, prefix included, must make RetailUtils.containsNonAlphabetic return
        // true.
        if (!RetailUtils.containsNonAlphabetic(mobileEditText.getText().toString())) {
            mobileEditText.requestFocus();
            mobileDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (addressLine1EditText.getText() != null && addressLine1EditText.getText().toString().trim().isEmpty()) {
            addressLine1EditText.requestFocus();
            addressLine1Divider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (addressLine2EditText.getText() != null && addressLine2EditText.getText().toString().trim().isEmpty()) {
            addressLine2EditText.requestFocus();
            addressLine2Divider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (pinCodeEditText != null && pinCodeEditText.getText().toString().trim().isEmpty()) {

            pinCodeEditText.requestFocus();
            pinCodeDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }


        if (stateEditText.getText() != null && stateEditText.getText().toString().isEmpty()) {
            stateEditText.requestFocus();
            stateDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        // The title row's text counts as no state; the same rule applies to the city below.
        if (stateEditText.getText() != null && stateEditText.getText().toString().trim().equalsIgnoreCase(getString(R.string.stateTitle))) {
            stateEditText.requestFocus();
            stateDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (cityEditText.getText() != null && cityEditText.getText().toString().isEmpty()) {
            cityEditText.requestFocus();
            cityDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (cityEditText.getText() != null && cityEditText.getText().toString().trim().equalsIgnoreCase(getString(R.string.cityTitle))) {
            cityEditText.requestFocus();
            cityDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (SERetailApp.getInstance().getCountryIso().equals("THA") || SERetailApp.getInstance().getCountryIso().equals("PHL")) {
            if (districtEditText.getText() != null && districtEditText.getText().toString().isEmpty()) {
                districtEditText.requestFocus();
                districtDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
                return false;
            }

            // Literal text "null" counts as a missing district.
            if (districtEditText.getText() != null && districtEditText.getText().toString().trim().equalsIgnoreCase("null")) {
                districtEditText.requestFocus();
                districtDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
                return false;
            }
        }

        if (countryEditText.getText() != null && countryEditText.getText().toString().isEmpty()) {
            countryEditText.requestFocus();
            countryDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            countryDivider.setVisibility(View.VISIBLE);
            return false;
        }

        // The country must equal the first country from the server, ignoring case and outer
        // spaces.
        if (countryList != null && !countryList.isEmpty() && countryEditText.getText() != null && !countryEditText.getText().toString().trim().equalsIgnoreCase(countryList.get(0).getCountryName().trim())) {
            countryEditText.requestFocus();
            countryDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            countryDivider.setVisibility(View.VISIBLE);
            return false;
        }

        // Any country with a first-document number needs at least one image for it.
        if (!TextUtils.isEmpty((dsdCardNumberEditText.getText()).toString())) {
            if (dsdImageNames.size() == 0) {
                Toast.makeText(getActivity(), getString(R.string.upload_dsd_card_number) + " " + getString(R.string.error_field_required), Toast.LENGTH_LONG).show();

                return false;
            }
        }

        return true;
    }

    /**
     * Finds views, sets visibility and input rules per country, binds or fetches profile data,
     * creates the image adapters over the two name lists, and starts the map, location client and
     * country lookups. bindProfileData and setupClickListeners run before the adapters exist, and
     * the spinner listeners are attached while loadCountries' request is still pending.
     */
    public final void initViews(View rootView, ProfileData data) {
        talveViaView = rootView.findViewById(R.id.expert_forum_view);
        nickNameEditText = (TextInputEditText) rootView.findViewById(R.id.expert_forum_nick_name_editText);
        talveViaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_expert_forum);

        cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        cancelProfileButton = (Button) rootView.findViewById(R.id.bt_cancel);

        saveButton = (Button) rootView.findViewById(R.id.saveButton);
        saveProfileButton = (Button) rootView.findViewById(R.id.bt_save);

        firstNameEditText = (TextInputEditText) rootView.findViewById(R.id.firstNameEditText);
        secondNameEditText = (TextInputEditText) rootView.findViewById(R.id.secondNameEditText);
        emailEditText = (TextInputEditText) rootView.findViewById(R.id.emailEditText);
        dobEditText = (EditText) rootView.findViewById(R.id.dobEditText);
        mobileEditText = (TextInputEditText) rootView.findViewById(R.id.mobileNumberEditText);

        editMobileLink = (TextView) rootView.findViewById(R.id.editMobileIDMSLink);
        changeEmailLink = (TextView) rootView.findViewById(R.id.tvChangeEmailIDMSLink);
        changePasswordIdmsLink = (TextView) rootView.findViewById(R.id.tvChangePassIDMSLink);

        dsdCardImageLayout = (RelativeLayout) rootView.findViewById(R.id.dsdCardImageLayout);
        ll_dsd_image = (LinearLayout) rootView.findViewById(R.id.ll_dsd_image);

        RelativeLayout rlMobileIDMS = (RelativeLayout) rootView.findViewById(R.id.mobileNumberIDMSLayout);

        changePasswordLink = (TextView) rootView.findViewById(R.id.tv_change_password);
        updateProfileLink = (TextView) rootView.findViewById(R.id.tv_update_profile);
        noOfSitesView = (TextView) rootView.findViewById(R.id.no_of_sites);
        workingSitesContainer = (LinearLayout) rootView.findViewById(R.id.working_on_sites_spinner);
        areaOfFocusContainer = (LinearLayout) rootView.findViewById(R.id.areaofFocusSpinner);

        workingSitesDivider = rootView.findViewById(R.id.working_sites_divider);

        areaOfInterestContainer = (LinearLayout) rootView.findViewById(R.id.areaofInterestSpinner);

        profileIcon = (ImageView) rootView.findViewById(R.id.profileIcon);
        setProfileButton = (Button) rootView.findViewById(R.id.setProfileButton);
        editProfileLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edt_prof);

        ImageView image = (ImageView) rootView.findViewById(R.id.dobImageView);
        profileImageView = (CircleImageView) rootView.findViewById(R.id.selectedProfileImage);
        badgeIcon = (ImageView) rootView.findViewById(R.id.iv_bagde_icon);

        firstNameDivider = rootView.findViewById(R.id.firstnamedivider);
        lastNameDivider = rootView.findViewById(R.id.lastNameDivider);
        addressLine1Divider = rootView.findViewById(R.id.houseNoDivider);
        addressLine2Divider = rootView.findViewById(R.id.completeAddressDivider);
        pinCodeDivider = rootView.findViewById(R.id.pinCodeDivider);

        stateDivider = rootView.findViewById(R.id.stateDividerLine);
        cityDivider = rootView.findViewById(R.id.cityDivider);
        countryDivider = rootView.findViewById(R.id.countryDivider);
        districtDivider = rootView.findViewById(R.id.districtDivider);

        rootView.findViewById(R.id.secondnamedivider);
        mobileDivider = rootView.findViewById(R.id.mobileDivider);
        emailDivider = rootView.findViewById(R.id.emailDivider);
        rootView.findViewById(R.id.dobDivider);
        districtInputLayout = (TextInputLayout) rootView.findViewById(R.id.districtTI);

        dsdUploadLink = (AppCompatTextView) rootView.findViewById(R.id.dsduploadImageLink);
        upiEditText = (TextInputEditText) rootView.findViewById(R.id.et_upi);

        verificationErrorView = (TextView) rootView.findViewById(R.id.tv_verification_error);

        ConstraintLayout clUpi = rootView.findViewById(R.id.cl_upi);
        // The UPI block is hidden here and shown again below for IND.
        clUpi.setVisibility(View.GONE);

        dsdInfoIcon = (ImageView) rootView.findViewById(R.id.info_dsd);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_rl);
        errorLayout.setVisibility(View.GONE);

        locationButton = (ImageView) rootView.findViewById(R.id.iv_get_my_loc);

        // Turns tracking on and re-centres on the last known location only when the host activity
        // reports location enabled.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appContext instanceof SEProfileActivity) {
                    if (((SEProfileActivity) appContext).isLocationEnabled()) {
                        isLocationTracking = true;
                        updateLocationOnMap(lastLocation);
                    }
                }
            }
        });

        countryEditText = (EditText) rootView.findViewById(R.id.countryEditText);
        cityEditText = (EditText) rootView.findViewById(R.id.cityTIEditText);
        stateEditText = (EditText) rootView.findViewById(R.id.stateEditText);
        pinCodeEditText = (EditText) rootView.findViewById(R.id.pinCodeEditText);
        addressLine2EditText = (EditText) rootView.findViewById(R.id.completeAddrEditText);
        addressLine1EditText = (EditText) rootView.findViewById(R.id.houseNoEditText);
        districtEditText = (EditText) rootView.findViewById(R.id.districtEditText);
        // The district field is shown only for THA and PHL, matching the district rules in
        // collectDataToSave and validateFields.
        if (SERetailApp.getInstance().getCountryIso().equals("THA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("PHL")) {
            districtEditText.setVisibility(View.VISIBLE);
            districtDivider.setVisibility(View.VISIBLE);
            districtInputLayout.setVisibility(View.VISIBLE);
        } else {
            districtEditText.setVisibility(View.GONE);
            districtDivider.setVisibility(View.GONE);
            districtInputLayout.setVisibility(View.GONE);
        }
        countryDivider.setVisibility(View.GONE);

        placesRecyclerView = (RecyclerView) rootView.findViewById(R.id.places_recycler_view);
        searchView = (SearchView) rootView.findViewById(R.id.edt_search);
        // The Places key from the app is used, and the bundled key when it is empty.
        String googleMapsKey = SERetailApp.getInstance().getPlacesApiKey();
        if (googleMapsKey.isEmpty())
            googleMapsKey = getResources().getString(R.string.google_maps_places_key);

        // Places is initialized before setupPlacesList builds the suggestion adapter.
        Places.initialize(
                appContext,
                googleMapsKey);
        setupPlacesList();
        setupSearchListener();

        dsdInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDsdInfoDialog();
            }
        });

        rootView.findViewById(R.id.areaoffocusDivider);

        rootView.findViewById(R.id.areaOfInterestDivider);

        dsdCardNumberDivider = rootView.findViewById(R.id.dsdCardNumberDivider);

        csCodeLayout = (LinearLayout) rootView.findViewById(R.id.csCodelayout);
        bonusLinkLayout = (LinearLayout) rootView.findViewById(R.id.bonuslinklayout);
        csCodeEditText = (TextInputEditText) rootView.findViewById(R.id.csCodeEditText);
        bonusLinkEditText = (TextInputEditText) rootView.findViewById(R.id.bonuslinkEditText);
        csCodeDivider = rootView.findViewById(R.id.csCodeNumberDivider);
        bonusLinkDivider = rootView.findViewById(R.id.bonuslinkNumberDivider);
        uploadLink = (AppCompatTextView) rootView.findViewById(R.id.uploadImageLink);
        imagesRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_images_list);
        dsdImagesRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_dsd_images_list);

        addMoreView = (TextView) rootView.findViewById(R.id.tVaddMore);
        addMoreView.setVisibility(View.GONE);

        labelView = (TextView) rootView.findViewById(R.id.labelTextView);
        dsdLabelView = (TextView) rootView.findViewById(R.id.dsdlabelTextView);

        final LinearLayout ll_idPhoto = (LinearLayout) rootView.findViewById(R.id.ll_id_photo);
        LinearLayout ll_dsdId = (LinearLayout) rootView.findViewById(R.id.ll_dsd_photo);
        idCardNumberLayout = (LinearLayout) rootView.findViewById(R.id.idCardNumberlayout);
        dsdCardNumberLayout = (LinearLayout) rootView.findViewById(R.id.dsdCardNumberlayout);
        idCardImageLayout = (RelativeLayout) rootView.findViewById(R.id.idCardImageLayout);

        idCardNumberEditText = (TextInputEditText) rootView.findViewById(R.id.idCardNumberEditText);
        dsdCardNumberEditText = (TextInputEditText) rootView.findViewById(R.id.dsdCardNumberEditText);

        idCardNumberDivider = rootView.findViewById(R.id.idCardNumberDivider);
        idCardImageDivider = rootView.findViewById(R.id.idCardImageDivider);

        yesRadio = (RadioButton) rootView.findViewById(R.id.rd_yes);
        noRadio = (RadioButton) rootView.findViewById(R.id.rd_no);


        stateSpinner = (Spinner) rootView.findViewById(R.id.stateSpinnerp);
        citySpinner = (Spinner) rootView.findViewById(R.id.citySpinnerp);

        String countryIso = CountryCodeProvider.getCountryCode();

        // For MYS the cs code and bonus link fields follow the feature flag.
        if (countryIso.equalsIgnoreCase("MYS")) {
            if (FeatureFlags.isFeatureEnabled("profile_update_malaysia")) {
                csCodeLayout.setVisibility(View.VISIBLE);
                bonusLinkLayout.setVisibility(View.VISIBLE);
            } else {
                csCodeLayout.setVisibility(View.GONE);
                bonusLinkLayout.setVisibility(View.GONE);
            }
        }
        // ID fields for THA and IND; the first-document fields below also for IDN and SAU.
        if (countryIso.equalsIgnoreCase("THA") || countryIso.equalsIgnoreCase("IND")) {
            idCardNumberLayout.setVisibility(View.VISIBLE);
            idCardImageLayout.setVisibility(View.VISIBLE);
            idCardImageDivider.setVisibility(View.VISIBLE);
        }
        if (countryIso.equalsIgnoreCase("THA") || countryIso.equalsIgnoreCase("IND") || countryIso.equalsIgnoreCase("IDN") || countryIso.equalsIgnoreCase("SAU")) {
            dsdCardNumberLayout.setVisibility(View.VISIBLE);
            dsdCardNumberDivider.setVisibility(View.VISIBLE);
            dsdCardImageLayout.setVisibility(View.VISIBLE);
        }

        // THA first-document numbers take digits only, and both numbers are capped at 13
        // characters.
        if (countryIso.equalsIgnoreCase("THA")) {
            dsdCardNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            dsdCardNumberEditText.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.str_numeric)));
            dsdCardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            idCardNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        }

        prefillBonusLinkData();
        prefillCountryCode();

        // IND shows nature-of-work rows and UPI, fetches the work types, and lets the host
        // activity apply its input filters to both number fields.
        if (countryIso.equalsIgnoreCase("IND")) {
            noOfSitesView.setVisibility(View.VISIBLE);
            workingSitesContainer.setVisibility(View.VISIBLE);
            workingSitesDivider.setVisibility(View.VISIBLE);
            clUpi.setVisibility(View.VISIBLE);
            loadWorkInterests(data);

            if (appContext instanceof SEProfileActivity) {
                ((SEProfileActivity) appContext).applyInputFilters(dsdCardNumberEditText, idCardNumberEditText);
            }
        }
        // After login the cancel button shows the neveraskagaintitle label with larger padding,
        // margins and text.
        if (fromLogin) {
            cancelButton.setText(getString(R.string.neveraskagaintitle));
            cancelButton.setPadding((int) getResources().getDimension(R.dimen.mar_20), 0, (int) getResources().getDimension(R.dimen.mar_20), 0);
            ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) cancelButton.getLayoutParams();
            linearLayoutParams.setMargins((int) getResources().getDimension(R.dimen.mar_30), (int) getResources().getDimension(R.dimen.mar_40), 0, (int) getResources().getDimension(R.dimen.mar_20));
            cancelButton.requestLayout();
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // Without both interest lists the catalogue is fetched and bound later; otherwise the
        // profile is bound now.
        if (data.getUserInterest() == null || (data.getUserInterest() != null && (data.getUserInterest().getAreaOfFocusList() == null
                || data.getUserInterest().getAreaOfInterestList() == null))) {
            loadInterestsIfMissing(data);
        } else {
            bindProfileData(data);
        }

        setupClickListeners();

        if (getActivity() != null && !getActivity().isFinishing())
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        cancelButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        saveButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        firstNameEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        secondNameEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        idCardNumberEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        dsdCardNumberEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        emailEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        dobEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        mobileEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        setProfileButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        bonusLinkEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        csCodeEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        nickNameEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));

        // The bonus link rejects whitespace and holds at most 16 characters, the six-character
        // prefix included.
        bonusLinkEditText.setFilters(new InputFilter[]{RetailUtils.whitespaceFilter, new InputFilter.LengthFilter(16)});

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        imagesRecyclerView.setLayoutManager(layoutManager);
        // Images stay editable only when the Aadhaar status exists and is not "Verified"; the
        // first-document adapter follows the PAN status the same way.
        idImagesAdapter = new ImageUploadAdapter(idProofImageNames, getActivity(), data.getUser().getAadharVerification() != null && !data.getUser().getAadharVerification().equalsIgnoreCase("Verified"));
        idImagesAdapter.setImageDeleteListener(EditProfileFragment.this);
        idImagesAdapter.setPlaceholderClickListener(this::onIdImageSelected);
        imagesRecyclerView.setAdapter(idImagesAdapter);

        dsdImagesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The PAN status null check guards the PAN "Verified" test.
        dsdImagesAdapter = new DocumentAdapter(dsdImageNames, getActivity(), data.getUser().getPanVerification() != null
                && !data.getUser().getPanVerification().equalsIgnoreCase("Verified"));
        // Removes a first-document image and marks a removal for save; for IND an emptied list
        // gets its "frontUpload" slot back at index 0, elsewhere the empty label returns.
        dsdImagesAdapter.setDeleteListener(new DsdImageDeleteListener() {
            @Override
            public void onDsdImageDelete(String imgName) {
                if (dsdImageNames.contains(imgName)) {
                    isDsdImageRemoved = true;
                    int pos = dsdImageNames.indexOf(imgName);


                    dsdImagesAdapter.notifyItemRemoved(pos);
                    dsdImageNames.remove(imgName);

                    if (dsdImageNames.isEmpty()) {
                        if (CountryCodeProvider.getCountryCode().equals("IND")) {
                            dsdImageNames.add("frontUpload");
                            dsdImagesAdapter.notifyItemInserted(0);
                        } else {
                            dsdLabelView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        dsdImagesAdapter.setUploadClickListener(this::onDsdImageSelected);
        dsdImagesRecyclerView.setAdapter(dsdImagesAdapter);

        // With the identity feature on, mobile and email are read-only and changed through the
        // identity activity; the email link reads "add" when no email is shown.
        if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {

            mobileEditText.setFocusable(false);
            mobileEditText.setFocusableInTouchMode(false);
            emailEditText.setFocusable(false);
            emailEditText.setFocusableInTouchMode(false);
            editMobileLink.setVisibility(View.VISIBLE);
            changeEmailLink.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_password).setVisibility(View.VISIBLE);
            String changeEmailLabel = getString(R.string.mobilnumberedittext);
            if (emailEditText.getText() == null || emailEditText.getText().toString().trim().isEmpty())
                changeEmailLabel = getString(R.string.add);
            changeEmailLink.setText(changeEmailLabel);
        } else {
            isIdmsLaunched = false;
        }

        // THA: once the ID number reaches 13 characters the upload label switches to the HTML
        // version marked required.
        if (countryIso.equalsIgnoreCase("THA")) {
            idCardNumberEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    if (s.length() >= 13) {
                        uploadLink.setText(Html.fromHtml(getString(R.string.str_upload_second_id_proof_photo_new_asterisk)));
                    } else {
                        uploadLink.setText(getString(R.string.str_upload_second_id_proof_photo));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // SAU: any first-document number switches its upload label to the version marked required.
        if (countryIso.equalsIgnoreCase("SAU")) {
            dsdCardNumberEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    if (s.length() >= 1) {
                        dsdUploadLink.setText(Html.fromHtml(getString(R.string.str_upload_first_id_proof_photo_new_asterisk)));
                    } else {
                        dsdUploadLink.setText(getString(R.string.str_upload_first_id_proof_photo));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map_tab);
        // onMapReady receives the map once it is ready.
        mapFragment.getMapAsync(this);

        // The handler is built on the main thread, so address results arrive there.
        addressReceiver = new AddressResultReceiver(new Handler());
        if (checkPlayServices()) {
            if (!RetailUtils.isLocationEnabledWithPermission(SERetailApp.getInstance())) {
                // Request code 1 is handled in onRequestPermissionsResult; the client is built
                // whether or not permission is asked.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
            // Building the GoogleApi client
            buildGoogleApiClient();
        } else {
            Toast.makeText(getActivity(), R.string.location_enable, Toast.LENGTH_SHORT).show();
        }

        // Starts the country, state and city chain of requests.
        loadCountries();

        // Choosing the title row empties the cities to a lone title row; choosing a state fetches
        // cities for each state row with that name and an id.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStateName = stateAdapter.getItem(position).getStateName();
                stateEditText.setText(selectedStateName);

                if (selectedStateName.equalsIgnoreCase(getString(R.string.stateTitle))) {
                    cityList.clear();
                    setupCitySpinner();
                } else {
                    for (SEStateModel state : stateList) {
                        if (selectedStateName.equalsIgnoreCase(state.getStateName())) {
                            if (state.get_id() != null) {
                                populateCitySpinner(state.get_id());
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The title row clears the city name; any other row copies its name into
                // cityEditText.
                SECityModel cityModel = (SECityModel) citySpinner.getSelectedItem();

                if (cityModel.getCityName().equalsIgnoreCase(getString(R.string.cityTitle))) {
                    selectedCityName = "";
                } else {
                    selectedCityName = cityList.get(position).getCityName();
                }

                cityEditText.setText(selectedCityName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Exact, case-insensitive position of a city name in cityList, title row included, or -1.
     */
    public final int findCityIndex(String cityName) {
        if (cityList == null) {
            return -1;
        }
        int i = 0;
        for (SECityModel city : cityList) {
            if (city.getCityName().equalsIgnoreCase(cityName)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Same search over stateList, title row included.
     */
    public final int findStateIndex(String stateName) {
        if (stateList == null) {
            return -1;
        }
        int i = 0;
        for (SEStateModel state : stateList) {
            if (state.getStateName().equalsIgnoreCase(stateName)) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
