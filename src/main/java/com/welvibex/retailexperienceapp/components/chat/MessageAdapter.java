/*
 * Binds a list of chat messages to RecyclerView rows. Each message's type code serves as the view
 * type, which picks the row layout in onCreateViewHolder. onBindViewHolder compares the username
 * with the chat manager's sender and receiver IDs to put file rows on the right or left, then
 * fills in text and name. A file link either becomes a document row that opens an external viewer,
 * or an image loaded through an authorized Picasso instance. Tapping a loaded image starts the
 * full-screen image activity with the resolved URL.
 */
package com.welvibex.retailexperienceapp.components.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.core.content.ContextCompat;

import java.util.List;

import com.squareup.picasso.Callback;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied, so positions index straight into the caller's list.
     */
    private List<Message> mMessages;
    private int[] mUsernameColors;

    /**
     * Used for assets, resources, starting intents and as the Picasso context, so it must outlive
     * the bound rows.
     */
    private Activity mActivity;

    public MessageAdapter(Context context, List<Message> messages, Activity activity) {
        mMessages = messages;
        mUsernameColors = context.getResources().getIntArray(R.array.username_colors);


        mActivity = activity;

    }

    /**
     * The MIME type is guessed from the URL's extension and is null for unknown ones. The resolve
     * check runs on the plain VIEW intent. If no app can handle it, the chooser is not shown and
     * nothing else happens.
     */
    private void openWebIntent(String mFileUrl) {
        Uri webpage = Uri.parse(mFileUrl);
        String extension = MimeTypeMap.getFileExtensionFromUrl(webpage.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(webpage, mimeType);
        Intent chooser = Intent.createChooser(intent, "Select an Application");
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(chooser);
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * File links are type 4, so they get the image layout instead of a text bubble.
     */
    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).getType();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Message message = mMessages.get(position);

        // The name is compared with the chat manager's IDs, ignoring case: the sender goes right
        // and the receiver goes left. A null name, or one matching neither ID, skips setGravity,
        // so a recycled row keeps the layout settings of the item it showed before.
        String name = message.getUsername();
        if (name != null) {

            if (name.equalsIgnoreCase(SEChatManager.getInstance().getSenderID())) {
                viewHolder.setGravity(Gravity.RIGHT, message);
            } else if (name.equalsIgnoreCase(SEChatManager.getInstance().getRecieverID())) {
                viewHolder.setGravity(Gravity.LEFT, message);
            }
        }
        // Reset to visible on every bind, because the image branch below may have hidden it for an
        // earlier item in this row.
        if (viewHolder.mllMessageLayout != null)
            viewHolder.mllMessageLayout.setVisibility(View.VISIBLE);


        // Text and name are set for every type; for documents the text is then replaced by a name
        // taken from the URL.
        viewHolder.setMessage(message.getMessage());
        viewHolder.setUsername(message.getUsername());
        if (message.getType() == Message.TYPE_FILE_LINK) {
            String mFileUrl = message.getFileUrl();

            // A URL without a dot gets no file handling; the row keeps only the text set above.
            if (mFileUrl != null && mFileUrl.contains(".")) {
                // Everything after the last dot, matched ignoring case: for ".../abc-report.PDF"
                // this gives "PDF", which counts as a document.
                String fileExtension = mFileUrl.substring(mFileUrl.lastIndexOf(".") + 1);
                if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("txt")) {
                    if (viewHolder.mllMessageLayout != null)
                        viewHolder.mllMessageLayout.setVisibility(View.VISIBLE);

                    if (viewHolder.mImageView != null)
                        viewHolder.mImageView.setVisibility(View.GONE);

                    // Splits the last path segment on dashes and shows the second piece. For
                    // abc-report.pdf the row reads report.pdf, while a-b-c.pdf shows only b. With
                    // no dash, the text set earlier stays.
                    String[] separated = mFileUrl.substring(mFileUrl.lastIndexOf('/') + 1).split("-");

                    if (separated.length > 1)
                        viewHolder.setMessage(separated[1]);

                    // Listeners are set again on every bind, so a recycled row opens the URL
                    // captured for the item it now shows.
                    viewHolder.mIVFileIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebIntent(mFileUrl);
                        }
                    });
                    viewHolder.mMessageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebIntent(mFileUrl);
                        }
                    });
                } else {
                    // Any other extension is treated as an image: the text bubble is hidden and
                    // the picture is loaded instead.
                    if (viewHolder.mllMessageLayout != null)
                        viewHolder.mllMessageLayout.setVisibility(View.GONE);

                    viewHolder.mImageView.setVisibility(View.VISIBLE);

                    if (viewHolder.mImageView != null) {
                        viewHolder.setImage(message.getFileUrl());
                    }
                }
            }


        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // File links share one image layout for both sides; setGravity applies the side later.
        int layout = -1;
        switch (viewType) {
            case Message.TYPE_MESSAGE_LEFT:
                layout = R.layout.item_message_left;
                break;
            case Message.TYPE_LOG:
                layout = R.layout.item_log;
                break;
            case Message.TYPE_ACTION:
                layout = R.layout.item_action;
                break;
            case Message.TYPE_FILE_LINK:
                layout = R.layout.item_image;
                break;

            case Message.TYPE_MESSAGE_RIGHT:
                layout = R.layout.item_message_right;
                break;
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up every view that any row layout might contain. Views absent from the inflated layout
     * come back null, which is why most setters check for null first.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mUsernameView;
        public TextView mMessageView;

        private ImageView mImageView;
        public LinearLayout mRootView;

        public LinearLayout mllMessageLayout;
        private ImageView mIVArrowLeft, mIVArrowRight;
        public LinearLayout mllImageLayout;
        public FrameLayout mllImageFrame;
        public ImageView mIVFileIcon;

        public ViewHolder(View view) {
            super(view);
            mUsernameView = (TextView) view.findViewById(R.id.username);
            mMessageView = (TextView) view.findViewById(R.id.message);
            mImageView = (ImageView) view.findViewById(R.id.iv_sent_image);
            mRootView = (LinearLayout) view.findViewById(R.id.ll_root_layout);
            mllMessageLayout = (LinearLayout) view.findViewById(R.id.ll_message_layout);
            mIVArrowLeft = (ImageView) view.findViewById(R.id.iv_arrow_left);
            mIVArrowRight = (ImageView) view.findViewById(R.id.iv_arrow_right);
            mllImageLayout = (LinearLayout) view.findViewById(R.id.ll_image_layout);
            mIVFileIcon= (ImageView) view.findViewById(R.id.iv_pdf_con);
            mllImageFrame = (FrameLayout) view.findViewById(R.id.fl_image_bg);


            initView();
        }

        private int getUsernameColor(String username) {
            int hash = 7;
            for (int i = 0, len = username.length(); i < len; i++) {
                hash = username.codePointAt(i) + (hash << 5) - hash;
            }
            int index = Math.abs(hash % mUsernameColors.length);
            return mUsernameColors[index];
        }

        /**
         * The font is loaded from assets for each new holder and applied only when the layout has
         * a message view.
         */
        private void initView() {
            if(mMessageView!=null){
                Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "nunito-regular.ttf");
                mMessageView.setTypeface(typeface );
            }
        }

        /**
         * Only file-link rows change here; text rows get their side from their own layout.
         * Documents (pdf or txt) show the file icon, hide the image frame and both arrows, and
         * tint icon and text black when not on the right. Images show the frame: green with the
         * right arrow on the right side, white with the left arrow otherwise. The message bubble
         * background follows the same rule, green on the right and white on the left.
         */
        public void setGravity(int gravity, Message message) {

            if (message.getType() == Message.TYPE_FILE_LINK) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.gravity = gravity;
                mRootView.setLayoutParams(params);
                mRootView.setGravity(gravity);
                String mFileLink = message.getFileUrl();
                // With no dot, lastIndexOf returns -1, so the whole URL is compared against the
                // extensions and the row is handled as an image.
                String fileExtension = mFileLink.substring(message.getFileUrl().lastIndexOf(".") + 1);
                if (fileExtension.equalsIgnoreCase("pdf") || fileExtension.equalsIgnoreCase("txt")) {

                    mIVFileIcon.setVisibility(View.VISIBLE);

                    if (mllImageFrame != null) {
                        mllImageFrame.setVisibility(View.GONE);
                    }

                    if (mIVArrowRight != null)
                        mIVArrowRight.setVisibility(View.GONE);

                    if (mIVArrowLeft != null)
                        mIVArrowLeft.setVisibility(View.GONE);
                    if (gravity != Gravity.RIGHT) {
                        mIVFileIcon.setColorFilter(ContextCompat.getColor(mActivity, android.R.color.black), PorterDuff.Mode.MULTIPLY);
                        mMessageView.setTextColor(mActivity.getResources().getColor(android.R.color.black));
                    }
                } else {

                    mIVFileIcon.setVisibility(View.GONE);

                    if (mllImageFrame != null)
                        mllImageFrame.setVisibility(View.VISIBLE);

                    if (mImageView != null) {
                        if (gravity == Gravity.RIGHT) {
                            if (mllImageFrame != null)
                                mllImageFrame.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_corner_green));
                            if (mIVArrowRight != null)
                                mIVArrowRight.setVisibility(View.VISIBLE);
                            if (mIVArrowLeft != null)
                                mIVArrowLeft.setVisibility(View.GONE);
                            mIVFileIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorChatGreen), PorterDuff.Mode.MULTIPLY);
                        } else {
                            if (mllImageFrame != null)
                                mllImageFrame.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_corner_white));
                            if (mIVArrowRight != null)
                                mIVArrowRight.setVisibility(View.GONE);
                            if (mIVArrowLeft != null)
                                mIVArrowLeft.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (gravity == Gravity.RIGHT)
                    mllMessageLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_corner_green));
                else
                    mllMessageLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_corner_white));

            }

        }

        /**
         * A value that is not already a file-API URL is treated as a relative name and appended to
         * the fixed files base; null is passed through unchanged. The tap-to-enlarge listener is
         * attached only once Picasso reports success. The error callback does nothing.
         */
        public void setImage(final String mImageUrl) {
            if (mImageView == null) return;
            final String filePath;
            // Relative file names are resolved against the file API
            if (mImageUrl != null && !isFileApiUrl(mImageUrl)) {
                filePath = "https://app.example/api/v3/files/" + mImageUrl;
            } else {
                filePath = mImageUrl;
            }

            RetailUtils.createAuthorizedPicasso(mActivity).load(filePath).placeholder(R.drawable.ic_image_loading).into(mImageView, new Callback() {
                @Override
                public void onSuccess() {

                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, SEChatImageFullScreenActivity.class);
                            // Passes the resolved absolute URL, which the full-screen screen loads
                            // again through its own authorized Picasso instance.
                            intent.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, filePath);
                            mActivity.startActivity(intent);

                        }
                    });
                }

                @Override
                public void onError() {

                }
            });
        }

        /**
         * True for https URLs on the fixed file host, or for URLs that start with the chat base
         * plus the files path. The chat base comes from the retail.chat.url system property, or
         * its default when the property is unset. The host check ignores case; the prefix check
         * does not.
         */
        private boolean isFileApiUrl(String url) {
            Uri uri = Uri.parse(url);
            // The chat's own uploads come back as whole URLs on the chat host's file API.
            return ("https".equalsIgnoreCase(uri.getScheme())
                    && "app.example".equalsIgnoreCase(uri.getHost()))
                    || url.startsWith(System.getProperty("retail.chat.url", "https://chat.example") + "/api/v3/files/");
        }

        /**
         * The text is parsed as HTML and links become tappable. A null message leaves the view's
         * existing text, which on a recycled row belongs to the previous item.
         */
        public void setMessage(String message) {
            if (mMessageView == null) return;
            mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            if (message != null)
                mMessageView.setText(Html.fromHtml(message));
        }

        /**
         * Every name uses the same fixed green colour, whoever sent it.
         */
        public void setUsername(String username) {
            if (mUsernameView == null) return;


            mUsernameView.setText(username);

            mUsernameView.setTextColor(mActivity.getResources().getColor(R.color.colorChatGreen));
        }

    }
}
