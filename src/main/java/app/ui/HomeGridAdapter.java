/*
 * Shows home screen entries as rows or grid cells, using one of two item layouts chosen once in
 * the constructor through homeScreenLayout. setItems replaces the list and redraws it. Each bind
 * sets the name, the image and a numeric badge, tags the root layout with the item's ID, and sends
 * taps to the HomeGridClickListener with the item and its adapter position. The last entry in the
 * floating box layout also gets divider handling.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.screens.models.SEHomeGridItemsModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.List;

import app.listener.HomeGridClickListener;

/**
 * To show home screen grid items
 */
public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.HomeGridViewHolder> {

    public List<SEHomeGridItemsModel> items;
    /**
     * Receives every tap through onItemClicked, together with the holder's adapter position at the
     * moment of the tap.
     */
    public HomeGridClickListener clickListener;
    // true: home screen item layout, false: floating box layout
    public Boolean homeScreenLayout;

    /**
     * Passing true selects the home screen item layout, false the floating box.
     */
    public HomeGridAdapter(HomeGridClickListener clickListener, boolean homeScreenLayout) {
       this.clickListener = clickListener;
       this.homeScreenLayout = homeScreenLayout;
    }

    private void onItemClicked(SEHomeGridItemsModel item, HomeGridViewHolder holder, View view) {
        // The position is read when the tap happens, so it reflects any shifts in the list since
        // the row was bound.
        clickListener.onItemClick(item, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(HomeGridViewHolder holder, int position) {
        // The item is read at the holder's adapter position, not at the position argument.
        SEHomeGridItemsModel gridItem = items.get(holder.getAdapterPosition());
        RetailUtils.applyTypefaceRecursively(holder.itemView.getRootView(),"nunito-regular.ttf");
        holder.getText().setText(gridItem.getItemName());

        holder.getImage().setImageDrawable(gridItem.getImage());

        // A count of zero hides the badge, and any other value shows it as text, so 3 shows "3".
        if (gridItem.getBadgeCount() == 0) {
            holder.getBadge().setVisibility(View.GONE);
        } else {
            holder.getBadge().setVisibility(View.VISIBLE);
            holder.getBadge().setText(Integer.toString(gridItem.getBadgeCount()));
        }
        // The tag lets code that holds only the tapped view find out which item it belongs to.
        holder.getRootLayout().setTag(gridItem.getmID());

        holder.getRootLayout().setOnClickListener(v -> onItemClicked(gridItem, holder, v));
        // Only the floating box layout reaches the divider handling, and only for its final row;
        // home screen rows keep whatever their layout defines.
        if(!homeScreenLayout && position==items.size()-1) {
            View view =  holder.getDivider();
            if (view!=null)
            {
                holder.getDivider().setVisibility(View.GONE);
            }
            else
            {
                holder.getDivider().setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public HomeGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout is fixed for the whole adapter rather than chosen by viewType, so every row
        // in one adapter has the same shape.
        if(homeScreenLayout) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_screen, parent, false);
            return new HomeGridViewHolder(view);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_floating_box, parent, false);
            return new HomeGridViewHolder(view);
        }

    }

    public void setItems(List<SEHomeGridItemsModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items starts as null, so setItems must run before the RecyclerView asks for a count.
        return items.size();
    }

    public class HomeGridViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;
        public AppCompatTextView text;
        public AppCompatTextView badge;
        public RelativeLayout rootLayout;

        public View divider;
        public HomeGridViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.home_grid_img);
            text = itemView.findViewById(R.id.home_grid_img_txt);
            badge = itemView.findViewById(R.id.tv_notify_count);
            rootLayout = itemView.findViewById(R.id.ll_item_root_layout);
            // The divider is looked up in both layouts, and findViewById returns null in a layout
            // that has no view with this id.
            divider = itemView.findViewById(R.id.linedivider);
        }

        public AppCompatTextView getText() {
            return text;
        }

        public AppCompatImageView getImage() {
            return image;
        }

        public AppCompatTextView getBadge() {
            return badge;
        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public View getDivider(){ return divider; }
    }
}
