/*
 * Shows one forum post with its comments and replies, and lets the user like, dislike, bookmark
 * and report the post or its comments, and send comments or replies with an optional image.
 * onCreate reads the post id from the launching intent, registers this activity with the
 * TalveViaApi singleton and asks for the post details. Results come back through callbacks that
 * branch on a request-type string: onFailed parses post details, comment pages and bookmark
 * results and re-fetches after each write, onDataLoaded appends reply pages, and onResponse shows
 * server error messages. Loaded comments are cached in commentsByPage by page number and handed
 * whole to TalveViaAdapter. When an image is attached, Send uploads it first, and
 * onFileUploadComplete then posts the comment or reply, depending on isReplyMode.
 */
package com.welvibex.retailexperienceapp.components.talvevia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.BookmarkResponse;
import com.welvibex.retailexperienceapp.components.talvevia.models.Comment;
import com.welvibex.retailexperienceapp.components.talvevia.models.Reply;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEBookmarkModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SELikeModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEPostDetailModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SESaveCommentModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.talvevia.TalveViaAdapter;
import api.ErrorDialogFragment;
import app.api.TalveViaApi;
import app.api.ReportDialog;
import app.callback.PartnerCallbacks;
import app.common.AnalyticsLogger;
import app.common.CircleTransform;
import app.common.PrefsHelper;
import androidx.core.text.TextUtilsCompat;
import app.imageloader.NetworkImageLoader;
import com.squareup.picasso.Picasso;
import org.json.JSONException;
import org.json.JSONObject;
import app.listeners.AttachmentFileFilter;
import app.listeners.FileUploadListener;
import okhttp3.ResponseBody;
import retrofit2.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import upload.FileUploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as the network callback target (PartnerCallbacks), the row-action listener for the comment
 * adapter (TalveViaListener) and the upload listener (FileUploadListener), so every asynchronous
 * result for this screen lands in this one class.
 */
public class SEPostDetailActivity extends SEBaseLocActivity implements PartnerCallbacks, TalveViaAdapter.TalveViaListener, FileUploadListener {

    public View postNameDivider;
    public View postActionLayoutDivider;
    public ProgressBar loadingProgressBar;
    public ProgressBar paginationProgressBar;

    public ImageView backButton;
    public TextView titleLabel;

    public TextView postShortTextView;
    public TextView postedInfoTextView;
    public TextView viewsInfoTextView;
    public TextView commentsCountTextView;
    public TextView dislikeCountTextView;
    public TextView likeCountTextView;

    public ImageView profileImageView;
    public ImageView sendButton;
    public ImageView attachmentButton;
    public ImageView likeIcon;
    public ImageView dislikeIcon;

    public ImageView topicImageView;

    public EditText messageInput;

    public TextView screenTitleTextView;
    public RecyclerView commentList;

    public TextView viewMoreTextView;
    /**
     * True only between onReplyComment and either a saved-reply result or the message box losing
     * focus; both the Send button and onFileUploadComplete read it to choose postReply over
     * postNewComment.
     */
    public boolean isReplyMode = false;

    /**
     * Holds the most recently shown report dialog; each open of a post, comment or reply report
     * replaces it with a new instance.
     */
    public ReportDialog reportDialogFragment = null;

    // added for pagination
    public int commentPage = 0;
    /**
     * Last "count" value read from a server page; both the comments handler and the replies
     * handler in onDataLoaded overwrite it, so after a reply fetch it holds that comment's reply
     * total.
     */
    public int commentsTotalCount;
    public ImageView uploadImageView;

    // reply page counts per comment
    public HashMap<String, Integer> replyPages = new HashMap<>();

    public LinearLayout iconsLayout;

    public ImageView reportIcon;
    public ImageView bookmarkIcon;

    /**
     * Decides whether a bookmark tap sends a bookmark or an unbookmark request; set from the
     * post's bookmarkedBy list and changed later only by a bookmark result with no error message.
     */
    public boolean isBookmarked;

    public RelativeLayout likePostLayout;
    public RelativeLayout dislikePostLayout;
    /**
     * Comes from the "post_id" intent extra and stays null when the intent has no extras; onCreate
     * skips the first fetch in that case, and every later request reuses it.
     */
    public String postId;
    public String postName;

    /**
     * Created lazily by the first bindPostDetails call and kept for later binds.
     */
    public Picasso imageLoader;

    // attachments
    public File attachedFile = null;
    /**
     * Built on the first refreshCommentList call and reused afterwards, so later refreshes only
     * swap its data and notify.
     */
    public TalveViaAdapter commentAdapter = null;
    /**
     * TreeMap keeps pages in ascending key order, so page 0 comes first wherever the map is
     * walked. Page 0 is filled by the post details or a fresh comment fetch, and later keys by
     * "view more".
     */
    public TreeMap<Integer,List<Comment>> commentsByPage = new TreeMap<>();
    /**
     * Server-side name of the last uploaded attachment; set just before a comment is posted after
     * an upload and cleared right after.
     */
    public String uploadedFileName = null;
    /**
     * Parent comment id for the next reply, set by onReplyComment and read by postReply.
     */
    public String replyCommentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_sepost_detail);

        postNameDivider = findViewById(R.id.postNameDivider);
        postActionLayoutDivider = findViewById(R.id.postViewActionLayoutDivider);
        loadingProgressBar = findViewById(R.id.pb_loading_progress);
        paginationProgressBar = findViewById(R.id.paginationProgressBar);
        titleLabel = findViewById(R.id.titleLabel);

        postShortTextView = findViewById(R.id.postshortTextView);
        postedInfoTextView = findViewById(R.id.postedinfoTextView);
        viewsInfoTextView = findViewById(R.id.viewsinfoTextView);
        commentsCountTextView = findViewById(R.id.commentsCountTextView);
        dislikeCountTextView = findViewById(R.id.dislikeCountTextView);
        likeCountTextView = findViewById(R.id.likeNumberTextView);

        profileImageView = findViewById(R.id.profileImage);
        attachmentButton = findViewById(R.id.send_attachment);
        likeIcon = findViewById(R.id.likeIcon);
        dislikeIcon = findViewById(R.id.dislikeIcon);

        sendButton = findViewById(R.id.send_button);
        backButton = findViewById(R.id.btn_back);
        likePostLayout = findViewById(R.id.rl_like_post);
        dislikePostLayout = findViewById(R.id.rl_dislike_post);

        messageInput = findViewById(R.id.message_input);
        screenTitleTextView = findViewById(R.id.tv_screen_title);

        commentList = (RecyclerView) findViewById(R.id.commentList);
        topicImageView = findViewById(R.id.topicImageView);

        viewMoreTextView = findViewById(R.id.viewMoreTextView);

        // Adds the underline flag to the existing paint flags rather than replacing them, so the
        // "view more" text keeps its other text settings.
        viewMoreTextView.setPaintFlags(viewMoreTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(mLayoutManager);
        commentList.setItemAnimator(new DefaultItemAnimator());

        // Report options
        reportIcon = findViewById(R.id.reportIcon);

        // bookmark icon

        bookmarkIcon = findViewById(R.id.post_bookmark);

        iconsLayout = findViewById(R.id.icons_layout);
        // The icons row starts hidden; nothing else in this class shows it again.
        iconsLayout.setVisibility(View.GONE);

        uploadImageView = findViewById(R.id.upload_img);

        // Keeps the keyboard closed when the screen opens even though the layout contains an input
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs after all views exist, so the font is applied to the whole inflated tree in one
        // pass.
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        // Must follow the view lookups above, because the listeners are set on those fields.
        setupClickListeners();

        // Without extras both postId and postName stay null, the title is set to null text, and no
        // details are requested.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            postId = extras.getString("post_id");
            postName = extras.getString("post_name");
        }
        screenTitleTextView.setText(postName);

        // Attaching and setting the listener happen before the first request, so the details
        // response from the shared API object is routed back to this activity.
        TalveViaApi.getInstance().attachActivity(this);
        TalveViaApi.getInstance().setListener(this);

        // Only a non-null, non-empty post id triggers the first details request; its result is
        // handled in onFailed under REQUEST_TYPE_GET_POST_DETAILS.
        if (postId != null && !postId.isEmpty())
            fetchPostDetails(postId);

        // Right-to-left locales get the back arrow turned 180 degrees so it points toward the
        // start edge.
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtlLocale = layoutDirection == View.LAYOUT_DIRECTION_RTL ? true : false;
        if(isRtlLocale) {
            backButton.setRotation(180);
        }
    } // end of onCreate method

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wires every header and input control; each network action shows the loading bar, which a
     * later callback hides again.
     */
    public final void setupClickListeners() {
        this.attachmentButton.setOnClickListener(v -> onAttachClicked(v));
        this.backButton.setOnClickListener(v -> onBackClicked(v));
        this.bookmarkIcon.setOnClickListener(v-> onBookmarkClicked(v));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only non-empty text is sent; an attached image with an empty message shows the
                // empty-field toast and nothing is uploaded.
                if (messageInput.getText() != null && !messageInput.getText().toString().isEmpty()) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    // The analytics event is logged only for new comments, not for replies.
                    if(!isReplyMode){
                        trackTapEvent("Number of times Expert Forum Comment on Post is tapped");

                        // post with no file selection
                        if(getAttachedFile() == null) {
                            invokePostNewComment();
                            return;
                        }

                    } else {
                        // reply without file
                        if(getAttachedFile() == null) {
                            invokePostReply();
                            return;
                        }
                    }
                    // Reached in both modes whenever a file is attached; the comment or reply
                    // itself is posted later from onFileUploadComplete, once the server returns
                    // the stored file name.
                    uploadAttachment(getAttachedFile());
                } else {
                    Toast.makeText(SEPostDetailActivity.this, getString(R.string.fieldEmptyMessage), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // No count or icon changes locally; the like result triggers a fresh post-details fetch,
        // and the counts and icon colours come from that response.
        likePostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackTapEvent("Number of times Expert Forum Like Post is tapped");
                loadingProgressBar.setVisibility(View.VISIBLE);
                SELikeModel likeModel = new SELikeModel();
                likeModel.setPostId(postId);
                TalveViaApi.getInstance().likePost(likeModel);
            }

        });

        dislikePostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackTapEvent("Number of times Expert Forum Dislike Post is tapped");
                loadingProgressBar.setVisibility(View.VISIBLE);
                SELikeModel likeModel = new SELikeModel();
                likeModel.setPostId(postId);
                TalveViaApi.getInstance().dislikePost(likeModel);
            }

        });

        // Losing focus drops reply mode, so if the user taps elsewhere after choosing Reply, the
        // next Send posts a new top-level comment.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    isReplyMode = false;
                }
            }
        });

        // The page number is advanced before the request, and the comments handler stores the
        // response under that same number; for example, after page 0 the first tap asks for page 1
        // and caches it at key 1.
        viewMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paginationProgressBar.setVisibility(View.VISIBLE);
                getViewMoreTextView().setVisibility(View.GONE);

                // paginate next page
                ++commentPage;

                // do pagination of comments.
                TalveViaApi.getInstance().getComments(postId,commentPage);
            }
        });
        reportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackTapEvent("Number of times Expert Forum Report Post is tapped");
                openReportPostDialog();
            }
        });
    }

    /**
     * The icon is not changed here; the result handler flips isBookmarked and the drawable only
     * when the server response has no error message.
     */
    private void onBookmarkClicked(View view) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        SEBookmarkModel bookmarkModel = new SEBookmarkModel();
        bookmarkModel.setmPostId(postId);
        if(isBookmarked) {
            trackTapEvent("Number of times Expert Forum Unbookmark Post is tapped");
            TalveViaApi.getInstance().postUnbookmark(bookmarkModel, "unbookmark_post");
        } else {
            trackTapEvent("Number of times Expert Forum Bookmark Post is tapped");
            TalveViaApi.getInstance().postBookmark(bookmarkModel, "bookmark_post");
        }
    }

    /**
     * Any earlier dialog with the same tag is removed before a new one is shown, so repeated taps
     * do not stack report dialogs.
     */
    public void openReportPostDialog(){
        FragmentManager fm = getSupportFragmentManager();

        // present report as a dialog fragment
        String tag = "create_report_post";

        //If the fragment exists, first clear it out.
        Fragment previousFragment = fm.findFragmentByTag(tag);
        if (previousFragment != null) {
            fm.beginTransaction().remove(previousFragment).commit();
        }
        reportDialogFragment = new ReportDialog();

        Bundle args = new Bundle();
        args.putString("postId", postId);
        reportDialogFragment.setArguments(args);

        reportDialogFragment.setStyle(DialogFragment.STYLE_NORMAL,R.style.SubmissionDialog);
        reportDialogFragment.show(fm,tag);
    }

    private void onAttachClicked(View view) {
        openAttachmentChooser();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Sends the same text as all three arguments of two analytics calls, so one tap produces both
     * a content-selected and a plain event.
     */
    public final void trackTapEvent(String analyticsEvent) {
        AnalyticsLogger.logContentSelected(analyticsEvent,analyticsEvent,analyticsEvent);
        AnalyticsLogger.logEmptyEvent(analyticsEvent,analyticsEvent,analyticsEvent);
    }

    private TextView getViewMoreTextView() {
        return viewMoreTextView;
    }
    /**
     * Includes a file only when both an attachment and its uploaded name are set, which happens
     * only on the onFileUploadComplete path; a direct Send without an attachment posts text alone.
     */
    public final void postNewComment() {
        SESaveCommentModel sSaveCommentModel = new SESaveCommentModel();
        sSaveCommentModel.setPostId(postId);

        // set comment
        sSaveCommentModel.setComment(messageInput.getText().toString());

        // attach the uploaded file name.
        if(this.attachedFile != null) {
            List<String> mFiles= new ArrayList<String>();
            if(this.uploadedFileName != null) {
                mFiles.add(this.uploadedFileName);
                sSaveCommentModel.setmFiles(mFiles);
            }
        }

        //POST/COMMENT.
        TalveViaApi.getInstance().saveComment(sSaveCommentModel);
    }

    /**
     * Sends a reply to replyCommentId, the id chosen by onReplyComment. No file list is set
     * here, even when a file was uploaded first.
     */
    public final void postReply() {
        // prepare model
        SESaveCommentModel sSaveCommentModel = new SESaveCommentModel();
        sSaveCommentModel.setPostId(postId);

        // set comment
        sSaveCommentModel.setComment(messageInput.getText().toString());
        sSaveCommentModel.setCommentId(replyCommentId);

        // post reply.
        TalveViaApi.getInstance().saveReply(sSaveCommentModel);
    }

    /**
     * Fills the post header, like and dislike state, bookmark state, images and first comment page
     * from one details model. Any exception, such as a null user, is caught and printed, and every
     * view after the failing line keeps its previous content.
     */
    public final void bindPostDetails(SEPostDetailModel sePostDetailModel) {

        try{

            titleLabel.setText(getString(R.string.title)+" : "+sePostDetailModel.getTitle());
            Typeface tf = RetailUtils.loadTypeface("nunito-regular.ttf");
            titleLabel.setTypeface(tf, Typeface.NORMAL);

            likeCountTextView.setText(""+sePostDetailModel.getLikes());
            // The shown total adds top-level comments and replies; for example, 4 comments and 6
            // replies display 10.
            final int totalCommentsCount = (int) (sePostDetailModel.getCommentsCount() + sePostDetailModel.getRepliesCount());
            commentsCountTextView.setText(""+totalCommentsCount);
            dislikeCountTextView.setText(""+sePostDetailModel.getDislikes());

            // description
            postShortTextView.setText(sePostDetailModel.getDescription());

            String postedBy = getString(R.string.postedby);

            postedInfoTextView.setText(postedBy +" "+sePostDetailModel.getUser().getName()+" "+ RetailUtils.formatDateTime(sePostDetailModel.getCreated()));
            viewsInfoTextView.setText(""+sePostDetailModel.getViews()+" "+getString(R.string.views));

            // likes/ dislikes
            if(sePostDetailModel.getHasDisliked()) {
                dislikeIcon.setImageResource(R.drawable.ic_thumsdown_green);
                dislikeCountTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                dislikeIcon.setImageResource(R.drawable.ic_thumsdown_grey );
                dislikeCountTextView.setTextColor(getResources().getColor(R.color.colorTextBlack4));
            }
            if(sePostDetailModel.getHasLiked()) {
                likeIcon.setImageResource(R.drawable.ic_thumpsup_green);
                likeCountTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                likeIcon.setImageResource(R.drawable.ic_thumpsupgrey);
                likeCountTextView.setTextColor(getResources().getColor(R.color.colorTextBlack4));
            }

            // An empty bookmarkedBy list means not bookmarked; any entry at all counts as
            // bookmarked, and a null list throws into the catch below, skipping the rest of the
            // binding.
            if(sePostDetailModel.getBookmarkedBy().size() == 0) {
                isBookmarked = false;
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
            } else {
                isBookmarked = true;
                bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.star_5));
            }

            if (imageLoader == null) {
                imageLoader = RetailUtils.createAuthorizedPicasso(this);
            }
            // The profile file name is appended to a fixed base; when it is null, Java string
            // concatenation appends the text "null", and the branch below uses the no-image
            // placeholder instead.
            String imageURL = "https://retail-app.example/images/users/";
            imageURL += sePostDetailModel.getUser().getProfileImage();

            // Only the first entry of the files list is shown, as the topic image; a null or empty
            // list hides both the image and its divider.
            if(sePostDetailModel.getFiles() != null) {
                if(sePostDetailModel.getFiles().size() > 0) {
                    postNameDivider.setVisibility(View.VISIBLE);
                    topicImageView.setVisibility(View.VISIBLE);
                    profileImageView.setVisibility(View.VISIBLE);

                    if (sePostDetailModel.getFiles() != null && sePostDetailModel.getFiles().size() > 0) {
                        String postImageFilename = String.valueOf(sePostDetailModel.getFiles().get(0));
                        String postImageUrl = "https://retail-app.example/images/posts/";
                        postImageUrl += postImageFilename;
                        RetailUtils.createAuthorizedPicasso(this);
                        NetworkImageLoader.getInstance(this).load(postImageUrl).placeholder(R.drawable.ic_loadingimage).into(topicImageView);
                    }
                } else {
                    postNameDivider.setVisibility(View.GONE);
                    topicImageView.setVisibility(View.GONE);
                }
            } else {
                postNameDivider.setVisibility(View.GONE);
                topicImageView.setVisibility(View.GONE);
            }

            new StringBuilder().append("***img prof url*********").append(imageURL);
            if (sePostDetailModel.getUser().getProfileImage() == null) {
                NetworkImageLoader.getInstance(this).load(imageURL).fit().placeholder(R.drawable.ic_no_image).transform(new CircleTransform()).into(profileImageView);
            } else {
                NetworkImageLoader.getInstance(this).load(imageURL).fit().placeholder(R.drawable.ic_loadingimage).transform(new CircleTransform()).into(profileImageView);
            }

            // The comments embedded in post details are the first page; they replace page 0 and
            // leave any later cached pages in place.
            if(sePostDetailModel.getComments() != null && sePostDetailModel.getCommentsCount() > 0) {
                // Replaces page 0 only; pages loaded earlier by "view more" stay in the map and
                // are shown after it.
                commentsByPage.put(0,sePostDetailModel.getComments());
                postActionLayoutDivider.setVisibility(View.VISIBLE);
                this.refreshCommentList();
            } else {
                postActionLayoutDivider.setVisibility(View.GONE);
            }

            // show "view more" when not all comments are loaded
            if(sePostDetailModel.getComments() != null && sePostDetailModel.getComments().size() < sePostDetailModel.getCommentsCount()) {
                viewMoreTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception jsex) {
            jsex.printStackTrace();
        }

    }

    /**
     * Shows the loading bar and requests details; the result rebinds the whole header through the
     * REQUEST_TYPE_GET_POST_DETAILS branch.
     */
    public final void fetchPostDetails(String postid) {

        loadingProgressBar.setVisibility(View.VISIBLE);

        TalveViaApi.getInstance().getPostDetails(postid);
    }

    public void openAttachmentChooser() {
        showFileChooserDialog();
    }

    /**
     * Reloads the page at the current commentPage, not always page 0; callers that want the first
     * page reset commentPage before calling.
     */
    public final void fetchCommentsPage(final String topicId) {
        // clear edit text for next comment message
        if(this.messageInput != null) {
            // Clearing the input here means every write that leads to a comment refresh also
            // empties the message box.
            this.messageInput.setText(null);
        }
        // fetch comments page
        loadingProgressBar.setVisibility(View.VISIBLE);
        TalveViaApi.getInstance().getComments(topicId,commentPage);
    }

    /**
     * The adapter always receives the whole page map, so refreshing after any page or reply change
     * redraws every cached comment.
     */
    public final void refreshCommentList() {
        if(commentAdapter == null) {
            commentAdapter = new TalveViaAdapter(this,commentsByPage,SEPostDetailActivity.this);
            commentList.setAdapter(commentAdapter);
        } else {
            commentAdapter.setComments(commentsByPage);
            commentAdapter.notifyDataSetChanged();
        }

        // The threshold and the target come from the number of cached pages, not comments: with 6
        // pages cached it scrolls to adapter position 5.
        if (commentsByPage != null && commentsByPage.size() > 5) {
            commentList.scrollToPosition(commentsByPage.size() - 1);
        }
    }

    /**
     * Hides both bars so a cancelled request leaves no spinner on screen.
     */
    @Override
    public void onCancelled() {
        loadingProgressBar.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);
    }

    /**
     * Handles only reply pages; for any other request type it just hides the progress bars.
     */
    @Override
    public void onDataLoaded(Response<ResponseBody> response, String requestType, String commentId) {
        loadingProgressBar.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);
        if(requestType.equalsIgnoreCase("REQUEST_TYPE_GET_REPLY")) {
            try {
                // Expects a JSON object with an integer "count" and a "data" array, which Gson
                // maps to Reply objects; a missing key throws and is printed without changing the
                // list.
                JSONObject jResponse = new JSONObject(response.body().string());
                commentsTotalCount = jResponse.getInt("count");
                String jReplyResponse = String.valueOf(jResponse.get("data"));
                Gson serializer = new Gson();
                Reply[] replies = serializer.fromJson(jReplyResponse,Reply[].class);
                // An empty page appends nothing, but the list is still refreshed below.
                if(replies != null && replies.length > 0) {
                    // append the fetched replies to their comment
                    this.addRepliesToComment(Arrays.asList(replies), commentId);
                }
                this.refreshCommentList();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Acts as the main result handler: it reads the response body and branches on the request
     * type, parsing data for reads and re-fetching after writes. Every branch shares one catch, so
     * a parse error is printed and the screen keeps its current state.
     */
    @Override
    public void onFailed(Response<ResponseBody> response, String requestType) {
        try {
            // clear attachment preview.
            if(uploadImageView != null) {
                uploadImageView.setImageURI(null);
                uploadImageView.setVisibility(View.GONE);
            }
            loadingProgressBar.setVisibility(View.GONE);
            paginationProgressBar.setVisibility(View.GONE);
            if(requestType.equalsIgnoreCase("REQUEST_TYPE_GET_POST_DETAILS")) {
                JSONObject jResponse = new JSONObject(response.body().string());
                GsonBuilder factory = new GsonBuilder();
                factory.setPrettyPrinting().create().toJson(jResponse);
                Gson ser = new Gson();
                SEPostDetailModel sePostDetailModel = ser.fromJson(jResponse.toString(),SEPostDetailModel.class);
                // Replies are tagged with their parent comment id before binding, so each reply
                // carries it when the adapter reports an action on it.
                this.linkRepliesToComments(sePostDetailModel.getComments());

                // hide the report icon on the user's own post
                if (sePostDetailModel.getUser().get_id().equals(PrefsHelper.getStringPreference(SEPostDetailActivity.this, "user_id", ""))) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the neighbouring
                    // header views do not shift.
                    reportIcon.setVisibility(View.INVISIBLE);
                } else {
                    reportIcon.setVisibility(View.VISIBLE);
                }
                new StringBuilder().append("**loadPostDetailUI****").append(sePostDetailModel.getUser().get_id());
                bindPostDetails(sePostDetailModel);

            } else if(requestType.equalsIgnoreCase("REQUEST_TYPE_SAVECOMMENT")) {
                // refresh comments list.
                commentPage = 0;
                // clear previous comments
                if(commentsByPage != null) {
                    commentsByPage.clear();
                }
                fetchCommentsPage(this.postId);
            } else if(requestType.equalsIgnoreCase("REQUEST_TYPE_LIKEPOST")) {
                // refresh post details.
                if (postId == null || postId.isEmpty())
                    return;
                fetchPostDetails(postId);
            } else if(requestType.equalsIgnoreCase("REQUEST_TYPE_DISLIKEPOST")) {
                // refresh for like count update
                if (postId == null || postId.isEmpty())
                    return;
                fetchPostDetails(postId);
            } else if(requestType.equalsIgnoreCase("REQUEST_TYPE_LIKECOMMENT")) {
                // refresh comment list.
                fetchCommentsPage(this.postId);
            } else if(requestType.equalsIgnoreCase("REQUEST_TYPE_SAVEREPLY")) {
                // reply saved: the next Send posts a new comment unless a reply is chosen again.
                isReplyMode = false;
                // refresh comment list.
                fetchCommentsPage(this.postId);
            }
            else if(requestType.equalsIgnoreCase("REQUEST_TYPE_LIKEREPLY")) {
                // refresh comment list.
                fetchCommentsPage(this.postId);
            }
            else if(requestType.equalsIgnoreCase("REQUEST_TYPE_GET_COMMENTS")) {
                // Parses the same "count" and "data" layout as replies, here into Comment objects.
                JSONObject jResponse = new JSONObject(response.body().string());
                commentsTotalCount = jResponse.getInt("count");
                Object jCommentListObject = jResponse.get("data");
                String jCommentResponse = String.valueOf(jCommentListObject);
                Gson serializer = new Gson();
                Comment[] comments = serializer.fromJson(jCommentResponse,Comment[].class);
                if(comments != null && comments.length > 0) {
                    List<Comment> listComments = Arrays.asList(comments);
                    this.linkRepliesToComments(listComments);
                    // Stored under the page number that was requested; an empty page stores
                    // nothing, so the map keeps its earlier pages unchanged.
                    commentsByPage.put(commentPage,listComments);
                }

                // Run after the store, so the new page is included in the loaded total.
                this.updateViewMoreVisibility(commentsTotalCount);
                // update comments list.
                this.refreshCommentList();
            } else if(requestType.equalsIgnoreCase("POST_BOOKMARKS")) {
                BookmarkResponse bookmarkResponse;
                loadingProgressBar.setVisibility(View.GONE);
                JSONObject jResponse = new JSONObject(response.body().string());
                Gson ser = new Gson();
                bookmarkResponse = ser.fromJson(jResponse.toString(),BookmarkResponse.class);
                // A response with no error message is treated as success and turns the star on;
                // otherwise the icon and flag stay as they were.
                if(bookmarkResponse.getErrMsg()==null) {
                    isBookmarked = true;
                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.star_5));

                }
            }else if (requestType.equalsIgnoreCase("POST_UNBOOKMARKS")) {
                BookmarkResponse bookmarkResponse;
                loadingProgressBar.setVisibility(View.GONE);
                JSONObject jResponse = new JSONObject(response.body().string());
                Gson ser = new Gson();
                bookmarkResponse = ser.fromJson(jResponse.toString(),BookmarkResponse.class);
                if(bookmarkResponse.getErrMsg()==null) {
                    isBookmarked = false;
                    bookmarkIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                }
            }else if (requestType.equalsIgnoreCase("COMMENT_REPLY_BOOKMARKS")) {
                // event payload check.
                BookmarkResponse bookmarkResponse;
                loadingProgressBar.setVisibility(View.GONE);
                JSONObject jResponse = new JSONObject(response.body().string());
                Gson ser = new Gson();
                bookmarkResponse = ser.fromJson(jResponse.toString(),BookmarkResponse.class);
                bookmarkResponse.getErrMsg();
            }else if (requestType.equalsIgnoreCase("COMMENT_REPLY_UNBOOKMARKS")) {
                // check error message
                BookmarkResponse bookmarkResponse;
                loadingProgressBar.setVisibility(View.GONE);
                JSONObject jResponse = new JSONObject(response.body().string());
                Gson ser = new Gson();
                bookmarkResponse = ser.fromJson(jResponse.toString(),BookmarkResponse.class);
                bookmarkResponse.getErrMsg();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies each comment's id into its replies. The list must not be null, because the for-each
     * loop would throw; callers reach it inside try blocks that print such errors.
     */
    public final void linkRepliesToComments(List<Comment> comments) {
        for (Comment comment:comments) {
            if(comment.getReplies() != null && comment.getReplies().size() > 0) {

                List<Reply> replies = comment.getReplies();
                for(Reply reply: replies) {
                    reply.setCommendId(comment.get_id());
                }
            }
        }
    }

    /**
     * Sums the sizes of all cached pages and compares the sum with the server total; for example,
     * pages of 10 and 10 against a count of 25 keep "view more" visible, while 25 of 25 hides it.
     */
    public final void updateViewMoreVisibility(int commentsTotalCount) {
        // add pages count and decide to show view more visibility.
        int totalSize = 0;
        Set<Integer> keys = commentsByPage.keySet();
        for(Integer ikey : keys) {
            totalSize = totalSize + commentsByPage.get(ikey).size();
        }
        if(totalSize < commentsTotalCount)
            viewMoreTextView.setVisibility(View.VISIBLE);
        else
            viewMoreTextView.setVisibility(View.GONE);
    }

    /**
     * Appends replies to the first comment whose id matches commendId, ignoring case, searching
     * pages in ascending order, and stops after the first match. A matching comment whose reply
     * list is null gets a new list.
     */
    public final void addRepliesToComment(List<Reply> replies, String commendId) {
        // iterate through replies and update replies list
        Set<Integer> keys = commentsByPage.keySet();
        // Pages are walked in ascending key order because the map is a TreeMap.
        Iterator<Integer> itr = keys.iterator();
        while(itr.hasNext()) {
            int pageNumber = itr.next();
            List<Comment> listComments = commentsByPage.get(pageNumber);
            boolean isRepliesAdded = false;
            for(Comment comment: listComments) {
                // A comment with a null id would throw here; the caller in onDataLoaded catches
                // and prints it.
                if(comment.get_id().equalsIgnoreCase(commendId)) {
                    // Appending to the existing list keeps earlier reply pages, so each "view
                    // more" adds to what is already shown.
                    List<Reply> commentReplies = comment.getReplies() != null ? comment.getReplies() : new ArrayList<Reply>();
                    commentReplies.addAll(replies);
                    comment.setReplies(commentReplies);
                    isRepliesAdded = true;
                    break;
                }
            }
            if(isRepliesAdded) {
                // break loop
                commentsByPage.put(pageNumber,listComments);
                break;
            }
        }
    }

    /**
     * Only clears the progress bars; the title and message are not shown anywhere here.
     */
    @Override
    public void onMessage(String title, String message) {
        loadingProgressBar.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);
    }

    /**
     * Handles error responses: it shows the server's "error" text as a toast and, for a failed
     * details load, also an error dialog, since the header would otherwise stay empty.
     */
    @Override
    public void onResponse(Response<ResponseBody> response, String requestType) {
        // disable progress bar.
        loadingProgressBar.setVisibility(View.GONE);
        paginationProgressBar.setVisibility(View.GONE);
        try {
            // Reads errorBody rather than body; if it is not JSON, the JSONException is caught and
            // printed and nothing is shown.
            JSONObject jsonResponse = new JSONObject(response.errorBody().string().trim());
            if(jsonResponse.has("error")){
                Toast.makeText(SEPostDetailActivity.this,jsonResponse.getString("error"), Toast.LENGTH_SHORT).show();
                if(requestType.equalsIgnoreCase("REQUEST_TYPE_GET_POST_DETAILS")) {
                    FragmentManager fm = getSupportFragmentManager();
                    ErrorDialogFragment select_frag = new ErrorDialogFragment();
                    Bundle b = new Bundle();
                    b.putString("ERROR_MSG", jsonResponse.getString("error"));
                    select_frag.setArguments(b);
                    select_frag.show(fm, "alert_msg");
                }
                // Any error with an "error" key also drops the attachment preview, although
                // attachedFile itself stays set.
                uploadImageView.setImageURI(null);
                uploadImageView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    /**
     * Builds a three-choice dialog for gallery, camera or cancel; each choice dismisses the dialog
     * after acting.
     */
    public void showFileChooserDialog() {
        // prepare dialog view
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_file_chooser_dialog, null);
        dialogBuilder.setView(layout);

        // container layouts.
        LinearLayout gallery_layout 	= (LinearLayout) layout.findViewById(R.id.ll_gallery);
        LinearLayout camera_layout  	= (LinearLayout) layout.findViewById(R.id.ll_main_camera_chooser);
        LinearLayout cancel_layout  	= (LinearLayout) layout.findViewById(R.id.ll_cancel);

        TextView screenTitle = (TextView) layout.findViewById(R.id.tv_screen_title);

        // The font is loaded from assets each time the dialog opens and applied to its title and
        // both option labels.
        Typeface tf = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");
        screenTitle.setTypeface(tf);

        // create dialog
        final android.app.AlertDialog dialog = dialogBuilder.create();


        // Gallery
        TextView galleryTitle = layout.findViewById(R.id.tv_gallery);
        galleryTitle.setTypeface(tf);
        gallery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEPostDetailActivity.this.startGalleryIntent();
                dialog.dismiss();
            }
        });
        // Take Picture
        TextView cameraTitle = layout.findViewById(R.id.tv_camera);
        cameraTitle.setTypeface(tf);
        camera_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission it requests it with code 200, and
                // onRequestPermissionsResult opens the camera when it is granted; the dialog
                // closes in either case.
                if (!RetailUtils.hasAllPermissions(SEPostDetailActivity.this,Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                } else {
                    SEPostDetailActivity.this.openCamera();
                }
                dialog.dismiss();
            }
        });
        cancel_layout.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();

    }
    /**
     * Static helper for the cancel row; it only dismisses the given dialog.
     */
    public static void dismissDialog(android.app.AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Result code 101 is matched in onActivityResult to read the picked image Uri.
     */
    public void startGalleryIntent() {
        Intent gallery_intent = new Intent(Intent.ACTION_PICK);
        gallery_intent.setType("image/*");
        startActivityForResult(gallery_intent, 101);
    }

    /**
     * Result code 104 is matched in onActivityResult, where the shot's path is read from the
     * "bundle_shoot_image_file_path" extra.
     */
    public void openCamera() {
        Intent intent = new Intent(this, SECameraActivity.class);
        intent.putExtra("BUNDLE_IMAGE_FOR_CHAT", true);
        intent.putExtra("headerName", "Camera");
        startActivityForResult(intent, 104);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // gallery images
        try {
            // A picked gallery image is copied into the app's own files directory, checked against
            // the attachment filter, and then becomes the pending attachment with a preview.
            if (requestCode == 101 && resultCode == RESULT_OK && null != data && data.getData() != null) {

                android.net.Uri selectedImage = data.getData();

                File file = null;
                try {
                    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
                    Date date = new Date();
                    // createTempFile adds a unique part between the timestamped prefix and ".jpg",
                    // so two picks within the same second do not overwrite each other.
                    file = File.createTempFile(
                            "JPEG_" + dateFormat.format(date) + "_",  /* prefix */
                            ".jpg",
                            getFilesDir()  /* directory */
                    );
                } catch (IOException ignored) {
                }
                // The picked content is copied into a real File, because the attachment filter,
                // the preview and the upload all work on File objects.
                InputStream in = getContentResolver().openInputStream(selectedImage);
                FileOutputStream out = new FileOutputStream(file);
                RetailUtils.copyStream(in, out);
                out.close();
                in.close();
                if (file!=null && file.exists()) {
                    AttachmentFileFilter fileFilter = new AttachmentFileFilter();
                    // A rejected type shows a long toast, and the previous attachment, if any, is
                    // kept.
                    boolean isAllowedFileType =  fileFilter.accept(file);
                    if(isAllowedFileType) {
                        if(file.exists()) {
                            // Replaces any earlier attachment; only one file is sent with a
                            // comment.
                            this.attachedFile = file;
                            uploadImageView.setImageURI(Uri.fromFile(file));
                            uploadImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String errorMessage = getString(R.string.error_file_type_issue);
                        Toast.makeText(SEPostDetailActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
                // camera images
                String filePath = data.getStringExtra("bundle_shoot_image_file_path");
                // A missing path extra means nothing happens; otherwise the camera file goes
                // through the same filter and attach steps as a gallery pick.
                if (filePath != null) {
                    File file = new File(filePath);
                    AttachmentFileFilter fileFilter = new AttachmentFileFilter();
                    boolean isAllowedFileType =  fileFilter.accept(file);
                    if(isAllowedFileType) {
                        if(file.exists()) {
                            this.attachedFile = file;
                            uploadImageView.setImageURI(Uri.fromFile(file));
                            uploadImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String errorMessage = getString(R.string.error_file_type_issue);
                        Toast.makeText(SEPostDetailActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 200, the camera request, is handled; an empty result array, which Android can
        // send when the request is interrupted, is treated as denied.
        if (requestCode == 200) {
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                String error_message = getString(R.string.permissiondeniedmessage);
                Toast.makeText(SEPostDetailActivity.this, error_message, Toast.LENGTH_LONG).show();
            } else {
                openCamera();
            }
        }
    }

    /**
     * Enters reply mode for commentId and shows the keyboard; Sends go to postReply until the
     * reply is saved or the input loses focus.
     */
    @Override
    public void onReplyComment(String commentId) {
        // show reply view
        this.messageInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
        isReplyMode = true;
        replyCommentId = commentId;

    }

    /**
     * The like result triggers a re-fetch of the current comment page, where the new like state
     * appears.
     */
    @Override
    public void onLikeComment(String commentId) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        SELikeModel likeModel = new SELikeModel();
        likeModel.setCommentId(commentId);
        likeModel.setPostId(postId);
        TalveViaApi.getInstance().likeComment(likeModel);
    }

    /**
     * Uses its own tag, separate from the post report, so only an earlier comment report dialog is
     * replaced; the dialog gets both post and comment ids.
     */
    @Override
    public void onReportComment(String commentId) {
        FragmentManager fm = getSupportFragmentManager();
        // present report as a dialog fragment
        String tag = "create_report_comment";

        //If the fragment exists, first clear it out.
        Fragment previousFragment = fm.findFragmentByTag(tag);
        if (previousFragment != null) {
            fm.beginTransaction().remove(previousFragment).commit();
        }
        reportDialogFragment = new ReportDialog();

        Bundle args = new Bundle();
        args.putString("postId", postId);
        args.putString("commentId",commentId);
        reportDialogFragment.setArguments(args);
        reportDialogFragment.setStyle(DialogFragment.STYLE_NORMAL,R.style.SubmissionDialog);
        reportDialogFragment.show(fm,tag);
    }

    /**
     * Passes post, comment and reply ids so the dialog can identify the reply; its tag differs
     * from the post and comment ones.
     */
    @Override
    public void onReportReply(String commentId, String replyId) {
        FragmentManager fm = getSupportFragmentManager();
        // present report as a dialog fragment
        String tag = "create_report_Reply";

        //If the fragment exists, first clear it out.
        Fragment previousFragment = fm.findFragmentByTag(tag);
        if (previousFragment != null) {
            fm.beginTransaction().remove(previousFragment).commit();
        }
        reportDialogFragment = new ReportDialog();

        Bundle args = new Bundle();
        args.putString("postId", postId);
        args.putString("replyId", replyId);
        args.putString("commentId",commentId);

        reportDialogFragment.setArguments(args);
        reportDialogFragment.setStyle(DialogFragment.STYLE_NORMAL,R.style.SubmissionDialog);
        reportDialogFragment.show(fm,tag);
    }

    /**
     * Each comment keeps its own reply page number in replyPages. The first tap requests page
     * 1, and every later tap asks for the next page. Example: three taps on one comment request
     * pages 1, 2, 3.
     */
    @Override
    public void onViewMore(String commentId) {
        // get replies against a comment and show it automatically.
        paginationProgressBar.setVisibility(View.VISIBLE);
        if(replyPages.containsKey(commentId)) {
            // fetch already exists.
            int count = replyPages.get(commentId);
            ++count;
            replyPages.put(commentId,count);
        } else {
            // new request
            replyPages.put(commentId,1);
        }

        // The reply page arrives in onDataLoaded with this comment id and is appended to that
        // comment's existing replies.
        TalveViaApi.getInstance().getReply(postId,commentId,replyPages.get(commentId));
    }

    /**
     * Sends post, comment and reply ids; the result re-fetches the current comment page.
     */
    @Override
    public void onLikeReply(String commentId, String replyId) {

        loadingProgressBar.setVisibility(View.VISIBLE);
        SELikeModel likeModel = new SELikeModel();
        likeModel.setCommentId(commentId);
        likeModel.setPostId(postId);
        likeModel.setReplyId(replyId);
        TalveViaApi.getInstance().likeReply(likeModel);
    }

    /**
     * The flag is the row's current state, so a bookmarked comment sends an unbookmark request;
     * the result is handled in onFailed, which changes nothing on screen but the loading bar.
     */
    @Override
    public void onBookmarkComment(String commentId, boolean isBookmarked, int position) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        SEBookmarkModel bookmarkModel = new SEBookmarkModel();
        bookmarkModel.setmPostId(postId);
        bookmarkModel.setmCommentId(commentId);
        if(isBookmarked) {
            TalveViaApi.getInstance().postCommentReplyUnbookmark(bookmarkModel, "unbookmark_comment");
        } else {
            TalveViaApi.getInstance().postCommentReplyBookmark(bookmarkModel, "bookmark_comment");
        }
    }

    /**
     * Same as the comment case but adds the reply id; note that the reply id comes first in this
     * parameter list.
     */
    @Override
    public void onBookmarkReply(String replyId, String commentId, boolean isBookmarked, int position) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        SEBookmarkModel bookmarkModel = new SEBookmarkModel();
        bookmarkModel.setmPostId(postId);
        bookmarkModel.setmCommentId(commentId);
        bookmarkModel.setmReplyId(replyId);
        if(isBookmarked) {
            TalveViaApi.getInstance().postCommentReplyUnbookmark(bookmarkModel, "unbookmark_reply");
        } else {
            TalveViaApi.getInstance().postCommentReplyBookmark(bookmarkModel, "bookmark_reply");
        }
    }

    @Override
    public void onFileBeginUpload() {

    }

    /**
     * No progress is shown per percent; the loading bar set when Send was tapped stays up until a
     * result arrives.
     */
    @Override
    public void onFileUploadProgress(int percentageComplete) {
    }

    @Override
    public void onFileUploadComplete(String fileUrl, File file) {
        // fileUrl is a complete path, so keep only the file name.
        String[] splitStr = fileUrl.split("/");

        // For a URL such as ".../files/abc.jpg" this keeps "abc.jpg". Split never returns null,
        // and the else branch runs only when every piece is empty, for example a bare "/", which
        // is then kept as is.
        if(splitStr != null && splitStr.length > 0) {
            this.uploadedFileName = splitStr[splitStr.length-1];
        } else {
            this.uploadedFileName = fileUrl;
        }

        // The reply path builds its model without the file list, so in reply mode the uploaded
        // name is not included.
        if(!isReplyMode) {
            // create a comment
            postNewComment();
        } else {
            // reply on comment.
            postReply();
        }
        // Both fields are cleared only after the request model has been built, so the next Send
        // without a new pick posts text only.
        this.attachedFile = null;
        this.uploadedFileName = null;
    }

    /**
     * The attachment is kept, so tapping Send again retries the upload with the same file.
     */
    @Override
    public void onFileUploadFailed(String error) {
        loadingProgressBar.setVisibility(View.GONE);
        Toast.makeText(SEPostDetailActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    public final void uploadFileToTheServer(File file) {

        try {
            // The file type is given both as a query parameter and as a task argument; the task
            // reports back through this activity's FileUploadListener methods.
            String[] uploadEndPoints = new String[] {"/api/v3/files?fileType="+"posts"};
            (new FileUploadTask(file, this, this, "posts")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uploadEndPoints);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private File getAttachedFile() {
        return this.attachedFile;
    }

    /**
     * Starts the upload only; the comment or reply is sent afterwards from onFileUploadComplete.
     */
    private void uploadAttachment(File file) {
        //Start uploading progress bar.
        uploadFileToTheServer(file);
    }

    private void invokePostNewComment() {
        postNewComment();
    }

    private void invokePostReply() {
        postReply();
    }
}
