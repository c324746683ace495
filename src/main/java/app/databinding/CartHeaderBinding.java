/*
 * Holds typed references to the views of a cart header layout whose root is a LinearLayout. bind
 * looks up each child by id in a fixed order and builds the binding only when every one is found;
 * otherwise it throws, naming the first id that was missing. Of the nine views passed to the
 * constructor, six are kept as fields.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvibex.myschneider_electrician.R;

public final class CartHeaderBinding {
    public final ImageView btnBack;

    public final LinearLayout llBackButton;

    public final RelativeLayout rlCart;

    public final RelativeLayout rlCartAdd;

    public final AppCompatTextView tvCartCount;

    public final AppCompatTextView tvScreenTitle;

    /**
     * rootView, btnCart and llTextLayout are accepted but not stored, so callers cannot reach them
     * through this object.
     */
    public CartHeaderBinding(
            LinearLayout rootView,
            ImageView btnBack,
            ImageView btnCart,
            LinearLayout llBackButton,
            LinearLayout llTextLayout,
            RelativeLayout rlCart,
            RelativeLayout rlCartAdd,
            AppCompatTextView tvCartCount,
            AppCompatTextView tvScreenTitle) {
        this.btnBack = btnBack;
        this.llBackButton = llBackButton;
        this.rlCart = rlCart;
        this.rlCartAdd = rlCartAdd;
        this.tvCartCount = tvCartCount;
        this.tvScreenTitle = tvScreenTitle;
    }

    public static CartHeaderBinding bind(View view) {
        // i holds the id currently being looked up and is reassigned before each lookup, so the
        // exception below can report exactly which view failed.
        int i = R.id.btn_back;
        ImageView btnBack = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_back);
        if (btnBack != null) {
            i = R.id.btn_cart;
            ImageView btnCart = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_cart);
            if (btnCart != null) {
                i = R.id.ll_back_button;
                LinearLayout llBackButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_back_button);
                if (llBackButton != null) {
                    i = R.id.ll_text_layout;
                    LinearLayout llTextLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_text_layout);
                    if (llTextLayout != null) {
                        i = R.id.rl_cart;
                        RelativeLayout rlCart = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_cart);
                        if (rlCart != null) {
                            i = R.id.rl_cart_add;
                            RelativeLayout rlCartAdd = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_cart_add);
                            if (rlCartAdd != null) {
                                i = R.id.tv_cart_count;
                                AppCompatTextView tvCartCount = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_cart_count);
                                if (tvCartCount != null) {
                                    i = R.id.tv_screen_title;
                                    AppCompatTextView tvScreenTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_screen_title);
                                    if (tvScreenTitle != null) {
                                        // The cast assumes the bound view itself is a
                                        // LinearLayout; any other root type throws
                                        // ClassCastException here.
                                        return new CartHeaderBinding((LinearLayout) view, btnBack, btnCart, llBackButton, llTextLayout, rlCart, rlCartAdd, tvCartCount, tvScreenTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; getResourceName turns the numeric id held in
        // i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
