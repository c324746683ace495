/*
 * Lets the user pick an address by moving a map: the camera centre is resolved to an address by
 * SEFetchAddressIntentService and handed back to the caller on submit. onCreate wires the views
 * and the search box, requests the map asynchronously and, when Play services and location are
 * available, builds a GoogleApiClient that onStart connects. Once connected, onConnected centres
 * the map on the device position and asks for a high-accuracy fix. After that, each camera move
 * starts the address service, and AddressResultReceiver stores the returned UserAddress and
 * coordinates in fields. The submit button reads those fields and finishes with RESULT_OK, while
 * cancel and back finish with RESULT_CANCELED.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserAddress;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.LocationServicesChecker;
import app.favorite.LocationService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SEPinToGetAddressActivity extends SEBaseLocActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Set in onMapReady; while it is null, updateMapLocation neither moves the camera nor starts
     * the address lookup.
     */
    public GoogleMap map;
    public static String mapLocationTag="MAP LOCATION";
    /**
     * Centre of the camera, overwritten on every camera change and used to build the location
     * handed to the address service.
     */
    public LatLng currentLatLng;
    public LinearLayout cancelButton;
    public LinearLayout submitButton;
    public TextView screenTitle;
    public TextView addressView;
    /**
     * Created in initView with a Handler on the main thread, so onReceiveResult runs there and can
     * touch addressView directly.
     */
    public AddressResultReceiver resultReceiver;
    public ImageView backButton;
    public GoogleApiClient apiClient;
    public Context context;
    /**
     * Last address delivered by the receiver; it stays null until the first successful lookup, and
     * while it is null the submit button does nothing.
     */
    public UserAddress userAddress = null;
    /**
     * Coordinates that arrive with the address result, not the camera centre; they start at 0.0
     * and are what submit returns.
     */
    public double latitude;
    public double longitude;
    public TextView titleView;
    public RelativeLayout pointerMessage;
    /**
     * Builds the client only; onStart connects it. When location is off the client is never built,
     * so onStart's connect throws and is caught there.
     */
    public synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
    public static String getMapLocationTag() {
        return mapLocationTag;
    }

    /**
     * Static forwarders like this one let the anonymous listeners below read or write the
     * activity's fields; each only reads or writes the one field.
     */
    public static GoogleMap getMap(SEPinToGetAddressActivity sePinToGetAddressActivity) {
        return sePinToGetAddressActivity.map;
    }

    public static UserAddress getUserAddress(SEPinToGetAddressActivity sePinToGetAddressActivity) {
        return sePinToGetAddressActivity.userAddress;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static UserAddress setUserAddress(SEPinToGetAddressActivity sePinToGetAddressActivity, UserAddress userAddress) {
        sePinToGetAddressActivity.userAddress = userAddress;
        return userAddress;
    }

    /**
     * Delegates to hasValidCountryCode, so it can show a toast as a side effect.
     */
    public static boolean checkCountryCode(SEPinToGetAddressActivity sePinToGetAddressActivity) {
        return sePinToGetAddressActivity.hasValidCountryCode();
    }

    public static RelativeLayout getPointerMessage(SEPinToGetAddressActivity sePinToGetAddressActivity) {
        return sePinToGetAddressActivity.pointerMessage;
    }

    public static LatLng getCurrentLatLng(SEPinToGetAddressActivity sePinToGetAddressActivity) {
        return sePinToGetAddressActivity.currentLatLng;
    }

    public static LatLng setCurrentLatLng(SEPinToGetAddressActivity sePinToGetAddressActivity, LatLng latLng) {
        sePinToGetAddressActivity.currentLatLng = latLng;
        return latLng;
    }

    // Receives the address resolved by SEFetchAddressIntentService.
    public class AddressResultReceiver extends ResultReceiver {
        /**
         * The handler decides which thread onReceiveResult runs on.
         */
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 0 is handled; any other code leaves the shown address and the
            // stored fields unchanged.
            if (resultCode == 0) {
                if (resultData.containsKey("BUNDLE_USER_ADDRESS")) {
                    UserAddress address = (UserAddress) resultData.getSerializable("BUNDLE_USER_ADDRESS");
                    // A present key with a null value is skipped, so the previous address stays on
                    // screen and can still be submitted.
                    if (address != null) {
                        addressView.setText(address.getFormedAdress());
                        setUserAddress(SEPinToGetAddressActivity.this,address);
                    }
                }
                // The coordinates are read independently of the address key: a bundle holding only
                // BUNDLE_LATITUDE and BUNDLE_LONGITUDE changes the submitted coordinates but keeps
                // the older UserAddress.
                if (resultData.containsKey("BUNDLE_LATITUDE")) {
                    latitude = resultData.getDouble("BUNDLE_LATITUDE");
                }
                if (resultData.containsKey("BUNDLE_LONGITUDE")) {
                    longitude = resultData.getDouble("BUNDLE_LONGITUDE");
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without either fine or coarse permission the callback returns at once, so the map is not
        // centred and no location request is made from here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The coordinates are read before requestLocation is called, so the first centring uses
        // whatever values LocationService already holds.
        LocationService locationService = new LocationService(this);
        double latitude = locationService.getLatitude();
        double longitude = locationService.getLongitude();
        locationService.requestLocation();
        // The first fix is built from LocationService's coordinates.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        updateMapLocation(location);
        try {
            // Asks for fixes every 10 s, at most every 5 s, at high accuracy. onLocationChanged
            // removes the request after the first callback, so in practice one fix arrives.
            // Exceptions here are printed and the map stays at the first position.
            LocationRequest request = new LocationRequest();
            request.setInterval(10000);
            request.setFastestInterval(5000);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once; onConnected then runs again, recentres the map and requests a fix
        // again.
        apiClient.connect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mps_pin_to_address);
        // All view setup, listener wiring and client building happen in initView, so the client
        // either exists or stays null before onStart runs.
        initView();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Needs a location permission and a ready map. If either is missing nothing happens, including
     * the address lookup, because setMyLocationEnabled needs the permission and the map calls need
     * the map.
     */
    public final void updateMapLocation(Location location) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (this.map != null) {
            this.map.getUiSettings().setZoomControlsEnabled(false);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(19.0f).build();
            this.map.setMyLocationEnabled(true);
            this.map.getUiSettings().setMyLocationButtonEnabled(true);
            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });
        // The camera animation also fires the camera-change listener, which starts its own lookup
        // for the new centre. One move can therefore send more than one request, and the last
        // result to arrive is the one kept.
        startAddressService(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            if (location != null) {
                updateMapLocation(location);
            }
            // Updates are removed whatever the fix, so later movement of the device no longer
            // recentres the map.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when no address is held, so it only rejects a held address whose country code
     * is null or empty, showing a long toast in that case.
     */
    public final boolean hasValidCountryCode() {
        if (this.userAddress == null) {
            return true;
        } else if (this.userAddress.getCountryCode() == null || TextUtils.isEmpty(this.userAddress.getCountryCode().toString())) {
            Toast.makeText(this, getString(R.string.no_country_str), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;
        // Every camera change, including those caused by a search or by updateMapLocation, records
        // the new centre, clears the map's markers and shapes, and asks the service for the
        // address there. Failures are printed and ignored.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                setCurrentLatLng(SEPinToGetAddressActivity.this,cameraPosition.target);
                getMap(SEPinToGetAddressActivity.this).clear();
                try {
                    Location location = new Location("");
                    location.setLatitude(getCurrentLatLng(SEPinToGetAddressActivity.this).latitude);
                    location.setLongitude(getCurrentLatLng(SEPinToGetAddressActivity.this).longitude);
                    startAddressService(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Each call starts the service with its own intent. All results come back through the single
     * resultReceiver, so a result is not tied to the location that asked for it.
     */
    public void startAddressService(Location location) {
        Intent intent = new Intent(this, SEFetchAddressIntentService.class);
        intent.putExtra("BUNDLE_ADDRESS_RECIEVER", this.resultReceiver);
        intent.putExtra("BUNDLE_LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    /**
     * Returns false when Play services are unavailable. For errors the user can resolve, it also
     * shows the platform's error dialog with request code 9000.
     */
    public final boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            }
            return false;
        }
        return true;
    }

    public void initView() {
        final SearchView searchView = findViewById(R.id.edt_search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getMapLocationTag();
                new StringBuilder().append("*****onQueryTextSubmit***********").append(query);
                String searchKey = searchView.getQuery().toString();
                List<Address> addressList = new ArrayList<>();;
                if (searchKey != null && !searchKey.equals("")) {
                    try {
                        Geocoder geocoder = new Geocoder(SEPinToGetAddressActivity.this);
                        // Asks the Geocoder for at most one match. An IOException leaves the list
                        // empty, so the method returns false without moving the map.
                        addressList = geocoder.getFromLocationName(searchKey, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addressList == null || addressList.isEmpty()) {
                        return false;
                    }

                    // Only the camera is moved here; the address itself arrives later through the
                    // camera-change listener set in onMapReady.
                    Address address = addressList.get(0);
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(19.0f).build();
                    getMap(SEPinToGetAddressActivity.this).animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                }
                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        screenTitle = findViewById(R.id.tv_screen_title);
        backButton = findViewById(R.id.btn_back);
        pointerMessage = findViewById(R.id.ll_pointer_message);
        // Hidden here and shown again with an animation at the end of initView, after the typeface
        // has been applied.
        pointerMessage.setVisibility(View.GONE);
        titleView = findViewById(R.id.tvTitle);
        screenTitle.setText(getString(R.string.set_my_location_str));
        context = this;
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map_tab);
        addressView = (TextView) findViewById(R.id.tvAddress);
        // The map arrives later in onMapReady; until then the map field is null.
        fragment.getMapAsync(this);
        // Must exist before any address lookup, because startAddressService puts it into the
        // intent.
        resultReceiver = new AddressResultReceiver(new Handler());
        submitButton = (LinearLayout) findViewById(R.id.ll_submit);
        cancelButton = (LinearLayout) findViewById(R.id.ll_cancel);
        // When Play services are missing, the same location toast is shown and no client is built.
        if (checkPlayServices()) {
            if (!RetailUtils.isLocationEnabledWithPermission((SERetailApp.getInstance()))) {
                Toast.makeText(this, R.string.location_enable, Toast.LENGTH_SHORT).show();
                // Without location no client is built, but the buttons below are still wired:
                // a searched place can be submitted, and cancel and back still close the screen.
            } else if (LocationServicesChecker.isLocationEnabled(this)) {
                // The client is built only when both RetailUtils and LocationServicesChecker
                // report location as available.
                buildApiClient();
            }
        } else {
            Toast.makeText(this.context, R.string.location_enable, Toast.LENGTH_SHORT).show();
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same result as the back button.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs a resolved address with a country code; otherwise the click
                // does nothing beyond the possible country toast.
                if ((getUserAddress(SEPinToGetAddressActivity.this) != null) && checkCountryCode(SEPinToGetAddressActivity.this)) {
                    Intent intent = new Intent();
                    // Example: if the last result carried latitude 12.5 and longitude 77.6, those
                    // values are returned even if the user has moved the map since and the next
                    // lookup has not arrived yet.
                    intent.putExtra("BUNDLE_LATITUDE", latitude);
                    intent.putExtra("BUNDLE_LONGITUDE", longitude);
                    intent.putExtra("BUNDLE_USER_ADDRESS", getUserAddress(SEPinToGetAddressActivity.this));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        pointerMessage.setVisibility(View.VISIBLE);
        Animation pointerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.expand_in);
        pointerMessage.startAnimation(pointerAnimation);
        // The hint disappears 4000 ms after creation; the Handler posts back to the main thread.
        Handler handler= new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPointerMessage(SEPinToGetAddressActivity.this).setVisibility(View.GONE);
            }
        }, 4000);
        titleView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            apiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }
}
