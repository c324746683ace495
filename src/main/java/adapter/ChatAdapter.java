/*
 * Binds chat messages to rows and pages older messages in through a scroll listener that the
 * constructor attaches to the list. The listener and the owner share the isLoading and totalCount
 * fields. It sets isLoading and calls onLoadMore, and the owner must append the page and then call
 * setLoaded, or no later page is ever asked for. totalCount starts at 0, so nothing loads until
 * setTotalCountForPagination is called.
 */
package adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.models.SEChatMessage;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

import app.database.RetailDatabaseHelper;
import app.listeners.LoadMoreListener;

/**
 * Messages of the forum admin chat, newest first in a reversed list. The user's own messages sit
 * on the right, the admin's on the left. Scrolling to the oldest loaded message asks the
 * LoadMoreListener for the next page while fewer than the total count are shown.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    public List<SEChatMessage> items;
    public RecyclerView recyclerView;
    public LoadMoreListener onLoadMoreListener;
    public boolean isLoading;
    public int totalCount;

    public ChatAdapter(List<SEChatMessage> items, RecyclerView recyclerView) {
        this.items = items;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast fails for any layout manager other than LinearLayoutManager, and it is
                // null before a manager is set.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int itemCount = layoutManager.getItemCount();
                // In the reversed list the last adapter position is the oldest message, drawn at
                // the top.
                boolean lastItemVisible = layoutManager.findLastVisibleItemPosition() >= itemCount - 1;
                // Example: with totalCount 45 and 20 items loaded the listener fires once, and
                // isLoading then blocks the many further onScrolled calls. With all 45 loaded,
                // itemCount < totalCount fails and paging stops.
                if (itemCount > 0 && lastItemVisible && itemCount < totalCount && !isLoading && onLoadMoreListener != null) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setTotalCountForPagination(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_chat_message, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        SEChatMessage message = items.get(position);
        // Sender ids are compared as strings, and a null sender counts as the admin's message.
        boolean ownMessage = message.getFrom() != null && message.getFrom().equals(RetailDatabaseHelper.getInstance().getUserId());
        holder.messageLayout.setGravity(ownMessage ? Gravity.END : Gravity.START);
        boolean hasText = message.getMessage() != null && !message.getMessage().isEmpty();
        holder.messageView.setVisibility(hasText ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a recycled row never keeps the previous
        // message's text.
        holder.messageView.setText(message.getMessage());
        // A missing date clears the field rather than leaving the old row's date.
        holder.dateView.setText(message.getCreated() != null ? RetailUtils.formatDateTimeSlash(message.getCreated()) : "");
        if (message.getFile() != null && !message.getFile().isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.with(holder.imageView.getContext())
                    .load("https://retail-app.example/images/posts/" + message.getFile())
                    .into(holder.imageView);
        } else {
            // Hiding the image matters here because holders are reused: without it a text-only row
            // would show the last row's picture.
            holder.imageView.setVisibility(View.GONE);
        }
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout messageLayout;
        public TextView messageView;
        public TextView dateView;
        public ImageView imageView;

        public ChatViewHolder(View view) {
            super(view);
            messageLayout = view.findViewById(R.id.ll_message);
            messageView = view.findViewById(R.id.tv_message);
            dateView = view.findViewById(R.id.tv_date);
            imageView = view.findViewById(R.id.upload_img);
        }
    }
}
