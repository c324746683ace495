/*
 * Shows a post's comments and their replies as one flat RecyclerView list with two row kinds,
 * comments and replies. rebuildItems flattens the grouped map into items, in ascending group key
 * order. After each comment it inserts the loaded replies and, when fewer are loaded than the
 * comment's reply count, an id-less Reply that is drawn as a view-more row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all key off whether an item is a Comment. Taps on like,
 * reply, report, bookmark and view more are forwarded to the TalveViaListener, which performs the
 * actions; all but view more are also logged through trackEvent.
 */
package app.talvevia;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.SEPostDetailActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.Comment;
import com.welvibex.retailexperienceapp.components.talvevia.models.Reply;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.CircleTransform;
import app.imageloader.NetworkImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TalveViaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public TalveViaListener listener;
    /**
     * TreeMap iteration gives ascending keys, which fixes the order of the groups in items.
     */
    public TreeMap<Integer, List<Comment>> groupedComments;

    /**
     * Sends the same string as every argument to both AnalyticsLogger calls.
     */
    public final void trackEvent(String event){
        AnalyticsLogger.logContentSelected(event,event,event);
        AnalyticsLogger.logEmptyEvent(event,event,event);
    }

    // flat list created from comments + subcomments
    public List<Object> items = new ArrayList<>();

    /**
     * The map is kept by reference and flattened once here; later changes to it appear only after
     * setComments or another rebuildItems call.
     */
    public TalveViaAdapter(Activity activity, TreeMap<Integer, List<Comment>> comments, TalveViaListener listener) {
        super();
        this.activity = activity;
        this.groupedComments = comments;
        this.listener = listener;
        rebuildItems();  // build flat list at start
    }

    // Flatten grouped comments into items list
    public final void rebuildItems() {
        // With a null map the previous items stay as they are; a constructor call with null
        // therefore leaves the list empty.
        if (groupedComments == null) return;
        // Cleared before refilling, so a rebuild never duplicates rows.
        items.clear();

        // Example: group 1 holding comment A with a reply count of 3 and two loaded replies r1,
        // r2, then comment B with a count of 0, flattens to A, r1, r2, placeholder (commend id =
        // A's id), B. Each group list must be non-null.
        for (int groupKey : groupedComments.keySet()) {
            List<Comment> group = groupedComments.get(groupKey);
            for (Comment c : group) {
                items.add(c);
                // Replies are added only when the count is positive; a comment whose count is 0
                // adds nothing after it, even if its replies list has entries.
                if (c.getRepliesCount() > 0) {
                    if (c.getReplies() != null) items.addAll(c.getReplies());
                    // A placeholder is added when the replies list is null or shorter than the
                    // count; with a count of 3 and null replies, only the placeholder follows the
                    // comment.
                    if (c.getReplies() == null || c.getReplies().size() < c.getRepliesCount()) {
                        // Left without an id, which is how ReplyViewHolder.bindReply tells it
                        // apart from a real reply.
                        Reply more = new Reply();
                        more.setCommendId(c.get_id());
                        items.add(more);
                    }
                }
            }
        }
    }

    // Expose method to update comments from outside
    public void setComments(TreeMap<Integer, List<Comment>> comments) {
        // Replaces the map, rebuilds and redraws every row; passing null keeps the old rows but
        // still notifies.
        this.groupedComments = comments;
        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts comments, replies and placeholders together.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the comment type and 1 covers replies and placeholders; onCreateViewHolder uses the
        // same numbers.
        try {
            if (items.get(position) instanceof Comment) return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = items.get(position);
        // Binds only when the holder kind matches the item kind; on a mismatch the holder keeps
        // its previous content.
        if (holder instanceof CommentViewHolder && o instanceof Comment) {
            ((CommentViewHolder) holder).bindComment((Comment) o);
        } else if (holder instanceof ReplyViewHolder && o instanceof Reply) {
            ((ReplyViewHolder) holder).bindReply((Reply) o);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the comment layout; any other type gets the reply layout, which also holds
        // the view-more label.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_experforum_comment, parent, false);
            return new CommentViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_talvevia_reply, parent, false);
            return new ReplyViewHolder(v);
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, commentView, nameView, likeCountView;
        public ImageView profileImageView, likeIcon, reportIcon, bookmarkIcon, replyIcon,commentImageView;

        public CommentViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.nameTextView);
            dateView = (TextView) view.findViewById(R.id.dateofcomment);
            commentView = (TextView) view.findViewById(R.id.commentDataTextView);
            likeCountView = (TextView) view.findViewById(R.id.likecount);
            profileImageView = (ImageView) view.findViewById(R.id.profileImage);
            likeIcon = (ImageView) view.findViewById(R.id.likeIcon);
            reportIcon = (ImageView) view.findViewById(R.id.reportIcon);
            bookmarkIcon = (ImageView)view.findViewById(R.id.comment_bookmark_icon);
            replyIcon = (ImageView) view.findViewById(R.id.replyIcon);
            commentImageView = (ImageView)view.findViewById(R.id.imag_comment);
            // The font is applied once per holder at creation, not on each bind.
            RetailUtils.applyTypefaceRecursively(view,"nunito-regular.ttf");
        }

        public void bindComment(final Comment comment) {
            new StringBuilder().append("****comment data***").append(comment.toString());
            // getUser() must be non-null; comments show the nickname.
            nameView.setText(comment.getUser().getNickname());

            String dateTime = RetailUtils.formatDateTime(comment.getCreated());
            dateView.setText(dateTime);
            commentView.setText(comment.getComment());

            // A null like count leaves the text unchanged.
            if(comment.getLikesCount()!=null) {
                likeCountView.setText(comment.getLikesCount().toString());
            }

            // A liked comment gets the green icon and the primary color; otherwise the grey icon
            // and colorTextBlack4.
            if (comment.getHasLiked()) {
                likeIcon.setImageResource(R.drawable.ic_thumpsup_green);
                likeCountView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else {
                likeIcon.setImageResource(R.drawable.ic_thumpsupgrey);
                likeCountView.setTextColor(activity.getResources().getColor(R.color.colorTextBlack4));

            }


            // show comment image
            String file = comment.getFile();
            // The image row appears only when the comment has a file; its URL is the posts image
            // base path plus the file name, and the image is cropped to a circle.
            if(file!=null){
                commentImageView.setVisibility(View.VISIBLE);
                String imageUrl = "https://forum-media.example/images/posts/"+comment.getFile();

                NetworkImageLoader.getInstance(activity).load(imageUrl)
                        .fit().placeholder(R.drawable.ic_loadingimage)
                        .transform(new CircleTransform())
                        .into(commentImageView);

            }else{
                commentImageView.setVisibility(View.GONE);
            }


            // check if bookmarked or not
            boolean isBookamrked=false;
            // Bookmarked means getmBookmarkedBy() has at least one entry; the flag is read once,
            // here at bind time.
            if(comment.getmBookmarkedBy().size()>0){
                isBookamrked=true;
                bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.star_5));
            }else{
                bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_bookmark));
            }

            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("Number of times Expert Forum Like Comment is tapped");
                    // The tap is always logged, but the like is forwarded only when the hosting
                    // activity is SEPostDetailActivity.
                    if (activity instanceof SEPostDetailActivity) {
                        if (listener != null) {
                            listener.onLikeComment(comment.get_id());
                        }
                    }
                }
            });

            // Reply and report are logged and forwarded whatever the activity type.
            replyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("Number of times Expert Forum Reply to Comment is tapped");
                    if (listener != null) {
                        listener.onReplyComment(comment.get_id());
                    }
                }
            });

            reportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("Number of times Expert Forum Report Comment is tapped");
                    if (listener != null) {
                        listener.onReportComment(comment.get_id());
                    }
                }
            });

            // A final copy for the listener. It holds the bind-time state, so until the row is
            // rebound each tap sends the same value even though the icon flips.
            final boolean finalIsBookamrked = isBookamrked;
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Called before the icon swap, with the bind-time flag and the holder's
                    // current adapter position, which RecyclerView can report as NO_POSITION (-1)
                    // while the item is not in the adapter.
                    listener.onBookmarkComment(comment.get_id(), finalIsBookamrked, getAdapterPosition());
                    // An already bookmarked comment flips to ic_bookmark and is logged as an
                    // unbookmark; otherwise the icon flips to star_5 and a bookmark is logged.
                    if(finalIsBookamrked){
                        trackEvent("Number of times Expert Forum Unbookmark Comment is tapped");
                        bookmarkIcon.setImageDrawable(getOuterAdapter().activity.getResources().getDrawable(R.drawable.ic_bookmark));

                    }else{
                        trackEvent("Number of times Expert Forum Bookmark Comment is tapped");
                        bookmarkIcon.setImageDrawable(getOuterAdapter().activity.getResources().getDrawable(R.drawable.star_5));
                    }


                }
            });

            String profileIMage = "https://forum-media.example/images/users/" + comment.getUser().getProfileImage();
            // Without a profile image name the load still runs, with ic_no_image as the
            // placeholder instead of ic_loadingimage.
            if(comment.getUser().getProfileImage()==null){
                NetworkImageLoader.getInstance(activity).load(profileIMage)
                        .fit().placeholder(R.drawable.ic_no_image)
                        .transform(new CircleTransform())
                        .into(profileImageView);
            }else {
                NetworkImageLoader.getInstance(activity).load(profileIMage)
                        .fit().placeholder(R.drawable.ic_loadingimage)
                        .transform(new CircleTransform())
                        .into(profileImageView);

            }

        }

        /**
         * Returns the enclosing adapter, whose activity the bookmark listener uses for resources.
         */
        final TalveViaAdapter getOuterAdapter() {
            return TalveViaAdapter.this;
        }

    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, viewMoreView, commentView, nameView, likeCountView;
        public ImageView profileImageView, likeIcon, reportIcon, bookmarkIcon;
        public RelativeLayout replyLayout;

        public ReplyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.nameTextView);
            dateView = (TextView) view.findViewById(R.id.dateofcomment);
            viewMoreView = (TextView) view.findViewById(R.id.viewMoreTextView);
            // Underlines the view-more label once, at creation; the flag is ORed in so the other
            // paint flags stay set.
            viewMoreView.setPaintFlags(viewMoreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            commentView = (TextView) view.findViewById(R.id.commentDataTextView);
            likeCountView = (TextView) view.findViewById(R.id.likecount);
            profileImageView = (ImageView) view.findViewById(R.id.profileImage);
            likeIcon = (ImageView) view.findViewById(R.id.likeIcon);
            reportIcon = (ImageView) view.findViewById(R.id.reportIcon);
            bookmarkIcon = (ImageView)view.findViewById(R.id.reply_bookmark_icon);
            replyLayout = (RelativeLayout) view.findViewById(R.id.replyLayout);
            RetailUtils.applyTypefaceRecursively(view,"nunito-regular.ttf");

        }

        public void bindReply(final Reply reply) {
            new StringBuilder().append("****reply data***").append(reply.toString());
            // A reply without id is the "view more" placeholder for unloaded replies
            if (reply.get_id() == null) {
                // A placeholder row shows only the view-more label and hides replyLayout.
                viewMoreView.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.GONE);
                viewMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Passes the parent comment id that rebuildItems set on the
                            // placeholder.
                            listener.onViewMore(reply.getCommendId());
                        }
                    }
                });
                // Returns early so none of the reply fields, which the placeholder lacks, are
                // read.
                return;
            }
            // Restored for real replies because a recycled holder may have shown a placeholder
            // before.
            viewMoreView.setVisibility(View.GONE);
            replyLayout.setVisibility(View.VISIBLE);

            nameView.setText(reply.getUser().getNickname());

            String dateTime = RetailUtils.formatDateTime(reply.getCreated());
            dateView.setText(dateTime);
            commentView.setText(reply.getComment());

            if(reply.getLikesCount()!=null) {
                likeCountView.setText(reply.getLikesCount().toString());
            }

            if (reply.getHasLiked()) {
                likeIcon.setImageResource(R.drawable.ic_thumpsup_green);
                likeCountView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else {
                likeIcon.setImageResource(R.drawable.ic_thumpsupgrey);
                likeCountView.setTextColor(activity.getResources().getColor(R.color.colorTextBlack4));
            }

            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("Number of times Expert Forum Like Reply is tapped");
                    // As for comments, the like is forwarded only inside SEPostDetailActivity,
                    // with the parent comment id first and then the reply id.
                    if (activity instanceof SEPostDetailActivity) {
                        if (listener != null) {
                            listener.onLikeReply(reply.getCommendId(), reply.get_id());
                        }
                    }
                }
            });

            reportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("Number of times Expert Forum Report Reply is tapped");
                    if (listener != null) {
                        listener.onReportReply(reply.getCommendId(),reply.get_id());
                    }
                }
            });

            boolean isBookamrked=false;
            if(reply.getmBookmarkedBy().size()>0){
                isBookamrked=true;
                bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.star_5));
            }else{
                bookmarkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_bookmark));
            }


            // The same bind-time snapshot as for comments: repeated taps before a rebind send the
            // same value.
            final boolean finalIsBookamrked = isBookamrked;
            bookmarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The argument order here is reply id then comment id, the reverse of
                    // onLikeReply and onReportReply.
                    listener.onBookmarkReply(reply.get_id(), reply.getCommendId(), finalIsBookamrked, getAdapterPosition());
                    if(finalIsBookamrked){
                        trackEvent("Number of times Expert Forum Unbookmark Reply is tapped");

                        bookmarkIcon.setImageDrawable(getOuterAdapter().activity.getResources().getDrawable(R.drawable.ic_bookmark));

                    }else{
                        trackEvent("Number of times Expert Forum Bookmark Reply is tapped");
                        bookmarkIcon.setImageDrawable(getOuterAdapter().activity.getResources().getDrawable(R.drawable.star_5));
                    }
                }
            });

            // Every reply uses hs_profile_img as the placeholder, with no separate case for a
            // missing image name.
            String profileIMage = "https://forum-media.example/images/users/" + reply.getUser().getProfileImage();
            NetworkImageLoader.getInstance(activity).load(profileIMage)
                    .fit().placeholder(R.drawable.hs_profile_img)
                    .transform(new CircleTransform())
                    .into(profileImageView);
        }

        final TalveViaAdapter getOuterAdapter() {
            return TalveViaAdapter.this;
        }
    }

    /**
     * Implemented by the host, which performs the actions; the adapter only passes ids and, for
     * bookmarks, the bind-time state and row position.
     */
    public interface TalveViaListener {
        /**
         * Receives the parent comment id stored on the tapped placeholder.
         */
        void onViewMore( String commentId);
        void onLikeComment(String commentId);
        void onReplyComment(String commentId);
        void onReportComment(String commentId);
        void onLikeReply(String commentId, String replyId);
        void onReportReply(String commentId, String replyId);
        /**
         * markBoookmarked is true when the item was already bookmarked at bind time, so the tap
         * means unbookmark.
         */
        void onBookmarkComment(String commentId, boolean markBoookmarked, int adapterPosition);
        void onBookmarkReply(String replyId, String commentId, boolean markBoookmarked, int adapterPosition);
    }
}
