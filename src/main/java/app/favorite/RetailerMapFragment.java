/*
 * Shows nearby retailers as pins on a Google Map and opens RetailerInfoDialog for a tapped pin.
 * onCreateView requests retailers around MapTabActivity's stored position. On success, setupMap
 * attaches a SupportMapFragment, adds a red current-position marker plus one pin per retailer, and
 * encodes each retailer's fields into the marker's title and snippet. A tap decodes those strings
 * into RetailerListFragment's static selection fields, then shows the dialog with this fragment as
 * its listener, so onRetailerChecked can recolour the matching pin. refreshMarkerIcons recolours
 * every pin against the activity's current selection, and pin images also depend on the membership
 * title for country code IDN.
 */
package app.favorite;

import com.google.gson.GsonBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.map.MapTabActivity;
import com.welvibex.retailexperienceapp.map.model.Retailer;
import com.welvibex.retailexperienceapp.models.SEMemberShip;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLabels;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.api2.RetailApi;



import java.util.ArrayList;

public class RetailerMapFragment extends Fragment implements RetailerSelectionListener {

    public SupportMapFragment mapFragment;
    /**
     * Null until the first successful response. setupMap iterates it, so setupMap must not run
     * before it is set.
     */
    public Retailer[] retailers;
    /**
     * Scratch value holding the [longitude, latitude] of the pin being built.
     */
    public double[] coordinates;
    public ProgressBar progressBar;
    public Marker currentMarker;
    /**
     * Retailer pins only, each tagged with its Retailer; the current-position marker is held
     * separately. The list is cleared and rebuilt on every map-ready callback.
     */
    public ArrayList<Marker> markers = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maps, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_progress);
        // Shown until the response arrives. It is hidden on an error response, on failure, or in
        // setupMap.
        progressBar.setVisibility(View.VISIBLE);

        RetailApi.getInstance().fetchRetailers(RetailDatabaseHelper.getInstance().getAccessToken(),
                String.valueOf(MapTabActivity.longitude),
                String.valueOf(MapTabActivity.latitude)).enqueue(new Callback<Retailer[]>() {
            @Override
            public void onResponse(Call<Retailer[]> call, Response<Retailer[]> response) {
                if (response.isSuccessful()) {
                    // A null body becomes an empty array, so the map then shows only the
                    // current-position marker.
                    retailers = response.body() != null ? response.body() : new Retailer[0];
                    new GsonBuilder().setPrettyPrinting().create().toJson(retailers);
                    setupMap();
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Retailer[]> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void setupMap() {
        // The reply can arrive after the fragment is detached, and getChildFragmentManager throws
        // on an unattached fragment, so the method stops here.
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        // Reuses a map fragment already in R.id.map, otherwise creates and commits one.
        // getMapAsync can be called on the new instance right away, because it calls back once the
        // map is ready.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);

        if (mapFragment == null)
        {
            FragmentTransaction ft = fm.beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.map, mapFragment);
            ft.commit();
        }
        progressBar.setVisibility(View.GONE);
        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    if (googleMap != null) {
                        googleMap.getUiSettings().setAllGesturesEnabled(true);

                        MarkerOptions options = new MarkerOptions();
                        // The title "Current Position" marks this marker so the click handler can
                        // tell it apart from retailer pins.
                        options
                                .position(new LatLng(MapTabActivity.latitude, MapTabActivity.longitude))
                                .title("Current Position")
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                        currentMarker = googleMap.addMarker(options);
                        markers.clear();
                        for (int trackerIndex = 0; trackerIndex < retailers.length; trackerIndex++) {
                            int pinResID = R.drawable.ic_locationgreen;
                            // Coordinates come as [longitude, latitude], so the LatLng below takes
                            // index 1 first.
                            coordinates = retailers[trackerIndex].getLocation().getCoordinates();

                            // Snippet is "user@rating#mobile", optionally followed by "$membership"
                            String snippetString = retailers[trackerIndex].getUser() + "@" + retailers[trackerIndex].getAvgRating()+"#"+retailers[trackerIndex].getMobile();
                            // For IDN, a non-empty membership title is appended after "$", and any
                            // non-null membership chooses the pin through getMarkerIconFor.
                            // Everywhere else, every pin starts green.
                            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                                if (retailers[trackerIndex].getMemberShip() != null) {
                                    if (!TextUtils.isEmpty(retailers[trackerIndex].getMemberShip().getTitle())) {
                                        snippetString = snippetString + "$" + retailers[trackerIndex].getMemberShip().getTitle();
                                    }
                                    pinResID = getMarkerIconFor(retailers[trackerIndex].getMemberShip());
                                }
                            }

                            // Title is "company@distance#id"
                            Marker marker = googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(coordinates[1], coordinates[0]))
                                    .icon(BitmapDescriptorFactory.fromResource(pinResID))
                                    .snippet(snippetString)
                                    .title(retailers[trackerIndex].getCompanyName() + "@" + retailers[trackerIndex].getDistance() + "#" + retailers[trackerIndex].get_id()));
                            // The tag lets refreshMarkerIcons and onRetailerChecked read the id
                            // and membership without parsing strings.
                            marker.setTag(retailers[trackerIndex]);

                            markers.add(marker);
                        }

                        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                            }
                        });

                        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                // Logged for every tap, including taps on the current-position
                                // marker.
                                logRetailerTap();
                                if (!marker.getTitle().equalsIgnoreCase("Current Position")) {
                                    RetailerListFragment.selectedName = RetailerListFragment.substringBeforeFirst(marker.getTitle(), "@");
                                    String distanceAndId = RetailerListFragment.substringAfterLast(marker.getTitle(), "@");
                                    RetailerListFragment.selectedDistance = RetailerListFragment.substringBeforeFirstMatch(distanceAndId, "#");
                                    RetailerListFragment.selectedId = RetailerListFragment.substringAfterLastDelimiter(distanceAndId, "#");

                                    String snippet = marker.getSnippet();
                                    RetailerListFragment.selectedUser = RetailerListFragment.substringBeforeFirst(snippet, "@");
                                    String ratingAndMobile = RetailerListFragment.substringAfterLast(snippet, "@");
                                    RetailerListFragment.selectedRating = RetailerListFragment.substringBeforeFirstMatch(ratingAndMobile, "#");
                                    String mobileValue = RetailerListFragment.substringAfterLastDelimiter(ratingAndMobile, "#");
                                    // Cuts the membership suffix off the mobile number:
                                    // "0812$Gold" becomes "0812". A snippet without "$" keeps the
                                    // value whole.
                                    RetailerListFragment.selectedMobile = (mobileValue != null && mobileValue.contains("$")) ? mobileValue.substring(0, mobileValue.indexOf('$')) : mobileValue;
                                    RetailerListFragment.selectedLocation = marker.getPosition();
                                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                                        // The membership title is the text after the last "$".
                                        // With no "$" it is "", which keeps the dialog from
                                        // filling the badge.
                                        RetailerListFragment.selectedMembership = new SEMemberShip();
                                        RetailerListFragment.selectedMembership.setTitle(RetailerListFragment.substringAfterLast(snippet, "$"));
                                    }

                                    // The dialog gets this fragment as its listener, so its
                                    // checkbox recolours the pin. It uses the activity's platform
                                    // fragment manager because RetailerInfoDialog is an
                                    // android.app DialogFragment.
                                    RetailerInfoDialog retailerInfoDialog = new RetailerInfoDialog();
                                    retailerInfoDialog.setListener(RetailerMapFragment.this);
                                    retailerInfoDialog.show(getActivity().getFragmentManager(), "dialog");

                                    // Returning true consumes the tap, so the map's default info
                                    // window and camera move don't happen. The current-position
                                    // marker returns false and keeps that default.
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        // Centres on the stored current position, then animates to zoom level 11.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(MapTabActivity.latitude,
                                MapTabActivity.longitude)));
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11));
                    }
                    // Runs after every map-ready callback, even when the map is null, so pins for
                    // retailers already in the activity's list show their selected image straight
                    // away.
                    refreshMarkerIcons();
                }
            });
        }
    }

    /**
     * Records one analytics content-selected event per marker tap.
     */
    public final void logRetailerTap() {


        AnalyticsLogger.logContentSelected("Retailer_selected_from_fragment", AnalyticsLabels.selectedFromLabel, "Number of times Near Me Retailers is tapped");

    }

    /**
     * Selected retailers, those in the activity's list, get the blue pin, or for IDN with a
     * membership the selected membership pin from RetailUtils. Unselected retailers get green,
     * except for IDN electrician users, who get getMarkerIconFor's pin. Nothing happens without an
     * attached activity, which is cast to MapTabActivity.
     */
    public void refreshMarkerIcons() {
        if (markers == null || getActivity() == null) {
            return;
        }

        for (Marker marker : markers) {
            if (marker.getTag() != null && marker.getTag() instanceof Retailer) {
                Retailer tempRetailer = (Retailer) marker.getTag();
                int pinResID = R.drawable.ic_locationblue;
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                    if (tempRetailer.getMemberShip() != null) {
                        pinResID = RetailUtils.getSelectedMapPinDrawable(tempRetailer.getMemberShip().getTitle());
                    }
                }

                BitmapDescriptor icon;
                if (((MapTabActivity) getActivity()).containsRetailer(tempRetailer.get_id())) {
                    icon = BitmapDescriptorFactory.fromResource(pinResID);
                } else {
                    pinResID = R.drawable.ic_locationgreen;
                    if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN") && RetailUtils.isElectricianUser()) {
                        pinResID = getMarkerIconFor(tempRetailer.getMemberShip());
                        icon = BitmapDescriptorFactory.fromResource(pinResID);
                    } else {
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_locationgreen);
                    }
                }
                marker.setIcon(icon);
            }
        }
    }

    /**
     * Ids are matched case-insensitively, and only the first matching pin changes. Selecting sets
     * blue at once and returns early unless the country is IDN with a membership, in which case
     * the selected membership pin replaces it. Deselecting sets green, or for IDN the
     * getMarkerIconFor pin.
     */
    @Override
    public void onRetailerChecked(String retailerId, boolean isSelected) {
        if (markers == null) {
            return;
        }
        for (Marker marker : markers) {
            if (marker.getTag() != null && marker.getTag() instanceof Retailer) {
                Retailer tempRetailer = (Retailer) marker.getTag();
                if (tempRetailer.get_id().equalsIgnoreCase(retailerId)) {
                    BitmapDescriptor icon;
                    if (isSelected) {
                        int pinResID = R.drawable.ic_locationblue;
                        marker.setIcon(BitmapDescriptorFactory.fromResource(pinResID));
                        if (!CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN") || tempRetailer.getMemberShip() == null) {
                            return;
                        }
                        pinResID = RetailUtils.getSelectedMapPinDrawable(tempRetailer.getMemberShip().getTitle());
                        icon = BitmapDescriptorFactory.fromResource(pinResID);
                    } else {
                        int pinResID = R.drawable.ic_locationgreen;
                        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                            pinResID = getMarkerIconFor(tempRetailer.getMemberShip());
                        }
                        icon = BitmapDescriptorFactory.fromResource(pinResID);
                    }
                    marker.setIcon(icon);
                    break;
                }
            }
        }
    }

    /**
     * Returns green when the membership or its title is null or empty. Otherwise it returns
     * RetailUtils' map pin for that title.
     */
    public final int getMarkerIconFor(SEMemberShip memberShip) {
        int pinResID = R.drawable.ic_locationgreen;
        if (memberShip != null && !TextUtils.isEmpty(memberShip.getTitle())) {
            pinResID = RetailUtils.getMapPinDrawable(memberShip.getTitle());

        }
        return pinResID;
    }
}
