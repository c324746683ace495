/*
 * Runs on the main looper after a product row has slid out, and brings the activity's views and
 * in-memory lists in line with the deletion. It removes the row view and drops matching cart
 * models. It then removes the product from its group list and removes the tag view when that group
 * empties. Finally it refreshes the cart and recomputes the activity's eshop flags. The buy-online
 * button is shown only when hasEshopItems reports eshop items.
 */
package com.welvibex.retailexperienceapp.cart;

import android.view.View;

import java.util.Iterator;

import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.products.model.CartDataModel;

import app.database.RetailDatabaseHelper;

public class RemoveProductRunnable implements Runnable {
    public final RemoveProductAnimationListener listener;

    public RemoveProductRunnable(RemoveProductAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            SECartActivity.getProductListLayout(listener.callback.clickListener.activity).removeView(listener.callback.clickListener.itemView);
            // Matching models are removed through the iterator while the list is traversed.
            Iterator<CartDataModel> modelIterator = SECartActivity.getCartModels(listener.callback.clickListener.activity).iterator();
            while (modelIterator.hasNext()) {
                CartDataModel dataModel = modelIterator.next();
                // Matching compares the product's local id with each model's cart product id,
                // ignoring case, so every model with that id is removed.
                if (listener.callback.clickListener.product.getiD().equalsIgnoreCase(dataModel.getCartProductModel().getId())) {
                    modelIterator.remove();
                }
            }

            listener.callback.clickListener.items.remove(listener.callback.clickListener.product);
            if (listener.callback.clickListener.items.size() == 0) {
                SECartActivity.getProductListLayout(listener.callback.clickListener.activity).removeView(listener.callback.clickListener.tagView);
            }
            RetailDatabaseHelper.getInstance().getAllProducts();
            listener.callback.clickListener.activity.refreshCartState();
            // The activity's product list is searched by product id, and the entry found there is
            // removed, not the click listener's own object.
            DBProduct removedProduct = SECartActivity.lookupProductById(listener.callback.clickListener.activity, listener.callback.clickListener.product.getProductID());
            if (removedProduct != null && SECartActivity.getCartProducts(listener.callback.clickListener.activity) != null) {

                SECartActivity.getCartProducts(listener.callback.clickListener.activity).remove(removedProduct);
            }
            // Example: removing the last product leaves a size of 0, which shows the empty-cart
            // state and hides the share row.
            if (SECartActivity.getCartProducts(listener.callback.clickListener.activity).size() == 0) {
                listener.callback.clickListener.activity.showEmptyCartAndExit();
                SECartActivity.getShareLayout(listener.callback.clickListener.activity).setVisibility(View.INVISIBLE);
            }
            // Both flags are reset before the loop, and each remaining product can only raise the
            // first or clear the second. Example: one product on the eshop and one not gives
            // hasEshopProducts true and allOnEshop false. An empty list leaves them false and
            // true.
            SECartActivity.setHasEshopProducts(listener.callback.clickListener.activity, false);
            SECartActivity.setAllOnEshop(listener.callback.clickListener.activity,true);
            if (SECartActivity.getCartProducts(listener.callback.clickListener.activity) != null) {

                for (DBProduct cartProduct : SECartActivity.getCartProducts(listener.callback.clickListener.activity)) {
                    if (cartProduct.getAvailableOnEshop()) {
                        SECartActivity.setHasEshopProducts(listener.callback.clickListener.activity,true);
                    }
                    if (!cartProduct.getAvailableOnEshop()) {
                        SECartActivity.setAllOnEshop(listener.callback.clickListener.activity,false);
                    }
                }
            }
            // Button visibility is decided by hasEshopItems on the model list, not by the flags
            // computed above.
            if (SECartActivity.hasEshopItems(listener.callback.clickListener.activity, SECartActivity.getCartModels(listener.callback.clickListener.activity))) {
                SECartActivity.getBuyOnlineButton(listener.callback.clickListener.activity).setVisibility(View.VISIBLE);
            } else {
                SECartActivity.getBuyOnlineButton(listener.callback.clickListener.activity).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the steps after it do not run.
            e.printStackTrace();
        }
    }
}
