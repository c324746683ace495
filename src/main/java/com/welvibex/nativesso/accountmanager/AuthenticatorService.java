package com.welvibex.nativesso.accountmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service through which the account manager reaches the Authenticator; one subclass is declared
 * per environment.
 */
public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
