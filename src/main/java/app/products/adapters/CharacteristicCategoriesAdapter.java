/*
 * Shows grouped product characteristics in a RecyclerView. Each row is one
 * CharacteristicCategoriesModel with a bold title and a vertical list of name/value lines, one per
 * CharacteristicsModel, built by the holder's addCharacteristic. Values are rendered from HTML. A
 * value with a URL is shown blue and underlined, and tapping it opens that URL with ACTION_VIEW.
 */
package app.products.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.model.CharacteristicCategoriesModel;
import com.welvibex.retailexperienceapp.products.model.CharacteristicsModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.util.ArrayList;

public class CharacteristicCategoriesAdapter extends RecyclerView.Adapter<CharacteristicCategoriesAdapter.CharacteristicCategoryViewHolder> {

    /**
     * Used to inflate lines, read colours and start the URL-viewing intent.
     */
    public Activity activity;
    public ArrayList<CharacteristicCategoriesModel> categories;

    public CharacteristicCategoriesAdapter(ArrayList<CharacteristicCategoriesModel> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public CharacteristicCategoriesAdapter.CharacteristicCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_characteristics, parent, false);
        return new CharacteristicCategoriesAdapter.CharacteristicCategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final CharacteristicCategoriesAdapter.CharacteristicCategoryViewHolder holder, int position) {
        CharacteristicCategoriesModel category = categories.get(position);
        holder.categoryTitleView.setText(category.getName());
        // Recycled holders still hold the previous category's lines, so they are removed before
        // the new ones are added.
        holder.bottomLayout.removeAllViews();
        // The characteristics list must not be null, since its size is read without a check.
        for (int i = 0; i < category.getCharacteristics().size(); i++)
            holder.addCharacteristic(category.getCharacteristics().get(i), holder);

    }

    public class CharacteristicCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryTitleView;
        public LinearLayout bottomLayout;

        public CharacteristicCategoryViewHolder(View itemView) {
            super(itemView);
            categoryTitleView = itemView.findViewById(R.id.tv_characteristics_category);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
            categoryTitleView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        }

        /**
         * The holder parameter is the row to append to; each call adds one line at the end of its
         * bottom layout.
         */
        public void addCharacteristic(final CharacteristicsModel characteristicsModel, CharacteristicCategoryViewHolder holder) {
            try {
                // Inflated with no root; the line is attached to the row's bottom layout at the
                // end.
                View v = activity.getLayoutInflater().inflate(R.layout.row_characteristics, null);
                TextView tvName = v.findViewById(R.id.tv_name);
                TextView tvValue = v.findViewById(R.id.tv_value);

                // Upper-cases only the first character, e.g. "rated voltage" becomes "Rated
                // voltage". An empty or null name throws; the catch below then drops this line.
                tvName.setText(characteristicsModel.getName().substring(0, 1).toUpperCase() + characteristicsModel.getName().substring(1));
                // The value is parsed as HTML, so "<b>230</b> V" shows a bold 230 followed by "
                // V".
                tvValue.setText(Html.fromHtml(characteristicsModel.getValue()));
                // Stays null for values without a URL, so the setOnClickListener call below leaves
                // plain values unclickable.
                View.OnClickListener clickListener = null;
                if (characteristicsModel.getUrl() != null) {
                    final String url = characteristicsModel.getUrl();
                    tvValue.setTextColor(activity.getResources().getColor(R.color.colorBlue));
                    // Adds underlining while keeping the view's existing paint flags.
                    tvValue.setPaintFlags(tvValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(i);
                        }
                    };
                } else {
                    tvValue.setTextColor(activity.getResources().getColor(R.color.colorTextBlack4));
                    // Clearing all paint flags removes any underline for non-link values.
                    tvValue.setPaintFlags(0);
                }
                tvValue.setOnClickListener(clickListener);
                tvName.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
                tvValue.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
                holder.bottomLayout.addView(v);
            } catch (Exception ex) {
                // A failing line is skipped; other lines of the category are still added.
                ex.printStackTrace();
            }
        }
    }
}
