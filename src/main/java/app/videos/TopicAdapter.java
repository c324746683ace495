/*
 * Shows video topics as selectable labels in a grid and keeps the selected topic names in
 * selectedTopics. Each bind first paints a label in the unselected style, then switches it to the
 * selected style if its topic text matches an entry in selectedTopics. Tapping a label flips it.
 * The current text color decides which way, the label text is added to or removed from
 * selectedTopics, and the hosting LearningVideosFragment is told the topic id and new state
 * through toggleTopicSelection.
 */
package app.videos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.videos.model.VideoDetails;

import app.learning.LearningVideosFragment;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    /**
     * Backing list read directly by getItemCount and binding, so it must be non-null before the
     * adapter is attached.
     */
    public List<VideoDetails> topics = null;
    /**
     * Holds the label texts of selected topics as strings, compared with equals against each
     * topic's getTopic value during binding.
     */
    public List<Object> selectedTopics = new ArrayList<>();;
    public Activity activity;
    public Fragment fragment;
    public static class TopicViewHolder extends RecyclerView.ViewHolder{
        public TextView label;
        public TopicViewHolder(View view) {
            super(view);
            label = (TextView)view.findViewById(R.id.optionTextView);
        }
    }
    public TopicAdapter(Activity activity, Fragment fragment, List<VideoDetails> topics){
        super();
        this.topics = topics;
        this.activity = activity;
        this.fragment = fragment;
    }
    @Override
    public void onBindViewHolder(TopicViewHolder holder,final int position) {
        holder.label.setText(topics.get(position).getTopic());
        // Reset to the unselected style first, so a recycled holder that last showed a selected
        // topic does not carry the green style to one that is not selected.
        holder.label.setTextColor(activity.getResources().getColor(R.color.colorTextBlack2));
        holder.label.setBackground(activity.getResources().getDrawable(R.drawable.circlebackground));

        // The Object list is cast to strings for comparison; any match applies the selected style,
        // and a duplicate entry just applies it again.
        if (selectedTopics.size() > 0) {
            for (String selectedTopic : ((List<String>) (List) selectedTopics)) {
                if (selectedTopic.equals(topics.get(position).getTopic())) {
                    holder.label.setBackground(activity.getResources().getDrawable(R.drawable.green_circleedge_rectangle));
                    holder.label.setTextColor(activity.getResources().getColor(R.color.white));
                }
            }
        }
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection state is read from the label itself: white text means selected, so
                // this tap deselects, and any other color selects.
                if (holder.label.getCurrentTextColor() == activity.getResources().getColor(R.color.white)) {
                    holder.label.setTextColor(activity.getResources().getColor(R.color.colorTextBlack2));
                    holder.label.setBackground(activity.getResources().getDrawable(R.drawable.circlebackground));
                    // Removes by the displayed text, which onBindViewHolder set from getTopic, so
                    // it matches the string added on selection; remove drops only one occurrence.
                    selectedTopics.remove(holder.label.getText().toString());
                    if(fragment instanceof LearningVideosFragment){
                        ((LearningVideosFragment)fragment).toggleTopicSelection(topics.get(position).get_id(), false);
                    }
                } else {
                    selectedTopics.add(holder.label.getText().toString());
                    holder.label.setBackground(activity.getResources().getDrawable(R.drawable.green_circleedge_rectangle));
                    holder.label.setTextColor(activity.getResources().getColor(R.color.white));
                    ((LearningVideosFragment)fragment).toggleTopicSelection(topics.get(position).get_id(), true);
                }
            }
        });
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.options_gridview, parent, false);
        // let the item's height wrap its content
        ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams)v.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(layoutParams);
        return new TopicViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The item count follows topics, so a null list fails here.
        return topics.size();
    }
}
