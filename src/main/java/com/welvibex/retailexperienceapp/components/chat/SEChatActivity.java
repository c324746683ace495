/*
 * Hosts the chat screen. It reads the title and partner ID from the launching intent, stores
 * sender and receiver IDs on the shared chat manager, adds the chat fragment and logs analytics
 * for the visit. Leaving while logged in to chat first asks for confirmation. Destroying the
 * activity clears both IDs and disconnects the manager's socket.
 */
package com.welvibex.retailexperienceapp.components.chat;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.android.Batch;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.database.RetailDatabaseHelper;

@SuppressWarnings("ALL")
public class SEChatActivity extends SEBaseLocActivity {

    /**
     * Extra keys: the partner's user ID, which becomes the receiver, and the text shown as the
     * screen title.
     */
    public static final String kmsBUNDLE_FROM_USER_ID ="BUNDLE_FROM_USER_ID";
    public static final String kmsBUNDLE_SCREEN_TITLE="BUNDLE_SCREEN_TITLE";
    private  SEChatFragment mSEChatFragment;
    private ImageView mtvBackButton;
    private TextView mtvScreenTitle;
    /**
     * The title passed in the extras, returned by getFromUserName; it stays null when that extra
     * is absent.
     */
    private String msFromUserName=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_screen);


        initView();
        addChatFragment();
        setEventForAnalytics();
    }

    /**
     * Replaces whatever the container holds; the commit is asynchronous, so the fragment attaches
     * after this method returns.
     */
    private void addChatFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mSEChatFragment =  new SEChatFragment();
        fragmentTransaction.replace(R.id.ll_chat_fragment, mSEChatFragment);
        fragmentTransaction.commit();
    }

    private void initView() {
        mtvBackButton = findViewById(R.id.btn_back);
        mtvScreenTitle = findViewById(R.id.tv_screen_title);
        mtvBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 onBackPressed();
            }
        });

        // Requires extras: getExtras returns null when there are none, and containsKey would then
        // throw. The receiver is the partner ID from the extras and the sender is the logged-in
        // user's ID from the local database. Both are set only when the user-ID extra is present.
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey(kmsBUNDLE_SCREEN_TITLE)){
            setScreenTitle(bundle.getString(kmsBUNDLE_SCREEN_TITLE));
            msFromUserName = bundle.getString(kmsBUNDLE_SCREEN_TITLE);
        }
        if(bundle.containsKey(kmsBUNDLE_FROM_USER_ID)){
            SEChatManager.getInstance().setRecieverID(bundle.getString(kmsBUNDLE_FROM_USER_ID));
            SEChatManager.getInstance().setSenderID(RetailDatabaseHelper.getInstance().getUserId());
        }
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Clears the shared IDs so the adapter no longer matches names against this conversation, then
     * disconnects. Any exception is only printed, so teardown is not interrupted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            SEChatManager.getInstance().setSenderID(null);
            SEChatManager.getInstance().setRecieverID(null);
            SEChatManager.getInstance().getSocket().disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setEventForAnalytics() {
        Batch.User.trackEvent("viewed_page", "Chat Page");
        SERetailApp.getInstance().logScreenView("Chat Page");
        AnalyticsLogger.logContentSelected("chat_visited", "Number of times Chat is tapped", "Number of times Chat is tapped");
    }

    public void setScreenTitle(String screenTitle){
        mtvScreenTitle.setText(screenTitle);
    }

    public String getFromUserName() {
        return msFromUserName;
    }

    /**
     * When not logged in to chat, back closes the screen at once; otherwise the confirmation
     * dialog decides.
     */
    @Override
    public void onBackPressed() {
        if(SEChatManager.getInstance().isChatLoggedIn())
            handleChatLogout();
        else
            finish();
    }

    /**
     * Reuses the discard dialog layout with the chat logout texts. Yes dismisses the dialog and
     * finishes the activity, which leads to the onDestroy cleanup; No only dismisses it, leaving
     * the chat open.
     */
    public void handleChatLogout(){
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = inflater.inflate(R.layout.layout_quotation_discard_dialog, null);
        dialogBuilder.setView(dialogView);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");
        Typeface typeface = Typeface.createFromAsset(getAssets(),"nunito-regular.ttf");
        TextView titleTV = dialogView.findViewById(R.id.tv_screen_title);
        titleTV.setText(R.string.chat_logout_title);
        titleTV.setTypeface(typeface);
        TextView dialogMsg = dialogView.findViewById(R.id.tv_discard_msg);
        dialogMsg.setText(R.string.chat_logout_msg);
        dialogMsg.setTypeface(typeface);


        // Created before the button listeners are set so that both can dismiss this same instance.
        final AlertDialog alertDialog = dialogBuilder.create();
        TextView tvYes = dialogView.findViewById(R.id.tv_yes);
        tvYes.setTypeface(typeface);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        TextView tvNo =(TextView)  dialogView.findViewById(R.id.tv_no);
        tvNo.setTypeface(typeface);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
