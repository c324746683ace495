/*
 * Turns the data of a tapped push notification into the next screen of the app. The entry point is
 * redirectFromHomeScreen, which first maps the "notificationType" string to an integer and then
 * uses that integer to pick one of the open methods. Most types are gated by a stored on/off
 * preference before anything opens. Every open method builds an Intent, starts it from the shared
 * activity field and then finishes that activity, so setActivity has to be called with the current
 * screen before any routing. A few paths also send local broadcasts so that screens already
 * running can refresh.
 */
package app.notifications;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.chat.SEChatActivity;
import com.welvibex.retailexperienceapp.components.contract.SEContractListActivity;
import com.welvibex.retailexperienceapp.components.talvevia.SEPostDetailActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.SEInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.offlineinvoice.thailand.SETHAInvoiceHistoryActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEProfileActivity;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationActivity;
import com.welvibex.retailexperienceapp.components.pushnotifications.SENotificationDetailsActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationDetailsActivity;
import com.welvibex.retailexperienceapp.components.quotations.SEQuotationsActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERedeemHistoryActivity;
import com.welvibex.retailexperienceapp.components.rewards.SERewardsActivity;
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
import feedback.FeedbackFragment;
import org.json.JSONObject;

/**
 * A single shared instance holds one mutable activity reference, and all routing methods read it.
 * Whatever setActivity last stored is the screen that gets started from and then finished. An open
 * method that throws leaves the current screen in place. For most methods the exception is printed
 * and swallowed inside the method, while openContractList, openPostDetail and sendHomeScreenAlert
 * let it reach their caller.
 */
public class NotificationRouter {

    public static final NotificationRouter INSTANCE =new NotificationRouter();
    public final String TAG=NotificationRouter.class.getSimpleName();
    /**
     * Holds the screen that launches the next one and is finished afterwards. It stays null until
     * setActivity runs or the public field is assigned directly.
     */
    public Activity activity=null;
    /**
     * Always returns the same eagerly created INSTANCE, so the activity set through one caller is
     * seen by every other caller.
     */
    public static NotificationRouter getInstance() {
        return INSTANCE;
    }
    /**
     * Opens the chat screen from a parsed "chat" JSON payload. If "fromUser" is present it becomes
     * the screen title, and if "from" is present it becomes the peer user id. A missing key leaves
     * that extra out instead of failing. A JSONException from getString on a non-string value is
     * caught below, and in that case nothing opens.
     */
    public final void openChat(JSONObject chatJsonDetails){
        try{
            Intent activityIntent;
            activityIntent = new Intent(activity, SEChatActivity.class);

            if(chatJsonDetails.has("fromUser")){

                String fromUser=chatJsonDetails.getString("fromUser");
                activityIntent.putExtra(
                        "BUNDLE_SCREEN_TITLE"
                        , chatJsonDetails.getString("fromUser")
                );

            }

            if(chatJsonDetails.has("from")){
                activityIntent.putExtra(
                        "BUNDLE_FROM_USER_ID"
                        , chatJsonDetails.getString("from")
                );
            }




            // With SINGLE_TOP, a chat screen already at the top of the task receives this intent
            // through onNewIntent, so a second copy is not stacked on top of it.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(activityIntent);
            // Finishing right after startActivity removes the launching screen from the back
            // stack, so Back from the chat does not return to it. Every open method in this class
            // follows the same pattern.
            activity.finish();



        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Opens the contract list with SINGLE_TOP and no extras. There is no try block here, so an
     * exception goes back to the caller. When the caller is redirectFromHomeScreen, that method's
     * catch prints it.
     */
    public final void openContractList(String hTitle,String sMessage,String sNotificationID){
        Intent o = new Intent(activity, SEContractListActivity.class);


        o.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(o);
        activity.finish();
    }


    /**
     * The discussion case passes the post id and the title as the post name. There is no try
     * block here.
     */
    public final void openPostDetail(String postId, String postName){
        Intent i = new Intent(activity, SEPostDetailActivity.class);
        // Both extras are put even when the values are null. The caller passes null for a missing
        // "postId" or "title".
        i.putExtra("post_id", postId);
        i.putExtra("post_name", postName);
        activity.startActivity(i);
        activity.finish();
    }


    /**
     * Opens the feedback screen in history mode and then sends the local feedbackSubmittedAction
     * broadcast, so any registered listener, such as the feedback list, can reload. The hTitle and
     * sMessage arguments are not put on the intent.
     */
    public final void openFeedbackHistory(String hTitle, String sMessage)
    {
        try
        {
            Intent feedbackIntent = new Intent(activity, SEFeedbackActivityV2.class);
            // The boolean extra is what makes the feedback screen show the history view rather
            // than a fresh form.
            feedbackIntent.putExtra("BUNDLE_SHOW_FEEDBACK_HISTORY",true);
            PendingIntent contentIntent = PendingIntent.getActivity(
                    activity
                    , 0
                    , feedbackIntent
                    , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            activity.startActivity(feedbackIntent);
            activity.finish();

            // The broadcast runs after finish(). LocalBroadcastManager.getInstance keeps the
            // application context, so passing a finishing activity still delivers to receivers in
            // this process.
            Intent intent = new Intent(FeedbackFragment.feedbackSubmittedAction);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Starts the video player for one video. The URL is sent under two keys, "VIDEOPLAYER" and
     * "FromNotification". The points value, the reward-scheme string, the topic id and the video
     * id go along with it. The title, message and thumbnail arguments are not put on the intent.
     */
    public final void openYoutubePlayer(String videoTitle, String message, String videoUrl, String videoThumbNail, int points, String isPointsEnabled, String topicID,String videoID)
    {
        try
        {

           // The application context is enough to build an explicit intent, because only its
           // package name is used for the component. The start itself still goes through activity.
           Intent intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                intent.putExtra("VIDEOPLAYER",videoUrl);
                intent.putExtra("FromNotification",videoUrl);
                intent.putExtra("totalPointsForTheVideo",points);
                intent.putExtra("isPointsEnabled",isPointsEnabled);
                intent.putExtra("TOPIC_ID",topicID);
                intent.putExtra("VIDEO_ID",videoID);
                activity.startActivity(intent);
                activity.finish();
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }


    /**
     * Opens the profile screen and passes the notification id and message under lower-case bundle
     * keys. The title argument is not forwarded.
     */
    public final void openProfile(String hTitle,String sMessage,String sNotificationID)
    {
        try
        {
            Intent profileBundleintent = new Intent(activity, SEProfileActivity.class);
            profileBundleintent.putExtra(
                    "bundle_notification_id"
                    , sNotificationID
            );
            profileBundleintent.putExtra(
                    "bundle_notification_message"
                    , sMessage
            );

            activity.startActivity(profileBundleintent);
            activity.finish();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Picks a screen from the bundle's "notificationFor" value using case-insensitive matches.
     * "New program" and "Retailer Removed" both open the notification details with the program id
     * and notification id. "Sellin Updated" opens the sales dashboard. "Dispute Verified" opens a
     * report detail. Any other value opens the notification list. For example, "sellin updated"
     * still matches the third branch. When the key is missing, o stays null and nothing is
     * started, so the current screen stays open and is not finished.
     */
    public final void routeNotificationFor(String hTitle,String sMessage,String sNotificationID,Bundle notificationBundle){
        try{
            Intent o=null;
            String notificationFor="";

            if(notificationBundle.containsKey("notificationFor")){
                notificationFor=notificationBundle.getString("notificationFor");

                if(notificationFor.equalsIgnoreCase("New program")){
                    o = new Intent(activity, SENotificationDetailsActivity.class);
                    o.putExtra(
                            "BUNDLE_PROGRAM_ID",
                            notificationBundle.getString("retailerProgram")
                    );

                    // The same details screen is used for "Retailer Removed" below. There the two
                    // extras are put in the other order, and the resulting intent carries the same
                    // keys.
                    o.putExtra("bundle_notification_id", sNotificationID);


                }else if(notificationFor.equalsIgnoreCase("Retailer Removed")){

                    o = new Intent(activity, SENotificationDetailsActivity.class);
                    o.putExtra("bundle_notification_id", sNotificationID);
                    o.putExtra(
                            "BUNDLE_PROGRAM_ID",
                            notificationBundle.getString("retailerProgram")
                    );
                }else if(notificationFor.equalsIgnoreCase("Sellin Updated")){
                    o = new Intent(activity, SESalesDashboardActivity.class);
                    // The received string, in whatever case it arrived, is passed as the extra
                    // value. For example, "SELLIN UPDATED" is forwarded unchanged.
                    o.putExtra("FOR_SELLIN_DATA", notificationFor);

                }else if(notificationFor.equalsIgnoreCase("Dispute Verified")){
                    o = new Intent(activity, SEReportDataHistoryDetailsActivity.class);
                    // The report id comes from the bundle's "sellThroughDisputes" entry.
                    // Bundle.getString gives null when that key is absent, and the extra is then
                    // null.
                    o.putExtra("BUNDLE_REPORT_ID", notificationBundle.getString("sellThroughDisputes"));

                }else{

                    // This is the fallback for every other "notificationFor" value. It forwards
                    // the program id, the raw notificationFor string, the title and the comment so
                    // the list screen can show them.
                    o=new Intent(activity, SENotificationActivity.class);
                    o.putExtra(
                            "BUNDLE_PROGRAM_ID"
                            , notificationBundle.getString("retailerProgram")
                    );
                    o.putExtra(
                            "BUNDLE_NOTIFICATION_FOR",notificationFor);


                    o.putExtra(
                            "BUNDLE_NOTIFICATION_TITLE"
                            , hTitle
                    );

                    o.putExtra("BUNDLE_NOTIFICATION_COMMENT", sMessage);


                    // The id is read straight from the bundle, not from sNotificationID, and is
                    // only added when the key exists. The uppercase key here is a separate extra
                    // from the lower-case "bundle_notification_id" that the detail branches use.
                    if(notificationBundle.containsKey("notificationId")){
                        o.putExtra(
                                "BUNDLE_NOTIFICATION_ID"
                                , notificationBundle.getString("notificationId")
                        );
                    }
                }
            }


            // o is null only when "notificationFor" was absent. In that case the method returns
            // without finishing the current screen.
            if(o!=null){

                activity.startActivity(o);
                activity.finish();
            }



        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Opens the notification details screen, except when "notificationFor" equals "Redemption
     * Rejected", ignoring case. In that case the notification list opens with the type, title,
     * comment and id. News, events and promotional notifications all come through here.
     */
    public final void openNotificationDetails(String hTitle,String sMessage,String sNotificationID,Bundle notificationBundle){
        try{
            Intent o=null;
            String notificationFor="";

            // The details intent is built first as the default, and it is replaced only on the one
            // matching notificationFor value.
            o = new Intent(activity, SENotificationDetailsActivity.class);

            if(notificationBundle.containsKey("notificationFor")){
                notificationFor=notificationBundle.getString("notificationFor");
                if(notificationFor.equalsIgnoreCase("Redemption Rejected")){
                    o = new Intent(activity, SENotificationActivity.class);
                    o.putExtra("BUNDLE_NOTIFICATION_FOR",notificationFor);


                    o.putExtra(
                            "BUNDLE_NOTIFICATION_TITLE"
                            , hTitle
                    );

                    o.putExtra("BUNDLE_NOTIFICATION_COMMENT", sMessage);

                    o.putExtra(
                            "BUNDLE_NOTIFICATION_ID"
                            ,sNotificationID
                    );
                }
            }

            // This line runs on whichever intent was chosen. The "Redemption Rejected" list intent
            // therefore carries the id twice: under "BUNDLE_NOTIFICATION_ID" and under
            // "bundle_notification_id". Extra keys are case-sensitive, so these are two separate
            // entries.
            o.putExtra("bundle_notification_id", sNotificationID);

            activity.startActivity(o);
            activity.finish();



        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Opens quotation details or the quotation list, then sends the home-screen alert broadcast.
     * Electricians always land on the details screen, with the request id, response id and status
     * when present. Other users see the details for the statuses listed below and the list for
     * anything else.
     */
    public final void openQuotation(String notificationType,String sMessage,Bundle notificationBundle){
        try{
            Intent o = null;
            // This switch on the notification type has no effect on routing. The destination
            // depends only on "status" and on whether the user is an electrician. A null
            // notificationType throws here, before any routing happens.
            switch (notificationType) {
                case "confirmedQuotation":
                case "requestedQuotation":
                case "respondedQuotation":
                    break;

            }
            //get status of quotation
            String sStatus = null;
            if (notificationBundle.containsKey("status")) {
                sStatus = notificationBundle.getString("status");
                // This is an exact, case-sensitive string switch. For example, "Completed" reaches
                // the details branch, but "completed" falls through to default. The caller, by
                // contrast, compares "Completed" with equalsIgnoreCase.
                switch (sStatus) {
                    case "Pending":
                    case "Confirmed":
                    case "Completed":
                    case "Rejected":
                        // The non-electrician details intent carries only the request id and
                        // status. The response id is added only on the electrician paths.
                        if (!RetailUtils.isElectricianUser()) {
                            o = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                            if (notificationBundle.containsKey("quotationRequestId")) {
                                o.putExtra(SEQuotationDetailsActivity.quotationIdExtra
                                        , notificationBundle.getString("quotationRequestId")
                                );
                            }
                            if (notificationBundle.containsKey("status")) {
                                o.putExtra(SEQuotationDetailsActivity.quotationStatusExtra
                                        , notificationBundle.getString("status")
                                );
                            }
                            // The explicit class decides which screen opens. The action string
                            // only travels with the intent and marks this as the retailer detail
                            // path, as opposed to the electrician one below.
                            o.setAction("com.welvibex.retailer.QUOTATION_DETAILS");
                            // Each details intent built from a notification also carries this flag
                            // set to true. The list intent for non-electricians does not carry it.
                            o.putExtra("bundle_is_from_notification", true);
                        } else {
                            o = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                            if (notificationBundle.containsKey("quotationRequestId")) {
                                o.putExtra(SEQuotationDetailsActivity.quotationIdExtra
                                        , notificationBundle.getString("quotationRequestId")
                                );
                            }
                            if (notificationBundle.containsKey("quotationResponseId")) {
                                o.putExtra(SEQuotationDetailsActivity.responseIdExtra
                                        , notificationBundle.getString("quotationResponseId")
                                );
                            }
                            if (notificationBundle.containsKey("status")) {
                                o.putExtra(SEQuotationDetailsActivity.quotationStatusExtra
                                        , notificationBundle.getString("status")
                                );
                            }
                            o.setAction("com.welvibex.electrician.QUOTATION_DETAILS");
                            o.putExtra("bundle_is_from_notification", true);
                        }
                        break;

                    case "Submitted":
                    default:
                        // This default list intent is kept only for non-electricians. For
                        // electricians it is replaced with a details intent on the next lines.
                        o = new Intent(activity, SEQuotationsActivity.class);
                        if (RetailUtils.isElectricianUser()) {
                            o = new Intent(SERetailApp.getAppContext(), SEQuotationDetailsActivity.class);
                            if (notificationBundle.containsKey("quotationRequestId")) {
                                o.putExtra(SEQuotationDetailsActivity.quotationIdExtra
                                        , notificationBundle.getString("quotationRequestId")
                                );
                            }
                            if (notificationBundle.containsKey("quotationResponseId")) {
                                o.putExtra(SEQuotationDetailsActivity.responseIdExtra
                                        , notificationBundle.getString("quotationResponseId")
                                );
                            }
                            if (notificationBundle.containsKey("status")) {
                                o.putExtra(SEQuotationDetailsActivity.quotationStatusExtra
                                        , notificationBundle.getString("status")
                                );
                            }

                            o.setAction("com.welvibex.electrician.QUOTATION_DETAILS");
                            o.putExtra("bundle_is_from_notification", true);
                        } else {
                            // Non-electricians get the plain list screen with only an action set
                            // and no ids.
                            o.setAction("com.welvibex.retailer.QUOTATION_LIST");
                        }
                        break;


                }
            }

            activity.startActivity(o);
            activity.finish();

            // The alert goes out after finish(). It still reaches receivers because the broadcast
            // manager holds the application context.
            sendHomeScreenAlert();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens one product range. The id and name are passed under "rangeId" and "rangeName", and
     * either may be null when the bundle lacked it.
     */
    public final void openRangeDetail(String hTitle,String sMessage,String rangeID,String rangeName){
        try {
            Intent o = new Intent(activity, SERangeDetailActivity.class);
            o.putExtra(
                    "rangeId"
                    , rangeID
            );
            o.putExtra(
                    "rangeName"
                    , rangeName
            );
            activity.startActivity(o);
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Records a Batch "viewed_page" event and an app screen-view log before opening the redeem
     * history. All three steps share one try, so if tracking throws, the screen does not open and
     * the current one stays.
     */
    public final void openRedeemHistory(String hTitle,String sMessage){

        try {
            Batch.User.trackEvent("viewed_page", "Redeem History Page");
            SERetailApp.getInstance().logScreenView("Redeem History Page");
            Intent o = new Intent(activity, SERedeemHistoryActivity.class);
            activity.startActivity(o);
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * The invoice history screen depends on the country code. When it equals "THA" in any case,
     * the country-specific activity opens, and every other code gets the general one.
     */
    public final void openInvoiceHistory(String hTitle,String sMessage){
        try {
            Intent o ;
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                o = new Intent(activity, SETHAInvoiceHistoryActivity.class);


            } else {

                o = new Intent(activity, SEInvoiceHistoryActivity.class);


            }

            activity.startActivity(o);
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Picks the rewards screen by country and user role. For "THA" the country-specific rewards
     * screen opens. For "DZA" or "MAR", non-electricians are sent to the home screen while
     * electricians get the standard rewards screen. All other codes get the standard rewards
     * screen. For example, a non-electrician with code "mar" ends up on HomeScreenActivityV2.
     */
    public final void openRewards(String hTitle,String sMessage){

        try{
            Intent o ;
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("THA")) {
                o = new Intent(activity, SETHARewardsActivity.class);
            } else {

                o = new Intent(activity, SERewardsActivity.class);
                // getCountryCode is called again here rather than reused from above. Every
                // comparison reads the provider's current value.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("DZA") ||
                        CountryCodeProvider.getCountryCode().equalsIgnoreCase("MAR")) {
                    if (!RetailUtils.isElectricianUser())
                        o = new Intent(activity, HomeScreenActivityV2.class);

                }
            }
            activity.startActivity(o);
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    /**
     * Logs the survey page view to Batch and the app logger, then opens the survey with its survey
     * id and notification id. Either id may be null when the notification lacked it.
     */
    public final void openCustomSurvey(String hSurveyID,String sNotificationID){

        try {
            Batch.User.trackEvent("viewed_page", "Custom Survey Page");
            SERetailApp.getInstance().logScreenView("Custom Survey Page");
            Intent o = new Intent(SERetailApp.getInstance(), SECustomSurveyActivity.class);
            o.putExtra("surveyId", hSurveyID);
            o.putExtra("notificationId", sNotificationID);
            activity.startActivity(o);
            activity.finish();
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * The extra is added only when the value is non-null, so the learning screen can tell a
     * notification launch apart from an ordinary one. The caller passes the notification title as
     * this value.
     */
    public final void openLearningVideos(String fromNotification,String sMessage){
        try {
            Intent o = new Intent(activity, SELearningActivityV2.class);
            if (fromNotification != null) {
                o.putExtra("FromNotification", fromNotification);
            }
            activity.startActivity(o);
            activity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * This is the main entry point for a notification bundle. A null bundle does nothing. A bundle
     * without "notificationType" opens the home screen. Otherwise the type maps to n and one
     * handler runs. An unrecognised type leaves n at -1, so no case matches and the current screen
     * stays open. Any exception from the handlers, such as malformed chat JSON, is printed and
     * swallowed here.
     */
    public void redirectFromHomeScreen(Bundle  notificationBundle){
        if(notificationBundle==null){
            return;
        }
        try{
            String notificationType;

            if (notificationBundle.containsKey("notificationType")) {

                for (String key: notificationBundle.keySet())
                {
                    Object val=notificationBundle.get(key);
                    String logMessage = String.format("%s %s (%s)", key,
                            val.toString(), val.getClass().getName());

                }

                notificationType=notificationBundle.getString("notificationType");
                new StringBuilder().append(
                        "***redirectFromHomeScreen  notificationType*****"
                ).append(notificationType);


                // -1 is the "unknown type" value, and no case of the second switch handles it.
                int n = -1;

                // This switch matches the exact, case-sensitive string, so "Chat Message" leaves n
                // at -1. A null notificationType throws here and lands in the catch with nothing
                // opened.
                switch (notificationType) {
                    case "chat message":
                        n=0;
                        break;

                    case "requestedQuotation":
                        n=1;
                        break;
                    case "respondedQuotation":
                        n=2;
                        break;
                    case "confirmedQuotation":
                        n=3;
                        break;
                    case "promotional":
                        n=4;
                        break;
                    case "program":
                        n=5;
                        break;
                    case "news":
                        n=6;
                        break;
                    case "events":
                        n=7;
                        break;
                    case "profile":
                        n=8;
                        break;

                    case "milestone":
                        n=9;
                        break;
                    case "rewards":
                        n=10;

                        break;
                    case "video":
                        n=11;
                        break;
                    case "range":
                        n=12;
                        break;


                    case "feedback":
                        n=13;
                        break;
                    case "invoiceRejected":
                        n=14;
                        break;

                    case "redeemInfo":
                        n=15;
                        break;
                    case "target_contract":
                        n=16;
                        break;
                    case "learningVideo":
                        n=17;
                        break;
                    case "survey":
                        n=18;
                        break;
                    case "discussion":
                        n=19;
                        break;

                }
                String notificationId=null;
                String hTitle;
                String sMessage;




                // Each case that checks a PrefsHelper flag returns without opening anything
                // when the flag is off. The flag defaults to true when it was never stored, so
                // routing is on unless explicitly turned off. When the flag is off, the current
                // activity stays open and is not finished.
                switch (n)
                {
                    case 0: {//chat
                        // The chat flag is read from preferences and defaults to true. A chat
                        // notification without a "chat" entry passes this check but opens nothing,
                        // and the current screen is not finished.
                        boolean isChatSendNotificationEnabled = PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "yz12", true);

                        if (isChatSendNotificationEnabled) {

                            if (notificationBundle.containsKey("chat")) {
                                // The "chat" value must be a JSON object in string form. A parse
                                // failure throws JSONException, which the outer catch handles, and
                                // nothing opens.
                                openChat(new JSONObject(notificationBundle.getString("chat")));
                            }

                        }else {
                            return;
                        }
                        break;
                    }

                    case 17: {//learningVideo
                        // Every field defaults to null when absent, except points, which defaults
                        // to 0.
                        boolean isinstantLearningVideoNotificationsEnabled = PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "9999", true);

                        if (isinstantLearningVideoNotificationsEnabled) {

                            String videoTitle = notificationBundle.containsKey("videoTitle") ? notificationBundle.getString("videoTitle") : null;
                            String sMessages = notificationBundle.containsKey("comment") ? notificationBundle.getString("comment") : null;
                            String videoURL = notificationBundle.containsKey("videoURL") ? notificationBundle.getString("videoURL") : null;
                            String videoThumbUrl = notificationBundle.containsKey("vthumbNail") ? notificationBundle.getString("vthumbNail") : null;
                            // Bundle.getInt returns 0 when the stored value is not an int. For
                            // example, points sent as the string "10" become 0.
                            int videoPoints = notificationBundle.containsKey("points") ? notificationBundle.getInt("points") : 0;
                            String isPointsEnabled = notificationBundle.containsKey("rewardScheme") ? notificationBundle.getString("rewardScheme") : null;
                            String videoTopicID = notificationBundle.containsKey("topicId") ? notificationBundle.getString("topicId") : null;

                            // notificationId is still null at this point, because no earlier step
                            // of this case assigns it. A missing "videoId" therefore yields a null
                            // video id.
                            String videoID = notificationBundle.containsKey("videoId") ? notificationBundle.getString("videoId") : notificationId;

                            openYoutubePlayer(videoTitle, sMessages, videoURL, videoThumbUrl, videoPoints, isPointsEnabled, videoTopicID, videoID);
                        } else {
                            return;
                        }

                        break;
                    }


                    // Surveys have no preference gate, so they always open when the type is
                    // "survey".
                    case 18: {//survey
                        notificationId = notificationBundle.containsKey("notificationId") ? notificationBundle.getString("notificationId") : null;
                        String surveyID = notificationBundle.containsKey("surveyId") ? notificationBundle.getString("surveyId") : null;
                        openCustomSurvey(surveyID, notificationId);

                        break;
                    }

                    case 19:{//discussion

                        // For discussions the "postId" entry is reused as the id argument, and the
                        // title becomes the post name.
                        hTitle=notificationBundle.containsKey("title")
                                ? notificationBundle.getString("title")
                                : null;

                        notificationId=notificationBundle.containsKey("postId")
                                ? notificationBundle.getString("postId")
                                : null;

                        if (notificationBundle.containsKey("comment")) {
                            sMessage = notificationBundle.getString("comment");
                        }

                        openPostDetail(notificationId,hTitle);


                        break;
                    }



                    case 11:{//video
                        // Plain video notifications use their own flag, separate from the
                        // learningVideo flag. The title is passed on as the "FromNotification"
                        // value of the learning screen.
                        boolean isinstantLearningVideoNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "3333",true);

                        if(isinstantLearningVideoNotificationsEnabled)
                        {
                            notificationBundle.containsKey("video");

                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    :null;

                            openLearningVideos(hTitle,sMessage);
                        }else{
                            return;
                        }

                        break;
                    }
                    case 14:{//invoiceRejected
                        // A rejected-invoice notification only needs its flag to be on. The title
                        // and comment are read but the invoice screen receives no extras.
                        boolean isHistoryReportDataStatusNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "5555",true);
                        if(isHistoryReportDataStatusNotificationsEnabled)
                        {  notificationBundle.containsKey("invoiceRejected");

                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    :null;
                            openInvoiceHistory(hTitle,sMessage);
                        }
                        else{
                            return;
                        }
                        break;
                    }

                    // Rewards and milestone share one case, so a single preference flag turns both
                    // off, and both use the same rewards routing.
                    case 10://rewards
                    case 9://milestone
                        boolean isRewardsNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "2222",true);

                        if(isRewardsNotificationsEnabled)
                        {
                            notificationBundle.containsKey("rewards");

                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    : null;

                            openRewards(hTitle,sMessage);
                        }else{
                            return;
                        }


                        break;

                    case 6://news
                        // News, events and promotional read the same preference key, "uvwx".
                        // Turning it off silences all three types together.
                        boolean isNewsNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "uvwx",true);
                        if(isNewsNotificationsEnabled)
                        {

                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    : null;

                            notificationId=notificationBundle.containsKey("notificationId")
                                    ?notificationBundle.getString("notificationId")
                                    :null;

                            openNotificationDetails(hTitle, sMessage, notificationId, notificationBundle);
                        }else{
                            return;
                        }

                        break;

                    // Program notifications have no gate and are routed by their "notificationFor"
                    // value.
                    case 5://program

                        hTitle=notificationBundle.containsKey("title")
                                ?notificationBundle.getString("title")
                                :null;

                        sMessage=notificationBundle.containsKey("comment")
                                ? notificationBundle.getString("comment")
                                :null;

                        notificationId=notificationBundle.containsKey("notificationId")
                                ?notificationBundle.getString("notificationId")
                                :null;

                        routeNotificationFor(hTitle,sMessage,notificationId,notificationBundle);

                        break;
                    case 16: { //target_contract

                        String title = notificationBundle.containsKey("title")
                                ? notificationBundle.getString("title")
                                : null;

                        // When "comment" is missing, the title stands in as the message. For
                        // example, a bundle with only title "Q3 target" passes "Q3 target".
                        sMessage = notificationBundle.containsKey("comment")
                                ? notificationBundle.getString("comment")
                                : title;

                        String contractId = notificationBundle.containsKey("contractId") ? notificationBundle.getString("contractId") : null;

                        openContractList(sMessage, null, contractId);

                        break;
                    }

                    case 15: {//redeem
                        // The redeem-info flag defaults to true like the others. When it is off,
                        // the method returns before any tracking or navigation.
                        boolean isRedeemInfoNotificationEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(),"8888",true);
                        if(isRedeemInfoNotificationEnabled)
                        {  notificationBundle.containsKey("redeemInfo");

                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    :null;
                            openRedeemHistory(hTitle,sMessage);
                        }else{
                            return;
                        }



                        break;
                    }

                    // Feedback has no gate. Reading the notification id here has no effect on the
                    // feedback screen, which receives only its history flag.
                    case 13: {//feedback
                        hTitle=notificationBundle.containsKey("title")
                                ?notificationBundle.getString("title")
                                :null;
                        sMessage=notificationBundle.containsKey("comment")
                                ? notificationBundle.getString("comment")
                                :null;

                        notificationId=notificationBundle.containsKey("notificationId")
                                ?notificationBundle.getString("notificationId")
                                :null;
                        openFeedbackHistory(hTitle,sMessage);

                        break;
                    }
                    case 12:
                    {//range
                        // The range name falls back to notificationId, which is still null in this
                        // case. A missing "rangeName" therefore gives a null name.
                        boolean isRangeNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "4444",true);

                        if(isRangeNotificationsEnabled)
                        {
                            notificationBundle.containsKey("range");

                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    :null;

                            String sRangeID= notificationBundle.containsKey("rangeId")
                                    ? notificationBundle.getString("rangeId")
                                    : null;

                            String sRangeName=notificationBundle.containsKey("rangeName")
                                    ? notificationBundle.getString("rangeName")
                                    :notificationId;


                            openRangeDetail(hTitle,sMessage,sRangeID,sRangeName);

                        }else{
                            return;
                        }
                        break;
                    }
                    // The profile screen is opened with the title, comment and notification id
                    // read here, and no preference flag is checked.
                    case 8: {//profile

                        hTitle=notificationBundle.containsKey("title")
                                ?notificationBundle.getString("title")
                                :null;

                        sMessage=notificationBundle.containsKey("comment")
                                ? notificationBundle.getString("comment")
                                :null;

                        notificationId=notificationBundle.containsKey("notificationId")
                                ?notificationBundle.getString("notificationId")
                                :null;

                        openProfile(hTitle,sMessage,notificationId);

                        break;
                    }
                    case 7:{//events
                        // The same "uvwx" key as news and promotional, so events cannot be
                        // switched off on their own.
                        boolean isEventsNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "uvwx",true);
                        if(isEventsNotificationsEnabled)
                        {


                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;


                            new StringBuilder().append("*********ksms" +
                                    "NOTIFICATION_TYPE__EVENTS***title*****").append(
                                    hTitle
                            );

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    :null;


                            new StringBuilder().append("*********ksmsNOTIFICATION_TYPE__EVENTS***sMessage2*****").append(
                                    sMessage
                            );

                            notificationId=notificationBundle.containsKey("notificationId")
                                    ?notificationBundle.getString("notificationId")
                                    :null;

                            new StringBuilder().append("*********ksmsNOTIFICATION_TYPE__EVENTS***sNotificationID2*****").append(
                                    notificationId
                            );

                            openNotificationDetails(hTitle, sMessage, notificationId, notificationBundle);

                        }
                        else{

                            return;
                        }

                        break;

                    }


                    case 4://Promotional
                        // Promotional messages take the same route as news and events: the details
                        // screen, or the list when notificationFor is "Redemption Rejected".
                        boolean isPromotionalNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "uvwx",true);
                        if(isPromotionalNotificationsEnabled)
                        {

                            hTitle=notificationBundle.containsKey("title")
                                    ?notificationBundle.getString("title")
                                    :null;

                            sMessage=notificationBundle.containsKey("comment")
                                    ? notificationBundle.getString("comment")
                                    :null;

                            notificationId=notificationBundle.containsKey("notificationId")
                                    ?notificationBundle.getString("notificationId")
                                    :null;

                            openNotificationDetails(hTitle, sMessage, notificationId, notificationBundle);
                        }else{

                            return;
                        }break;




                    case 3://confirmedQuotation
                    case 2://respondedQuotation
                    case 1://requestedQuotation
                        // All three quotation types share one flag and the same status handling.
                        boolean isQuotationNotificationsEnabled =PrefsHelper.getBooleanOrDefault(SERetailApp.getAppContext(), "3456",true);
                        if(isQuotationNotificationsEnabled)
                        {


                            // The message defaults to an empty string, not null, before the
                            // optional comment replaces it.
                            sMessage="";
                            if (notificationBundle.containsKey("comment")) {
                                sMessage=notificationBundle.getString("comment");
                            }


                            if(notificationBundle.containsKey("status")){

                                // When the status is "Completed" in any case, a local broadcast
                                // carrying the request and response ids goes out before
                                // navigation, so a quotation screen already listening can react to
                                // the completion.
                                if(notificationBundle.getString("status").equalsIgnoreCase("Completed")){
                                    Intent intent = new Intent();
                                    // The action name comes from a string resource, which is why
                                    // activity must be set even for this broadcast.
                                    intent.setAction(activity.getResources().getString(R.string.action_quotation_completion));
                                    intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, notificationBundle.getString("quotationRequestId"));
                                    intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, notificationBundle.getString("quotationResponseId"));
                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
                                    localBroadcastManager.sendBroadcast(intent);
                                }


                                if(notificationBundle.getString("status").equalsIgnoreCase("Rejected")){
                                    Intent intent = new Intent();
                                    intent.putExtra(SEQuotationDetailsActivity.quotationIdExtra, notificationBundle.getString("quotationRequestId"));
                                    intent.putExtra(SEQuotationDetailsActivity.responseIdExtra, notificationBundle.getString("quotationResponseId"));
                                }
                            }
                            openQuotation(notificationType,sMessage,notificationBundle);

                        }else{
                            return;
                        }
                        break;

                }




            }else{
                // Without a notification type there is nothing to route, so the home screen opens
                // and replaces the current one.
                Intent o=new Intent(activity, HomeScreenActivityV2.class);
                activity.startActivity(o);
                activity.finish();
            }
        }catch (Exception e ){
            e.printStackTrace();
        }



    }
    /**
     * Sends the "ACTION_ALERT_HOME_SCREEN" broadcast, which only reaches receivers registered with
     * LocalBroadcastManager in this process. There is no try block, so a null activity throws to
     * the caller. From openQuotation, that caller's catch handles it.
     */
    public final void  sendHomeScreenAlert()
    {
        Intent intent = new Intent("ACTION_ALERT_HOME_SCREEN");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }






    /**
     * Replaces the shared screen reference used by every routing method. Call it before each route
     * with the screen that should launch and then be finished. The reference is kept after that
     * screen finishes, until the next call replaces it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }




}
