/*
 * Keeps the app's chosen locale in a static field. Setting it also makes it the JVM default and
 * saves its language and country through PrefsHelper. updateAppConfiguration and applyLocale then
 * push it into Android configurations, and both do nothing while it is null.
 */
package app.locale;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import app.common.PrefsHelper;

import java.util.Locale;

public class LocaleManager {

    public static Locale currentLocale;

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * A null locale is stored, but it is neither saved nor made the default.
     */
    public static void setCurrentLocale(Locale currentLocale) {
        LocaleManager.currentLocale = currentLocale;

        if (LocaleManager.currentLocale != null) {

            Locale.setDefault(LocaleManager.currentLocale);

            PrefsHelper.saveLocale(LocaleManager.currentLocale.getLanguage(), LocaleManager.currentLocale.getCountry());
        }
    }

    public static void updateAppConfiguration(Application baseApplication, Configuration configuration) {

        if (currentLocale != null) {

            // Copying keeps every other setting of the given configuration and replaces only the
            // locale.
            Configuration overrideConfiguration = new Configuration(configuration);
            overrideConfiguration.locale = currentLocale;

            final Resources resources = baseApplication.getBaseContext().getResources();
            resources.updateConfiguration(overrideConfiguration, resources.getDisplayMetrics());
        }
    }

    public static void applyLocale(ContextThemeWrapper contextThemeWrapper) {

        if (currentLocale != null) {

            Configuration overrideConfiguration = new Configuration();
            overrideConfiguration.setLocale(currentLocale);
            try{
                contextThemeWrapper.applyOverrideConfiguration(overrideConfiguration);
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }
}
