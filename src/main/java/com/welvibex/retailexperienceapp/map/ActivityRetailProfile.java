/*
 * Shows one retailer's public profile: a map marker at the retailer's position, details fetched
 * from the server, a favourite toggle, dial and chat shortcuts, and the retailer's reviews.
 * onCreate reads the retailer id, chat handle, phone number and coordinate array from the
 * launching intent, binds the views, asks the map fragment for its map, and starts
 * loadRetailerProfile. That request fills profileDetails and isFavourite, which the chat button
 * and the favourite toggle read later. showReviews draws the ratings embedded in the profile, and
 * loadReviews fetches the first ratings page into a second container when the reviews link is
 * tapped.
 */
package com.welvibex.retailexperienceapp.map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatManager;
import com.welvibex.retailexperienceapp.map.model.RetailerProfileDetails;
import com.welvibex.retailexperienceapp.map.model.RetailerRating;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can pass this activity and receive
 * the map in onMapReady.
 */
public class ActivityRetailProfile extends SEBaseLocActivity implements OnMapReadyCallback {


    public TextView titleText, favouriteText, ratingText, nameText, addressText, aboutText, viewMoreText, membershipText;
    public String fontName = "";
    public ImageView profileImage, backButton, membershipImage;
    /**
     * Retailer id from the RETAILERUSERID extra. It is sent with the profile, favourite and
     * ratings requests.
     */
    public String retailerUserId;
    /**
     * Chat handle from the RETAILERUSER extra. It is passed to the chat manager as the receiver,
     * separately from retailerUserId.
     */
    public String retailerUser;
    /**
     * Null until the profile response has been parsed. The message button checks for null, so a
     * chat opened before loading finishes has no screen title.
     */
    public RetailerProfileDetails profileDetails;
    public RelativeLayout cartLayout;

    public LinearLayout favouritesLayout, ratingsLayout, moreRatingsLayout, aboutLayout, membershipLayout, messageLayout, callLayout, viewMoreLayout;
    public RetailDatabaseHelper userSession = new RetailDatabaseHelper();
    /**
     * Shared by the profile load and the favourite toggle. Each assigns a new dialog here, and
     * their callbacks dismiss whichever instance the field holds when they run.
     */
    public ProgressDialog progressDialog;
    public ImageView favouriteImage;
    public TextView reviewRatingsText, reviewTitleText;
    public ImageView starImage;
    public String mobileNumber;
    /**
     * Taken from the profile response and flipped after each successful toggle. It decides whether
     * a tap sends the add request or the remove request.
     */
    public boolean isFavourite;
    /**
     * Read once in onCreate and used only by the call button. The membership block in the profile
     * callback queries the provider again instead.
     */
    public String countryCode;

//latitude long coordinates...
    public double[] coordinates;

    /**
     * Requires the launching intent to carry extras, because getExtras() is dereferenced without a
     * check. The profile request starts before favouriteText, favouriteImage and starImage are
     * looked up. Its callback uses those views, which works because Retrofit on Android delivers
     * callbacks on the main thread, after onCreate has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_profile);

        backButton = findViewById(R.id.btn_back);
        membershipLayout = findViewById(R.id.ll_membership);
        membershipImage = findViewById(R.id.iv_membership);
        membershipText = findViewById(R.id.tv_membership);
        ratingsLayout = findViewById(R.id.ll_hide_rating);
        moreRatingsLayout = findViewById(R.id.ll_hide_more_rating);
        Bundle extras = getIntent().getExtras();
        // onMapReady reads indices 0 and 1 of this array, so the extra must hold at least two
        // values.
        coordinates = extras.getDoubleArray("RETAILERCORDINATES");
        retailerUserId = extras.getString("RETAILERUSERID");
        retailerUser = extras.getString("RETAILERUSER");
        mobileNumber = extras.getString("RETAILERMOBILE");
        // The cast assumes R.id.map is a SupportMapFragment. getMapAsync(this) later calls
        // onMapReady with the ready map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        profileImage = findViewById(R.id.image_profile);
        titleText = (TextView) findViewById(R.id.tv_screen_title);
        ratingText = (TextView) findViewById(R.id.tv_rating);
        reviewRatingsText = (TextView) findViewById(R.id.tv_review_ratings);
        nameText = (TextView) findViewById(R.id.tv_retailer_name);
        aboutText = (TextView) findViewById(R.id.tv_about);
        aboutLayout = findViewById(R.id.ll_about);
        addressText = (TextView) findViewById(R.id.tv_retailer_address);
        viewMoreText = (TextView) findViewById(R.id.tv_view_more);
        viewMoreLayout = findViewById(R.id.ll_view_more);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        loadRetailerProfile(retailerUserId);
        titleText.setText(getString(R.string.retailerprofile));
        favouriteText = (TextView) findViewById(R.id.tv_add_fav);
        favouriteImage = findViewById(R.id.image_fav);
        fontName = "nunito-regular.ttf";
        // The title gets the same font asset explicitly, in addition to the recursive pass over
        // the window.
        Typeface typeface = Typeface.createFromAsset(getAssets(), fontName);
        titleText.setTypeface(typeface);
        cartLayout = findViewById(R.id.rl_cart);
        // INVISIBLE hides the cart on this screen but keeps its space in the layout.
        cartLayout.setVisibility(View.INVISIBLE);
        messageLayout = findViewById(R.id.ll_message);
        callLayout = findViewById(R.id.ll_call);
        reviewTitleText = findViewById(R.id.reviewTitle);
        starImage = findViewById(R.id.image_star_rating);
        // A one-way reveal: the link row is hidden and the about section shown, and nothing here
        // shows the link again.
        viewMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewMoreLayout.setVisibility(View.GONE);
                aboutLayout.setVisibility(View.VISIBLE);
            }
        });

        countryCode = CountryCodeProvider.getCountryCode();

        // The sender (current user) and receiver (retailerUser) are set on the shared chat manager
        // before the chat screen starts, so that screen can take them from the manager.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEChatManager.getInstance().setSenderID(RetailDatabaseHelper.getInstance().getUserId());
                SEChatManager.getInstance().setRecieverID(retailerUser);
                Intent intent = new Intent(ActivityRetailProfile.this, SEChatActivity.class);
                if (profileDetails != null)
                    intent.putExtra("BUNDLE_SCREEN_TITLE", profileDetails.getCompanyName());
                startActivity(intent);
            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // For country code VNM the number gets the +84 prefix, for example "901234567"
                // becomes "tel:+84901234567". Other countries dial the stored number unchanged.
                // ACTION_DIAL only opens the dialer with the number filled in, and the analytics
                // event is logged after the dialer is launched.
                if (countryCode.equalsIgnoreCase("VNM")) {
                    intent.setData(Uri.parse("tel:" + "+84" + mobileNumber));
                } else {
                    intent.setData(Uri.parse("tel:" + mobileNumber));
                }
                startActivity(intent);
                setEventForAnalytics();
            }
        });

        favouritesLayout = findViewById(R.id.ll_favorites);
        favouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new spinner dialog. Unlike the profile load, this dialog is
                // not made non-cancelable.
                progressDialog = new ProgressDialog(ActivityRetailProfile.this);
                progressDialog.setMessage(getString(R.string.pleasewait));
                progressDialog.setTitle("");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();

                Call<ResponseBody> call;
                // The current flag picks the request: a retailer already in favourites is removed,
                // otherwise it is added.
                if (isFavourite) {
                    call = RetailApi.getInstance().removeRetailerFromFavourites(userSession.getAccessToken(), retailerUserId);
                } else {
                    call = RetailApi.getInstance().addRetailerToFavourites(userSession.getAccessToken(), retailerUserId);
                }
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Only a 2xx body with a "success" key changes state. Its text becomes
                            // the toast, then the UI flips. For example, isFavourite true resets
                            // the label to the add text, shows the plain heart and sets the flag
                            // to false. An "error" key only shows its message.
                            if (response.isSuccessful()) {
                                JSONObject jsonResponse = new JSONObject(response.body().string());

                                if (jsonResponse.has("success")) {
                                    String success = jsonResponse.getString("success");
                                    Toast.makeText(ActivityRetailProfile.this, success, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    if (isFavourite) {
                                        favouriteText.setText(getString(R.string.addtofavourties));
                                        favouriteImage.setBackgroundResource(R.drawable.ic_heart);
                                        isFavourite = false;
                                    } else {
                                        favouriteText.setText(getString(R.string.favourite));
                                        favouriteImage.setBackgroundResource(R.drawable.ic_favoriteheart);
                                        isFavourite = true;
                                    }
                                } else if (jsonResponse.has("error")) {
                                    String message = jsonResponse.getString("error");
                                    Toast.makeText(ActivityRetailProfile.this, message, Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(ActivityRetailProfile.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });

        // Tapping the reviews link fetches the first ratings page into the extra reviews
        // container.
        reviewRatingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReviews();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    }

    /**
     * Clears moreRatingsLayout, then requests only page "1". The views are held in single-element
     * arrays because the anonymous callback cannot reassign captured locals but can write into
     * array slots.
     */
    public void loadReviews() {

        moreRatingsLayout.removeAllViews();
        View[] reviewView = {null};
        TextView[] ratingDesc = {null};
        TextView[] rating = {null};
        final LinearLayout[] reviews = {null};
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        Call<ResponseBody> call = RetailApi.getInstance().fetchRetailerRatingsPage(
                RetailDatabaseHelper.getInstance().getAccessToken(), retailerUserId, "1");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.fillInStackTrace();
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // A 2xx body must be a JSON array. Gson maps it to RetailerRating[]
                        // through its string form, and a body that is not an array throws into the
                        // catch below.
                        JSONArray jsonArray = new JSONArray(response.body().string());
                        Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
                        prettyGson.toJson(jsonArray);
                        String debugText = "Object :: " + prettyGson.toJson(jsonArray);
                        Gson gson = new Gson();
                        RetailerRating[] ratings = gson.fromJson(jsonArray.toString(),
                                RetailerRating[].class);
                        // Every rating inflates one row. A rating with an empty comment still adds
                        // a row, but with its inner layout emptied. An empty array adds nothing
                        // and shows the no-more-reviews toast.
                        if (ratings.length > 0) {
                            for (int i = 0; i < ratings.length; i++) {
                                reviewView[0] = inflater.inflate(R.layout.list_reviews, null);
                                ratingDesc[0] = (TextView) reviewView[0].findViewById(R.id.tv_rating_description);
                                reviews[0] = reviewView[0].findViewById(R.id.ll_main_reviews);
                                rating[0] = (TextView) reviewView[0].findViewById(R.id.tv_rating);
                                if (TextUtils.isEmpty(ratings[i].getComment())) {
                                    reviews[0].removeAllViews();
                                } else {
                                    ratingDesc[0].setText(ratings[i].getComment());
                                    rating[0].setText(ratings[i].getRating());
                                }
                                moreRatingsLayout.addView(reviewView[0]);
                            }
                        } else {
                            Toast.makeText(ActivityRetailProfile.this, getString(R.string.nomorereviews), Toast.LENGTH_LONG).show();
                        }
                        // After any 2xx response, including an empty list, the link is hidden, so
                        // it cannot be tapped for a second load.
                        reviewRatingsText.setVisibility(View.GONE);
                    } else {
                        // Error responses are expected to carry a JSON body with an "error" key. A
                        // body without that key shows nothing.
                        JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                        if (jsonResponse.has("error")) {
                            String message = jsonResponse.getString("error");
                            Toast.makeText(ActivityRetailProfile.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Draws the ratings embedded in the profile into ratingsLayout. A null array throws on
     * ratings.length, which the profile callback catches. With fewer than three ratings the link
     * starts hidden, but each rating then sets it again, so the last one decides. For example,
     * ["", "Good"] ends visible and ["Good", ""] ends hidden. No ratings keeps the link hidden.
     */
    public void showReviews(RetailerRating[] ratings) {
        ratingsLayout.removeAllViews();
        boolean ratingAvailable = false;
        View[] reviewView = {null};
        TextView[] ratingDesc = {null};
        TextView[] rating = {null};
        final LinearLayout[] reviews = {null};
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        if (ratings.length < 3) {
            reviewRatingsText.setVisibility(View.GONE);
        }
        for (int i = 0; i < ratings.length; i++) {
            reviewView[0] = inflater.inflate(R.layout.list_reviews, null);
            ratingDesc[0] = (TextView) reviewView[0].findViewById(R.id.tv_rating_description);
            reviews[0] = reviewView[0].findViewById(R.id.ll_main_reviews);
            rating[0] = (TextView) reviewView[0].findViewById(R.id.tv_rating);
            if (TextUtils.isEmpty(ratings[i].getComment())) {
                reviews[0].removeAllViews();
                reviewRatingsText.setVisibility(View.GONE);
            } else {
                ratingDesc[0].setText(ratings[i].getComment());
                rating[0].setText(ratings[i].getRating());
                reviewRatingsText.setVisibility(View.VISIBLE);
                ratingAvailable = true;
            }
            ratingsLayout.addView(reviewView[0]);
        }
        // The reviews title is shown once at least one comment is non-empty. This method never
        // hides it.
        if (ratingAvailable) {
            reviewTitleText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The dialog cannot be cancelled or dismissed by touch, so it stays until the callback
     * dismisses it. The response is stored in profileDetails before any field is displayed.
     */
    public void loadRetailerProfile(String retailerUserId) {
        progressDialog = new ProgressDialog(ActivityRetailProfile.this);
        progressDialog.setMessage(getString(R.string.pleasewait));
        progressDialog.setTitle("");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        Call<ResponseBody> call = RetailApi.getInstance().fetchRetailerPublicProfile(RetailDatabaseHelper.getInstance().getAccessToken(), retailerUserId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.fillInStackTrace();
                progressDialog.dismiss();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject profileJson = new JSONObject(response.body().string());
                        Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
                        prettyGson.toJson(profileJson);
                        String debugText = "Object :: " + prettyGson.toJson(profileJson);
                        Gson gson = new Gson();
                        // profileDetails is assigned before the rating is parsed, so chat can use
                        // the company name even if a later step throws.
                        profileDetails = gson.fromJson(profileJson.toString(), RetailerProfileDetails.class);
                        // The average is shown as the raw string, and the star image is then
                        // picked by range. For example, "0" gives star_0, "1.0" gives star_1,
                        // "3.5" falls in (3, 4] and gives star_4, and "5" gives star_5. Values
                        // below 0 or above 5 match no test and keep the current image.
                        ratingText.setText(profileDetails.getAvgRating());

                        // Each range test parses the average again; a null or non-numeric value
                        // throws out of the whole block, so nothing after this point is filled in
                        // and the catch below closes the dialog.
                        if (Double.parseDouble(profileDetails.getAvgRating()) == 0.0) {
                            starImage.setImageResource(R.drawable.star_0);
                        }

                        if (Double.parseDouble(profileDetails.getAvgRating()) > 0.0 && Double.parseDouble(profileDetails.getAvgRating()) <= 1.0) {
                            starImage.setImageResource(R.drawable.star_1);
                        }
                        if (Double.parseDouble(profileDetails.getAvgRating()) > 1.0 && Double.parseDouble(profileDetails.getAvgRating()) <= 2.0) {
                            starImage.setImageResource(R.drawable.star_2);
                        }
                        if (Double.parseDouble(profileDetails.getAvgRating()) > 2.0 && Double.parseDouble(profileDetails.getAvgRating()) <= 3.0) {
                            starImage.setImageResource(R.drawable.star_3);
                        }
                        if (Double.parseDouble(profileDetails.getAvgRating()) > 3.0 && Double.parseDouble(profileDetails.getAvgRating()) <= 4.0) {
                            starImage.setImageResource(R.drawable.star_4);
                        }
                        if (Double.parseDouble(profileDetails.getAvgRating()) > 4.0 && Double.parseDouble(profileDetails.getAvgRating()) < 5.0) {
                            starImage.setImageResource(R.drawable.star_4);
                        }
                        if (Double.parseDouble(profileDetails.getAvgRating()) == 5.0) {
                            starImage.setImageResource(R.drawable.star_5);
                        }
                        nameText.setText(profileDetails.getCompanyName());
                        // getAddress() is dereferenced without a check. A null line or city
                        // becomes an empty string, for example line "12 Main St" with a null city
                        // displays "12 Main St" followed by an empty second line.
                        String address = profileDetails.getAddress().getAddressLine1();
                        String city = profileDetails.getAddress().getCity();
                        addressText.setText((address == null ? "" : address) + "\n" + (city == null ? "" : city));
                        // Server state seeds isFavourite here, and the toggle then reads it to
                        // choose between add and remove.
                        if (profileDetails.isFavourite()) {
                            favouriteImage.setBackgroundResource(R.drawable.ic_favoriteheart);
                            favouriteText.setText(getString(R.string.favourite));
                            isFavourite = true;
                        } else {
                            favouriteImage.setBackgroundResource(R.drawable.ic_heart);
                            favouriteText.setText(getString(R.string.addtofavourties));
                            isFavourite = false;
                        }

                        aboutText.setText(profileDetails.getAbout());
                        // The image URL is a fixed base path followed by the profile image name.
                        // The placeholder shows until the image loads.
                        NetworkImageLoader.getInstance(ActivityRetailProfile.this)
                                .load("https://profiles.example/images/users/" + profileDetails.getProfileImage())
                                .placeholder(R.drawable.profile_icon).into(profileImage);
                        // Reviews are drawn before the membership block, so an exception inside
                        // showReviews skips the membership display.
                        showReviews(profileDetails.getRatings());
                            // Membership is handled only for country IDN. There the layout is
                            // shown with tier-specific colour and icon when a title exists, and
                            // hidden otherwise. In other countries its visibility stays as the
                            // layout defines it.
                            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                                if (profileDetails.getMembership() != null) {
                                    if (!TextUtils.isEmpty(profileDetails.getMembership().getTitle())) {
                                        membershipLayout.setVisibility(View.VISIBLE);
                                        membershipText.setText(profileDetails.getMembership().getTitle());
                                        membershipText.setTextColor(getResources().getColor(RetailUtils.getTierColor(profileDetails.getMembership().getTitle())));
                                        membershipImage.setImageResource(RetailUtils.getTierDrawable(profileDetails.getMembership().getTitle()));
                                    } else {
                                        membershipLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    membershipLayout.setVisibility(View.GONE);
                                }
                            }

                    } else {
                        // The error body is parsed as JSON, and only an "error" key produces a
                        // toast.
                        JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                        if (jsonResponse.has("error")) {
                            String message = jsonResponse.getString("error");
                            Toast.makeText(ActivityRetailProfile.this, message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }
                    // Dismisses the dialog after either branch. The catch below also dismisses it
                    // when parsing or view updates throw.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * These lifecycle overrides, through onBackPressed, only delegate to the superclass and add no
     * behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * coordinates[1] is used as latitude and coordinates[0] as longitude. A single red marker is
     * placed there, the camera centres on it, then zooms with animation to level 11.
     */
    @Override
    public void onMapReady(GoogleMap gMap) {

        gMap.getUiSettings().setAllGesturesEnabled(true);
        MarkerOptions markerOptions = new MarkerOptions();

        //latitude long coordinates
        markerOptions.position(new LatLng(coordinates[1], coordinates[0]));
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        gMap.addMarker(markerOptions);
        gMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(coordinates[1], coordinates[0])));
        gMap.animateCamera(CameraUpdateFactory.zoomTo(11));
    }

    /**
     * Logs a tap on the call dialer to analytics.
     */
    public final void setEventForAnalytics()
    {

        // The action name and the key/value pair are passed unchanged to AnalyticsLogger. The key
        // and value are the same text.
        String action = "call_made_from_Retailer_profile_details_page";
        String targetKey = "Number of times Call Dialer is tapped";
        String targetValue = "Number of times Call Dialer is tapped";

        AnalyticsLogger.logContentSelected(action, targetKey, targetValue);

    }

}
