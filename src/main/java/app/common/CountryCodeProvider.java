package app.common;

import com.welvibex.retailexperienceapp.application.SERetailApp;

import java.util.HashMap;
import java.util.Locale;

public class CountryCodeProvider {
    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry().toUpperCase();
        String lang = locale.getLanguage();
        return lang + "-" + country;
    }

    public static HashMap<String, Locale> localeMap = new HashMap<>();
    public static HashMap<String, String> phoneRegexMap = new HashMap<>();

    static {
        localeMap.put("Indonesia", new Locale("in", "ID"));
        localeMap.put("Thailand", new Locale("th", "TH"));
        localeMap.put("India", new Locale("en", "US"));

        phoneRegexMap.put("id-ID", "/^(\\+?62|0[1-9])[\\s|\\d]+$/"); //Indonesia
        phoneRegexMap.put("en-IN", "/^(\\+?91|0)?[6789]\\d{9}$/"); //India
        phoneRegexMap.put("th-TH", "/^(\\+66|66|0)\\d{9}$/"); //Thailand
    }

    public static String getCountryCode() {
        return SERetailApp.getInstance().getCountryIso();
    }

    public static String getLanguageCode() {
        return SERetailApp.getInstance().getLocaleCode();
    }

    public static String getApiToken() {
        return SERetailApp.getInstance().getBrandIdms();
    }

    public static Locale getLocale() {
        return PrefsHelper.getSelectedLocale();
    }
}
