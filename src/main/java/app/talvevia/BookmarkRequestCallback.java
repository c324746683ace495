/*
 * Receives the outcome of a bookmark or unbookmark request started by a BookmarkClickListener and
 * updates that listener's row. Each callback hides the row's progress bar, and onFailed also
 * handles the two bookmark request types. For either type it logs an analytics event, reads the
 * body as JSON and maps it to BookmarkResponse with Gson. When the response has no errMsg, it
 * swaps the icon and updates the post's bookmarkedBy, so the next tap sends the opposite request.
 */
package app.talvevia;

import android.view.View;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.models.BookmarkResponse;

import app.callback.PartnerCallbacks;
import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;

import java.io.IOException;
import java.util.Collections;

public class BookmarkRequestCallback implements PartnerCallbacks {

    /**
     * Gives access to the row holder, adapter and position captured at tap time.
     */
    private final BookmarkClickListener clickListener;

    public BookmarkRequestCallback(BookmarkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDataLoaded(Response<okhttp3.ResponseBody> response, String requestType, String tag) {

        clickListener.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Response<okhttp3.ResponseBody> response, String requestType) {

        clickListener.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onFailed(Response<okhttp3.ResponseBody> response, String requestType) {

        clickListener.holder.getProgressBar().setVisibility(View.GONE);
        if (requestType.equalsIgnoreCase("POST_BOOKMARKS")) {

            clickListener.adapter.logAnalyticsEvent("Number of times Expert Forum Bookmark Post is tapped");
            JSONObject jsonObjectWrapper = null;
            try {

                // The body is read as one string; a parse or read error is printed, leaves
                // jsonObjectWrapper null, and the update below is skipped.
                jsonObjectWrapper = new JSONObject(response.body().string());
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }


            if (jsonObjectWrapper != null) {

                Gson serializer = new Gson();
                BookmarkResponse bookmarkResponse = serializer.fromJson(jsonObjectWrapper.toString(), BookmarkResponse.class);
                // A null errMsg is taken as success; any error message leaves the icon and the
                // post unchanged.
                if (bookmarkResponse.getErrMsg() == null) {

                    clickListener.holder.getBookmarkIcon().setImageDrawable(clickListener.adapter.mActivity.getResources().getDrawable(R.drawable.star_5));
                    // A one-entry list marks the post as bookmarked: the next tap finds a
                    // non-empty list and sends an unbookmark request, and a rebind shows star_5.
                    clickListener.adapter.mPosts.get(clickListener.position).setBookmarkedBy(Collections.singletonList(1));
                }
            }
        } else if (requestType.equalsIgnoreCase("POST_UNBOOKMARKS")) {

            clickListener.adapter.logAnalyticsEvent("Number of times Expert Forum Unbookmark Post is tapped");
            JSONObject jsonObjectWrapper = null;
            try {

                // Same read as the bookmark branch: a parse or read error leaves the wrapper null
                // and skips the update.
                jsonObjectWrapper = new JSONObject(response.body().string());
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }


            if (jsonObjectWrapper != null) {

                Gson serializer = new Gson();
                BookmarkResponse bookmarkResponse = serializer.fromJson(jsonObjectWrapper.toString(), BookmarkResponse.class);
                if (bookmarkResponse.getErrMsg() == null) {

                    clickListener.holder.getBookmarkIcon().setImageDrawable(clickListener.adapter.mActivity.getResources().getDrawable(R.drawable.ic_bookmark));
                    // Null marks the post as not bookmarked, so the next tap sends a bookmark
                    // request again and a rebind shows ic_bookmark.
                    clickListener.adapter.mPosts.get(clickListener.position).setBookmarkedBy(null);
                }
            }
        }
    }

    @Override
    public void onCancelled() {

        clickListener.holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onMessage(String message, String tag) {

        clickListener.holder.getProgressBar().setVisibility(View.GONE);
    }

}
