/*
 * Shows a fixed-size dialog in which the user gives a range a star rating and an optional comment
 * of up to 250 characters, then posts it to RetailApi. onCreateView finds the views, makes the
 * dialog non-cancelable, and calls readArguments to fill in the range name, image and id. Submit
 * rounds the bar's value and rejects zero, then calls submitRating, which shows the shared
 * progress bar and sends the request with the stored access token. On a "success" reply the dialog
 * tracks an event, shows the message, closes, and asks SERangeDetailActivity to reload. Error
 * replies go to handleErrorResponse, which shows the server's "error" text.
 */
package calnonor;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.RetailApi;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.products.SERangeDetailActivity;
import com.welvibex.retailexperienceapp.products.model.RangeRating;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.willy.ratingbar.ScaleRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

import app.database.RetailDatabaseHelper;

import app.imageloader.NetworkImageLoader;
import com.willy.ratingbar.BaseRatingBar;
import retrofit2.Call;

public class RangeRatingDialog extends DialogFragment {

    public ImageView rangeImage;
    public TextView rangeNameText;
    public ScaleRatingBar ratingBar;
    public LinearLayout cancelLayout;
    public LinearLayout submitLayout;
    public EditText commentsInput;
    public ProgressBar progressBar;
    public String rangeId;
    public String rangeName;

    /**
     * Must run after the views are found, because it writes into rangeNameText and rangeImage.
     * Each key is optional, and a missing key leaves its field unchanged.
     */
    public final void readArguments() {
        Bundle extrasBundle = getArguments();
        if (extrasBundle != null) {
            if (extrasBundle.containsKey("bundle_range_name")) {
                this.rangeName = extrasBundle.getString("bundle_range_name");
                this.rangeNameText.setText(rangeName);
            }
            if (extrasBundle.containsKey("bundle_range_url")) {
                String url = "https://retail.example/api/v1/product/image/";
                // The image address is a fixed base path followed by the argument value.
                url += extrasBundle.getString("bundle_range_url");
                NetworkImageLoader.getInstance(getActivity()).load(url).placeholder(R.drawable.ic_no_image).into(this.rangeImage);
            }
            if (extrasBundle.containsKey("bundle_range_id")) {
                this.rangeId = extrasBundle.getString("bundle_range_id");
            }
        }
    }

    /**
     * Reads the error body as JSON. The progress bar is hidden, and a toast shown, only when the
     * body has an "error" key; a read or parse failure is just printed.
     */
    public final void handleErrorResponse(Response<ResponseBody> response) {
        try {
            JSONObject json = new JSONObject(response.errorBody().string().trim());
            if (json.has("error")) {
                Toast.makeText(getActivity(), json.getString("error"),
                               Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The rating is sent as text, so 4 becomes "4". The comment may be empty.
     */
    public final void submitRating(int rating) {
        RangeRating rangeRating = new RangeRating();
        rangeRating.setRangeId(this.rangeId);
        rangeRating.setComment(commentsInput.getText().toString());
        rangeRating.setRating(String.valueOf(rating));
        progressBar.setVisibility(View.VISIBLE);
        String token = RetailDatabaseHelper.getInstance().getAccessToken();
        RetailApi.getInstance()
                .submitRangeRating(token, rangeRating)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // A dialog cancelled before the failure has no activity to show it.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt),
                                           Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // isSuccessful covers 2xx codes; any other code is passed to
                            // handleErrorResponse.
                            if (response.isSuccessful()) {
                                String body = response.body().string();
                                JSONObject json = new JSONObject(body);
                                // Only a body containing a "success" key counts as done; other 2xx
                                // bodies leave the dialog open.
                                if (json.has("success")) {
                                    Batch.User.trackEvent("rated_product", rangeName);
                                    Toast.makeText(getActivity(), json.getString("success"),
                                                   Toast.LENGTH_SHORT).show();
                                    dismiss();
                                    ((SERangeDetailActivity) getActivity()).loadRangeDetail(true);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                handleErrorResponse(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Together with the two calls below, this makes the dialog close only through the cancel area
     * or a successful submit.
     */
    public final void setupDialog() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_range_rating, container);
        this.rangeImage = view.findViewById(R.id.rangePic);
        this.rangeNameText = view.findViewById(R.id.tv_range_name);
        this.ratingBar = view.findViewById(R.id.simpleRatingBar);
        this.submitLayout = view.findViewById(R.id.ll_submit);
        this.cancelLayout = view.findViewById(R.id.ll_cancel);
        this.commentsInput = view.findViewById(R.id.et_comments);
        this.progressBar = view.findViewById(R.id.pb_loading_progress);
        // Caps the comment at 250 characters as the user types.
        this.commentsInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(250)});
        setupDialog();
        readArguments();
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");
        this.ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar changedBar, float rating) {
                RangeRatingDialog.this.ratingBar.setRating(rating);
            }
        });
        this.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RangeRatingDialog.this.dismiss();
            }
        });
        this.submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rounds fractional star values, so 2.5 becomes 3 and 0.4 becomes 0, which is then
                // rejected below.
                int rating = Math.round(RangeRatingDialog.this.ratingBar.getRating());
                new StringBuilder().append("Rating :: ").append(rating);
                if (rating > 0) {
                    RangeRatingDialog.this.submitRating(rating);
                } else {
                    // Uses the application context, so the toast shows even without an attached
                    // activity.
                    Toast.makeText(
                            SERetailApp.getInstance(),
                            RangeRatingDialog.this.getString(R.string.range_rating__str),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window size on each resume, after the dialog window exists and is shown.
        getDialog()
                .getWindow()
                .setLayout(
                        getResources().getDimensionPixelSize(R.dimen.dimen_350),
                        getResources().getDimensionPixelSize(R.dimen.dimen_480));
    }
}
