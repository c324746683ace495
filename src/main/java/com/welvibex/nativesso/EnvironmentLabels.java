package com.welvibex.nativesso;

import android.content.res.Resources;

import com.welvibex.myschneider_electrician.R;

/**
 * Account type under which the accounts of the current IDMS environment are kept in the account
 * manager.
 */
public final class EnvironmentLabels {

    private EnvironmentLabels() {
    }

    public static String getCurrentEnvironmentLabel(Resources resources) {
        // Read from the resources, so the label can change only with the resource value, never at
        // run time.
        return resources.getString(R.string.seidms_account_type);
    }
}
