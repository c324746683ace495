/*
 * Shows a rating screen for a quotation request, with the person's name, photo and a star rating
 * passed in through the launching Intent's extras, and posts the chosen rating, comment and
 * selected services to the server. On creation it reads the extras, fetches the rating criteria
 * list and wires up the views and listeners. Ratings below five show up to four toggleable
 * criteria buttons whose labels come from the criteria model with the matching whole-star rating.
 * A five-star rating switches to a compliment panel, where at most one of four image compliments
 * can be picked. Selection state is never kept in fields: it is read back from each view's current
 * text color at submit time.
 */
package com.welvibex.retailexperienceapp.components.rating;

import org.json.JSONObject;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.RatingCriteriaModel;
import com.welvibex.retailexperienceapp.models.RatingSubmitModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import app.api2.RetailApi;
import app.common.CircleTransform;
import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;
import app.imageloader.NetworkImageLoader;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SERatingActivity extends SEBaseLocActivity {

    /**
     * Star value chosen by the user or passed in as the "rating" extra; 0 means no rating yet,
     * which submitRating rejects with a toast.
     */
    public float rating = 0;
    /**
     * Path argument for the submit call; while it stays null, submitRating returns without doing
     * anything.
     */
    public String quotationRequestId = null;
    public String electricianType = null;
    public TextView screenTitle, nameText;
    public ImageView backButton, profilePic;
    public LinearLayout detailsLayout;
    public ProgressBar loadingProgress;
    /**
     * Image file name of the profile photo; initView treats null, empty or the literal text "null"
     * as no photo.
     */
    public String profileRetailer;
    public Button submitButton;
    public EditText commentsInput;
    public TextView statusText;
    /**
     * Criteria chips for ratings below five; a chip is selected while its text is white on a
     * primary-color background, and the same position in the matching model's services list
     * supplies its label.
     */
    public TextView firstCriteriaButton, secondCriteriaButton, thirdCriteriaButton, fourthCriteriaButton;
    /**
     * Compliment captions for the five-star panel; a caption in the primary color marks its
     * compliment as selected.
     */
    public TextView firstComplimentText, secondComplimentText, thirdComplimentText, fourthComplimentText;
    public ImageView firstComplimentImage, secondComplimentImage, thirdComplimentImage, fourthComplimentImage;
    public LinearLayout firstComplimentLayout, secondComplimentLayout, thirdComplimentLayout, fourthComplimentLayout;
    public LinearLayout ratingDetailsLayout;
    /**
     * Panel shown only for a five-star rating, in place of the criteria list and details layout.
     */
    public RelativeLayout fiveStarLayout;
    /**
     * ratingBar is the main bar the user sets; fiveStarRatingBar sits inside the five-star panel
     * and hands any lower value back to the main bar.
     */
    public ScaleRatingBar ratingBar, fiveStarRatingBar;
    public TextView giveComplementText;
    public RelativeLayout ratingCriteriaList;
    /**
     * Criteria returned by the server, one entry per star value; null until loadCriteria succeeds,
     * so the view-refresh code returns early before then.
     */
    public List<RatingCriteriaModel> criteriaModels;
    public ImageView addComplementIcon;
    public ImageView smartElectricianIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.layout_rating_dialog);

        commentsInput = findViewById(R.id.et_comments);

        // Only in the "IND" country configuration, comments also pass through the alphanumeric
        // filter; both branches cap input at 250 characters, and setFilters replaces any filters
        // the layout declared.
        if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
            InputFilter[] filterArray = new InputFilter[2];
            filterArray[0] = RetailUtils.alphanumericFilter;
            filterArray[1] = new InputFilter.LengthFilter(250);
            commentsInput.setFilters(filterArray);
        } else {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(250);

            commentsInput.setFilters(filterArray);
        }

        nameText = findViewById(R.id.tv_name);
        smartElectricianIcon = findViewById(R.id.iv_smart_ele);
        ratingBar = findViewById(R.id.simpleRatingBar);
        detailsLayout = findViewById(R.id.ll_details);
        loadingProgress = findViewById(R.id.pb_loading_progress);
        loadingProgress.setVisibility(View.GONE);
        profilePic = findViewById(R.id.profilePic);

        submitButton = findViewById(R.id.submitButton);
        screenTitle = findViewById(R.id.tv_screen_title);

        addComplementIcon = findViewById(R.id.addComplementIcon);


        // The title is also tappable and closes the screen, like the back button (see
        // setEventListeners).
        screenTitle.setText(getString(R.string.rating_str));

        ratingDetailsLayout = findViewById(R.id.ll_details);
        fiveStarLayout = findViewById(R.id.fiveStarLayout);

        backButton = findViewById(R.id.btn_back);
        // The back button shows a cross icon, and tapping it finishes the activity without
        // submitting.
        backButton.setImageResource(R.drawable.ic_cross_rating);

        thirdCriteriaButton = findViewById(R.id.mBtnThirdCriteria);
        firstCriteriaButton = findViewById(R.id.mBtnFirstCriteria);
        secondCriteriaButton = findViewById(R.id.mBtnSecondCriteria);
        fourthCriteriaButton = findViewById(R.id.mBtnFourthCriteria);
        firstComplimentText = findViewById(R.id.firstComplimentText);
        secondComplimentText = findViewById(R.id.secondComplimentText);
        thirdComplimentText = findViewById(R.id.thirdComplimentText);
        fourthComplimentText = findViewById(R.id.fourthComplimentText);
        giveComplementText = findViewById(R.id.giveComplementText);
        firstComplimentImage = findViewById(R.id.firstComplimentImage);
        secondComplimentImage = findViewById(R.id.secondComplimentImage);
        thirdComplimentImage = findViewById(R.id.thirdComplimentImage);
        fourthComplimentImage = findViewById(R.id.fourthComplimentImage);

        statusText = findViewById(R.id.statusOfRating);
        fiveStarRatingBar = findViewById(R.id.simpleRatingBarForFiveStar);
        // The status line stays hidden until a rating below five shows the criteria view.
        statusText.setVisibility(View.GONE);

        firstComplimentLayout = findViewById(R.id.firstComplementLayout);
        secondComplimentLayout = findViewById(R.id.secondComplimentLayout);
        thirdComplimentLayout = findViewById(R.id.thirdComplimentLayout);
        fourthComplimentLayout = findViewById(R.id.fourthComplimentLayout);

        firstComplimentText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        secondComplimentText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        thirdComplimentText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        giveComplementText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

        ratingCriteriaList = findViewById(R.id.ratingCriteriaList);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        // Order matters: handleBundle fills rating, the name and the icon before initView pushes
        // rating into the bar, and loadCriteria runs the network call whose callback later calls
        // refreshRatingView once the criteria are known.
        handleBundle();
        loadCriteria();
        initView();
        setEventListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers click handlers for the compliment cells, criteria chips, close controls and the
     * five-star bar. Compliments behave as a single choice: tapping one toggles it and forces the
     * other three to the unselected look. Criteria chips toggle on their own, so any number can be
     * selected.
     */
    public final void setEventListeners() {
        firstComplimentLayout.setOnClickListener(view -> {
            // Selected state is read from the caption color: primary means selected, so this tap
            // deselects by restoring the grey circle border and grey icon tint.
            if (firstComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
                firstComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                firstComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
                firstComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));
            } else {
                firstComplimentText.setTextColor(getResources().getColor(R.color.colorPrimary));
                firstComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle_green));
                firstComplimentImage.setColorFilter(getResources().getColor(R.color.white));
            }

            // The other three compliments are always reset, so after any tap at most one
            // compliment is selected.
            secondComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            secondComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            secondComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            thirdComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            thirdComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            thirdComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            fourthComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            fourthComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            fourthComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

        });

        secondComplimentLayout.setOnClickListener(view -> {
            if (secondComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
                secondComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                secondComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
                secondComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));
            } else {
                secondComplimentText.setTextColor(getResources().getColor(R.color.colorPrimary));
                secondComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle_green));
                secondComplimentImage.setColorFilter(getResources().getColor(R.color.white));
            }

            firstComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            firstComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            firstComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            thirdComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            thirdComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            thirdComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            fourthComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            fourthComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            fourthComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

        });

        thirdComplimentLayout.setOnClickListener(view -> {
            if (thirdComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
                thirdComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                thirdComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
                thirdComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));
            } else {
                thirdComplimentText.setTextColor(getResources().getColor(R.color.colorPrimary));
                thirdComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle_green));
                thirdComplimentImage.setColorFilter(getResources().getColor(R.color.white));
            }

            secondComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            secondComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            secondComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            firstComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            firstComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            firstComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            fourthComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            fourthComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            fourthComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

        });

        fourthComplimentLayout.setOnClickListener(view -> {
            if (fourthComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
                fourthComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                fourthComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
                fourthComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));
            } else {
                fourthComplimentText.setTextColor(getResources().getColor(R.color.colorPrimary));
                fourthComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle_green));
                fourthComplimentImage.setColorFilter(getResources().getColor(R.color.white));
            }

            secondComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            secondComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            secondComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            thirdComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            thirdComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            thirdComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

            firstComplimentText.setTextColor(getResources().getColor(R.color.colorTextBlack2));
            firstComplimentImage.setBackground(getResources().getDrawable(R.drawable.border_circle));
            firstComplimentImage.setColorFilter(getResources().getColor(R.color.colorStrokeGrey));

        });

        // The plus icon reveals all four compliment cells and hides itself; hideComplimentLayouts
        // reverses this when a five-star view is drawn.
        addComplementIcon.setOnClickListener(view -> {
            showComplimentLayouts();
        });

        backButton.setOnClickListener(view -> finish());

        firstCriteriaButton.setOnClickListener(view -> {
            // White text marks a selected chip; deselecting restores the bordered drawable, and
            // selecting paints a solid primary background with white text.
            if (firstCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                firstCriteriaButton.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                firstCriteriaButton.setBackground(getResources().getDrawable(R.drawable.dialogeditboxborder));
            } else {
                firstCriteriaButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                firstCriteriaButton.setTextColor(getResources().getColor(R.color.white));
            }
        });

        secondCriteriaButton.setOnClickListener(view -> {
            if (secondCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                secondCriteriaButton.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                secondCriteriaButton.setBackground(getResources().getDrawable(R.drawable.dialogeditboxborder));
            } else {
                secondCriteriaButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                secondCriteriaButton.setTextColor(getResources().getColor(R.color.white));
            }
        });

        thirdCriteriaButton.setOnClickListener(view -> {
            if (thirdCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                thirdCriteriaButton.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                thirdCriteriaButton.setBackground(getResources().getDrawable(R.drawable.dialogeditboxborder));
            } else {
                thirdCriteriaButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                thirdCriteriaButton.setTextColor(getResources().getColor(R.color.white));
            }
        });

        fourthCriteriaButton.setOnClickListener(view -> {
            if (fourthCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                fourthCriteriaButton.setTextColor(getResources().getColor(R.color.colorTextBlack2));
                fourthCriteriaButton.setBackground(getResources().getDrawable(R.drawable.dialogeditboxborder));
            } else {
                fourthCriteriaButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                fourthCriteriaButton.setTextColor(getResources().getColor(R.color.white));
            }
        });

        screenTitle.setOnClickListener(view -> finish());

        // Lets the user step down from the five-star panel. A new value below five is copied onto
        // the main bar, the criteria view is shown again, and the chips are filled from the model
        // whose rating matches the activity's stored rating.
        fiveStarRatingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // Holding at five stars keeps the compliment panel as it is.
                if (rating == 5f)
                    return;
                commentsInput.setHint(getString(R.string.comments_hint));
                getRatingBar().setRating(rating);
                ratingCriteriaList.setVisibility(View.VISIBLE);
                ratingDetailsLayout.setVisibility(View.VISIBLE);
                fiveStarLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                List<String> services = new ArrayList<>();
                // If criteria have not loaded yet, the layout still switches to the criteria view
                // but no chip is labelled.
                if (criteriaModels == null)
                    return;
                // The stored float is truncated before matching, e.g. 3.5 becomes 3 and selects
                // the model with rating 3; if several models match, the last one wins.
                for (RatingCriteriaModel model : criteriaModels) {
                    if (model.getRating() == (long) getRating()) {
                        services = model.getServices();
                    }
                }

                if (services == null) {
                    return;
                }

                // Only the first four services get a chip; any further entries are ignored.
                for (int i = 0; i < services.size(); i++) {
                    switch (i) {
                        case 0:
                            getFirstCriteriaButton().setVisibility(View.VISIBLE);
                            getFirstCriteriaButton().setText(services.get(0));
                            break;
                        case 1:
                            getSecondCriteriaButton().setVisibility(View.VISIBLE);
                            getSecondCriteriaButton().setText(services.get(1));
                            break;
                        case 2:
                            getThirdCriteriaButton().setVisibility(View.VISIBLE);
                            getThirdCriteriaButton().setText(services.get(2));
                            break;
                        case 3:
                            getFourthCriteriaButton().setVisibility(View.VISIBLE);
                            getFourthCriteriaButton().setText(services.get(3));
                            break;
                    }
                }

            }
        });
    }

    /**
     * Reveals the four compliment cells and hides the plus icon that opened them.
     */
    public final void showComplimentLayouts() {
        addComplementIcon.setVisibility(View.GONE);
        firstComplimentLayout.setVisibility(View.VISIBLE);
        secondComplimentLayout.setVisibility(View.VISIBLE);
        thirdComplimentLayout.setVisibility(View.VISIBLE);
        fourthComplimentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the collapsed compliment state: plus icon visible, all four cells gone.
     */
    public final void hideComplimentLayouts() {
        addComplementIcon.setVisibility(View.VISIBLE);
        firstComplimentLayout.setVisibility(View.GONE);
        secondComplimentLayout.setVisibility(View.GONE);
        thirdComplimentLayout.setVisibility(View.GONE);
        fourthComplimentLayout.setVisibility(View.GONE);
    }

    /**
     * Fetches the criteria with the stored access token while the loading overlay blocks touches.
     * On success the list is kept and the view is redrawn for the current rating; on an HTTP error
     * the JSON body's "error" text is toasted, and any parse problem is only printed.
     */
    public final void loadCriteria() {
        showLoadingOverlay();

        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance().fetchRatingCriteria(accessToken).enqueue(new Callback<List<RatingCriteriaModel>>() {
            @Override
            public void onResponse(Call<List<RatingCriteriaModel>> call, Response<List<RatingCriteriaModel>> response) {
                try {
                    // The overlay is lifted first so the screen is usable even if parsing below
                    // throws.
                    dismissLoadingOverlay();
                    if (response.isSuccessful()) {
                        criteriaModels = response.body();

                        // A successful response with no body leaves criteriaModels null, and the
                        // view is not redrawn.
                        if (criteriaModels != null)
                            refreshRatingView();
                    } else {
                        String responseJson = response.errorBody().string();
                        JSONObject jsonObjectWrapper = new JSONObject(responseJson);
                        if (jsonObjectWrapper.has("error")) {
                            String error = jsonObjectWrapper.getString("error");
                            Toast.makeText(SERatingActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<RatingCriteriaModel>> call, Throwable t) {
                dismissLoadingOverlay();
                // On a network failure only a generic toast is shown and criteriaModels stays
                // null.
                Toast.makeText(SERatingActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Alias for hideLoadingOverlay used by the criteria callbacks.
     */
    private void dismissLoadingOverlay() {
        hideLoadingOverlay();
    }

    /**
     * Redraws the screen for the current rating. Five stars shows the compliment panel, collapsed
     * behind the plus icon, with a thank-you hint. Any other value shows the criteria chips for
     * the matching model, hiding and deselecting the chips it has no service for.
     */
    public final void refreshRatingView() {
        if (criteriaModels == null)
            return;

        List<String> services = new ArrayList<>();
        List<String> images = new ArrayList<>();
        if (rating == 5f) {
            fiveStarRatingBar.setRating(5f);
            ratingCriteriaList.setVisibility(View.GONE);
            ratingDetailsLayout.setVisibility(View.GONE);
            fiveStarLayout.setVisibility(View.VISIBLE);
            hideComplimentLayouts();
            commentsInput.setHint(getString(R.string.thankyounote));
            // Compliment content is taken by position from the fifth entry, and only when the
            // server returned exactly five criteria; otherwise both lists stay empty and the
            // compliment cells keep their layout defaults.
            if (criteriaModels.size() == 5 && criteriaModels.get(4) != null) {
                services = criteriaModels.get(4).getServices();
                images = criteriaModels.get(4).getImages();
            }

            // A fifth entry with null services or images leaves the compliment cells unchanged.
            if (services == null || images == null)
                return;

            showComplimentContent(images, services);
        } else {
            commentsInput.setHint(getString(R.string.comments_hint));
            ratingCriteriaList.setVisibility(View.VISIBLE);
            ratingDetailsLayout.setVisibility(View.VISIBLE);
            fiveStarLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            for (RatingCriteriaModel model : criteriaModels) {
                // Same truncating match as the five-star listener: a rating of 4.0 picks the model
                // whose rating is 4.
                if (model.getRating() == (long) rating) {
                    services = model.getServices();
                }
            }

            if (services == null) {
                return;
            }

            // Labels and shows one chip per service, up to four.
            for (int i = 0; i < services.size(); i++) {
                switch (i) {
                    case 0:
                        getFirstCriteriaButton().setVisibility(View.VISIBLE);
                        getFirstCriteriaButton().setText(services.get(0));
                        break;
                    case 1:
                        getSecondCriteriaButton().setVisibility(View.VISIBLE);
                        getSecondCriteriaButton().setText(services.get(1));
                        break;
                    case 2:
                        getThirdCriteriaButton().setVisibility(View.VISIBLE);
                        getThirdCriteriaButton().setText(services.get(2));
                        break;
                    case 3:
                        getFourthCriteriaButton().setVisibility(View.VISIBLE);
                        getFourthCriteriaButton().setText(services.get(3));
                        break;
                }
            }
            // Chips past the service count are hidden and deselected, e.g. two services reset the
            // third and fourth chips so a selection left over from another rating cannot be
            // submitted.
            if (services.size() < 1) resetCriteriaButton(getFirstCriteriaButton());
            if (services.size() < 2) resetCriteriaButton(getSecondCriteriaButton());
            if (services.size() < 3) resetCriteriaButton(getThirdCriteriaButton());
            if (services.size() < 4) resetCriteriaButton(getFourthCriteriaButton());
        }
    }

    /**
     * Puts a chip back to hidden and unselected, using the same white-text test the submit code
     * reads.
     */
    private void resetCriteriaButton(TextView button) {
        button.setVisibility(View.GONE);
        button.setTextColor(getResources().getColor(R.color.colorTextBlack2));
        button.setBackground(getResources().getDrawable(R.drawable.dialogeditboxborder));
    }

    /**
     * Fills the four compliment cells: each image name is appended to the ratings image path and
     * loaded with a placeholder, and each caption takes the service at the same index. Fewer than
     * four image names leaves the cells unchanged.
     */
    public final void showComplimentContent(List<String> images, List<String> services) {
        if (images == null)
            return;

        if (images.size() < 4)
            return;

        String imgBaseURL = "https://app.example/images/ratings/";
        String url1 = imgBaseURL + images.get(0);
        String url2 = imgBaseURL + images.get(1);
        String url3 = imgBaseURL + images.get(2);
        String url4 = imgBaseURL + images.get(3);
        NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(url1).placeholder(R.drawable.ic_loadingimage).into(firstComplimentImage);
        NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(url2).placeholder(R.drawable.ic_loadingimage).into(secondComplimentImage);
        NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(url3).placeholder(R.drawable.ic_loadingimage).into(thirdComplimentImage);
        NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(url4).placeholder(R.drawable.ic_loadingimage).into(fourthComplimentImage);

        firstComplimentText.setText(services.get(0));
        secondComplimentText.setText(services.get(1));
        thirdComplimentText.setText(services.get(2));
        fourthComplimentText.setText(services.get(3));
    }

    private TextView getFirstCriteriaButton() {
        return firstCriteriaButton;
    }

    private TextView getSecondCriteriaButton() {
        return secondCriteriaButton;
    }

    private TextView getThirdCriteriaButton() {
        return thirdCriteriaButton;
    }

    private TextView getFourthCriteriaButton() {
        return fourthCriteriaButton;
    }

    /**
     * Shows the spinner and sets FLAG_NOT_TOUCHABLE on the window so taps are ignored until
     * hideLoadingOverlay clears it; the early return skips the work when the spinner is already
     * up.
     */
    public final void showLoadingOverlay() {
        if (loadingProgress.getVisibility() == View.VISIBLE)
            return;

        loadingProgress.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Copies optional extras into fields and views; each key is read only when present, so missing
     * keys keep the field defaults. It must run after nameText and smartElectricianIcon are looked
     * up.
     */
    public final void handleBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (bundle.containsKey("bundle_quotation_request_id")) {
                quotationRequestId = bundle.getString("bundle_quotation_request_id");
            }

            if (bundle.containsKey("bundle_name")) {
                nameText.setText(bundle.getString("bundle_name"));
            }

            if (bundle.containsKey("rating")) {
                rating = bundle.getFloat("rating");
            }

            if (bundle.containsKey("profile_retailer")) {
                profileRetailer = bundle.getString("profile_retailer");
            }

            // The badge's visibility is changed only in the "IND" configuration, shown when the
            // value is non-null; elsewhere it keeps its layout visibility.
            if (bundle.containsKey("electrician_type")) {
                electricianType = bundle.getString("electrician_type");
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
                    smartElectricianIcon.setVisibility(electricianType != null ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Hides the spinner and clears the touch-blocking window flag set by showLoadingOverlay.
     */
    public final void hideLoadingOverlay() {
        loadingProgress.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Applies the passed-in rating to the main bar, makes later bar changes update the field and
     * redraw, hooks up submit and loads the profile photo.
     */
    public final void initView() {
        // A zero rating leaves the bar at its layout default.
        if (this.rating != 0)
            ratingBar.setRating(this.rating);

        // Every change on the main bar is written back to the field before refreshRatingView runs,
        // because the redraw and submitRating both read the field.
        ratingBar.setOnRatingChangeListener((BaseRatingBar ratingView, float rating) -> {
            this.rating = rating;
            this.refreshRatingView();
        });

        submitButton.setOnClickListener(view -> submitRating());

        // With no usable photo name, the bundled profile icon is shown, cropped to a circle;
        // otherwise the photo is loaded over the network with the same circular transform.
        if (profileRetailer == null || profileRetailer.isEmpty() || profileRetailer.equals("null")) {
            Picasso.with(SERetailApp.getAppContext()).load(R.drawable.profile_icon).transform(new CircleTransform()).into(profilePic);
        } else if (profileRetailer != null) {
            try {
                String spUrl = "https://app.example/images/users/" + profileRetailer;
                NetworkImageLoader.getInstance(SERetailApp.getAppContext()).load(spUrl).placeholder(R.drawable.ic_loadingimage).transform(new CircleTransform()).into(profilePic);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Picasso.with(SERetailApp.getAppContext()).load(R.drawable.profile_icon).transform(new CircleTransform()).into(profilePic);
        }
    }

    /**
     * Checks the preconditions, builds the payload from the comment, the truncated rating and the
     * selected services, then posts it. Any server answer ends the screen except a successful body
     * without a "success" key. A network failure or an exception thrown while building the request
     * also closes the activity.
     */
    public void submitRating() {
        try {
            if (this.quotationRequestId == null)
                return;

            if (this.rating == 0) {
                Toast.makeText(SERetailApp.getInstance(), getString(R.string.rating_required_str), Toast.LENGTH_SHORT).show();
                return;
            }

            // Below five stars at least one criteria chip must be selected; five stars may be
            // submitted with no compliment chosen.
            if (this.rating < 5f) {
                if (!hasSelectedCriteria()) {
                    Toast.makeText(SERetailApp.getInstance(), getString(R.string.service_required_str), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Map<String, String> headers = new HashMap<>();
            String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
            // The stored access token is sent unchanged as the Authorization header.
            headers.put("Authorization", accessToken);
            headers.put("Content-Type", "application/json");
            loadingProgress.setVisibility(View.VISIBLE);

            RatingSubmitModel payload = new RatingSubmitModel();
            payload.setComment(commentsInput.getText().toString());
            // Truncated like the matching code, so a rating of 4.5 is sent as 4.
            payload.setRating((long) this.rating);
            List<String> services = null;
            // Finds the service list for the submitted rating; the selected chips and compliments
            // are translated back into these strings by index.
            for (RatingCriteriaModel model : criteriaModels) {
                if (model.getRating() == (long) this.rating)
                    services = model.getServices();
            }

            // With no model for this rating nothing is sent, and the spinner shown above stays
            // visible.
            if (services == null)
                return;


            List<String> ratingServices = new ArrayList<>();
            // At five stars, the selected compliment maps to the service at its index in the
            // rating-5 model's list.
            if (rating == 5f) {
                List<String> selectedServices = getSelectedServices(services);
                if (selectedServices != null)
                    ratingServices.addAll(selectedServices);
            } else {
                // Chips are read in the order first, third, second, fourth, so selecting all four
                // gives services 0, 2, 1, 3 in the list. Each selected chip needs an entry at its
                // index in services.
                if (firstCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                    ratingServices.add(services.get(0));
                }

                if (thirdCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                    ratingServices.add(services.get(2));
                }

                if (secondCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                    ratingServices.add(services.get(1));
                }

                if (fourthCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                    ratingServices.add(services.get(3));
                }
            }
            payload.setServices(ratingServices);

            RetailApi.getInstance().submitRating(headers, payload, quotationRequestId).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The spinner is hidden before parsing so it cannot stay up if the body is
                        // malformed.
                        getLoadingProgress().setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            String res = response.body().string();
                            JSONObject json = new JSONObject(res);
                            String message = json.toString();
                            // A successful body without a "success" key leaves the screen open
                            // with no message.
                            if (!json.has("success"))
                                return;

                            message = json.getString("success");

                            Toast.makeText(SERatingActivity.this, json.getString("success"), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // Error bodies are parsed as JSON; the "error" text is toasted when
                            // present, and the screen closes either way.
                            JSONObject json = new JSONObject(response.errorBody().string());
                            if (json.has("error")) {
                                String err = json.getString("error");
                                Toast.makeText(SERatingActivity.this, err, Toast.LENGTH_LONG).show();
                                finish();
                            }
                            finish();
                        }
                    } catch (Exception e) {
                        // Unreadable or non-JSON bodies end up here: the spinner is hidden and the
                        // screen closes without a message.
                        e.printStackTrace();
                        e.toString();

                        getLoadingProgress().setVisibility(View.GONE);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failure: generic toast, spinner hidden, details layout shown again,
                    // then the activity finishes.
                    Toast.makeText(SERatingActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    getLoadingProgress().setVisibility(View.GONE);
                    getDetailsLayout().setVisibility(View.VISIBLE);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    // A compliment counts as selected while its text uses the primary color.
    public final List<String> getSelectedServices(List<String> defaultServices) {
        List<String> selectedServices = new ArrayList<>();
        // All four compliments are checked, in order.
        if (firstComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
            selectedServices.add(defaultServices.get(0));
        }

        if (secondComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
            selectedServices.add(defaultServices.get(1));
        }

        if (thirdComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
            selectedServices.add(defaultServices.get(2));
        }

        if (fourthComplimentText.getCurrentTextColor() == getResources().getColor(R.color.colorPrimary)) {
            selectedServices.add(defaultServices.get(3));
        }
        return selectedServices;
    }

    private ProgressBar getLoadingProgress() {
        return loadingProgress;
    }

    private LinearLayout getDetailsLayout() {
        return detailsLayout;
    }

    // A criteria button counts as selected while its text is white.
    public boolean hasSelectedCriteria() {
        // True when at least one chip is selected; submitRating requires this for any rating below
        // five.
        return (fourthCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)
                || thirdCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)
                || secondCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white)
                || firstCriteriaButton.getCurrentTextColor() == getResources().getColor(R.color.white));
    }

    /**
     * Used by the five-star bar listener to read the activity's stored rating rather than the
     * value passed to the listener.
     */
    private float getRating() {
        return this.rating;
    }

    private ScaleRatingBar getRatingBar() {
        return ratingBar;
    }
}
