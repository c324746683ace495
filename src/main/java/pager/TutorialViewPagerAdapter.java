package pager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welvibex.retailexperienceapp.tutorials.TutorialFileManager;

import java.io.File;
import java.util.List;

import app.imageloader.NetworkImageLoader;

/**
 * One full-screen image page per tutorial image URL. An image that SETutorialDownloadService has
 * already cached is shown from the cache folder; an entry that is not a URL (the closing "Move to
 * home" page) gives an empty page.
 */
public class TutorialViewPagerAdapter extends PagerAdapter {

    public Activity activity;
    public List<String> images;

    public TutorialViewPagerAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches its view
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String image = images.get(position);
        // An entry not starting with "http" still counts as a page in getCount() but gets an empty
        // ImageView.
        if (image.startsWith("http")) {
            // The folder name must match where the tutorial images are cached, or every image is
            // fetched again from the network.
            File cached = TutorialFileManager.fileFor(activity.getCacheDir().getPath() + "/SETUTORIALS", image);
            if (cached.exists()) {
                NetworkImageLoader.getInstance(activity).load(cached).into(imageView);
            } else {
                // Only spaces are encoded as %20; other characters reach the loader unchanged.
                NetworkImageLoader.getInstance(activity).load(image.replaceAll(" ", "%20")).into(imageView);
            }
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
