/*
 * Lets a retailer view and edit their profile: personal details, company data, an address picked
 * on a map or typed in, interest checkboxes and identity or tax document photos. The profile comes
 * from the fragment arguments or the local database, is refreshed from the server, and is copied
 * into the widgets and into the shared profileData payload. Which sections show depends on the
 * country code. Document uploads start from a chooser dialog; the *Edit flags decide which
 * document list the uploaded file name joins. Saving validates the fields, rebuilds profileData
 * from widgets and lists, posts it, then stores it locally and navigates away.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.graphics.Paint;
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
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invoice.adapter.CityAdapter;
import app.invoice.adapter.ImageUploadAdapter;
import app.invoice.adapter.PhotoListAdapter;
import app.invoice.adapter.StateArrayAdapter;
import app.api2.RetailApi;
import app.common.CircleTransform;
import app.common.CountryCodeProvider;
import app.common.FeatureFlags;
import app.common.ImageSender;
import app.database.RetailDatabaseHelper;
import app.dialogs.DatePickerSpinnerCompatDialog;
import app.dialogs.DialogUtils;
import com.welvibex.retailexperienceapp.components.offlineinvoice.FileChooserDialog;
import app.imageloader.NetworkImageLoader;
import app.favorite.LocationService;
import okhttp3.ResponseBody;
import places.autocomplete.PlaceAutocompleteAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import secretcode.SecretCodeDialog;
import app.listeners.AttachmentFileFilter;
import app.listeners.CompressionListener;
import app.listeners.FileUploadListener;
import app.listeners.ImageCompressTask;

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

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileEditFragment extends Fragment implements FileUploadListener, CompressionListener,
        SEImageAddDeleteListener, ImageSender, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, PlaceAutocompleteAdapter.PlacesAdapterListener,
        PhotoListAdapter.OnDeleteListener {
    public View mobileDivider;
    public View idCardNumberDivider;
    public EditText houseNoEditText;
    public View emailDivider;
    public View secondIdDivider;
    public EditText districtEditText;
    public View secondIdImageDivider;
    public ImageView locationButton;
    public View houseNoDivider;
    public View gstNumberDivider;
    public Button saveButton;
    public Button cancelButton;
    public View companyNameDivider;
    /**
     * Read from the "bundle_fromlogin" argument; when true, cancel opens the home screen and a
     * successful save opens home instead of popping the back stack.
     */
    public boolean fromLogin;
    public RelativeLayout editProfileLayout;
    public View taxNumberDivider;
    /**
     * Read from the "frominvoice" argument; when true, both cancel and a successful save finish
     * the host activity.
     */
    public boolean fromInvoice;
    public RelativeLayout errorLayout;
    public ImageView profileIcon;
    /**
     * Set only by the cancel button on the login path, so the save response stops right after the
     * local store, with no toast and no navigation.
     */
    public boolean skipRequested;
    public TextInputLayout companyTypeInputLayout;
    public Button setProfileButton;
    public TextInputLayout districtInputLayout;
    public ProgressBar progressBar;
    public RelativeLayout pp20Layout;
    public ImageView infoIcon;
    /**
     * Last device fix, written by onConnected and onLocationChanged; the locate button moves the
     * map to it.
     */
    public Location location;
    public CircleImageView profileImageView;
    public EditText companyTypeEditText;
    /**
     * Filled by the date picker, but buildProfile sends the text of dobEditText, not this value.
     */
    public Date dateOfBirth;
    public TextView companyTypeLabel;
    /**
     * Checked by the save button: when it and the profile image drawable are both non-null, save
     * compresses and uploads that file instead of posting the profile directly.
     */
    public String imagePath;
    public ImageUploadAdapter gstAdapter;
    public LinearLayout pp20Container;
    public TextView uploadLink;
    public TextView secondUploadLink;
    /**
     * Holds only the most recent PP20 name passed to onDelete; the save button sends it to the
     * server delete call while docRemoved is true.
     */
    public String removedDocName;
    public TextView thirdUploadLink;
    public TextView mobileEditLink;
    public TextView gstUploadLink;
    public Spinner stateSpinner;
    public TextView emailChangeLink;
    public Spinner citySpinner;
    public TextView passwordChangeLink;
    public Spinner companyTypeSpinner;
    public RecyclerView.LayoutManager frontIdLayoutManager;
    public TextView addMoreLabel;
    public TextView secondAddMoreLabel;
    public TextView idFrontLabel;
    /**
     * Written from the "BUNDLE_LATITUDE" extra of the address service result; buildProfile uses
     * latLng, not this field.
     */
    public double latitude;
    /**
     * Loaded from the comp_type_list array in setupCompanyTypeSpinner, which runs before
     * fillProfileFields, so the spinner index lookup there has data to search.
     */
    public List<String> companyTypes;
    public TextView idBackLabel;
    public double longitude;
    public StateArrayAdapter stateAdapter;
    public TextView taxDocLabel;
    public TextInputEditText firstNameEditText;
    /**
     * Server states with a title entry added at index 0, so spinner positions and list indexes
     * match.
     */
    public List<SEStateModel> stateModels;
    public TextView dsdLabel;
    public TextInputEditText secondNameEditText;
    public TextView pp20UploadLink;
    public TextInputEditText mobileEditText;
    public CityAdapter cityAdapter;
    public TextView gstLabel;
    public TextInputEditText emailEditText;
    /**
     * Only element 0 is used: its name fills the country field and validation requires the field
     * to match it.
     */
    public List<SECountryModel> countryModels;
    public ImageView membershipBadge;
    public TextInputEditText bonusLinkEditText;
    public PlaceAutocompleteAdapter placesAdapter;
    public TextInputEditText adCodeEditText;
    /**
     * Set in onAttach and used to initialise Places, build toasts and reach the SEProfileActivity
     * host.
     */
    public Context hostContext;
    public TextInputEditText idCardNumberEditText;
    public RecyclerView placesRecycler;
    public TextInputEditText secondIdNumberEditText;
    public SearchView searchView;
    public TextInputEditText gstNumberEditText;
    public RelativeLayout idCardImageLayout;
    public EditText dobEditText;
    public RelativeLayout secondIdImageLayout;
    public TextInputLayout secondIdInputLayout;
    public RelativeLayout taxDocumentImageLayout;
    public LinearLayout areaOfFocusLayout;
    public RelativeLayout gstImageLayout;
    public TextView changePasswordLink;
    public LinearLayout areaOfInterestLayout;
    public View firstNameDivider;
    public TextView updateProfileLink;
    public LinearLayout bonusLinkLayout;
    public View lastNameDivider;
    public LinearLayout adCodeLayout;
    public View addressDivider;
    /**
     * Created in bindViews with a Handler on the calling thread, and passed to the address service
     * so results arrive on that thread.
     */
    public ProfileAddressReceiver addressReceiver;
    public LinearLayout idCardNumberLayout;
    public View pinDivider;
    /**
     * Last address decoded from a map position, stored whether or not the fields were overwritten.
     */
    public UserAddress userAddress;
    public View stateDivider;
    /**
     * Null until onMapReady; applyLocationToMap does nothing while it is null.
     */
    public GoogleMap googleMap;
    public LinearLayout secondIdLayout;
    public View cityDivider;
    /**
     * Built in bindViews only when Play services are available; onStart connects it, onStop
     * disconnects it.
     */
    public GoogleApiClient googleApiClient;
    public LinearLayout idPhotoLayout;
    public View districtDivider;
    /**
     * Map centre used as the saved location; set from stored coordinates in onMapReady and from
     * each camera move after tracking starts.
     */
    public LatLng latLng;
    public LinearLayout gstLayout;
    public View countryDivider;
    public EditText countryEditText;
    public TextInputEditText companyNameEditText;
    public View companyPhotoDivider;
    public EditText cityEditText;
    public TextInputEditText aboutCompanyEditText;
    public View aboutCompanyDivider;
    public EditText stateEditText;
    public TextInputEditText taxNumberEditText;
    public View bonusLinkDivider;
    public EditText pinCodeEditText;
    public TextView needCorrectionLink;
    public View adCodeDivider;
    public EditText completeAddressEditText;
    public TextView verificationErrorText;
    /**
     * The payload posted by saveProfile. fillProfileFields copies loaded values into it,
     * buildProfile overwrites it from the widgets, and fetchProfile replaces it with the server
     * response.
     */
    public ProfileData profileData = new ProfileData();
    /**
     * Labels of checked focus boxes. fillProfileFields replaces it with the user's own list
     * object, so box clicks then change that list.
     */
    public List<String> areaOfFocusList = new ArrayList<>();
    public List<String> areaOfInterestList = new ArrayList<>();
    /**
     * Replaced by each fetchCities response; setupCitySpinner puts the city title entry at index
     * 0.
     */
    public List<SECityModel> cityModels = new ArrayList<>();
    /**
     * Created by compressAndUploadFile or, if still null, by uploadFileToTheServer, then shown and
     * dismissed by the compression and upload callbacks.
     */
    public ProgressDialog progressDialog = null;
    public RecyclerView idFrontRecycler = null;
    public RecyclerView secondIdRecycler = null;
    public RecyclerView thirdIdRecycler = null;
    public RecyclerView pp20Recycler = null;
    public ImageUploadAdapter idFrontAdapter = null;
    public ImageUploadAdapter secondIdAdapter = null;
    public ImageUploadAdapter thirdIdAdapter = null;
    public PhotoListAdapter pp20Adapter = null;
    /**
     * Document file names per section. For "IND" the lists may also hold the markers "frontUpload"
     * and "backUpload", which stand for empty slots; hasIdUpload looks for them.
     */
    public List<String> frontIdDocs = new ArrayList<>();
    public List<String> backIdDocs = new ArrayList<>();
    public List<String> gstDocs = new ArrayList<>();
    public List<String> taxDocs = new ArrayList<>();
    public List<String> pp20Docs = new ArrayList<>();
    /**
     * Upload target flags. Each chooser-opening handler sets one to true and the rest to false;
     * onFileUploadComplete and sendImageUriToServer read them when the file comes back.
     */
    public boolean profileImageEdit = false;
    public boolean idFrontEdit = false;
    public boolean idBackEdit = false;
    public boolean gstEdit = false;
    public boolean taxDocEdit = false;
    public boolean pp20Edit = false;
    public String tag = ProfileEditFragment.class.getSimpleName();
    /**
     * Set when an identity screen is launched; onResume then refreshes the token and reloads the
     * profile and clears the flag.
     */
    public boolean idmsPending = false;
    /**
     * False while the map shows the stored location. True after the locate button or four seconds
     * after the map is ready, and only then do geocoded addresses overwrite the address fields and
     * applyLocationToMap move the camera.
     */
    public boolean cameraMoving = false;
    /**
     * Makes onConnected and onLocationChanged apply a device fix to the map only until the first
     * one has been applied.
     */
    public boolean locationFetched = false;
    public boolean docRemoved = false;
    /**
     * Address from the argument profile; fetchStates and fetchCities use its state and city to
     * preselect the spinners.
     */
    public UserAddress userAddressCache = new UserAddress();
    /**
     * Profile from the arguments or, if absent, from the local database. The "IND" block of
     * setupClickListeners reads it without a null check.
     */
    public ProfileData profileCache = null;
    public String selectedState = "";
    public String selectedCity = "";
    public String selectedIdValue = "";

    /**
     * Listens for the local "ACTION_FILE_DELETE_COMPLETE" broadcast, registered in onCreateView
     * and unregistered in onDestroy. A delete reported as done removes the path from the front ID
     * list, shows the empty-state views when the list is empty and saves the profile again; a
     * delete reported as failed shows an error toast.
     */
    public BroadcastReceiver fileDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE")) {
                Bundle data = intent.getExtras();
                if (data != null && data.containsKey("BUNDLE_IS_FILE_DELETED")) {
                    if (data.getBoolean("BUNDLE_IS_FILE_DELETED")) {
                        if (data.containsKey("BUNDLE_FILE_PATH")) {
                            String docName = data.getString("BUNDLE_FILE_PATH");
                            if (docName != null) {
                                hideLoading();
                                frontIdDocs.remove(docName);
                                idFrontAdapter.notifyDataSetChanged();
                                if (frontIdDocs.size() <= 0) {
                                    idFrontLabel.setVisibility(View.VISIBLE);
                                    idPhotoLayout.setVisibility(View.VISIBLE);
                                }
                                buildProfile();
                                saveProfile();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Called once from onCreateView. It binds widgets, starts Places, Play services and the map,
     * applies country rules, wires buttons and adapters, fills the fields from the given profile,
     * and starts the country, state and city chain. Country rules run before the fill, and the
     * document adapters are created after it; that is why fillProfileFields checks for null
     * adapters.
     */
    public final void bindViews(View view, ProfileData profile) {
        pp20Container = view.findViewById(R.id.ll_pp20_image);
        firstNameEditText = view.findViewById(R.id.firstNameEditText);
        secondNameEditText = view.findViewById(R.id.secondNameEditText);
        emailEditText = view.findViewById(R.id.emailEditText);
        dobEditText = view.findViewById(R.id.dobEditText);
        mobileEditText = view.findViewById(R.id.mobileNumberEditText);
        areaOfFocusLayout = view.findViewById(R.id.areaofFocusSpinner);
        areaOfInterestLayout = view.findViewById(R.id.areaofInterestSpinner);
        profileIcon = view.findViewById(R.id.profileIcon);
        setProfileButton = view.findViewById(R.id.setProfileButton);
        companyNameEditText = view.findViewById(R.id.companyNameEditText);
        aboutCompanyEditText = view.findViewById(R.id.aboutCompanyEditText);
        taxNumberEditText = view.findViewById(R.id.taxNumberEditText);
        progressBar = view.findViewById(R.id.pb_loading_progress);
        progressBar.setVisibility(View.GONE);
        view.findViewById(R.id.dobImageView);
        profileImageView = view.findViewById(R.id.selectedProfileImage);
        membershipBadge = view.findViewById(R.id.iv_bagde_icon);
        mobileEditLink = view.findViewById(R.id.editMobileIDMSLink);
        emailChangeLink = view.findViewById(R.id.tvChangeEmailIDMSLink);
        passwordChangeLink = view.findViewById(R.id.tvChangePassIDMSLink);
        view.findViewById(R.id.mobileNumberIDMSLayout);
        firstNameDivider = view.findViewById(R.id.firstnamedivider);
        lastNameDivider = view.findViewById(R.id.lastNameDivider);
        addressDivider = view.findViewById(R.id.completeAddressDivider);
        pinDivider = view.findViewById(R.id.pinCodeDividerLine);
        stateDivider = view.findViewById(R.id.stateDividerLine);
        cityDivider = view.findViewById(R.id.cityDivider);
        districtDivider = view.findViewById(R.id.districtDivider);
        countryDivider = view.findViewById(R.id.countryDivider);
        companyPhotoDivider = view.findViewById(R.id.companyPhotoDivider);
        view.findViewById(R.id.secondnamedivider);
        mobileDivider = view.findViewById(R.id.mobileDivider);
        emailDivider = view.findViewById(R.id.emailDivider);
        view.findViewById(R.id.dobDivider);
        view.findViewById(R.id.areaoffocusDivider);
        view.findViewById(R.id.areaOfInterestDivider);
        companyNameDivider = view.findViewById(R.id.companyNameDivider);
        taxNumberDivider = view.findViewById(R.id.taxNumberDivider);
        aboutCompanyDivider = view.findViewById(R.id.aboutCompanyDivider);
        bonusLinkLayout = view.findViewById(R.id.bonuslinklayout);
        bonusLinkEditText = view.findViewById(R.id.bonuslinkEditText);
        bonusLinkDivider = view.findViewById(R.id.bonuslinkNumberDivider);
        adCodeLayout = view.findViewById(R.id.adcodelayout);
        adCodeEditText = view.findViewById(R.id.adcodeEditText);
        adCodeDivider = view.findViewById(R.id.adcodeDivider);
        bonusLinkDivider = view.findViewById(R.id.bonuslinkNumberDivider);
        uploadLink = view.findViewById(R.id.uploadImageLink);
        secondUploadLink = view.findViewById(R.id.second_Id_uploadImageLink);
        gstUploadLink = view.findViewById(R.id.gst_uploadImageLink);
        thirdUploadLink = view.findViewById(R.id.third_Id_uploadImageLink);
        idFrontRecycler = view.findViewById(R.id.rv_images_list);
        secondIdRecycler = view.findViewById(R.id.second_Id_rv_images_list);
        thirdIdRecycler = view.findViewById(R.id.third_Id_rv_images_list);
        pp20Recycler = view.findViewById(R.id.rv_pp20_images_list);
        RecyclerView gstRecycler = view.findViewById(R.id.gst_rv_images_list);
        addMoreLabel = view.findViewById(R.id.tVaddMore);
        addMoreLabel.setVisibility(View.GONE);
        secondAddMoreLabel = view.findViewById(R.id.secondIdtVaddMore);
        secondAddMoreLabel.setVisibility(View.GONE);
        idFrontLabel = view.findViewById(R.id.labelTextView);
        idPhotoLayout = view.findViewById(R.id.ll_id_photo);
        idCardNumberLayout = view.findViewById(R.id.idCardNumberlayout);
        idCardImageLayout = view.findViewById(R.id.idCardImageLayout);
        idCardNumberEditText = view.findViewById(R.id.idCardNumberEditText);
        idCardNumberDivider = view.findViewById(R.id.idCardNumberDivider);
        idBackLabel = view.findViewById(R.id.secondIdlabelTextView);
        gstLabel = view.findViewById(R.id.gstIdlabelTextView);
        view.findViewById(R.id.second_Id_ll_id_photo);
        secondIdLayout = view.findViewById(R.id.secondIdCardNumberlayout);
        gstLayout = view.findViewById(R.id.gstCardLayout);
        secondIdImageLayout = view.findViewById(R.id.secondIdCardImageLayout);
        gstImageLayout = view.findViewById(R.id.gstCardImageLayout);
        secondIdNumberEditText = view.findViewById(R.id.secondIdCardNumberEditText);
        secondIdInputLayout = view.findViewById(R.id.secondIdCardNumberInputText);
        gstNumberEditText = view.findViewById(R.id.gstCardNumberEditText);
        secondIdDivider = view.findViewById(R.id.secondIdCardNumberDivider);
        secondIdImageDivider = view.findViewById(R.id.secondIdCardImageDivider);
        gstNumberDivider = view.findViewById(R.id.gstCardNumberDivider);
        dsdLabel = view.findViewById(R.id.dsdlabelTextView);
        taxDocLabel = view.findViewById(R.id.thirdIdlabelTextView);
        view.findViewById(R.id.third_Id_ll_id_photo);
        taxDocumentImageLayout = view.findViewById(R.id.taxDocumentImageLayout);
        infoIcon = view.findViewById(R.id.infoIv);
        verificationErrorText = view.findViewById(R.id.tv_verification_error);
        changePasswordLink = view.findViewById(R.id.tv_change_password);
        updateProfileLink = view.findViewById(R.id.tv_update_profile);
        districtInputLayout = view.findViewById(R.id.districtTI);
        companyTypeInputLayout = view.findViewById(R.id.companyTypeTextInputLayout);
        pp20Layout = view.findViewById(R.id.pp20ImageLayout);
        editProfileLayout = view.findViewById(R.id.rl_edt_prof);
        cancelButton = view.findViewById(R.id.bt_cancel);
        saveButton = view.findViewById(R.id.bt_save);
        errorLayout = view.findViewById(R.id.error_rl);
        companyTypeEditText = view.findViewById(R.id.companyTypeEditText);
        companyTypeLabel = view.findViewById(R.id.tvLabelCompType);
        locationButton = view.findViewById(R.id.iv_get_my_loc);
        countryEditText = view.findViewById(R.id.countryEditText);
        cityEditText = view.findViewById(R.id.cityTIEditText);
        stateEditText = view.findViewById(R.id.stateEditText);
        pinCodeEditText = view.findViewById(R.id.pinCodeEditText);
        completeAddressEditText = view.findViewById(R.id.completeAddrEditText);
        houseNoEditText = view.findViewById(R.id.houseNoEditText);
        districtEditText = view.findViewById(R.id.districtEditText);
        pp20UploadLink = view.findViewById(R.id.pp20uploadImageLink);
        pp20UploadLink.setPaintFlags(pp20UploadLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        houseNoDivider = view.findViewById(R.id.houseNoDivider);
        stateSpinner = view.findViewById(R.id.stateSpinnerx);
        citySpinner = view.findViewById(R.id.citySpinnerx);
        companyTypeSpinner = view.findViewById(R.id.spCompanyType);
        placesRecycler = view.findViewById(R.id.places_recycler_view);
        searchView = view.findViewById(R.id.edt_search);
        // An empty app-level Places key falls back to the key in string resources.
        String placesKey = SERetailApp.getInstance().getPlacesApiKey();
        Places.initialize(hostContext,
                placesKey.isEmpty() ? getResources().getString(R.string.google_maps_places_key) : placesKey);
        setupPlaces();
        setupSearch();
        setupCompanyTypeSpinner();
        // Permission request code 1 is checked in onRequestPermissionsResult. The client is built
        // whatever the user answers; onConnected and applyLocationToMap check the permissions
        // again.
        if (checkPlayServices()) {
            if (!RetailUtils.hasLocationPermission(SERetailApp.getInstance())) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
            buildGoogleClient();
        } else {
            Toast.makeText(getActivity(), R.string.location_enable, Toast.LENGTH_SHORT).show();
        }
        infoIcon.setOnClickListener(v -> showDsdInfoDialog());
        // "THA" shows the district field and, in the next block, the PP20 photo section with the
        // company type spinner. The company type text field stays hidden in every country, but
        // buildProfile still reads its text, which the spinner listener keeps set.
        if (SERetailApp.getInstance().getCountryIso().equals("THA")) {
            districtInputLayout.setVisibility(View.VISIBLE);
            districtDivider.setVisibility(View.VISIBLE);
        } else {
            districtInputLayout.setVisibility(View.GONE);
            districtDivider.setVisibility(View.GONE);
        }
        if (SERetailApp.getInstance().getCountryIso().equals("THA")) {
            companyTypeInputLayout.setVisibility(View.GONE);
            pp20Layout.setVisibility(View.VISIBLE);
            companyPhotoDivider.setVisibility(View.VISIBLE);
            companyTypeSpinner.setVisibility(View.VISIBLE);
            companyTypeLabel.setVisibility(View.VISIBLE);
        } else {
            companyTypeLabel.setVisibility(View.GONE);
            companyTypeInputLayout.setVisibility(View.GONE);
            pp20Layout.setVisibility(View.GONE);
            companyPhotoDivider.setVisibility(View.GONE);
            companyTypeSpinner.setVisibility(View.GONE);
        }
        companyTypeEditText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // Works only when the host is SEProfileActivity and reports the location ready. Setting
        // cameraMoving first makes the camera move and lets the geocoded address overwrite the
        // fields.
        locationButton.setOnClickListener(v -> {
            if (hostContext instanceof SEProfileActivity && ((SEProfileActivity) hostContext).checkLocationReady()) {
                cameraMoving = true;
                applyLocationToMap(location);
            }
        });
        // Save order: validate, build the payload, request deletion of a removed PP20 file, then
        // either start the profile image compression and upload and return, or block touches and
        // post the profile. A failed check shows errorLayout, and the failing field is already
        // focused.
        saveButton.setOnClickListener(v -> {
            if (!validateFields()) {
                errorLayout.setVisibility(View.VISIBLE);
                hideLoading();
                return;
            }
            errorLayout.setVisibility(View.GONE);
            buildProfile();
            if (docRemoved) {
                deleteImageFromServerCall(removedDocName);
            }
            if (profileImageView.getDrawable() != null && imagePath != null) {
                File file = new File(imagePath);
                if (new AttachmentFileFilter().accept(file) && file.exists()) {
                    compressAndUploadFile(file);
                }
                return;
            }
            showLoadingOverlay();
            saveProfile();
        });
        // On the login path the profile is posted with the skipped flag after the home screen
        // opens. skipRequested makes the save response end right after the local store.
        cancelButton.setOnClickListener(v -> {
            if (fromLogin) {
                skipRequested = true;
                openHome();
                profileData.getUser().setIsProfileUpdateSkipped(true);
                saveProfile();
            } else if (fromInvoice) {
                getActivity().finish();
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        if (SERetailApp.getInstance().getCountryIso().equals("THA")) {
            districtEditText.setVisibility(View.VISIBLE);
        } else {
            districtEditText.setVisibility(View.GONE);
        }
        prefillBonusLinkData();
        setupMobilePrefix();
        // Country rules below use CountryCodeProvider, while other checks read SERetailApp's
        // country ISO; both sources feed these branches.
        String countryCode = CountryCodeProvider.getCountryCode();
        // For "MYS" the feature flag picks the bonus link field and hides the tax number and tax
        // document; with the flag off only the bonus link is hidden.
        if (countryCode.equalsIgnoreCase("MYS")) {
            if (FeatureFlags.isFeatureEnabled("profile_update_malaysia")) {
                bonusLinkLayout.setVisibility(View.VISIBLE);
                taxNumberEditText.setVisibility(View.GONE);
                taxNumberDivider.setVisibility(View.GONE);
                taxDocumentImageLayout.setVisibility(View.GONE);
            } else {
                bonusLinkLayout.setVisibility(View.GONE);
            }
        }
        // The ad code is read-only in these countries and changed only through a request. The
        // request type is "Correction Request" when a code is shown and "New ID Request" when the
        // field is empty.
        if (countryCode.equalsIgnoreCase("MYS") || countryCode.equalsIgnoreCase("IDN")
                || countryCode.equalsIgnoreCase("THA")) {
            adCodeLayout.setVisibility(View.VISIBLE);
            adCodeEditText.setFocusable(false);
            adCodeEditText.setFocusableInTouchMode(false);
            needCorrectionLink = view.findViewById(R.id.tv_need_correction);
            needCorrectionLink.setOnClickListener(v -> {
                String requestType = !TextUtils.isEmpty(adCodeEditText.getText().toString()) ? "Correction Request"
                        : "New ID Request";
                showSecretCodeDialog(requestType);
            });
        }
        if (countryCode.equalsIgnoreCase("IDN") || countryCode.equalsIgnoreCase("IND")) {
            idCardNumberLayout.setVisibility(View.VISIBLE);
            idCardImageLayout.setVisibility(View.VISIBLE);
        }
        if (countryCode.equalsIgnoreCase("IND")) {
            secondIdLayout.setVisibility(View.VISIBLE);
            secondIdImageLayout.setVisibility(View.VISIBLE);
            secondIdImageDivider.setVisibility(View.VISIBLE);
            gstLayout.setVisibility(View.VISIBLE);
            gstImageLayout.setVisibility(View.VISIBLE);
            gstNumberDivider.setVisibility(View.VISIBLE);
            // The host activity applies its own input filters to both ID number fields.
            if (hostContext instanceof SEProfileActivity) {
                ((SEProfileActivity) hostContext).applyInputFilters(idCardNumberEditText, secondIdNumberEditText);
            }
        }
        // The fields are filled now only when both interest lists came with the profile; otherwise
        // fetchUserInterests loads them and then fills the fields.
        if (profile != null) {
            if (profile.getUserInterest() != null && profile.getUserInterest().getAreaOfFocusList() != null
                    && profile.getUserInterest().getAreaOfInterestList() != null) {
                fillProfileFields(profile);
            } else {
                fetchUserInterests(profile);
            }
        }
        setupClickListeners();
        if (getActivity() != null && !getActivity().isFinishing()) {
            RetailUtils.applyTypefaceRecursively(getActivity().getWindow().getDecorView().getRootView(),
                    "nunito-regular.ttf");
        }
        firstNameEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        secondNameEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        emailEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        dobEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        mobileEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        companyNameEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        aboutCompanyEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        taxNumberEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        setProfileButton.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        bonusLinkEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        adCodeEditText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        // The bonus link allows no whitespace and at most 16 characters. The fixed six-character
        // prefix counts toward that, so at most ten more can follow.
        bonusLinkEditText.setFilters(new InputFilter[]{RetailUtils.whitespaceFilter, new InputFilter.LengthFilter(16)});
        frontIdLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        idFrontRecycler.setLayoutManager(frontIdLayoutManager);
        // The third argument is true only when a PAN verification status exists and is not
        // "Verified"; a missing profile, user or status gives false.
        idFrontAdapter = new ImageUploadAdapter(frontIdDocs, getActivity(),
                profile != null && profile.getUser() != null && profile.getUser().getPanRetailerVerification() != null
                && !profile.getUser().getPanRetailerVerification().equalsIgnoreCase("Verified"));
        idFrontAdapter.setImageDeleteListener(this);
        // A placeholder tap records the tapped item's text in selectedIdValue and opens the
        // chooser for this section. onFileUploadComplete later uses that value to find which
        // back-ID slot to replace.
        idFrontAdapter.setPlaceholderClickListener((clicked, item) -> {
            if (clicked && !item.toString().isEmpty()) {
                selectedIdValue = item.toString();
                selectFrontIdDocument();
            }
        });
        idFrontRecycler.setAdapter(idFrontAdapter);
        secondIdRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        secondIdAdapter = new ImageUploadAdapter(backIdDocs, getActivity(), true);
        secondIdAdapter.setImageDeleteListener(this);
        secondIdAdapter.setPlaceholderClickListener((clicked, item) -> {
            if (clicked && !item.toString().isEmpty()) {
                selectedIdValue = item.toString();
                selectBackIdDocument();
            }
        });
        secondIdRecycler.setAdapter(secondIdAdapter);
        gstRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        gstAdapter = new ImageUploadAdapter(gstDocs, getActivity(),
                profile != null && profile.getUser() != null && profile.getUser().getGstVerification() != null
                && !profile.getUser().getGstVerification().equalsIgnoreCase("Verified"));
        gstAdapter.setImageDeleteListener(this);
        gstAdapter.setPlaceholderClickListener((clicked, item) -> {
            if (clicked && !item.toString().isEmpty()) {
                selectedIdValue = item.toString();
                selectGstDocument();
            }
        });
        gstRecycler.setAdapter(gstAdapter);
        thirdIdRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The tax document adapter gets no placeholder listener, so it is opened only through
        // thirdUploadLink.
        thirdIdAdapter = new ImageUploadAdapter(taxDocs, getActivity(), true);
        thirdIdAdapter.setImageDeleteListener(this);
        thirdIdRecycler.setAdapter(thirdIdAdapter);
        pp20Recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        pp20Adapter = new PhotoListAdapter(pp20Docs, getActivity(), true);
        pp20Adapter.setOnDeleteListener(this);
        pp20Recycler.setAdapter(pp20Adapter);
        // With IDMS on, mobile and email can be changed only through the identity screens behind
        // the links. The email link text depends on whether an email is already shown.
        if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
            mobileEditText.setFocusable(false);
            mobileEditText.setFocusableInTouchMode(false);
            emailEditText.setFocusable(false);
            emailEditText.setFocusableInTouchMode(false);
            mobileEditLink.setVisibility(View.VISIBLE);
            emailChangeLink.setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_password).setVisibility(View.VISIBLE);
            emailChangeLink.setText(getString(emailEditText.getText() != null
                    && !emailEditText.getText().toString().trim().isEmpty()
                    ? R.string.mobilnumberedittext : R.string.add));
        } else {
            idmsPending = false;
        }
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map_tab)).getMapAsync(this);
        addressReceiver = new ProfileAddressReceiver(new Handler());
        // Starts the country → states → cities request chain, which fills and preselects the
        // address spinners.
        loadCountries();
        new StringBuilder().append("*****LOCAL ADDRESS************").append(userAddressCache);
        // Copies the chosen state name into stateEditText, which is what buildProfile and
        // validation read. Picking the title entry empties the city list and rebuilds the city
        // spinner with only its title. Otherwise cities are fetched for the state whose name
        // matches and has an id.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                SEStateModel item = stateAdapter.getItem(position);
                Objects.requireNonNull(item);
                selectedState = item.getStateName();
                stateEditText.setText(selectedState);
                if (selectedState.equalsIgnoreCase(getString(R.string.stateTitle))) {
                    cityModels.clear();
                    setupCitySpinner();
                    return;
                }
                for (SEStateModel model : stateModels) {
                    if (selectedState.equalsIgnoreCase(model.getStateName()) && model.get_id() != null) {
                        fetchCities(model.get_id());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Position 0 holds the city title, which yields an empty city. Other positions index
        // cityModels directly because the adapter was built over that same list.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                if (((SECityModel) citySpinner.getSelectedItem()).getCityName()
                        .equalsIgnoreCase(getString(R.string.cityTitle))) {
                    selectedCity = "";
                } else {
                    selectedCity = cityModels.get(position).getCityName();
                    new StringBuilder().append("*******setting city Text**selectedCity****************")
                            .append(selectedCity);
                }
                cityEditText.setText(selectedCity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * True when at least one slot still holds a marker. Example: ["frontUpload","a.jpg"] gives
     * true, ["a.jpg","b.jpg"] gives false.
     */
    public final boolean hasIdUpload(List<String> list) {
        return list.contains("frontUpload") || list.contains("backUpload");
    }

    /**
     * True only when both markers are present, i.e. neither the front nor the back slot has a file
     * yet.
     */
    public final boolean hasBothIdUploads(List<String> list) {
        return list.contains("frontUpload") && list.contains("backUpload");
    }

    /**
     * Case-insensitive exact match. Once setupCitySpinner has run, the title entry sits at 0, so
     * the index is also the spinner position; -1 means not found.
     */
    public final int findCityIndexByName(String cityName) {
        if (cityModels != null) {
            int index = 0;
            for (SECityModel model : cityModels) {
                if (model.getCityName().equalsIgnoreCase(cityName)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Same exact, case-insensitive match over stateModels; fetchStates only uses results above 0,
     * so a match on the title entry is ignored.
     */
    public final int findStateIndexByName(String stateName) {
        if (stateModels != null) {
            int index = 0;
            for (SEStateModel model : stateModels) {
                if (model.getStateName().equalsIgnoreCase(stateName)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Twelve digits with the first in 2–9. Example: "234567890123" passes; "123456789012" fails on
     * its first digit; an 11-digit string fails on length.
     */
    public final boolean isValidAadhar(String aadharNo) {
        String aadharNumberPattern = "^[2-9]{1}[0-9]{11}$";
        Pattern pattern = Pattern.compile(aadharNumberPattern);
        Matcher matcher = pattern.matcher(aadharNo);
        boolean isValidAadharNo = matcher.matches();
        new StringBuilder().append("isValidAadharNo: ").append(isValidAadharNo);
        return isValidAadharNo;
    }

    /**
     * Fifteen characters: 2 digits, 5 capitals, 4 digits, 1 capital, one of 1–9 or A–Z, a literal
     * Z, then a digit or capital. Example: "22ABCDE1234F1Z5" passes; lower case fails.
     */
    public final boolean isValidGst(String gstNo) {
        String gstNumberPattern = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$";
        Pattern pattern = Pattern.compile(gstNumberPattern);
        Matcher matcher = pattern.matcher(gstNo);
        boolean isValidGstNo = matcher.matches();
        new StringBuilder().append("isValidGstNo: ").append(isValidGstNo);
        return isValidGstNo;
    }

    /**
     * matches() needs the whole string to fit, so "[0-9]{12}" rejects 13 digits as well as 11.
     */
    public final boolean matchesIdPattern(String idNumber, String pattern) {
        Pattern patterns = Pattern.compile(pattern);
        Matcher matcher = patterns.matcher(idNumber);
        boolean isValidIdNumber = matcher.matches();
        new StringBuilder().append("isValidIdNumber: ").append(isValidIdNumber);
        return isValidIdNumber;
    }

    /**
     * matches() makes the pattern cover the whole string: 3 capitals, one of P C H F A T B L J G,
     * one capital, 4 digits, one capital. Example: "ABCPE1234F" passes, "ABCXE1234F" fails on its
     * fourth letter.
     */
    public final boolean isValidPanNumber(String panNo) {
        String panNumberPattern = "[A-Z]{3}[PCHFATBLJG]{1}[A-Z]{1}[0-9]{4}[A-Z]{1}";
        Pattern pattern = Pattern.compile(panNumberPattern);
        Matcher matcher = pattern.matcher(panNo);
        boolean isValidPanNo = matcher.matches();
        new StringBuilder().append("isValidPanNo: ").append(isValidPanNo);
        return isValidPanNo;
    }

    @Override
    public void OnImageDelete(String imagePath) {
        removeImageByName(imagePath);
    }

    public final void openHome() {
        startActivity(new Intent(getActivity(), HomeScreenActivityV2.class));
        getActivity().finish();
    }

    /**
     * Failures are ignored. On success the list is replaced, the city title entry is put at index
     * 0, and the cached city is selected when found, otherwise the title.
     */
    public final void fetchCities(String stateId) {
        new StringBuilder().append("***populateCitySpinner***").append(stateId);
        RetailApi.getInstance().fetchCities(stateId).enqueue(new Callback<List<SECityModel>>() {
            @Override
            public void onFailure(Call<List<SECityModel>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<List<SECityModel>> call, Response<List<SECityModel>> response) {
                try {
                    if (response.isSuccessful()) {
                        if (cityModels != null && !cityModels.isEmpty()) {
                            cityModels.clear();
                        }
                        cityModels = response.body();
                        setupCitySpinner();
                        new StringBuilder().append("**before inflating***").append(userAddressCache.getCity());
                        if (userAddressCache != null && userAddressCache.getCity() != null) {
                            new StringBuilder().append("**has*userAddress city***").append(userAddressCache.getCity());
                            // The lookup runs after setupCitySpinner has added the title entry, so
                            // the index found is already a spinner position.
                            int pos = findCityIndexByName(userAddressCache.getCity().toString());
                            if (pos != -1) {
                                new StringBuilder().append("*pos -1**").append(userAddressCache.getCity());
                                citySpinner.setSelection(pos);
                            } else {
                                citySpinner.setSelection(0);
                            }
                        } else {
                            new StringBuilder().append("**doent have*userAddress city***").append(userAddressCache);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPlaceSelected(Place place) throws JSONException {
        LatLng latLng = place.getLatLng();
        place.toString();
        if (latLng == null) {
            return;
        }
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        searchView.setQuery(place.getName(), false);
        placesRecycler.setVisibility(View.GONE);
        applyLocationToMap(location);
    }

    /**
     * Failures are ignored. Only the first country is used: its name fills the field and its id
     * starts fetchStates. A later fillProfileFields call can overwrite the field, and validation
     * then compares it with this name again.
     */
    public final void loadCountries() {
        RetailApi.getInstance().fetchCountryList().enqueue(new Callback<List<SECountryModel>>() {
            @Override
            public void onFailure(Call<List<SECountryModel>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<List<SECountryModel>> call, Response<List<SECountryModel>> response) {
                try {
                    if (response.isSuccessful()) {
                        countryModels = response.body();
                        if (countryModels == null) {
                            return;
                        }
                        new StringBuilder().append("***Country from apu***").append(countryModels.get(0).getCountryName());
                        countryEditText.setText(countryModels.get(0).getCountryName());
                        fetchStates(countryModels.get(0).get_id());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps a fixed slot order in backIdDocs: index 0 is the front, index 1 the back, and a
     * missing side gets its marker. Example: only document1 present gives ["frontUpload",
     * document1]. proofCopy is appended once per branch taken, so documents plus a number append
     * it twice.
     */
    public final void addAadharPhotos(List<ProfilePhoto> profilePhotos, ProfilePhoto idProof) {
        ProfilePhoto proofCopy = new ProfilePhoto();
        if (idProof.getDocument() != null || idProof.getDocument1() != null) {
            if (idProof.getDocument() != null) {
                backIdDocs.add(idProof.getDocument());
                proofCopy.setDocument(idProof.getDocument());
            } else {
                backIdDocs.add("frontUpload");
            }
            if (idProof.getDocument1() != null) {
                backIdDocs.add(idProof.getDocument1());
                proofCopy.setDocument1(idProof.getDocument1());
            } else {
                backIdDocs.add("backUpload");
            }
            profilePhotos.add(proofCopy);
            profileData.getUser().setIdProofs(profilePhotos);
            idBackLabel.setVisibility(View.GONE);
        }
        if (idProof.getIdNumber() != null && !idProof.getIdNumber().isEmpty()) {
            proofCopy.setIdNumber(idProof.getIdNumber());
            profilePhotos.add(proofCopy);
            secondIdNumberEditText.setText(idProof.getIdNumber());
            profileData.getUser().setIdProofs(profilePhotos);
        }
    }

    /**
     * The title entry goes in at index 0. A cached state found beyond it is selected and its
     * cities fetched directly. Otherwise, or when no state is cached, the title is selected,
     * unless userAddressCache itself is null.
     */
    public final void fetchStates(String countryId) {
        RetailApi.getInstance().fetchStates(countryId).enqueue(new Callback<List<SEStateModel>>() {
            @Override
            public void onFailure(Call<List<SEStateModel>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<List<SEStateModel>> call, Response<List<SEStateModel>> response) {
                try {
                    if (response.isSuccessful()) {
                        stateModels = response.body();
                        SEStateModel placeholderState = new SEStateModel();
                        placeholderState.setStateName(getString(R.string.stateTitle));
                        stateModels.add(0, placeholderState);
                        stateAdapter = new StateArrayAdapter(getActivity(), R.layout.spinner_row, stateModels);
                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        stateSpinner.setAdapter(stateAdapter);
                        if (userAddressCache != null) {
                            if (userAddressCache.getState() != null) {
                                stateEditText.setText(userAddressCache.getState().toString().trim());
                                int pos = findStateIndexByName(userAddressCache.getState().toString());
                                new StringBuilder().append("*userAddress NON NULLL PS**").append(pos);
                                if (pos > 0) {
                                    stateSpinner.setSelection(pos);
                                    fetchCities(stateModels.get(pos).get_id());
                                    return;
                                }
                            }
                            stateSpinner.setSelection(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDelete(String docName) {
        if (pp20Docs.contains(docName)) {
            pp20Docs.remove(docName);
            docRemoved = true;
            removedDocName = docName;
            pp20Adapter.notifyDataSetChanged();
            if (pp20Docs.isEmpty()) {
                dsdLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the Aadhar case, missing sides add no markers; for "IND" fillProfileFields adds one
     * "frontUpload" afterwards when the list is still empty.
     */
    public final void addGstPhotos(List<ProfilePhoto> profilePhotos, ProfilePhoto idProof) {
        ProfilePhoto proofCopy = new ProfilePhoto();
        if (idProof.getDocument() != null || idProof.getDocument1() != null) {
            if (idProof.getDocument() != null) {
                gstDocs.add(idProof.getDocument());
                proofCopy.setDocument(idProof.getDocument());
            }
            if (idProof.getDocument1() != null) {
                gstDocs.add(idProof.getDocument1());
                proofCopy.setDocument1(idProof.getDocument1());
            }
            profilePhotos.add(proofCopy);
            profileData.getUser().setIdProofs(profilePhotos);
            gstLabel.setVisibility(View.GONE);
        }
        if (idProof.getIdNumber() != null && !idProof.getIdNumber().isEmpty()) {
            proofCopy.setIdNumber(idProof.getIdNumber());
            profilePhotos.add(proofCopy);
            gstNumberEditText.setText(idProof.getIdNumber());
            profileData.getUser().setIdProofs(profilePhotos);
        }
    }

    /**
     * Can run several times: from bindViews, after fetchProfile and after fetchUserInterests. Each
     * present value is written to its widget and to profileData, so fields the user never touches
     * are still sent back on save. The try block means one failing step skips the rest of the fill
     * without crashing.
     */
    public final void fillProfileFields(ProfileData profile) {
        try {
            String countryCode = CountryCodeProvider.getCountryCode();
            // Each fill rebuilds the document lists from the given profile
            frontIdDocs.clear();
            backIdDocs.clear();
            gstDocs.clear();
            taxDocs.clear();
            pp20Docs.clear();
            if (profile != null && profile.getUser() != null) {
                if ((profile.getUser().getFirstName() != null) && (!profile.getUser().getFirstName().isEmpty())) {
                    firstNameEditText.setText(profile.getUser().getFirstName());
                    profileData.getUser().setFirstName(profile.getUser().getFirstName());
                }
                if ((profile.getUser().getSecondName() != null) && (!profile.getUser().getSecondName().isEmpty())) {
                    secondNameEditText.setText(profile.getUser().getSecondName());
                    profileData.getUser().setSecondName(profile.getUser().getSecondName());
                }
                if ((profile.getUser().getMobile() != null) && (!profile.getUser().getMobile().isEmpty())) {
                    // The mobile field always shows the country code string first; buildProfile
                    // strips that many characters before saving.
                    mobileEditText.setText(getString(R.string.country_code) + profile.getUser().getMobile());
                    profileData.getUser().setMobile((profile.getUser().getMobile()));
                }
                if ((profile.getUser().getEmail() != null) && (!profile.getUser().getEmail().isEmpty())) {
                    emailEditText.setText(profile.getUser().getEmail());
                    profileData.getUser().setEmail((profile.getUser().getEmail()));
                }
                if (profile.getCompanyType() != null) {
                    // The spinner is set to the first company type that matches ignoring case; the
                    // text field keeps the raw value whether or not a match exists.
                    companyTypeEditText.setText("" + profile.getCompanyType());
                    for (int i = 0; i < companyTypes.size(); i++) {
                        if (companyTypes.get(i).equalsIgnoreCase(profile.getCompanyType())) {
                            companyTypeSpinner.setSelection(i);
                            break;
                        }
                    }
                    profileData.setCompanyType(profile.getCompanyType());
                }
                if (profile.getTaxNumber() != null) {
                    taxNumberEditText.setText(profile.getTaxNumber());
                    profileData.setTaxNumber(profile.getTaxNumber());
                }
                if (profile.getTaxDocument() != null) {
                    new StringBuilder().append("").append(profile.getTaxDocument());
                    taxDocs.add(profile.getTaxDocument());
                    profileData.setTaxDocument(profile.getTaxDocument());
                    taxDocLabel.setVisibility(View.GONE);
                }
                if (profile.getUser().getDateOfBirth() != null) {
                    // A stored date is shown as day and month. The saved text is used only when no
                    // date exists, so the two never both fill the field.
                    dobEditText.setText(RetailUtils.formatDayMonth(profile.getUser().getDateOfBirth()));
                    profileData.getUser().setDateOfBirth(profile.getUser().getDateOfBirth());
                }
                if ((profile.getUser().getDateOfBirthText() != null) && (profile.getUser().getDateOfBirth() == null)) {
                    dobEditText.setText(profile.getUser().getDateOfBirthText());
                    profileData.getUser().setDateOfBirthText(profile.getUser().getDateOfBirthText());
                }
                // Names containing "default" keep the local icon. Any other name is loaded from
                // the server's user image path into a circle, and the button then offers to edit
                // the picture.
                if (profile.getUser().getProfileImage() != null && !profile.getUser().getProfileImage().isEmpty()
                        && !profile.getUser().getProfileImage().contains("default") && getActivity() != null
                        && !getActivity().isFinishing()) {
                    profileIcon.setVisibility(View.GONE);
                    profileImageView.setVisibility(View.VISIBLE);
                    String imagePath = "https://retail.example/images/users/" + profile.getUser().getProfileImage();
                    NetworkImageLoader.getInstance(getActivity()).load(imagePath).placeholder(R.drawable.profile_icon)
                            .transform(new CircleTransform()).into(profileImageView);
                    setProfileButton.setText(getString(R.string.editprofilepicturetitle));
                    profileData.getUser().setProfileImage(profile.getUser().getProfileImage());
                }
                if (profile.getAboutCompany() != null) {
                    aboutCompanyEditText.setText(profile.getAboutCompany().toString());
                    profileData.setAboutCompany(profile.getAboutCompany());
                }
                if (profile.getBonuslink() != null && !profile.getBonuslink().isEmpty()) {
                    bonusLinkEditText.setText(profile.getBonuslink());
                    profileData.setBonuslink(profile.getBonuslink());
                }
                if (profile.getCompanyName() != null) {
                    companyNameEditText.setText(profile.getCompanyName().toString());
                    profileData.setCompanyName(profile.getCompanyName());
                }
                // For "MYS" the ad code comes from adCode; for other countries customerCode is
                // shown in the same field. Either way profileData stores it as adCode.
                if (countryCode.equalsIgnoreCase("MYS")) {
                    if (profile.getAdCode() != null && !profile.getAdCode().isEmpty()) {
                        adCodeEditText.setText(profile.getAdCode());
                        profileData.setAdCode(profile.getAdCode());
                    }
                } else if (profile.getCustomerCode() != null && !profile.getCustomerCode().isEmpty()) {
                    adCodeEditText.setText(profile.getCustomerCode());
                    profileData.setAdCode(profile.getCustomerCode());
                }
            }

            // For "THA" every proof of type "ID Card" joins the PP20 list. The first proof must
            // carry a non-empty document for any of them to be read.
            if (countryCode.equalsIgnoreCase("THA")) {
                List<ProfilePhoto> profilePhotos = new ArrayList<>();
                ProfilePhoto profilePhoto = new ProfilePhoto();
                if (profile.getUser().getIdProofs() != null && profile.getUser().getIdProofs().size() > 0
                        && profile.getUser().getIdProofs().get(0).getDocument() != null
                        && !profile.getUser().getIdProofs().get(0).getDocument().isEmpty()) {
                    for (ProfilePhoto idProof : profile.getUser().getIdProofs()) {
                        if (idProof.getIdType() != null && idProof.getIdType().equals("ID Card")) {
                            pp20Docs.add(idProof.getDocument());
                            profilePhoto.setDocument(idProof.getDocument());
                            profilePhotos.add(idProof);
                            profileData.getUser().setIdProofs(profilePhotos);
                            dsdLabel.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // "IND" routes each proof by type. "IDN" treats the first proof as the front ID and
            // the second, when present, as the back. The membership badge is set only for these
            // two countries.
            if (countryCode.equalsIgnoreCase("IDN") || countryCode.equalsIgnoreCase("IND")) {
                ArrayList<ProfilePhoto> profilePhotos = new ArrayList<>();
                if (profile != null && profile.getUser().getIdProofs() != null) {
                    new StringBuilder().append("getIdProofs: ").append(profile.getUser().getIdProofs());
                    if (profile.getUser().getIdProofs().size() > 0) {
                        if (countryCode.equalsIgnoreCase("IND")) {
                            for (ProfilePhoto idProof : profile.getUser().getIdProofs()) {
                                if (idProof.getIdType().equalsIgnoreCase("PAN Card")) {
                                    addPanPhotos(profilePhotos, idProof);
                                } else if (idProof.getIdType().equalsIgnoreCase("Aadhar Card")) {
                                    addAadharPhotos(profilePhotos, idProof);
                                } else if (idProof.getIdType().equalsIgnoreCase("GST")) {
                                    addGstPhotos(profilePhotos, idProof);
                                }
                            }
                        } else {
                            addPanPhotos(profilePhotos, profile.getUser().getIdProofs().get(0));
                            if (profile.getUser().getIdProofs().size() > 1) {
                                addAadharPhotos(profilePhotos, profile.getUser().getIdProofs().get(1));
                            }
                        }
                    }
                }
                if (profile.getMembership() != null) {
                    if (!TextUtils.isEmpty(profile.getMembership().getTitle())) {
                        membershipBadge.setVisibility(View.VISIBLE);
                        membershipBadge.setImageResource(RetailUtils.getTierDrawable(profile.getMembership().getTitle()));
                    } else {
                        membershipBadge.setVisibility(View.GONE);
                    }
                } else {
                    membershipBadge.setVisibility(View.GONE);
                }
            }

            // For "IND" each empty section gets its markers, so the adapters show upload tiles
            // instead of the empty label: one for front ID and GST, two for the back ID's front
            // and back slots.
            if (countryCode.equalsIgnoreCase("IND")) {
                if (frontIdDocs.isEmpty()) {
                    frontIdDocs.add("frontUpload");
                    idFrontLabel.setVisibility(View.GONE);
                }
                if (backIdDocs.isEmpty()) {
                    backIdDocs.add("frontUpload");
                    backIdDocs.add("backUpload");
                    idBackLabel.setVisibility(View.GONE);
                }
                if (gstDocs.isEmpty()) {
                    gstDocs.add("frontUpload");
                    gstLabel.setVisibility(View.GONE);
                }
            }
            // The first call, from bindViews, runs before the adapters exist. Those adapters are
            // later built over the same lists, so they see the filled data without this notify.
            if (idFrontAdapter != null) {
                idFrontAdapter.notifyDataSetChanged();
                secondIdAdapter.notifyDataSetChanged();
                gstAdapter.notifyDataSetChanged();
                thirdIdAdapter.notifyDataSetChanged();
                pp20Adapter.notifyDataSetChanged();
            }

            // Each present address part is copied to its field and to profileData. The city and
            // state texts later help fetchStates and the spinners.
            if (profile.getAddress() != null) {
                if (profile.getAddress().getAddressLine1() != null) {
                    profileData.getAddress().setAddressLine1(profile.getAddress().getAddressLine1());
                    houseNoEditText.setText(profile.getAddress().getAddressLine1().toString());
                }
                if (profile.getAddress().getAddressLine2() != null) {
                    profileData.getAddress().setAddressLine2(profile.getAddress().getAddressLine2());
                    completeAddressEditText.setText(profile.getAddress().getAddressLine2().toString().trim());
                }
                if (profile.getAddress().getCity() != null) {
                    profileData.getAddress().setCity(profile.getAddress().getCity());
                    cityEditText.setText("" + profile.getAddress().getCity());
                }
                if (profile.getAddress().getState() != null) {
                    profileData.getAddress().setState(profile.getAddress().getState());
                    stateEditText.setText("" + profile.getAddress().getState());
                }
                if (profile.getAddress().getPincode() != null) {
                    profileData.getAddress().setPincode(profile.getAddress().getPincode());
                    pinCodeEditText.setText("" + profile.getAddress().getPincode());
                }
                if (profile.getAddress().getCountry() != null) {
                    profileData.getAddress().setCountry(profile.getAddress().getCountry());
                    countryEditText.setText("" + profile.getAddress().getCountry());
                }
                if (profile.getAddress().getmDistrict() != null) {
                    profileData.getAddress().setmDistrict(profile.getAddress().getmDistrict());
                    districtEditText.setText(profile.getAddress().getmDistrict());
                }
            }

            if (profile.getLocationData() != null) {
                profileData.setLocationData(profile.getLocationData());
            }
            // The boxes are rebuilt from the full option lists, then the working lists become the
            // user's saved selections so box clicks change them.
            if (profile.getUserInterest() != null && profile.getUserInterest().getAreaOfFocusList() != null) {
                buildAreaOfFocusBoxes(profile);
                if (profile.getUser().getAreaOfFocus() != null && !profile.getUser().getAreaOfFocus().isEmpty()) {
                    areaOfFocusList = profile.getUser().getAreaOfFocus();
                }
            }
            if (profile.getUserInterest() != null && profile.getUserInterest().getAreaOfInterestList() != null) {
                buildAreaOfInterestBoxes(profile);
                if (profile.getUser().getAreaOfInterest() != null && !profile.getUser().getAreaOfInterest().isEmpty()) {
                    areaOfInterestList = profile.getUser().getAreaOfInterest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A number is recorded only when a document exists, because both steps sit inside the outer
     * document check. document1, when present, becomes the second front-ID entry.
     */
    public final void addPanPhotos(List<ProfilePhoto> profilePhotos, ProfilePhoto idProof) {
        if (idProof.getDocument() != null) {
            ProfilePhoto proofCopy = new ProfilePhoto();
            if (idProof.getDocument() != null) {
                frontIdDocs.add(idProof.getDocument());
                proofCopy.setDocument(idProof.getDocument());
                if (idProof.getDocument1() != null) {
                    frontIdDocs.add(idProof.getDocument1());
                    proofCopy.setDocument1(idProof.getDocument1());
                }
                profilePhotos.add(proofCopy);
                profileData.getUser().setIdProofs(profilePhotos);
                idFrontLabel.setVisibility(View.GONE);
            }
            if (idProof.getIdNumber() != null && !idProof.getIdNumber().isEmpty()) {
                proofCopy.setIdNumber(idProof.getIdNumber());
                profilePhotos.add(proofCopy);
                idCardNumberEditText.setText(idProof.getIdNumber());
                profileData.getUser().setIdProofs(profilePhotos);
            }
        }
    }

    // Keeps the country code prefix in front of the mobile number.
    public final void setupMobilePrefix() {
        if (mobileEditText.getText() == null || (mobileEditText.getText() != null && mobileEditText.getText().toString().isEmpty())) {
            mobileEditText.setText(getString(R.string.country_code));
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
                    mobileEditText.setText(getString(R.string.country_code));
                    Selection.setSelection(mobileEditText.getText(), mobileEditText.getText().length());
                }
            }
        });
    }

    /**
     * Connection callbacks come back to this fragment; onStart connects and onStop disconnects.
     */
    public synchronized void buildGoogleClient() {
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /**
     * Sets idmsPending before launching, so returning to this screen reloads the profile.
     */
    public final void openIdmsUpdate() {
        try {
            idmsPending = true;
            Intent intent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
            intent.putExtra("update_profile", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs fine or coarse location permission. With a map it always turns on the my-location
     * layer and button. The camera moves only when cameraMoving is true, so the stored location
     * shown in onMapReady is not replaced by the device fix.
     */
    public final void applyLocationToMap(Location location) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (this.googleMap != null) {
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            if (cameraMoving) {
                hideKeyboard(getView());
                animateMapTo(location);
            }
        }
    }

    /**
     * Removes a name from every list that contains it. For "IND", an emptied front-ID or GST list
     * gets its marker back, and in the back-ID list the marker goes into the same slot. Example:
     * ["a.jpg","b.jpg"] minus "b.jpg" becomes ["a.jpg","backUpload"]. Other countries show the
     * empty label instead.
     */
    public final void removeImageByName(String docName) {
        if (frontIdDocs.contains(docName)) {
            // The index is read before removal, so the adapter is told which row left.
            idFrontAdapter.notifyItemRemoved(frontIdDocs.indexOf(docName));
            frontIdDocs.remove(docName);
            if (frontIdDocs.isEmpty()) {
                if (CountryCodeProvider.getCountryCode().equals("IND")) {
                    frontIdDocs.add("frontUpload");
                    idFrontAdapter.notifyItemInserted(frontIdDocs.size() - 1);
                } else {
                    idFrontLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        if (backIdDocs.contains(docName)) {
            int pos = backIdDocs.indexOf(docName);
            secondIdAdapter.notifyItemRemoved(pos);
            backIdDocs.remove(docName);
            if (CountryCodeProvider.getCountryCode().equals("IND")) {
                backIdDocs.add(pos, pos == 0 ? "frontUpload" : "backUpload");
                secondIdAdapter.notifyItemInserted(pos);
            } else if (backIdDocs.isEmpty()) {
                idBackLabel.setVisibility(View.VISIBLE);
            }
        }

        if (gstDocs.contains(docName)) {
            gstAdapter.notifyItemRemoved(gstDocs.indexOf(docName));
            gstDocs.remove(docName);
            if (gstDocs.isEmpty()) {
                if (CountryCodeProvider.getCountryCode().equals("IND")) {
                    gstDocs.add("frontUpload");
                    gstAdapter.notifyItemInserted(gstDocs.size() - 1);
                } else {
                    gstLabel.setVisibility(View.VISIBLE);
                }
            }
        }
        if (taxDocs.contains(docName)) {
            thirdIdAdapter.notifyItemRemoved(taxDocs.indexOf(docName));
            taxDocs.remove(docName);
            if (taxDocs.isEmpty()) {
                taxDocLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches when the address text contains a city name, ignoring case and outer spaces, and
     * returns the first such index. Example: "North Springfield" matches "Springfield". A shorter
     * name that comes earlier in the list wins over a longer one.
     */
    public final int findCityIndexOf(Object addressText) {
        if (addressText == null) {
            return -1;
        }
        int index = -1;
        if (cityModels != null) {
            if (cityModels.isEmpty()) {
                return -1;
            }
            for (int i = 0; i < cityModels.size(); i++) {
                if (addressText.toString().trim().toLowerCase().contains(cityModels.get(i).getCityName().trim().toLowerCase())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Posts profileData with the stored access token. On success with a "success" key the profile
     * is also saved locally in the background. Navigation then follows skipRequested, fromLogin,
     * fromInvoice, and for "IND" stays put when any document list is empty; otherwise the back
     * stack is popped. Both outcomes clear the touch block that showLoadingOverlay set.
     */
    public final void saveProfile() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().updateProfile(headers, profileData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("success")) {
                            runSaveTaskAsync();
                            if (skipRequested) {
                                return;
                            }
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), getString(R.string.profileupdatesuccessmessage), Toast.LENGTH_SHORT).show();
                                if (fromLogin && !getActivity().isFinishing()) {
                                    openHome();
                                    return;
                                }
                                if (fromInvoice && !getActivity().isFinishing()) {
                                    getActivity().finish();
                                    return;
                                }
                                // The "IND" lists normally hold markers for empty slots, so this
                                // check keeps the screen open only when a list has no entries at
                                // all.
                                if ("IND".equalsIgnoreCase(SERetailApp.getInstance().getCountryIso())) {
                                    if (frontIdDocs.isEmpty() || backIdDocs.isEmpty() || gstDocs.isEmpty()) {
                                        return;
                                    }
                                }
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }
                    } else {
                        // A non-2xx response shows the server's "error" text when present.
                        new StringBuilder().append("**********deleteFileFromServerCompanyPhoto****handleError************").append(response.body());
                        showResponseError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Checks that Google Play services are available, offering a fix dialog when possible.
    public final boolean checkPlayServices() {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // Request code 9000 goes with the error dialog. Only errors the user can fix get a dialog,
        // but every failure returns false.
        int errorInt = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (errorInt != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(errorInt)) {
                GooglePlayServicesUtil.getErrorDialog(errorInt, activity, 9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Suggestions need at least three characters after trimming. Example: "ab" hides the list,
     * "abc " filters on the untrimmed query. While the host reports location not ready the change
     * is consumed and nothing happens.
     */
    public final void setupSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (hostContext instanceof SEProfileActivity && !((SEProfileActivity) hostContext).checkLocationReady()) {
                    return true;
                }
                if (!query.trim().isEmpty() && query.trim().length() >= 3) {
                    placesAdapter.getFilter().filter(query);
                    if (placesRecycler.getVisibility() == View.GONE) {
                        placesRecycler.setVisibility(View.VISIBLE);
                    }
                } else if (placesRecycler.getVisibility() == View.VISIBLE) {
                    placesRecycler.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /**
     * Same containment rule as findCityIndexOf over stateModels. The title entry at 0 matches only
     * when the address contains the title text.
     */
    public final int findStateIndexOf(Object addressText) {
        if (addressText == null) {
            return -1;
        }
        int index = -1;
        if (stateModels != null) {
            if (stateModels.isEmpty()) {
                return -1;
            }
            for (int i = 0; i < stateModels.size(); i++) {
                if (addressText.toString().trim().toLowerCase().contains(stateModels.get(i).getStateName().trim().toLowerCase())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Checks each box whose label equals a saved value. Every child is cast to CheckBox, which
     * holds because buildAreaOfFocusBoxes fills the layout only with boxes and calls this method
     * after adding them.
     */
    public final void populateAreaOfFocus(ProfileData profile) {
        try {
            if (profile.getUser().getAreaOfFocus() != null && areaOfFocusLayout.getChildCount() > 0) {
                for (int index = 0; index < areaOfFocusLayout.getChildCount(); index++) {
                    View view = areaOfFocusLayout.getChildAt(index);
                    if (view != null) {
                        CheckBox checkBox = (CheckBox) view;
                        for (int pos = 0; pos < profile.getUser().getAreaOfFocus().size(); pos++) {
                            if (checkBox.getText().equals(profile.getUser().getAreaOfFocus().get(pos))) {
                                checkBox.setChecked(true);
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
     * Clears the error markers of the personal fields so a fresh build starts with none shown.
     */
    public final void clearErrors() {
        firstNameEditText.setError(null);
        secondNameEditText.setError(null);
        mobileEditText.setError(null);
        emailEditText.setError(null);
        dobEditText.setError(null);
    }

    public final void populateAreaOfInterest(ProfileData profile) {
        try {
            if (profile.getUser().getAreaOfInterest() != null && areaOfInterestLayout.getChildCount() > 0) {
                for (int index = 0; index < areaOfInterestLayout.getChildCount(); index++) {
                    View view = areaOfInterestLayout.getChildAt(index);
                    if (view != null) {
                        CheckBox checkBox = (CheckBox) view;
                        for (int pos = 0; pos < profile.getUser().getAreaOfInterest().size(); pos++) {
                            if (checkBox.getText().equals(profile.getUser().getAreaOfInterest().get(pos))) {
                                checkBox.setChecked(true);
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
     * Opens the chooser and marks the back ID as the upload target. The flag is read when the
     * upload finishes, so it must be set before a file comes back.
     */
    public final void selectBackIdDocument() {
        showFragDialog();
        profileImageEdit = false;
        idFrontEdit = false;
        idBackEdit = true;
        pp20Edit = false;
        taxDocEdit = false;
        gstEdit = false;
    }

    /**
     * ColorStateList takes the first matching state set, so the checked state must come first; the
     * empty set then matches every other state.
     */
    public void applyCheckBoxColors(CheckBox checkBox, int checkedColor, int uncheckedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{
                checkedColor,
                uncheckedColor,
        };
        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
    }

    public final void selectGstDocument() {
        showFragDialog();
        profileImageEdit = false;
        idFrontEdit = false;
        idBackEdit = false;
        gstEdit = true;
        pp20Edit = false;
        taxDocEdit = false;
    }

    /**
     * Must run after each replacement of cityModels so position 0 is always the title entry the
     * listener and validation look for. It changes the list in place.
     */
    public final void setupCitySpinner() {
        SECityModel cityModel = new SECityModel();
        cityModel.setCityName(getString(R.string.cityTitle));
        cityModels.add(0, cityModel);
        cityAdapter = new CityAdapter(getActivity(), R.layout.spinner_row, cityModels);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
    }

    public final void selectFrontIdDocument() {
        showFragDialog();
        profileImageEdit = false;
        idFrontEdit = true;
        idBackEdit = false;
        pp20Edit = false;
        taxDocEdit = false;
        gstEdit = false;
    }

    public final void setupClickListeners() {
        editProfileLayout.setOnClickListener(view -> {
            showFragDialog();
            profileImageEdit = true;
            idFrontEdit = false;
            idBackEdit = false;
            pp20Edit = false;
            taxDocEdit = false;
            gstEdit = false;
        });
        setProfileButton.setOnClickListener(view -> {
            showFragDialog();
            profileImageEdit = true;
            idFrontEdit = false;
            idBackEdit = false;
            pp20Edit = false;
            taxDocEdit = false;
            gstEdit = false;
        });
        // The picker opens on year 2016 with today's month and day, and the result is shown as "dd
        // MMM" in English, so no year is kept. On Android N a spinner-style dialog is tried first;
        // if it throws, the standard dialog is used.
        dobEditText.setOnClickListener(view -> {
            try {
                final Calendar cal = Calendar.getInstance();
                final int month = cal.get(Calendar.MONTH);
                final int day = cal.get(Calendar.DAY_OF_MONTH);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    try {
                        DatePickerDialog datePickerDialog = new DatePickerSpinnerCompatDialog(getActivity(), (datePicker, pickedYear, pickedMonth, dayOfMonth) -> {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(pickedYear, pickedMonth, dayOfMonth);
                            dateOfBirth = calendar.getTime();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
                            dobEditText.setText(dateFormat.format(dateOfBirth));
                        }, 2016, month, day);
                        adjustDatePicker(datePickerDialog);
                        datePickerDialog.show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.CustomDatePickerDialog, (datePicker, pickedYear, pickedMonth, dayOfMonth) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(pickedYear, pickedMonth, dayOfMonth);
                    dateOfBirth = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
                    dobEditText.setText(dateFormat.format(dateOfBirth));
                }, 2016, month, day);
                TextView title = new TextView(getActivity());
                title.setText("");
                datePickerDialog.setCustomTitle(title);
                adjustDatePicker(datePickerDialog);
                datePickerDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Each focus listener colours its underline while focused and resets it and hides the
        // keyboard on blur.
        firstNameEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                firstNameDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                firstNameDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        mobileEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                mobileDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                mobileDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        idCardNumberEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                idCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                idCardNumberDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                if (getActivity() != null && !getActivity().isFinishing()) {
                    RetailUtils.hideKeyboard(view, getActivity());
                }
            }
        });
        emailEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                emailDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                emailDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        companyNameEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                companyNameDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                companyNameDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        aboutCompanyEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                aboutCompanyDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                aboutCompanyDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        bonusLinkEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                bonusLinkDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                bonusLinkDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        houseNoEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                houseNoDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                houseNoDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        adCodeEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                adCodeDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                adCodeDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
                hideKeyboard(view);
            }
        });
        // For "IND" these links do nothing; uploads start from the adapters' tiles, which pass the
        // tapped slot.
        if (SERetailApp.getInstance().getCountryIso().equals("IND")) {
            uploadLink.setOnClickListener(null);
            secondUploadLink.setOnClickListener(null);
            gstUploadLink.setOnClickListener(null);
        } else {
            uploadLink.setOnClickListener(view -> selectFrontIdDocument());
            secondUploadLink.setOnClickListener(view -> selectBackIdDocument());
            gstUploadLink.setOnClickListener(view -> selectGstDocument());
        }
        thirdUploadLink.setOnClickListener(view -> {
            showFragDialog();
            profileImageEdit = false;
            idFrontEdit = false;
            idBackEdit = false;
            taxDocEdit = true;
            pp20Edit = false;
            gstEdit = false;
        });
        pp20Container.setOnClickListener(view -> {
            showFragDialog();
            pp20Edit = true;
            idFrontEdit = false;
            profileImageEdit = false;
            idBackEdit = false;
            taxDocEdit = false;
            gstEdit = false;
        });
        // The add-more labels keep the current flags, so the next upload goes to whichever section
        // was chosen last.
        addMoreLabel.setOnClickListener(view -> showFragDialog());
        secondAddMoreLabel.setOnClickListener(view -> showFragDialog());
        emailChangeLink.setOnClickListener(view -> openIdmsUpdate());
        passwordChangeLink.setOnClickListener(view -> openIdmsUpdate());

        // Each identity link sets idmsPending and launches the same activity with a different
        // extra, so onResume reloads the profile afterwards.
        mobileEditLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    idmsPending = true;
                    Intent intent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
                    intent.putExtra("change_identity", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        changePasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    idmsPending = true;
                    Intent intent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
                    intent.putExtra("change_password", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        updateProfileLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    idmsPending = true;
                    Intent intent = new Intent(getActivity(), SEIDMSInitiatorActivity.class);
                    intent.putExtra("update_profile", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            gstUploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            uploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            secondUploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            gstUploadLink.setTextColor(ContextCompat.getColor(gstUploadLink.getContext(), R.color.colorTextBlack4));
            uploadLink.setTextColor(ContextCompat.getColor(uploadLink.getContext(), R.color.colorTextBlack4));
            secondUploadLink.setTextColor(ContextCompat.getColor(uploadLink.getContext(), R.color.colorTextBlack4));
            gstUploadLink.setTextSize(15.0F);
            uploadLink.setTextSize(15.0F);
            secondUploadLink.setTextSize(15.0F);
            secondUploadLink.setText(getString(R.string.str_aadhar_card_photo));
            secondIdInputLayout.setHint(getString(R.string.aadhar_card_number));

            // A "Verified" status locks the number field and upload link and shows the tick icon.
            if (profileCache.getUser().getPanRetailerVerification() != null && profileCache.getUser().getPanRetailerVerification().equalsIgnoreCase("Verified")) {
                uploadLink.setEnabled(false);
                idCardNumberEditText.setClickable(false);
                idCardNumberEditText.setFocusable(false);
                uploadLink.setText(getString(R.string.str_pan_card_photo));
                uploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rewardstick, 0);
            }
            if (profileCache.getUser().getGstVerification() != null && profileCache.getUser().getGstVerification().equalsIgnoreCase("Verified")) {
                gstUploadLink.setEnabled(false);
                gstNumberEditText.setClickable(false);
                gstNumberEditText.setFocusable(false);
                gstUploadLink.setText(getString(R.string.gst_certificate));
                gstUploadLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rewardstick, 0);
            }

            // A status counts only when a proof of that type exists; otherwise it is treated as
            // empty. Rejection wins over pending. Example: PAN "Rejected" and GST "Pending" shows
            // the PAN-rejected text in red and returns. With no rejection or pending status the
            // text is hidden.
            if (profileCache.getUser().getIdProofs() != null && !profileCache.getUser().getIdProofs().isEmpty()
                    && profileCache.getUser().getPanRetailerVerification() != null && profileCache.getUser().getGstVerification() != null) {
                DialogUtils.Companion helper = DialogUtils.helper;
                final String panStatus = helper.hasIdProofOfType(profileCache.getUser().getIdProofs(), "PAN Card") ? profileCache.getUser().getPanRetailerVerification() : "";
                final String gstStatus = helper.hasIdProofOfType(profileCache.getUser().getIdProofs(), "GST") ? profileCache.getUser().getGstVerification() : "";

                if (panStatus.equalsIgnoreCase("Rejected") || gstStatus.equalsIgnoreCase("Rejected")) {
                    if (panStatus.equalsIgnoreCase("Rejected") && gstStatus.equalsIgnoreCase("Rejected")) {
                        verificationErrorText.setText(getString(R.string.warning_pan_gst_rejected));
                    } else if (panStatus.equalsIgnoreCase("Rejected")) {
                        verificationErrorText.setText(getString(R.string.warning_pan_rejected));
                    } else if (gstStatus.equalsIgnoreCase("Rejected")) {
                        verificationErrorText.setText(getString(R.string.warning_gst_rejected));
                    }
                    verificationErrorText.setTextColor(ContextCompat.getColor(verificationErrorText.getContext(), R.color.colorTextRed));
                    verificationErrorText.setVisibility(View.VISIBLE);
                    return;
                }
                if (panStatus.equalsIgnoreCase("Pending") || gstStatus.equalsIgnoreCase("Pending")) {
                    if (panStatus.equalsIgnoreCase("Pending") && gstStatus.equalsIgnoreCase("Pending")) {
                        verificationErrorText.setText(getString(R.string.warning_pan_gst_pending));
                    } else if (panStatus.equalsIgnoreCase("Pending")) {
                        verificationErrorText.setText(getString(R.string.warning_pan_pending));
                    } else if (gstStatus.equalsIgnoreCase("Pending")) {
                        verificationErrorText.setText(getString(R.string.warning_gst_pending));
                    }
                    verificationErrorText.setTextColor(ContextCompat.getColor(verificationErrorText.getContext(), R.color.colorTextOrange));
                    verificationErrorText.setVisibility(View.VISIBLE);
                    return;
                }
            }
            verificationErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the payload from the widgets and document lists, replacing the address and the ID
     * proofs wholesale. It must run before saveProfile, and the save paths call it first.
     */
    public final void buildProfile() {
        clearErrors();
        // Drops the prefix by length. Example: with a prefix of length 3 and text of length 13,
        // characters 3 to 12 are stored, ten in all. The watcher from setupMobilePrefix keeps the
        // prefix in place.
        profileData.getUser().setMobile(mobileEditText.getText().toString().substring(getString(R.string.country_code).length(), mobileEditText.getText().length()));
        profileData.getUser().setEmail(emailEditText.getText().toString());
        profileData.getUser().setFirstName(firstNameEditText.getText().toString());
        profileData.getUser().setSecondName(secondNameEditText.getText().toString());
        profileData.getUser().setIsProfileUpdateSkipped(true);
        String dobDate = dobEditText.getText().toString();
        // The same text fills both the date and the date text.
        if (!dobDate.isEmpty()) {
            profileData.getUser().setDateOfBirth(dobDate);
            profileData.getUser().setDateOfBirthText(dobDate);
        }
        if (latLng != null) {
            // Stored as [longitude, latitude]; onMapReady reads index 1 as latitude and index 0 as
            // longitude.
            double[] coordinates = {latLng.longitude, latLng.latitude};
            com.welvibex.retailexperienceapp.map.model.Location location = new com.welvibex.retailexperienceapp.map.model.Location();
            location.setCoordinates(coordinates);
            profileData.setLocationData(location);
        }

        UserAddress enteredAddress = new UserAddress();
        enteredAddress.setAddressLine1(houseNoEditText.getText().toString().trim());
        enteredAddress.setAddressLine2(completeAddressEditText.getText().toString().trim());
        enteredAddress.setPincode(pinCodeEditText.getText().toString().trim());
        enteredAddress.setState(stateEditText.getText().toString().trim());
        enteredAddress.setCity(cityEditText.getText().toString().trim());
        enteredAddress.setCountry(countryEditText.getText().toString().trim());
        // Only "THA" and "PHL" send a district; other countries leave it unset.
        if (SERetailApp.getInstance().getCountryIso().equals("THA") || SERetailApp.getInstance().getCountryIso().equals("PHL")) {
            enteredAddress.setmDistrict(districtEditText.getText().toString().trim());
        }

        profileData.setAddress(enteredAddress);
        profileData.getUser().setAreaOfInterest(areaOfInterestList);
        profileData.getUser().setAreaOfFocus(areaOfFocusList);
        profileData.setAboutCompany(aboutCompanyEditText.getText().toString().trim());
        profileData.setCompanyName(companyNameEditText.getText().toString().trim());
        profileData.setCompanyType(companyTypeEditText.getText().toString().trim());
        profileData.setTaxNumber(taxNumberEditText.getText().toString().trim());
        // Only the fixed prefix entered means no bonus link.
        if (bonusLinkEditText.getText() != null && bonusLinkEditText.getText().toString().length() > 6) {
            profileData.setBonuslink(bonusLinkEditText.getText().toString());
        } else if (bonusLinkEditText.getText() != null && bonusLinkEditText.getText().toString().length() == 6) {
            profileData.setBonuslink("");
        }
        profileData.setAdCode(adCodeEditText.getText().toString());
        // Only the first tax document name is sent; an empty list sends an empty string.
        if (!taxDocs.isEmpty()) {
            new StringBuilder().append("").append(taxDocs.get(0));
            profileData.setTaxDocument(taxDocs.get(0));
        } else {
            profileData.setTaxDocument("");
        }

        List<ProfilePhoto> profilePhotos = new ArrayList<>();
        ProfilePhoto profilePhoto = new ProfilePhoto();
        // The first front-ID entry becomes the main document. For "IND" it is typed "PAN Card" and
        // may have a second page; elsewhere it is an "ID Card".
        if (frontIdDocs.size() > 0) {
            profilePhoto.setDocument(frontIdDocs.get(0));
            new StringBuilder().append("imageLink :: ").append(frontIdDocs.get(0));
            if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("IND")) {
                profilePhoto.setIdType("PAN Card");
                if (frontIdDocs.size() > 1) {
                    profilePhoto.setDocument1(frontIdDocs.get(1));
                }
            } else {
                profilePhoto.setIdType("ID Card");
            }
            profilePhoto.setIdNumber(idCardNumberEditText.getText().toString());
            profilePhotos.add(profilePhoto);
        }

        // The Aadhar proof is added only when neither marker remains, i.e. both slots hold real
        // files.
        if (SERetailApp.getInstance().getCountryIso().equals("IND")) {
            ProfilePhoto aadharProof = new ProfilePhoto();
            if (!hasIdUpload(backIdDocs)) {
                aadharProof.setDocument(backIdDocs.get(0));
                new StringBuilder().append("imageLink :: ").append(backIdDocs.get(0));
                if (backIdDocs.size() > 1) {
                    aadharProof.setDocument1(backIdDocs.get(1));
                }
                aadharProof.setIdType("Aadhar Card");
                aadharProof.setIdNumber(secondIdNumberEditText.getText().toString());
                profilePhotos.add(aadharProof);
            }
        }
        // GST is added in any country when the list is non-empty; a second page is kept only for
        // "IND".
        if (!gstDocs.isEmpty()) {
            ProfilePhoto gstProof = new ProfilePhoto();
            gstProof.setDocument(gstDocs.get(0));
            new StringBuilder().append("imageLink :: ").append(gstDocs.get(0));
            if (SERetailApp.getInstance().getCountryIso().equals("IND") && gstDocs.size() > 1) {
                gstProof.setDocument1(gstDocs.get(1));
            }
            gstProof.setIdType("GST");
            gstProof.setIdNumber(gstNumberEditText.getText().toString());
            profilePhotos.add(gstProof);
        }
        // The PP20 photo is sent as an "ID Card" proof with an empty number; fillProfileFields
        // reads "ID Card" proofs back into the PP20 list for "THA".
        ProfilePhoto pp20Proof = new ProfilePhoto();
        if (!pp20Docs.isEmpty()) {
            pp20Proof.setDocument(pp20Docs.get(0));
            pp20Proof.setIdType("ID Card");
            new StringBuilder().append("imageLink :: ").append(pp20Docs.get(0));
            pp20Proof.setIdNumber("");
            profilePhotos.add(pp20Proof);
        }
        new StringBuilder().append("profilePhotos: ").append(profilePhotos);
        profileData.getUser().setIdProofs(profilePhotos);
    }

    /**
     * Suggestion taps return through onPlaceSelected.
     */
    public final void setupPlaces() {
        placesAdapter = new PlaceAutocompleteAdapter(hostContext);
        placesRecycler.setLayoutManager(new LinearLayoutManager(hostContext));
        placesAdapter.setListener(this);
        placesRecycler.setAdapter(placesAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCompressionBegin() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void onCompressionComplete(final String path) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setTitle(getActivity().getResources().getString(R.string.uploading_file1));
                    }
                    uploadFileToTheServer(file);
                } else if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onCompressionFailed(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationService gps = new LocationService(getActivity());
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        this.location = new Location("");
        this.location.setLatitude(latitude);
        this.location.setLongitude(longitude);
        if (location != null && !locationFetched) {
            locationFetched = true;
            applyLocationToMap(location);
        } else {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            LocationRequest request = new LocationRequest();
            request.setInterval(10000L);
            request.setFastestInterval(5000L);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        this.googleApiClient.connect();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.fragment_seretailer_editprofile, parent, false);
            Bundle args = getArguments();
            if (args != null) {
                profileCache = (ProfileData) args.getSerializable("bundle_profiledata");
                userAddressCache = profileCache.getAddress();
                fromLogin = args.getBoolean("bundle_fromlogin");
                fromInvoice = args.getBoolean("frominvoice");
            }
            if (profileCache == null) {
                profileCache = RetailDatabaseHelper.getInstance().getUserProfile();
                fetchProfile();
            }
            bindViews(view, profileCache);
            try {
                // An empty builder installs a VM policy with no detections enabled.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fileDeleteReceiver, new IntentFilter("ACTION_FILE_DELETE_COMPLETE"));
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.fileDeleteReceiver);
    }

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

    @Override
    public void onFileUploadComplete(final String docUrl, final File file) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // The profile image only updates the payload here; the profile is not posted from this
        // callback.
        if (profileImageEdit) {
            profileData.getUser().setProfileImage(docUrl);
            buildProfile();
        }
        if (pp20Edit) {
            pp20Docs.clear();
            new StringBuilder().append("**isPP20Edit******").append(docUrl);
            // Only the file name from the uploaded URL is kept
            String[] urlParts = docUrl.split("/");
            if (urlParts != null && urlParts.length > 0) {
                pp20Docs.add(urlParts[urlParts.length - 1]);
            } else {
                pp20Docs.add(docUrl);
            }
            List<ProfilePhoto> profilePhotos = new ArrayList<>();
            ProfilePhoto profilePhoto = new ProfilePhoto();
            profilePhoto.setDocument(docUrl);
            profilePhotos.add(profilePhoto);
            pp20Adapter.notifyDataSetChanged();
            dsdLabel.setVisibility(View.GONE);
            new StringBuilder().append("**inFileUrl******").append(docUrl);
        }
        // Outside "IND" the new file replaces the list. For "IND" the marker is replaced and the
        // file appended, so PAN pages gather in upload order.
        if (idFrontEdit) {
            if (!SERetailApp.getInstance().getCountryIso().equals("IND")) {
                frontIdDocs.clear();
                idFrontAdapter.notifyDataSetChanged();
            } else if (frontIdDocs.contains("frontUpload")) {
                int pos = frontIdDocs.indexOf("frontUpload");
                frontIdDocs.remove("frontUpload");
                idFrontAdapter.notifyItemRemoved(pos);
            }
            String[] urlParts = docUrl.split("/");
            if (urlParts != null && urlParts.length > 0) {
                frontIdDocs.add(urlParts[urlParts.length - 1]);
            } else {
                frontIdDocs.add(docUrl);
            }
            idFrontAdapter.notifyItemInserted(frontIdDocs.size() - 1);
            idFrontLabel.setVisibility(View.GONE);
        }
        // For "IND" the tapped slot is replaced in place. Example: ["frontUpload","backUpload"]
        // with selectedIdValue "backUpload" removes index 1 and inserts the new name there. Other
        // countries clear the list and insert at 0.
        if (idBackEdit) {
            int pos = 0;
            if (!SERetailApp.getInstance().getCountryIso().equals("IND")) {
                backIdDocs.clear();
                secondIdAdapter.notifyDataSetChanged();
            } else if (backIdDocs.contains("frontUpload") || backIdDocs.contains("backUpload")) {
                pos = backIdDocs.indexOf(selectedIdValue);
                backIdDocs.remove(selectedIdValue);
                secondIdAdapter.notifyItemRemoved(pos);
            }
            String[] urlParts = docUrl.split("/");
            if (urlParts.length > 0) {
                backIdDocs.add(pos, urlParts[urlParts.length - 1]);
            } else {
                backIdDocs.add(pos, docUrl);
            }
            secondIdAdapter.notifyItemInserted(pos);
            idBackLabel.setVisibility(View.GONE);
        }
        if (gstEdit) {
            if (!SERetailApp.getInstance().getCountryIso().equals("IND")) {
                gstDocs.clear();
                gstAdapter.notifyDataSetChanged();
            } else if (gstDocs.contains("frontUpload")) {
                int pos = gstDocs.indexOf("frontUpload");
                gstDocs.remove("frontUpload");
                gstAdapter.notifyItemRemoved(pos);
            }
            String[] urlParts = docUrl.split("/");
            if (urlParts.length > 0) {
                gstDocs.add(urlParts[urlParts.length - 1]);
            } else {
                gstDocs.add(docUrl);
            }
            gstAdapter.notifyItemInserted(gstDocs.size() - 1);
            gstLabel.setVisibility(View.GONE);
        }
        // The payload gets the full URL here, but buildProfile later sets the tax document to the
        // bare name kept in taxDocs.
        if (taxDocEdit) {
            taxDocs.clear();
            String[] urlParts = docUrl.split("/");
            if (urlParts.length > 0) {
                taxDocs.add(urlParts[urlParts.length - 1]);
            } else {
                taxDocs.add(docUrl);
            }
            profileData.setTaxDocument(docUrl);
            thirdIdAdapter.notifyDataSetChanged();
            taxDocLabel.setVisibility(View.GONE);
        }
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onFileUploadFailed(String errorMessage) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFileUploadProgress(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            this.location = location;
            if (!locationFetched) {
                applyLocationToMap(location);
            }
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        cameraMoving = false;
        try {
            if (profileCache != null && profileCache.getLocationData() != null
                    && profileCache.getLocationData().getCoordinates().length > 0) {
                Location location = new Location("");
                location.setLatitude(profileCache.getLocationData().getCoordinates()[1]);
                location.setLongitude(profileCache.getLocationData().getCoordinates()[0]);
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                applyLocationToMap(location);
                animateMapTo(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(() -> enableCameraTracking(), 4000L);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * From now on, each camera change sets the saved location and refills the address from the new
     * centre.
     */
    private void enableCameraTracking() {
        cameraMoving = true;
        googleMap.setOnCameraChangeListener(position -> onCameraChanged(position));
    }

    /**
     * Each move clears the map overlays and starts a geocode request; results land in
     * ProfileAddressReceiver.
     */
    private void onCameraChanged(CameraPosition position) {
        latLng = position.target;
        new StringBuilder().append(latLng.latitude).append(" ").append(latLng.longitude);
        googleMap.clear();
        try {
            Location location = new Location("");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            startAddressService(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches code 1 from bindViews; a denial only shows a toast asking to enable location.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), R.string.location_enable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            if (getActivity() instanceof SEProfileActivity) {
                Context context = getContext();
                Objects.requireNonNull(context);
                ((SEProfileActivity) context).getTitleView().setText(getString(R.string.edit_profile));
                ((SEProfileActivity) getActivity()).hideEditIcon();
            }
            if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED") && idmsPending) {
                new Handler().postDelayed(() -> refreshOauthToken(), 500L);
                idmsPending = false;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The try also covers a client that was never built because Play services were missing.
        try {
            if (!this.googleApiClient.isConnected()) {
                this.googleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof SEProfileActivity) {
            ((SEProfileActivity) hostContext).showBackButton();
        }
    }

    public final void compressAndUploadFile(File file) {
        // Prepares the dialog but does not show it; onCompressionBegin shows it. The task runs on
        // the shared thread pool and reports back through the compression callbacks.
        try {
            this.progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setTitle(getActivity().getResources().getString(R.string.file_compressing));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setProgressNumberFormat(null);
            this.progressDialog.setProgressPercentFormat(null);
            this.progressDialog.setMessage(getActivity().getResources().getString(R.string.uploading_file) + file.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ImageCompressTask(file, this, getActivity(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            } else {
                new ImageCompressTask(file, this, getActivity(), true).execute(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupCompanyTypeSpinner() {
        // Position 0 sets the upload text to the PP20 label, other positions to the ID card label;
        // the chosen type text goes to the hidden field buildProfile reads.
        companyTypes = Arrays.asList(getResources().getStringArray(R.array.comp_type_list));
        companyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                companyTypeEditText.setText(companyTypes.get(pos));
                pp20UploadLink.setText(getString(pos == 0 ? R.string.upload_pp20_number : R.string.upload_id_card));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    // Keeps the fixed bonus link prefix in the field.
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
     * Clears the layout now and adds the boxes in a posted runnable, then checks the saved ones.
     * Clicks add or remove the label in areaOfFocusList. Removing an absent label calls
     * remove(-1), which throws inside the try and is ignored.
     */
    public final void buildAreaOfFocusBoxes(final ProfileData profile) {
        try {
            final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
            Handler handler = new Handler(Looper.getMainLooper());
            if (areaOfFocusLayout != null) {
                areaOfFocusLayout.removeAllViews();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (String areaOfFocus : profile.getUserInterest().getAreaOfFocusList()) {
                            final CheckBox checkboxView = new CheckBox(getActivity());
                            checkboxView.setText(areaOfFocus);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                checkboxView.setTextDirection(View.TEXT_DIRECTION_LTR);
                            }
                            checkboxView.setTypeface(typeface);
                            if (areaOfFocusLayout == null) {
                                return;
                            }
                            areaOfFocusLayout.addView(checkboxView);
                            areaOfFocusLayout.invalidate();
                            applyCheckBoxColors(checkboxView, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorChatGrey));
                            checkboxView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        final CheckBox checkBox = (CheckBox) view;
                                        if (checkBox == null) {
                                            return;
                                        }
                                        if (checkboxView.getText() == null) {
                                            return;
                                        }
                                        if (areaOfFocusList == null) {
                                            return;
                                        }
                                        if (checkBox.isChecked()) {
                                            areaOfFocusList.add(checkboxView.getText().toString());
                                        } else {
                                            int pos = areaOfFocusList.indexOf(checkboxView.getText().toString());
                                            areaOfFocusList.remove(pos);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        populateAreaOfFocus(profile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDsdInfoDialog() {
        // Modal and not cancelable; only the proceed text closes it.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dsd_info_dialog, null);
        TextView msgText = (AppCompatTextView) dialogView.findViewById(R.id.tv_msg);
        TextView proceedText = (AppCompatTextView) dialogView.findViewById(R.id.tv_proceed);
        TextView tvScreenTitle = (AppCompatTextView) dialogView.findViewById(R.id.tv_screen_title);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
        msgText.setTypeface(font);
        tvScreenTitle.setTypeface(font);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        proceedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as buildAreaOfFocusBoxes for areaOfInterestList, except the posted runnable does
     * not null-check the layout.
     */
    public final void buildAreaOfInterestBoxes(final ProfileData profile) {
        try {
            final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "nunito-regular.ttf");
            Handler handler = new Handler(Looper.getMainLooper());
            if (areaOfInterestLayout != null) {
                areaOfInterestLayout.removeAllViews();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (final String areaOfInterest : profile.getUserInterest().getAreaOfInterestList()) {
                            final CheckBox checkboxView = new CheckBox(getActivity());
                            checkboxView.setText(areaOfInterest);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                checkboxView.setTextDirection(View.TEXT_DIRECTION_LTR);
                            }
                            checkboxView.setTypeface(typeface);
                            areaOfInterestLayout.addView(checkboxView);
                            areaOfInterestLayout.invalidate();
                            applyCheckBoxColors(checkboxView, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorChatGrey));
                            checkboxView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        final CheckBox checkBox = (CheckBox) view;
                                        if (checkBox == null) {
                                            return;
                                        }
                                        if (checkboxView.getText() == null) {
                                            return;
                                        }
                                        if (areaOfInterestList == null) {
                                            return;
                                        }
                                        if (checkBox.isChecked()) {
                                            areaOfInterestList.add(checkboxView.getText().toString());
                                        } else {
                                            int pos = areaOfInterestList.indexOf(checkboxView.getText().toString());
                                            areaOfInterestList.remove(pos);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        populateAreaOfInterest(profile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSecretCodeDialog(String requestType) {
        // The request type chosen in bindViews travels in the arguments under
        // "BUNDLE_SHOP_ID_REQUEST_TYPE".
        SecretCodeDialog secretCodeDialog = new SecretCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_SHOP_ID_REQUEST_TYPE", requestType);
        secretCodeDialog.setArguments(bundle);
        secretCodeDialog.show(getActivity().getSupportFragmentManager(), "secret_code_fragment");
    }

    public final void deleteImageFromServerCall(final String docName) {
        // On a "success" reply the name is removed from pp20Docs, where onDelete has usually
        // removed it already, and the profile is rebuilt and posted again.
        RetailApi.getInstance().deleteDocument(RetailDatabaseHelper.getInstance().getAccessToken(), docName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    hideLoading();
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("success")) {
                            if (docName != null) {
                                hideLoading();
                                pp20Docs.remove(docName);
                                if (pp20Adapter != null) {
                                    pp20Adapter.notifyDataSetChanged();
                                }
                                if (pp20Docs.isEmpty()) {
                                    dsdLabel.setVisibility(View.VISIBLE);
                                }
                                buildProfile();
                                saveProfile();
                            }
                        }
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void startAddressService(Location location) {
        // The service gets the receiver and the location and replies to ProfileAddressReceiver.
        Intent intent = new Intent(getActivity(), SEFetchAddressIntentService.class);
        intent.putExtra("BUNDLE_ADDRESS_RECIEVER", addressReceiver);
        intent.putExtra("BUNDLE_LOCATION_DATA_EXTRA", location);
        getActivity().startService(intent);
    }

    @Override
    public void sendImageFile(Uri imageUri, File imageFile) {
        uploadFileToTheServer(imageFile);
    }

    @Override
    public void sendImageUriToServer(Uri imageUri, File imageFile) {
        try {
            Bitmap bitmap = RetailUtils.scaleBitmap(BitmapFactory.decodeStream(SERetailApp.getAppContext().getContentResolver().openInputStream(imageUri)), 320);
            if (profileImageEdit) {
                profileImageView.setImageBitmap(bitmap);
                profileIcon.setVisibility(View.GONE);
                profileImageView.setVisibility(View.VISIBLE);
            }
            if (idFrontEdit) {
                idFrontLabel.setVisibility(View.GONE);
            }
            uploadFileToTheServer(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendPdfUpload(String filePath) {
    }

    public final void showFragDialog() {
        // Any chooser already showing under the same tag is removed first, so only one is open.
        FragmentManager fragmentMgr = getActivity().getSupportFragmentManager();
        Fragment fragment = fragmentMgr.findFragmentByTag("file_chooser_dialog");
        if (fragment != null) {
            fragmentMgr.beginTransaction().remove(fragment).commit();
        }
        DialogFragment fileChooserDialog = new FileChooserDialog();
        fileChooserDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
        fileChooserDialog.show(fragmentMgr, "file_chooser_dialog");
    }

    public final void showLoadingOverlay() {
        // FLAG_NOT_TOUCHABLE blocks touches on the window until hideLoading or a save or fetch
        // callback clears it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            progressBar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public final void fetchUserInterests(final ProfileData profile) {
        // Returns at once when the profile already has both option lists. Otherwise fetched lists
        // are stored locally, attached to the profile and the fields are filled again.
        if (profile != null && profile.getUserInterest() != null && profile.getUserInterest().getAreaOfFocusList() != null
                && profile.getUserInterest().getAreaOfInterestList() != null) {
            return;
        }
        showLoadingOverlay();
        RetailApi.getInstance().fetchUserInterests().enqueue(new Callback<UserInterest>() {
            @Override
            public void onFailure(Call<UserInterest> call, Throwable throwable) {
                hideLoading();
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<UserInterest> call, Response<UserInterest> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    UserInterest interests = response.body();
                    if (interests == null) {
                        return;
                    }
                    if (interests.getAreaOfInterestList() != null && interests.getAreaOfFocusList() != null) {
                        RetailDatabaseHelper.getInstance().saveUserInterest(interests);
                        profile.setUserInterest(interests);
                        fillProfileFields(profile);
                    }
                }
            }
        });
    }

    public final void animateMapTo(Location location) {
        // Zoom 19 centres close on the point; the geocode request starts at once, without waiting
        // for the animation to end.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(19.0F).build();
        this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        });
        startAddressService(location);
    }

    public final void fetchProfile() {
        // On success profileData is replaced by the response, the fields are filled, the profile
        // is stored and interests are loaded if missing. With IDMS on, an "expired access" error
        // opens the logout flow in a new cleared task and finishes this activity.
        Map<String, String> profileMap = new HashMap<>();
        profileMap.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().fetchProfileDetails(profileMap).enqueue(new Callback<ProfileData>() {
            @Override
            public void onFailure(Call<ProfileData> call, Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                try {
                    if (response.isSuccessful()) {
                        profileData = response.body();
                        if (profileData == null) {
                            return;
                        }
                        fillProfileFields(profileData);
                        RetailDatabaseHelper.getInstance().saveProfile(profileData);
                        fetchUserInterests(profileData);
                    } else if (FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED")) {
                        JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                        if (jsonResponse.has("error") && jsonResponse.getString("error").contains("expired access")) {
                            Intent intent = new Intent(requireActivity(), SEIDMSInitiatorActivity.class);
                            intent.putExtra("logout_user", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            requireActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void runSaveTaskAsync() {
        // Writes profileData to the database off the main thread.
        new ProfileSaveTask(this.profileData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public final void uploadFileToTheServer(final File file) {
        // Reuses an existing dialog or makes an indeterminate one. The file-name message is set
        // only when AttachmentFileFilter rejects the file. Profile images go to the files endpoint
        // with a profile_image type; all other uploads use the plain endpoint. Results come back
        // through the FileUploadListener methods.
        if (file == null) {
            return;
        }
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setProgressPercentFormat(null);
            }
            progressDialog.setTitle(getActivity().getResources().getString(R.string.file_uploading));
            if (!new AttachmentFileFilter(file).accept(file)) {
                progressDialog.setMessage(getActivity().getResources().getString(R.string.uploading_file) + file.getName());
            }
            new StringBuilder().append("Ho ::  1 ").append(profileImageEdit).append(" :: ").append(idFrontEdit);
            if (profileImageEdit) {
                new FileUploadTask(file, this, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{"https://retail.example/api/v3/files?fileType=profile_image"});
            } else {
                new FileUploadTask(file, this, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{"https://retail.example/api/v3/files"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showResponseError(Response<ResponseBody> response) {
        // Reads the error body as JSON and toasts its "error" field; parse and read errors are
        // only logged.
        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error") && getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean validateFields() {
        // Resets every underline, then checks fields top to bottom. The first failure focuses its
        // field, marks it red and returns false, so at most one error shows at a time.
        firstNameDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        lastNameDivider.setVisibility(View.GONE);
        companyNameDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        addressDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        pinDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        stateDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        cityDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        districtDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        countryDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        countryDivider.setVisibility(View.GONE);
        mobileDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        houseNoDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));
        secondIdDivider.setBackgroundColor(getResources().getColor(R.color.graylinedivider));

        if (firstNameEditText != null && firstNameEditText.getText().toString().trim().isEmpty()) {
            firstNameEditText.requestFocus();
            firstNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        } else {
            if (!firstNameEditText.getText().toString().trim().isEmpty() && RetailUtils.containsSpecialCharacters(firstNameEditText.getText().toString())) {
                firstNameEditText.requestFocus();
                firstNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
                return false;
            }
        }
        if (Objects.requireNonNull(secondNameEditText.getText()).toString().trim().isEmpty()) {
            secondNameEditText.requestFocus();
            lastNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            lastNameDivider.setVisibility(View.VISIBLE);
            return false;
        } else {
            if (!secondNameEditText.getText().toString().isEmpty() && RetailUtils.containsSpecialCharacters(secondNameEditText.getText().toString())) {
                secondNameEditText.requestFocus();
                lastNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
                lastNameDivider.setVisibility(View.VISIBLE);
                return false;
            }
        }

        String countryCode = SERetailApp.getInstance().getCountryIso();
        // "IND" needs a valid PAN and a filled PAN slot, and a valid GST number with an uploaded
        // certificate. Each of these sections fails while its list still holds a marker.
        if (countryCode.equalsIgnoreCase("IND")) {
            String panNumberData = Objects.requireNonNull(idCardNumberEditText.getText()).toString();
            if (panNumberData.trim().isEmpty()) {
                setFieldError(idCardNumberEditText, idCardNumberDivider);
                return false;
            } else if (!isValidPanNumber(panNumberData)) {
                setFieldError(idCardNumberEditText, idCardNumberDivider);
                Toast.makeText(hostContext, getResources().getText(R.string.str_enter_valid_pan_number).toString(), Toast.LENGTH_LONG).show();
                return false;
            } else if (hasIdUpload(frontIdDocs)) {
                Toast.makeText(hostContext, getResources().getText(R.string.str_upload_pan_card_document).toString(), Toast.LENGTH_LONG).show();
                return false;
            }
            // The Aadhar card is optional while both of its upload slots are still empty
            String aadharNumberData = Objects.requireNonNull(secondIdNumberEditText.getText()).toString();
            // Example: number empty and ["frontUpload","backUpload"] skips the Aadhar checks;
            // number empty and ["a.jpg","backUpload"] fails on the empty number.
            if (!aadharNumberData.isEmpty() || !hasBothIdUploads(backIdDocs)) {
                if (aadharNumberData.trim().isEmpty()) {
                    setFieldError(secondIdNumberEditText, secondIdDivider);
                    return false;
                } else if (!isValidAadhar(aadharNumberData)) {
                    setFieldError(secondIdNumberEditText, secondIdDivider);
                    Toast.makeText(hostContext, getResources().getText(R.string.str_enter_valid_aadhar_number).toString(), Toast.LENGTH_LONG).show();
                    return false;
                } else if (hasIdUpload(backIdDocs)) {
                    Toast.makeText(hostContext, getResources().getText(R.string.str_upload_aadhar_card_document).toString(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            String gstNumberData = Objects.requireNonNull(gstNumberEditText.getText()).toString();
            if (gstNumberData.trim().isEmpty()) {
                setFieldError(gstNumberEditText, gstNumberDivider);
                return false;
            } else if (!isValidGst(gstNumberData)) {
                setFieldError(gstNumberEditText, gstNumberDivider);
                Toast.makeText(hostContext, getResources().getText(R.string.str_enter_valid_gst_number).toString(), Toast.LENGTH_LONG).show();
                return false;
            } else if (hasIdUpload(gstDocs)) {
                Toast.makeText(hostContext, getResources().getText(R.string.str_upload_gst_certificate).toString(), Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (countryCode.equalsIgnoreCase("IDN")) {
            String numberData = Objects.requireNonNull(idCardNumberEditText.getText()).toString();
            if (numberData.isEmpty()) {
                setFieldError(idCardNumberEditText, idCardNumberDivider);
                return false;
            }
            // "IDN" accepts 12, 13, 14 or 16 digits, so 15 digits fail, and needs at least one
            // front-ID file.
            final boolean isValidNumber12 = matchesIdPattern(numberData, "[0-9]{12}");
            final boolean isValidNumber13 = matchesIdPattern(numberData, "[0-9]{13}");
            final boolean isValidNumber14 = matchesIdPattern(numberData, "[0-9]{14}");
            final boolean isValidNumber16 = matchesIdPattern(numberData, "[0-9]{16}");
            if (!(isValidNumber12 || isValidNumber13 || isValidNumber14 || isValidNumber16)) {
                setFieldError(idCardNumberEditText, idCardNumberDivider);
                Toast.makeText(hostContext, getResources().getText(R.string.str_enter_valid_id_number).toString(), Toast.LENGTH_LONG).show();
                return false;
            } else if (frontIdDocs.isEmpty()) {
                Toast.makeText(hostContext, getResources().getText(R.string.str_upload_pan_card_document).toString(), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // An uploaded tax document needs a tax number; a number without a document passes.
        if (taxNumberEditText.getText().toString().isEmpty() && !taxDocs.isEmpty()) {
            Toast.makeText(hostContext, getResources().getText(R.string.str_tax_number).toString(), Toast.LENGTH_LONG).show();
            return false;
        }

        if (!RetailUtils.containsNonAlphabetic(Objects.requireNonNull(mobileEditText.getText()).toString())) {
            mobileEditText.requestFocus();
            mobileDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (Objects.requireNonNull(companyNameEditText.getText()).toString().trim().isEmpty()) {
            companyNameEditText.requestFocus();
            companyNameDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }

        if (houseNoEditText.getText() != null && houseNoEditText.getText().toString().trim().isEmpty()) {
            houseNoEditText.requestFocus();
            houseNoDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }
        if (completeAddressEditText.getText() != null && completeAddressEditText.getText().toString().trim().isEmpty()) {
            completeAddressEditText.requestFocus();
            addressDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }
        if (pinCodeEditText != null && pinCodeEditText.getText().toString().trim().isEmpty()) {
            pinCodeEditText.requestFocus();
            pinDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }
        if (stateEditText.getText() != null && stateEditText.getText().toString().trim().isEmpty()) {
            stateEditText.requestFocus();
            stateDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }
        // The state and city title entries count as empty, so a spinner left on its title fails
        // here.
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
        // The district is required only for "THA", though buildProfile also sends it for "PHL".
        if (SERetailApp.getInstance().getCountryIso().equals("THA") && districtEditText.getText() != null
                && districtEditText.getText().toString().isEmpty()) {
            districtEditText.requestFocus();
            districtDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            return false;
        }
        if (countryEditText.getText() != null && countryEditText.getText().toString().isEmpty()) {
            countryEditText.requestFocus();
            countryDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            countryDivider.setVisibility(View.VISIBLE);
            return false;
        }
        // When countries are loaded, the field must equal the first country's name, ignoring case
        // and outer spaces.
        if (countryModels != null && !countryModels.isEmpty() && countryEditText.getText() != null
                && !countryEditText.getText().toString().trim().equalsIgnoreCase(countryModels.get(0).getCountryName().trim())) {
            countryEditText.requestFocus();
            countryDivider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
            countryDivider.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    public final void hideKeyboard(View view) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            RetailUtils.hideKeyboard(view, getActivity());
        }
    }

    public final void hideLoading() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            progressBar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    // Hides the year column of the picker (the Chinese layout puts it first).
    public final void adjustDatePicker(DatePickerDialog dialog) {
        try {
            LinearLayout firstChild = (LinearLayout) dialog.getDatePicker().getChildAt(0);
            LinearLayout pickerLayout = null;
            if (firstChild != null) {
                pickerLayout = (LinearLayout) firstChild.getChildAt(0);
            }
            if (CountryCodeProvider.getLanguageCode() != null && CountryCodeProvider.getLanguageCode().contains("zh")) {
                if (pickerLayout != null && pickerLayout.getChildAt(0) != null) {
                    pickerLayout.getChildAt(0).setVisibility(View.GONE);
                }
            } else if (pickerLayout != null && pickerLayout.getChildAt(2) != null) {
                pickerLayout.getChildAt(2).setVisibility(View.GONE);
            }
            if (pickerLayout.getChildCount() == 1) {
                pickerLayout.getChildAt(0).setVisibility(View.GONE);
                ViewAnimator animator = (ViewAnimator) firstChild.getChildAt(1);
                if (animator != null && animator.getChildAt(1) != null) {
                    animator.getChildAt(1).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setFieldError(EditText editText, View divider) {
        // Focuses the field and turns its underline red.
        editText.requestFocus();
        divider.setBackgroundColor(getResources().getColor(R.color.colorTextRed));
    }

    private void refreshOauthToken() {
        // The token check calls back into onTokenValidated.
        SEIDMSManager.getInstance().getOoathToken(this::onTokenValidated);
    }

    private void onTokenValidated(final boolean isValid) {
        // Only a valid token reloads the profile; an invalid one does nothing here.
        if (isValid) {
            fetchProfile();
        }
    }

    // Receives the address resolved for a map location.
    public class ProfileAddressReceiver extends ResultReceiver {
        public ProfileAddressReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 0) {
                if (resultData.containsKey("BUNDLE_USER_ADDRESS")) {
                    final UserAddress address = (UserAddress) resultData.getSerializable("BUNDLE_USER_ADDRESS");
                    if (address != null) {
                        if (cameraMoving) {
                            if (address.getCountry() == null) {
                                countryEditText.setText("");
                            } else {
                                countryEditText.setText("" + address.getCountry());
                            }
                            if (address.getPincode() == null) {
                                pinCodeEditText.setText("");
                            } else {
                                pinCodeEditText.setText("" + address.getPincode());
                            }
                            if (address.getAddressLine2() == null) {
                                completeAddressEditText.setText("");
                            } else {
                                completeAddressEditText.setText("" + address.getAddressLine2());
                            }
                            districtEditText.setText(address.getmDistrict());
                            // An absent first address line clears the field.
                            if (address.getAddressLine1() == null) {
                                houseNoEditText.setText("");
                            } else {
                                houseNoEditText.setText(address.getAddressLine1().toString());
                            }
                            int pos = findStateIndexOf(address.getState());
                            if (pos != -1) {
                                stateEditText.setText(address.getState().toString());
                                stateSpinner.setSelection(pos);
                            } else {
                                stateEditText.setText("");
                                stateSpinner.setSelection(0);
                            }
                            int cityIndex = findCityIndexOf(address.getCity());
                            if (cityIndex != -1) {
                                cityEditText.setText(address.getCity().toString());
                                citySpinner.setSelection(cityIndex);
                            } else {
                                cityEditText.setText("");
                                citySpinner.setSelection(0);
                            }
                        }
                        userAddress = address;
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
     * Static, so it holds no reference to the fragment; it keeps only the profile passed in and
     * writes it to the local database on a pool thread.
     */
    public static class ProfileSaveTask extends AsyncTask<Void, Void, Void> {
        public ProfileData profileData = null;

        public ProfileSaveTask(ProfileData profile) {
            this.profileData = profile;
        }

        @Override
        public Void doInBackground(Void... params) {
            RetailDatabaseHelper.getInstance().saveProfile(this.profileData);
            return null;
        }
    }
}
