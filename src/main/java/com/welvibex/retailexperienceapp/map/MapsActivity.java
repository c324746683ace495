/*
 * Shows a normal map with the user's own location marked, after the fine location permission is
 * available. onCreate shows a wait spinner and, on Android 6.0 and later, requests the permission;
 * onMapReady, or the permission result if it arrives after the map is ready, builds and connects a
 * GoogleApiClient. Once connected, onConnected starts fused location updates, and the first update
 * dismisses the spinner. onDestroy stops the updates and disconnects the client.
 */
package com.welvibex.retailexperienceapp.map;

import androidx.core.content.ContextCompat;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.welvibex.myschneider_electrician.R;


public class MapsActivity extends FragmentActivity
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    public GoogleMap map;
    public ProgressDialog progressDialog;

    /**
     * Builds a client with this activity as connection and failure listener and the location API,
     * then connects; the result arrives in onConnected or onConnectionFailed.
     */
    public synchronized void connectApiClient() {
        this.apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        this.apiClient.connect();
    }

    /**
     * Requests the permission with code 99, the code onRequestPermissionsResult checks, and
     * returns true only when it is already granted.
     */
    public boolean checkLocationPermission() {
        String[] locationPermission = {"android.permission.ACCESS_FINE_LOCATION"};
        if (ContextCompat.checkSelfPermission(this, locationPermission[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermission[0])) {
                ActivityCompat.requestPermissions(this, locationPermission, 99);
            } else {
                ActivityCompat.requestPermissions(this, locationPermission, 99);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Asks for an update about every second (1000 ms) at balanced power accuracy; updates are
        // requested only if fine location has been granted.
        this.locationRequest = new LocationRequest();
        this.locationRequest.setInterval(1000);
        this.locationRequest.setFastestInterval(1000);
        this.locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    protected void onDestroy() {
        if (this.apiClient != null) {
            if (this.apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
            }
            this.apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setTitle("");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();
        // Before Android 6.0 permissions are granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The spinner closes on the first location update; if no update ever arrives it stays
        // open.
        this.progressDialog.dismiss();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Below Android 6.0 the permission is treated as granted; otherwise the client is started
        // only after a runtime grant, and a later grant is handled in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            connectApiClient();
            this.map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 99) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.permissiondeniedmessage), Toast.LENGTH_LONG).show();
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Skips building a second client when onMapReady has already connected one.
            if (this.apiClient == null) {
                connectApiClient();
            }
            // The map may not be ready yet; onMapReady enables the location layer then
            if (this.map != null) {
                this.map.setMyLocationEnabled(true);
            }
        }
    }
}
