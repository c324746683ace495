/*
 * Shows a list of bookmarked posts, one row per post, with the post's title, description, author
 * line and round avatar, and beneath them the post's comments and replies built as views at bind
 * time. The adapter keeps the list and context it was given. onBindViewHolder fetches the system
 * LayoutInflater into a shared field before calling the holder's bind, and bindItem reads that
 * field through getInflater to inflate the comment and reply rows, so binding depends on that
 * order. Tapping a row opens SEPostDetailActivity for that post. Every avatar goes through
 * loadImage, which fits the image, shows a placeholder and crops it to a circle.
 */
package app.talvevia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.SEPostDetailActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.BookMarksData;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CircleTransform;
import app.imageloader.NetworkImageLoader;
import com.squareup.picasso.Callback;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Kept by reference, not copied, so rows reflect whatever the caller's list holds when a bind
     * happens.
     */
    public List<BookMarksData> bookmarks;
    public Context context;
    /**
     * Null until the first onBindViewHolder call; bindItem inflates comment and reply rows through
     * getInflater, so it must not run before a bind has set this.
     */
    public LayoutInflater inflater=null;
    public BookmarkAdapter(Context context, List<BookMarksData> bookmarks){
        this.bookmarks = bookmarks;
        this.context=context;
        notifyDataSetChanged();

    }

    /**
     * Every row uses item_bookmark and the view type argument is not consulted; attachToRoot is
     * false because the RecyclerView attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false);
        return new BookmarkViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // position indexes straight into bookmarks, so the list must still hold at least
        // position+1 entries at bind time.
        BookMarksData data = bookmarks.get(position);
        // Set on every bind, before bind(), because bindItem reads it through getInflater to
        // inflate the nested comment and reply rows.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ((BookmarkViewHolder)holder).bind(data, holder);
        // Open the post when the item is tapped
        ((BookmarkViewHolder)holder).getRootLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener replaces the old one on each bind, so the captured data is always
                // the bookmark of the latest bind; the launch is skipped when there is no context
                // or the context is restricted.
                if(getContext()!=null && !getContext().isRestricted()){
                    Intent i = new Intent(getContext(), SEPostDetailActivity.class);
                    Bundle postExtras = new Bundle();
                    // The detail screen receives the post id and title under the keys post_id and
                    // post_name.
                    postExtras.putString("post_id", data.getPostId());
                    postExtras.putString("post_name", data.getPostTitle());
                    i.putExtras(postExtras);
                    getContext().startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        // Returns bookmarks.size(), so an empty list gives 0 rows.
        if(bookmarks.size()!=0){
            return bookmarks.size();
        }else{
            return 0;
        }



    }

    /**
     * Inner rather than static so bindItem can reach the adapter's context, inflater and
     * loadImage.
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        public AppCompatTextView titleView;
        public AppCompatTextView descriptionView;
        public AppCompatTextView postedInfoView;
        public AppCompatImageView profileImageView;
        public RelativeLayout rootLayout;
        public LinearLayout commentsContainer;
        public LinearLayout replyContainer;
        public View commentDivider;

        /**
         * Looks up the child views once per holder, so rebinding a recycled holder reuses these
         * references.
         */
        public BookmarkViewHolder(View view){
            super(view);

            // get the reference of item view's
            titleView = (AppCompatTextView) view.findViewById(R.id.tv_title);
            descriptionView = (AppCompatTextView) view.findViewById(R.id.tv_description);
            postedInfoView = (AppCompatTextView) view.findViewById(R.id.tv_posted_info);
            profileImageView = (AppCompatImageView) view.findViewById(R.id.profileImage);
            rootLayout=(RelativeLayout)view.findViewById(R.id.rl_root_layout);
            commentsContainer=(LinearLayout) view.findViewById(R.id.dynamic_comments);
            replyContainer=(LinearLayout) view.findViewById(R.id.dynamic_reply);
            commentDivider=view.findViewById(R.id.comment_view_divider);

        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        /**
         * holder is the same holder, passed on so bindItem can reach its itemView.
         */
        public void bind(BookMarksData bookmarksData, RecyclerView.ViewHolder holder){
            bindItem(bookmarksData, holder);

        }


        public final void bindItem(BookMarksData bookmarksData, RecyclerView.ViewHolder holder){
            // Applies the font from holder.itemView.getRootView(), the top of whatever hierarchy
            // the item belongs to at bind time.
            RetailUtils.applyTypefaceRecursively(holder.itemView.getRootView(),"nunito-regular.ttf");
            // Drop views left over from a previously bound item
            commentsContainer.removeAllViews();
            replyContainer.removeAllViews();
            // Bind the data
            titleView.setText(context.getString(R.string.title)+" : "+bookmarksData.getPostTitle());

            descriptionView.setText(bookmarksData.getPostDesc());

            // Localized posted-by label, user name and creation time formatted by RetailUtils;
            // getUser() must be non-null.
            postedInfoView.setText(context.getString(R.string.postedby)+" "+bookmarksData.getUser().getName()+" "+RetailUtils.formatDateTime(bookmarksData.getPostCreated()));

            // The avatar URL is a fixed users image base path with the user's profile image name
            // appended.
            final String profileIMage = "https://forum-media.example/images/users/" + bookmarksData.getUser().getProfileImage();
            loadImage(profileIMage, profileImageView);

            // The divider shows only when the post has at least one comment; getComments() must be
            // non-null.
            if(bookmarksData.getComments().size()>0){
                commentDivider.setVisibility(View.VISIBLE);

                // Bind dynamic comments
                for(int i=0; i<bookmarksData.getComments().size(); i++) {
                    // Inflated with a null parent because the view is added to commentsContainer
                    // by hand below; with no parent, the layout_ attributes on the XML root are
                    // ignored.
                    View view = getInflater().inflate(R.layout.item_bookmark_comment, null);

                    TextView name = (AppCompatTextView) view.findViewById(R.id.tv_name);
                    TextView dateOfComment = (AppCompatTextView) view.findViewById(R.id.comment_date);
                    TextView commentData = (AppCompatTextView) view.findViewById(R.id.comment_data);
                    AppCompatImageView isBookmarked = (AppCompatImageView) view.findViewById(R.id.comment_bookmark_icon);
                    final AppCompatImageView profileImg = (AppCompatImageView) view.findViewById(R.id.profileImage);

                    name.setText(bookmarksData.getComments().get(i).getUser().getName());
                    dateOfComment.setText(RetailUtils.formatDateTime(bookmarksData.getComments().get(i).getCreated()));
                    commentData.setText(bookmarksData.getComments().get(i).getComment());

                    final String profilePic = "https://forum-media.example/images/users/" + bookmarksData.getComments().get(i).getUser().getProfileImage();
                    loadImage(profilePic, profileImg);

                    // star_5 marks a comment that at least one user has bookmarked; an empty
                    // getmBookmarkedBy() list gives ic_bookmark.
                    if(bookmarksData.getComments().get(i).getmBookmarkedBy().size()>0){
                        isBookmarked.setImageDrawable(getContext().getResources().getDrawable(R.drawable.star_5));
                    }else {
                        isBookmarked.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_bookmark));
                    }


                    // Comments are appended in list order.
                    commentsContainer.addView(view);

                    // If comment have Reply
                    if(bookmarksData.getComments().get(i).getReplies().size()>0) {
                        // Set dynamic view for reply
                        for (int j = 0; j < bookmarksData.getComments().get(i).getReplies().size(); j++) {
                           // Every reply of every comment is added to the single replyContainer,
                           // in comment-then-reply order, not under its own comment's view.
                           View viewSub_comment = getInflater().inflate(R.layout.item_bookmark_reply, null);

                            TextView subCommentName= (AppCompatTextView) viewSub_comment.findViewById(R.id.tv_name);
                            TextView subCommentDt = (AppCompatTextView) viewSub_comment.findViewById(R.id.date_of_comment);
                            TextView subCommentData = (AppCompatTextView) viewSub_comment.findViewById(R.id.tv_reply_comment);
                            AppCompatImageView subCommentBookmarked = (AppCompatImageView) viewSub_comment.findViewById(R.id.reply_bookmark_icon);
                            final AppCompatImageView replyProfileImg = (AppCompatImageView) viewSub_comment.findViewById(R.id.profileImage);

                            subCommentName.setText(bookmarksData.getComments().get(i).getReplies().get(j).getUser().getName());
                            subCommentDt.setText(RetailUtils.formatDateTime(bookmarksData.getComments().get(i).getReplies().get(j).getCreated()));
                            subCommentData.setText(bookmarksData.getComments().get(i).getReplies().get(j).getComment());
                            final String subCommentProfileIMage = "https://forum-media.example/images/users/" + bookmarksData.getComments().get(i).getReplies().get(j).getUser().getProfileImage();
                            loadImage(subCommentProfileIMage, replyProfileImg);
                            // Every reply gets star_5 here; no bookmark state of the reply is
                            // read.
                            subCommentBookmarked.setImageDrawable(getContext().getResources().getDrawable(R.drawable.star_5));

                            replyContainer.addView(viewSub_comment);
                        }
                    }

                }


            }else {
                // GONE so the divider takes no space; the containers were already emptied at the
                // top of the method.
                commentDivider.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Loads the URL through NetworkImageLoader, scaled to fit the target view, showing
     * ic_loadingimage until done and cropped to a circle by CircleTransform. The Picasso Callback
     * adds no handling on either success or failure.
     */
    public final void loadImage(String imageURL, final AppCompatImageView profileImage) {
        NetworkImageLoader.getInstance(context).load(imageURL)
                .fit().placeholder(R.drawable.ic_loadingimage)
                .transform(new CircleTransform())
                .into(profileImage,
                        new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });


    }

    /**
     * Returns the inflater last fetched in onBindViewHolder, which is null before the first bind.
     */
    public LayoutInflater getInflater(){
        return inflater;
    }

    public Context getContext() {
        return context;
    }
}
