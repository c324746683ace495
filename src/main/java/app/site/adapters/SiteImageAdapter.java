/*
 * Shows site image files as titled thumbnails, loads each one through an authorized Picasso
 * instance from the files API path, and opens it full screen on tap. getItemCount limits the list
 * to three images, or to two when the hosting activity is the Vietnam invoice upload screen.
 * setShowPlaceholder sets a flag that the load callback reads after a successful load, and when it
 * is set the loaded image is replaced by the loading drawable.
 */
package app.site.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.vietnam.SEVietnamUploadInvoiceActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import com.squareup.picasso.Callback;

public class SiteImageAdapter extends
        RecyclerView.Adapter<SiteImageAdapter.ImageHolder> {
    public SiteFiles[] files;
    public Activity activity;
    public String tag=SiteImageAdapter.class.getSimpleName();
    public boolean showPlaceholder = false ;

    public SiteImageAdapter(SiteFiles[] files,Activity activity) {

        this.files = files;
        this.activity = activity;


    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {

        // message is built but not used
        new StringBuilder().append("****onBindViewHolder*****if*").append(files[position].getName());
        holder.title.setText(files[position].getName());
        // The loading drawable shows while the request runs. fit and centerCrop scale the image to
        // the view, and RGB_565 halves the memory per pixel compared with ARGB_8888.
        RetailUtils.createAuthorizedPicasso(activity)
                .load("https://app.example/api/v3/files/"+files[position].getFile())
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_loadingimage)
                .into(holder.image , new Callback() {
                    @Override
                    public void onSuccess() {
                        // The flag is read when the load finishes, not when binding starts, so a
                        // setShowPlaceholder call made in between still takes effect for this row.
                        if (showPlaceholder) {
                            holder.image.setImageResource(R.drawable.ic_loadingimage);
                        }
                    }

                    @Override
                    public void onError() {}
                });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, SEChatImageFullScreenActivity.class);
                // The full-screen screen gets the same path as the thumbnail, built from getFile()
                // of the item at the bound position.
                intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, "https://app.example/api/v3/files/"+files[position].getFile());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_site_image, parent, false);
        return new ImageHolder(view);
    }

    public void setShowPlaceholder(boolean showPlaceHolder) {
        this.showPlaceholder = showPlaceHolder ;
    }

    @Override
    public int getItemCount() {
        if(files == null){
            return 0;
        }
        // For example, 5 files in the invoice upload screen give 2, 5 files elsewhere give 3, 1
        // file gives 1 in either case, and a null array gives 0.
        if (activity instanceof SEVietnamUploadInvoiceActivity && files.length > 2) {
            return 2;
        }
        return Math.min(files.length, 3);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image_view1);
            title = (TextView) itemView.findViewById(R.id.imagetitle);
        }
    }
}
