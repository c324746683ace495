package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

/** The device's location, as Robolectric's location shadow plays it. */
public final class Device {

    private Device() {
    }

    /** Location on (high accuracy) and permitted to the app, with no fix yet. */
    public static LocationManager locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location are granted, so a check for either permission passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // High-accuracy mode makes checks of the secure settings see location as on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is turned on. No fix is set here.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    /** Location on, the network provider's last fix here. */
    public static void at(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time, as a fresh fix would be.
        fix.setTime(System.currentTimeMillis());
        // at turns location on itself, so a test needs no separate locationOn call.
        shadowOf(locationOn()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }
}
