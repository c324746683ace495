/*
 * Re-exports one generated string resource id as a public int constant.
 */
package sso;

import com.welvibex.myschneider_electrician.R;

public final class StringIds {
    public static final int pathPasswordStrikeThrough = R.string.path_password_strike_through;
}
