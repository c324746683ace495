/*
 * Re-exports two generated layout resource ids as plain public int constants.
 */
package sso;

import com.welvibex.myschneider_electrician.R;

public final class LayoutIds {
    public static final int designBottomSheetDialog = R.layout.design_bottom_sheet_dialog;
    public static final int designLayoutTabIcon = R.layout.design_layout_tab_icon;
}
