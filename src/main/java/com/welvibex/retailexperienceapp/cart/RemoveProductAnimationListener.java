/*
 * After the slide-out animation of a removed row ends, deletes the product from CartDatabase by
 * its id. It then posts a RemoveProductRunnable to the main looper to update the views and lists.
 */
package com.welvibex.retailexperienceapp.cart;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import app.common.CartDatabase;

public class RemoveProductAnimationListener implements Animation.AnimationListener {
    public final RemoveProductCallback callback;

    public RemoveProductAnimationListener(RemoveProductCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Not required
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The local delete runs here, so it has finished by the time the posted runnable runs.
        CartDatabase.deleteProduct(callback.clickListener.product.getiD());
        new Handler(Looper.getMainLooper()).post(new RemoveProductRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not required
    }
}
