/*
 * Shows a list of file attachments as thumbnails in a RecyclerView and opens a viewer for the one
 * tapped. For each row, the attachment type picks either a network thumbnail, loaded through an
 * authorized Picasso instance from a URL built from the attachment name, or a local icon. Tapping
 * the thumbnail starts an activity chosen by the same type, passing it that URL. The remove button
 * appears only when showRemove is true, and a tap on it is forwarded to the listener set through
 * setOnAttachmentClickListener. Every bind and tap reads the caller's attachments list at the
 * holder's current adapter position.
 */
package feedback2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.components.userlevels.views.benefits.activity.SEBenefitsPDFActivity;
import com.welvibex.retailexperienceapp.feedback.model.FileAttachments;
import com.welvibex.retailexperienceapp.feedback.model.FileType;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryAudioPlayerActivity;
import com.welvibex.retailexperienceapp.sites.audiovideocomponents.SEGalleryVideoPlayerActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.core.content.ContextCompat;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

    public List<FileAttachments> attachments;
    public Activity activity;
    public AttachmentAdapter.OnAttachmentClickListener listener;
    /**
     * Fixed for the adapter's lifetime, so every row gets the same remove-button visibility and
     * thumbnail sizing.
     */
    public boolean showRemove;

    public AttachmentAdapter(List<FileAttachments> mAttachments, Activity mActivity, boolean showRemove) {
        attachments = mAttachments;
        activity = mActivity;
        this.showRemove = showRemove;
    }

    /**
     * Compares type against the FileType names: pdf gives the PDF icon, video the video icon and
     * audio the grey audio icon. Anything else, including image, falls through to loading_image,
     * and onBindViewHolder treats that value as "fetch from the server". For example, "audio"
     * returns ic_audiogrey and is shown as a local icon. type must be non-null because equals is
     * called on it.
     */
    public final int getFileIconRes(String type) {
        if (type.equals(FileType.pdf.toString())) {
            return R.drawable.ic_pdf_svg;
        } else {
            if (type.equals(FileType.video.toString())) {
                return R.drawable.ic_videolist;
            } else if (type.equals(FileType.audio.toString())) {
                return R.drawable.ic_audiogrey;
            }
        }

        return R.drawable.loading_image;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_upload_invoice_image, parent, false);
        return new AttachmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {

        // The thumbnail load and the tap handler both use this URL, so the viewer opens the same
        // file the row shows.
        final String fileUrl = "https://app.example/api/v3/files/" + attachments.get(holder.getAdapterPosition()).getName();

        new StringBuilder().append("***********onBindViewHolder********https://app.example/api/v3/files/")
                .append(attachments.get(holder.getAdapterPosition()).getName());
        int fileResId = getFileIconRes(attachments.get(holder.getAdapterPosition()).getType());
        // Network thumbnails keep 2 of padding, while local icons get 25 below so the icon sits
        // smaller inside the border.
        int padding = 2;

        // images and pdfs are loaded from the server, other types show a local icon
        if (fileResId == R.drawable.loading_image || fileResId == R.drawable.ic_pdf_svg) {
            // The resolved drawable also serves as the placeholder until the download completes.
            RetailUtils.createAuthorizedPicasso(holder.thumbnail.getContext())
                    .load(fileUrl)
                    .placeholder(fileResId)
                    .into(holder.thumbnail);
        } else {
            Glide.with(holder.thumbnail.getContext()).load(fileResId).into(holder.thumbnail);
            padding = 25;
        }

        // The lambda captures the holder, not position, so the tap resolves the attachment at its
        // adapter position when tapped.
        holder.thumbnail.setOnClickListener(view -> openAttachment(holder, fileUrl, view));

        holder.removeButton.setVisibility(showRemove ? View.VISIBLE : View.GONE);

        // Without the remove button the thumbnail gets a fixed 180 by 250 pixel size and a 5 pixel
        // right margin. With the button shown, the inflated layout's params are kept.
        if (!showRemove) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = 250;
            layoutParams.width = 180;
            layoutParams.setMargins(0, 0, 5, 0);
            holder.thumbnail.setLayoutParams(layoutParams);
        }

        holder.thumbnail.setPadding(padding, padding, padding, padding);
        holder.thumbnail.setBackground(ContextCompat.getDrawable(holder.thumbnail.getContext(), R.drawable.border_rectangle_button));
        holder.removeButton.setOnClickListener(view -> onRemoveClicked(holder, view));
    }

    /**
     * Picks the viewer activity by exact type match and passes fileUrl under that activity's own
     * extra key; the PDF viewer also gets a title. A type matching none of the four leaves intent
     * null, so the tap does nothing.
     */
    private void openAttachment(AttachmentViewHolder holder, String fileUrl, View view) {

        Intent intent = null;


        if (attachments.get(holder.getAdapterPosition()).getType().equals(FileType.pdf.toString())) {
            intent = new Intent(activity, SEBenefitsPDFActivity.class);
            intent.putExtra("pdf_bundle_data", fileUrl);
            intent.putExtra("title_name", activity.getString(R.string.str_pdf));
        } else if (attachments.get(holder.getAdapterPosition()).getType().equals(FileType.image.toString())) {
            intent = new Intent(activity, SEChatImageFullScreenActivity.class);
            intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, fileUrl);
        } else if (attachments.get(holder.getAdapterPosition()).getType().equals(FileType.audio.toString())) {
            intent = new Intent(activity, SEGalleryAudioPlayerActivity.class);
            intent.putExtra(SEGalleryAudioPlayerActivity.audioPathExtraKey, fileUrl);
        } else if (attachments.get(holder.getAdapterPosition()).getType().equals(FileType.video.toString())) {
            intent = new Intent(activity, SEGalleryVideoPlayerActivity.class);
            intent.putExtra(SEGalleryVideoPlayerActivity.videoUriKey, fileUrl);
        }

        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Reports the name and the current adapter position only. Removing the item and notifying the
     * adapter are left to the listener, and with no listener the tap is ignored.
     */
    private void onRemoveClicked(AttachmentViewHolder holder, View view) {
        if (listener != null)
            listener.onItemClick(attachments.get(holder.getAdapterPosition()).getName(), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    public void setOnAttachmentClickListener(AttachmentAdapter.OnAttachmentClickListener listener) {
        this.listener = listener;
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView removeButton;

        public AttachmentViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_view1);
            removeButton = itemView.findViewById(R.id.iv_remove);
        }
    }


    /**
     * Receives remove-button taps; position is the adapter position at the moment of the tap.
     */
    public interface OnAttachmentClickListener {
        void onItemClick(String attachmentName, int position);
    }
}
