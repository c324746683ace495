/*
 * Turns incoming push messages into system notifications that open specific app screens, and
 * relays some of them to in-app listeners. onMessageReceived first sends the raw payload as a
 * local broadcast and stores a preference flag. Then, only when the local database holds user
 * data, it switches on the "notificationType" value and calls one show method per kind. Each show
 * method builds an Intent for a target screen, wraps it in a PendingIntent and passes it to one of
 * the shared builders (showSimpleNotification, showBasicNotification, buildAndShowNotification, or
 * the thumbnail task), which all post on one channel id. Messages that carry an image are posted
 * only after Picasso delivers the bitmap on the main thread; the pending callbacks are kept in a
 * static set until then.
 */
package com.welvibex.retailexperienceapp.components.pushnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.chat.SEChatActivity;
import com.welvibex.retailexperienceapp.components.contract.SEContractListActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemHistoryActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
import com.welvibex.retailexperienceapp.components.rewards.rewardQRview.data.DataResponseQR;
import com.welvibex.retailexperienceapp.components.rewards.thailand.SETHARewardsActivity;
import com.welvibex.retailexperienceapp.components.survey.SECustomSurveyActivity;
import com.welvibex.retailexperienceapp.feedback.SEFeedbackActivityV2;
import com.welvibex.retailexperienceapp.products.SERangeDetailActivity;
import com.welvibex.retailexperienceapp.programs.sellin_dispuite.SEReportDataHistoryDetailsActivity;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.screens.SESalesDashboardActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.SELearningActivityV2;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import app.common.CountryCodeProvider;
import app.common.PrefsHelper;
import androidx.core.app.NotificationCompat;
import org.json.JSONObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.notifications.ImageNotificationTask;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import app.database.RetailDatabaseHelper;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Firebase creates and calls this service: onNewToken when the registration token changes, and
 * onMessageReceived for each data message. The class keeps no instance state between calls; each
 * message is handled from its data map alone, plus preferences and the database singleton.
 */
public class SEFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Calls the superclass first, then hands the token to SERegistrationIntentService as the
     * "token" extra. This runs again on every token refresh, so the registration service may
     * receive the same user several times.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // A new token goes to the backend through the registration service.
        startService(new Intent(this, SERegistrationIntentService.class).putExtra("token", token));
    }

    /**
     * Each exit path of this method ends without a notification except the switch cases, and every
     * exception thrown in the body or in a show method without its own try (for example a
     * malformed chat JSON or a non-numeric points value) is caught at the bottom and only printed.
     * For example, a message {notificationType: "range", rangeId: "7"} passes the user check and
     * the range preference, then reaches showRangeNotification with a null title and comment.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // getData holds only the key/value pairs of the payload; a message without a data part
            // gives an empty map, which still triggers the broadcast below but matches no case.
            Map<String, String> data = remoteMessage.getData();
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> pair = iterator.next();
                new StringBuilder().append(pair.getKey()).append("-").append(pair.getValue());
                new StringBuilder().append(pair.getKey()).append(" : -: ").append(pair.getValue());
            }
            // The alert broadcast goes out before the user check, so in-app listeners receive
            // every message, even when no one is signed in and no notification will be shown.
            sendAlertBroadcast(data);

            // The value "1" is written on every received message, whatever its type and whether or
            // not a user is stored.
            PrefsHelper.saveStringValue(SERetailApp.getAppContext(), "abcd", "1");

            // With no stored user, nothing past this point runs, so no system notification appears
            // for any type.
            if (RetailDatabaseHelper.getInstance().hasUserData()) {
                if (data.containsKey("notificationType")) {
                    String notificationType = data.get("notificationType");
                    String notificationId = null;
                    if (data.containsKey("notificationId")) {
                        notificationId = data.get("notificationId");
                    }

                    new StringBuilder().append("notificationType--------").append(notificationType);
                    new StringBuilder().append("notificationType :: ").append(notificationType);
                    // Cases not listed here fall out of the switch with no notification. Several
                    // cases below return early when their boolean preference is false; each
                    // preference defaults to true, so a user who never changed a setting gets
                    // every kind.
                    switch (notificationType) {
                        // Both retailer kinds share one path: the optional QR result update, then
                        // a rewards notification whose body is the infoMessage value, possibly
                        // null.
                        case "retailerdiscount":
                        case "retailergift":
                            String title = null;
                            if (data.containsKey("infoMessage") && data.containsKey("successMessage")) {
                                // When both messages are present, the redeem result is pushed to
                                // the app-wide QR live data before the notification is shown;
                                // messages arrive on a worker thread, so it is posted.
                                DataResponseQR redeemResponse = new DataResponseQR(data.get("successMessage"), "", "", "", data.get("infoMessage"), true);
                                SERetailApp.getInstance().getQrResponseLiveData().postValue(redeemResponse);
                            }
                            // The title falls back to the type itself, e.g. {notificationType:
                            // "retailergift", infoMessage: "Done"} gives the title "retailergift"
                            // and the body "Done".
                            title = data.containsKey("title") ? data.get("title") : notificationType;
                            showRewardsNotification(title, data.get("infoMessage"));
                            break;
                        case "userlevel":
                            // The type string becomes the title and the comment, or an empty
                            // string, the body; the id comes from the optional notificationId read
                            // above.
                            showNotificationDetails(notificationType, data.containsKey("comment") ? data.get("comment") : "", notificationId);
                            break;
                        case "program":
                            title = data.containsKey("title") ? data.get("title") : null;
                            String msg = data.containsKey("comment") ? data.get("comment") : null;
                            // The fallback reads the same key as notificationId, so nid always
                            // equals notificationId here.
                            String nid = data.containsKey("notificationId") ? data.get("notificationId") : notificationId;
                            showProgramNotification(title, msg, nid, data);
                            break;
                        case "profile":
                            title = data.containsKey("title") ? data.get("title") : null;
                            String message = data.containsKey("comment") ? data.get("comment") : null;
                            String nId = data.containsKey("notificationId") ? data.get("notificationId") : notificationId;
                            showProfileNotification(title, message, nId);
                            break;
                        case "milestone":
                        case "rewards":
                            // Returning here exits the whole method, so a disabled preference also
                            // skips the coupon broadcast that these types otherwise reach by
                            // fall-through.
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "2222", true))
                                return;
                            boolean hasRewards = data.containsKey("rewards");
                            title = data.containsKey("title") ? data.get("title") : null;
                            String content = data.containsKey("comment") ? data.get("comment") : null;
                            showRewardsNotification(title, content);
                            // falls through to the coupon update
                        case "coupon_update":
                            // A plain "coupon_update" message only broadcasts; milestone and
                            // rewards messages arrive here after their notification has been
                            // shown.
                            onCouponUpdate();
                            break;
                        case "video":
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "3333", true))
                                return;
                            boolean hasVideo = data.containsKey("video");
                            title = data.containsKey("title") ? data.get("title") : null;
                            String comments = data.containsKey("comment") ? data.get("comment") : null;
                            showLearningNotification(title, comments);
                            break;
                        case "learningVideo":
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "9999", true))
                                return;
                            String videoTitle = data.containsKey("videoTitle") ? data.get("videoTitle") : null;
                            String videocomment = data.containsKey("comment") ? data.get("comment") : null;
                            String videoUrl = data.containsKey("videoURL") ? data.get("videoURL") : null;
                            String thumbUrl = data.containsKey("vthumbNail") ? data.get("vthumbNail") : null;
                            // Integer.parseInt throws NumberFormatException on a non-numeric
                            // points value; the outer catch then drops the message, so no video
                            // notification is shown. A missing key gives 0.
                            int totalPoints = data.containsKey("points") ? Integer.parseInt(data.get("points")) : 0;
                            String rewardScheme = data.containsKey("rewardScheme") ? data.get("rewardScheme") : null;
                            String topicID = data.containsKey("topicId") ? data.get("topicId") : null;
                            String videoId = data.containsKey("videoId") ? data.get("videoId") : null;
                            // Argument order matters: title, comment, URL, thumbnail, points,
                            // scheme, topic id, video id are put on the player intent under fixed
                            // extra keys.
                            showVideoNotification(videoTitle, videocomment, videoUrl, thumbUrl, totalPoints, rewardScheme, topicID, videoId);
                            break;
                        case "range":
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "4444", true))
                                return;
                            boolean vRanges = data.containsKey("range");
                            title = data.containsKey("title") ? data.get("title") : null;
                            String cmnt = data.containsKey("comment") ? data.get("comment") : null;
                            String rangeId = data.containsKey("rangeId") ? data.get("rangeId") : null;
                            String rangeName = data.containsKey("rangeName") ? data.get("rangeName") : null;
                            // The range id and name are forwarded as extras so the detail screen
                            // can open that range.
                            showRangeNotification(title, cmnt, rangeId, rangeName);
                            break;
                        case "invoiceRejected":
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "5555", true))
                                return;
                            boolean vInvoices = data.containsKey("invoiceRejected");
                            title = data.containsKey("title") ? data.get("title") : null;
                            String invoiceMsg = data.containsKey("comment") ? data.get("comment") : null;

                            // The invoice screen is chosen later by country code, not by anything
                            // in the payload.
                            showInvoiceNotification(title, invoiceMsg);
                            break;

                        case "redeemInfo":
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "8888", true))
                                return;
                            boolean isRedeemInfo = data.containsKey("redeemInfo");
                            title = data.containsKey("title") ? data.get("title") : null;
                            String redeemMsg = data.containsKey("comment") ? data.get("comment") : null;

                            showRedeemHistoryNotification(title, redeemMsg);
                            break;

                        case "target_contract":
                            title = data.containsKey("title") ? data.get("title") : null;
                            String targetContractID = data.containsKey("contractId") ? data.get("contractId") : null;

                            // The comment, or the title when no comment exists, is passed as the
                            // notification title, and the body is null; the contract id is passed
                            // as the third argument.
                            String tcMsg = data.containsKey("comment") ? data.get("comment") : title;
                            showContractNotification(tcMsg, null, targetContractID);
                            break;
                        case "requestedQuotation":
                        case "respondedQuotation":
                        case "confirmedQuotation":
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "3456", true))
                                return;

                            // An empty string rather than null is used as the body when no comment
                            // is present.
                            String commentContent = data.containsKey("comment") ? data.get("comment") : "";
                            if (data.containsKey("status")) {
                                String messageStatus = data.get("status");
                                // A "Completed" status (any letter case) sends a local broadcast
                                // whose action is read from a string resource and which carries
                                // the request and response ids, so an open quotation screen can
                                // react; the notification below is still shown.
                                if (messageStatus.equalsIgnoreCase("Completed")) {
                                    Intent intent = new Intent();
                                    intent.setAction(getResources().getString(R.string.action_quotation_completion));
                                    intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, data.get("quotationRequestId"));
                                    intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, data.get("quotationResponseId"));
                                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                                }
                                if (messageStatus.equalsIgnoreCase("Rejected")) {
                                    Intent intent = new Intent();
                                    intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, data.get("quotationRequestId"));
                                    intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, data.get("quotationResponseId"));

                                }

                            }

                            // The type is passed on so showQuotationNotification can pick the
                            // target screen from the type and the status value.
                            showQuotationNotification(notificationType, commentContent, data);
                            break;
                        case "chat message":
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "yz12", true))
                                return;

                            // A chat message without a "chat" value shows nothing; with one, the
                            // value must be JSON text, otherwise the JSONObject constructor throws
                            // and the outer catch drops it.
                            if (data.containsKey("chat")) {
                                String chatString = data.get("chat");
                                JSONObject chatObject = new JSONObject(chatString);
                                showChatNotification(chatObject);
                            }
                            break;
                        case "promotional":
                        case "news":
                            // Promotional and news messages share one preference and both become
                            // image notifications that open the detail screen.
                            if (!PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "uvwx", true))
                                return;

                            title = data.containsKey("title") ? data.get("title") : null;
                            String newsMsg = data.containsKey("comment") ? data.get("comment") : null;
                            String newsId = data.containsKey("notificationId") ? data.get("notificationId") : notificationId;
                            // The full data map is forwarded so the image URL and
                            // "notificationFor" can be read there.
                            showImageNotification(title, newsMsg, newsId, data);
                            break;
                        case "feedback":
                            title = data.containsKey("title") ? data.get("title") : null;
                            String promotionalMsg = data.containsKey("comment") ? data.get("comment") : null;
                            String promotionalId = data.containsKey("notificationId") ? data.get("notificationId") : notificationId;

                            // Only title and comment reach the feedback notification; the opened
                            // screen is told to show history.
                            showFeedbackNotification(title, promotionalMsg);
                            break;
                        case "events":
                            boolean isEventsNotificationEnabled = PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "uvwx", true);
                            title = data.containsKey("title") ? data.get("title") : null;
                            String evntMsg = data.containsKey("comment") ? data.get("comment") : null;
                            String evntId = data.containsKey("notificationId") ? data.get("notificationId") : notificationId;

                            // Events always reach the image notification; the preference read
                            // above does not gate this case.
                            showImageNotification(title, evntMsg, evntId, data);
                            break;
                        case "discussion":
                            title = data.containsKey("title") ? data.get("title") : null;
                            String notifyMessage = data.containsKey("comment") ? data.get("comment") : null;
                            String postId = data.containsKey("postId") ? data.get("postId") : null;
                            // The post id is the second argument and the comment the third, unlike
                            // most show methods, which take the message second.
                            showDiscussionNotification(title, postId, notifyMessage);
                            break;
                        case "survey":
                            title = data.containsKey("title") ? data.get("title") : null;
                            String surveymessage = data.containsKey("comment") ? data.get("comment") : null;
                            // Unlike the other cases, the survey id and notification id have no
                            // fallback and are null when absent.
                            String nIdForSurvey = data.containsKey("notificationId") ? data.get("notificationId") : null;
                            String surveyId = data.containsKey("surveyId") ? data.get("surveyId") : null;
                            showSurveyNotification(title, surveymessage, surveyId, nIdForSurvey);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and the message is dropped; Firebase is not told of the
            // failure.
            e.printStackTrace();
        }
    }


    /**
     * Wraps the coupon broadcast so a failure there is printed instead of reaching the caller's
     * catch.
     */
    private void onCouponUpdate() {
        try {
            sendCouponUpdateBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When "fromUser" is missing the notification body is null and the chat screen gets no title
     * extra; "from" is forwarded as the other user's id only when present.
     */
    private void showChatNotification(JSONObject chatObject) {
        try {
            Intent chatIntent = new Intent(this, SEChatActivity.class);
            String message = null;
            if (chatObject.has("fromUser")) {
                String name = chatObject.getString("fromUser");
                message = "New Message from " + name;
                chatIntent.putExtra("BUNDLE_SCREEN_TITLE", name);
            }
            if (chatObject.has("from"))
                chatIntent.putExtra("BUNDLE_FROM_USER_ID", chatObject.getString("from"));
            // SINGLE_TOP reuses a chat screen already on top of the task instead of stacking a
            // second one.
            chatIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent;
            // FLAG_IMMUTABLE exists only from API 23 (M), so older versions fall back to
            // FLAG_UPDATE_CURRENT; the same split is repeated in every show method. A random
            // request code gives each chat notification its own PendingIntent, so its extras are
            // not shared with earlier chat notifications.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), chatIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // The literal title "Chat Message" is what makes showSimpleNotification pick the chat
            // icon instead of the default one.
            showSimpleNotification("Chat Message", message, contentIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try block, so an exception here propagates to onMessageReceived's catch. Request code
     * 0 with the same target class means every contract notification refers to one PendingIntent
     * identity.
     */
    private void showContractNotification(String title, String message, String targetContractId) {


        Intent contractIntent = new Intent(this, SEContractListActivity.class);
        contractIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(this, 0, contractIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, contractIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        showSimpleNotification(title, message, contentIntent);


    }

    /**
     * LocalBroadcastManager delivers only inside this process, so only registered in-app receivers
     * for "ACTION_COUPON_UPDATE" see it.
     */
    private void sendCouponUpdateBroadcast() {
        Intent couponUpdateIntent = new Intent("ACTION_COUPON_UPDATE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(couponUpdateIntent);
    }

    /**
     * Gson serializes the whole data map to a JSON object string, e.g.
     * {"notificationType":"news","title":"Hi"}, stored under "bundle_data_fcm" for receivers to
     * parse back.
     */
    private void sendAlertBroadcast(Map<String, String> data) {
        Intent alertUpdateIntent = new Intent("ACTION_ALERT_FOR_NOTIFICATION");
        Gson serializer = new Gson();

        String fcmData = serializer.toJson(data);
        alertUpdateIntent.putExtra("bundle_data_fcm", fcmData);

        LocalBroadcastManager.getInstance(this).sendBroadcast(alertUpdateIntent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing feedback screen to the front and removes
     * screens above it instead of creating a new instance.
     */
    private void showFeedbackNotification(String title, String message) {
        try {

            Intent feedbackIntent = new Intent(this, SEFeedbackActivityV2.class);

            feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            /* Show feedback history */
            feedbackIntent.putExtra("BUNDLE_SHOW_FEEDBACK_HISTORY", true);

            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The fixed request code is shared by all feedback notifications, so they all map
                // to the same PendingIntent for this target.
                contentIntent = PendingIntent.getActivity(this, 32434, feedbackIntent,
                        PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 32434, feedbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            /* Show the notification */
            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player intent is built on the application instance rather than the service; the video
     * URL is stored twice, under "VIDEOPLAYER" and "FromNotification", and the reward scheme
     * string goes under "isPointsEnabled".
     */
    private void showVideoNotification(String videoTitle, String comment, String videoURL, String thumbNail, int totalPointsForTheVideo, String rewardScheme, String topicID, String videoId) {
        try {
            Intent videoIntent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
            videoIntent.putExtra("VIDEOPLAYER", videoURL);
            videoIntent.putExtra("FromNotification", videoURL);
            videoIntent.putExtra("totalPointsForTheVideo", totalPointsForTheVideo);
            videoIntent.putExtra("isPointsEnabled", rewardScheme);
            videoIntent.putExtra("TOPIC_ID", topicID);
            videoIntent.putExtra("VIDEO_ID", videoId);


            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, 0, videoIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, videoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The notification itself is built by the thumbnail task, which receives this
            // PendingIntent and the thumbnail name.
            showVideoThumbnailNotification(videoTitle, comment, thumbNail, contentIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the notification list screen; like the contract and survey methods it has no try, so
     * failures reach the caller's catch.
     */
    private void showDiscussionNotification(String title, String postId, String commentMessage) {

        Intent notificationIntent = new Intent(this, SENotificationActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        showSimpleNotification(title, commentMessage, contentIntent);
    }


    /**
     * The id and message are passed to the profile screen as extras.
     */
    private void showProfileNotification(String title, String message, String id) {
        try {
            Intent profileIntent = new Intent(this, SEProfileActivity.class);
            profileIntent.putExtra("bundle_notification_id", id);
            profileIntent.putExtra("bundle_notification_message", message);

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later a random request code combined with FLAG_UPDATE_CURRENT and
                // FLAG_IMMUTABLE gives a fresh PendingIntent each time; before M the code is 0, so
                // a later profile notification overwrites the extras of the earlier one.
                contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), profileIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, profileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Used for program notifications: new program, removal, sell-in update, dispute and others */
    private void showProgramNotification(String title, String message, String id, Map<String, String> data) {
        // The target depends on "notificationFor", compared ignoring case: "New program" and
        // "Retailer Removed" open the detail screen (the latter also with the program id), "Sellin
        // Updated" the sales dashboard, "Dispute Verified" the report detail with the dispute id,
        // and any other value the notification list with title, comment and ids.
        try {
            Intent intent = null;
            if (data.containsKey("notificationFor")) {
                String notificationFor = data.get("notificationFor");
                if (notificationFor.equalsIgnoreCase("New program")) {
                    intent = new Intent(this, SENotificationDetailsActivity.class);
                    intent.putExtra("bundle_notification_id", id);
                } else if (notificationFor.equalsIgnoreCase("Retailer Removed")) {
                    intent = new Intent(this, SENotificationDetailsActivity.class);
                    intent.putExtra("bundle_notification_id", id);
                    intent.putExtra("BUNDLE_PROGRAM_ID", data.get("retailerProgram"));
                }
                /*SHOW SALE DASHBOARD*/ else if (notificationFor.equalsIgnoreCase("Sellin Updated")) {
                    intent = new Intent(this, SESalesDashboardActivity.class);
                    intent.putExtra("FOR_SELLIN_DATA", notificationFor);
                }
                /*DISPUTE MESSAGE*/ else if (notificationFor.equalsIgnoreCase("Dispute Verified")) {
                    intent = new Intent(this, SEReportDataHistoryDetailsActivity.class);
                    intent.putExtra("BUNDLE_REPORT_ID", data.get("sellThroughDisputes"));
                } else {
                    intent = new Intent(this, SENotificationActivity.class);
                    intent.putExtra("BUNDLE_PROGRAM_ID", data.get("retailerProgram"));
                    intent.putExtra("BUNDLE_NOTIFICATION_FOR", notificationFor);
                    intent.putExtra("BUNDLE_NOTIFICATION_TITLE", title);
                    intent.putExtra("BUNDLE_NOTIFICATION_COMMENT", message);
                    if (data.containsKey("notificationId")) {
                        intent.putExtra("BUNDLE_NOTIFICATION_ID", data.get("notificationId"));
                    }
                }
            }

            // A program message without "notificationFor" leaves the intent null and shows
            // nothing.
            if (intent == null)
                return;

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Used for promotional, news and events notifications, with an optional image */
    private void showImageNotification(String title, String message, String id, Map<String, String> data) {
        // The detail screen is the default target; only "notificationFor" equal to "Redemption
        // Rejected" (any case) switches to the list screen with the title, comment and id as
        // extras.
        try {
            Intent intent = new Intent(this, SENotificationDetailsActivity.class);

            if (data.containsKey("notificationFor")) {
                String notificationFor = data.get("notificationFor");
                if(notificationFor.equalsIgnoreCase("Redemption Rejected"))
                {
                    intent = new Intent(this, SENotificationActivity.class);
                    intent.putExtra("BUNDLE_NOTIFICATION_FOR", data.get("notificationFor"));
                    intent.putExtra("BUNDLE_NOTIFICATION_TITLE", title);
                    intent.putExtra("BUNDLE_NOTIFICATION_COMMENT", message);

                    intent.putExtra("BUNDLE_NOTIFICATION_ID", id);
                }
            }
            // Added after the branch, so a "Redemption Rejected" intent carries the id under both
            // "BUNDLE_NOTIFICATION_ID" and "bundle_notification_id".
            intent.putExtra("bundle_notification_id", id);

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String url=null;
            // Only the "image" key supplies the picture; buildAndShowNotification treats a null or
            // empty value as no image and posts at once.
            if (data.containsKey("image")){
                url = data.get("image");
                new StringBuilder().append("*****containsKey imge url****").append(url);

            }
            buildAndShowNotification(title,message,url,contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by user role and status: for electricians every status opens the quotation detail
     * with the request id, response id and status plus the electrician action; for other users the
     * listed statuses open the detail with the request id, status and retailer action, while
     * "Submitted" and unknown statuses open the quotation list.
     */
    private void showQuotationNotification(String notificationType, String message, Map<String, String> data) {
        try {
            final String electricianQuotationAction = "com.welvibex.electrician.QUOTATION_DETAILS";
            final String retailerQuotationListAction = "com.welvibex.retailer.QUOTATION_LIST";
            Intent intent = null;
            // Only the three quotation types reach this method, and all of them share the same
            // routing by status.
            switch (notificationType) {
                case "requestedQuotation":
                case "respondedQuotation":
                case "confirmedQuotation":
                    if (data.containsKey("status")) {
                        String status = data.get("status");
                        // Status matching here is case-sensitive, unlike the "Completed" check in
                        // onMessageReceived, so "completed" goes to the default branch.
                        switch (status) {
                            case "Pending":
                            case "Confirmed":
                            case "Completed":
                            case "Rejected": {
                                if (RetailUtils.isElectricianUser()) {
                                    intent = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                                    if (data.containsKey("quotationRequestId")) {
                                        intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, data.get("quotationRequestId"));
                                    }

                                    if (data.containsKey("quotationResponseId")) {
                                        intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, data.get("quotationResponseId"));
                                    }

                                    if (data.containsKey("status")) {
                                        intent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, data.get("status"));
                                    }

                                    intent.setAction(electricianQuotationAction);
                                    intent.putExtra("bundle_is_from_notification", true);
                                } else {
                                    intent = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                                    if (data.containsKey("quotationRequestId")) {
                                        intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, data.get("quotationRequestId"));
                                    }

                                    if (data.containsKey("status")) {
                                        intent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, data.get("status"));
                                    }


                                    intent.setAction("com.welvibex.retailer.QUOTATION_DETAILS");
                                    intent.putExtra("bundle_is_from_notification", true);
                                }
                                break;
                            }

                            case "Submitted":
                            default:
                                // The list intent is built first and then replaced for
                                // electricians, so only non-electricians keep it and get the list
                                // action.
                                intent = new Intent(this, SEQuotationsActivity.class);
                                if (RetailUtils.isElectricianUser()) {
                                    intent = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                                    if (data.containsKey("quotationRequestId")) {
                                        intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, data.get("quotationRequestId"));
                                    }

                                    if (data.containsKey("quotationResponseId")) {
                                        intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, data.get("quotationResponseId"));
                                    }

                                    if (data.containsKey("status")) {
                                        intent.putExtra(SEQuotationDetailsActivity.quotationStatusExtra, data.get("status"));
                                    }

                                    intent.setAction(electricianQuotationAction);
                                    intent.putExtra("bundle_is_from_notification", true);
                                } else {
                                    intent.setAction(retailerQuotationListAction);
                                }
                        }
                    }
            }

            // Masking with 0xfffffff keeps the low 28 bits, so the code is always non-negative and
            // fits an int; e.g. 0x123456789 becomes 0x3456789. Codes therefore change every
            // millisecond and only repeat after about 3.1 days of wraparound.
            int requestCode = (int) (System.currentTimeMillis() & 0xfffffffL);
            PendingIntent resultPendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resultPendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // A fixed title string is used for every quotation notification; the status and type
            // do not appear in the title.
            showSimpleNotification("Contoso Industries", message, resultPendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The range id and name go under the keys "rangeId" and "rangeName"; either may be null when
     * the payload lacks it.
     */
    private void showRangeNotification(String title, String message, String id, String rangeName) {
        try {
            Intent rangeNotificationIntent = new Intent(this, SERangeDetailActivity.class);
            rangeNotificationIntent.putExtra("rangeId", id);
            rangeNotificationIntent.putExtra("rangeName", rangeName);

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, 0, rangeNotificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, rangeNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens redeem history with no extras; request code 0 makes all such notifications share one
     * PendingIntent identity.
     */
    private void showRedeemHistoryNotification(String title, String message) {
        try {
            Intent rewardNotificationIntent = new Intent(this, SERedeemHistoryActivity.class);

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, 0, rewardNotificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, rewardNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A country code equal to "THA" (any case) selects the Thai invoice history screen; every
     * other code uses the general one.
     */
    private void showInvoiceNotification(String title, String message) {
        try {
            Intent invoiceHistoryIntent;

            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                invoiceHistoryIntent = new Intent(this, SETHAInvoiceHistoryActivity.class);
            } else
                invoiceHistoryIntent = new Intent(this, SEInvoiceHistoryActivity.class);

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, 0, invoiceHistoryIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, invoiceHistoryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Target screen: "THA" opens the Thai rewards screen; "DZA" or "MAR" for a non-electrician
     * opens the home screen; any other case opens the general rewards screen. Posting goes through
     * showBasicNotification.
     */
    private void showRewardsNotification(String title, String message) {
        try {

            Intent rewardNotificationIntent;
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                rewardNotificationIntent = new Intent(this, SETHARewardsActivity.class);
            } else {
                rewardNotificationIntent = new Intent(this, SERewardsActivity.class);
                if ((CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA") || CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR")) && !RetailUtils.isElectricianUser()) {
                    rewardNotificationIntent = new Intent(this, HomeScreenActivityV2.class);

                }
            }

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, 0, rewardNotificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, rewardNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            showBasicNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try block here; a failure propagates to onMessageReceived's catch. SINGLE_TOP reuses a
     * survey screen already on top, which then receives the new survey id.
     */
    private void showSurveyNotification(String title, String message, String surveyId, String nIdForSurvey) {
        Intent notificationIntent = new Intent(this, SECustomSurveyActivity.class);
        notificationIntent.putExtra("surveyId", surveyId);
        notificationIntent.putExtra("notificationId", nIdForSurvey);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        showSimpleNotification(title, message, contentIntent);
    }

    /**
     * Shared target for detail messages; the id and message are passed under the lower-case bundle
     * keys used by the other detail intents.
     */
    private void showNotificationDetails(String title, String message, String id) {
        try {
            Intent intent = new Intent(this, SENotificationDetailsActivity.class);
            intent.putExtra("bundle_notification_id", id);
            intent.putExtra("bundle_notification_message", message);

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "FromNotification" extra is set only when a title exists, so the learning screen can
     * tell a notification launch from a normal one only in that case.
     */
    private void showLearningNotification(String title, String message) {
        try {
            Intent learningVideoIntent = new Intent(this, SELearningActivityV2.class);
            if (title != null) {
                learningVideoIntent.putExtra("FromNotification", title);
            }

            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent = PendingIntent.getActivity(this, 0, learningVideoIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, learningVideoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            showSimpleNotification(title, message, contentIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a standard high-priority, auto-cancelling, publicly visible notification with the
     * default sound. The title must not be null, because it is compared to "Chat Message" to
     * choose the icon.
     */
    private void showSimpleNotification(String title, String message, PendingIntent contentIntent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "schneider_channel_01");
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        long notiId = (new Date().getTime() / 1000L) % Integer.MAX_VALUE;

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notificationSound);

        int notificationIcon;
        if (title.equalsIgnoreCase("Chat Message")) {
            notificationIcon = R.drawable.ic_quotation_notify;
        } else {
            notificationIcon = R.drawable.notification_icon;
        }
        // Icon and any further styling are applied by RetailUtils.applyNotificationStyle with the
        // chosen drawable.
        RetailUtils.applyNotificationStyle(mBuilder, notificationIcon);

        // A null PendingIntent leaves the notification without a tap action.
        if (contentIntent != null)
            mBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager =

                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; creating the channel on every call is allowed, and
        // creating one that already exists does not reset the importance a user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel("schneider_channel_01", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("schneider_channel_01");
        }

        Notification notification = mBuilder.build();

        // A random id means each call adds a separate notification instead of replacing an earlier
        // one, apart from a rare id collision.
        notificationManager.notify(new Random().nextInt(), notification);
    }
    /**
     * Same setup as showSimpleNotification, but the id is derived from the current time and the
     * image, if any, is loaded before posting.
     */
    private void buildAndShowNotification(String title,String message,String imageUrl,PendingIntent notificationIntent) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "schneider_channel_01");
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The id is seconds since the epoch modulo Integer.MAX_VALUE, e.g. 5,000,000,000 ms
        // becomes 5,000,000; two image notifications in the same second share an id, so the later
        // one replaces the earlier.
        int mNotificationId = (int) ((new Date ().getTime() / 1000L) % Integer.MAX_VALUE);



        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notificationSound);
        int notificationIcon;
        if (title.equalsIgnoreCase("Chat Message")) {
            notificationIcon = R.drawable.ic_quotation_notify;
        } else {
            notificationIcon = R.drawable.notification_icon;
        }
        RetailUtils.applyNotificationStyle(mBuilder, notificationIcon);
        if(notificationIntent != null)
            mBuilder.setContentIntent(notificationIntent);
        NotificationManager notificationManager =

                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel("schneider_channel_01", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            mBuilder.setChannelId("schneider_channel_01");
        }

        // The loader is posted to the main looper, so Picasso is started from the main thread; the
        // builder is handed over and must not be reused here afterwards.
        if (imageUrl != null && imageUrl.length() > 0) {
            // the image is loaded on the main thread, the notification is posted once it arrives
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NotificationImageLoader(this, imageUrl, mBuilder, message, notificationManager, mNotificationId));
        } else {
            notificationManager.notify(mNotificationId, mBuilder.build());
        }
    }
    /**
     * Carries everything needed to finish one notification once its bitmap arrives: the builder,
     * the message for the summary line, the manager and the id to post with.
     */
    private static class NotificationImageLoader implements Runnable {
        private final String imageUrl;
        private final NotificationCompat.Builder builder;
        private final String message;
        private final NotificationManager manager;
        private final int notificationId;
        private final SEFirebaseMessagingService service;
        // Picasso holds targets weakly, so pending callbacks are kept here until they complete.
        private static final Set<Target> PENDING_TARGETS = new HashSet<>();

        /**
         * The service reference is used only to create the Picasso instance in run.
         */
        public NotificationImageLoader(SEFirebaseMessagingService service, String imageUrl, NotificationCompat.Builder builder, String message, NotificationManager manager, int notificationId) {
            this.service = service;
            this.imageUrl = imageUrl;
            this.builder = builder;
            this.message = message;
            this.manager = manager;
            this.notificationId = notificationId;
        }

        /**
         * Runs on the main thread. The callback is added to the static set before the load starts,
         * so it is held even if Picasso calls back during into.
         */
        @Override
        public void run() {
            ImageLoadCallback callback = new ImageLoadCallback(this);
            PENDING_TARGETS.add(callback);
            // The image is scaled to 200 by 200 pixels before delivery; the Picasso instance comes
            // from RetailUtils.createAuthorizedPicasso.
            RetailUtils.createAuthorizedPicasso(service).load(imageUrl).resize(200, 200).into(callback);
        }

        /**
         * Picasso calls these methods on the main thread, so the static set of pending targets is
         * only changed from that thread.
         */
        private static class ImageLoadCallback implements Target {
            private final NotificationImageLoader owner;

            public ImageLoadCallback(NotificationImageLoader owner) {
                this.owner = owner;
            }

            /**
             * Sets the bitmap as the large icon and as the expanded big picture with the message
             * as summary. bigLargeIcon(null) hides the large icon when expanded, so the picture is
             * not shown twice.
             */
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                owner.builder.setLargeIcon(bitmap);
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                Notification notification = owner.builder.setStyle(style.bigPicture(bitmap).setSummaryText(owner.message).
                        bigLargeIcon((Bitmap) null)).build();
                // Posted with the id chosen in buildAndShowNotification; removing the callback
                // afterwards lets it be garbage collected.
                owner.manager.notify(owner.notificationId, notification);
                PENDING_TARGETS.remove(this);
            }

            /**
             * On failure no notification is posted for this message.
             */
            @Override
            public void onBitmapFailed(Drawable drawable) {
                /* Only releases the held callback */
                PENDING_TARGETS.remove(this);
            }

            /**
             * Called before loading starts; nothing is shown while the image loads.
             */
            @Override
            public void onPrepareLoad(Drawable drawable) {
                /* Left this method empty without implementation */
            }
        }
    }
    /**
     * The thumbnail value is appended to a fixed base address, so a null thumbnail becomes the
     * text "null" in the address; the ImageNotificationTask then builds and posts the notification
     * with the given title, comment and PendingIntent.
     */
    private void showVideoThumbnailNotification(String videoTitle,String commentMessage,String imageUrl, PendingIntent contentIntent) {
        new ImageNotificationTask(this, videoTitle, commentMessage,contentIntent, "https://retail.example/images/videos/" + imageUrl).execute();

    }
    /**
     * Builds the same notification as showSimpleNotification; used only for rewards. The title
     * must be non-null for the icon choice, and a random id keeps each post separate.
     */
    private void showBasicNotification(String title,String message, PendingIntent contentIntent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "schneider_channel_01");
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        new Random().nextInt(8999);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(notificationSound);
        int notificationIcon;
        if (title.equalsIgnoreCase("Chat Message")) {
            notificationIcon = R.drawable.ic_quotation_notify;
        } else {
            notificationIcon = R.drawable.notification_icon;
        }
        RetailUtils.applyNotificationStyle(mBuilder, notificationIcon);
        if(contentIntent != null)
        mBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager =

                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel("schneider_channel_01", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("schneider_channel_01");
        }

        Notification notification = mBuilder.build();
        notificationManager.notify(new Random().nextInt(), notification);
    }
}
