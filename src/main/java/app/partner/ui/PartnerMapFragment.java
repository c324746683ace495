/*
 * Shows partners as markers on a Google map around the device's current position. fetchPartners
 * starts SEPartnerFetchService for the activity's current page. onPartnersReceived merges each
 * returned array into partners, skipping ids already held, and calls showMap. showMap gets the map
 * asynchronously, adds a current-position marker once, adds a marker for each partner with usable
 * coordinates, and opens PartnerContactDialog when a partner marker is tapped. Every camera move
 * that starts requests another fetch.
 */
package app.partner.ui;

import com.google.gson.GsonBuilder;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.batch.android.Batch;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.partner.SEPartnerActivity;
import com.welvibex.retailexperienceapp.partner.model.SEPartnerModel;
import com.welvibex.retailexperienceapp.partner.v2.SEPartnerFetchService;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.favorite.LocationService;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerMapFragment extends Fragment {

    /**
     * Set in the map-ready callback and reused by later calls.
     */
    public GoogleMap googleMap = null;
    public SupportMapFragment mapFragment;
    /**
     * Holds the coordinates of the partner last read in showMap's loop; index 0 is used as
     * longitude and index 1 as latitude.
     */
    public double[] coordinates;
    /**
     * True until the first ready map centers the camera on the device position, so later redraws
     * leave the camera where the user put it.
     */
    public boolean firstLoad = true;
    public ProgressBar progressBar;
    /**
     * Red current-position marker; once it is set, later showMap calls do not add it again.
     */
    public Marker currentMarker;
    public List<SEPartnerModel> partners = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.activity_maps, container, false);
        progressBar = fragmentView.findViewById(R.id.pb_loading_progress);
        Batch.User.trackEvent("viewed_page", "Partner Locator Map view");
        SERetailApp.getInstance().logScreenView("Partner Locator Map view");
        return fragmentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends no search query, only the page number from SEPartnerActivity.getCurrentTab.
     */
    public final void fetchPartners() {

        Intent intent = new Intent(getActivity(), SEPartnerFetchService.class);
        intent.putExtra("BUNDLE_PAGE_COUNT",
                ((SEPartnerActivity) getActivity()).getCurrentTab());
        getActivity().startService(intent);

    }

    /**
     * Uses the same id test as PartnerListFragment.isPartnerInList: a match without case, and
     * false for a null or empty list.
     */
    public final boolean containsPartner(SEPartnerModel newPartner) {

        if (partners == null)
            return false;

        if (partners.size() == 0)
            return false;

        for (SEPartnerModel element : partners) {

            if (element.get_id().equalsIgnoreCase(newPartner.get_id())) {
                return true;
            }

        }

        return false;
    }

    /**
     * A BUNDLE_FETCH_STATUS of -1 resets paging to page 1 and returns without touching the map.
     * Otherwise BUNDLE_PARTNER_DATA, when present, is merged and the map redrawn.
     */
    public void onPartnersReceived(Intent data) {
        progressBar.setVisibility(View.GONE);
        Bundle extras = data.getExtras();

        if (extras != null) {

            if (extras.containsKey("BUNDLE_FETCH_STATUS")) {

                int status = extras.getInt("BUNDLE_FETCH_STATUS");


                if (status == -1) {


                    ((SEPartnerActivity) getActivity()).setCurrentTab(1);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
            }

            if (extras.containsKey("BUNDLE_PARTNER_DATA")) {

                SEPartnerModel[] partners = (SEPartnerModel[]) extras.getSerializable("BUNDLE_PARTNER_DATA");

                new GsonBuilder().setPrettyPrinting().create().toJson(partners);


                // The first array becomes the list, and later arrays only add partners whose id is
                // not yet present. With ids A and B held and a page of B and C, the list ends as
                // A, B, C.
                if (this.partners == null) {

                    this.partners = new ArrayList<>(Arrays.asList(partners));

                } else {

                    for (SEPartnerModel newPartner : Arrays.asList(partners)) {

                        if (!containsPartner(newPartner)) {
                            this.partners.add(newPartner);
                        }
                    }
                }

                showMap();
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns at once when the fragment is not added, because getChildFragmentManager and
     * getString need an attached fragment.
     */
    public final void showMap() {

        if (!isAdded())
            return;
        // The device position is read once per call and captured by the map callback for the
        // current-position marker and the first camera move.
        final LocationService locationService = new LocationService(SERetailApp.getInstance());
        final double latitude = locationService.getLatitude();
        final double longitude = locationService.getLongitude();

        // Looks for a map fragment under R.id.map; when none exists, a new SupportMapFragment is
        // created and committed into that container.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        if (mapFragment == null) {

            mapFragment = SupportMapFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();

        }
        if (mapFragment != null) {
            // The callback runs once the map is ready, possibly after this method returns, so all
            // marker work happens inside it.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap _googleMap) {
                    if (_googleMap != null) {

                        try {

                            googleMap = _googleMap;

                            googleMap.getUiSettings().setAllGesturesEnabled(true);

                            //Check if there are any markers already present
                            if (currentMarker == null) {

                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(latitude, longitude));
                                markerOptions.title(getString(R.string.currentposition));
                                markerOptions.icon(BitmapDescriptorFactory
                                        .defaultMarker(BitmapDescriptorFactory.HUE_RED));

                                currentMarker = googleMap.addMarker(markerOptions);
                            }

                            // Markers are added for every partner in the list on each call, not
                            // only for the latest page.
                            if (partners != null) {
                                for (int count = 0; count < partners.size(); count++) {
                                    coordinates = partners.get(count).getLocation()
                                            .getCoordinates();

                                    // A null pair or 0,0 is skipped, so partners without a known
                                    // location get no marker.
                                    if (coordinates != null && (coordinates[0] != 0 || coordinates[1] != 0)) {

                                        String markerTitle = partners.get(count).getCompanyName();
                                        // Electrician users see the company name as the title;
                                        // other users see the partner's name.
                                        if (!RetailUtils.isElectricianUser()) {
                                            markerTitle = partners.get(count).getName();
                                        }
                                        // Title is "name@distance", snippet is "address@mobile@accountType"
                                        googleMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(coordinates[1], coordinates[0]))
                                                .icon(BitmapDescriptorFactory
                                                        .fromResource(R.drawable.ic_locationgreen))
                                                .snippet(partners.get(count).getAddress()
                                                        .getAddressLine1()
                                                        + ", "
                                                        + partners.get(count).getAddress()
                                                        .getCity()
                                                        + " "
                                                        + partners.get(count).getAddress()
                                                        .getState()
                                                        + "@"
                                                        + partners.get(count)
                                                        .getMobile()
                                                        + "@"
                                                        + partners.get(count)
                                                        .getAccountType()
                                                )
                                                .title(markerTitle + "@" + partners.get(count).getDistance()));
                                    }
                                }
                            }
                            // Reverses the encoding used above: the title splits into name and
                            // distance, and the snippet into address, mobile and account type. For
                            // example, title "Acme@2 km" with snippet "Main St, Town
                            // ST@98765@online" gives company Acme, distance 2 km, address "Main
                            // St, Town ST", mobile 98765 and type online.
                            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    // The current-position marker is recognised by its title and
                                    // returns false, leaving the map's default click handling.
                                    // Partner taps open the dialog and return true to consume the
                                    // click.
                                    if (!marker.getTitle().equalsIgnoreCase(getString(R.string.currentposition))) {
                                        DialogFragment partnerDialog = new PartnerContactDialog();
                                        Bundle bundle = new Bundle();

                                        bundle.putString("BUNDLE_COMPANY_NAME", PartnerListFragment.substringBefore(marker.getTitle(), "@"));
                                        bundle.putString("BUNDLE_DISTANCE", PartnerListFragment.substringAfterLast(marker.getTitle(), "@"));
                                        String snippet = marker.getSnippet();
                                        String[] split = marker.getSnippet().split("@");
                                        bundle.putString("BUNDLE_ADDRESS", PartnerListFragment.substringBefore(snippet, "@"));
                                        // Mobile and account type are passed only when the snippet
                                        // splits into exactly three parts. An "@" inside the
                                        // address or mobile changes the count, and both keys are
                                        // then left out.
                                        if (split.length == 3) {
                                            bundle.putString("BUNDLE_MOBILE", split[1]);
                                            bundle.putString("BUNDLE_ACCOUNT_TYPE", split[2]);
                                        }
                                        partnerDialog.setArguments(bundle);
                                        partnerDialog.show(getActivity()
                                                .getFragmentManager(), "dialog");
                                        return true;
                                    }
                                    return false;
                                }
                            });

                            // Centers on the device position and zooms to level 11 only on the
                            // first ready map.
                            if (firstLoad) {

                                googleMap.moveCamera(CameraUpdateFactory
                                        .newLatLng(new LatLng(latitude, longitude)));
                                googleMap.animateCamera(CameraUpdateFactory.zoomTo(11));

                                firstLoad = false;
                            }

                            // Set again on every showMap call, replacing the previous listener, so
                            // any camera move, including a user pan, starts another fetch for the
                            // current page.
                            googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                                @Override
                                public void onCameraMoveStarted(int i) {
                                    fetchPartners();
                                }
                            });


                        } catch (Exception e) {
                            // Any exception while building markers or listeners is printed, and
                            // the remaining steps of this callback are skipped.
                            e.printStackTrace();
                        }

                    }

                }
            });
        }
    }

}
