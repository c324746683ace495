/*
 * Takes an electrician ID and a retailer ID and stores them as sender and receiver on the shared
 * chat manager, with the current user's role deciding which is which. Both fields must be
 * non-empty after trimming. On success the activity returns RESULT_OK; pressing back returns
 * RESULT_CANCELED.
 */
package com.welvibex.retailexperienceapp.components.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import io.socket.client.Socket;

/**
 * A chat login screen that takes an electrician ID and a retailer ID.
 */
@SuppressWarnings("ALL")
public class SEChatLoginActivity extends SEBaseLocActivity {

    // UI references.
    private EditText mEtElectricianID;
    private Socket mSocket;
    private EditText mEtRetailerID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_login);

        mSocket = SEChatManager.getInstance().getSocket();

        // Set up the login form.
        mEtElectricianID = (EditText) findViewById(R.id.et_elec_id);
        mEtRetailerID =(EditText)findViewById(R.id.et_retailer_id);
        Button mSignInButton = (Button) findViewById(R.id.sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The electrician field is checked first, so at most one error shows per attempt, and focus
     * moves to that field.
     */
    private void attemptLogin() {
        // Reset errors.
        mEtElectricianID.setError(null);
        mEtRetailerID.setError(null);

        // Store values at the time of the login attempt.
        String elecId = mEtElectricianID.getText().toString().trim();
        String retId = mEtRetailerID.getText().toString().trim();
        View focusView;

        if (TextUtils.isEmpty(elecId)) {
            mEtElectricianID.setError(getString(R.string.error_field_required));
            focusView = mEtElectricianID;
            focusView.requestFocus();
            return;
        }
        else if(TextUtils.isEmpty(retId)){
            mEtRetailerID.setError( getString(R.string.error_field_required));
            focusView = mEtRetailerID;

            focusView.requestFocus();
            return;
        }else {
            // An electrician user sends as the electrician ID and receives from the retailer; any
            // other user gets the reverse pairing.
            if(RetailUtils.isElectricianUser()){
                SEChatManager.getInstance().setSenderID(elecId);
                SEChatManager.getInstance().setRecieverID(retId);
            }else {
                SEChatManager.getInstance().setSenderID(retId);
                SEChatManager.getInstance().setRecieverID(elecId);
            }
               setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
