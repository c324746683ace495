/*
 * Adapts one set of level data (the current level, the next level, a progress value and a page
 * count) to pages inflated from user_level_view_pager_layout. Every page gets the same content:
 * both bind methods ignore the position and fill the two level icons through NetworkImageLoader,
 * the two level names, a truncated percentage label and a progress bar, then apply two typefaces
 * loaded from asset font files. updateLevelData replaces all four values together but issues no
 * notify call, so shown pages change only when the caller asks the RecyclerView to rebind.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.NetworkImageLoader;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.userlevels.models2.CurrentUserLevel;
import com.welvibex.retailexperienceapp.components.userlevels.models2.NextUserLevel;

import java.util.List;

/**
 * The four data fields are read at bind time, not copied into the holders, so any rebind after
 * updateLevelData shows the new values.
 */
public final class ViewPagerCustomAdapter extends RecyclerView.Adapter<ViewPagerCustomAdapter.CustomViewHolder> {
    private CurrentUserLevel currentUserLevel;
    private NextUserLevel nextUserLevel;
    private double progress;
    private final String TAG;
    private int totalLevel;

    /**
     * Nested holder caching the eight views of one page; its setters swap references without
     * touching the layout.
     */
    public static final class CustomViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar determinateBar;
        private ImageView iv_current_level;
        private ImageView iv_target_level;
        private TextView tv_current;
        private TextView tv_current_tv;
        private TextView tv_percent;
        private TextView tv_upcoming;
        private TextView tv_upcoming_tv;

        /**
         * Each view is looked up once, and every one of them is used by both bind methods, so an
         * id missing from the inflated layout leaves a null field that makes the first bind throw.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.iv_current_level = view.findViewById(R.id.iv_current_level);
            this.iv_target_level = view.findViewById(R.id.iv_target_level);
            this.tv_current = view.findViewById(R.id.tv_current);
            this.tv_upcoming = view.findViewById(R.id.tv_upcoming);
            this.tv_percent = view.findViewById(R.id.tv_percent);
            this.tv_current_tv = view.findViewById(R.id.tv_current_tv);
            this.tv_upcoming_tv = view.findViewById(R.id.tv_upcoming_tv);
            this.determinateBar = view.findViewById(R.id.determinateBar);
        }

        public final ProgressBar getDeterminateBar() {
            return this.determinateBar;
        }

        public final ImageView getIv_current_level() {
            return this.iv_current_level;
        }

        public final ImageView getIv_target_level() {
            return this.iv_target_level;
        }

        public final TextView getTv_current() {
            return this.tv_current;
        }

        public final TextView getTv_current_tv() {
            return this.tv_current_tv;
        }

        public final TextView getTv_percent() {
            return this.tv_percent;
        }

        public final TextView getTv_upcoming() {
            return this.tv_upcoming;
        }

        public final TextView getTv_upcoming_tv() {
            return this.tv_upcoming_tv;
        }

        public final void setDeterminateBar(ProgressBar progressBar) {
            this.determinateBar = progressBar;
        }

        public final void setIv_current_level(ImageView imageView) {
            this.iv_current_level = imageView;
        }

        public final void setIv_target_level(ImageView imageView) {
            this.iv_target_level = imageView;
        }

        public final void setTv_current(TextView textView) {
            this.tv_current = textView;
        }

        public final void setTv_current_tv(TextView textView) {
            this.tv_current_tv = textView;
        }

        public final void setTv_percent(TextView textView) {
            this.tv_percent = textView;
        }

        public final void setTv_upcoming(TextView textView) {
            this.tv_upcoming = textView;
        }

        public final void setTv_upcoming_tv(TextView textView) {
            this.tv_upcoming_tv = textView;
        }
    }

    /**
     * totalLevel is the page count returned by getItemCount. A value of 0 shows no pages. Either
     * level may be null, in which case its icon load gets null and its name text is set to null.
     */
    public ViewPagerCustomAdapter(CurrentUserLevel currentUserLevel, NextUserLevel nextUserLevel, int totalLevel, double progress) {
        this.currentUserLevel = currentUserLevel;
        this.nextUserLevel = nextUserLevel;
        this.totalLevel = totalLevel;
        this.progress = progress;
        this.TAG = "ViewPagerCustomAdapter";
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.totalLevel;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Both typefaces are created from assets at the start of every bind, so a missing font
        // asset throws here before any view is filled.
        Typeface regularTypeface = Typeface.createFromAsset(customViewHolder.itemView.getContext().getAssets(), "nunito-regular.ttf");
        Typeface semiBoldTypeface = Typeface.createFromAsset(customViewHolder.itemView.getContext().getAssets(), "Nunito-SemiBold.ttf");
        // Each icon load uses its own ImageView's context and requests ic_loadingimage as the
        // placeholder, so both images show that drawable while loading.
        NetworkImageLoader.getInstance(customViewHolder.getIv_current_level().getContext()).load(this.currentUserLevel == null ? null : this.currentUserLevel.getIcon()).placeholder(R.drawable.ic_loadingimage).into(customViewHolder.getIv_current_level());
        NetworkImageLoader.getInstance(customViewHolder.getIv_target_level().getContext()).load(this.nextUserLevel == null ? null : this.nextUserLevel.getIcon()).placeholder(R.drawable.ic_loadingimage).into(customViewHolder.getIv_target_level());
        TextView tv_percent = customViewHolder.getTv_percent();
        // The cast truncates toward zero, so progress 67.8 shows as (67%) and sets the bar to 67,
        // and 99.9 reads as (99%), never 100.
        tv_percent.setText("(" + ((int) this.progress) + "%)");
        // ProgressBar.setProgress clamps to the bar's range, so a value past its maximum just
        // fills the bar while the label still prints the truncated raw number.
        customViewHolder.getDeterminateBar().setProgress((int) this.progress);
        // setText with null leaves the TextView showing empty text rather than throwing.
        customViewHolder.getTv_current().setText(this.currentUserLevel == null ? null : this.currentUserLevel.getName());
        customViewHolder.getTv_upcoming().setText(this.nextUserLevel == null ? null : this.nextUserLevel.getName());
        TextView tv_upcoming = customViewHolder.getTv_upcoming();
        // The two name views get the semi-bold face; the percent view and the two caption views,
        // which this method never writes text into, get the regular one.
        setTypeFace(tv_upcoming, semiBoldTypeface);
        setTypeFace(customViewHolder.getTv_current(), semiBoldTypeface);
        setTypeFace(customViewHolder.getTv_percent(), regularTypeface);
        setTypeFace(customViewHolder.getTv_current_tv(), regularTypeface);
        setTypeFace(customViewHolder.getTv_upcoming_tv(), regularTypeface);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item itself; the parent is still
        // passed so the root's layout parameters resolve against it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_level_view_pager_layout, viewGroup, false);
        return new CustomViewHolder(inflate);
    }

    /**
     * Sets the face on the given view directly; a null view throws NullPointerException here.
     */
    public final void setTypeFace(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * Replaces all four values but triggers no redraw; existing pages keep their old content until
     * the caller issues a notify call, and a notifyItemChanged carrying a payload routes through
     * the non-empty branch of the three-argument bind.
     */
    public final void updateLevelData(CurrentUserLevel currentUserLevel, NextUserLevel nextUserLevel, int totalLevel, double progress) {
        this.currentUserLevel = currentUserLevel;
        this.nextUserLevel = nextUserLevel;
        this.totalLevel = totalLevel;
        this.progress = progress;
    }

    /**
     * Payload variant: an empty list means a full bind, which the base class delegates to the
     * two-argument method; a non-empty list redoes the same full bind inline, so payload contents
     * are never inspected.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i, List<Object> list) {
        Typeface regularTypeface = Typeface.createFromAsset(customViewHolder.itemView.getContext().getAssets(), "nunito-regular.ttf");
        Typeface semiBoldTypeface = Typeface.createFromAsset(customViewHolder.itemView.getContext().getAssets(), "Nunito-SemiBold.ttf");
        // The typefaces above are created even on this branch, which discards them, since the
        // two-argument method then creates its own pair.
        if (list.isEmpty()) {
            super.onBindViewHolder(customViewHolder, i, list);
        } else {
            NetworkImageLoader.getInstance(customViewHolder.getIv_current_level().getContext()).load(this.currentUserLevel == null ? null : this.currentUserLevel.getIcon()).placeholder(R.drawable.ic_loadingimage).into(customViewHolder.getIv_current_level());
            NetworkImageLoader.getInstance(customViewHolder.getIv_target_level().getContext()).load(this.nextUserLevel == null ? null : this.nextUserLevel.getIcon()).placeholder(R.drawable.ic_loadingimage).into(customViewHolder.getIv_target_level());
            // Same steps as the two-argument bind, only with the bar set before the label; the
            // resulting views are identical.
            customViewHolder.getDeterminateBar().setProgress((int) this.progress);
            TextView tv_percent = customViewHolder.getTv_percent();
            tv_percent.setText("(" + ((int) this.progress) + "%)");
            customViewHolder.getTv_current().setText(this.currentUserLevel == null ? null : this.currentUserLevel.getName());
            customViewHolder.getTv_upcoming().setText(this.nextUserLevel == null ? null : this.nextUserLevel.getName());
            TextView tv_upcoming = customViewHolder.getTv_upcoming();
            setTypeFace(tv_upcoming, semiBoldTypeface);
            setTypeFace(customViewHolder.getTv_current(), semiBoldTypeface);
            setTypeFace(customViewHolder.getTv_percent(), regularTypeface);
            setTypeFace(customViewHolder.getTv_current_tv(), regularTypeface);
            setTypeFace(customViewHolder.getTv_upcoming_tv(), regularTypeface);
        }
    }
}
