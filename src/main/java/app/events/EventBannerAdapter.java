/*
 * Pager adapter that shows one page per special event, each with the event's image and title and a
 * tap target. instantiateItem inflates a page, fills it and adds it to the pager, using the view
 * itself as the page key, which destroyItem and isViewFromObject rely on. Tapping a page opens the
 * event screen with the event passed as a serializable extra, then finishes the hosting activity.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.customviews.RoundedImageView;
import com.welvibex.retailexperienceapp.events.SESpecialEventActivity;
import com.welvibex.retailexperienceapp.events.model.SESpecialEvent;
import com.welvibex.retailexperienceapp.utils.ImageOptions;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class EventBannerAdapter extends PagerAdapter {

    /**
     * Used for inflating pages, applying the font, and starting and finishing on tap.
     */
    public Activity activity;
    /**
     * Its length is the page count; a null entry gets an inflated page that is returned without
     * being added to the container.
     */
    public SESpecialEvent[] events;

    public EventBannerAdapter(Activity activity, SESpecialEvent[] events) {
        this.activity = activity;
        this.events = events;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The page object returned by instantiateItem is the view itself, so removing it by cast
        // undoes exactly what instantiateItem added.
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.events.length;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Inflated with attachToRoot false so it can be added explicitly further down, at index 0.
        View pageView = LayoutInflater.from(this.activity).inflate(R.layout.layout_event_image_banner, viewGroup, false);
        try {
            RelativeLayout relativeLayout = (RelativeLayout) pageView.findViewById(R.id.rv_event);
            RoundedImageView roundedImageView = (RoundedImageView) pageView.findViewById(R.id.image);
            TextView textView = (TextView) pageView.findViewById(R.id.tv_event_name);
            // Final so the click listener can capture this page's event.
            final SESpecialEvent sESpecialEvent = this.events[position];
            if (sESpecialEvent != null) {
                RetailUtils.createAuthorizedPicasso(this.activity);
                // Spaces in the event file name are URL-encoded
                String imageUrl = ("https://app.example/images/events/" + sESpecialEvent.getFile()).replaceAll(" ", "%20");
                new ImageOptions(10, 0);
                roundedImageView.setImageUrl(imageUrl);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBannerAdapter.this.openEventPage(sESpecialEvent);
                    }
                });
                textView.setText(sESpecialEvent.getTitle());
                // The page is added only after it is filled; an exception before this point leaves
                // the returned view outside the container.
                viewGroup.addView(pageView, 0);
                // Applies the font to the whole activity window each time a page is created, not
                // just to this page.
                RetailUtils.applyTypefaceRecursively(this.activity.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Valid only because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    /**
     * Passes the event under the SPECIAL_EVENT_OBJECT key, logs a page-view event, starts
     * SESpecialEventActivity and then finishes the adapter's activity, so it is removed from the
     * back stack.
     */
    public void openEventPage(SESpecialEvent sESpecialEvent) {
        sESpecialEvent.getTitle();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SPECIAL_EVENT_OBJECT", sESpecialEvent);
        Batch.User.trackEvent("viewed_page", "Special Event Page");
        Intent intent = new Intent(SERetailApp.getInstance(), SESpecialEventActivity.class);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
