/*
 * Exposes one app color resource id as a public int constant.
 */
package sso;

import com.welvibex.myschneider_electrician.R;

public final class ColorIds {
    public static final int designDarkDefaultColorSurface = R.color.design_dark_default_color_surface;
}
