/*
 * Shows attached files, given as name strings. Each item picks a thumbnail by file extension and
 * opens a matching viewer activity when tapped. onBindViewHolder and openFile each prefix the
 * fixed files endpoint to the name and take the text after the last dot as the format, so the two
 * switches must agree on extensions. When removable is true, each item shows a remove button that
 * passes the file name to the host's discard dialog, but only if the host is an
 * SEReportDataActivity.
 */
package app.programs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SEReportDataActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryAudioPlayerActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryVideoPlayerActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.sites.notescomponents.SEProjectNotesActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AttachmentGalleryAdapter extends RecyclerView.Adapter<AttachmentGalleryAdapter.AttachmentViewHolder>{

    /**
     * File names relative to the files endpoint; the full URL is built wherever it is needed.
     */
    private List<String> files;
    private Activity activity;
    private boolean removable = true;

    public AttachmentGalleryAdapter(final List<String> _files, final Activity _activity, final boolean removable_) {
        files = _files;
        activity = _activity;
        removable = removable_;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_special_event_item, parent, false);
        return new AttachmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        final String file = "https://api.example/api/v3/files/" + files.get(position);
        // Matching is case-sensitive. "a-b.report.PNG" gives "PNG", which no case matches, so it
        // gets the default audio icon. A name with no dot gives lastIndexOf -1, so the whole URL
        // becomes the format and also falls to the default.
        final String formatName = file.substring(file.lastIndexOf(".")+1);
        final Picasso picasso = RetailUtils.createAuthorizedPicasso(activity);
        holder.titleView.setText(RetailUtils.getSuffixAfterDash(files.get(position)));

        switch (formatName){
            case "jpg":
            case "jpeg":
            case "png":
                // RGB_565 decodes without an alpha channel at two bytes per pixel. The placeholder
                // shows while the image loads, and fit() waits for the thumbnail to be measured
                // before resizing.
                picasso.load("https://api.example/api/v3/files/" + files.get(position)).config(Bitmap.Config.RGB_565).placeholder(R.drawable.ic_loadingimage).fit().centerCrop()
                        .into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {

                    }

                        @Override
                        public void onError() {
                    }
                });
                break;
            case "mp4":
                holder.thumbnail.setImageResource(R.drawable.ic_videogreen);
                break;
            case "3gp":
                holder.thumbnail.setImageResource(R.drawable.ic_audiogreen);
                break;
            case "txt":
                holder.thumbnail.setImageResource(R.drawable.ic_takeanote);
                break;
            // Unknown formats get the audio icon here, but openFile launches nothing for them.
            default:
                holder.thumbnail.setImageResource(R.drawable.ic_audiogreen);
                break;
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClicked(files.get(position));
            }
        });

        // Both branches set visibility explicitly because a recycled holder may carry the other
        // state.
        if(!removable)
            holder.removeButton.setVisibility(View.GONE);
        else{
            holder.removeButton.setVisibility(View.VISIBLE);

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For any other host activity, the remove tap does nothing.
                    if( activity instanceof SEReportDataActivity){
                        ((SEReportDataActivity)activity).showDiscardDialog(files.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Open the file in the viewer matching its extension
     */
    private void openFile(final String file){
        // Stays null for unmatched formats, so the startActivity below is skipped.
        Intent intent = null;
        final String url = "https://api.example/api/v3/files/" + file;
        final String formatName = url.substring(url.lastIndexOf(".")+1);
        switch (formatName){
            case "jpg":
            case "jpeg":
            case "png":
                intent = new Intent(activity, SEChatImageFullScreenActivity.class);
                intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, "https://api.example/api/v3/files/" + file);
                break;
            case "mp4":
                intent = new Intent(activity, SEGalleryVideoPlayerActivity.class);
                intent.putExtra(SEGalleryVideoPlayerActivity.videoUriKey, "https://api.example/api/v3/files/" + file);
                break;
            case "3gp":
                intent = new Intent(activity, SEGalleryAudioPlayerActivity.class);
                intent.putExtra(SEGalleryAudioPlayerActivity.audioPathExtraKey, "https://api.example/api/v3/files/" + file);
                break;
            case "txt":
                intent = new Intent(activity, SEProjectNotesActivity.class);
                // The notes screen receives a SiteFiles holding only the file name, the
                // fromgallery flag set to true, and a null siteid.
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("fromgallery", true);
                SiteFiles fileObject = new SiteFiles();
                fileObject.setFile(file);
                mBundle.putSerializable("fileObject", fileObject);
                mBundle.putString("siteid", null);


                intent.putExtras(mBundle);
                /* Txt */
                break;
            default:
                break;
        }

        if(intent != null)
            activity.startActivity(intent);
    }

    /**
     * Handle item click
     */
    private void onFileClicked(final String file){
        openFile(file);
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder{

        private ImageView thumbnail, removeButton;
        private TextView titleView;

        public AttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_view1);
            removeButton = itemView.findViewById(R.id.iv_remove);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
