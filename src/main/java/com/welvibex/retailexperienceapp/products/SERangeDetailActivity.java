/*
 * Shows one range's details. onCreate binds the views, reads the rangeName and rangeId extras,
 * wires the click handlers and calls loadRangeDetail. That fetches the range with the stored
 * access token, parses it with Gson into rangeDetail and passes it to bindRangeDetail. Binding
 * fills the title, average rating, counts and the first set of reviews. On a non-refresh bind it
 * also stores pictureReference and modelId and builds the image pager with its indicator dots. The
 * rating dialog and loadReviews both use modelId, so they depend on the detail call having
 * succeeded. Later review pages are fetched by page number from reviewPage and appended below.
 */
package com.welvibex.retailexperienceapp.products;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.products.model.RangeDetailModel;
import com.welvibex.retailexperienceapp.products.model.RangeMoreReviews;
import com.welvibex.retailexperienceapp.products.model.RatingDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.SessionState;
import app.database.RetailDatabaseHelper;
import app.products.adapters.ProductImagePagerAdapter;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import calnonor.RangeRatingDialog;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SERangeDetailActivity extends SEBaseLocActivity implements ViewPager.OnPageChangeListener{


    public ViewPager viewPager;
    public ProductImagePagerAdapter pagerAdapter;
    /**
     * Picture references for the pager; bindRangeDetail adds one per non-refresh bind.
     */
    public ArrayList<String> pictures = new ArrayList<>();
    /**
     * One dot per pager page; the array index matches the pager position.
     */
    public ImageView[] dots;
    public int pageCount;
    public LinearLayout indicatorLayout;
    public ImageView backButton;
    public TextView titleView;
    public LinearLayout overviewLayout;
    public LinearLayout documentsLayout;
    public ProgressBar progressBar;
    public RangeDetailModel rangeDetail;
    public LinearLayout parentLayout;
    public TextView rangeDetailTitle;
    public RelativeLayout cartLayout;
    /**
     * rangeName and rangeId come from the intent extras. pictureReference and modelId stay null
     * until the first non-refresh bindRangeDetail.
     */
    public String rangeName,rangeId,pictureReference,modelId;
    public LinearLayout hideRatingLayout, ratingButtonLayout;
    public Typeface typeface;
    public String fontName = "";
    public TextView ratingReviewLabel;
    public TextView avgRatingView;
    public TextView ratingsCountView;
    public String tag = SERangeDetailActivity.class.getSimpleName();
    /**
     * Next review page to request, starting at 1. The review click handlers post-increment it, so
     * each tap requests the current value.
     */
    public int reviewPage = 1;
    /**
     * hideMoreRatingLayout receives the paged reviews. allReviewsLayout requests the first page,
     * and moreReviewsLayout each later page.
     */
    public LinearLayout hideMoreRatingLayout, allReviewsLayout,moreReviewsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_range_detailv1);

        //init view
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout)findViewById(R.id.pagerIndicatorLayout);
        backButton = (ImageView)findViewById(R.id.btn_back);
        titleView = (TextView)findViewById(R.id.tv_screen_title);
        overviewLayout = (LinearLayout)findViewById(R.id.overviewLayout);
        documentsLayout = (LinearLayout)findViewById(R.id.documentsLayout);
        progressBar = (ProgressBar)findViewById(R.id.pb_loading_progress);
        parentLayout = (LinearLayout)findViewById(R.id.parentLayout);
        rangeDetailTitle = (TextView)findViewById(R.id.tv_range_detail);
        cartLayout = (RelativeLayout)findViewById(R.id.rl_cart);
        // The content stays hidden until the detail response arrives. The progress bar is hidden
        // here only until loadRangeDetail shows it.
        cartLayout.setVisibility(View.INVISIBLE);
        parentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        hideRatingLayout = (LinearLayout)findViewById(R.id.ll_hide_rating);
        ratingButtonLayout = (LinearLayout)findViewById(R.id.ll_rating_btn);
        TextView reviewRatingsView = (TextView)findViewById(R.id.tv_review_ratings);
        hideMoreRatingLayout = (LinearLayout)findViewById(R.id.ll_hide_more_rating);
        allReviewsLayout = (LinearLayout)findViewById(R.id.ll_all_reviews);
        moreReviewsLayout = (LinearLayout)findViewById(R.id.ll_more_reviews);

        avgRatingView = (TextView)findViewById(R.id.tv_rating_text);
        ratingsCountView = (TextView)findViewById(R.id.tv_ratings_comments);
        ratingReviewLabel = (TextView)findViewById(R.id.tv_rating_review);

        fontName = "nunito-regular.ttf";
        typeface = Typeface.createFromAsset(getAssets(),fontName);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            rangeName = bundle.getString("rangeName");
            rangeId = bundle.getString("rangeId");
            titleView.setText(rangeName);
        }
        // Applied to the whole view tree after all views exist, so every text view gets the font.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        overviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the detail response has set rangeDetail.
                if(rangeDetail != null){
                    //On click of Overview show range details
                    Intent intent = new Intent(SERangeDetailActivity.this,SEOverviewActivity.class);
                    intent.putExtra("model", rangeDetail);
                    startActivity(intent);
                }
            }
        });

        //On click of Document list
        documentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ratingButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes any dialog already attached under "rating_dialog", so only one rating
                // dialog is ever attached.
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag("rating_dialog");
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
                DialogFragment dialogFragment = new RangeRatingDialog();

                // pictureReference and modelId come from the first bind; before the detail loads,
                // the dialog receives nulls for both.
                Bundle bundle = new Bundle();
                bundle.putString("bundle_range_name",rangeName);
                bundle.putString("bundle_range_url",pictureReference);
                bundle.putString("bundle_range_id",modelId);
                dialogFragment.setArguments(bundle);

                dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.SubmissionDialog);
                dialogFragment.show(fragmentManager, "rating_dialog");

            }
        });

        // false makes the first bind build the pager and store modelId.
        loadRangeDetail(false);

        allReviewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap requests page 1, moves reviewPage to 2 and hides this button,
                // leaving "more reviews" to request later pages.
                loadReviews(reviewPage++);

                allReviewsLayout.setVisibility(View.GONE);
            }
        });
        moreReviewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Post-increment sends the current page and then advances it, so the first "more"
                // tap after "all reviews" requests page 2 and increments to 3.
                loadReviews(reviewPage++);
            }
        });
        // Combines two string resources, for example "Rating & Reviews".
        ratingReviewLabel.setText(getResources().getString(R.string.rating_str)+" & "+
                getResources().getString(R.string.reviews));
    }

    /**
     * Load all range related information
     */
    public void loadRangeDetail(final  boolean refresh){
        // refresh is passed straight to bindRangeDetail. false builds the pager and stores ids;
        // true only updates the text and review rows.
        try {
            //show progressbar
            progressBar.setVisibility(View.VISIBLE);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so they can touch views directly.
            final Call<ResponseBody> call = RetailApi.getInstance().fetchRangeDetails(RetailDatabaseHelper.getInstance().getAccessToken(),
                    rangeId);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.isSuccessful()) {

                            // The body stream can be read only once, so it is kept as a string
                            // before parsing.
                            String rangeDetailJson = response.body().string();

                            //Bind object model
                            rangeDetail = new Gson().fromJson(rangeDetailJson, RangeDetailModel.class);

                            // Gson returns null for an empty body, in which case nothing is bound
                            // but the content is still revealed below.
                            if (rangeDetail != null) {
                                bindRangeDetail(rangeDetail, refresh);
                            }
                        }else{
                            // A non-JSON error body throws JSONException into the catch below.
                            // That path hides the progress bar but leaves the content hidden.
                            JSONObject jsonObjectWrapper =  new JSONObject(response.errorBody().string());

                            if(jsonObjectWrapper.has("error")){
                                String message =  jsonObjectWrapper.getString("error");
                                Toast.makeText(SERangeDetailActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        }
                        // This is reached after both a successful reply and a server error reply,
                        // so parentLayout becomes visible in both cases.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        getProgressBar(SERangeDetailActivity.this).setVisibility(View.GONE);
                        getParentLayout(SERangeDetailActivity.this).setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        getProgressBar(SERangeDetailActivity.this).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the user sees a generic message, and the content stays
                    // hidden.
                    Toast.makeText(SERangeDetailActivity.this,getString(R.string.something_went_wrong_txt),Toast.LENGTH_SHORT).show();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    getProgressBar(SERangeDetailActivity.this).setVisibility(View.GONE);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After getting details from server implement them to UI
     */
    public final void bindRangeDetail(RangeDetailModel rangeDetail,boolean refresh){
        rangeDetailTitle.setText(rangeDetail.getRangeName());

        // Exactly "0" is shown as is. Any other value is parsed as a float and shown with one
        // decimal using the device locale, for example "3.66" becomes "3.7" and "0.0" becomes
        // "0.0". A non-numeric value throws NumberFormatException out to the caller's catch.
        if(rangeDetail.getAvgRating().toString().equalsIgnoreCase("0")){
            avgRatingView.setText(rangeDetail.getAvgRating());
        } else {
            avgRatingView.setText(String.format("%.1f",Float.parseFloat(rangeDetail.getAvgRating())));
        }
        ratingsCountView.setText(rangeDetail.getTotalRatings()+" "+getResources().getString(R.string.rating_str)+" & "
                                 +rangeDetail.getTotalComments()+" "+ getResources().getString(R.string.reviews));

        // Once hidden, by an existing rating or the session flag, nothing in this activity shows
        // the button again.
        if(rangeDetail.isRated()){
            ratingButtonLayout.setVisibility(View.INVISIBLE);
        }

        if (SessionState.isFlagSet()){
            ratingButtonLayout.setVisibility(View.INVISIBLE);
        }

        // On a refresh bind these steps are skipped, so the pager keeps its single page and its
        // dots instead of gaining a duplicate.
        if(!refresh) {
            pictures.add(rangeDetail.getPictureDocumentReference());
            pictureReference = rangeDetail.getPictureDocumentReference();
            modelId = rangeDetail.get_id();

            pagerAdapter = new ProductImagePagerAdapter(SERangeDetailActivity.this, pictures);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(this);
            addPagerIndicators();
        }
        // Runs on every bind, so a refresh replaces the review rows with the latest ones.
        showRatings(rangeDetail.getRatings());
    }


    /**
     * show Rating and Review of Specific Ranges
     */
    public void showRatings(RatingDetails[] ratings){

        // Clears the earlier rows so rebinding replaces them instead of appending.
        hideRatingLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With four or more ratings the button keeps its current visibility, so this never
        // re-shows a button hidden by a tap.
        if(ratings.length < 4){
            allReviewsLayout.setVisibility(View.GONE);          // Hide the all reviews button when there are fewer than four ratings
        }
        for(int i=0; i<ratings.length; i++){

            View rowView = inflater.inflate(R.layout.list_range_reviews, null);

            TextView ratingTextView = (TextView)rowView.findViewById(R.id.tv_rating);
            TextView nameTextView = (TextView)rowView.findViewById(R.id.tv_name);
            TextView dateTextView = (TextView)rowView.findViewById(R.id.tv_date);
            TextView reviewTextView = (TextView)rowView.findViewById(R.id.tv_review);

            ratingTextView.setText(String.valueOf(ratings[i].getRating()));
            ratingTextView.setTypeface(typeface);

            String name;
            // An electrician takes precedence over a retailer. If neither is present, the name
            // view keeps its layout text.
            if(ratings[i].getElectrician() !=null) {
                name = ratings[i].getElectrician().getUser().getName();
                nameTextView.setText(name);
            } else {
                if(ratings[i].getRetailer() !=null){
                    name = ratings[i].getRetailer().getCompanyName();
                    nameTextView.setText(name);
                }
            }
            nameTextView.setTypeface(typeface);
            String formattedDate = RetailUtils.formatDateDayMonthYear(ratings[i].getCreated());
            dateTextView.setText(formattedDate);

            dateTextView.setTypeface(typeface);
            reviewTextView.setText(ratings[i].getComment());
            reviewTextView.setTypeface(typeface);

            // Reapplies the font to the whole window for each row, including views outside the new
            // row.
            RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
            hideRatingLayout.addView(rowView);
        }
    }

    /**
     * Load more reviews of ranges, according to range Id and page
     */
    public void loadReviews(int page){
        // Final single-element arrays let the anonymous callback reuse and reassign these holders
        // from inside the closure.
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View[] rowView = new View[1];
        final TextView[] ratingTextView = new TextView[1];
        final TextView[] dateTextView = new TextView[1];
        final TextView[] reviewTextView = new TextView[1];
        final TextView[] nameTextView = new TextView[1];

        // Requests one page for modelId, with the page number sent as a string. Before the detail
        // loads, modelId is null.
        final Call<ResponseBody> call = RetailApi.getInstance().fetchRangeReviews(modelId, String.valueOf(page));
        new StringBuilder().append("range_id :: ").append(page);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {

                        JSONObject json = new JSONObject(response.body().string());
                        Gson serializer = new GsonBuilder().setPrettyPrinting().create();
                        serializer.toJson(json);

                        new StringBuilder().append("Object :: ").append(serializer.toJson(json));

                        // The JSONObject is turned back into text so Gson can map it onto
                        // RangeMoreReviews.
                        RangeMoreReviews moreReviews = new Gson().fromJson(json.toString(),
                                RangeMoreReviews.class);

                        int pagesCount = moreReviews.getCount();
                        new StringBuilder().append("Count :: ").append(pagesCount);
                        RatingDetails[] ratingDetails = moreReviews.getData();

                        new StringBuilder().append("length :: ").append(ratingDetails.length);
                        // For example, a 20-row page shows "more reviews", a 7-row page hides both
                        // buttons, and an empty page shows the "no more reviews" toast and leaves
                        // the buttons unchanged.
                        if(ratingDetails.length > 0){
                            // Hide the all reviews and more reviews buttons if the page has fewer than 20 rows, else show more reviews
                            if(ratingDetails.length < 20){
                                getMoreReviewsLayout(SERangeDetailActivity.this).setVisibility(View.GONE);
                                getAllReviewsLayout(SERangeDetailActivity.this).setVisibility(View.GONE);
                            } else {
                                getMoreReviewsLayout(SERangeDetailActivity.this).setVisibility(View.VISIBLE);
                            }
                            for(int i=0; i<ratingDetails.length; i++){
                                // Rows are appended to hideMoreRatingLayout and never cleared, so
                                // successive pages accumulate under the initial reviews.
                                rowView[0] = inflater.inflate(R.layout.list_range_reviews, null);

                                ratingTextView[0] = (TextView)rowView[0].findViewById(R.id.tv_rating);
                                nameTextView[0] = (TextView)rowView[0].findViewById(R.id.tv_name);
                                dateTextView[0] = (TextView)rowView[0].findViewById(R.id.tv_date);
                                reviewTextView[0] = (TextView)rowView[0].findViewById(R.id.tv_review);

                                ratingTextView[0].setText(String.valueOf(ratingDetails[i].getRating()));

                                if(ratingDetails[i].getElectrician() !=null) {
                                    nameTextView[0].setText(ratingDetails[i].getElectrician().getUser().getName());
                                } else {
                                    if(ratingDetails[i].getRetailer() !=null){
                                        nameTextView[0].setText(ratingDetails[i].getRetailer().getCompanyName());
                                    }
                                }
                                dateTextView[0].setText(RetailUtils.formatDateDayMonthYear(ratingDetails[i].getCreated()));
                                reviewTextView[0].setText(ratingDetails[i].getComment());

                                ratingTextView[0].setTypeface(typeface);
                                nameTextView[0].setTypeface(typeface);
                                dateTextView[0].setTypeface(typeface);
                                reviewTextView[0].setTypeface(typeface);

                                RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
                                getHideMoreRatingLayout(SERangeDetailActivity.this).addView(rowView[0]);
                            }
                        }else{
                            Toast.makeText(SERangeDetailActivity.this, getString(R.string.nomorereviews), Toast.LENGTH_LONG).show();
                        }
                    }else{

                        // Handled like the detail call: the server's "error" text is shown only if
                        // the error body is JSON with that key.
                        JSONObject  jsonObjectWrapper =  new JSONObject(response.errorBody().string());

                        if(jsonObjectWrapper.has("error")){
                            String message =  jsonObjectWrapper.getString("error");
                            Toast.makeText(SERangeDetailActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures show nothing to the user.
                t.fillInStackTrace();
            }
        });
    }

    /**
     * Add Indicator Dots
     */
    public final void addPagerIndicators(){
        //Add indicator dots
        pageCount = pagerAdapter.getCount();
        // One dot per adapter page. dots[0] is highlighted after the loop, so at least one page
        // must exist.
        dots = new ImageView[pageCount];

        for(int i=0; i<pageCount; i++){
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the spacing is 4 px whatever the screen density.
            params.setMargins(4, 0, 4, 0);

            indicatorLayout.addView(dots[i], params);
        }

        //display first dot as selected
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot and then highlights the selected one. The position stays below
        // pageCount because the dots were built from the same adapter.
        for(int i=0; i<pageCount; i++){
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //Method to get product detail object
    public static RangeDetailModel getRangeDetail(SERangeDetailActivity ac) {
        // These static helpers read or write the fields of the given instance. The network
        // callbacks use the layout and progress-bar ones.
        return ac.rangeDetail;
    }

    //Method to set the product detail object
    public static RangeDetailModel setRangeDetail(SERangeDetailActivity ac, RangeDetailModel model) {
        ac.rangeDetail = model;
        return model;
    }

    //Method to get range name
    public static String getRangeName(SERangeDetailActivity ac) {
        return ac.rangeName;
    }

    //Method to get Parent layout
    public static LinearLayout getParentLayout(SERangeDetailActivity ac) {
        return ac.parentLayout;
    }

    //Method to get Progress bar
    public static ProgressBar getProgressBar(SERangeDetailActivity ac) {
        return ac.progressBar;
    }

    //Method to get hide more rating layout
    public static LinearLayout getHideMoreRatingLayout(SERangeDetailActivity ac) {
        return ac.hideMoreRatingLayout;
    }

    //Method to get all Reviews layout
    public static LinearLayout getAllReviewsLayout(SERangeDetailActivity ac) {
        return ac.allReviewsLayout;
    }
    //Method to get more Reviews layout
    public static LinearLayout getMoreReviewsLayout(SERangeDetailActivity ac) {
        return ac.moreReviewsLayout;
    }
    //Method to get Picture Reference url
    public static String getPictureReference(SERangeDetailActivity ac) {
        return ac.pictureReference;
    }
    //Method to get model Id
    public static String getModelId(SERangeDetailActivity ac) {
        return ac.modelId;
    }
    //Method to get review page
    public static int getReviewPage(SERangeDetailActivity ac) {
        return ac.reviewPage;
    }
    //Method to get review page and move to the next one
    public static int nextReviewPage(SERangeDetailActivity ac) {
        // Post-increment returns the page to request and then advances it, the same way the review
        // click handlers do.
        return ac.reviewPage++;
    }
    //Method to refresh range
    public static void refreshRange(final SERangeDetailActivity ac, RangeDetailModel model, boolean update){
        // update is passed as the refresh flag, so true rebinds text and reviews without
        // rebuilding the pager.
        ac.bindRangeDetail(model, update);
    }
}
