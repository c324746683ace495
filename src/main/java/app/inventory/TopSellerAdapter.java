/*
 * Shows top-selling products from a fixed array as rows with a description, a price per piece, a
 * stock line and a product image. onBindViewHolder does all the work: it loads the holder's font
 * from assets, fills the text views, colours the stock line by quantity and loads the image by
 * commercial reference. The holder only looks up its views and names the font file.
 */
package app.inventory;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.NetworkImageLoader;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.inventory.model.TopSellerProducts;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import com.squareup.picasso.Callback;

public class TopSellerAdapter extends RecyclerView.Adapter<TopSellerAdapter.TopSellerViewHolder> {

    public Activity activity;
    /**
     * Row data; its length is the item count, so it must not be null.
     */
    public TopSellerProducts[] products;


    public TopSellerAdapter(Activity activity, TopSellerProducts[] products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public TopSellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_recommended_sellers, parent, false);
        return new TopSellerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopSellerViewHolder holder, int position) {

        // The font is read from assets on every bind, using the file name the holder set in its
        // constructor.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), holder.fontName);

        // A null or empty description is skipped. When a value is empty, the recycled row keeps
        // the previous item's text.
        if (!TextUtils.isEmpty(products[position].getShortDescription())) {
            holder.nameView.setText(products[position].getShortDescription());
            holder.nameView.setTypeface(typeface);
        }
        // The value's string form decides whether the price line is set. The text is the value
        // formatted by RetailUtils.formatDecimalTwoPlaces, a space, the currency, a slash and the
        // piece string, e.g. currency EUR gives "<formatted value> EUR/<piece text>".
        if (!TextUtils.isEmpty(products[position].getCommercializedProduct().getPrice().getValue().toString())) {
            String price = RetailUtils.formatDecimalTwoPlaces(products[position].getCommercializedProduct().getPrice().getValue() + "") + " "
                    + products[position].getCommercializedProduct().getPrice().getCurrency()
                    + "/" + activity.getResources().getString(R.string.piece_str);
            holder.priceView.setText(price);
            holder.priceView.setTypeface(typeface);
        }

        // Zero or negative stock is shown in orange, any positive quantity in the black colour;
        // both branches set a colour because the text view is recycled.
        if (products[position].getStockQty() <= 0) {

            holder.stockView.setTextColor(activity.getResources().getColor(R.color.colorTextOrange));
        } else {
            holder.stockView.setTextColor(activity.getResources().getColor(R.color.colorTextBlack2));
        }

        // e.g. quantity 3 gives "<stock text> : 3".
        holder.stockView.setText(activity.getResources().getString(R.string.stock_str) + " : " + String.valueOf(products[position].getStockQty()));
        if (products[position].getCommercialReference() != null) {
            // The commercial reference goes in as the image query parameter; fit() scales the
            // image to the ImageView, and the placeholder shows until it loads. Neither callback
            // takes any action.
            String url = "https://api.example/api/v4.4/product/image?image=" + products[position].getCommercialReference();

            NetworkImageLoader.getInstance(activity)
                    .load(url)
                    .fit()
                    .placeholder(R.drawable.ic_no_image).into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Without this, a recycled row would keep the previous product's image.
            holder.imageView.setImageResource(R.drawable.ic_no_image);
        }

    }

    @Override
    public int getItemCount() {
        return products.length;
    }

    public class TopSellerViewHolder extends RecyclerView.ViewHolder {


        public ImageView imageView;
        public String fontName = "";
        public TextView nameView, priceView, stockView;

        public TopSellerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_top_name);
            priceView = itemView.findViewById(R.id.tv_price);
            imageView = itemView.findViewById(R.id.image_product);
            stockView = itemView.findViewById(R.id.tv_stock_txt);
            fontName = "nunito-regular.ttf";
        }
    }
}
