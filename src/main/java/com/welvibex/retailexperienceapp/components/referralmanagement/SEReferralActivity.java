/*
 * Screen that invites someone by name and phone number and sends the invite to the server with the
 * stored access token. On creation it wires up the views and listeners, logs visit events, and
 * fetches a server-supplied message that replaces the local one. The chosen role is held in
 * selectedRole. On devices whose app country ISO is IND, a contact picker can fill the phone
 * field, asking for the contacts permission first where needed. getPhoneNo stores the picked
 * contact's name in contactName for onActivityResult to use. Submitting validates both fields and
 * posts an SEReferModel. On success it logs analytics, shows a toast and closes; on an error
 * response it shows the server's "error" text.
 */
package com.welvibex.retailexperienceapp.components.referralmanagement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.Analytics;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;

import app.api2.RetailApi;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;



import app.database.RetailDatabaseHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SEReferralActivity extends SEBaseLocActivity {
    private TextView toolbarTextView;
    private ImageView btnBack;
    public Button submitButton;
    public EditText nameEdittext;
    public EditText phoneEdittext;
    public ProgressBar progressBar;
    /**
     * A new instance is assigned on each submit, and the response callback reads this field, not a
     * local. A second submit before the first reply arrives means the first callback sees the
     * newer model.
     */
    public SEReferModel model;
    private TextView referralMessage;
    private TextView et_country_code;
    public RadioGroup roleRadioGroup;
    public RadioButton electricianRadioButton;
    public RadioButton retailerRadioButton;
    /**
     * Sent as refferedFor. It starts as "electrician" in onCreate and changes only through the
     * radio group listener.
     */
    public String selectedRole;
    private ImageView iv_contacts;
    /**
     * Request code that ties the picker started in redirectContactIntent to the PICK_CONTACT case
     * in onActivityResult.
     */
    private static final int PICK_CONTACT = 0;

    /**
     * Written by getPhoneNo as a side effect and read right after in onActivityResult. It is null
     * when the picked contact has no display name.
     */
    private String contactName;

    private Uri uriContact;

    private String contactID;
    /**
     * Matched in onRequestPermissionsResult to open the picker once READ_CONTACTS is granted.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sereferral);
        toolbarTextView = findViewById(R.id.tv_screen_title);
        btnBack = findViewById(R.id.btn_back);
        submitButton = findViewById(R.id.submitButton);
        nameEdittext = findViewById(R.id.nameEditText);
        phoneEdittext = findViewById(R.id.phoneEditText);

        // Both fields share one watcher, so the button colour is recomputed from both fields
        // whichever one changes.
        nameEdittext.addTextChangedListener(textWatcher);
        phoneEdittext.addTextChangedListener(textWatcher);

        progressBar = findViewById(R.id.pb_loading_progress);
        referralMessage = findViewById(R.id.referralMessage);
        et_country_code = findViewById(R.id.et_country_code);
        iv_contacts = findViewById(R.id.iv_contacts);
        electricianRadioButton = findViewById(R.id.electricianRadioButton);
        retailerRadioButton = findViewById(R.id.retailerRadioButton);
        roleRadioGroup = findViewById(R.id.roleRadioGroup);
        // The checked-change listener fires only on a change, so without this default selectedRole
        // would be null until the user taps a role.
        selectedRole = "electrician";
        roleRadioGroup.setVisibility(View.VISIBLE);

        // The same string is stripped from numbers picked from contacts in onActivityResult, so
        // the phone field holds only the local part.
        et_country_code.setText(getString(R.string.country_code));

        // Sets the font on the whole view tree; the two edit texts are then set again explicitly.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        nameEdittext.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
        phoneEdittext.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));

        toolbarTextView.setText(getString(R.string.invite_str));
        referralMessage.setText(getString(R.string.referral_importance_generic));

        setEventClickListeners();
        setFirebaseEventForAnalyticsTapped();
        setAppsFlyerEventTapped();

        // Runs after the generic message is set above, but it blanks the label at once. If the
        // fetch fails, the reply lacks "referralString" or the body is not JSON, the label stays
        // empty.
        getReferalUpdateString();

        String country_code = CountryCodeProvider.getCountryCode();
        // For "EGY" the retailer option is hidden, so selectedRole can only stay "electrician".
        if(country_code.equalsIgnoreCase("EGY"))
        {
            retailerRadioButton.setVisibility(View.GONE);
        }

        // The contact picker icon is shown only when the app's country ISO is "IND".
        if (SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("IND")) {
            iv_contacts.setVisibility(View.VISIBLE);
        } else {
            iv_contacts.setVisibility(View.GONE);
        }
        iv_contacts.setOnClickListener(view -> {
            readContacts();
        });

    }

    /**
     * Only recolours the submit button. The button stays clickable either way, and validateField
     * is what stops an incomplete submit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: name "A" with an empty phone gives the border colour; once the phone has
            // one character as well, it turns to the primary colour.
            if (nameEdittext.getText() != null && nameEdittext.getText().length() > 0 && phoneEdittext.getText() != null && phoneEdittext.getText().length() > 0) {
                submitButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                submitButton.setBackgroundColor(getResources().getColor(R.color.colorChatEditBorderColor));
            }
        }
    };


    private void getReferalUpdateString() {
        referralMessage.setText("");
        RetailApi.getInstance().fetchReferralStrings(RetailDatabaseHelper.getInstance().getAccessToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.isSuccessful()) {
                        // The body is read once as a string and parsed as a JSON object. A parse
                        // error is caught below.
                        JSONObject jsonObj = new JSONObject(response.body().string());
                        if (jsonObj.has("referralString")) {
                            referralMessage.setText(jsonObj.getString("referralString"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, leaving the label blank from the clearing above.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the "error" value of a JSON error body as a toast. It shows nothing when that key is
     * absent or the body is not JSON. Exceptions other than the two caught here propagate to the
     * catch in the submit callback.
     */
    private void handleError(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string().trim());
            if (jsonObject.has("error")) {
                Toast.makeText(SEReferralActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void setEventClickListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        roleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than the callback argument. Any checked
                // button other than the electrician one counts as "retailer".
                int id = roleRadioGroup.getCheckedRadioButtonId();
                if (electricianRadioButton.getId() == id) {
                    selectedRole = "electrician";
                } else {
                    selectedRole = "retailer";
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReference();
            }
        });
    }

    /**
     * Runs on every onCreate, so each visit or recreation of the screen counts as a tap.
     */
    private void setFirebaseEventForAnalyticsTapped() {
        AnalyticsLogger.logContentSelected("referral_option_clicked", "Number of times Referral is tapped", "Number of times Referral is tapped");
        AnalyticsLogger.logEmptyEvent("referral_option_clicked", "Number of times Referral is tapped", "Number of times Referral is tapped");
    }

    private void setEventForAnalyticsRole(String role) {
        String eventLabel = "Referral feature used for role : " + role;
        AnalyticsLogger.logContentSelected("referral_option_clicked", "Number of times Referral is tapped", eventLabel);
        AnalyticsLogger.logEmptyEvent("referral_option_clicked_by", "Number of times Referral is tapped", eventLabel);
    }

    /**
     * Called only from the successful branch of the submit callback.
     */
    private void sendAnalyticsData() {
        String feature = "Number of times Rewards is tapped";
        String target = "Number of times Rewards is tapped";

        AnalyticsLogger.logContentSelected(feature, feature, target);
        AnalyticsLogger.logEmptyEvent(feature, feature, target);
    }

    private void setAppsFlyerEventTapped() {
        Map<String, Object> param = new HashMap<>();
        param.put("Refer a Friend page visited", "refer a friend page visited");
        Analytics.logEvent(SEReferralActivity.this, param, "Refer a Friend page visited");
    }

    /**
     * Validation failures return before any model or network work, leaving the errors shown on the
     * fields.
     */
    private void submitReference() {
        if (!validateField()) {
            return;
        }
        model = new SEReferModel();
        if (phoneEdittext.getText() != null) {
            model.setMobile(phoneEdittext.getText().toString());
        }

        if (nameEdittext.getText() != null) {
            model.setName(nameEdittext.getText().toString());
        }
        // Whatever this branch sets is overwritten just below by selectedRole, so the role sent is
        // always the one from the radio group.
        if(RetailUtils.isElectricianUser()){
            model.setRefferedFor("electrician");
        }else{
            model.setRefferedFor("retailer");

        }
        model.setRefferedFor(selectedRole);
        // Shown before the request and hidden in both onResponse and onFailure.
        progressBar.setVisibility(View.VISIBLE);
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().submitReferral(token, model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Hidden first so that a later exception in this block still leaves the
                    // spinner off.
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        sendAnalyticsData();

                        if(model.getRefferedFor()!=null){
                            setEventForAnalyticsRole(model.getRefferedFor());
                        }

                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // Toast, event and finish happen only when the JSON reply has a "success"
                        // key. A 2xx reply without it leaves the screen open with no message.
                        if (jsonObject.has("success")) {
                            Toast.makeText(SEReferralActivity.this, getString(R.string.refersuccessmessage), Toast.LENGTH_SHORT).show();
                            // BATCH ANALYTICS
                            Batch.User.trackEvent("referred_friend");
                            finish();
                        }
                    } else {
                        // Non-2xx replies go to handleError; an empty or non-JSON error body shows
                        // nothing.
                        handleError(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as no connection, get a generic toast and leave the
                // form filled for a retry.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SEReferralActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Every check runs with no early return, so each failing field gets its own error message. The
     * phone checks come last and take focus when both fields fail. Example: name and phone both
     * empty set fieldEmptyMessage on each, focus ends on the phone field, and the result is false.
     */
    private boolean validateField() {
        boolean isOk = true;
        if (nameEdittext.getText() == null) {
            nameEdittext.setError(getString(R.string.fieldEmptyMessage));
            nameEdittext.requestFocus();
            isOk = false;
        }

        if (nameEdittext.getText() != null && (nameEdittext.getText().toString().isEmpty())) {
            nameEdittext.setError(getString(R.string.fieldEmptyMessage));
            nameEdittext.requestFocus();
            isOk = false;
        }

        if (nameEdittext.getText() != null && (!nameEdittext.getText().toString().isEmpty())) {
            if (RetailUtils.containsSpecialCharacters(nameEdittext.getText().toString())) {
                nameEdittext.setError(getString(R.string.invalidinput));
                nameEdittext.requestFocus();
                isOk = false;
            }
        }

        if (phoneEdittext.getText() == null) {
            phoneEdittext.setError(getString(R.string.fieldEmptyMessage));
            phoneEdittext.requestFocus();
            isOk = false;
        }

        if (phoneEdittext.getText() != null && (phoneEdittext.getText().toString().isEmpty())) {
            phoneEdittext.setError(getString(R.string.fieldEmptyMessage));
            phoneEdittext.requestFocus();
            isOk = false;
        }

        if (phoneEdittext.getText() != null && (!phoneEdittext.getText().toString().isEmpty())) {
            if (RetailUtils.containsSpecialCharacters(phoneEdittext.getText().toString())) {
                phoneEdittext.setError(getString(R.string.invalidinput));
                phoneEdittext.requestFocus();
                isOk = false;
            }
        }

        // The phone passes only when RetailUtils.containsNonAlphabetic returns true; otherwise it
        // gets invalidinput, replacing any earlier error text on that field.
        if (phoneEdittext.getText() != null && (!phoneEdittext.getText().toString().isEmpty())) {
            if (RetailUtils.containsNonAlphabetic(phoneEdittext.getText().toString())) {
                //Do nothing
            } else {
                phoneEdittext.setError(getString(R.string.invalidinput));
                phoneEdittext.requestFocus();
                isOk = false;
            }
        }

        return isOk;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled pick returns without touching the fields.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (reqCode) {
            case (PICK_CONTACT):
                if (data != null) {
                    Uri contactData = data.getData();
                    // Must run before the name fill below, because it is what sets contactName.
                    String phoneNo = getPhoneNo(contactData);
                    if (phoneNo != null && !phoneNo.equals("")) {
                        // Spaces are removed first. Then, if the number starts with the country
                        // code string, replace drops every occurrence of that string, not just the
                        // leading one. Example: the country code, a space and "12 34" becomes
                        // "1234".
                        String replaced_phone_no = phoneNo.replace(" ","");
                        if(replaced_phone_no.startsWith(getString(R.string.country_code)))
                        {
                            replaced_phone_no = replaced_phone_no.replace(getString(R.string.country_code),"");
                        }
                        new StringBuilder().append("**after replacing**").append(replaced_phone_no);
                        // The phone field is always overwritten; the name is filled only if empty,
                        // so a typed name is kept.
                        phoneEdittext.setText(replaced_phone_no);
                        if (nameEdittext.getText().toString().isEmpty()) {
                            nameEdittext.setText(contactName);
                        }
                    }
                }
                break;
        }
    }

    /* Reads the phone no. from contact uri */
    private String getPhoneNo(Uri uri) {
        new StringBuilder().append("***populateName***").append(uri);

        /* Query the picked contact's name, phone flag and id */
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                ContactsContract.Contacts._ID};

        // The projection asks for display name, has-phone flag and id, read from the first row of
        // the picked contact.
        Cursor contactLookup = getContentResolver().query(uri, projection,
                null, null, null);

        String phoneNumber = "";

        // try-with-resources closes both cursors, including on the early return below.
        try (Cursor cursor = contactLookup) {
            // An empty result returns "", which onActivityResult treats as nothing picked.
            if (cursor.getCount() == 0) {
                return "";
            } else {
                cursor.moveToFirst();
                int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                contactName = cursor.getString(nameIndex);
                new StringBuilder().append("****name********").append(contactName);
                // With no display name, the phone lookup is skipped and "" is returned, so the
                // fields are left unchanged.
                if (contactName != null) {
                    new StringBuilder().append("****name*non null*******").append(contactName);
                    int hasNumberIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

                    cursor.getString(hasNumberIndex);
                    int contactIdIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);

                    String id = cursor.getString(contactIdIndex);

                    // Looks up phone rows by the contact id. When a contact has several numbers,
                    // only the first row's number is used.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                    try (Cursor phoneCursor = phones) {
                        // A contact without a phone number has no rows here
                        if (phoneCursor.moveToFirst()) {
                            int phoneNumberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            phoneNumber = phoneCursor.getString(phoneNumberIndex);
                        }
                    }

                }
            }
        }

        return phoneNumber;
    }

    private void readContacts() {
        // Runtime permission checks apply from API 23 (M); on older versions the install-time
        // grant is assumed and the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult, which opens the picker only on
                // a grant. A denial does nothing further.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                redirectContactIntent();
            }
        } else
            redirectContactIntent();
    }

    private void redirectContactIntent() {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in data.getData(),
        // which onActivityResult hands to getPhoneNo.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                //If permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    redirectContactIntent();
                }
                break;
        }
    }

}
