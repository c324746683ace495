/*
 * Lists event files by name, each card showing a thumbnail chosen from the file's extension and,
 * when showRemove is set, a remove button. Each file string is appended to a fixed files path and
 * passed through RetailApi.fileHostUrl to get its URL. onBindViewHolder uses that URL to choose an
 * icon or load the image. A thumbnail tap calls openFile, which applies the same extension rules
 * to start a video, audio, notes or full-screen image screen. Removal is handed to the hosting
 * SESpecialEventActivity.
 */
package specialevent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import app.api2.RetailApi;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.events.SESpecialEventActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryAudioPlayerActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryVideoPlayerActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.sites.notescomponents.SEProjectNotesActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

public class FileGalleryAdapter extends RecyclerView.Adapter<FileGalleryAdapter.FileViewHolder> {

    public Activity activity;
    public List<String> files;
    /**
     * Fixed at construction; controls whether every card shows the remove button.
     */
    public boolean showRemove;

    public FileGalleryAdapter(List<String> files, Activity activity, boolean showRemove) {
        this.files = files;
        this.activity = activity;
        this.showRemove = showRemove;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_special_event_item, parent, false);
        return new FileViewHolder(view);
    }

    /**
     * The extension is whatever follows the last dot of the URL, so "site-photo.png" gives "png".
     * Matching is case-sensitive, so "PNG" starts nothing. A name with no dot yields the whole
     * URL, which matches no case, so nothing opens.
     */
    public final void openFile(String file) {
        String fileURL = RetailApi.fileHostUrl(new StringBuilder().append("https://app.example/api/v3/files/").append(file).toString());
        String extension = fileURL.substring(fileURL.lastIndexOf(".") + 1);
        switch (extension) {
            case "mp4":
                Intent videoIntent = new Intent(activity, SEGalleryVideoPlayerActivity.class);
                videoIntent.putExtra(SEGalleryVideoPlayerActivity.videoUriKey, RetailApi.fileHostUrl(new StringBuilder().append("https://app.example/api/v3/files/").append(file).toString())
                );
                activity.startActivity(videoIntent);
                break;
            case "3gp":
                Intent audioIntent = new Intent(activity, SEGalleryAudioPlayerActivity.class);
                audioIntent.putExtra(SEGalleryAudioPlayerActivity.audioPathExtraKey, RetailApi.fileHostUrl(new StringBuilder().append("https://app.example/api/v3/files/").append(file).toString())
                );
                activity.startActivity(audioIntent);
                break;
            // Notes are opened from a SiteFiles object holding the raw file name, not the URL,
            // with a null site id.
            case "txt":
                Intent intent = new Intent(activity, SEProjectNotesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromgallery", true);
                SiteFiles siteFiles = new SiteFiles();
                siteFiles.setFile(file);
                bundle.putSerializable("fileObject", siteFiles);
                bundle.putString("siteid",null);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case "jpg":
            case "jpeg":
            case "png":
                Intent intentImg = new Intent(activity, SEChatImageFullScreenActivity.class);
                intentImg.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, RetailApi.fileHostUrl(new StringBuilder().append("https://app.example/api/v3/files/").append(file).toString())
                );
                activity.startActivity(intentImg);
                break;
        }
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        // Repeats the URL and extension logic of openFile so that the thumbnail and the tap action
        // agree for each file.
        String fileURL = RetailApi.fileHostUrl(new StringBuilder().append("https://app.example/api/v3/files/").append(files.get(position)).toString());
        String extension = fileURL.substring(fileURL.lastIndexOf(".") + 1);
        holder.titleView.setText(RetailUtils.getSuffixAfterDash(files.get(position)));
        switch (extension) {
            case "mp4":
                holder.thumbnail.setImageResource(R.drawable.ic_videogreen);
                break;
            // any file that is not an image, video or note shows the audio icon
            case "3gp":
            default:
                holder.thumbnail.setImageResource(R.drawable.ic_audiogreen);
                break;
            case "jpg":
            case "jpeg":
            case "png":
                // Only image files load a real thumbnail, fetched through the authorised Picasso
                // instance from the same URL.
                RetailUtils.createAuthorizedPicasso(holder.thumbnail.getContext()).load(fileURL).into(holder.thumbnail);
                break;
            case "txt":
                holder.thumbnail.setImageResource(R.drawable.ic_takeanote);
                break;
        }
        // The click listeners capture the position passed to this bind and read the file from the
        // list when tapped.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(files.get(position));
            }
        });

        // Both branches set the visibility explicitly because holders are recycled, and a hidden
        // button would otherwise stay hidden.
        if (!showRemove)
            holder.removeButton.setVisibility(View.GONE);
        else {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The discard request goes to the host with the raw file name; under any other
                    // activity the tap does nothing.
                    if (activity instanceof SESpecialEventActivity) {
                        ((SESpecialEventActivity) activity).showDiscardDialog(files.get(position));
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
     * Holds the thumbnail, remove button and title views of one file card.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView removeButton;
        public TextView titleView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.image_view1);
            this.removeButton = itemView.findViewById(R.id.iv_remove);

            this.titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
