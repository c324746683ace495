package app.locale;

import android.os.Build;

/**
 * Android version checks for picking the locale API.
 */
public final class AndroidVersion {

    public static boolean isNougatOrLater() {
        // N is API level 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isJellyBeanMr1OrLater() {
        // JELLY_BEAN_MR1 is API level 17.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
