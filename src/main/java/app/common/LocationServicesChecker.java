/*
 * Reports whether location runs in high-accuracy mode and, when it does not, sends the user to the
 * location settings screen with a toast asking for that mode.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;

public class LocationServicesChecker {
    public static boolean isLocationEnabled(Activity context) {
        if (context == null || context.isFinishing()) {
            return false;
        }
        // Below KitKat the mode setting is not read and location counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = getLocationMode(context);
            if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                return true;
            }
            // Each false result on KitKat or later opens the settings screen again.
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            Toast.makeText(context, context.getString(R.string.highaccuracyrequest), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    public static int getLocationMode(Activity context) {
        // If the setting cannot be read, 0 is returned, which equals LOCATION_MODE_OFF and so
        // counts as not high accuracy.
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }
}
