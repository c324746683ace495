/*
 * Holds what is needed to drop one product row once its exit animation ends, and then posts a
 * RemoveItemRunnable to the main looper to do the removal. That runnable reads every field: the
 * activity, the row view, the list the product belongs to, the product itself, and a tag. The
 * upper-case form of the tag names a view that is removed when the list empties.
 */
package com.welvibex.retailexperienceapp.cart;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.welvibex.retailexperienceapp.database.model.DBProduct;

import java.util.List;

public class RemoveItemAnimationListener implements Animation.AnimationListener {
    public final SECartActivity activity;
    public final View itemView;
    public final List items;
    public final DBProduct product;
    public final String tag;

    public RemoveItemAnimationListener(SECartActivity activity, View itemView, List items, DBProduct product, String tag) {
        this.activity = activity;
        this.itemView = itemView;
        this.items = items;
        this.product = product;
        this.tag = tag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Not required
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the view removal until this animation callback has returned.
        new Handler(Looper.getMainLooper()).post(new RemoveItemRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not required
    }
}
