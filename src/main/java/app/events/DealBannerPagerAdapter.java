/*
 * Builds the pages of a home banner carousel from a model whose banners are plain file names. When
 * a deal is flagged, page zero shows a bundled deal image. In that case it also starts a
 * background fetch of the current scratch card, whose fields are saved to preferences, and a tap
 * logs analytics and then opens the scratch screen if the network is up. Every other page, and
 * page zero without a deal, loads its file name appended to a fixed banner URL. The pager adds and
 * removes each page's view through instantiateItem and destroyItem.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.rewards.models.SEScratchCardModel;
import com.welvibex.retailexperienceapp.components.rewards.scratchcard.SEScratchViewActivity;
import com.welvibex.retailexperienceapp.models.SEHomeBannerModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.PrefsHelper;
import app.imageloader.NetworkImageLoader;
import app.database.RetailDatabaseHelper;

import androidx.viewpager.widget.PagerAdapter;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;


public class DealBannerPagerAdapter extends PagerAdapter {

    public Activity activity;
    public SEHomeBannerModel homeBannerModel;
    public LayoutInflater layoutInflater;

    /**
     * The inflater is created once from the activity and reused for every page this adapter
     * builds.
     */
    public DealBannerPagerAdapter(Activity activity, SEHomeBannerModel homeBannerModel) {
        this.activity = activity;
        this.homeBannerModel = homeBannerModel;
        this.layoutInflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // The count is fixed at 3, so the banner list must hold at least three entries or
        // get(position) in instantiateItem throws for a missing index.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The object returned from instantiateItem is the inflated layout itself, so a page matches its key only
        // when they are the same view.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A missing banner list gives no page: nothing is inflated or added to the container.
        if (homeBannerModel.getBanners() == null) {
            return null;
        }

        // The pager position is used directly as the list index, so page 2 reads the third file
        // name. A null entry is treated like a missing list.
        String file = homeBannerModel.getBanners().get(position);

        if (file == null) {
            return null;
        }

        // attachToRoot is false because the view is added explicitly at the end. Attaching it here
        // as well would give it a parent, and the later addView would throw.
        View imageLayout = this.layoutInflater.inflate(R.layout.layout_image_banner, container, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        if (position == 0) {
            if (homeBannerModel.getIsDealAvailable() == true) {
                imageView.setImageResource(R.drawable.banner_deal_of_the_day);
                // A new fetch starts each time page zero is built with a deal, so the pager can
                // start it several times as pages are recreated. THREAD_POOL_EXECUTOR lets it run
                // alongside other AsyncTasks instead of queueing behind them on the serial default
                // executor.
                new ScratchCardFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                imageLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The click work is posted to the main looper, so it runs on the UI thread
                        // after the current click dispatch has returned.
                        Handler uiHandler = new Handler(Looper.getMainLooper());

                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                // The tap is logged before the network check, so it is counted
                                // even when only the offline toast appears.
                                trackDealTapped();

                                if (RetailUtils.isNetworkAvailable(activity)) {
                                    Intent intent = new Intent(activity, SEScratchViewActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.no_network_msg), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                    });

                } else {

                    // Page zero without a deal loads like any other page: the bundled placeholder
                    // shows while loading and on error, and the Picasso callback does nothing.
                    // These pages get no click listener.
                    NetworkImageLoader.getInstance(activity)
                                        .load("https://banners.example/images/banners/"+homeBannerModel.getBanners().get(position))
                                        .error(R.drawable.ic_banner_placeholder)
                                        .placeholder(R.drawable.ic_banner_placeholder)
                                        .into(imageView, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });

            }
            } else {
                NetworkImageLoader.getInstance(activity)
                                    .load("https://banners.example/images/banners/"+homeBannerModel.getBanners().get(position))
                                    .error(R.drawable.ic_banner_placeholder)
                                    .placeholder(R.drawable.ic_banner_placeholder)
                                    .into(imageView, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });

            }

            // The same view is added at index 0 and returned as the page key, which is what
            // isViewFromObject compares against.
            container.addView(imageLayout, 0);
            return imageLayout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; the object is always the view returned there.
        container.removeView((View) object);
    }

    /**
     * Runs fetchScratchCard off the main thread. The fetch only enqueues a Retrofit call, so this
     * task finishes right after the enqueue, and the HTTP request and its callback run under
     * Retrofit.
     */
    public class ScratchCardFetchTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... voids) {

            fetchScratchCard();
            return null;
        }
    }

    // Loads the current scratch card and stores its details in the preferences.
    public final void fetchScratchCard() {

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        // The same access token as in the Authorization header above goes to the call; without a
        // token nothing is fetched.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

        if (accessToken == null)
        {
            return;
        }

        // The token goes to the deals-of-the-day call as an argument.
        Call<ResponseBody> call = RetailApi.getInstance().fetchElectricianDealsOfTheDay(accessToken);

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try
                    {
                        // Only successful responses are read. Error responses and transport
                        // failures leave the saved preferences unchanged.
                        if (response.isSuccessful())
                        {
                            // The body stream is read once into a string and parsed as a
                            // JSONObject. Malformed JSON throws here and ends in the catch below.
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            GsonBuilder builder = new GsonBuilder().setPrettyPrinting();
                            Gson gson = builder.create();
                            gson.toJson(jsonObject);

                            Gson jsonSerializer = new Gson();
                            // The object is turned back into text so that Gson can map its fields
                            // onto the scratch card model.
                            SEScratchCardModel seScratchCardModel = jsonSerializer.fromJson(jsonObject.toString(),
                            SEScratchCardModel.class);

                            // A card without an id is not saved, so the preferences keep whatever
                            // values were stored earlier.
                            if (seScratchCardModel == null || seScratchCardModel.getId() == null)
                            {
                                return;
                            }
                            // The four fields are written one at a time under fixed keys. If a
                            // later write fails, the earlier ones have already been saved.
                            PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "7890", seScratchCardModel.getScratchAmount());
                            PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "1111", seScratchCardModel.getId());
                            PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "6666", seScratchCardModel.getQuestion());
                            PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "7777", seScratchCardModel.getVideo());

                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure while reading, parsing or saving is printed and the response
                        // is dropped.
                        e.printStackTrace();
                    }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Logs the same two deal-tap events, with the same texts, as trackDealOfDayTap in
     * HomeBannerPagerAdapter.
     */
    public final void trackDealTapped() {
        AnalyticsLogger.logContentSelected("Number of times Home Screen Deal of the Day is tapped", "Number of times Home Screen Deal of the Day is tapped", "Number of times Home Screen Deal of the Day is tapped");
        AnalyticsLogger.logEmptyEvent("deal_of_theday_tapped_by", "Number of times Home Screen Deal of the Day is tapped", "Number of times Home Screen Deal of the Day is tapped");
    }
}
