/*
 * Shows the signed-in user's chat list, fetched from the server on every resume and on each
 * swipe-down. onCreate inflates the layout, and initView wires the views and starts the refresh
 * spinner; onResume then calls fetchChatMessages, which checks the network before calling
 * getMyChats. getMyChats sends the stored access token, parses the returned JSON array into
 * MyChatsResponseModel items and installs a fresh SEMessageListAdapter. Every path through a fetch
 * (offline, success, server error, failure or exception) ends in endRefreshingAnimation, so the
 * spinner does not stay on.
 */
package com.welvibex.retailexperienceapp.components.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.models.MyChatsResponseModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SEMessagesActivity extends SEBaseLocActivity
{
    private TextView mtvScreenTitle;
    private ImageView mtvBackButton;
    private RecyclerView mRVMessageList;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private LinearLayoutManager mListLayoutManager;
    private AppCompatTextView mNoChatMsg;

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void initView() {
        mtvScreenTitle = findViewById(R.id.tv_screen_title);
        mtvBackButton = findViewById(R.id.btn_back);
        mRVMessageList = findViewById(R.id.rl_messages);
        mSwipeRefreshLayout = findViewById(R.id.refresh_view);
        mNoChatMsg = findViewById(R.id.tv_no_chat_msg);

        mListLayoutManager  = new LinearLayoutManager(this);
        mRVMessageList.setLayoutManager(mListLayoutManager);

        mtvBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                fetchChatMessages();
            }
        });

        // The spinner is turned on before the first fetch, which onResume starts and which turns
        // it off again.
        mSwipeRefreshLayout.setRefreshing(true);
        // Electrician users see the retailer chat title; all other users see the electrician one.
        mtvScreenTitle.setText(RetailUtils.isElectricianUser() ?
                getString(R.string.retailer_chat_txt) : getString(R.string.electrician_chat_txt));
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Posting to the layout's queue runs the change on the UI thread; the null check covers calls
     * made before initView has assigned the layout.
     */
    public void endRefreshingAnimation()
    {
        if (mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    public void fetchChatMessages()
    {
        // Offline, no request is made and the spinner is stopped here, because no callback will
        // run to stop it.
        if (RetailUtils.isNetworkAvailable(this)) {
            getMyChats();
        }
        else {
            endRefreshingAnimation();
            Toast.makeText(this, R.string.no_network_msg, Toast.LENGTH_LONG).show();
        }
    }

    public void getMyChats() {
        try {
            final Map<String, String> headers = new HashMap<>();
            // The stored token is sent unchanged as the Authorization value, with no scheme prefix
            // added here.
            headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            RetailApi.getInstance().fetchMyChats(headers).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    endRefreshingAnimation();
                    Toast.makeText(SEMessagesActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {

                            List<MyChatsResponseModel> data = new ArrayList<>();
                            ResponseBody apiResponse = response.body();
                            String result= apiResponse.string();


                            // The body is expected to be a JSON array of chats; a parse failure
                            // lands in the catch below, which ends the refresh animation.
                            JSONArray chatsArray = new JSONArray(result);
                            for(int c = 0; c < chatsArray.length(); c++){
                                // Each element is turned back into a JSON string and parsed with
                                // Gson separately; one entry that fails to parse sends the whole
                                // response to the catch below, so no list is shown.
                                MyChatsResponseModel model = new Gson().fromJson(chatsArray.get(c).toString(), MyChatsResponseModel.class);

                                // Entries without an _id are dropped, since the adapter needs it
                                // for the name and for opening a chat.
                                if (model.get_id() != null)
                                { data.add(model); }
                            }

                            // A new adapter replaces the old one on every successful fetch, so the
                            // list mirrors only the latest response.
                            SEMessageListAdapter adapter = new SEMessageListAdapter(SEMessagesActivity.this, data);
                            mRVMessageList.setAdapter(adapter);

                            String msNoChatMsg = getString(R.string.no_chat_str_electrician);
                            if (!RetailUtils.isElectricianUser()) {
                                msNoChatMsg = getString(R.string.no_chat_str_retailer);
                            }

                            // This counts raw entries, so a response made only of entries without
                            // an _id shows an empty list but no message. The message is hidden
                            // again when a later fetch returns entries.
                            if (chatsArray.length() == 0)
                            {
                                mNoChatMsg.setVisibility(View.VISIBLE);
                                mNoChatMsg.setText(msNoChatMsg);
                            }
                            else
                            {
                                mNoChatMsg.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // The error body is read as JSON and only its error field is shown;
                            // with no such field the spinner simply stops, and a non-JSON body
                            // throws into the catch, which shows the generic message.
                            JSONObject jsonError = new JSONObject(response.errorBody().string());
                            if (jsonError.has("error")){
                                String errorMsg = jsonError.getString("error");
                                Toast.makeText(SEMessagesActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                        endRefreshingAnimation();
                    } catch (Exception e) {
                        endRefreshingAnimation();
                        Toast.makeText(SEMessagesActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Reached if building or queuing the request throws; the spinner stops but no message
            // is shown.
            endRefreshingAnimation();
        }
    }


    /**
     * Only delegates, so back behaves as in the base activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here as well means returning from a chat screen reloads the list.
        fetchChatMessages();
    }
}
