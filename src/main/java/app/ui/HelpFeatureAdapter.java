/*
 * Lists help topics in a RecyclerView. setFeatures stores the list and redraws it,
 * onCreateViewHolder inflates one row layout, and onBindViewHolder fills each row with the topic
 * name and an image loaded by Glide. Tapping a row logs an analytics event through
 * logQuestionTapped and then opens the tutorial screen, passing the topic name as the
 * "helpFeatureName" extra. The features list is read by both getItemCount and binding, so
 * setFeatures must supply it before the list is shown.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.screens.models.SEHelpFeatureModel;
import com.welvibex.retailexperienceapp.tutorials.SETutorialActivityV2;

import java.util.List;
import java.util.Locale;

import app.common.AnalyticsLogger;
import androidx.core.text.TextUtilsCompat;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

/**
 * To show help items
 */
public class HelpFeatureAdapter extends RecyclerView.Adapter<HelpFeatureAdapter.HelpFeatureViewHolder> {

    public List<SEHelpFeatureModel> features;

    @Override
    public void onBindViewHolder(HelpFeatureViewHolder holder, int position) {
        SEHelpFeatureModel feature = features.get(position);
        final Context context = holder.itemView.getContext();
        // Applies the font to the whole view tree that the row is attached to, not just the row,
        // and does this on every bind.
        RetailUtils.applyTypefaceRecursively(holder.itemView.getRootView(),"nunito-regular.ttf");
        holder.getText().setText(feature.getItemName());
        // In right-to-left locales the forward arrow is turned 180 degrees so that it points the
        // other way.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            holder.getForwardIcon().setRotation(180.0f);
        }
        Glide.with(context).load(feature.getImage()).into(holder.getIcon());
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the feature bound at this moment, so a recycled holder
                // gets a fresh listener for its new item on each bind.
                logQuestionTapped(feature.getItemName());

                Intent intent = new Intent(context, SETutorialActivityV2.class);
                new StringBuilder().append("****Tutorial****").append(feature.getItemName());
                intent.putExtra("helpFeatureName",feature.getItemName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The same fixed text fills the first two event fields, and the third adds the topic name in
     * front, so "Wiring" gives "Wiring Help Question is Tapped".
     */
    public final void logQuestionTapped(String question) {
        AnalyticsLogger.logContentSelected("Help Question is Tapped",
                "Help Question is Tapped", question + " Help Question is Tapped");
    }

    @Override
    public HelpFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_feature, parent, false);
        return new HelpFeatureViewHolder(view);
    }

    public void setFeatures(List<SEHelpFeatureModel> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // features starts as null, so a list must be set before the RecyclerView asks for a count.
        return features.size();
    }

    /**
     * Looks up the four row views once for each inflated layout, so binding does not search the
     * view tree again.
     */
    public class HelpFeatureViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public AppCompatImageView icon;
        public AppCompatTextView text;
        public AppCompatImageView forwardIcon;

        public HelpFeatureViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_help_feature);
            icon = itemView.findViewById(R.id.img_help_feature_icon);
            text = itemView.findViewById(R.id.tv_help_feature_text);
            forwardIcon = itemView.findViewById(R.id.img_help_forward_icon);
        }

        public AppCompatTextView getText() {
            return text;
        }

        public AppCompatImageView getForwardIcon() {
            return forwardIcon;
        }

        public AppCompatImageView getIcon() {
            return icon;
        }

        public RelativeLayout getRoot() {
            return root;
        }
    }
}
