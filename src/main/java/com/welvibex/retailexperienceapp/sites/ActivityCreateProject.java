/*
 * Creates a new project site or updates an existing one, choosing between two forms by country
 * code. The Thailand form has start and end dates, product-type checkboxes and a building-type
 * dropdown; the other form has owner name and email and, for Vietnam, a province, district and
 * ward cascade loaded from the server. onCreate binds the views, fills fields from the launching
 * intent when update_project is set, then starts the country's list requests, whose Retrofit
 * callbacks fill adapters and, in update mode, preselect the saved values. Submit validates,
 * checks the network and guest status, then posts a SiteRequest to the create or update endpoint
 * and finishes when the response JSON has a success key.
 */
package com.welvibex.retailexperienceapp.sites;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.site.adapters.BuildingTypeAdapter;
import app.site.adapters.ProductTypeAdapter;
import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.invoice.adapter.DistrictAdapter;
import app.invoice.adapter.StateArrayAdapter;
import app.invoice.adapter.WardArrayAdapter;
import app.listeners.ToastHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SECountryModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEDistrictModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEStateModel;
import com.welvibex.retailexperienceapp.components.offlineinvoice.model.SEWardModel;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.sites.model.ProductTypes;
import com.welvibex.retailexperienceapp.sites.model.ProjectBuildingType;
import com.welvibex.retailexperienceapp.sites.model.SiteAddress;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteOwner;
import com.welvibex.retailexperienceapp.sites.model.SiteRequest;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The country code is read from CountryCodeProvider at each decision rather than cached, so every
 * branch below re-tests it. View fields that belong to only one layout stay null under the other
 * country, which is why the code that touches them sits behind the same country checks.
 */
public class ActivityCreateProject extends SEBaseLocActivity {
    private Spinner provinceSpinner, districtSpinner, wardSpinner;
    private StateArrayAdapter stateAdapter;
    private DistrictAdapter districtAdapter;
    private WardArrayAdapter wardAdapter;
    /**
     * Names chosen in the Vietnam cascade. Null means nothing is chosen or the spinner's prompt
     * row is chosen. Validation requires state and district for VNM, while a null ward is simply
     * left out of the request address.
     */
    private String selectedState,selectedDistrict,selectedWard;
    private String countryName;
    private TextView provinceTitleText,districtTitleText,wardTitleText;

    /**
     * Each list is replaced by the body of its latest response. For states, districts and wards a
     * prompt entry is inserted at index 0, so spinner position 0 is a title row rather than real
     * data.
     */
    private List<SECountryModel> countries = null;
    private List<SEStateModel> states = null;
    private List<SEDistrictModel> districts = null;
    private List<SEWardModel> wards = null;

    private TextInputEditText streetNameEditText;
    private RelativeLayout detailAddressLayout, textAddressLayout;
    private TextInputEditText addressEditText;
    /**
     * Read from the site_ID extra in update mode and sent only by submitSiteRequest; new projects
     * leave it null.
     */
    private String siteId = null ;
    /**
     * Picks the submit path: false goes to submitProjectRequest (create), true to
     * submitSiteRequest (update). It is set from the update_project extra in prefillFromExtras.
     */
    private boolean isUpdate = false;
    private ProgressDialog progressDialog;
    private final String tag = ActivityCreateProject.class.getSimpleName();
    private ImageView backButton;

    private TextInputEditText projectTitleEditText, firstNameEditText, secondNameEditText, emailEditText, mobileEditText;
    private TextView screenTitle,quotationSubmitView;
    private LinearLayout cancelLayout, submitLayout;
    private View secondNameDivider;
    private ArrayList<ProjectBuildingType> buildingTypes = new ArrayList<>();
    /**
     * Filled only by the VNM building-type spinner listener. buildingType gates create-mode
     * validation, and buildingTypeId becomes the request's project type.
     */
    private String buildingType;
    private String buildingSurface;
    private String buildingTypeId;
    /**
     * Kept so submitProjectRequest can read the PROJECTCREATE extra after a successful create.
     */
    private Bundle extras;
    /**
     * Non-null only when a VNM update intent carries an address. The state, district and ward
     * fetch callbacks use it to preselect the saved names once their lists arrive.
     */
    private SiteAddress siteAddress;

    private TextInputEditText startDateEditText, endDateEditText;
    private Button submitButton;
    /**
     * Holds the saved product types from the update extras until the product list loads;
     * validateThailandFields then rebuilds it from the checkbox states just before submission.
     */
    private List<String> selectedProductTypes = new ArrayList<>();

    private FrameLayout buildingTypeFrameLayout;
    /**
     * Dates in the server format yyyy-MM-dd, set by the date picker or from update extras. The
     * request includes them only when both are non-null.
     */
    private String startDate = "", endDate;
    /**
     * Lower bound for the end-date picker. It starts as the time the activity was built and is
     * replaced by the start date's millis once a start date is picked.
     */
    private Long startTimeMillis = System.currentTimeMillis();
    private ProgressBar progressBar;
    private List<ProductTypes> productTypes = new ArrayList<>();

    private AutoCompleteTextView buildingTypeAutoComplete;
    private EditText otherBuildingTypeEditText;
    /**
     * Building names from the server, trimmed, with the catch-all entry appended last. It backs
     * the Thailand dropdown, and onBuildingTypeSelected indexes into it by position.
     */
    private ArrayList<String> buildingTypeNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // THA inflates a separate layout whose view ids differ, so the inits below branch on the
        // same code to avoid looking up views that are absent.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA"))
            setContentView(R.layout.activity_site_create_thailand);
        else
            setContentView(R.layout.activity_site_create);

        extras = getIntent().getExtras();
        // initViews registers the spinner and navigation listeners, so it must run before
        // bindTextFields and prefillFromExtras, which write into the views it and
        // initThailandViews look up.
        initViews();
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")){
            initThailandViews();
            setupClickListeners();
        }

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        RetailUtils.attachHideKeyboardListener(getWindow().getDecorView().getRootView(), this);
        bindTextFields();
        // Prefill has to come before the list requests: loadProductAndBuildingTypes reads
        // selectedProductTypes and the prefilled building text when its response arrives.
        prefillFromExtras();

        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
            loadBuildingTypes();
            showVietnamAddressLayout();
        }else if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            loadProductAndBuildingTypes();
        }
        // Runs last so a phone number already placed by prefillFromExtras gets the country-code
        // prefix instead of being replaced by it.
        setupPhoneField();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-walks the whole view tree on each resume so that views added since then also hide the
        // keyboard on touch.
        setupUI(findViewById(R.id.ll_parent));
    }

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        screenTitle= findViewById(R.id.tv_screen_title);
        findViewById(R.id.rl_cart).setVisibility(View.GONE);

        // Spinners and the cancel and submit rows exist only in the non-Thailand layout. The
        // detailed address block starts hidden; showVietnamAddressLayout reveals it for VNM.
        if(!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            detailAddressLayout = findViewById(R.id.detailAddressLayout);
            detailAddressLayout.setVisibility(View.GONE);
            provinceTitleText = findViewById(R.id.provinceTitleSpinnerText);
            provinceSpinner = findViewById(R.id.provinceSpinner);

            districtTitleText = findViewById(R.id.districtSpinnerText);
            districtSpinner = findViewById(R.id.districtSpinner);

            wardTitleText = findViewById(R.id.wardSpinnerText);
            wardSpinner = findViewById(R.id.wardSpinner);

            cancelLayout = findViewById(R.id.ll_cancel);
            submitLayout = findViewById(R.id.ll_submit);
        }

        textAddressLayout = findViewById(R.id.textAddressLayout);
        screenTitle.setText(getString(R.string.create_project_str));

        progressBar = findViewById(R.id.pb_loading_progress);

        projectTitleEditText = findViewById(R.id.projecttitleEditText);
        quotationSubmitView = findViewById(R.id.btn_quotation_submit);
        buildingTypeFrameLayout = findViewById(R.id.buildingTypeFrameLayout);

        // The spinner listeners are attached before any adapter exists. They read the adapters
        // only when a selection event arrives, which happens after the fetch callbacks set them.
        setupSpinnerListeners();
        setupNavigationClickListeners();
    }

    private void initThailandViews() {
        startDateEditText = findViewById(R.id.et_start_date);
        endDateEditText = findViewById(R.id.et_end_date);
        submitButton = findViewById(R.id.btn_submit);
        buildingTypeAutoComplete = findViewById(R.id.act_buildling_type);
        otherBuildingTypeEditText = findViewById(R.id.et_other_building_type);
    }

    private void setupClickListeners() {
        startDateEditText.setOnClickListener(this::onStartDateClick);
        endDateEditText.setOnClickListener(this::onEndDateClick);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelThailandClick);
        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitThailandClick);
    }

    private void onCancelThailandClick(View view) {
        onBackPressed();
    }

    private void onSubmitThailandClick(View view) {
        // Every validation error is marked first; nothing is sent unless all checks pass.
        if (!validateThailandFields()) return;
        if (RetailUtils.isNetworkAvailable(SERetailApp.getContext())) {
            // A set session flag is treated as a guest session: the user is sent to login with
            // request code 101, and onActivityResult resubmits once the flag is cleared.
            if (SessionState.isFlagSet()) {
                ToastHelper.showToast(10000L, Toast.makeText(this, R.string.guest_user_site_generate_error, Toast.LENGTH_SHORT));
                startActivityForResult(new Intent(this, SELoginActivity.class), 101);
                return;
            }
            if (!isUpdate)
                submitProjectRequest();
            else
                submitSiteRequest();
        } else {
            Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onStartDateClick(View v) {
        RetailUtils.hideKeyboard(v, this);
        // Passing the current time as the minimum stops a start date earlier than today from being
        // picked.
        showDatePicker(startDateEditText, System.currentTimeMillis());
    }

    private void onEndDateClick(View v) {
        RetailUtils.hideKeyboard(v, this);
        // The end picker cannot go below startTimeMillis, so the end cannot precede a start picked
        // in this session.
        showDatePicker(endDateEditText, startTimeMillis);
    }

    private void showDatePicker(TextInputEditText editText, Long minmDate) {
        // This changes the process-wide default locale, so the Locale.getDefault() display format
        // in onDatePicked and the locale-less server format both produce English digits and month
        // handling.
        Locale.setDefault(Locale.ENGLISH);
        final Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);

        // The dialog always opens on today's date, whatever the field already holds.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, (datePicker, pickedYear, pickedMonth, pickedDay) -> {
            onDatePicked(editText,datePicker, pickedYear, pickedMonth, pickedDay);
        }, year, month, day);

        if (minmDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minmDate);
        }
        datePickerDialog.show();
    }

    private void onDatePicked(TextInputEditText editText, DatePicker dp, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker reports months from zero, the same as Calendar, so the picked month is passed
        // through unchanged. The time of day is kept from getInstance(), so the stored millis
        // include the moment of picking.
        calendar.set(year, month, day);

        // The content description serves as storage for the picked instant in millis. The
        // start-versus-end comparison below and prefillFromExtras both rely on it.
        editText.setContentDescription(String.valueOf(calendar.getTimeInMillis()));
        Date date = calendar.getTime();

        // Two formats from one date: yyyy-MM-dd is kept for the request and dd-MM-yyyy is shown to
        // the user.
        SimpleDateFormat sdfForServerReq = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdfForServerReq.format(date);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        editText.setText(sdf.format(date));
        if (editText.getId() == R.id.et_start_date) {
            startTimeMillis = calendar.getTimeInMillis();
            String tag = String.valueOf(startTimeMillis);
            // A new start later than the saved end would leave an invalid range, so the end field,
            // its stored millis and endDate are cleared and the user must pick again. The
            // comparison runs only when both fields already hold millis.
            if (endDateEditText.getContentDescription() != null && startDateEditText.getContentDescription() != null &&
                Long.parseLong(endDateEditText.getContentDescription().toString()) < Long.parseLong(startDateEditText.getContentDescription().toString())) {
                endDateEditText.setText(null);
                endDateEditText.setContentDescription(null);
                endDate = null;
            }
            startDate = formattedDate;
        } else {
            endDate = formattedDate;
        }
    }

    private void setupPhoneField() {

        // With text already in the field (from update extras), the country-code string is put in
        // front of it. With an empty field the code alone is written and the cursor is moved after
        // it so typing continues past the prefix.
        if(mobileEditText.getText() != null && (mobileEditText.getText() == null || !mobileEditText.getText().toString().isEmpty())){
            String phoneNumber = mobileEditText.getText().toString();
            phoneNumber = (getString(R.string.country_code)+phoneNumber);
            mobileEditText.setText(phoneNumber);
        }else {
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
            public void afterTextChanged(Editable editable) {
                // If an edit removes or changes the prefix, the field is reset to the bare country
                // code. Any digits typed after it are lost and the cursor goes back to the end.
                // Submission later strips this prefix.
                if (!editable.toString().startsWith(getString(R.string.country_code))) {
                    mobileEditText.setText(getString(R.string.country_code));
                    Selection.setSelection(mobileEditText.getText(), mobileEditText.getText().length());

                }
            }
        });
    }

    private void setupBuildingTypeSpinner(ArrayList<ProjectBuildingType> typesList) {
        Spinner buildingTypeSpinner = (Spinner) findViewById(R.id.buildingTypeSpinner);
        // The list always holds the prompt row at index 0, so a size above 1 means at least one
        // real building type came back; otherwise the spinner is left without an adapter.
        if (typesList != null && typesList.size() > 1) {
            try {
                BuildingTypeAdapter buildingTypeAdapter = new BuildingTypeAdapter(ActivityCreateProject.this, R.layout.spinner_row, typesList);
                buildingTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                buildingTypeSpinner.setAdapter(buildingTypeAdapter);
                buildingTypeSpinner.setSelection(0);
                // The typeface is applied again over the whole tree so the spinner's freshly
                // created row views use the same font.
                RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

                buildingTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing the prompt row returns early, leaving the previous choice or
                        // null in buildingType, so validation still reports a missing type.
                        if ((typesList.get(i).getType()).equalsIgnoreCase(getString(R.string.building_type_str)))
                            return;
                        buildingType = typesList.get(i).getType();
                        buildingSurface = typesList.get(i).getSurface();
                        buildingTypeId = typesList.get(i).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void setupNavigationClickListeners() {
        backButton.setOnClickListener(this::onBackClick);
        if(!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")){
            cancelLayout.setOnClickListener(this::onCancelClick);
            submitLayout.setOnClickListener(this::onSubmitVietnamClick);
        }
    }

    private void setupSpinnerListeners() {
        if(!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing a real province clears both dependent adapters and selections
                    // before fetching districts, so a district or ward from another province
                    // cannot stay selected. The title texts are shown again until the new lists
                    // arrive.
                    if (stateAdapter.getItem(i) == null)
                        return;
                    if ((stateAdapter.getItem(i).getStateName()).equalsIgnoreCase(getString(R.string.cityprovince_spinnertitle))) {
                        selectedState = null;
                        return;
                    }
                    // The prompt row is detected by comparing against the same string resource
                    // that fetchStates used for the inserted entry.
                    selectedState = stateAdapter.getItem(i).getStateName();

                    if (districtAdapter != null){
                        districtAdapter.clear();
                        districtTitleText.setVisibility(View.VISIBLE);
                    }
                    if (wardAdapter != null) {
                        wardAdapter.clear();
                        wardTitleText.setVisibility(View.VISIBLE);
                    }
                    selectedWard = selectedDistrict = null;
                    // The id comes from the clicked model; the inserted prompt model never reaches
                    // here because of the early return above.
                    fetchDistricts(stateAdapter.getItem(i).get_id());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (districtAdapter.getItem(i) == null)
                        return;
                    if ((districtAdapter.getItem(i).getDistrictName()).equalsIgnoreCase(getString(R.string.district_spinnertitle))) {
                        selectedDistrict = null;
                        return;
                    }
                    selectedDistrict = districtAdapter.getItem(i).getDistrictName();

                    // A new district invalidates the ward, so it is reset before the ward list for
                    // this district is requested.
                    selectedWard = null;
                    if (wardAdapter != null) {
                        wardAdapter.clear();
                        wardTitleText.setVisibility(View.VISIBLE);
                    }
                    fetchWards(districtAdapter.getItem(i).get_id());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            wardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (wardAdapter.getItem(i) == null)
                        return;
                    // The ward has no dependents, so the selection only records the name, or null
                    // for the prompt row.
                    selectedWard =
                        (wardAdapter.getItem(i).getWardName()).equalsIgnoreCase(getString(R.string.ward_spinnertitle)) ? null :
                            wardAdapter.getItem(i).getWardName();
                    return;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onBackClick(@SuppressWarnings("EmptyMethod") View view) {
        onBackPressed();
    }

    private void onSubmitVietnamClick(View view) {
        if (!validateVietnamFields()) return;
        if (RetailUtils.isNetworkAvailable(SERetailApp.getContext())) {
            if (SessionState.isFlagSet()) {
                ToastHelper.showToast(10000L, Toast.makeText(this, R.string.guest_user_site_generate_error, Toast.LENGTH_SHORT));
                startActivityForResult(new Intent(this, SELoginActivity.class), 101);
                return;
            }
            if (!isUpdate)
                submitProjectRequest();
            else
                submitSiteRequest();
        } else {
            Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the view still handles it after the keyboard
     * is hidden.
     */
    private boolean onTouchHideKeyboard(View view, MotionEvent motionEvent) {
        RetailUtils.hideKeyboard(view, ActivityCreateProject.this);
        return false;
    }

    private void bindTextFields(){
        Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        projectTitleEditText.setTypeface(typeface);
        projectTitleEditText.setVisibility(View.VISIBLE);

        // Name, email and street fields exist only outside Thailand. Both name fields get the
        // special-character filter from RetailUtils.
        if(!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            firstNameEditText = findViewById(R.id.firstNameEditText);
            firstNameEditText.setFilters(new InputFilter[]{RetailUtils.createSpecialCharFilter()});
            firstNameEditText.setTypeface(typeface);
            secondNameEditText = findViewById(R.id.secondNameEditText);
            secondNameEditText.setFilters(new InputFilter[]{RetailUtils.createSpecialCharFilter()});
            secondNameEditText.setTypeface(typeface);
            secondNameDivider = findViewById(R.id.secondnamedivider);

            emailEditText = findViewById(R.id.emailEditText);
            emailEditText.setTypeface(typeface);
            streetNameEditText = findViewById(R.id.streetNameEditText);
            streetNameEditText.setTypeface(typeface);
        }
        // The address and mobile fields exist in both layouts. The address field is shown for
        // every country except VNM, where showVietnamAddressLayout hides it.
        addressEditText = findViewById(R.id.addressEditText);
        addressEditText.setTypeface(typeface);

        mobileEditText = findViewById(R.id.mobileEditText);
        mobileEditText.setTypeface(typeface);
    }

    private boolean validateVietnamFields(){

        boolean isValid = true;
        // This runs for every non-Thailand country. Outside VNM only the first name, the title
        // and, in create mode, the surname are checked.
        if(!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA") && ( firstNameEditText.getText().toString().trim().isEmpty() )){
            firstNameEditText.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }
        // Surname and building type are required only when creating, because update mode hides
        // both of those inputs in prefillFromExtras.
        if(!isUpdate) {
            if(!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")){
                if (secondNameEditText.getText().toString().trim().isEmpty()) {
                    secondNameEditText.setError(getString(R.string.fieldEmptyMessage));
                    isValid = false;
                }
            }
            if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                if (buildingType == null) {
                    Toast.makeText(this, getString(R.string.proectBuildingWarning), Toast.LENGTH_SHORT).show();
                    isValid = false;
                }
            }

        }
        // For VNM, province, district and a non-empty street are required, while the ward may stay
        // empty. Each missing spinner choice raises its own toast.
        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
            if (selectedState == null) {
                Toast.makeText(this, getString(R.string.provinceselectionwarning), Toast.LENGTH_SHORT).show();
                isValid = false;
            }
            if (selectedDistrict == null) {
                Toast.makeText(this, getString(R.string.districtselectionwarning), Toast.LENGTH_SHORT).show();
                isValid = false;
            }
            if (streetNameEditText.getText()==null || (streetNameEditText.getText() != null && streetNameEditText.getText().toString().isEmpty())) {
                streetNameEditText.setError(getString(R.string.fieldEmptyMessage));
                isValid = false;
            }
        }
        if ((projectTitleEditText.getText().toString().trim().isEmpty())) {
            projectTitleEditText.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }

        return isValid;
    }

    private boolean validateThailandFields() {
        boolean isValid = true;
        if (projectTitleEditText.getText().toString().trim().isEmpty()) {
            projectTitleEditText.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }
        if (addressEditText.getText().toString().trim().isEmpty()) {
            addressEditText.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }
        if (buildingTypeAutoComplete.getText().toString().trim().isEmpty()) {
            buildingTypeAutoComplete.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }
        // The catch-all entry is valid only with text in the free-text field, which is what
        // replaces it in the request.
        if  (buildingTypeAutoComplete.getText().toString().trim().equalsIgnoreCase("อื่นๆ") && otherBuildingTypeEditText.getText().toString().trim().isEmpty()) {
            otherBuildingTypeEditText.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }
        // The list is rebuilt from the current checkbox states, discarding any prefilled list, so
        // the request sends exactly what is ticked at submit time.
        selectedProductTypes = new ArrayList<>();
        for (ProductTypes productType : productTypes) {
            if (productType.isSelected()) {
                selectedProductTypes.add(productType.getProductType());
            }
        }

        if (selectedProductTypes.isEmpty()) {
            Toast.makeText(this, getString(R.string.warning_product_types), Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        // Errors are cleared explicitly on the date fields because they are filled from the picker
        // rather than by typing.
        if (startDateEditText.getText().toString().trim().isEmpty()) {
            startDateEditText.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }else {
            startDateEditText.setError(null);
        }
        if (endDateEditText.getText().toString().trim().isEmpty()) {
            endDateEditText.setError(getString(R.string.fieldEmptyMessage));
            isValid = false;
        }else {
            endDateEditText.setError(null);
        }
        
        return isValid;
    }

    public void loadBuildingTypes() {
        try{
            showLoadingOverlay();
            // The building-type block is revealed before the request returns, so it is visible
            // even when the list comes back empty.
            buildingTypeFrameLayout.setVisibility(View.VISIBLE);
            RetailApi.getInstance().fetchVnmProjectKinds().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    hideLoadingOverlay();
                    try {
                        if (response.isSuccessful()) {
                            final org.json.JSONArray buildingTypeArray = new org.json.JSONArray(response.body().string());
                            // An empty array returns before the prompt row is added, so the
                            // spinner gets no adapter and buildingType stays null.
                            if(buildingTypeArray.length()==0) return;

                            final com.google.gson.Gson serializer = new com.google.gson.GsonBuilder().setPrettyPrinting().create();
                            buildingTypes.clear();

                            for (int i = 0; i < buildingTypeArray.length(); i++) {
                                org.json.JSONObject buildingDetailsObject = (org.json.JSONObject) buildingTypeArray.get(i);
                                serializer.toJson(buildingDetailsObject);
                                // Each JSON object is mapped to ProjectBuildingType by Gson from
                                // its string form; null results are dropped.
                                ProjectBuildingType projectBuildingType = new com.google.gson.Gson().fromJson(buildingDetailsObject.toString(), ProjectBuildingType.class);
                                if (projectBuildingType != null) {
                                    buildingTypes.add(projectBuildingType);
                                }
                            }
                            // The prompt row is added at index 0 with an empty surface and no id,
                            // which the spinner listener skips by matching its type string.
                            ProjectBuildingType projectBuildingType = new ProjectBuildingType();
                            projectBuildingType.setType(getString(R.string.building_type_str));
                            projectBuildingType.setSurface("");

                            buildingTypes.add(0, projectBuildingType);
                            setupBuildingTypeSpinner(buildingTypes);
                        }else {
                            if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                        }
                    } catch (Exception e) {
                        hideLoadingOverlay();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoadingOverlay();
                    Toast.makeText(ActivityCreateProject.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showVietnamAddressLayout() {
        detailAddressLayout.setVisibility(View.VISIBLE);
        textAddressLayout.setVisibility(View.GONE);

        showLoadingOverlay();
        loadCountries();
    }

    private void showErrorMessage(ResponseBody response) {
        try {
            // The error body is parsed as a JSON object and only its error field is shown. Bodies
            // without that field, or that fail to parse or read, show nothing and are only logged.
            final org.json.JSONObject errorObject =  new org.json.JSONObject(response.string().trim());
            if (errorObject.has("error")) {
                String errorMessage = errorObject.getString("error");
                ToastHelper.showToast(10000L, Toast.makeText(ActivityCreateProject.this, errorMessage, Toast.LENGTH_SHORT));
            }
        } catch (org.json.JSONException | IOException jsonException) {
            jsonException.printStackTrace();
        }
    }

    private void hideLoadingOverlay() {
        progressBar.setVisibility(View.GONE);
        // There is no count of pending requests, so the first callback to finish unblocks the
        // window even if another request started by showLoadingOverlay is still running.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
    private void loadCountries(){

        RetailApi.getInstance().fetchCountryList().enqueue(new Callback<List<SECountryModel>>() {
            @Override
            public void onResponse(Call<List<SECountryModel>> call, Response<List<SECountryModel>> response) {

                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {

                        // The previous list's contents are cleared before the new response body
                        // replaces the reference.
                        if(countries != null){
                            if(countries != null && countries.size() > 0)
                                countries.clear();
                        }
                        countries = response.body();
                        if(countries == null)
                            return;
                        // Only the first country in the response is used: its name goes into the
                        // address and its id drives the state request.
                        countryName = countries.get(0).getCountryName();
                        //call states list server api
                        fetchStates(countries.get(0).get_id());
                    }else {
                        if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                    }
                } catch (Exception e) {
                    hideLoadingOverlay();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<SECountryModel>> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(ActivityCreateProject.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void fetchDistricts(String stateID){
        showLoadingOverlay();
        RetailApi.getInstance().fetchDistricts(stateID).enqueue(new Callback<List<SEDistrictModel>>() {
            @Override
            public void onResponse(Call<List<SEDistrictModel>> call, Response<List<SEDistrictModel>> response) {
                hideLoadingOverlay();
                try {


                    if (response.isSuccessful()) {

                        if(districts != null){
                            if(districts != null && districts.size() > 0)
                            districts.clear();
                        }
                        // A null body returns before the adapter is replaced, leaving the district
                        // spinner with its earlier contents, which the province listener has
                        // already cleared.
                        districts = response.body();
                        if(districts == null)
                            return;
                        districtTitleText.setVisibility(View.GONE);
                        SEDistrictModel districtModel = new SEDistrictModel();
                        districtModel.setDistrictName(getString(R.string.district_spinnertitle));
                        // The prompt entry is inserted into the response list itself, so indexes
                        // in districts match spinner positions.
                        districts.add(0,districtModel);

                        districtAdapter = new DistrictAdapter(ActivityCreateProject.this, R.layout.spinner_row, districts);
                        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        districtSpinner.setAdapter(districtAdapter);

                        // In update mode the saved district is matched by name, ignoring case.
                        // Each match calls setSelection, so with duplicates the last one wins;
                        // that selection fires the district listener, which fetches the wards.
                        if(siteAddress != null){
                            for (int i = 0; i < districts.size(); i++) {
                                if (siteAddress.getDistrict().equalsIgnoreCase(districts.get(i).getDistrictName())) {
                                    districtSpinner.setSelection(i);
                                }
                            }
                        }
                    }else {
                        if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<SEDistrictModel>> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(ActivityCreateProject.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void fetchStates(String countryID){

        showLoadingOverlay();
        RetailApi.getInstance().fetchStates(countryID).enqueue(new Callback<List<SEStateModel>>() {
            @Override
            public void onResponse(Call<List<SEStateModel>> call, Response<List<SEStateModel>> response) {
                hideLoadingOverlay();

                try {
                    if (response.isSuccessful()) {

                        if(states != null){
                            if(states != null && states.size() > 0)
                                states.clear();
                        }
                        // States follow the same pattern as districts: prompt at 0, adapter
                        // rebuilt, and the saved state preselected by name, which starts the
                        // district fetch through the province listener.
                        states = response.body();
                        if(states == null)
                            return;
                        SEStateModel stateModel = new SEStateModel();
                        stateModel.setStateName(getString(R.string.cityprovince_spinnertitle));
                        states.add(0,stateModel);
                        // Hiding the title text lets the spinner's prompt row take its place once
                        // data is present.
                        provinceTitleText.setVisibility(View.GONE);

                        stateAdapter = new StateArrayAdapter(ActivityCreateProject.this, R.layout.spinner_row, states);
                        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        provinceSpinner.setAdapter(stateAdapter);
                        if(siteAddress != null){
                            for (int i = 0; i < states.size(); i++) {
                                if (siteAddress.getState().equalsIgnoreCase(states.get(i).getStateName())) {
                                    provinceSpinner.setSelection(i);
                                }
                            }
                        }
                    }else {
                        if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<SEStateModel>> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(ActivityCreateProject.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void fetchWards(String distID){

        showLoadingOverlay();
        RetailApi.getInstance().fetchWardList(distID).enqueue(new Callback<List<SEWardModel>>() {
            @Override
            public void onResponse(Call<List<SEWardModel>> call, Response<List<SEWardModel>> response) {
                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {

                        if(wards != null){
                            if(wards != null && wards.size() > 0)
                                wards.clear();
                        }
                        wards = response.body();
                        if(wards == null)
                            return;
                        SEWardModel wardModel = new SEWardModel();
                        wardModel.setWardName(getString(R.string.ward_spinnertitle));
                        wards.add(0,wardModel);
                        wardTitleText.setVisibility(View.GONE);

                        wardAdapter = new WardArrayAdapter(ActivityCreateProject.this, R.layout.spinner_row, wards);
                        wardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        wardSpinner.setAdapter(wardAdapter);
                        if(siteAddress != null){
                            for (int i = 0; i < wards.size(); i++) {
                                // The ward is stored in the address's second line, so that field
                                // is what is matched against the ward names.
                                if (siteAddress.getAddressLine2().equalsIgnoreCase(wards.get(i).getWardName())) {
                                    wardSpinner.setSelection(i);
                                }
                            }
                        }
                    }else {
                        if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<SEWardModel>> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(ActivityCreateProject.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoadingOverlay() {
        // A second request while the bar is already visible changes nothing, so the touch-blocking
        // flag is set only once.
        if (progressBar.getVisibility() == View.VISIBLE)
            return;
        progressBar.setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE stops the window from taking touch events, so no field can be changed
        // while a list is loading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void setEventForAnalytics() {
        AnalyticsLogger.logContentSelected(
                "MyProject_created",
                "Number of times Create Event is tapped",
                "Number of times Create Project is tapped"
        );
    }

    public void prefillFromExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.containsKey("update_project")){
                // The flag defaults to false when the extra is absent, and every other field here
                // is read only in update mode.
                isUpdate = bundle.getBoolean("update_project",false);
            }
            if(isUpdate){
                    if(bundle.containsKey("site_ID")){
					siteId = bundle.getString("site_ID");
				}
                if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {

                    if (bundle.containsKey("first_name")) {
                        firstNameEditText.setText(bundle.getString("first_name"));
                    }
                    if (bundle.containsKey("sir_name")) {
                        secondNameEditText.setText(bundle.getString("sir_name"));
                    }
                    if (bundle.containsKey("email")) {
                        emailEditText.setText(bundle.getString("email"));
                    }
                }
                if (bundle.containsKey("project_name")) {
                    projectTitleEditText.setText(bundle.getString("project_name"));
                }

                if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
                    if (bundle.containsKey("address")) {
                        // setAddress fills the selected names right away, so validation can pass
                        // before the spinners finish loading. Once a province selection event
                        // arrives, district and ward are reset and come back only if the fetched
                        // lists contain matching names.
                        siteAddress = (SiteAddress) bundle.getSerializable("address");
                        setAddress();
                        if (siteAddress != null) {
                            // The saved address needs the cascade, so the detailed layout is
                            // revealed and the country list requested here.
                            showVietnamAddressLayout();
                            streetNameEditText.setText(siteAddress.getAddressLine1());
                        }
                    }
                }else {
                    if (bundle.containsKey("address")) {
                        addressEditText.setText(bundle.getString("address"));
                    }
                }

                if (bundle.containsKey("phone_number")) {
                    mobileEditText.setText(bundle.getString("phone_number"));
                }
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                    if (bundle.containsKey("model_serialize")) {
                        // Product types saved on the site become the preselection used when the
                        // product list arrives in loadProductAndBuildingTypes.
                        SiteDetails siteDetails = (SiteDetails) bundle.getSerializable("model_serialize");

                        if (siteDetails.getProductTypes() != null && !siteDetails.getProductTypes().isEmpty()) {
                            selectedProductTypes = siteDetails.getProductTypes();
                        }

                        // The dates are used only when both are present. The millis of both are
                        // stored so a later start pick can be compared against the end date; the
                        // end's are the close of its day, so a start on that same day keeps it.
                        if (siteDetails.getStartDate() != null && siteDetails.getEndDate() != null) {
                            startDate = DialogUtils.helper.formatDate(siteDetails.getStartDate(), "yyyy-MM-dd");
                            endDate = DialogUtils.helper.formatDate(siteDetails.getEndDate(), "yyyy-MM-dd");

                            if (startDate != null) {
                                startDateEditText.setContentDescription(String.valueOf(DialogUtils.helper.parseDateToMillis(startDate, "yyyy-MM-dd")));
                            }
                            if (endDate != null) {
                                endDateEditText.setContentDescription(String.valueOf(DialogUtils.helper.parseDateToMillis(endDate + " 23:59:59", "yyyy-MM-dd HH:mm:ss")));
                            }

                            startDateEditText.setText(DialogUtils.helper.formatDate(siteDetails.getStartDate(), "dd-MM-yyyy"));
                            endDateEditText.setText(DialogUtils.helper.formatDate(siteDetails.getEndDate(), "dd-MM-yyyy"));
                        }

                        buildingTypeFrameLayout.setVisibility(View.VISIBLE);
                        if (siteDetails.getBuildingTypes() != null && !siteDetails.getBuildingTypes().isEmpty()) {
                            // Only the first saved building type is shown.
                            // loadProductAndBuildingTypes later moves it into the free-text field
                            // if the server list lacks it.
                            buildingTypeAutoComplete.setText(siteDetails.getBuildingTypes().get(0));
                        }
                    }
                    submitButton.setText(getString(R.string.update_str));
                }else {
					quotationSubmitView.setText(getString(R.string.update_str));
				}

                // Update mode renames the screen, and outside Thailand it collapses the owner name
                // to a single field and hides the surname and building type, matching the checks
                // skipped in validateVietnamFields.
                isUpdate = true;
                screenTitle.setText(getString(R.string.update_project));
                if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                    firstNameEditText.setHint(getString(R.string.name_hint_txt));
                    secondNameEditText.setVisibility(View.GONE);
                    secondNameDivider.setVisibility(View.GONE);
                    buildingTypeFrameLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Copies the saved names into the selection fields so an update can be submitted with the
     * existing address before or without changing the spinners.
     */
    private void setAddress(){
        selectedState = siteAddress.getState();
        selectedDistrict = siteAddress.getDistrict();
        selectedWard = siteAddress.getAddressLine2();
    }

    public void submitSiteRequest() {
        RetailDatabaseHelper dbHelper = new RetailDatabaseHelper();

        SiteRequest siteRequest = new SiteRequest();
        SiteOwner siteOwner = new SiteOwner();
        // Besides the endpoint, the update path differs from the create path in carrying siteId
        // and in not sending a project type.
        siteRequest.setSiteId(siteId);
        siteRequest.setName(Objects.requireNonNull(projectTitleEditText.getText()).toString());

        if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            String firstName = String.valueOf(Objects.requireNonNull(firstNameEditText.getText()));
            // Both names are joined with one space. In update mode the surname field is hidden, so
            // its current text is sent as is.
            siteOwner.setName(firstName + " " + Objects.requireNonNull(secondNameEditText.getText()));
            siteOwner.setEmail(Objects.requireNonNull(emailEditText.getText()).toString());
        }
        // The country-code prefix kept by the text watcher is removed from the whole string, so
        // only the digits typed after it are sent as the mobile number.
        String phonenumber = mobileEditText.getText().toString().replace(getString(R.string.country_code), "");
        siteOwner.setMobile(phonenumber);

        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
            SiteAddress siteAddressRequest = new SiteAddress();
            siteAddressRequest.setCountry(countryName);
            siteAddressRequest.setState(selectedState);
            siteAddressRequest.setDistrict(selectedDistrict);
            // The ward and street are set only when present, leaving those address fields unset
            // otherwise.
            if (selectedWard != null) {
                siteAddressRequest.setAddressLine2(selectedWard);
            }
            if (streetNameEditText.getText() != null) {
                siteAddressRequest.setAddressLine1(streetNameEditText.getText().toString());
            }
            siteRequest.setSiteAddress(siteAddressRequest);

        }else{
            siteOwner.setAddress(Objects.requireNonNull(addressEditText.getText()).toString());
        }
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            if(startDate != null && endDate != null) {
                siteRequest.setStartDate(startDate);
                siteRequest.setEndDate(endDate);
            }

            siteRequest.setProductType(selectedProductTypes);

            List<String> finalBuildingTypeList = new ArrayList<>();
            // The free-text value replaces the catch-all entry only when it is non-empty. For
            // example, choosing the catch-all and typing Warehouse sends the single-item list
            // [Warehouse]; any other choice sends its dropdown text.
            String finalBuildingTypeText = (buildingTypeAutoComplete.getText().toString().trim().equalsIgnoreCase("อื่นๆ") && !otherBuildingTypeEditText.getText().toString().trim().isEmpty())
                    ? otherBuildingTypeEditText.getText().toString().trim()
                    : buildingTypeAutoComplete.getText().toString().trim();

            finalBuildingTypeList.add(finalBuildingTypeText);
            siteRequest.setBuildingTypes(finalBuildingTypeList);
        }
        siteRequest.setOwner(siteOwner);
        // The dialog can't be cancelled by the back key or an outside touch, so the form can't be
        // submitted again while the request is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pleasewait));
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        final String jsonBody = new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(siteRequest);
        RetailApi.getInstance().createSite(dbHelper.getAccessToken(),siteRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        final String successResponse = response.body().string();
                        org.json.JSONObject mainObject = new org.json.JSONObject(successResponse);
                        // A 2xx reply can still carry an error key. Only a success key finishes
                        // the screen, with RESULT_OK so the caller can refresh; an error key
                        // leaves the form open for correction.
                        if (mainObject.has("success")) {
                            String message = mainObject.getString("success");
                            ToastHelper.showToast(10000L, Toast.makeText(ActivityCreateProject.this, message, Toast.LENGTH_SHORT));
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }else if (mainObject.has("error")) {
                            String message = mainObject.getString("error");
                            ToastHelper.showToast(10000L, Toast.makeText(ActivityCreateProject.this, message, Toast.LENGTH_SHORT));
                            progressDialog.dismiss();
                        }
                    } else {
                        if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Reading or parsing failures only close the dialog, leaving the form as it
                    // was.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(SERetailApp.getInstance(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void submitProjectRequest() {
        RetailDatabaseHelper dbHelper = new RetailDatabaseHelper();
        SiteRequest siteRequest = new SiteRequest();
        SiteOwner siteOwner = new SiteOwner();

        siteRequest.setName(Objects.requireNonNull(projectTitleEditText.getText()).toString());
        if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            String firstName = String.valueOf(Objects.requireNonNull(firstNameEditText.getText()));
            siteOwner.setName(firstName + " " + Objects.requireNonNull(secondNameEditText.getText()));
            siteOwner.setEmail(Objects.requireNonNull(emailEditText.getText()).toString());
        }

        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
            if (startDate != null && endDate != null) {
                siteRequest.setStartDate(startDate);
                siteRequest.setEndDate(endDate);
            }

            siteRequest.setProductType(selectedProductTypes);

            List<String> finalBuildingTypeList = new ArrayList<>();
            String finalBuildingTypeText = (buildingTypeAutoComplete.getText().toString().trim().equalsIgnoreCase("อื่นๆ") && !otherBuildingTypeEditText.getText().toString().trim().isEmpty())
                    ? otherBuildingTypeEditText.getText().toString().trim()
                    : buildingTypeAutoComplete.getText().toString().trim();
            finalBuildingTypeList.add(finalBuildingTypeText);
            siteRequest.setBuildingTypes(finalBuildingTypeList);
        }
        String phonenumber = mobileEditText.getText().toString().replace(getString(R.string.country_code), "");
        siteOwner.setMobile(phonenumber);
        // The VNM spinner's id for the chosen building type is sent as the project type only when
        // one was picked.
        if (buildingTypeId != null)
            siteRequest.setProjectType(buildingTypeId);

        if(CountryCodeProvider.getCountryCode().equalsIgnoreCase("VNM")) {
            SiteAddress siteAddressRequest = new SiteAddress();
            siteAddressRequest.setCountry(countryName);
            siteAddressRequest.setState(selectedState);
            siteAddressRequest.setDistrict(selectedDistrict);
            if (selectedWard != null) {
                siteAddressRequest.setAddressLine2(selectedWard);
            }
            if (streetNameEditText.getText() != null) {
                siteAddressRequest.setAddressLine1(streetNameEditText.getText().toString());
            }
            siteRequest.setSiteAddress(siteAddressRequest);
        }else{
            siteOwner.setAddress(Objects.requireNonNull(addressEditText.getText()).toString());
        }

        siteRequest.setOwner(siteOwner);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pleasewait));
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        final String jsonBody = new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(siteRequest);
         RetailApi.getInstance().createSiteRequest(dbHelper.getAccessToken(),siteRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        final String successResponse = response.body().string();
                        org.json.JSONObject mainObject = new org.json.JSONObject(successResponse);
                        if (mainObject.has("success")) {
                            String message = mainObject.getString("success");

                            // The create event is logged only after the server confirms success.
                            setEventForAnalytics();
                            ToastHelper.showToast(10000L, Toast.makeText(ActivityCreateProject.this, message, Toast.LENGTH_SHORT));
                            progressDialog.dismiss();
                            // When the caller passed PROJECTCREATE=LIST, the site list is opened
                            // before this screen closes; other callers are simply returned to.
                            if (extras != null && extras.getString("PROJECTCREATE") != null && extras.getString("PROJECTCREATE").equals("LIST")) {
                                Intent intent = new Intent(ActivityCreateProject.this, SiteListActivity.class);
                                intent.putExtra("ALRAMNOTIFICATION", "NOTNOTIFICATION");
                                startActivity(intent);
                            }
                            finish();
                        }else if (mainObject.has("error")) {
                            String message = mainObject.getString("error");
                            ToastHelper.showToast(10000L, Toast.makeText(ActivityCreateProject.this, message, Toast.LENGTH_SHORT));
                            progressDialog.dismiss();
                        }
                    } else {
                        if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(SERetailApp.getInstance(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void loadProductAndBuildingTypes() {
        RetailDatabaseHelper dbHelper = RetailDatabaseHelper.getInstance();
        String accessToken = dbHelper.getAccessToken();

        RetailApi.getInstance().fetchSiteProductTypes(accessToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoadingOverlay();
                try {
                    if (response.isSuccessful()) {
                        // The response is one object whose type array fills the product checkboxes
                        // and whose building array fills the dropdown; either may be missing, in
                        // which case its part is skipped.
                        org.json.JSONObject responseObject = new org.json.JSONObject(response.body().string());

                        if (responseObject.has("type")) {
                            org.json.JSONArray productTypesArray = responseObject.getJSONArray("type");
                            for (int i = 0; i < productTypesArray.length(); i++) {
                                // A product starts ticked when its name appears in the prefilled
                                // selectedProductTypes, so an update shows the site's saved
                                // products.
                                productTypes.add(new ProductTypes(productTypesArray.getString(i), selectedProductTypes.contains(productTypesArray.getString(i))));
                            }
                            ProductTypeAdapter adapter = new ProductTypeAdapter(productTypes);
                            RecyclerView recyclerView = findViewById(R.id.recycler_view_product_type);
                            recyclerView.setAdapter(adapter);
                        }
                        if (responseObject.has("building")) {
                            org.json.JSONArray buildingTypesArray = responseObject.getJSONArray("building");
                            for (int i = 0; i < buildingTypesArray.length(); i++) {
                                buildingTypeNames.add(buildingTypesArray.getString(i).trim());
                            }
                            // getExtras() returns null when the activity was started without
                            // extras, so it is checked first.
                            if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("model_serialize")) {
                                // In update mode a saved building type missing from the server
                                // list is moved into the free-text field, and the dropdown shows
                                // the catch-all entry, so it is sent back unchanged unless edited.
                                if (!buildingTypeNames.contains(buildingTypeAutoComplete.getText().toString().trim())) {

                                    otherBuildingTypeEditText.setVisibility(View.VISIBLE);
                                    otherBuildingTypeEditText.setText(buildingTypeAutoComplete.getText().toString().trim());
                                    buildingTypeAutoComplete.setText("อื่นๆ");
                                }
                            }
                            // The catch-all entry is appended after the check above, so it is
                            // always the last item offered.
                            buildingTypeNames.add("อื่นๆ");
                            setupBuildingTypeDropdown();
                        }
                    } else {
                        if(response.errorBody() != null)
                            showErrorMessage(response.errorBody());
                    }
                } catch (Exception e) {
                    hideLoadingOverlay();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingOverlay();
                Toast.makeText(ActivityCreateProject.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void setupBuildingTypeDropdown() {
        // The adapter wraps buildingTypeNames directly, so selection positions index into that
        // same list.
        ArrayAdapter<String> buildingTypeAdapter = new ArrayAdapter<>(this, R.layout.drop_down_popup_item_building_type, buildingTypeNames);
        buildingTypeAutoComplete.setAdapter(buildingTypeAdapter);

        buildingTypeAutoComplete.setOnClickListener(this::onBuildingTypeClick);
        buildingTypeAutoComplete.setOnItemClickListener((parent, view, position, id) -> onBuildingTypeSelected(parent, view, position, id));

    }

    private void onBuildingTypeSelected(AdapterView<?> parent, View view, int position, long id) {
        buildingTypeAutoComplete.setError(null);
        otherBuildingTypeEditText.setError(null);
        String selectedBuildingType = buildingTypeNames.get(position);

        // The catch-all entry opens the free-text field. Any other choice hides and empties it so
        // stale text can't replace the chosen type at submit.
        if (selectedBuildingType.equalsIgnoreCase("อื่นๆ")) {
            otherBuildingTypeEditText.setVisibility(View.VISIBLE);
        } else {
            otherBuildingTypeEditText.setVisibility(View.GONE);
            otherBuildingTypeEditText.getText().clear();
        }
    }

    private void onBuildingTypeClick(View view) {
        RetailUtils.hideKeyboard(view, this);
        // Clicking opens the full list instead of waiting for typed text to filter it.
        buildingTypeAutoComplete.showDropDown();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the login request started on submit for a guest. The create request is retried
        // only when login returns OK and the session flag is no longer set.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (!SessionState.isFlagSet()) {
                submitProjectRequest();
            }
        }
    }

    public void setupUI(View view) {
        // Text inputs are skipped so touching them still focuses and shows the keyboard. Every
        // other view hides it, and the recursion covers each child of each ViewGroup.
        if (!(view instanceof TextInputEditText)) {
            view.setOnTouchListener(this::onTouchHideKeyboard);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
