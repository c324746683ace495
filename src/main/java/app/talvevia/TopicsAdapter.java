/*
 * Shows forum topics in a RecyclerView, one row per topic with its title, post, comment and
 * reacted-user counts and a coloured strip, and opens the posts screen when a row is tapped. The
 * constructor attaches a scroll listener that asks the LoadMoreListener for the next page once the
 * last row is visible, then sets isLoading until the caller calls setLoaded. Paging needs
 * setTotalCountForPagination and setOnLoadMoreListener to have been called. Binding runs
 * onBindViewHolder, bindTopic and then applyColor, which takes the next colour from the
 * adapter-wide colorIndex and writes its name onto the topic so the tap can pass it on.
 */
package app.talvevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AnalyticsLogger;
import app.listeners.LoadMoreListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.talvevia.SEPostsActivity;
import com.welvibex.retailexperienceapp.components.talvevia.models.SETopics;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

public class TopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SETopics> topics;
    public Activity activity;
    /**
     * Next colour slot, 1 to 9. It is an adapter field read by every TopicViewHolder and advances
     * once per bind, so a row's colour follows the order in which rows were bound, not the row's
     * position.
     */
    public int colorIndex = 1;
    /**
     * Number of topics available overall. Load-more fires only while fewer items than this are
     * loaded, so it stays idle at the default of 0.
     */
    public int totalCount;
    public RecyclerView recyclerView = null;
    /**
     * True from the moment a page is requested until setLoaded is called; while it is true the
     * scroll listener requests nothing.
     */
    public boolean isLoading = false;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the scroll listener casts
     * its layout manager to that type.
     */
    public TopicsAdapter(Activity activity, List<SETopics> topics, RecyclerView recyclerView) {
        this.topics = topics;
        this.activity = activity;
        this.recyclerView = recyclerView;
        initRecyclerViewLoadMore();

    }


    public final void initRecyclerViewLoadMore() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager is fetched again on each scroll event, so the listener uses
                // whatever manager the view holds at that moment.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // findLastVisibleItemPosition is zero-based, so with 20 items the row at index 19
                // makes 19 >= 19 true.
                boolean lastItemVisible = lastItemPosition >= itemCount - 1;
                // A load is requested only when there are items, the last visible index has
                // reached the last item, fewer items than totalCount are loaded and no load is
                // in progress. With totalCount left at 0 this never fires.
                if (itemCount > 0 && lastItemVisible && itemCount < totalCount && !isLoading) {
                    // isLoading is raised only when a listener is present, so with no listener the
                    // condition is checked again on every later scroll.
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                        isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return topics == null ? 0 : topics.size();
    }

    /**
     * This is a view holder inner class, where all the views are binded with the model class i.e
     * Topic
     */

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView topicName, postCountView, commentCountView, userCountView;
        public View rootView;
        public View colorLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicName = (TextView) itemView.findViewById(R.id.topicName);
            postCountView = (TextView) itemView.findViewById(R.id.postCountTextView);
            commentCountView = (TextView) itemView.findViewById(R.id.commentCountTextView);

            userCountView = (TextView) itemView.findViewById(R.id.userCountTextView);
            colorLayout = itemView.findViewById(R.id.colorlayout);
            rootView = itemView;
            // Sets the font on every view of the row once, at creation. bindTopic then sets it
            // again, in bold, on the four text views at each bind.
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
        }

        public final void bindTopic(final SETopics SETopics, int position) {
            topicName.setText(SETopics.getTitle());
            topicName.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
            // Concatenating the count with an empty string hands setText its text form.
            postCountView.setText(SETopics.getTotalPostCount() + "");

            postCountView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
            commentCountView.setText(SETopics.getTotalCommentCount() + "");
            commentCountView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
            userCountView.setText(SETopics.getReactedUserCount() + "");
            userCountView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);

            // applyColor stores the colour name on the topic, and the click handler below reads it
            // when the row is tapped.
            applyColor(SETopics, position);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logTapEvent("Number of times Expert Forum Topic is tapped");
                    // The posts screen receives the topic id, the title and the colour name chosen
                    // in applyColor. finish() then closes the current activity, so it is not kept
                    // underneath.
                    Intent intent = new Intent(activity, SEPostsActivity.class);
                    intent.putExtra("BUNDLE_TOPIC_ID", SETopics.get_id());
                    intent.putExtra("BUNDLE_TOPIC_NAME", SETopics.getTitle());
                    intent.putExtra("BUNDLE_COLOR_NAME", SETopics.getColor());
                    activity.startActivity(intent);
                    activity.finish();
                }
            });

        }

        /**
         * Colours the row and stores the colour name on the topic, cycling through the
         * colours with the adapter-wide index.
         */
        public final void applyColor(SETopics SETopics, int pos) {
            // Values past 9 wrap to 1. Cases 1 to 8 are named and 9 lands in default, which gives
            // a cycle of nine colours: the tenth bind sees 10, resets it to 1 and gets blue again.
            if (colorIndex > 9) {
                colorIndex = 1;
            }

            switch (colorIndex) {
                case 1:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.blue_clr));
                    SETopics.setColor("blue");
                    break;
                case 2:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.topic2_orange));
                    SETopics.setColor("orange");
                    break;
                case 3:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_11));
                    SETopics.setColor("color_11");
                    break;
                case 4:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_12));
                    SETopics.setColor("color_12");
                    break;
                case 5:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_7));
                    SETopics.setColor("color_7");
                    break;
                case 6:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_8));
                    SETopics.setColor("color_8");
                    break;
                case 7:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_9));
                    SETopics.setColor("color_9");
                    break;
                case 8:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_10));
                    SETopics.setColor("color_10");
                    break;
                default:
                    colorLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_6));
                    SETopics.setColor("color_6");
                    break;
            }

            // Advanced after every bind, whatever position was passed in.
            colorIndex++;
        }


    }

    /**
     * Inflates a topic row.
     *
     * @param parent
     * @param viewType
     * @return RecyclerView.ViewHolder
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent supplies the layout parameters while the
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.row_topics_list, parent, false);
        return new TopicViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Any exception while binding, such as a failed cast or an out-of-range index, is printed
        // and swallowed. The row then keeps whatever the holder showed before.
        try {
            TopicViewHolder topicViewHolder = (TopicViewHolder) viewHolder;
            final SETopics SETopics = topics.get(position);
            topicViewHolder.bindTopic(SETopics, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the scroll listener when the next page is wanted; it is set through
     * setOnLoadMoreListener.
     */
    public LoadMoreListener onLoadMoreListener;

    /**
     * Call this after the requested page has been added, so that the scroll listener can request
     * the next one.
     */
    public void setLoaded() {
        isLoading = false;

    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;

    }

    /**
     * Sets the total that caps paging. Until this is called, totalCount is 0 and no page is
     * requested.
     */
    public void setTotalCountForPagination(int totalcount) {
        this.totalCount = totalcount;
    }

    /**
     * Log tap event.
     *
     * @param event the event
     */
    public final void logTapEvent(String event) {
        // The event text is used for every argument of both logged events.
        AnalyticsLogger.logContentSelected(event, event, event);
        AnalyticsLogger.logEmptyEvent(event, event, event);
    }
}
