/*
 * Binds each ProductDetails to a row with name, summary, a quantity counter and a selection
 * marker, and lets the user change the quantity. Behaviour splits on
 * RetailUtils.isElectricianUser(): electricians' counts live in the cart database, read through
 * RetailDatabaseHelper and written with CartDatabase.saveProduct plus analytics events, while
 * other users' counts go through preference methods on the hosting Activity, which the adapter
 * casts to ActivityProducts, so that host is required for them. For non-electricians a selectMode
 * of "yes" swaps the counter for a reference field and makes the whole row a tap target. Each
 * counter or select-mode tap marks that row as the single selected product and redraws the list,
 * and increases report a cart size to the optional CartCountListener.
 */
package app.products.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.ActivityProducts;
import com.welvibex.retailexperienceapp.products.model.ProductDetails;
import com.welvibex.retailexperienceapp.products.model.Products;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;
import app.common.CartDatabase;
import app.database.RetailDatabaseHelper;

import java.util.ArrayList;

public class ProductSubAdapter extends RecyclerView.Adapter<ProductSubAdapter.SubProductViewHolder> {

    private ArrayList<ProductDetails> products = new ArrayList<>();
    private Activity activity;
    /**
     * Scratch value shared by all click handlers; each handler reloads it before using it, so it
     * carries nothing between taps.
     */
    int quantity = 0;
    RetailDatabaseHelper cartManager;
    /**
     * One DBProduct is reused for every save; each save sets its id, image, name and quantity
     * before CartDatabase.saveProduct, so no value from an earlier row is carried over.
     */
    DBProduct dbProduct = new DBProduct();

    /**
     * May be null; only increases notify it.
     */
    private CartCountListener countListener;

    /**
     * Compared case-insensitively with "yes"; it must not be null when a non-electrician row is
     * bound, because equalsIgnoreCase is called on it.
     */
    private String selectMode;

    /**
     * Prefixed, with a space, to the product title to name cart entries and first-time preference
     * entries.
     */
    private String categoryName;

    public interface CartCountListener {

        /**
         * Receives the number of products in the cart database after an increase.
         */
        void onCountChanged(int cartCount);

    }

    public ProductSubAdapter(ArrayList<ProductDetails> products, Activity activity,
                             CartCountListener countListener,String categoryName,String selectMode) {
        this.products = products;
        this.activity = activity;
        this.cartManager = new RetailDatabaseHelper();
        this.countListener = countListener;
        this.categoryName = categoryName;
        this.selectMode =selectMode;

    }

    @Override
    public ProductSubAdapter.SubProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_product, parent, false);
        return new SubProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductSubAdapter.SubProductViewHolder holder, final int position) {
        final ProductDetails product = products.get(position);
        holder.nameText.setText(product.getTitle());
        holder.descriptionText.setText(product.getSummary());
        // Recycled holders keep their old text and marker visibility, so both are reset before
        // this product's values are applied.
        holder.countText.setText("0");
        holder.selView.setVisibility(View.INVISIBLE);

        if(product.isSelected()){
            holder.selView.setVisibility(View.VISIBLE);
        }

        if(RetailUtils.isElectricianUser()){
            // Only a non-null id matching this product case-insensitively loads the stored
            // quantity; a null id leaves the reset "0".
            String productId = cartManager.getProductId(product.getId());

            if(productId != null){
                if (productId.equalsIgnoreCase(product.getId())) {
                    String productQty = cartManager.getProductQuantity(product.getId().toString());
                    holder.countText.setText(productQty);
                } else {
                    holder.countText.setText("0");
                }
            }
        }else{
            // Non-electricians read counts from the hosting ActivityProducts; a product with no
            // stored value keeps "0".
            if (((ActivityProducts) activity).isProductInPreferences(product.getId())){
                holder.countText.setText(""+((ActivityProducts) activity).getPreferenceProductValue(product.getId()));
            }


            // In select mode the row shows its reference number and is picked by tapping it
            if(selectMode.equalsIgnoreCase("yes")){
                holder.ll_reference.setVisibility(View.VISIBLE);
                holder.ll_addRemove.setVisibility(View.GONE);
                // Every row shows the same fixed reference text, whatever the product.
                holder.referenceText.setText("1001");
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every row before marking this one keeps at most one product
                        // selected; notifyDataSetChanged then rebinds all rows so only this one
                        // shows selView.
                        for(ProductDetails productDetails : products){
                            productDetails.setSelected(false);
                        }

                        product.setSelected(true);
                        notifyDataSetChanged();
                    }
                });
            }else{
                holder.ll_reference.setVisibility(View.GONE);
                holder.ll_addRemove.setVisibility(View.VISIBLE);
            }

        }


        // Decrease the quantity, never below 1
        holder.ll_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same single-selection step as in select mode, done before the count changes.
                for(ProductDetails productDetails : products){
                    productDetails.setSelected(false);
                }

                product.setSelected(true);

                if (RetailUtils.isElectricianUser()) {
                    // Electricians' count comes from the displayed text, which binding loaded from
                    // the cart database; a shown 3 becomes 2 and is saved, while 0 and 1 are left
                    // unchanged and nothing is saved or logged.
                    quantity = Integer.parseInt(holder.countText.getText().toString());

                    if (quantity != 0 && quantity != 1) {

                        quantity--;
                        holder.countText.setText("" + quantity);
                        dbProduct.setProductID("" + product.getId());
                        dbProduct.setProductImage(product.getImage());
                        dbProduct.setProductName((categoryName)+" "+(product.getTitle()));
                        dbProduct.setProductQuantity(holder.countText.getText().toString());
                        CartDatabase.saveProduct(dbProduct);
                        trackSkuTap(dbProduct.getProductName());
                    }
                } else {


                    // Non-electricians' count comes from the stored preference value; a stored 4
                    // becomes 3 and is saved with range name and title, while 1 stays 1.
                    quantity = (int) ((ActivityProducts) activity).getPreferenceProductValue(product.getId());

                    if(quantity != 1){
                        quantity--;
                        holder.countText.setText("" + quantity);
                        ((ActivityProducts) activity).saveProductToPreferences(product.getId(),
                                product.getRangeName(),product.getTitle(), quantity);
                    }
                }
                // Runs even when the count did not change, so the selection marker still moves to
                // this row.
                notifyDataSetChanged();
            }
        });

        // Unlike decrease, increase has no upper bound.
        holder.ll_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for(ProductDetails productDetails : products){
                    productDetails.setSelected(false);
                }

                product.setSelected(true);

                if (RetailUtils.isElectricianUser()) {
                    // A shown 2 becomes 3, is written to the cart database under categoryName plus
                    // title, and is logged to analytics.
                    quantity = Integer.parseInt(holder.countText.getText().toString());
                    quantity++;
                    holder.countText.setText("" + quantity);
                    dbProduct.setProductID("" + product.getId());
                    dbProduct.setProductImage(product.getImage());
                    dbProduct.setProductName((categoryName)+" "+(product.getTitle()));
                    dbProduct.setProductQuantity(holder.countText.getText().toString());
                    CartDatabase.saveProduct(dbProduct);
                    trackSkuTap(dbProduct.getProductName());
                } else {
                    // The first increase creates the preference entry with quantity 1, and the row
                    // text then changes only through the rebind below; later increases add one to
                    // the stored value and save it with range name and title.
                    if (!((ActivityProducts) activity).isProductInPreferences(product.getId())){
                        Products model = new Products();
                        model.setProductId("" + product.getId());
                        model.setName((categoryName)+" "+(product.getTitle()));
                        model.setQuantity(1);
                        ((ActivityProducts)activity).saveProductInPreference(model);
                    }else {
                        quantity = (int) ((ActivityProducts) activity).getPreferenceProductValue(product.getId());
                        quantity++;
                        holder.countText.setText("" + quantity);
                        ((ActivityProducts) activity).saveProductToPreferences(product.getId(),
                                product.getRangeName(),product.getTitle(), quantity);
                    }
                }

                notifyDataSetChanged();
                if(countListener != null){
                    // The number reported is how many products getAllProducts returns, taken for
                    // both user types, not this row's quantity.
                    countListener.onCountChanged(RetailDatabaseHelper.getInstance().getAllProducts().size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Inner class so the constructor can reach the adapter's activity for its font assets; each
     * view is looked up once per holder.
     */
    public class SubProductViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        TextView nameText, referenceText;
        TextView descriptionText;
        LinearLayout ll_decrease;
        LinearLayout ll_increase;
        String fontName = "";
        LinearLayout ll_reference,ll_addRemove;
        LinearLayout parentLayout;


        View selView;

        SubProductViewHolder(View itemView) {
            super(itemView);
            countText = (TextView) itemView.findViewById(R.id.et_count);
            ImageView increaseImg = (ImageView) itemView.findViewById(R.id.increase);
            ImageView decreaseImg = (ImageView) itemView.findViewById(R.id.decrease);
            ImageView img_product = (ImageView) itemView.findViewById(R.id.image_product);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            ll_decrease = (LinearLayout) itemView.findViewById(R.id.ll_decrease);
            ll_increase = (LinearLayout) itemView.findViewById(R.id.ll_increase);
            ll_reference = (LinearLayout) itemView.findViewById(R.id.ll_reference_no);
            ll_addRemove = (LinearLayout) itemView.findViewById(R.id.ll_add_remove);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parentLayout);
            referenceText = (TextView) itemView.findViewById(R.id.tv_reference_no);
            selView = itemView.findViewById(R.id.view1);
            fontName = "nunito-regular.ttf";

            // A new Typeface is built from assets for every holder, and the font file must be
            // present in the app's assets for this to succeed.
            Typeface type_face = Typeface.createFromAsset(activity.getAssets(), fontName);
            nameText.setTypeface(type_face);
            referenceText.setTypeface(type_face);
            descriptionText.setTypeface(type_face);
        }
    }

    /**
     * Logs two content-selected events per cart save, one for the tap and one for counting taps,
     * both carrying the name built from categoryName and the title.
     */
    private void trackSkuTap(String sku) {
        String tapEvent = "Product_SKU_tapped";
        AnalyticsLogger.logContentSelected(tapEvent, "Product SKU is tapped", sku + " Product SKU is tapped");

        String countEvent = "Number of times Product SKU";
        AnalyticsLogger.logContentSelected(countEvent, countEvent,
                "Number of times Product SKU " + sku + " is tapped");
    }
}
