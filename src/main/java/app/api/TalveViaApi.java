/*
 * Sends discussion, chat, bookmark, like, report and terms requests through one shared object.
 * Each public method reads the stored access token, builds an anonymous Retrofit callback,
 * enqueues the matching RetailApi call and returns at once. When the call completes, the callback
 * hands the raw Response to the single PartnerCallbacks listener with a string tag naming the
 * request, so one listener can serve every request and tell results apart by tag. A 2xx response
 * is passed to onFailed and any other status to onResponse. A transport failure is passed to
 * onMessage, except in the two terms methods, which call onCancelled.
 */
package app.api;

import android.app.Activity;

import com.welvibex.retailexperienceapp.components.talvevia.models.SEBookmarkModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEChatMessage;
import com.welvibex.retailexperienceapp.components.talvevia.models.SELikeModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SESaveCommentModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SESaveReportModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.SETopicsPostsRequestModel;
import com.welvibex.retailexperienceapp.components.talvevia.models.Status;
import com.welvibex.retailexperienceapp.components.talvevia.models.User;

import app.api2.RetailApi;
import app.callback.PartnerCallbacks;
import app.database.RetailDatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

/**
 * Holds no per-request state: the listener is the only non-final field, so overlapping requests of
 * different kinds all report to the same listener. They are told apart only by their tag, plus the
 * target id for replies.
 */
public class TalveViaApi {

    /**
     * Only one listener is held at a time. Setting a new one redirects the results of requests
     * already in flight, because every callback reads this field when it fires, not when the
     * request was sent; only the post bookmark and unbookmark requests answer the listener set when
     * they were sent. A null value is allowed: most callbacks check for it and drop the result.
     */
    public PartnerCallbacks listener;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking; the field is public, so code can also reach it directly.
     */
    public static final TalveViaApi instance = new TalveViaApi();

    /**
     * Returns the same object on every call, which is why a listener set by one screen receives
     * the results of requests started from anywhere else.
     */
    public static TalveViaApi getInstance() {
        return instance;
    }

    /**
     * Overwrites the previous listener without notifying it. There is no list of listeners, so two
     * screens cannot listen at once and the later caller wins. With null set, every result is
     * discarded; only postUnbookmark still prints its failure stack trace.
     */
    public void setListener(PartnerCallbacks listener) {
        this.listener = listener;
    }

    public void attachActivity(Activity activity) {
    }

    /**
     * Sends a chat message
     */
    public void sendChat(SEChatMessage chatMessage) {
        // The token is read once, synchronously, when the method is called, and travels with this
        // request; a token stored after enqueue does not affect a request already in flight.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();

        // A successful response goes to onFailed and an error response to onResponse, both tagged
        // REQUEST_TYPE_SEND_CHAT. A transport failure goes to onFailure with the throwable's message,
        // which may be null.
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The isSuccessful() check separates a successful HTTP status from an error status. Both
                // reach onResponse, while network or parsing failures go to onFailure instead.
                if (response.isSuccessful()) {
                    // Example: a 201 from the chat endpoint goes to onFailed tagged
                    // REQUEST_TYPE_SEND_CHAT, while a 401 or a 500 goes to onResponse with the
                    // same tag; Retrofit's isSuccessful is true only for codes 200 to 299.
                    if (listener != null) {
                        listener.onFailed(response, "REQUEST_TYPE_SEND_CHAT");
                    }
                } else if (listener != null) {
                    listener.onResponse(response, "REQUEST_TYPE_SEND_CHAT");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // The listener receives only the message text, not the throwable, so it cannot
                // tell a timeout from a lost connection except by the wording of that text.
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_SEND_CHAT");
                }
            }
        };
        // enqueue returns immediately and runs the request asynchronously, so sendChat gives its
        // caller no result or error directly; everything arrives later through the listener.
        RetailApi.getInstance().sendChatMessage(accessToken, chatMessage).enqueue(callback);
    }

    /**
     * Gets chat history
     */
    public void getChatHistory(final int pageNumber) {
        // pageNumber is forwarded unchanged to fetchSupportChats; no range check is made here, so
        // zero or negative values reach the server as they are.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // A success is tagged REQUEST_TYPE_GET_CHAT_HISTORY, and an error response reaches
                // onResponse with the same tag.
                if (response.isSuccessful()) {
                    // Every page shares this one tag, so a listener that asks for pages 1 and 2
                    // back to back cannot tell from the tag which page a response belongs to, and
                    // the two responses may arrive in either order.
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_GET_CHAT_HISTORY");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "REQUEST_TYPE_GET_CHAT_HISTORY");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A failure for any page lands here with the same tag, so the listener cannot tell
                // which page number failed.
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(),
                            "REQUEST_TYPE_GET_CHAT_HISTORY");
                }
            }
        };
        RetailApi.getInstance().fetchSupportChats(accessToken, pageNumber).enqueue(callback);
    }

    /**
     * Get User terms and conditions info
     */
    public void getTermsConditions() {
        // Results are tagged GET_TERMS_CONDITONS; a listener that compares tags must use exactly
        // that spelling for the match to succeed.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Example: a 200 with the terms body reaches onFailed tagged GET_TERMS_CONDITONS,
                // and a 404 reaches onResponse with the same tag.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "GET_TERMS_CONDITONS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "GET_TERMS_CONDITONS");
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Both terms methods call onCancelled on a transport failure, with no tag and no
                // message, so the listener cannot tell whether fetching or accepting the terms
                // failed, nor why.
                if (listener != null) {
                    listener.onCancelled();
                }
            }

        };
        RetailApi.getInstance().fetchDiscussionTerms(accessToken).enqueue(callback);
    }

    /**
     * Accept User terms and conditions info
     */
    public void acceptTermsConditions() {
        // Results are tagged SET_TERMSCONDITIONS, a different string from the GET_TERMS_CONDITONS
        // used when fetching the terms.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "SET_TERMSCONDITIONS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "SET_TERMSCONDITIONS");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }

        };
        // The body is a fresh Status holding the literal "Accepted"; the method takes no
        // parameter, so this is the only value it can ever send.
        Status status = new Status();
        status.setStatus("Accepted");
        RetailApi.getInstance().acceptDiscussionTerms(accessToken, status).enqueue(callback);

    }

    /**
     * Get reply for a particular comment
     */
    public void getReply(String TargetType, final String targetId, int page) {
        // TargetType and page go straight into fetchDiscussionReplies. targetId is final because
        // the callback captures it to hand back on success.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only this method reports success through onDataLoaded, with targetId as a
                    // third argument. A listener with reply requests open for several comments can
                    // therefore place each page under the right one. An error status goes to
                    // onResponse without the id, so the listener cannot tell which comment's
                    // request failed.
                    if (listener != null) {
                        listener.onDataLoaded(response,
                                "REQUEST_TYPE_GET_REPLY", targetId);
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_GET_REPLY");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_GET_REPLY");
                }
            }

        };
        RetailApi.getInstance().fetchDiscussionReplies(accessToken, TargetType, targetId, page).enqueue(callback);
    }


    /**
     * Get comments for a particular post
     */
    public void getComments(String postId, int page) {
        // postId and page are passed unchanged to fetchDiscussionComments. The tag
        // REQUEST_TYPE_GET_COMMENTS carries neither, so when several comment requests overlap, the
        // listener must read the post and page from the response.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // Example: a 200 page of comments reaches onFailed tagged
                // REQUEST_TYPE_GET_COMMENTS, and a 500 reaches onResponse with the same tag.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_GET_COMMENTS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_GET_COMMENTS");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_GET_COMMENTS");
                }
            }
        };
        RetailApi.getInstance().fetchDiscussionComments(accessToken, postId, page).enqueue(callback);
    }


    /**
     * Get detailed post info using post id
     *
     * @param postId id of the post
     */
    public void getPostDetails(String postId) {
        // Unlike getReply, the result does not pass the postId back, so the listener relies on the
        // response body to know which post it describes.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // A 2xx result with the post goes to onFailed tagged
                // REQUEST_TYPE_GET_POST_DETAILS, and any other status goes to onResponse.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_GET_POST_DETAILS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_GET_POST_DETAILS");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_GET_POST_DETAILS");
                }
            }

        };
        RetailApi.getInstance().fetchDiscussionPost(accessToken, postId).enqueue(callback);

    }

    /**
     * Set User Details
     */
    public void setUserDetails(User user) {
        // Sends the whole User object to updateDiscussionNickname; results are tagged
        // REQUEST_TYPE_SET_USER_DETAILS.
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response, "REQUEST_TYPE_SET_USER_DETAILS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_SET_USER_DETAILS");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_SET_USER_DETAILS");
                }
            }
        };
        // The token is fetched inside the call expression rather than stored first, but it is
        // still read before enqueue, so the timing matches the other methods.
        RetailApi.getInstance().updateDiscussionNickname(
                RetailDatabaseHelper.getInstance().getAccessToken(), user)
                .enqueue(callback);
    }

    /**
     * Get All posts of a topic
     *
     * @param topicId id of the topic
     */
    public void getPosts(String topicId, int page, String sortBy) {
        // topicId, page and sortBy are forwarded in that order to fetchDiscussionPosts; sortBy is
        // passed through unchecked, so a null or unknown value is not caught here.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // All pages and sort orders share the tag REQUEST_TYPE_GET_POSTS, so a listener
                // that changes the sort while a request is in flight may receive the older result
                // after the newer one.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_GET_POSTS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_GET_POSTS");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_GET_POSTS");
                }
            }

        };
        RetailApi.getInstance().fetchDiscussionPosts(accessToken, topicId, page, sortBy).enqueue(callback);


    }


    /**
     * Gets all topics information for user
     *
     * @param requestModel topic post body
     */
    public void getTopics(SETopicsPostsRequestModel requestModel, int page, String sortBy) {
        // requestModel goes to fetchDiscussionTopics together with page and sortBy; the same
        // SETopicsPostsRequestModel type is also what createPost sends.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // Example: a 200 listing reaches onFailed tagged REQUEST_TYPE_GET_TOPICS, and a
                // 403 reaches onResponse with the same tag.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_GET_TOPICS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_GET_TOPICS");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_GET_TOPICS");
                }
            }

        };
        RetailApi.getInstance().fetchDiscussionTopics(
                accessToken, requestModel, page, sortBy)
                .enqueue(callback);

    }


    /**
     * Gets report options
     */
    public void getReportOptions() {
        // Besides the stored token this needs no input. The options come back as the raw
        // ResponseBody tagged REPORT_OPTIONS, and decoding them is left to the listener.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REPORT_OPTIONS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "REPORT_OPTIONS");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REPORT_OPTIONS");
                }
            }

        };
        RetailApi.getInstance().fetchDiscussionReportOptions(accessToken).enqueue(callback);
    }

    /**
     * Gets all bookmarks of the user
     */
    public void getAllBookmarks(int pageNumber, String sort) {
        // Results are tagged ALL_BOOKMARKS; every call to this method shares that tag.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A 2xx bookmark list goes to onFailed and any other status to onResponse, both
                // tagged ALL_BOOKMARKS.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "ALL_BOOKMARKS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "ALL_BOOKMARKS");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "ALL_BOOKMARKS");
                }
            }

        };
        RetailApi.getInstance().fetchDiscussionBookmarks(accessToken).enqueue(callback);
    }

    /**
     * Bookmark posts
     */
    public void postBookmark(SEBookmarkModel bookmarkModel, String action) {
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // This local copy shadows the field inside the callback, so the result goes to whichever
        // listener was set when postBookmark was called, even if setListener runs before the
        // response arrives. If that listener was null, the result is dropped even when a listener
        // is set later.
        final PartnerCallbacks listener = this.listener;
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "POST_BOOKMARKS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "POST_BOOKMARKS");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "POST_BOOKMARKS");
                }
            }

        };
        // action is passed as its own argument beside the bookmark model. All four bookmark
        // methods take the same SEBookmarkModel and action pair and differ in the RetailApi method
        // and tag they use.
        RetailApi.getInstance().updateBookmark(accessToken, bookmarkModel, action).enqueue(callback);
    }

    /**
     * Bookmark reply to a comment
     */
    public void postCommentReplyBookmark(SEBookmarkModel bookmarkModel, String action) {
        // Unlike postBookmark, this callback reads the listener field when the result arrives, so
        // a listener swapped in meanwhile receives the COMMENT_REPLY_BOOKMARKS result.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "COMMENT_REPLY_BOOKMARKS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "COMMENT_REPLY_BOOKMARKS");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "COMMENT_REPLY_BOOKMARKS");
                }
            }

        };
        // Reply bookmarks go through addBookmark, a different RetailApi method from the
        // updateBookmark used for posts.
        RetailApi.getInstance().addBookmark(accessToken, bookmarkModel, action).enqueue(callback);
    }

    /**
     * Remove bookmark from a post
     */
    public void postUnbookmark(SEBookmarkModel bookmarkModel, String action) {
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        // Captures the listener at call time, as postBookmark does, so the result stays with the
        // listener that was current when the request was made.
        final PartnerCallbacks listener = this.listener;
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "POST_UNBOOKMARKS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "POST_UNBOOKMARKS");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // The stack trace is printed before the null check, so a failed unbookmark is
                // logged even when no listener is set; no other method in this class prints
                // anything.
                throwable.printStackTrace();
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "POST_UNBOOKMARKS");
                }
            }

        };
        RetailApi.getInstance().removeBookmark(accessToken, bookmarkModel, action).enqueue(callback);
    }

    /**
     * Remove bookmark from reply
     */
    public void postCommentReplyUnbookmark(SEBookmarkModel bookmarkModel, String action) {
        // Reads the listener field at delivery time, unlike postUnbookmark; results are tagged
        // COMMENT_REPLY_UNBOOKMARKS.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "COMMENT_REPLY_UNBOOKMARKS");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "COMMENT_REPLY_UNBOOKMARKS");
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "COMMENT_REPLY_UNBOOKMARKS");
                }
            }

        };
        // This class chooses only the RetailApi method, saveBookmark, and the tag; the bookmark
        // model and action are forwarded untouched.
        RetailApi.getInstance().saveBookmark(accessToken, bookmarkModel, action).enqueue(callback);
    }

    /**
     * Post topic
     */
    public void createPost(SETopicsPostsRequestModel requestModel, String topicId) {
        // topicId is passed as a separate argument beside the SETopicsPostsRequestModel; results
        // are tagged REQUEST_TYPE_CREATE_POST.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Example: a 201 for the new post reaches onFailed tagged
                // REQUEST_TYPE_CREATE_POST, and a 400 reaches onResponse with the same tag.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_CREATE_POST");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response,
                                "REQUEST_TYPE_CREATE_POST");
                    }
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_CREATE_POST");
                }
            }

        };
        RetailApi.getInstance().submitTopicPost(
                accessToken, requestModel, topicId)
                .enqueue(callback);

    }

    /**
     * like a comment
     */
    public void likeComment(SELikeModel likeModel) {
        // All four like methods take the same SELikeModel. The RetailApi method each one calls
        // decides the kind of target, so a model passed to likePost goes to likeDiscussionPost
        // whatever it holds.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // Example: a 200 for the like reaches onFailed tagged REQUEST_TYPE_LIKECOMMENT,
                // and a 409 reaches onResponse with the same tag.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_LIKECOMMENT");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_LIKECOMMENT");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_LIKECOMMENT");
                }
            }

        };
        // The RetailApi method invoked here is likeDiscussionComment. The tag reported is
        // REQUEST_TYPE_LIKECOMMENT.
        RetailApi.getInstance().likeDiscussionComment(accessToken, likeModel).enqueue(callback);
    }


    /**
     * like a post
     */
    public void likePost(SELikeModel likeModel) {
        // Nothing here changes any locally held like count; the listener has to update whatever it
        // shows from the tagged result.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_LIKEPOST");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_LIKEPOST");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_LIKEPOST");
                }
            }

        };
        // The RetailApi method invoked here is likeDiscussionPost. Results are tagged
        // REQUEST_TYPE_LIKEPOST.
        RetailApi.getInstance().likeDiscussionPost(accessToken, likeModel).enqueue(callback);
    }

    /**
     * dislike a post
     */
    public void dislikePost(SELikeModel likeModel) {
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                // Example: a 200 from dislikePost reaches onFailed tagged
                // REQUEST_TYPE_DISLIKEPOST, and a 403 reaches onResponse with the same tag, so the
                // callback method used, not the tag, shows which case occurred.
                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_DISLIKEPOST");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_DISLIKEPOST");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_DISLIKEPOST");
                }
            }

        };
        // The RetailApi method invoked here is dislikePost. Results are tagged
        // REQUEST_TYPE_DISLIKEPOST.
        RetailApi.getInstance().dislikePost(accessToken, likeModel).enqueue(callback);
    }

    /**
     * like a reply
     */
    public void likeReply(SELikeModel likeModel) {
        // Both likeReply and likeComment send an SELikeModel, so the tag REQUEST_TYPE_LIKEREPLY is
        // the only thing that lets the listener tell a reply like from a comment like.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_LIKEREPLY");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_LIKEREPLY");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_LIKEREPLY");
                }
            }

        };
        RetailApi.getInstance().likeReply(accessToken, likeModel).enqueue(callback);
    }

    /**
     * save a comment
     */
    public void saveComment(SESaveCommentModel commentModel) {
        // saveComment and saveReply send the same SESaveCommentModel type; the RetailApi method
        // chosen and the tag are the only differences between them.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_SAVECOMMENT");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_SAVECOMMENT");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_SAVECOMMENT");
                }
            }

        };
        RetailApi.getInstance().saveComment(accessToken, commentModel).enqueue(callback);
    }


    /**
     * save a reply
     */
    public void saveReply(SESaveCommentModel commentModel) {
        // Results are tagged REQUEST_TYPE_SAVEREPLY; a transport failure reaches onMessage with
        // that tag and the throwable's text.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REQUEST_TYPE_SAVEREPLY");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REQUEST_TYPE_SAVEREPLY");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REQUEST_TYPE_SAVEREPLY");
                }
            }

        };
        RetailApi.getInstance().saveReply(accessToken, commentModel).enqueue(callback);
    }


    /**
     * report a post
     */
    public void reportPost(SESaveReportModel reportModel) {
        // The three report methods take SESaveReportModel and differ only in the RetailApi method
        // and tag. Nothing in this class links them to getReportOptions, so the caller fills the
        // model itself.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REPORT_POST");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REPORT_POST");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REPORT_POST");
                }
            }

        };
        RetailApi.getInstance().reportPost(accessToken, reportModel).enqueue(callback);
    }

    /**
     * save a report for comment
     */
    public void reportComment(SESaveReportModel reportModel) {
        // Tagged REPORT_COMMENT: an error status such as a 400 goes to onResponse, and a 2xx goes
        // to onFailed.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REPORT_COMMENT");
                    }
                } else {
                    // error case

                    if (listener != null) {
                        listener.onResponse(response, "REPORT_COMMENT");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REPORT_COMMENT");
                }
            }

        };
        RetailApi.getInstance().reportComment(accessToken, reportModel).enqueue(callback);
    }

    /**
     * Save a report for reply
     */
    public void reportReply(SESaveReportModel reportModel) {
        // Tagged REPORT_REPLY; success and error statuses are routed the same way as in reportPost
        // and reportComment.
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    if (listener != null) {
                        listener.onFailed(response,
                                "REPORT_REPLY");
                    }
                } else {
                    // server error case

                    if (listener != null) {
                        listener.onResponse(response, "REPORT_REPLY");
                    }
                }

            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // With no listener set, the failure is dropped without a trace; unlike
                // postUnbookmark, nothing is logged.
                if (listener != null) {
                    listener.onMessage(throwable.getMessage(), "REPORT_REPLY");
                }
            }

        };
        // Results are tagged REPORT_REPLY. An error status is reported through onResponse, and a
        // transport failure through onFailure.
        RetailApi.getInstance().reportReply(accessToken, reportModel).enqueue(callback);
    }
}
