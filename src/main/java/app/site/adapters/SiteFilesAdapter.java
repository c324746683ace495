/*
 * Shows up to three file rows for one media kind (audio, notes or video), each with a fixed icon
 * and the file name, and opens the matching player or notes screen on tap. The constructor stores
 * the files in the array that matches the type string and leaves the other two null. mediaType
 * then selects that same array in onBindViewHolder, getItemCount and the click handler. A type
 * string matching none of the three keeps all arrays null, so getItemCount returns 0 and nothing
 * is bound.
 */
package app.site.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import app.api2.RetailApi;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryAudioPlayerActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryVideoPlayerActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.sites.notescomponents.SEProjectNotesActivity;

import com.squareup.picasso.Picasso;

public class SiteFilesAdapter extends
        RecyclerView.Adapter<SiteFilesAdapter.ThumbnailHolder> {
    public SiteFiles[] audioFiles;
    public SiteFiles[] noteFiles;
    public SiteFiles[] videoFiles;

    public String mediaType;
    public Activity activity;
    public String siteId;



    public SiteFilesAdapter(SiteFiles[] files,Activity activity,String type, String siteId) {
        // Type strings are compared exactly and case-sensitively, so "Audio" matches none of the
        // branches.
        if(type.equals("audio")){
            audioFiles = files;
        }

        else if(type.equals("notes")){
            noteFiles = files;
        }
        else if(type.equals("video")){
            videoFiles = files;
        }
        this.activity = activity;
        mediaType = type ;
        this.siteId = siteId;
    }



    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // With a null type the method returns before binding, and the row keeps whatever icon,
        // title and listener it had before.
        if (mediaType == null) {
            return;
        }
        if(mediaType.equals("audio")){
            // Icons come through Picasso from drawable resources in RGB_565, which uses two bytes
            // per pixel instead of four, and are scaled to fill the image view and cropped at the
            // centre.
            Picasso.with(SERetailApp.getAppContext())
                    .load(R.drawable.ic_audiolistgrey)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
            holder.title.setText(audioFiles[position].getName());
        }

        if(mediaType.equals("notes")){
            Picasso.with(SERetailApp.getAppContext())
                    .load(R.drawable.ic_takeanotegrey)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
            holder.title.setText(noteFiles[position].getName());
        }

        if(mediaType.equals("video")){
            Picasso.with(SERetailApp.getAppContext())
                    .load(R.drawable.ic_videolist)
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
            holder.title.setText(videoFiles[position].getName());
        }


        // The listener is replaced on every bind, and it uses the position passed to this bind
        // call rather than the holder's current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=null;
                if(mediaType.equals("audio")) {
                    intent = new Intent(SiteFilesAdapter.this.activity, SEGalleryAudioPlayerActivity.class);
                    // Audio and video rows pass a URL that RetailApi.fileHostUrl builds from the
                    // files API path plus the item's getFile() value. Notes instead pass the whole
                    // SiteFiles object as a Serializable, along with the site id and a fromgallery
                    // flag.
                    intent.putExtra(SEGalleryAudioPlayerActivity.audioPathExtraKey, RetailApi.fileHostUrl("https://app.example/api/v3/files/" + audioFiles[position].getFile()));
                }else  if(mediaType.equals("notes")){
                    intent = new Intent(SiteFilesAdapter.this.activity, SEProjectNotesActivity.class);
                    Bundle extras = new Bundle();
                    extras.putBoolean("fromgallery",true);
                    extras.putSerializable("fileObject",noteFiles[position]);
                    extras.putString("siteid", siteId);
                    intent.putExtras(extras);

                }else  if(mediaType.equals("video")){
                    intent = new Intent(SiteFilesAdapter.this.activity, SEGalleryVideoPlayerActivity.class);
                    intent.putExtra(SEGalleryVideoPlayerActivity.videoUriKey, RetailApi.fileHostUrl("https://app.example/api/v3/files/" + videoFiles[position].getFile()));
                }
                else {
                    // Returning here skips startActivity, which would otherwise receive a null
                    // intent.
                    return;
                }
                SiteFilesAdapter.this.activity.startActivity(intent);

            }
        });

    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_audioproject, parent, false);
        return new ThumbnailHolder(view);
    }

    @Override
    public int getItemCount() {

        // Each branch caps the count at three. For example, 5 note files give 3, 2 give 2, and a
        // null array gives 0.
        if(mediaType.equals("notes")){
            if (noteFiles == null) {
                return 0 ;
            }
            if(noteFiles.length < 3 && noteFiles != null){
                return noteFiles.length;
            }
            else if(noteFiles.length >= 3 && noteFiles != null){
                return 3;
            }
            else {
                return 0 ;
            }

        }else if(mediaType.equals("audio")){
            // The null check must come first because reading length on a null array would throw.
            if (audioFiles == null) {
                return 0 ;
            }
            if(audioFiles.length < 3){
                return audioFiles.length;
            }
            else if(audioFiles.length >= 3){
                return 3;
            }
            else {
                return 0 ;
            }
        }else if(mediaType.equals("video")){
            if (videoFiles == null) {
                return 0 ;
            }
            if(videoFiles.length < 3){
                return videoFiles.length;
            }
            else if(videoFiles.length >= 3){
                return 3;
            }
            else {
                return 0 ;
            }
        }

        else {
            return 0 ;
        }

    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;

        public ThumbnailHolder(View itemView) {
            super(itemView);


            // The image view takes the tap and shows the icon, and the title view shows the file
            // name.
            image = (ImageView) itemView.findViewById(R.id.image_view);
            title = (TextView) itemView.findViewById(R.id.imagetitle);



        }
    }
}
