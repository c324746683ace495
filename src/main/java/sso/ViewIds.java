/*
 * Re-exports two generated view id resources as plain public int constants for other code.
 */
package sso;

import com.welvibex.myschneider_electrician.R;

public final class ViewIds {
    public static final int tagStateDescription = R.id.tag_state_description;
    public static final int textInputErrorIcon = R.id.text_input_error_icon;
}
