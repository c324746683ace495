package locale;

import android.os.Build;

/**
 * Tells how the chosen locale reaches an activity: by wrapping its base context
 * (LocalizedContextWrapper, from Jelly Bean MR1 on) or, on older releases, by LocaleManager
 * updating the resources in place.
 */
public final class LocaleCompat {

    private LocaleCompat() {
    }

    public static boolean isWrappingSupported() {
        // API 17 is where Configuration.setLocale and createConfigurationContext first appear.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
