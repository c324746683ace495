/*
 * Feeds a ViewPager with one page per image reference in the list, each page inflated from
 * pager_item and holding one ImageView. instantiateItem turns the reference into a URL, picking
 * the endpoint by which Activity hosts the pager, and loads it through NetworkImageLoader with a
 * placeholder, while null entries show the no-image drawable instead. Tapping an image opens the
 * full-screen image Activity with a URL built the same way. The adapter adds and removes its pages
 * in the container itself.
 */
package app.products.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.products.SEProductDetailsActivity;
import com.welvibex.retailexperienceapp.products.SERangeDetailActivity;

import app.imageloader.NetworkImageLoader;

import java.util.ArrayList;

public class ProductImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Holds image references, not full URLs, and is the caller's own list rather than a copy; a
     * base URL is prepended per page.
     */
    private ArrayList<String> imageUrls;

    public ProductImagePagerAdapter(Activity activity,ArrayList<String> links) {
        this.activity = activity;
        this.imageUrls = links;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, because instantiateItem returns the inflated
        // view as the page object.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pager_item, container, false);

        ImageView imgPagerItem = (ImageView) view.findViewById(R.id.img_pager_item);
        String url = null;
        if(imageUrls.get(position) != null) {
             // This is the endpoint for any host Activity; product details uses it too, while
             // range details switches to the v1 path form below.
             url = "https://catalog.example/api/v4.4/product/image?image=" + imageUrls.get(position);
            if(activity instanceof SEProductDetailsActivity){
                url ="https://catalog.example/api/v4.4/product/image?image=" +imageUrls.get(position);
            }else if(activity instanceof SERangeDetailActivity){
                url ="https://catalog.example/api/v1/product/image/" +imageUrls.get(position);

            }
            NetworkImageLoader.getInstance(activity).load(url)
                    .placeholder(R.drawable.ic_no_image).into(imgPagerItem);
        }else{
            // Null entries get the no-image drawable and no network load.
            imgPagerItem.setImageResource(R.drawable.ic_no_image);
        }

        imgPagerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentImageFullScreen = new Intent(activity, SEChatImageFullScreenActivity.class);

                // The full-screen link repeats the endpoint choice above, so range details opens
                // the v1 form and every other host opens the v4.4 query form.
                if(activity instanceof SERangeDetailActivity){
                    String url = "https://catalog.example/api/v1/product/image/" +imageUrls.get(position);
                    intentImageFullScreen.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, url);
                }else{
                    intentImageFullScreen.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, "https://catalog.example/api/v4.4/product/image?image="+imageUrls.get(position));
                }
                activity.startActivity(intentImageFullScreen);
            }
        });

        // A PagerAdapter must attach the page to the container itself; the same view is then
        // returned as the key for isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }
}
