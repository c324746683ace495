/*
 * Lists the videos of one topic, each row showing its title, thumbnail, an optional points badge
 * and a favourite star. bind fills a recycled row from a Videos entry and wires two taps. The star
 * builds an add or remove favourite request carrying the topic and video ids and hands it to a
 * LearningVideosFragment host. The thumbnail frame records analytics and opens the YouTube player
 * screen with the video's link, ids and points. The topic given to the constructor supplies the
 * topic id for every row.
 */
package app.videos;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.welvibex.retailexperienceapp.videos.model.SEAddVideoCountModel;
import com.welvibex.retailexperienceapp.videos.model.VideoDetails;
import com.welvibex.retailexperienceapp.videos.model.Videos;
import com.welvibex.retailexperienceapp.videos.youtubeplayer.presentation.activity.SEYoutubePlayerActivityV1;

import app.common.AnalyticsLogger;
import app.imageloader.NetworkImageLoader;
import app.learning.LearningVideosFragment;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Indexed by adapter position; getItemCount returns its length, so positions stay in range.
     */
    public Videos[] videos;
    public Activity activity;
    public Fragment fragment;
    /**
     * Shared by all rows; its id goes into both the favourite request and the player intent.
     */
    public VideoDetails topic;
    public VideoListAdapter(Activity activity,Fragment fragment, Videos[] videos,VideoDetails topic) {
        this.activity = activity;
        this.videos = videos;
        this.topic = topic;
        this.fragment = fragment;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public ImageView thumbnailView;
        public ImageView favouriteView;
        public AppCompatTextView pointsView;
        public RelativeLayout pointsLayout;
        public FrameLayout frameLayout;
        public View itemView;
        public VideoViewHolder(View view) {
            super(view);
            itemView  = view;
            titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.image_youtube);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            favouriteView = (ImageView) itemView.findViewById(R.id.iv_favaourite);
            pointsView = (AppCompatTextView) itemView.findViewById(R.id.tv_points_earn);
            pointsLayout = (RelativeLayout) itemView.findViewById(R.id.rl_points);
        }
        public final void bind(final Videos video){
            titleView.setText(video.getTitle());
            itemView.setTag(video.getTitle());
            // Points are rounded to the nearest whole number, so 2.5 becomes 3 and 2.4 becomes 2;
            // this rounded value is used for the badge and passed to the player.
            final int points = (int) Math.round(video.getPoints());
            String isPointsEnabled = video.getRewardScheme();
            // The badge appears only when points are positive and the reward scheme reads
            // "enabled" in any letter case; a scheme of "Enabled" with 0 points hides it.
            if(points > 0 && isPointsEnabled.equalsIgnoreCase("enabled")){
                pointsView.setText(itemView.getContext().getString(R.string.earn_txt) + " " + points + " " + itemView.getContext().getString(R.string.points_txt));
                pointsLayout.setVisibility(View.VISIBLE);
            }else {
                // Both paths set visibility, so a recycled holder that hid the layout for one
                // video shows it again for the next video that has points.
                pointsLayout.setVisibility(View.GONE);
            }

            // The thumbnail address is a fixed image base with the video's thumbnail name
            // appended, and the placeholder shows until it loads or if it fails.
            NetworkImageLoader.getInstance(activity)
                    .load("https://media.example/images/videos/" + video.getThumbnail())
                    .placeholder(R.drawable.ic_no_image)
                    .into(thumbnailView);
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");

            // A non-empty favouriteBy array marks the video as a favourite. The drawable id is
            // stored as the tag because the click handler needs the current icon and ImageView
            // does not expose its resource id.
            if(video.getFavouriteBy().length > 0) {
                favouriteView.setImageResource(R.drawable.star_5);
                favouriteView.setTag(R.drawable.star_5);
            }
            else {
                favouriteView.setImageResource(R.drawable.star);
                favouriteView.setTag(R.drawable.star);
            }

            favouriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SEAddVideoCountModel seAddVideoCountModel = new SEAddVideoCountModel();
                    seAddVideoCountModel.setTopicId(topic.get_id());
                    seAddVideoCountModel.setVideoId(video.get_id());
                    // The tag set above decides the request: a plain star asks to add the
                    // favourite, the filled star asks to remove it.
                    String fav = ((Integer)favouriteView.getTag() == R.drawable.star) ? "add_favourite" : "remove_favourite";
                    seAddVideoCountModel.setStatus(fav);
                    // The request goes out only when the host is a LearningVideosFragment, which
                    // also receives the star view and video; with any other host the tap does
                    // nothing.
                    if(fragment instanceof LearningVideosFragment){
                        //toggleFavourite
                        ((LearningVideosFragment)fragment).toggleFavourite(seAddVideoCountModel,favouriteView,video);
                    }
                }
            });

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent is built with the application instance but started from the
                    // activity.
                    Intent intent = new Intent(SERetailApp.getInstance(), SEYoutubePlayerActivityV1.class);
                    intent.putExtra("VIDEOPLAYER", video.getLink());
                    intent.putExtra("TOPIC_ID", topic.get_id());
                    intent.putExtra("VIDEO_ID", video.get_id());
                    // Rounded points and the raw reward scheme string are both passed, so the
                    // player gets the points even when the scheme is not enabled.
                    intent.putExtra("totalPointsForTheVideo", points);
                    intent.putExtra("isPointsEnabled", video.getRewardScheme());

                    // Analytics are logged before the player screen starts.
                    trackVideoSelected(video.getTitle());
                    activity.startActivity(intent);
                }
            });
        }

        public final void trackVideoSelected(String videoName) {
            // Null or empty titles log nothing.
            if(null != videoName && !videoName.isEmpty()) {
                // The title is joined to "Video visited" with no space, so a title "Intro" logs
                // "IntroVideo visited".
                AnalyticsLogger.logContentSelected("Video selected", "Number of times Video is tapped", videoName + "Video visited");
                AnalyticsLogger.logEmptyEvent("Video selected_by", "Number of times Video is tapped", videoName + "Video visited");
            }
        }
    }
    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(videos[position]);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_youtube_details, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos.length;
    }
}
