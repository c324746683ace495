/*
 * Adds country, device, app version, locale and client-type headers to every request. The current
 * activity decides where country and locale come from. With no activity, or on the
 * locale-selection and IDMS screens, both come from the saved locale. On the two sign-in
 * activities the locale also comes from the saved setting, and everywhere else both values come
 * from the application.
 */
package app.api2;

import android.app.Activity;

import app.common.CountryCodeProvider;
import app.common.PrefsHelper;

import com.welvibex.nativesso.accountmanager.AccountAccessActivity;
import com.welvibex.nativesso.activity.ResultManagerActivity;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.idms.SEIDMSInitiatorActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELocaleSelectionActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LocaleInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request;
        Activity currentActivity;
        request = chain.request();
        currentActivity = SERetailApp.getInstance().getCurrentActivity();
        String country;
        String loc;
        // The country code is mapped from the saved locale: MY gives "MYS", US gives "IND", and
        // any other country comes from CountryCodeProvider.
        if (currentActivity == null || (currentActivity instanceof SELocaleSelectionActivity) || (currentActivity instanceof SEIDMSInitiatorActivity)) {
            if (PrefsHelper.getSelectedLocale().getCountry().equalsIgnoreCase("MY")) {
                country = "MYS";
            } else if (PrefsHelper.getSelectedLocale().getCountry().equalsIgnoreCase("US")) {
                country = "IND";
            } else{
                country = CountryCodeProvider.getCountryCode();
            }
            loc = formatLocale(PrefsHelper.getSelectedLocale());
        } else if ((currentActivity instanceof ResultManagerActivity)||(currentActivity instanceof AccountAccessActivity) ) {
            if (PrefsHelper.getSelectedLocale().getCountry().equalsIgnoreCase("MY")) {
                country = "MYS";
            }
            else if(PrefsHelper.getSelectedLocale().getCountry().equalsIgnoreCase("US")) {
                country = "IND";
            } else
            {

                country = SERetailApp.getInstance().getCountryIso();
            }
            loc = formatLocale(PrefsHelper.getSelectedLocale());
        } else {
            country = SERetailApp.getInstance().getCountryIso();
            loc = SERetailApp.getInstance().getLocaleCode();
        }

        Request.Builder builder = request.newBuilder();
        // addHeader appends, so a header of the same name already on the request is kept next to
        // the new one.
        builder.addHeader("country", country);
        builder.addHeader("device", "android");
        builder.addHeader("appVersion", "4.6.7");
        builder.addHeader("loc", loc);
        // The value depends on RetailUtils.isElectricianUser at the moment each request is sent.
        builder.addHeader("client", RetailUtils.isElectricianUser() ? "electrician" : "retailer");

        return chain.proceed(builder.build());
    }

    /**
     * Replaces underscores in Locale.toString: English India gives "en-IN", and a locale with a
     * variant such as en_US_POSIX gives "en-US-POSIX".
     */
    public final String formatLocale(Locale locale) {
        return locale.toString().replace("_", "-");
    }
}
