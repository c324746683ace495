/*
 * Shows forum posts in a RecyclerView and asks for more pages as the user scrolls to the end. The
 * constructor hooks a scroll listener onto the given RecyclerView. When the last row is visible
 * and fewer rows than the total count are loaded, that listener calls the LoadMoreListener once
 * and waits for setLoaded before asking again. Each row is filled by PostViewHolder.bind, which
 * also wires the post detail, like and dislike taps, while onBindViewHolder adds a
 * BookmarkClickListener. Like, dislike and bookmark taps each replace the single listener on
 * TalveViaApi before sending their request.
 */
package app.talvevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.SEPostDetailActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.SELikeModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEPosts;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api.TalveViaApi;
import app.callback.PartnerCallbacks;
import app.common.AnalyticsLogger;
import app.common.CircleTransform;
import app.imageloader.NetworkImageLoader;
import app.listeners.LoadMoreListener;
import androidx.core.text.TextUtilsCompat;

import retrofit2.Response;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Custom {@link RecyclerView.Adapter} that
 * features infinite scrolling.
 */
public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared list of posts; bookmark callbacks change entries in place through this field, so the
     * change shows on the next bind without a new list.
     */
    public List<SEPosts> mPosts;
    /**
     * Used to start the detail screen and to read strings, colours and drawables, including from
     * BookmarkRequestCallback.
     */
    Activity mActivity;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Set by the constructor, which needs it non-null and already given a LinearLayoutManager,
     * since the scroll listener casts to that type.
     */
    private RecyclerView recyclerView = null;
    /**
     * True from a load-more call until setLoaded runs; it keeps further scrolling from asking for
     * the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Server total of posts; it stays 0 until setTotalCountForPagination is called, and while it
     * is 0 no load-more call is made, because the loaded count can never be below it.
     */
    private int totalCount;
    private String mColorName;
    /**
     * Notified through onPostChanged when a like or dislike callback reports its request type.
     */
    private PostActionListener mListener;
    Picasso imageLoader;

    /**
     * Call with the server total before scrolling can trigger pagination; the scroll check
     * compares the loaded row count against it.
     */
    public void setTotalCountForPagination(int totalCount) {

        this.totalCount = totalCount;
    }

    public PostListAdapter(Activity activity, List<SEPosts> sePostsList, RecyclerView recyclerView, String colorName, PostActionListener listener) {

        this.mPosts = sePostsList;
        this.mActivity = activity;
        this.mColorName = colorName;
        this.recyclerView = recyclerView;
        mListener = listener;
        initRecyclerViewLoadMore();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return mPosts == null ? 0 : mPosts.size();
    }

    /**
     * Adds the pagination scroll listener; it runs once from the constructor, so the RecyclerView
     * must already have its layout manager.
     */
    private void initRecyclerViewLoadMore() {

        final LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();

                // For example, with 20 rows loaded the last index is 19, so the check holds once
                // position 19 or later is visible.
                boolean isLastItem = (layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) ? true : false;
                // Continuing the example, with totalCount 50 the check 20 < 50 passes, so
                // onLoadMore runs once and isLoading blocks repeats until setLoaded; with 50 of 50
                // loaded, nothing more is requested.
                if (totalItemCount > 0 && isLastItem && (totalItemCount < totalCount) && !isLoading && onLoadMoreListener != null) {

                    onLoadMoreListener.onLoadMore();
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Method use to log event.
     *
     * @param eventName event name
     */
    void logAnalyticsEvent(String eventName) {

        // The same name fills each of the three arguments of both logger calls.
        AnalyticsLogger.logContentSelected(eventName, eventName, eventName);
        AnalyticsLogger.logEmptyEvent(eventName, eventName, eventName);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Bind errors are printed rather than thrown, so one bad post does not stop the list; the
        // bookmark listener below is attached either way.
        try {

            PostViewHolder postListViewHolder = (PostViewHolder) holder;
            postListViewHolder.bind(mPosts.get(position), position);
        } catch (Exception e) {

            e.printStackTrace();
        }

        PostViewHolder bookmarkViewHolder;
        bookmarkViewHolder = (PostViewHolder) holder;
        // A new listener is made on each bind and captures this holder and the bound position, so
        // a recycled row's tap acts on the post it now shows.
        bookmarkViewHolder.getBookmarkIcon().setOnClickListener(new BookmarkClickListener(this, (PostViewHolder) holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent; RecyclerView adds the row itself.
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_post_list, parent, false);

        return new PostViewHolder(v);
    }



    /**
     * Call when a requested page has arrived, so the next scroll to the end can ask for another.
     */
    public void setLoaded() {

        isLoading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holds the views of one row and fills them in bind; the private constructor means only the
     * adapter creates it, in onCreateViewHolder.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {

        final View colorLayout;
        final TextView titleLabel;
        final TextView viewsInfo;
        private final TextView likeCount;
        private final TextView commentsCount;
        private final TextView dislikeCount;
        private final TextView shortDescription;
        private final ImageView profileImage;
        private final TextView postedInfo;
        final ImageView bookmarkIcon;
        final ImageView likeIcon;
        final ImageView dislikeIcon;

        final View postNameDivider;
        final RelativeLayout viewsLayout;
        final RelativeLayout actionLayout;
        final ImageView viewIcon;
        final TextView pendingMessage;
        private ProgressBar progressBar;
        private View rootView;
        private PostViewHolder(View itemView) {

            super(itemView);

            // The per-row progress bar that like, dislike and bookmark taps show and their
            // callbacks hide.
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading_progress);

            // Divider
            postNameDivider = itemView.findViewById(R.id.postNameDivider);
            // Views layout
            viewsLayout = itemView.findViewById(R.id.rl_no_of_views);
            // Post action layout
            actionLayout =  itemView.findViewById(R.id.postviewactionlayout);
            // Icon for view
            viewIcon =  itemView.findViewById(R.id.iv_view);
            // Title
            titleLabel =  itemView.findViewById(R.id.titleLabel);
            // Like
            likeCount =  itemView.findViewById(R.id.likeNumberTextView);
            // Dislike
            dislikeCount =  itemView.findViewById(R.id.dislikeCountTextView);
            // comments
            commentsCount =  itemView.findViewById(R.id.commentsCountTextView);
            // Posted description
            shortDescription =  itemView.findViewById(R.id.postshortTextView);
            // Profile image
            profileImage =  itemView.findViewById(R.id.profileImage);
            // Posted by and time
            postedInfo =  itemView.findViewById(R.id.postedinfoTextView);
            // Topic color indicator
            colorLayout =  itemView.findViewById(R.id.color_layout);
            // Views count
            viewsInfo =  itemView.findViewById(R.id.viewsinfoTextView);
            // Bookmark icon
            bookmarkIcon =  itemView.findViewById(R.id.icon_bookmark);
            // Like icon
            likeIcon =  itemView.findViewById(R.id.likeIcon);
            // Dislike icon
            dislikeIcon =  itemView.findViewById(R.id.dislikeIcon);
            // Pending message
            pendingMessage =  itemView.findViewById(R.id.tv_pending_msg);

            // Kept so bind can make the whole row open the post detail.
            rootView = itemView;
            // Set font for text that has created in xml
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
        }

        private void bind(final SEPosts post, final int position) {

            titleLabel.setText(mActivity.getString(R.string.title) + " : " + post.getTitle());
            // Typefaces are set again here, after the constructor's recursive pass, to give each
            // label a NORMAL or BOLD style.
            titleLabel.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.NORMAL);
            likeCount.setText(post.getLikes() + "");
            likeCount.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

            // The shown count sums comments and replies; for example, 3 comments and 2 replies
            // show 5.
            int commentCount = post.getCommentsCount() +post.getRepliesCount();
            commentsCount.setText(commentCount + "");
            commentsCount.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

            dislikeCount.setText(post.getDislikes() + "");
            dislikeCount.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
            shortDescription.setText(post.getDescription());
            shortDescription.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.NORMAL);
            // The nickname is preferred; the plain name is used only when no nickname is set.
            if (post.getUser().getmNickname() != null) {

                postedInfo.setText("" + mActivity.getString(R.string.postedby) + " " + post.getUser().getmNickname() + " " + RetailUtils.formatDateTime(post.getCreated()));
            } else {

                postedInfo.setText("" + mActivity.getString(R.string.postedby) + " " + post.getUser().getName() + " " + RetailUtils.formatDateTime(post.getCreated()));
            }

            // A right-to-left layout direction turns the view icon to face that way; it is not turned
            // back for left-to-right, so a recycled row keeps its rotation.
            boolean isRightToLeftLayout = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            if (isRightToLeftLayout) {
                viewIcon.setRotation(180);
            }

            postedInfo.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.NORMAL);
            // For a post with 12 views this shows 12, a space and the R.string.views text.
            viewsInfo.setText(post.getViews() + " " + mActivity.getString(R.string.views));
            viewsInfo.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

            // Same test as BookmarkClickListener: a non-null, non-empty bookmarkedBy list counts
            // as bookmarked and gets star_5.
            if (post.getBookmarkedBy() != null && post.getBookmarkedBy().size() != 0) {

                bookmarkIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.star_5));
            } else {

                bookmarkIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_bookmark));
            }

            // Each branch sets both the icon and the colour, so a recycled row never keeps another
            // post's like or dislike look.
            if (post.isHasDisliked()) {

                dislikeIcon.setImageResource(R.drawable.ic_thumsdown_green);
                dislikeCount.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
            } else {

                dislikeIcon.setImageResource(R.drawable.ic_thumsdown_grey);
                dislikeCount.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlack4));
            }

            if (post.isHasLiked()) {

                likeIcon.setImageResource(R.drawable.ic_thumpsup_green);
                likeCount.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
            } else {

                likeIcon.setImageResource(R.drawable.ic_thumpsupgrey);
                likeCount.setTextColor(mActivity.getResources().getColor(R.color.colorTextBlack4));
            }

            // Draft posts hide counts and actions and show the pending message; other posts
            // restore them, so a recycled row shows the right state.
            if (post.getStatus().toLowerCase().trim().equalsIgnoreCase("draft")) {

                pendingMessage.setVisibility(View.VISIBLE);
                postNameDivider.setVisibility(View.GONE);
                viewsLayout.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
            } else {

                pendingMessage.setVisibility(View.GONE);
                postNameDivider.setVisibility(View.VISIBLE);
                viewsLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
            }

            // Listeners are set anew on each bind so they capture the post now shown; the detail
            // screen gets the post's id and title, and taps are ignored when the activity is null
            // or finishing.
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mActivity != null && !mActivity.isFinishing()) {

                        logAnalyticsEvent("Number of times Expert Forum Post is tapped");
                        Intent intent = new Intent(mActivity, SEPostDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("post_id", post.get_id());
                        bundle.putString("post_name", post.getTitle());
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                }
            });
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    logAnalyticsEvent("Number of times Expert Forum Like Post is tapped");
                    // The progress bar is hidden only in onFailed below; the other callbacks leave
                    // it showing.
                    getProgressBar().setVisibility(View.VISIBLE);
                    // TalveViaApi holds one listener, so this replaces any listener set by
                    // another row or action before the request starts.
                    TalveViaApi.getInstance().setListener(new PartnerCallbacks() {
                        @Override
                        public void onDataLoaded(Response<okhttp3.ResponseBody> apiResponseHttpResponseObject, String s, String s1) {

                        }

                        @Override
                        public void onResponse(Response<okhttp3.ResponseBody> apiResponse, String requestType) {

                        }

                        @Override
                        public void onFailed(Response<okhttp3.ResponseBody> httpResponse, String requestType) {

                            getProgressBar().setVisibility(View.GONE);
                            // Only the like request type notifies mListener; any other request
                            // type only hides the progress bar.
                            if (requestType.equalsIgnoreCase("REQUEST_TYPE_LIKEPOST")) {
                                mListener.onPostChanged();
                            }
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onMessage(String s, String s1) {

                        }
                    });
                    // The request carries only the post id.
                    SELikeModel seLikeModel = new SELikeModel();
                    seLikeModel.setPostId(post.get_id());
                    TalveViaApi.getInstance().likePost(seLikeModel);
                }
            });
            dislikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    logAnalyticsEvent("Number of times Expert Forum Dislike Post is tapped");
                    // Same flow as the like tap, but checked against the dislike request type and
                    // sent through dislikePost.
                    getProgressBar().setVisibility(View.VISIBLE);
                    TalveViaApi.getInstance().setListener(new PartnerCallbacks() {
                        @Override
                        public void onDataLoaded(Response<okhttp3.ResponseBody> apiResponseHttpResponseObject, String s, String s1) {

                        }

                        @Override
                        public void onResponse(Response<okhttp3.ResponseBody> apiResponse, String requestType) {

                        }

                        @Override
                        public void onFailed(Response<okhttp3.ResponseBody> httpResponse, String requestType) {

                            getProgressBar().setVisibility(View.GONE);
                            if (requestType.equalsIgnoreCase("REQUEST_TYPE_DISLIKEPOST")) {
                                mListener.onPostChanged();
                            }
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onMessage(String s, String s1) {

                        }
                    });
                    SELikeModel seLikeModel = new SELikeModel();
                    seLikeModel.setPostId(post.get_id());
                    TalveViaApi.getInstance().dislikePost(seLikeModel);
                }
            });

            // Built on the first bind and kept in the adapter field for later binds.
            if(imageLoader==null){
                imageLoader = RetailUtils.createAuthorizedPicasso(mActivity);
            }
            // The user's profile image name is appended to a fixed base path to form the image
            // address.
            String fileUrl = "https://content.example/images/users/" + post.getUser().getProfileImage();
            if (post.getUser() != null) {
                // A null getDisplayProfilePic counts as false; users who display the picture get
                // the loading placeholder, others the no-image one, and both load the same address
                // through CircleTransform.
                if (post.getUser().getDisplayProfilePic() != null && post.getUser().getDisplayProfilePic()) {
                    NetworkImageLoader.getInstance(mActivity).load(fileUrl).placeholder(R.drawable.ic_loadingimage).transform(new CircleTransform()).into(profileImage);
                } else {
                    NetworkImageLoader.getInstance(mActivity).load(fileUrl).placeholder(R.drawable.ic_no_image).transform(new CircleTransform()).into(profileImage);
                }
            } else {
                if (post.getUser().getProfileImage() == null) {
                    NetworkImageLoader.getInstance(mActivity).load(fileUrl).placeholder(R.drawable.ic_no_image).transform(new CircleTransform()).into(profileImage);
                } else {
                    NetworkImageLoader.getInstance(mActivity).load(fileUrl).placeholder(R.drawable.ic_loadingimage).transform(new CircleTransform()).into(profileImage);
                }
            }

            // The colour comes from the adapter-wide mColorName, so every row gets the same strip;
            // an unlisted name such as green falls to colorPrimary.
            switch (mColorName) {

                case "color_12":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.color_12));
                    break;
                case "color_11":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.color_11));
                    break;
                case "color_10":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.color_10));
                    break;
                case "color_9":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.color_9));
                    break;
                case "color_8":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.color_8));
                    break;
                case "color_7":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.color_7));
                    break;
                case "color_6":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.color_6));
                    break;
                case "orange":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.topic2_orange));
                    break;
                case "blue":

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.blue_clr));
                    break;
                default:

                    colorLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
                    break;
            }
        }

        /**
         * Used by BookmarkClickListener and its callback to show and hide this row's progress bar.
         */
        ProgressBar getProgressBar() {

            return progressBar;
        }

        ImageView getBookmarkIcon() {

            return bookmarkIcon;
        }
    }

    /**
     * Implemented by the adapter's owner; onPostChanged is called when a like or dislike callback
     * reports its own request type.
     */
    public interface PostActionListener {

        void onPostChanged();
    }
}
