/*
 * Builds a Context whose resources use a given locale and wraps it in this ContextWrapper
 * subclass, choosing the API by Android version. On Jelly Bean MR1 and later it derives a new
 * context from an edited configuration. On older versions it updates the passed context's
 * resources in place.
 */
package app.locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public class LocalizedContextWrapper extends ContextWrapper {

    public LocalizedContextWrapper(Context base) {
        super(base);
    }

    public static LocalizedContextWrapper wrap(Context context, Locale currentLocale) {

        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();

        if (AndroidVersion.isNougatOrLater()) {

            configuration.setLocale(currentLocale);
            LocaleList localeList = new LocaleList(currentLocale);
            // This also changes the process-wide default locale list, not just the returned
            // context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);

        } else if (AndroidVersion.isJellyBeanMr1OrLater()){

            configuration.setLocale(currentLocale);
            context = context.createConfigurationContext(configuration);

        }else {
            // createConfigurationContext only exists from Jelly Bean MR1 on, so older versions
            // change the shared resources directly and wrap the original context.
            configuration.locale = currentLocale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return new LocalizedContextWrapper(context);
    }
}
