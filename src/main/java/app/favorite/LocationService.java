/*
 * Reads the device location once, when constructed. It checks which providers are enabled,
 * registers this object for updates from the network provider and, if that gave no fix, from GPS.
 * It keeps the provider's last known location. The getters return the coordinates of that
 * location, or the last stored values when there is none. stopLocationUpdates unregisters the
 * listener that the request added.
 */
package app.favorite;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Fetches longitude and latitude from the device.
 */

public class LocationService extends Service implements LocationListener {

    /**
     * The location manager is looked up through this context.
     */
    private final Context context;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;

    /**
     * The fix read in requestLocation; null until a provider returns one.
     */
    Location lastLocation;
    /**
     * Stays 0.0 until a fix is read.
     */
    double latitude; // latitude
    double longitude; // longitude


    private LocationManager locationManager;

    public LocationService(Context context){
        this.context = context;
       // Populates lastLocation and the coordinates before the constructor returns, when a fix is
       // available.
       requestLocation();
    }

    /**
     * Location permission must already be granted. Without it the request throws, the catch logs
     * it, and lastLocation is left as it was.
     */
    @SuppressLint("MissingPermission")
    public Location requestLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider enabled nothing is read, and the method returns whatever
            // lastLocation already holds, which is null on the first call.
            if (!gpsEnabled && !networkEnabled) {

            } else {
                // get lat/long from the network provider
                if (networkEnabled) {
                    // Asks for updates at most every 30000 ms and after at least 2 metres of
                    // movement.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            30000,
                            2, this);

                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
                //get the location by gps
                if (gpsEnabled) {
                    // GPS is only consulted when the network provider gave no last known fix.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                30000,
                                2, this);

                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastLocation;
    }

    // Ends the updates that requestLocation asked for.
    public void stopLocationUpdates() {
        // Removes this listener from every provider it was registered with.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }


    /**
     * Function to get latitude
     * */
    public double getLatitude(){
        // Re-reads from lastLocation when present, else returns the stored value.
        if(lastLocation != null){
            latitude = lastLocation.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     * */
    public double getLongitude(){
        if(lastLocation != null){
            longitude = lastLocation.getLongitude();
        }

        // return longitude
        return longitude;
    }



    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so the service cannot be bound.
        return null;
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }




    @Override
    public void onProviderEnabled(String provider) {

    }


    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }
}
