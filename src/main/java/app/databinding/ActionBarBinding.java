/*
 * Looks up the five child views an action bar layout needs and wraps them in one holder, failing
 * fast if any is absent. Callers go through bind, which checks each id in a fixed order, and the
 * constructor keeps only the back button and the title text.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvibex.myschneider_electrician.R;

import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding {
    public final ImageView btnBack;

    public final AppCompatTextView titleText;

    public ActionBarBinding(LinearLayout rootView, ImageView btnBack,
            ImageView ivDelete, LinearLayout llBackButton,
            AppCompatTextView tvEdit, AppCompatTextView title) {
        this.btnBack = btnBack;
        this.titleText = title;
    }

    /**
     * The root must be a LinearLayout, because it is cast only after all five lookups succeed; any
     * other root type throws ClassCastException at that point.
     */
    public static ActionBarBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id that failed, so
        // the message names the first missing view in check order: a layout lacking both iv_delete
        // and tv_edit reports iv_delete.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.ll_back_button;
            LinearLayout llBackButton = ViewBindings.findChildViewById(rootView, id);
            if (llBackButton == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            AppCompatTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvEdit == null) {
                break missingId;
            }

            /**
             * If you change the ID on the XML you'll get an exception here, double check it on the XML
             * */
            id = R.id.tv_screen_title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ActionBarBinding((LinearLayout) rootView, btnBack, ivDelete, llBackButton,
                    tvEdit, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
