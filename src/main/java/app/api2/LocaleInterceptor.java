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

import qk.c0_2;
import qk.e0_2;
import qk.x_2;

public class LocaleInterceptor implements x_2 {
    @Override
    public e0_2 a(x_2.a_2 chain) throws IOException {
        c0_2 request;
        Activity currentActivity;
        request = chain.i();
        currentActivity = SERetailApp.getInstance().getCurrentActivity();
        String country;
        String loc;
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

        c0_2.a_2 builder = request.h();
        builder.a("country", country);
        builder.a("device", "android");
        builder.a("appVersion", "4.6.7");
        builder.a("loc", loc);
        builder.a("client", RetailUtils.isElectricianUser() ? "electrician" : "retailer");

        return chain.a(builder.b());
    }

    public final String formatLocale(Locale locale) {
        String str = locale.toString();
        return str.replace("_", "-");
    }
}
