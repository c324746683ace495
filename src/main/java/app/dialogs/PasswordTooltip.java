/*
 * Shows a popup listing password rules as bullet text, centred horizontally on an anchor view. The
 * constructor creates the PopupWindow and inflates the tooltip layout once, and later calls reuse
 * both. showTooltip sets up the popup, fills in the text, measures the layout and places it.
 * dismissTooltip and isTooltipShowing act on the same popup, and each method catches and prints
 * its own exceptions.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvibex.myschneider_electrician.R;

import app.common.BulletFormatter;

public class PasswordTooltip {

    public Context context;
    public PopupWindow popupWindow;
    public LayoutInflater inflater;
    public View toolTipLayout;

    public PasswordTooltip(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root params are not applied; its size comes
        // from the later measure call.
        toolTipLayout = inflater.inflate(R.layout.tooltip_layout, null);

    }

    public void dismissTooltip() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTooltipShowing() {
        try {
            return (popupWindow != null && popupWindow.isShowing());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void fillTooltipText(){

        if(toolTipLayout != null){
            TextView tv =  toolTipLayout.findViewById(R.id.toolTipTextView);
            if(tv != null){
                // The text is rebuilt from the same four string resources on each show.
                CharSequence toolTipText = BulletFormatter.buildBulletList(0, context.getString(R.string.atleast_eight_char_txt), context.getString(R.string.cannot_contain_first_name_txt), context.getString(R.string.use_3_or_4_chars), context.getString( R.string.email_number_chars) );
               tv.setText(toolTipText);
            }
        }

    }



    public void showTooltip(View parent) {
        try {

            if (popupWindow == null) {
                return;
            }


            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

            // Outside touches can dismiss the popup, which is why a background drawable is set
            // below. Being non-focusable, the popup does not take input focus from the anchor.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setContentView(toolTipLayout);


            fillTooltipText();

            int location[] = new int[2];
            parent.getLocationOnScreen(location);
            Rect anchorRect = new Rect(location[0], location[1], location[0]
                    + parent.getWidth(), location[1] + parent.getHeight());
            toolTipLayout.measure(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The measured size is needed before showing, because the x position depends on the
            // popup's own width.
            int popupHeight = toolTipLayout.getMeasuredHeight();
            int popupWidth = toolTipLayout.getMeasuredWidth();

            // Centre the tooltip horizontally on the anchor, starting at its vertical middle
            int popupX = anchorRect.centerX() - (popupWidth / 2);
            // Worked example: an anchor at (100, 400) sized 200×60 with a 150-pixel-wide popup
            // gives popupX = 200 − 75 = 125 and popupY = 460 − 30 = 430, the anchor's vertical
            // middle.
            int popupY = anchorRect.bottom - anchorRect.height() /2;

            // NO_GRAVITY makes x and y offsets from the top-left of the window.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, popupX  ,  popupY );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
