/*
 * Shows a dialog that cannot be cancelled, with a comment taken from the fragment arguments and an
 * OK button that dismisses it. onCreateView inflates the layout and binds the views, then sets up
 * the window and loads the comment. The comment has to load after binding because the loader
 * writes into the bound text view field.
 */
package app.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class NoVoucherDialogFragment
        extends DialogFragment {

    public TextView commentView;
    public TextView okButton;

    /**
     * Leaves the layout's own text untouched when there are no arguments or the "bundle_comment"
     * key is missing.
     */
    public final void loadComment() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("bundle_comment")) {
                commentView.setText(bundle.getString("bundle_comment"));
            }
        }
    }

    public final void configureDialog() {
        // Exits quietly when no dialog or window exists, skipping the animation and cancel
        // settings.
        if (getDialog() == null) {
            return;
        }

        if (getDialog().getWindow() == null) {
            return;
        }

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With both cancel flags off, back presses and outside touches are ignored, leaving the OK
        // button as the way to close.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_no_voucher_dialog, container);

        TextView titleView = (TextView) view.findViewById(R.id.tv_screen_title);
        commentView = (TextView) view.findViewById(R.id.tv_comments);
        okButton = (TextView) view.findViewById(R.id.tv_ok);

        configureDialog();
        loadComment();

        // Runs after binding and applies the font to every view in the inflated tree.
        RetailUtils.applyTypefaceRecursively(view, "nunito-regular.ttf");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoVoucherDialogFragment.this.dismiss();
            }
        });

        return view;
    }
}
