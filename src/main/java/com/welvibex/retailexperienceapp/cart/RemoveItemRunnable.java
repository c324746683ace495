/*
 * Removes an animated-out product row from the activity's product list layout and from its backing
 * list. It then deletes the product from CartDatabase and refreshes the cart state. When the list
 * becomes empty, it first hides the share row, removes the view tagged with the upper-cased tag if
 * one exists, clears the product table and shows the empty-cart state. Any exception is printed
 * and swallowed, so the steps after a failure do not run.
 */
package com.welvibex.retailexperienceapp.cart;

import android.view.View;

import app.common.CartDatabase;
import app.database.RetailDatabaseHelper;

public class RemoveItemRunnable implements Runnable {
        public final RemoveItemAnimationListener listener;

        public RemoveItemRunnable(RemoveItemAnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // A null row view skips every step, including the database delete.
                if (listener.itemView != null) {
                    SECartActivity.getProductListLayout(listener.activity).removeView(listener.itemView);
                    listener.items.remove(listener.product);
                    if (listener.items.size() == 0) {
                        SECartActivity.getShareLayout(listener.activity).setVisibility(View.INVISIBLE);
                        if (SECartActivity.getProductListLayout(listener.activity).findViewWithTag(listener.tag.toUpperCase()) != null) {
                            SECartActivity.getProductListLayout(listener.activity).removeView(SECartActivity.getProductListLayout(listener.activity).findViewWithTag(listener.tag.toUpperCase()));
                        }
                        RetailDatabaseHelper.getInstance().clearProductTable();
                        listener.activity.showEmptyCartAndExit();
                    }

                    CartDatabase.deleteProduct(listener.product.getiD());
                    listener.activity.refreshCartState();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
