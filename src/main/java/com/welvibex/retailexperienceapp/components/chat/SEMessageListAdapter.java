/*
 * Binds a list of chat summaries to RecyclerView rows, showing each chat partner's name and either
 * the file or the comment of the chat, and opens SEChatActivity for a tapped partner. The activity
 * passes in itself and the list; the list is kept by reference and read on every count and bind.
 * The activity is also the context for the font setup, the network check and starting the chat
 * screen.
 */
package com.welvibex.retailexperienceapp.components.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.models.MyChatsResponseModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class SEMessageListAdapter extends RecyclerView.Adapter<SEMessageListAdapter.ViewHolder> {

    private List<MyChatsResponseModel> mResponseList = null;
    private AppCompatActivity mParentActivity = null;

    /**
     * The list must be non-null, since getItemCount reads its size with no check.
     */
    public SEMessageListAdapter(AppCompatActivity activity, List<MyChatsResponseModel> list) {
        mResponseList = list;
        mParentActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mResponseList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updateUI(mResponseList.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mtvName;
        public TextView mtvDescription;
        private ImageView mIvNext;
        public RelativeLayout mRootView;

        public ViewHolder(View view) {
            super(view);
            mtvName = view.findViewById(R.id.tv_name);
            mtvDescription = view.findViewById(R.id.tv_description);
            mIvNext = view.findViewById(R.id.iv_arrow);
            mRootView = view.findViewById(R.id.rl_root_layout);
            // This restyles the whole activity window, not only this row, and runs again for every
            // holder created.
            RetailUtils.applyTypefaceRecursively(mParentActivity.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        }

        public void updateUI(MyChatsResponseModel chat) {

            MyChatsResponseModel._id chatPartner = chat.get_id();
            if (chatPartner != null) {
                mtvName.setText(chatPartner.getName());
            }

            String chatMessage = null;
            // A file value takes priority over the comment, so a chat that has both shows the
            // file.
            if (chat.getFile() != null) {
                chatMessage = chat.getFile();
            }
            else {
                chatMessage = chat.getComment();
            }
            mtvDescription.setText(chatMessage);

            // Set again on every bind, so a recycled row always opens the chat it currently shows.
            mRootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Rows without a partner ignore taps.
                    if (chatPartner != null) {
                        if (RetailUtils.isNetworkAvailable(mParentActivity)) {
                            Intent intent = new Intent(mParentActivity, SEChatActivity.class);
                            intent.putExtra("BUNDLE_SCREEN_TITLE", chatPartner.getName());
                            // The partner's name and _id are the only extras set for the chat
                            // screen.
                            intent.putExtra("BUNDLE_FROM_USER_ID", chatPartner.get_id());
                            mParentActivity.startActivity(intent);
                        }
                        else {
                            // Offline taps show the generic error text, not a network-specific
                            // one.
                            Toast.makeText(mParentActivity,
                                    mParentActivity.getResources().getString(R.string.something_went_wrong_txt),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }
}
