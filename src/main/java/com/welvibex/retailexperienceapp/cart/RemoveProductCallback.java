/*
 * Handles the server reply to a cart-item delete started by RemoveProductClickListener, and hides
 * the loader first on every path. On success the row slides out and RemoveProductAnimationListener
 * finishes the removal. On a non-success status, the error body is parsed as JSON and its "error"
 * string is shown in a toast. On a network failure, a generic message is shown and the row stays.
 */
package com.welvibex.retailexperienceapp.cart;

import org.json.JSONException;
import org.json.JSONObject;
import android.view.animation.Animation;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;


import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class RemoveProductCallback implements Callback<ResponseBody> {
    public final RemoveProductClickListener clickListener;

    public RemoveProductCallback(RemoveProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        SECartActivity.hideLoaderFromCallback(clickListener.activity);
        t.printStackTrace();
        Toast.makeText(clickListener.activity, clickListener.activity.getString(R.string.something_went_wrong_txt), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            SECartActivity.hideLoaderFromCallback(clickListener.activity);
            Animation slideOutAnimation = RetailUtils.loadSlideOutAnimation(clickListener.activity);
            slideOutAnimation.setAnimationListener(new RemoveProductAnimationListener(this));
            // Any running animation is cleared first, so the slide-out starts fresh and its
            // listener fires when this animation ends.
            clickListener.itemView.clearAnimation();
            clickListener.itemView.startAnimation(slideOutAnimation);

        } else {
            SECartActivity.hideLoaderFromCallback(clickListener.activity);
            JSONObject jsonObject = null;
            try {
                // If the error body cannot be read or is not JSON, the exception is printed and
                // jsonObject stays null, so no toast appears.
                jsonObject = new JSONObject(response.errorBody().string());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A toast appears only when the body has an "error" key. Otherwise the failure shows
            // nothing beyond the hidden loader.
            if (jsonObject != null && jsonObject.has("error")) {
                String errorMsg = null;
                try {
                    errorMsg = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(clickListener.activity, errorMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
