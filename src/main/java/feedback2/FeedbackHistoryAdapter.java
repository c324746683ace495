/*
 * Feeds a paged list of feedback history entries into a RecyclerView in which a null entry renders
 * as a progress row and any other entry as a feedback row. The constructor attaches a scroll
 * listener to the given RecyclerView. When a downward scroll reaches the end, that listener calls
 * the LoadMoreListener and sets loading, which blocks further requests until something sets it
 * back to false. Each feedback row shows a coloured type label, the text and any admin response.
 * For one country code, it also shows a nested AttachmentAdapter with the entry's files.
 */
package feedback2;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.feedback.model.FileAttachments;
import com.welvibex.retailexperienceapp.feedback.model.SEFeedbackHistoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;

import java.util.List;

public class FeedbackHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<SEFeedbackHistoryModel> items;
    public Activity activity;

    public LoadMoreListener loadMoreListener;
    public RecyclerView recyclerView;
    /**
     * Scroll counters, overwritten on each downward scroll before the end-of-list check.
     */
    public int visibleItemCount = 0;
    public int totalItemCount = 0;
    public int firstVisibleItem;
    /**
     * Set true once a page is requested. While it is true the scroll listener requests nothing,
     * and nothing in this adapter clears it.
     */
    public boolean loading;


    public FeedbackHistoryAdapter(Activity activity, RecyclerView recyclerView, List<SEFeedbackHistoryModel> mListData) {
        this.items = mListData;
        this.activity = activity;
        this.recyclerView = recyclerView;

        initRecyclerViewLoadMore();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the loading row
        return (items.get(position) != null ? 1 : 0);
    }


    /**
     * The layout manager is read once here and captured by the listener. It must already be set on
     * the RecyclerView and be a LinearLayoutManager, or the cast fails.
     */
    public final void initRecyclerViewLoadMore() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls are checked, so upward scrolls and the initial layout pass
                // never request a page.
                if (dy > 0) {
                    // Example: 20 items, 5 attached children and first fully visible position 15
                    // give 15 + 5 >= 20, so a page is requested. If no item is fully visible, the
                    // position is -1 and the sum comes out one lower.
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                    // ask for the next page once the end of the list comes into view
                    if (!loading && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        LoadMoreListener loadMoreListener = FeedbackHistoryAdapter.this.loadMoreListener;
                        if (loadMoreListener != null) loadMoreListener.onLoadMore();

                        // Set even when no listener is registered, so scrolling stops triggering
                        // until loading is reset.
                        loading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception from bind is printed and swallowed, so one bad entry leaves its row partly
        // bound instead of crashing the list.
        try {

            // Progress rows have nothing to bind.
            if (holder instanceof FeedbackViewHolder)
                ((FeedbackViewHolder) holder).bind(items.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // 1 is the type getItemViewType returns for non-null entries; every other value gets the
        // progress row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_response_rwo, parent, false);
            viewHolder = new FeedbackViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item_progress, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public TextView issueTypeView;
        public TextView descriptionView;
        public TextView attachmentsView;
        public RecyclerView filesRecycler;
        public LinearLayout responseLayout;
        public TextView responseView;


        public FeedbackViewHolder(View itemView) {
            super(itemView);
            issueTypeView = (TextView) itemView.findViewById(R.id.txt_issue_type);
            descriptionView = (TextView) itemView.findViewById(R.id.txt_issue_descrip);
            responseView = (TextView) itemView.findViewById(R.id.txt_response);
            responseLayout = (LinearLayout) itemView.findViewById(R.id.ll_response_layout);
            attachmentsView = (TextView) itemView.findViewById(R.id.tv_attachments);
            filesRecycler = (RecyclerView) itemView.findViewById(R.id.rv_files);
            // The font is applied once per created holder, and recycled rows keep it.
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");

        }

        /**
         * Unknown types get the suggestion label. A null type makes the String switch throw
         * NullPointerException, which the catch in onBindViewHolder absorbs.
         */
        public final String getFeedbackTypeLabel(String type) {
            String label = activity.getString(R.string.suggestion_type_str);

            switch (type) {
                case "Issue":
                    label = activity.getString(R.string.issue_type_str);
                    break;

                case "Suggestion":
                    label = activity.getString(R.string.suggestion_type_str);
                    break;
            }

            return label;
        }

        /**
         * Unknown types keep -1, which as an ARGB colour int is opaque white.
         */
        public final int getFeedbackTypeColor(String type) {
            int color = -1;

            switch (type) {
                case "Issue":
                    color = activity.getResources().getColor(R.color.colorTextOrange);
                    break;

                case "Suggestion":
                    color = activity.getResources().getColor(R.color.colorPrimary);
                    break;
            }

            return color;
        }

        public void bind(SEFeedbackHistoryModel historyModel) {
            if (historyModel == null) return;

            String feedbackTypeLabel = getFeedbackTypeLabel(historyModel.getFeedbackType());
            int feedbackTypeColor = getFeedbackTypeColor(historyModel.getFeedbackType());
            issueTypeView.setText(feedbackTypeLabel);
            issueTypeView.setTextColor(feedbackTypeColor);
            issueTypeView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
            descriptionView.setText(historyModel.getFeedback());

            // A null comment leaves the text view empty, and the layout is hidden just below.
            responseView.setText(historyModel.getAdminComment());

            // The layout is hidden when there is no comment and shown otherwise, so recycled rows
            // match their entry.
            if (historyModel.getAdminComment() == null) {
                responseLayout.setVisibility(View.GONE);
            } else {
                responseLayout.setVisibility(View.VISIBLE);
            }


            // attachments are only shown for Indonesia
            if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IDN")) {
                // When the country code does not match, the file list and count keep whatever
                // visibility the layout or an earlier bind gave them.
                List<FileAttachments> list = historyModel.getAttachments();

                if (list != null && !list.isEmpty()) {
                    // A new adapter is built on every bind. Passing false hides the remove buttons
                    // and gives the thumbnails their fixed size.
                    AttachmentAdapter attachmentAdapter = new AttachmentAdapter(list, activity, false);
                    filesRecycler.setAdapter(attachmentAdapter);
                    filesRecycler.setAdapter(attachmentAdapter);
                    filesRecycler.setVisibility(View.VISIBLE);
                    // The count is passed as a string into the attachment_counts format.
                    attachmentsView.setText(activity.getString(R.string.attachment_counts, String.valueOf(list.size())));
                    attachmentsView.setVisibility(View.VISIBLE);
                } else {
                    filesRecycler.setVisibility(View.GONE);
                    attachmentsView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the progress row for null entries; onBindViewHolder binds nothing to it.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading_progress_item);
        }
    }
}
