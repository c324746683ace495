/*
 * Shows basket records as rows with a name, a creation date in local time and a selection
 * checkbox. The host activity supplies fonts and strings, and it is also where row taps lead: a
 * tap opens SEBasketDetailsActivity with the basket in a Bundle. When the host is a
 * SEBasketListActivity, the checkbox adds the basket to or removes it from the host's basketList.
 * Each bind rebuilds the checkbox state from that list, so the selection follows the data rather
 * than the recycled view.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.baskets.SEBasketDetailsActivity;
import com.welvibex.retailexperienceapp.components.baskets.SEBasketListActivity;
import com.welvibex.retailexperienceapp.components.baskets.models.SEBasketDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BasketListAdapter extends RecyclerView.Adapter<BasketListAdapter.BasketViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy. getItemCount reads its size on
     * every call, so changes to the list appear once the adapter is notified.
     */
    public List<SEBasketDetails> baskets ;
    /**
     * Used for assets, strings and starting the details screen. When it is a SEBasketListActivity,
     * it is also read and changed for the selected baskets.
     */
    public Activity activity ;

    public  BasketListAdapter (List<SEBasketDetails> _baskets ,Activity _activity){
        this.baskets = _baskets;
        this.activity = _activity;
    }

    /**
     * Parses a UTC timestamp such as 2021-03-05T14:07:00.000Z and prints it in the device zone as
     * "dd-MM-yyyy hh:mm a". In a UTC+2 zone that example gives 05-03-2021 04:07 PM. A null or
     * unparsable input is caught and gives null.
     */
    public  String formatDate (String date){
        try {

            // The quoted 'Z' is matched as literal text, not read as a zone, so the zone has to be
            // set on the parser separately.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            // Makes the parsed fields count as UTC, so the Date holds the right instant.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date value = sdf.parse(date);

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a",Locale.ENGLISH);
            // Converts that instant to the device's current zone for display.
            dateFormatter.setTimeZone(TimeZone.getDefault());
            return  dateFormatter.format(value).toString();

        }catch (Exception e){
            e.printStackTrace();
            return null ;
        }
    }

    /**
     * A non-static inner class, so each holder can reach the adapter's activity to load the font.
     */
    public class BasketViewHolder extends RecyclerView.ViewHolder {

        public TextView basketName,createdDate ;
        public CheckBox selectedCheckBox ;
        public View itemView ;
        public String fontName = "";

        public BasketViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView ;
            this.basketName = (TextView) itemView.findViewById(R.id.tv_basket_name);
            this.createdDate = (TextView) itemView.findViewById(R.id.tv_created_date);
            this.selectedCheckBox = (CheckBox) itemView.findViewById(R.id.cb_selected_project);

            fontName = "nunito-regular.ttf";
            // Loaded again for every holder created; createFromAsset throws if the asset file is
            // missing.
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), fontName);

            basketName.setTypeface(typeFace);
            createdDate.setTypeface(typeFace);

        }
    }


    @Override
    public BasketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View baskViewLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_bucket_list_row, parent, false);
        return new BasketViewHolder(baskViewLayout);
    }

    @Override
    public void onBindViewHolder(BasketViewHolder holder, int position) {

        try {
            // Declared final so the click and checkbox listeners below capture this position's
            // basket.
            final SEBasketDetails basket = baskets.get(position);

            holder.basketName.setText(basket.getBasket());

            holder.createdDate.setText(activity.getString(R.string.created_on) + " " +
                    formatDate(basket.getCreated()));

            // Set again on every bind, so a recycled row opens the basket it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // putSerializable needs SEBasketDetails to be Serializable. The name is also
                    // passed as its own string extra.
                    bundle.putSerializable( "BUNDLE_BASKET_DETAILS",basket);
                    bundle.putString( "BUNDLE_BASKET_NAME",basket.getBasket().toString());

                    // The site id is added only when the host is the basket list screen.
                    if (activity instanceof SEBasketListActivity){
                        bundle.putString( "BUNDLE_SITE_ID",((SEBasketListActivity) activity).getSiteId());
                    }

                    Intent i = new Intent(activity, SEBasketDetailsActivity.class);
                    i.putExtras(bundle);
                    activity.startActivity(i);


                }
            });

            // Removing the old listener first stops setChecked from firing it. That listener may
            // belong to a basket this recycled row showed earlier, which would then be wrongly
            // added or removed.
            holder.selectedCheckBox.setOnCheckedChangeListener(null);
            // The box is checked only when the host's basketList contains this basket, a test that
            // relies on how SEBasketDetails defines equals.
            holder.selectedCheckBox.setChecked(activity instanceof SEBasketListActivity
                    && ((SEBasketListActivity) activity).basketList.contains(basket));
            holder.selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    // Under any other host, toggling changes only the checkbox and records
                    // nothing.
                    boolean isList = activity instanceof SEBasketListActivity;

                    if (isChecked){

                        if (isList) {
                            ((SEBasketListActivity) activity).addBasket(basket);
                        }
                    }else {

                        if (isList) {
                            ((SEBasketListActivity) activity).removeBasket(basket);
                        }
                    }

                }
            });


        }catch (Exception e){
            // Any failure while binding is only logged, and the row keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return baskets.size();
    }
}
