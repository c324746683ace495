/*
 * Forwards a redirect URI received by the app, then finishes at once. If the URI matches the
 * stored client credential's redirect URL (ignoring case), it goes to ResultManagerActivity;
 * otherwise AppAuth's response handling takes it.
 */
package com.welvibex.nativesso.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvibex.nativesso.CredentialStorage;

import net.openid.appauth.AuthorizationManagementActivity;

public class RedirectUriReceiverActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent responseIntent;
        if(this.getIntent().getData() != null && CredentialStorage.getInstance() != null && this.getIntent().getData().toString().equalsIgnoreCase(CredentialStorage.getInstance().getClientCredential().getRedirectUrl())
        ){
            responseIntent = new Intent(this,ResultManagerActivity.class);
            responseIntent.setData(this.getIntent().getData());
            // These flags bring an existing ResultManagerActivity to the front with the new data
            // rather than stacking a second copy.
            responseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else{
            responseIntent = AuthorizationManagementActivity.createResponseHandlingIntent(this, this.getIntent().getData());
        }
        startActivity(responseIntent);
        finish();
    }
}
