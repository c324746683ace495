/*
 * Dialog that asks for a room name and hands it to its host SEEQuoteActivity. onCreateView sets
 * the animation, makes the dialog non-cancelable, applies the font and wires the close, cancel and
 * submit buttons. onResume then sets the window to a fixed size. Back presses and outside touches
 * are disabled, so those three buttons are what dismiss it.
 */
package velrovia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.AnalyticsLogger;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.velrovia.SEEQuoteActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

public class CreateRoomDialog extends DialogFragment {
    public LinearLayout submitButton;
    public LinearLayout cancelButton;
    public EditText roomNameInput;
    public ImageView closeButton;

    public void close() {
        this.dismiss();
    }

    /**
     * Does nothing once the fragment is detached or has no activity, so a late click does not
     * reach a missing host.
     */
    public void submitRoom() {
        if(isAdded() && getActivity() != null) {
            String trimmedRoomName = roomNameInput.getText().toString().trim();
            // A name made only of spaces trims to empty, so the field shows an error and the
            // dialog stays open.
            if(TextUtils.isEmpty(trimmedRoomName)){
                roomNameInput.setError(getActivity().getResources().getString(R.string.error_field_required));
                roomNameInput.requestFocus();
                return;
            }
            // Only a non-empty name gets here. The event is logged, then the text as typed, not
            // the trimmed copy, goes to loadRoomRanges; the cast needs the host to be an
            // SEEQuoteActivity.
            trackAddRoomEvent();
            ((SEEQuoteActivity)getActivity()).loadRoomRanges(roomNameInput.getText().toString());
            dismiss();
        }
    }


    public final void initViews(View rootView) {
        submitButton = rootView.findViewById(R.id.ll_submit);
        cancelButton = rootView.findViewById(R.id.ll_cancel);
        roomNameInput = rootView.findViewById(R.id.et_room);
        // Each typed character goes through the RetailUtils filter before it reaches the field.
        roomNameInput.setFilters(new InputFilter[]{RetailUtils.createSpecialCharFilter()});
        closeButton = rootView.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRoom();
            }
        });
    }

    public final void configureDialog() {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public final void trackAddRoomEvent() {
        AnalyticsLogger.logContentSelected("new_room_added", "Number of times Add New Room is tapped", "Number of times Add New Room is tapped");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_create_room_dialog, container);
        configureDialog();
        String fontFileName  = "nunito-regular.ttf";
        RetailUtils.applyTypefaceRecursively(rootView, fontFileName);
        initViews(rootView);
        RetailUtils.attachHideKeyboardListener(rootView, getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set after super.onResume, once the dialog window is showing; both values are
        // dimension resources converted to pixels.
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_330);
        int height = getResources().getDimensionPixelSize(R.dimen.dimen_240);
        getDialog().getWindow().setLayout(width, height);
    }
}
