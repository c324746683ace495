/*
 * Static helpers for an Android retail app: turning the server's ISO-8601 timestamp strings into
 * display text, locale-aware number and currency formatting, input filters and validators,
 * permission, location and network checks, TLS certificate loading and host-name matching, logout
 * and file cleanup, view animations and dialogs, and loyalty-program target arithmetic. Many
 * methods read app-wide state from the SERetailApp singleton (context, currency code, country ISO,
 * current activity, stored certificate and trust manager) and the access token from
 * RetailDatabaseHelper. The certificate helpers form one chain: getTrustManager calls
 * createTrustManagerFactory, which calls fetchServerCertificate to store a certificate on
 * SERetailApp and then reads it back, so the fetch must come first. Most failures are caught and
 * logged, and the method returns an empty string, null, the input unchanged, or false instead of
 * throwing.
 */
package com.welvibex.retailexperienceapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.cart.model.historydetails.CartHistoryDetailsModel;
import com.welvibex.retailexperienceapp.cart.model.historydetails.Product;
import com.welvibex.retailexperienceapp.components.idms.SEIDMSInitiatorActivity;
import com.welvibex.retailexperienceapp.components.usermanagement.SELoginActivity;
import com.welvibex.retailexperienceapp.products.model.Products;
import com.welvibex.retailexperienceapp.programs.models.SEProgramData;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;

import androidx.core.app.NotificationCompat;

import app.api2.RetailApi;
import app.common.AnalyticsLogger;
import app.common.CountryCodeProvider;
import app.common.FeatureFlags;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.listeners.BatchHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import org.apache.http.conn.ssl.AbstractVerifier;

import okhttp3.ResponseBody;

/**
 * Holds no instance state; every member is static, and the shared state it touches lives in
 * SERetailApp, RetailDatabaseHelper and the preferences behind PrefsHelper.
 */
public class RetailUtils {

    public static InputFilter alphanumericFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // Each character is tested on its own against the starred class, so the star only
                // lets a one-character string match.
                if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_@#&*/., 1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Reads the app context's configuration, not an activity's, so a locale applied to a single
     * activity is not seen here.
     */
    public static Locale getCurrentLocale() {

        // From API 24 the configuration holds a LocaleList and the first entry is the primary
        // locale. Older releases only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SERetailApp.getAppContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            return SERetailApp.getAppContext().getResources().getConfiguration().locale;
        }
    }

    /**
     * For the five countries MY, DZ, MA, US and SA, returns the language's name written in that
     * language, for example French under DZ gives the French word for French. An unlisted language
     * in one of those countries returns null. Any other country returns the English name. The US
     * branch pairs with hasMultipleLocalesForCountry, which treats en-US and hi-US as the India
     * locales.
     */
    public static String getLanguageDisplayName(Locale mLocale) {
        // The language is recognised by its English display name, so "English", "Malay" and the
        // rest must match what Locale reports in English.
        if (mLocale.getCountry().equalsIgnoreCase("MY")) {
            if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("English")) {
                return mLocale.getDisplayLanguage(Locale.ENGLISH);
            } else if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Malay")) {
                Locale locale = new Locale("ms", "MY");
                return mLocale.getDisplayLanguage(locale);
            } else if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Chinese")) {
                Locale locale = new Locale("zh", "MY");
                return mLocale.getDisplayLanguage(locale);
            } else {
                return null;
            }
        } else if (mLocale.getCountry().equalsIgnoreCase("DZ")) {
            if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Arabic")) {
                Locale locale = new Locale("ar", "DZ");
                return mLocale.getDisplayLanguage(locale);
            } else if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("French")) {
                Locale locale = new Locale("fr", "DZ");
                String result = mLocale.getDisplayLanguage(locale);
                // French display names begin in lower case, so the first letter is raised. For
                // Urdu the same step leaves the Arabic script unchanged.
                return result.substring(0, 1).toUpperCase() + result.substring(1);
            } else {
                return null;
            }
        } else if (mLocale.getCountry().equalsIgnoreCase("MA")) {
            if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Arabic")) {
                Locale locale = new Locale("ar", "MA");
                return mLocale.getDisplayLanguage(locale);
            } else if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("French")) {
                Locale locale = new Locale("fr", "MA");
                String result = mLocale.getDisplayLanguage(locale);
                return result.substring(0, 1).toUpperCase() + result.substring(1);
            } else {
                return null;
            }
        } else if (mLocale.getCountry().equalsIgnoreCase("US")) {
            if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("English")) {
                return mLocale.getDisplayLanguage(Locale.ENGLISH);
            } else if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Hindi")) {
                Locale locale = new Locale("hi", "IN");
                return mLocale.getDisplayLanguage(locale);
            } else {
                return null;
            }
        } else if (mLocale.getCountry().equalsIgnoreCase("SA")) {
            if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("English")) {
                return mLocale.getDisplayLanguage(Locale.ENGLISH);
            } else if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Arabic")) {
                Locale locale = new Locale("ar", "SA");
                return mLocale.getDisplayLanguage(locale);
            } else if (mLocale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase("Urdu")) {
                Locale locale = new Locale("ur", "SA");
                String result = mLocale.getDisplayLanguage(locale);
                return result.substring(0, 1).toUpperCase() + result.substring(1);
            } else {
                return null;
            }
        } else {
            // Countries outside the five handled above always get the English language name, never
            // null.
            return mLocale.getDisplayLanguage(Locale.ENGLISH);
        }
    }

    /**
     * A missing participant counts as not reached. Equality counts as reached: sell-through 500
     * against an intermediate amount of 500 gives true.
     */
    public static boolean hasReachedIntermediateTarget(SEProgramData programData) {
        if (programData.getParticipant() != null) {
            if (programData.getParticipant().getTotalSellThrough() >= programData.getIntermediateTarget().getAmount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Currency.getInstance(Locale) throws for a locale without a country, such as a bare language
     * locale. That is caught here and the empty string is returned. The symbol comes out in the
     * device's default display locale.
     */
    public static String getCurrencySymbolForLocale(Locale mLocale) {
        try {
            Currency currency = Currency.getInstance(mLocale);
            return currency.getSymbol();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the text as UTC and prints it in the device zone as day/month/year, two spaces, then
     * 12-hour time. An input at 14:30 UTC shows "08:00 PM" on a UTC+5:30 device. Null or
     * unparseable input gives an empty string.
     */
    public static String formatDateTimeSlash(String mDate) {
        if (mDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            try {
                Calendar myDate = Calendar.getInstance();
                // Without this zone the literal 'Z' would be ignored and the text read as
                // device-local time, so no shift would occur.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                myDate.setTime(sdf.parse(mDate));
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy  hh:mm a", Locale.ENGLISH);
                dateFormat.setTimeZone(TimeZone.getDefault());
                return dateFormat.format(myDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Takes an ISO 4217 code. An unknown or null code throws inside the try and yields the empty
     * string.
     */
    public static String getCurrencySymbol(String currencyCode) {
        try {
            Currency currency = Currency.getInstance(currencyCode);
            return currency.getSymbol();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null or unparseable input counts as not passed.
     */
    public static boolean isDatePassed(String mDate) {
        if (mDate == null) {
            return false;
        }
        // No zone is set on this parser, so the time is read as device-local. On a UTC+2 device a
        // given string becomes a moment two hours earlier than isGmtDatePassed would compute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        try {
            Date date = format.parse(mDate);
            Date currentDate = new Date();
            return currentDate.after(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses as GMT and compares with the current moment. Null input throws inside the try and
     * yields false.
     */
    public static boolean isGmtDatePassed(String mDate) {
        boolean isAfter;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = format.parse(mDate);
            Calendar dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(date);
            Calendar currentCalendar = Calendar.getInstance();
            // Both calendars come from getInstance with the same settings, so equals holds only
            // when the milliseconds match; that exact moment counts as not passed.
            if (currentCalendar.equals(dateCalendar)) {
                return false;
            }
            isAfter = currentCalendar.after(dateCalendar);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isAfter;
    }

    /**
     * Both divisions are integer divisions, so partial megabytes are dropped. 3,000,000 bytes
     * gives 2929 and then 2, which passes a limit of 2. Any size below maxMb + 1 MiB passes.
     */
    public static boolean isWithinSizeLimitMb(long bytes, int maxMb) {
        return bytes / 1024 / 1024 <= maxMb;
    }

    /**
     * Today's device-local date with underscores between day, month and year.
     */
    public static String getTodayFileStamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }

    /**
     * Any whitespace anywhere in the inserted text drops the whole insertion, so pasting "a b"
     * inserts nothing.
     */
    public static InputFilter whitespaceFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Requires digits, then optionally a dot and one or two digits, after trimming. "12", "12.5"
     * and "12.50" pass. ".5", "12." and "12.505" fail. ps must not be null.
     */
    public static boolean isValidDecimal(String ps) {
        return ps.trim().matches("[0-9]+(\\.[0-9][0-9]?)?");
    }

    /**
     * Only checks the character set, digits and dots in any number and order, so "1.2.3" passes.
     */
    public static boolean isDecimalNumber(String ps) {
        return ps.trim().matches("[0-9.]*");
    }

    /**
     * Either coarse or fine location permission is enough.
     */
    public static boolean hasLocationPermission(Context context) {
        int permissionLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        boolean isCoarseLocation = false;
        if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
            isCoarseLocation = true;
        }
        boolean isFineLocation = false;
        permissionLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
            isFineLocation = true;
        }
        return isCoarseLocation || isFineLocation;
    }

    /**
     * True only when device location is switched on and at least one location permission is
     * granted.
     */
    public static boolean isLocationEnabledWithPermission(Context context) {
        boolean isLocationOn;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing location_mode setting is treated as mode 0, which means location is
                // off.
                locationMode = 0;
            }
            isLocationOn = locationMode != 0;
        } else {
            // Before KitKat there is no mode setting; any non-empty list of allowed providers
            // means location is on.
            isLocationOn = !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed"));
        }
        boolean isCoarseLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        boolean isFineLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        return isLocationOn && (isCoarseLocation || isFineLocation);
    }

    /**
     * Null or empty input is rejected before either check.
     */
    public static boolean isValidUrl(CharSequence url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isURL = Patterns.WEB_URL.matcher(url).matches();
        if (!isURL) {
            // Second chance for text the Android WEB_URL pattern refuses: it must have an http or
            // https scheme and be accepted by java.net.URL.
            String urlString = url + "";
            if (URLUtil.isNetworkUrl(urlString)) {
                try {
                    new URL(urlString);
                    isURL = true;
                } catch (Exception e) {
                }
            }
        }
        return isURL;
    }

    /**
     * The parser has no zone, so the day is the one written in the text and is not shifted. Output
     * is a two-digit day, English short month and four-digit year.
     */
    public static String formatDateDayMonthYear(String mDate) {
        if (mDate != null) {
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                Calendar myDate = Calendar.getInstance();
                myDate.setTime(format1.parse(mDate));
                SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                return format2.format(myDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        // Null input returns null, while a parse failure returns the empty string.
        return mDate;
    }

    /**
     * Builds a new Typeface from the app's assets on every call. fontName is an asset path, and a
     * missing asset makes createFromAsset throw.
     */
    public static Typeface loadTypeface(String fontName) {
        return Typeface.createFromAsset(SERetailApp.getAppContext().getAssets(), fontName);
    }

    /**
     * Grouping, decimal separator, fraction digits and symbol position come from the device
     * locale's currency format; only the symbol is swapped for the one Currency reports for the
     * app's currency code. An invalid code throws from Currency.getInstance to the caller.
     */
    public static String formatCurrency(BigDecimal bd) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        String code = SERetailApp.getInstance().getCurrencyCode();
        Currency currency = Currency.getInstance(code);
        String symbol = currency.getSymbol();
        DecimalFormat decimalFormat = (DecimalFormat) format;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        // The symbols object is a copy, so it must be set back on the format in the next step for
        // the new symbol to take effect.
        decimalFormatSymbols.setCurrencySymbol(symbol);
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return format.format(bd);
    }

    /**
     * Needs at least 8 characters, no whitespace, and at least one digit, one upper-case letter
     * and one of !@#$%^&*+=. Lower case is not required. "Passw0rd!" passes; "password1!" fails
     * for lack of an upper-case letter.
     */
    public static boolean isStrongPassword(String password) {
        if (password.isEmpty()) {
            return false;
        }
        // Each lookahead scans the whole string from the start; the (?=\S+$) one is what forbids
        // spaces anywhere.
        String regex = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[!@#$%^&*+=])(?=\\S+$).{8,}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * True when any character is not an ASCII letter: "Jose" gives false, "José" and "O'Neil" give
     * true.
     */
    public static boolean containsNonAlphabetic(String mText) {
        if (mText.isEmpty()) {
            return false;
        }
        String regex = "[a-zA-Z]+";
        return !Pattern.matches(regex, mText);
    }

    /**
     * Uses find, so one listed character anywhere is enough.
     */
    public static boolean containsSpecialCharacters(String mText) {
        if (mText.isEmpty()) {
            return false;
        }
        // The set holds the typographic right single and right double quotes but not the ASCII '
        // and ". So "It’s" matches and "It's" does not.
        String regex = "[<>~!\u2019@*#\u201d$&+:;=?^()%]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mText);
        return matcher.find();
    }

    /**
     * GMT text shown as day-month-year in the device zone, so a value late in the UTC day can land
     * on the next calendar day for zones ahead of UTC. Null returns null; a parse failure returns
     * an empty string.
     */
    public static String formatDayMonthYearDefault(String mDate) {
        if (mDate != null) {
            try {
                // Both formats use the device's default locale here, unlike
                // formatDateWithPatternDay, which uses English for the same layout.
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                format1.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                format2.setTimeZone(TimeZone.getDefault());
                return format2.format(format1.parse(mDate));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        return mDate;
    }

    /**
     * Same conversion and output layout as formatDayMonthYearDefault, but with English as the
     * formatting locale.
     */
    public static String formatDateWithPatternDay(String mDate) {
        if (mDate != null) {
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                format1.setTimeZone(TimeZone.getTimeZone("GMT"));
                SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                format2.setTimeZone(TimeZone.getDefault());
                return format2.format(format1.parse(mDate));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return mDate;
    }

    /**
     * Uses the locale's plain number format, which keeps at most three fraction digits, rounding
     * half-even. 1234.5678 gives "1,234.568" in English and "1.234,568" in German.
     */
    public static String formatDoubleForLocale(double toFormat, Locale currentLocale) {
        // The BigDecimal keeps the exact binary value of the double; the format's rounding then
        // trims it to three places.
        BigDecimal b = new BigDecimal(toFormat);
        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(currentLocale);
        return df.format(b);
    }

    /**
     * The text must be a valid number or BigDecimal throws to the caller. In an English locale
     * "1234.567" gives "1,234.57".
     */
    public static String formatDecimalTwoPlaces(String mDecimalText) {
        BigDecimal b = new BigDecimal(mDecimalText);
        Locale locale = Locale.getDefault();
        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(locale);
        // Rounding is half-even on the exact decimal, so "0.125" becomes "0.12" and "0.135"
        // becomes "0.14".
        df.setMaximumFractionDigits(2);
        return df.format(b);
    }

    /**
     * Works like formatCurrency, except that when the app's country ISO is "SAU" the symbol
     * becomes the app's points text. The amount then reads as points in the place where the
     * currency symbol would sit.
     */
    public static String formatPointsOrCurrency(BigDecimal toFormat) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        String currencyCode = SERetailApp.getInstance().getCurrencyCode();
        Currency currency = Currency.getInstance(currencyCode);
        String countryCode = SERetailApp.getInstance().getCountryIso();
        String symbol = currency.getSymbol();
        DecimalFormat decimalFormat = (DecimalFormat) format;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        // A null country ISO would throw here; the comparison ignores case.
        if (countryCode.equalsIgnoreCase("SAU")) {
            symbol = SERetailApp.getAppContext().getString(R.string.points_txt);
            decimalFormatSymbols.setCurrencySymbol(symbol);
        } else {
            decimalFormatSymbols.setCurrencySymbol(symbol);
        }
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return format.format(toFormat);
    }

    /**
     * Same as formatDoubleForLocale but parsed from text, so no binary rounding happens first;
     * invalid text throws NumberFormatException to the caller.
     */
    public static String formatStringNumberForLocale(String toFormat, Locale currentLocale) {
        BigDecimal b = new BigDecimal(toFormat);
        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(currentLocale);
        return df.format(b);
    }

    /**
     * Null or unparseable input is returned unchanged, after the stack trace is logged.
     */
    public static String formatMonthYear(String mDate) {

        try {

            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            Calendar myDate = Calendar.getInstance();
            myDate.setTime(format1.parse(mDate));
            SimpleDateFormat format2 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            return format2.format(myDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, so the caller gets back exactly what it passed
        // in.
        return mDate;
    }

    /** True when ids holds id, ignoring case. */
    public static boolean containsIgnoreCase(List<String> ids, String id) {
        // A null element in ids throws; a null id matches nothing.
        for (String held : ids) {
            if (held.equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    /**
     * A null list gives false. Matching ignores case, and a product whose id is null would throw.
     */
    public static boolean containsProductId(ArrayList<Products> productList, String productId) {
        if (productList != null) {
            for (Products product : productList) {
                if (product.getProductId().equalsIgnoreCase(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * English three-letter month of the written date, with no zone shift; failures return the
     * input.
     */
    public static String formatMonthAbbreviation(String mDate) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            Calendar myDate = Calendar.getInstance();
            myDate.setTime(format1.parse(mDate));
            SimpleDateFormat format2 = new SimpleDateFormat("MMM", Locale.ENGLISH);
            return format2.format(myDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDate;
    }

    /**
     * Four-digit year of the written date, with no zone shift; failures return the input.
     */
    public static String formatYear(String mDate) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            Calendar myDate = Calendar.getInstance();
            myDate.setTime(format1.parse(mDate));
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            return format2.format(myDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDate;
    }

    /**
     * The locale's plain number format, with grouping and at most three fraction digits.
     */
    public static String formatBigDecimalForLocale(BigDecimal toFormat, Locale currentLocale) {
        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(currentLocale);
        return df.format(toFormat);
    }

    /**
     * pattern is any SimpleDateFormat pattern, applied with English names. An invalid pattern
     * throws inside the try and gives the empty string; null input returns null.
     */
    public static String formatDateWithPattern(String mDate, String pattern) {
        if (mDate != null) {
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                Calendar myDate = Calendar.getInstance();
                myDate.setTime(format1.parse(mDate));
                // The parsed moment is not shifted from the written time, because the parser has
                // no zone.
                SimpleDateFormat format2 = new SimpleDateFormat(pattern, Locale.ENGLISH);
                return format2.format(myDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return mDate;
    }

    /**
     * UTC text shown in the device zone as day, short English month, year and 12-hour time. Null
     * returns null; a parse failure returns the empty string.
     */
    public static String formatDateTime(String mDate) {
        if (mDate != null) {
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                Calendar myDate = Calendar.getInstance();
                format1.setTimeZone(TimeZone.getTimeZone("UTC"));
                myDate.setTime(format1.parse(mDate));
                SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                format2.setTimeZone(TimeZone.getDefault());
                return format2.format(myDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return mDate;
    }

    /**
     * Looks up the array for the current account type and walks its entries in order, stopping at
     * the first match. An entry whose country is "ALL" signals an update without checking any
     * version. An entry for the app's own country signals one only when its version is newer than
     * 4.6.7. Missing keys, empty countries and JSON errors give false.
     */
    public static boolean isUpdateAvailable(org.json.JSONObject mAppUpdateObj) {
        try {

            // isElectricianUser always returns true, so the "electrician" array is the one read.
            String accountType = isElectricianUser() ? "electrician" : "retailer";
            if (mAppUpdateObj.has(accountType)) {
                org.json.JSONArray updateDataArray = mAppUpdateObj.getJSONArray(accountType);
                if (updateDataArray.length() > 0) {
                    String countryIso = SERetailApp.getInstance().getCountryIso();
                    for (int i = 0; i < updateDataArray.length(); i++) {
                        org.json.JSONObject updateDataObj = updateDataArray.getJSONObject(i);
                        if (updateDataObj.has("country")) {
                            String country = updateDataObj.getString("country");
                            if (!TextUtils.isEmpty(country)) {
                                // This "ALL" branch returns before any version is looked at.
                                if (country.equalsIgnoreCase("ALL")) {
                                    return true;
                                } else if (country.equalsIgnoreCase(countryIso)) {
                                    if (updateDataObj.has("version")) {
                                        // compareVersions returns exactly -1, 0 or 1. With version
                                        // "4.7.0" it returns -1 and an update is reported; with
                                        // "4.6.7" it returns 0 and the loop goes on.
                                        if (RetailUtils.compareVersions("4.6.7", updateDataObj.getString("version")) == -1) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a PDF from the app's external Documents folder in whatever viewer the user picks.
     * Exceptions, such as a path the FileProvider is not configured for, are caught and logged.
     */
    public static void openPdfFile(String fileName, Context context) {
        if (fileName == null) {
            return;
        }
        // fileName is relative to the app-specific external Documents directory.
        File file = new File(SERetailApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        try {
            Uri pdfFileUri = FileProvider.getUriForFile(context, "com.welvibex.myschneider_electrician.provider", new File(file.getAbsolutePath()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(pdfFileUri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // setFlags above replaces all flags, so the read grant must be added after it. The
            // grant lets the chosen viewer read the content URI. NO_HISTORY keeps the viewer out
            // of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Open File"));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Sends the sign-out request asynchronously, with the token read at the moment the call is
     * built. Any HTTP response, success or error status, clears the local tables, preferences and
     * analytics. A network failure reaches onFailure, which clears nothing.
     */
    public static void signOutUserSession() {
        // logout calls this before it resets the tables, so the access token is still present when
        // it is read here.
        retrofit2.Call<ResponseBody> call = RetailApi.getInstance().signOut(RetailDatabaseHelper.getInstance().getAccessToken());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    response.isSuccessful();
                    RetailDatabaseHelper.getInstance().resetTables();
                    PrefsHelper.clearPreferences(SERetailApp.getAppContext());
                    AnalyticsLogger.resetAnalytics();
                    // Retrofit delivers callbacks on the Android main thread, so the API client
                    // reset is moved to a new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RetailApi.getInstance().reset();
                        }
                    }).start();
                } catch (Exception e) {
                    // If any reset step throws, the three local resets run again, without the
                    // client reset.
                    e.printStackTrace();
                    RetailDatabaseHelper.getInstance().resetTables();
                    PrefsHelper.clearPreferences(SERetailApp.getAppContext());
                    AnalyticsLogger.resetAnalytics();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Queues a one-URL DOWNLOAD task into the SETUTORIALS folder under the app cache. Results
     * reach only the callbacks below, and nothing is passed back to the caller.
     */
    public static void downloadTutorial(String url) {
        List<String> items = new ArrayList<>();
        items.add(url);
        // Must match the path in clearTutorialsCache. It sits inside getCacheDir, so
        // clearCacheDirectory, which logout calls, removes these files as well.
        String filePath = SERetailApp.getInstance().getCacheDir().getPath() + "/SETUTORIALS";
        com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.getInstance(SERetailApp.getAppContext()).enqueue(new com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Task(SERetailApp.getInstance(), com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Action.DOWNLOAD, items, filePath, new com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Callback() {
            @Override
            public void onFailure(com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.TaskError error) {

                new StringBuilder().append("Image update fail news ").append(error);
            }

            @Override
            public void onSuccess(com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Task responses) {

            }
        }));
    }

    /**
     * Queues a DELETE task with no item list for the same folder that downloadTutorial fills.
     */
    public static void clearTutorialsCache() {
        String filePath = SERetailApp.getInstance().getCacheDir().getPath() + "/SETUTORIALS";
        com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.getInstance(SERetailApp.getAppContext()).enqueue(new com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Task(SERetailApp.getInstance(), com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Action.DELETE, null, filePath, new com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Callback() {
            @Override
            public void onFailure(com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.TaskError error) {

                new StringBuilder().append("Image update fail news ").append(error);
            }

            @Override
            public void onSuccess(com.welvibex.retailexperienceapp.tutorials.TutorialFileManager.Task responses) {

            }
        }));
    }

    /**
     * Checks the host against the leaf certificate: first its common name, then each DNS subject
     * alternative name, using the wildcard rules in matchesCertName. A session whose peer is
     * unverified throws an SSLException subtype and gives false.
     */
    public static boolean verifyHostname(String host, SSLSession mSession) {
        Certificate[] peerCertificates;
        try {
            peerCertificates = mSession.getPeerCertificates();
        } catch (SSLException e) {
            return false;
        }
        // The leaf certificate is always first in the peer chain.
        X509Certificate x509Certificate = (X509Certificate) peerCertificates[0];
        // Locale.ENGLISH keeps lower-casing independent of the device language; the Turkish dotted
        // and dotless i is the well-known case.
        String normalizedHost = host.trim().toLowerCase(Locale.ENGLISH);
        String commonName = getCommonName(x509Certificate);
        if (matchesCertName(normalizedHost, commonName)) {
            return true;
        }
        // Only DNS-type alternative names are taken; IP-address entries are not compared.
        final String[] subjectAlts = AbstractVerifier.getDNSSubjectAlts(x509Certificate);
        for (String subjectAlt : subjectAlts) {
            if (matchesCertName(normalizedHost, subjectAlt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches a host against one certificate name without regard to case. A null name, which
     * getCommonName can return, never matches.
     */
    private static boolean matchesCertName(String host, String certName) {
        if (certName == null) {
            return false;
        }
        String name = certName.trim().toLowerCase(Locale.ENGLISH);
        // A wildcard covers exactly one leading label. For "*.b.c" the suffix is ".b.c" (length
        // 4). "a.b.c" matches, because its first dot sits at 5 − 4 = 1. "x.a.b.c" fails, because
        // its first dot is at 1, not 7 − 4 = 3. "b.c" fails, because it is not longer than the
        // suffix.
        if (name.startsWith("*.")) {
            String suffix = name.substring(1);
            return host.length() > suffix.length() && host.endsWith(suffix)
                    && host.indexOf('.') == host.length() - suffix.length();
        }
        return host.equals(name);
    }

    /**
     * Splits the subject's distinguished-name string at commas and returns the text after the
     * first "CN=" found, so a subject such as "CN=a.b.c, O=Org" gives "a.b.c". Returns null when
     * no part holds CN.
     */
    public static String getCommonName(X509Certificate mx509Certificate) {
        javax.security.auth.x500.X500Principal subjectX500Principal = mx509Certificate.getSubjectX500Principal();
        String[] split = subjectX500Principal.toString().split(",");
        /*Iterate to find the common name section*/
        for (String anSplit : split) {
            // The index is taken within each part, so any leading space left by the split comes
            // before "CN=" and is dropped with it.
            int cnCheckIndice = anSplit.indexOf("CN=");
            if (cnCheckIndice >= 0) {
                return anSplit.substring(cnCheckIndice + "CN=".length());
            }
        }
        return null;
    }

    /**
     * serverURL is a host name, as createTrustManagerFactory passes URL.getHost(). A TLS handshake
     * on port 443 uses the platform's default socket factory and trust, and the leaf certificate
     * is stored on SERetailApp. Any failure, including the exception Android throws for network
     * use on the main thread, falls back to the bundled certificate. So this method never throws,
     * and it returns null only if the fallback fails too.
     */
    public static Certificate fetchServerCertificate(String serverURL) {
        try {
            SSLSocketFactory sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            // Blocking network I/O: the connect and the handshake below run on the calling thread.
            SSLSocket sslsocket = (SSLSocket) sslSocketFactory.createSocket(serverURL, 443);
            sslsocket.startHandshake();
            Certificate[] servercerts =
                    sslsocket.getSession().getPeerCertificates();
            Certificate mCertificate = servercerts[0];
            SERetailApp.getInstance().setCertificate((X509Certificate) mCertificate);
            return mCertificate;
        } catch (Exception exp) {
            exp.printStackTrace();
            // loadRawCertificate already stores the certificate; the next line stores the same
            // value again.
            Certificate cert = loadRawCertificate();
            SERetailApp.getInstance().setCertificate((X509Certificate) cert);
            return cert;
        }
    }

    /**
     * Copies in 1 KB chunks and closes both streams, including the caller's input stream, whether
     * or not the copy succeeds. Errors are only logged, so a partial file can be left behind.
     */
    public static void copyStreamToFile(InputStream is, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int len;
            // read returns 0 only for a zero-length buffer, so with this 1 KB buffer the loop
            // stops at end of stream (-1).
            while ((len = is.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Ensure that the streams are closed even if there's an exception.
            try {
                if (out != null) {
                    out.close();
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Neither stream is closed; the caller owns both. Read and write errors are caught and logged
     * here, not passed on.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the bundled X.509 certificate from the app's raw resources and stores it on
     * SERetailApp. On any failure it returns null and leaves the stored certificate as it was.
     */
    public static Certificate loadRawCertificate() {
        Certificate caCert = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = SERetailApp.getInstance().getResources().openRawResource(R.raw.retailexperience_se_v1);
            caCert = cf.generateCertificate(caInput);
            caInput.close();
            SERetailApp.getInstance().setCertificate((X509Certificate) caCert);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return caCert;
    }

    /**
     * Returns a TLSv1.2 context whose only trust anchor is the bundled certificate, so system CAs
     * are not consulted. Returns null on any failure.
     */
    public static SSLContext createSslContextFromRawCert() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(SERetailApp.getInstance().getResources().openRawResource(R.raw.retailexperience_se_v1));
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // A KeyStore must be loaded before entries are added; loading with nulls creates an
            // empty in-memory store.
            keyStore.load(null, null);
            // The alias name does not matter to the trust manager; every certificate entry in the
            // store is trusted.
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, tmf.getTrustManagers(), new SecureRandom());
            return context;
        } catch (Exception exo) {
            exo.printStackTrace();
            return null;
        }
    }

    public static TrustManagerFactory createTrustManagerFactory() {
        TrustManagerFactory mtrustManagerFactory = null;
        try {
            // Only the host part of this URL is used, and it is handed to fetchServerCertificate.
            URL mURL = new URL("https://retailexperience.example");
            // Stores the fetched certificate, or the bundled one, on SERetailApp, where the line
            // below reads it. This ordering is what ties the two calls together.
            RetailUtils.fetchServerCertificate(mURL.getHost());
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            // The trust store holds just that single certificate, so the resulting factory pins it
            // rather than trusting a CA list.
            keyStore.setCertificateEntry("ca", SERetailApp.getInstance().getCertificate());
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            mtrustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            mtrustManagerFactory.init(keyStore);
            return mtrustManagerFactory;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the pinned factory, takes its first trust manager and stores it on SERetailApp. It
     * does network I/O through fetchServerCertificate, so it belongs off the main thread. A null
     * factory throws inside the try and gives null.
     */
    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory mTrustManagerFactory = RetailUtils.createTrustManagerFactory();
            // The default algorithm's factory yields an X509TrustManager as its first manager; the
            // cast depends on that.
            X509TrustManager trustManager = (X509TrustManager) mTrustManagerFactory.getTrustManagers()[0];
            SERetailApp.getInstance().setTrustManager(trustManager);
            return trustManager;
        } catch (Exception mException) {
            mException.printStackTrace();
            return null;
        }
    }

    /**
     * view must be a ViewGroup, or the cast throws. Children are walked from last to first, nested
     * groups are handled by recursion, and each TextView loads its own new Typeface.
     */
    public static void applyTypefaceRecursively(View view, String typefaceAssetPath) {
        ViewGroup root = (ViewGroup) view;
        // Subclasses of TextView such as Button and EditText take the TextView branch.
        for (int i = root.getChildCount() - 1; i >= 0; --i) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTypefaceRecursively(child, typefaceAssetPath);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(RetailUtils.loadTypeface(typefaceAssetPath));
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(loadTypeface(typefaceAssetPath));
            }
        }
    }

    /**
     * Day and English short month of the written date, with no zone shift; failures return the
     * input.
     */
    public static String formatDayMonth(String mDate) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            Calendar myDate = Calendar.getInstance();
            myDate.setTime(format1.parse(mDate));
            SimpleDateFormat format2 = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
            return format2.format(myDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDate;
    }

    /**
     * Reduces both dates to short month and year. When they are equal, that single label is
     * returned, such as "Mar" plus the year; otherwise it is "start to end", using the app's
     * localized word for "to". Either date failing to parse gives null.
     */
    public static String formatDateRange(String startDate, String endDate) {

        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            Date dtStartDate = format1.parse(startDate);
            Date dtEndDate = format1.parse(endDate);
            // android.text.format.DateFormat uses the device's default locale for month names,
            // unlike the English-only formatters above.
            String startMonth = DateFormat.format("MMM", dtStartDate) + " " + DateFormat.format("yyyy", dtStartDate);
            String endMonth = DateFormat.format("MMM", dtEndDate) + " " + DateFormat.format("yyyy", dtEndDate);

            // The comparison ignores case, though both labels are produced by the same formatter.
            return startMonth.equalsIgnoreCase(endMonth) ? startMonth : startMonth + " " + SERetailApp.getInstance().getString(R.string.to_str) + " " + endMonth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the cache directory and the push user id, sends the sign-out request, then resets
     * local data and starts a login screen on a fresh task. NEW_TASK with CLEAR_TASK removes the
     * existing activities, so Back cannot return to signed-in screens.
     */
    public static void logout(final Activity currentActiviy) {
        // This also deletes the tutorial files that downloadTutorial puts under the cache.
        clearCacheDirectory(SERetailApp.getAppContext());
        BatchHelper.setUserIdentifier(null);
        // The flag is read before any tables or preferences are reset.
        boolean isIDMSEnabled = FeatureFlags.isFeatureEnabled("IS_IDMS_ENABLED");
        signOutUserSession();
        if (isIDMSEnabled) {
            RetailDatabaseHelper.getInstance().resetTables();
            PrefsHelper.clearPreferences(SERetailApp.getAppContext());
            Intent iLogin = new Intent(currentActiviy, SEIDMSInitiatorActivity.class);
            iLogin.putExtra("logout_user", true);
            iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActiviy.startActivity(iLogin);
            currentActiviy.finish();
        } else {
            RetailDatabaseHelper.getInstance().resetTables();
            String userId = RetailDatabaseHelper.getInstance().getMobileNumber();
            Intent iLogin = new Intent(currentActiviy, SELoginActivity.class);
            iLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The "abcd" value must be read before clearPreferences below wipes it; "1" carries
            // the user id to the login screen.
            String rememberMe = PrefsHelper.getStringValue(SERetailApp.getAppContext(), "abcd", "0");
            if (rememberMe.equalsIgnoreCase("1")) {
                iLogin.putExtra("bundle_user_id", userId);
            }
            // Cleared only after the remember flag has been checked.
            PrefsHelper.clearPreferences(SERetailApp.getAppContext());
            currentActiviy.startActivity(iLogin);
        }
    }

    /**
     * Returns the first and last day of the month as "yyyy-MM-dd", in that order. A non-numeric
     * year throws before anything is added, so the list comes back empty.
     */
    public static List<String> getMonthRange(String year, int month) {
        List<String> dateRange = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar fdCalendar = Calendar.getInstance();
            fdCalendar.set(Calendar.YEAR, Integer.parseInt(year));
            // month is 0-based as Calendar expects, so January is 0. The first and last day
            // come from the actual month length, so February in a leap year ends on the 29th.
            fdCalendar.set(Calendar.MONTH, month);
            fdCalendar.set(Calendar.DATE, fdCalendar.getActualMinimum(Calendar.DATE));
            String fdate = sdf.format(fdCalendar.getTime());
            dateRange.add(0, fdate);
            Calendar ldCalendar = Calendar.getInstance();
            ldCalendar.set(Calendar.YEAR, Integer.parseInt(year));
            // Calendar.set is lazy and lenient, so the day is set to 1 before the month changes.
            // If today were the 31st and month were April, the pending day 31 would roll into May,
            // and getActualMaximum would report May's length.
            ldCalendar.set(Calendar.DATE, 1);
            ldCalendar.set(Calendar.MONTH, month);
            ldCalendar.set(Calendar.DATE, ldCalendar.getActualMaximum(Calendar.DATE));
            String ldate = sdf.format(ldCalendar.getTime());
            dateRange.add(1, ldate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateRange;
    }

    /**
     * Maps "Q1" to "Q4" to calendar quarters and returns their first and last days as
     * "yyyy-MM-dd". The end day is fixed per quarter: 31, 30, 30, 31. A null quarter or
     * non-numeric year throws inside the try and gives an empty list.
     */
    public static List<String> getQuarterRange(String year, String quarter) {
        List<String> dateRange = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        int startMonth = 0;
        int endMonth = 0;
        int endDate = 31;

        try {
            // Any other label leaves both months at 0, so month −1 is set below. The lenient
            // Calendar reads that as December of the year before, and the range becomes the 1st to
            // the 31st of that December.
            switch (quarter) {
                case "Q1":
                    startMonth = 1;
                    endMonth = 3;
                    endDate = 31;
                    break;
                case "Q2":
                    startMonth = 4;
                    endMonth = 6;
                    endDate = 30;
                    break;
                case "Q3":
                    startMonth = 7;
                    endMonth = 9;
                    endDate = 30;
                    break;
                case "Q4":
                    startMonth = 10;
                    endMonth = 12;
                    endDate = 31;
                    break;
            }
            Calendar fdCalendar = Calendar.getInstance();
            fdCalendar.set(Calendar.YEAR, Integer.parseInt(year));
            // Quarter months are 1-based here and Calendar months are 0-based, hence the −1.
            fdCalendar.set(Calendar.MONTH, startMonth - 1);
            fdCalendar.set(Calendar.DATE, 1);
            String fdate = sdf.format(fdCalendar.getTime());
            dateRange.add(0, fdate);

            Calendar ldCalendar = Calendar.getInstance();
            ldCalendar.set(Calendar.YEAR, Integer.parseInt(year));
            ldCalendar.set(Calendar.MONTH, endMonth - 1);
            ldCalendar.set(Calendar.DATE, endDate);
            String ldate = sdf.format(ldCalendar.getTime());
            dateRange.add(1, ldate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateRange;
    }

    /**
     * First and last day of the year as "yyyy-MM-dd"; a non-numeric year gives an empty list.
     */
    public static List<String> getYearRange(String year) {
        List<String> dateRange = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Calendar fdCalendar = Calendar.getInstance();
            fdCalendar.set(Calendar.YEAR, Integer.parseInt(year));
            fdCalendar.set(Calendar.MONTH, Calendar.JANUARY);
            fdCalendar.set(Calendar.DATE, 1);
            String fdate = sdf.format(fdCalendar.getTime());
            dateRange.add(0, fdate);

            Calendar ldCalendar = Calendar.getInstance();
            ldCalendar.set(Calendar.YEAR, Integer.parseInt(year));
            ldCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
            ldCalendar.set(Calendar.DATE, 31);
            String ldate = sdf.format(ldCalendar.getTime());
            dateRange.add(1, ldate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateRange;
    }

    /**
     * Same rule as hasReachedIntermediateTarget, applied to the maximum target: a missing
     * participant gives false, and equality counts as reached.
     */
    public static boolean hasReachedMaximumTarget(SEProgramData programData) {
        if (programData.getParticipant() != null) {
            if (programData.getParticipant().getTotalSellThrough() >= programData.getMaximumTarget().getAmount()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a profile id type to its label through the current activity's getString, so a current
     * activity must be set. Unknown types keep the generic ID-card label, and a null type throws
     * from the switch.
     */
    public static String getIdCardNumberLabel(String profileIdType) {
        String idCardLabel = SERetailApp.getInstance().getCurrentActivity().getString(R.string.id_card_number);
        switch (profileIdType) {
            case "Aadhar Card":
                idCardLabel = SERetailApp.getInstance().getCurrentActivity().getString(R.string.aadhar_card_number);
                break;
            case "PAN Card":
                idCardLabel = SERetailApp.getInstance().getCurrentActivity().getString(R.string.pan_card_number);
                break;
            case "GST":
                idCardLabel = SERetailApp.getInstance().getCurrentActivity().getString(R.string.gst_card_number);
                break;
            case "DSD Card":
                idCardLabel = SERetailApp.getInstance().getCurrentActivity().getString(R.string.dsd_card_number);
                break;
            case "ID Card":
                idCardLabel = SERetailApp.getInstance().getCurrentActivity().getString(R.string.id_card_number);
                break;
            default:
                break;
        }

        return idCardLabel;
    }

    /**
     * Returns only the second dash-separated part: "A-B-C" gives "B" and "-x" gives "x". Without a
     * dash the whole name is returned. "x-" also comes back whole, because split drops the
     * trailing empty part. Null input throws inside the try and returns null.
     */
    public static String getSuffixAfterDash(String name) {
        try {
            String postDash = "<NA>";
            // split takes a regex, but a lone "-" has no special meaning there.
            String[] parts = name.split("-");
            if (parts.length > 1) {
                postDash = parts[1];
                return postDash;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Asks the content resolver for the display name. It falls back to the URI's path when the
     * cursor is null, has no rows, or gives a null or empty name. A provider without the
     * DISPLAY_NAME column makes getColumnIndexOrThrow throw to the caller.
     */
    public static String getFileNameFromUri(Uri uri) {
        String result = null;
        String[] proj = {MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = SERetailApp.getAppContext().getContentResolver().query(uri,
                proj, null, null, null);
        if (cursor == null) {
            result = uri.getPath();
        } else {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (result == null || result.isEmpty()) {
            result = uri.getPath();
        }
        return result;
    }

    /**
     * Creates the target folder if needed and returns a path there with the input's last extension
     * replaced by ".jpg".
     */
    public static String buildImageOutputPath(File inputImage, Activity activity) {
        File mediaStorageDir = new File(activity.getExternalFilesDir(Environment.getDownloadCacheDirectory() + "") + "SERetailerApp/Images");

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The regex strips only the final extension: "photo.png" becomes "photo.jpg", "a.tar.gz"
        // becomes "a.tar.jpg", and a name with no dot just gains ".jpg".
        return mediaStorageDir.getAbsolutePath() + "/" + inputImage.getName().replaceFirst("[.][^.]+$", "") + ".jpg";
    }

    /**
     * A null view is ignored. The soft keyboard is hidden for the window the view belongs to.
     */
    public static void hideKeyboard(View view, Activity currentActivity) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) currentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Walks the whole view tree and gives every view that is not an EditText, containers included,
     * a touch listener that hides the keyboard. This replaces any touch listener those views
     * already had.
     */
    public static void attachHideKeyboardListener(View view, final Activity currentActivity) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(view, currentActivity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // work.
                    return false;
                }
            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachHideKeyboardListener(innerView, currentActivity);
            }
        }
    }

    /**
     * Null cursors and empty cursors both give false.
     */
    public static boolean hasRows(Cursor cursor) {
        return cursor != null && cursor.getCount() > 0;
    }

    /**
     * Returns the DownloadManager status of the given download, or -1 when no row matches or the
     * query fails.
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        int downloadStatus = -1;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = mDownloadManager.query(query);
            if (c.moveToFirst()) {
                downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadStatus;
    }

    /**
     * Shows a custom info dialog in the Nunito font with the back button hidden and the given
     * message. It cannot be cancelled, so OK is the only way to close it.
     */
    public static void showRewardPointsInfoDialog(Context context, String message) {

        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "nunito-regular.ttf");
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.dialog_reward_points_info, null);
        final AppCompatTextView btnOk = (AppCompatTextView) dialogView.findViewById(R.id.tv_ok);
        final AppCompatTextView rewardPointInfo = (AppCompatTextView) dialogView.findViewById(R.id.tv_reward_point_detail);
        final TextView screentitleTxtView = (TextView) dialogView.findViewById(R.id.tv_screen_title);
        final ImageView btnBack = (ImageView) dialogView.findViewById(R.id.btn_back);
        btnOk.setTypeface(typeface);
        rewardPointInfo.setTypeface(typeface);
        screentitleTxtView.setTypeface(typeface);
        btnBack.setVisibility(View.GONE);
        // English UI languages get the learn-and-earn title; every other language gets the generic
        // info title.
        screentitleTxtView.setText(CountryCodeProvider.getLanguageCode().startsWith("en") ? R.string.learn_and_earn_txt : R.string.info);
        rewardPointInfo.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        //Create the dialog
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog.isShowing()) {
                    // Without braces only the save depends on the context check. Dismiss always
                    // runs while the dialog shows, and the seen flag is not saved when shown from
                    // HomeScreenActivityV2.
                    if(!(context instanceof HomeScreenActivityV2))
                    PrefsHelper.saveBoolean(context, "rewardPointsInfoDialogSeen", true);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Button labels are fixed English text. Either listener may be null, and the button still
     * closes the dialog.
     */
    public static void showConfirmDialog(Context context, String text, DialogInterface.OnClickListener onClickYes, DialogInterface.OnClickListener onClickNo) {
        new AlertDialog.Builder(context)
                .setTitle(null)
                .setMessage(text)
                .setPositiveButton("Yes", onClickYes)
                .setNegativeButton("No", onClickNo)
                .show();
    }

    /**
     * mDate must be "yyyy-MM-dd"; the end-of-day time is appended and the result is parsed and
     * formatted again. Both formats use the device zone, so valid input comes back unchanged with
     * the suffix added. Out-of-range days are normalised by the lenient parser: day 32 of January
     * becomes 1 February. Failure gives null.
     */
    public static String getEndOfDayTimestamp(String mDate) {
        String formattedDate = null;
        try {
            String dateStr = mDate;
            Calendar mCalendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            // The 'Z' is a quoted literal, so no UTC conversion happens despite the suffix.
            String myDate = dateStr + "T23:59:59.000Z";
            mCalendar.setTime(format.parse(myDate));
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            formattedDate = format2.format(mCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * The cursor must sit on a row. A missing column throws IllegalArgumentException; the int and
     * blob helpers below follow the same rule.
     */
    public static String getStringColumn(Cursor mCursor, String columnName) {
        int columnIndex = mCursor.getColumnIndexOrThrow(columnName);
        return mCursor.getString(columnIndex);
    }

    public static int getIntColumn(Cursor mCursor, String columnName) {
        int columnIndex = mCursor.getColumnIndexOrThrow(columnName);
        return mCursor.getInt(columnIndex);
    }

    public static byte[] getBlobColumn(Cursor mCursor, String columnName) {
        int columnIndex = mCursor.getColumnIndexOrThrow(columnName);
        return mCursor.getBlob(columnIndex);
    }

    /**
     * The animation is loaded but not started; the caller attaches it to a view.
     */
    public static Animation loadSlideOutAnimation(Activity activity) {
        return AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
    }

    /**
     * Before Android 6.0, or with a null context or permission array, the result is true without
     * any check, because permissions were granted at install. An empty list also gives true.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Ignores case. Anything other than gold or silver, empty text included, gets the bronze pin,
     * and null throws.
     */
    public static int getMapPinDrawable(String tiertype) {
        if (tiertype.equalsIgnoreCase("gold")) {
            return R.drawable.ic_map_gold;
        } else if (tiertype.equalsIgnoreCase("silver")) {
            return R.drawable.ic_map_silver;
        } else {
            return R.drawable.ic_map_bronze;
        }
    }

    public static int getSelectedMapPinDrawable(String tiertype) {
        if (tiertype.equalsIgnoreCase("gold")) {
            return R.drawable.ic_map_goldselected;
        } else if (tiertype.equalsIgnoreCase("silver")) {
            return R.drawable.ic_map_silverselected;
        } else {
            return R.drawable.ic_map_bronzeselected;
        }
    }

    /**
     * Removes MediaStore rows whose DATA column equals the file's canonical path. If none was
     * removed and the absolute path differs, for example through a symlink, it retries with that
     * path. All errors are caught.
     */
    public static void deleteMediaStoreEntry(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                // Fall back to the absolute path
                canonicalPath = file.getAbsolutePath();
            }

            final String where = MediaStore.MediaColumns.DATA + "=?";
            Uri uri = MediaStore.Files.getContentUri("external");

            // resolver.delete returns the number of rows removed, so 0 means no entry had this
            // path.
            int result = resolver.delete(uri, where, new String[]{canonicalPath});
            if (result == 0) {
                // Nothing deleted; retry with the absolute path.
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    resolver.delete(uri, where, new String[]{absolutePath});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed in code: always true. Every isElectricianUser branch in this class therefore takes the
     * electrician side, as in isUpdateAvailable and hasMultipleLocalesForCountry.
     */
    public static boolean isElectricianUser() {
        return true;
    }

    /**
     * Fixed in code: always false, the opposite of isElectricianUser.
     */
    public static boolean isRetailerUser() {
        return false;
    }

    /**
     * Whether the cart is the newer one (CartActivity2, which finds retailers near the stored
     * pincode) rather than SECartActivity. Like the user type above it is fixed by the app: the
     * electrician app uses the newer cart.
     */
    public static boolean isDisabledFlag() {
        return isElectricianUser();
    }

    /**
     * Whether the device has a camera to open.
     */
    public static boolean canOpenCamera() {
        // FEATURE_CAMERA_ANY is met by any camera, front, back or external.
        return SERetailApp.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Sizes the buffer from File.length and fills it in one read; failures are only logged. A
     * missing file gives a zero-length array, since length() returns 0 for it.
     */
    public static byte[] readFileBytes(File srcFile) {
        int size = (int) srcFile.length();
        byte[] bytes = new byte[size];
        try {

            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(srcFile));
            buf.read(bytes, 0, bytes.length);
            buf.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Rebuilds a country-to-locales table on every call and reports whether the app locale's
     * country has more than one UI locale. That is true for India, Algeria, Morocco, Malaysia and
     * Saudi Arabia. The country must be in the table; otherwise get returns null and size()
     * throws.
     */
    public static boolean hasMultipleLocalesForCountry() {

        TreeMap<String, List<Locale>> countryLocales = new TreeMap<String, List<Locale>>();
        countryLocales.clear();

        // The India entry uses US-region locales, which is why a "United States" display country
        // is mapped to India below.
        List<Locale> indianLocales = Arrays.asList(
                new Locale("en", "US"),
                new Locale("hi", "US"));
        countryLocales.put("India", new ArrayList<Locale>(indianLocales));

        List<Locale> thailandLocales = Arrays.asList(
                new Locale("th", "TH"));
        countryLocales.put("Thailand", new ArrayList<Locale>(thailandLocales));

        List<Locale> indonesiaLocales = Arrays.asList(
                new Locale("in", "ID"));
        countryLocales.put("Indonesia", new ArrayList<Locale>(indonesiaLocales));

        List<Locale> vietnamLocales = Arrays.asList(
                new Locale("vi", "VN"));
        countryLocales.put("Vietnam", new ArrayList<Locale>(vietnamLocales));

        // Chile, like Egypt below, has a single locale, so these two conditions only decide
        // whether the lookup finds the country at all.
        if (FeatureFlags.isFeatureEnabled("IS_CHILE_ENABLED")) {
            List<Locale> chileLocales = Arrays.asList(
                    new Locale("es", "CL"));
            countryLocales.put("Chile", new ArrayList<Locale>(chileLocales));
        }

        List<Locale> nigeriaLocales = Arrays.asList(
                new Locale("en", "NG"));
        countryLocales.put("Nigeria", new ArrayList<Locale>(nigeriaLocales));

        if (RetailUtils.isElectricianUser()) {
            List<Locale> egyptLocales = Arrays.asList(
                    new Locale("ar", "EG"));
            countryLocales.put("Egypt", new ArrayList<Locale>(egyptLocales));
        }

        List<Locale> algeriaLocales = Arrays.asList(
                new Locale("ar", "DZ"),
                new Locale("fr", "DZ"));
        countryLocales.put("Algeria", new ArrayList<Locale>(algeriaLocales));

        List<Locale> morrocoLocales = Arrays.asList(
                new Locale("ar", "MA"),
                new Locale("fr", "MA"));
        countryLocales.put("Morocco", new ArrayList<Locale>(morrocoLocales));

        List<Locale> malaysiaLocales = Arrays.asList(
                new Locale("ms", "MY"),
                new Locale("en", "MY"),
                new Locale("zh", "MY"));
        countryLocales.put("Malaysia", new ArrayList<Locale>(malaysiaLocales));

        List<Locale> saudiLocales = Arrays.asList(
                new Locale("en", "SA"),
                new Locale("ar", "SA"),
                new Locale("ur", "SA"));
        countryLocales.put("Saudi Arabia", new ArrayList<Locale>(saudiLocales));

        // The lookup key is the English display country of the app locale, such as "Saudi Arabia",
        // matching the keys above.
        String currentCountry = CountryCodeProvider.getLocale().getDisplayCountry(Locale.ENGLISH);
        if (currentCountry.contains("United States")) {
            currentCountry = "India";
        }

        // Example: ar-MA gives "Morocco", which has two locales, so the method returns true. th-TH
        // gives "Thailand", which has one, so it returns false.
        int localesForCountry = countryLocales.get(currentCountry).size();
        return localesForCountry > 1;
    }

    /**
     * The URL with its spaces encoded, as image file names may hold spaces.
     */
    public static String sanitizeUrl(String url) {
        // Only spaces are encoded; "a b.png" becomes "a%20b.png", and other characters are left
        // alone.
        return url == null ? null : url.replaceAll(" ", "%20");
    }

    /**
     * The type is guessed from the file extension alone, not the content; an unknown extension
     * gives false.
     */
    public static boolean isGifFile(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.contains("image/gif");
    }

    /**
     * True for any image type other than GIF, such as ".png" or ".jpg"; an unknown extension gives
     * false.
     */
    public static boolean isNonGifImage(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null && mimeType.startsWith("image") && !mimeType.contains("gif");
    }

    /**
     * Forces the font scale back to 1, so the user's system font size setting does not enlarge
     * text. Nothing changes when the scale is already 1.
     */
    public static void resetFontScale(Context context, Configuration configuration) {
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // scaledDensity drives sp units; with the scale at 1 it equals density, so sp and dp
            // match.
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Shows the update prompt. OK opens the app's store page and falls back to the store web page
     * when no app handles market links. A forced update has no Cancel button and cannot be
     * dismissed with Back.
     */
    public static void showUpdateDialog(final Activity activity, boolean bIsForceUpdate) {
        DialogInterface.OnClickListener updateDialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = activity.getPackageName();
                try {
                    // The package name comes from the running activity, so the page is always this
                    // app's own listing.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();

            }
        };
        DialogInterface.OnClickListener closeDialog = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing but close the dialog

                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder;
        // The forced branch leaves OK as the only button.
        if (bIsForceUpdate) {


            builder = new AlertDialog.Builder(activity).setCancelable(false)
                    .setMessage(SERetailApp.getInstance().getResources().getString(R.string.update_msg_str)).setPositiveButton("OK", updateDialogListener);
            builder.setCancelable(false);

        } else {
            builder = new AlertDialog.Builder(activity).setCancelable(false)
                    .setMessage(SERetailApp.getInstance().getResources().getString(R.string.update_msg_str)).setNegativeButton("Cancel", closeDialog).setPositiveButton("OK", updateDialogListener);

            // The later call wins, so the optional dialog can be closed with Back or an outside
            // touch despite setCancelable(false) above.
            builder.setCancelable(true);
        }

        builder.show();
    }



    /**
     * Shrinks the view's layout height linearly from its measured height to zero and hides it at
     * the end. The view must already be measured, because an unmeasured view gives height 0 and a
     * zero duration.
     */
    public static Animation createCollapseAnimation(final View view) {
        final int origHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Hiding at the last frame takes the view out of layout, so its space is released
                // even though the height parameter is left at its last value.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = origHeight - (int) (origHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration is one millisecond per dp of height: 240 px at density 2.0 is 120 dp and
        // lasts 120 ms.
        int heightdp = (int) (origHeight / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(heightdp);

        return animation;
    }

    /**
     * Expands a view with an animation
     *
     * @param view
     * @return
     */
    public static Animation createExpandAnimation(final View view) {
        // Measures the content height first, then grows the view from 1 px to that height and ends
        // at WRAP_CONTENT.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // Set to 1 px and made visible before the animation starts, so the first frame lays the
        // view out almost empty instead of at full height.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT, so the view resizes with later content
                // changes.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Same timing as the collapse: one millisecond per dp of the target height.
        int heightdp = (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(heightdp);
        return animation;
    }

    /**
     * Colours every case-insensitive occurrence of searchTerm in content. Matches are found on
     * lower-cased copies, and spans are placed on the original text. With no match, or with empty
     * content or term, the plain content is set.
     */
    public static void highlightSearchText(TextView textView, String content, String searchTerm, int highlightColor) {
        boolean isTextFound = false;

        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(searchTerm)) {
            String formattedContent = content.toLowerCase();
            String formattedSearchTerm = searchTerm.toLowerCase();
            if (formattedContent.contains(formattedSearchTerm)) {
                int sTart = 0;
                int eNd = formattedSearchTerm.length();
                sTart = formattedContent.indexOf(formattedSearchTerm, sTart);
                Spannable spannableStringBuilder = new SpannableString(content);
                int iStart = 0;
                // The text view is set again after each span; the last pass shows all spans
                // together.
                while (iStart < formattedContent.length() && sTart != -1) {
                    sTart = formattedContent.indexOf(formattedSearchTerm, iStart);
                    if (sTart == -1) {
                        break;
                    }
                    eNd = sTart + formattedSearchTerm.length();

                    ForegroundColorSpan fcs = new ForegroundColorSpan(highlightColor);
                    spannableStringBuilder.setSpan(fcs, sTart, eNd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                    // The search resumes one character after the previous start, so overlapping
                    // matches are all coloured: "aa" in "aaa" colours positions 0–2 and 1–3.
                    iStart = sTart + 1;
                    isTextFound = true;
                }
            }
        }
        if (!isTextFound) {
            textView.setText(content);
        }
    }

    /**
     * options must hold the bounds from a decode with inJustDecodeBounds. The result is the
     * smaller of the rounded height and width ratios, raised further while the sampled pixel count
     * exceeds twice the requested area.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int newWidth, int newHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the requested size on both sides keeps sample size 1, apart from
        // the pixel check below.
        if (height > newHeight || width > newWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) newHeight);
            final int widthRatio = Math.round((float) width / (float) newWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into memory. So we should take this
        // into account.
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = newWidth * newHeight * 2;

        // Example: 4000×3000 requested at 1000×1000 gives ratios 3 and 4, so 3. Then 12,000,000 /
        // 9 ≈ 1,333,333 is under the cap of 2,000,000, so 3 stands. For 8000×1000 the start is 1;
        // 8,000,000 exceeds the cap, and 2 gives 8,000,000 / 4 = 2,000,000, which passes, so the
        // result is 2.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Steps the dialog's progress from start + 1 to end + 1, one step every 20 ms on a background
     * thread, and dismisses the dialog when end is 100. Example: 0 to 100 publishes 1 through 101,
     * about 2 seconds, and the last value is skipped by the range check.
     */
    public static void runProgressAnimation(final int start, final int end, final ProgressDialog tempProgress) {
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                int progress = start;

                // The value is increased before it is published, so start itself is never shown
                // and end + 1 is published.
                while (progress <= end) {
                    progress++;
                    // Sets progress to progressBar
                    publishProgress(progress);
                    try {
                        // Sleep thread for 20 milliseconds.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }


                return null;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Only a run ending at 100 dismisses the dialog; partial runs leave it open for a
                // later call.
                if (end == 100) {
                    if (tempProgress != null && tempProgress.isShowing()) {

                        tempProgress.dismiss();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Values outside 0–100 are dropped rather than clamped.
                if (values[0] >= 0 && values[0] <= 100) {
                    if (tempProgress != null)
                        tempProgress.setProgress(values[0]);
                }
            }

        }.execute();
    }

    /**
     * Only checks that some network is active; it does not check whether that network is connected
     * or reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Only exactly "OR", case-sensitive, gives OR; any other text gives And, and null throws from
     * the switch.
     */
    public static SEProgramProgressBar.BarType parseProgressBarType(String barTypeString) {

        SEProgramProgressBar.BarType progressBarType = SEProgramProgressBar.BarType.And;
        switch (barTypeString) {
            case "OR":
                progressBarType = SEProgramProgressBar.BarType.OR;
                break;
        }
        return progressBarType;
    }

    /**
     * Scales so that the longer side becomes maxSize and the aspect ratio is kept; smaller images
     * are scaled up. 4000×3000 with maxSize 1000 gives ratio 1.333 and 1000×750. A square takes
     * the second branch.
     */
    public static Bitmap scaleBitmap(Bitmap src, int maxSize) {
        float aspectRatio = (float) src.getWidth() / src.getHeight();
        int targetWidth, targetHeight;
        if (aspectRatio > 1) {
            targetWidth = maxSize;
            targetHeight = (int) (maxSize / aspectRatio);
        } else {
            targetHeight = maxSize;
            targetWidth = (int) (maxSize * aspectRatio);
        }
        return Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true);
    }

    /**
     * Reads the timestamp as device-local time, because the parser has no zone; failure gives
     * null.
     */
    public static Calendar parseCalendar(String dateText) {

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            Date date = simpleDateFormat.parse(dateText);
            return toCalendar(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The calendar uses the device's default zone and locale.
     */
    public static Calendar toCalendar(Date date) {
        Calendar myDate = Calendar.getInstance();
        myDate.setTime(date);
        return myDate;
    }

    /**
     * From Lollipop the app's notification icon, primary colour and app icon are always applied,
     * and iconResId is ignored. Older releases use iconResId as the small icon unless it equals
     * 999, which selects the default notification icon.
     */
    public static void applyNotificationStyle(NotificationCompat.Builder notificationBuilder, int iconResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            notificationBuilder.setColor(SERetailApp.getAppContext().getResources().getColor(R.color.colorPrimary));
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(SERetailApp.getInstance().getResources(), R.drawable.app_icon));
        } else {
            // Compared as a plain number; no resource lookup is made here.
            if (iconResId != 999) {
                notificationBuilder.setSmallIcon(iconResId);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            }
            notificationBuilder.setColor(SERetailApp.getAppContext().getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, returning false and
     * leaving the remaining entries. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Removes the whole cache directory, the directory itself included, and ignores every error.
     */
    public static void clearCacheDirectory(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds a Glide URL that carries the access token, country and language headers. The values
     * are read once here, so a later token change needs a new call.
     */
    public static GlideUrl createAuthorizedRequest(String urlString) {

        LazyHeaders headers = new LazyHeaders.Builder().addHeader("Authorization", RetailDatabaseHelper.getInstance().getAccessToken())
                .addHeader("country", CountryCodeProvider.getCountryCode())
                .addHeader("loc", CountryCodeProvider.getLanguageCode())
                .build();

        return new GlideUrl(urlString, headers);
    }

    /**
     * Parses "yyyy-MM-dd" and returns the short month name in the app's locale, rather than the
     * device's; failure gives null.
     */
    public static String getMonthName(String mDate) {

        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", CountryCodeProvider.getLocale());
            Date dtSelectedDate = originalFormat.parse(mDate);
            Calendar myDate = Calendar.getInstance();
            myDate.setTime(dtSelectedDate);
            return myDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, CountryCodeProvider.getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty array gives an empty list, not null. Elements that are not JSON objects make
     * getJSONObject throw.
     */
    public static <T> List<T> parseJsonList(String jsonStr, Class<T> type) {
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            List<T> items = new ArrayList<T>();

            // Each array element is re-serialized and then mapped to type. Any failure returns
            // null, not a partial list.
            org.json.JSONArray jsonItems = new org.json.JSONArray(jsonStr);

            for (int i = 0; i < jsonItems.length(); i++) {
                T item = gson.fromJson(jsonItems.getJSONObject(i).toString(), type);
                items.add(item);
            }

            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new OkHttp client and Picasso instance on each call, with its own memory cache.
     * Every request gets the access token, country and language headers.
     */
    public static com.squareup.picasso.Picasso createAuthorizedPicasso(Context context) {

        final OkHttpClient client = new OkHttpClient();
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain mChain) throws IOException {
                // The token and codes are read on every request, so unlike createAuthorizedRequest
                // a token change is picked up without rebuilding. header() replaces any existing
                // header of the same name.
                Request newReq = mChain.request().newBuilder().header("Authorization", RetailDatabaseHelper.getInstance().getAccessToken())
                        .header("country", CountryCodeProvider.getCountryCode())
                        .header("loc", CountryCodeProvider.getLanguageCode()).build();

                return mChain.proceed(newReq);
            }
        };

        // OkHttp 2 exposes the interceptor list for direct changes; this must happen before the
        // client is handed to the downloader.
        client.interceptors().add(headerInterceptor);
        try {
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // Default trust managers: server certificates are validated by the platform.
            sc.init(null, null, new SecureRandom());
            client.setSslSocketFactory(sc.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The failure listener receives each failed URI and exception; nothing from it reaches the
        // caller.
        return new com.squareup.picasso.Picasso.Builder(context).downloader(new com.squareup.picasso.OkHttpDownloader(client)).listener(new com.squareup.picasso.Picasso.Listener() {
            @Override
            public void onImageLoadFailed(com.squareup.picasso.Picasso picasso, Uri uri, Exception exception) {
                String inner_message = "URI :" + uri.getPath();
                String inner_message2 = "Reason :" + exception.toString();
            }
        }).build();
    }

    /**
     * Compare Two version strings.
     * <p/>
     * Use this instead of String.compareTo() for a non-lexicographical
     * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
     *
     * @param version1 a string of ordinal numbers separated by decimal points.
     * @param version2 a string of ordinal numbers separated by decimal points.
     * @return The result is a negative integer if version1 is _numerically_ less than version2.
     * The result is a positive integer if version1 is _numerically_ greater than version2.
     * The result is zero if the strings are _numerically_ equal.
     */
    public static int compareVersions(String version1, String version2) {
        // The result stays 0 unless a part differs or the lengths differ. Because the finally
        // block returns it, any exception also yields the value held at that moment.
        int result = 0;
        try {
            String[] vals1 = version1.split("\\.");
            String[] vals2 = version2.split("\\.");
            int min_len = Math.min(vals1.length, vals2.length);
            int i = 0;
            while (i < min_len) {
                // A non-numeric part throws here, but only after all earlier parts matched, so the
                // result is still 0: "1.a" against "1.b" gives 0. A null version also gives 0.
                int vals1INT = Integer.valueOf(vals1[i]);
                int vals2INT = Integer.valueOf(vals2[i]);

                if (vals1INT < vals2INT)
                    result = -1;
                else if (vals1INT > vals2INT)
                    result = 1;
                else {
                    i++;
                    continue;
                }
                break;
            }

            // Example: "4.6.7" against "4.6.10" breaks at 7 < 10 with -1. "1.0" against "1" ties
            // on the shared part, and the longer one wins, giving 1.
            if (result == 0) {
                // With all compared parts equal, the longer version is the bigger.
                if (vals1.length != vals2.length) {
                    result = vals1.length > vals2.length ? 1 : -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception, so callers only ever see -1, 0 or 1.
            return result;
        }
    }

    /**
     * 25 until the intermediate target is reached, 50 when sell-through equals it exactly, and 75
     * when above it. With a target of 1000: 800 gives 25, 1000 gives 50 and 1200 gives 75.
     */
    public static int getTargetPercentage(SEProgramData mSeProgramDataObj) {
        int targetPercentage = 25;
        if (hasReachedIntermediateTarget(mSeProgramDataObj)) {
            targetPercentage = mSeProgramDataObj.getParticipant().getTotalSellThrough() > mSeProgramDataObj.getIntermediateTarget().getAmount() ? 75 : 50;
        }

        return targetPercentage;
    }

    /**
     * Zero unless progress exceeds 100 and there is a positive intermediate amount. After the
     * intermediate target, staying below the maximum with progress under 200 gives a flat 75;
     * otherwise it is progress − 100, truncated. Example: progress 150.7 without the intermediate
     * target gives 50; progress 250 gives 150.
     */
    public static int getOverAchievementPercent(SEProgramData mSeProgramDataObj) {

        int overAchievementPercent = 0;
        if (mSeProgramDataObj.getProgress() > 100 && mSeProgramDataObj.getIntermediateTarget().getAmount() > 0) {
            overAchievementPercent = mSeProgramDataObj.getProgress().intValue() - 100;

            if (hasReachedIntermediateTarget(mSeProgramDataObj)) {
                // getProgress is compared after unboxing, so a null progress throws.
                if (mSeProgramDataObj.getParticipant().getTotalSellThrough() < mSeProgramDataObj.getMaximumTarget().getAmount() && mSeProgramDataObj.getProgress() < 200) {
                    overAchievementPercent = 75;
                } else {
                    overAchievementPercent = mSeProgramDataObj.getProgress().intValue() - 100;
                }
            }


        }
        return overAchievementPercent;
    }

    /**
     * Null or empty gives the gold icon. Otherwise gold or silver, ignoring case, and anything
     * else gets bronze. This differs from getTierColor, which throws on null.
     */
    public static int getTierDrawable(String tiertype) {
        int tierDrawable = R.drawable.ic_gold;
        if (!TextUtils.isEmpty(tiertype)) {
            if (tiertype.equalsIgnoreCase("gold")) {
                tierDrawable = R.drawable.ic_gold;
            } else if (tiertype.equalsIgnoreCase("silver")) {
                tierDrawable = R.drawable.ic_silver;
            } else {
                tierDrawable = R.drawable.ic_bronze;
            }
        }

        return tierDrawable;
    }

    /**
     * Same mapping as getTierDrawable, but null input throws at equalsIgnoreCase.
     */
    public static int getTierColor(String tiertype) {
        int tierColor = R.color.color_gold;
        if (tiertype.equalsIgnoreCase("gold")) {
            tierColor = R.color.color_gold;
        } else if (tiertype.equalsIgnoreCase("silver")) {
            tierColor = R.color.color_silver;
        } else {
            tierColor = R.color.color_bronze;
        }
        return tierColor;
    }

    /**
     * Reports the highest tier reached, checking maximum, then intermediate, then program target,
     * each only when its amount is positive. Otherwise it shows the achieved milestone count when
     * milestones exist, else "-". Example: maximum 5000, intermediate 2000 and sell-through 2500
     * give the intermediate label.
     */
    public static String getProgramStatusText(SEProgramData mSEProgramDataObj) {

        String programStatus = "-";
        if (mSEProgramDataObj.getParticipant() != null) {
            // Zero-amount targets are skipped, so an unset target is never reported as reached.
            if (mSEProgramDataObj.getMaximumTarget().getAmount() > 0
                    && mSEProgramDataObj.getParticipant().getTotalSellThrough() >= mSEProgramDataObj.getMaximumTarget().getAmount()) {
                programStatus = SERetailApp.getInstance().getCurrentActivity().getString(R.string.maximum_str);
            } else if (mSEProgramDataObj.getIntermediateTarget().getAmount() > 0
                    && mSEProgramDataObj.getParticipant().getTotalSellThrough() >= mSEProgramDataObj.getIntermediateTarget().getAmount()) {
                programStatus = SERetailApp.getInstance().getCurrentActivity().getString(R.string.intermediate_str);
            } else if (mSEProgramDataObj.getTarget().getAmount() > 0
                    && mSEProgramDataObj.getParticipant().getTotalSellThrough() >= mSEProgramDataObj.getTarget().getAmount()) {
                programStatus = SERetailApp.getInstance().getCurrentActivity().getString(R.string.program_target_str);
            } else {
                if (mSEProgramDataObj.getParticipant().getMilestones().size() > 0) {
                    programStatus = String.valueOf(mSEProgramDataObj.getParticipant().getAcheivedMilestones());
                }
            }
        }

        return programStatus;
    }

    /**
     * Groups the cart's products under their range name, trimmed and lower-cased, so "Lighting "
     * and "lighting" share one list. Within a group, products keep the input order; the map's key
     * order is not defined. Null products are skipped.
     */
    public static HashMap<String, List<Product>> groupProductsByRange(CartHistoryDetailsModel mCartHistoryDetailsModel) {
        HashMap<String, List<Product>> selected_products = new HashMap<String, List<Product>>();
        for (Product product : mCartHistoryDetailsModel.getProducts()) {
            if (product == null) {
                continue;
            }
            if (product.getRange().getRangeName() == null) {
                product.getRange().setRangeName("PRODUCTS");
            }
            if (product.getRange().getRangeName() == null) {
                continue;
            }
            // The key is recomputed each time from the same range name, so lookup and insert
            // always use the same normalised form.
            if (selected_products.containsKey(product.getRange().getRangeName().trim().toLowerCase())) {
                List<Product> list = selected_products.get(product.getRange().getRangeName().trim().toLowerCase());
                list.add(product);
                continue;
            }
            List<Product> list = new ArrayList<Product>();
            list.add(product);
            selected_products.put(product.getRange().getRangeName().trim().toLowerCase(), list);
        }

        return selected_products;
    }

    /**
     * Blocks an insertion when the whole inserted text appears as a contiguous run in the listed
     * characters. A typed "#" or a pasted "%&" is refused, while a pasted "a#" gets through.
     */
    public static InputFilter createSpecialCharFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // "" + source turns the CharSequence into its text, so the check tests the whole
                // inserted run, not single characters.
                if (source != null && "()~*#^|$%&!@;:?=".contains("" + source)) {
                    return "";
                }
                return null;
            }
        };
    }

    /**
     * Makes sure the Excel quotation folder exists and deletes every direct child. A non-empty
     * subfolder is not removed, since File.delete fails on it. A null listing throws inside the
     * try and is logged.
     */
    public static void clearQuotationExcelFiles() {
        File quotationDir = new File(SERetailApp.getInstance().getFilesDir() + "/QuotationEXCEL");
        if (!quotationDir.exists()) {
            quotationDir.mkdir();
        }
        try {
            if (quotationDir.isDirectory()) {
                String[] children = quotationDir.list();
                // Deletes only the entries at this level; files inside nested folders stay.
                for (int i = 0; i < children.length; i++) {
                    File tempFile = new File(quotationDir, children[i]);
                    tempFile.delete();
                }
            }
            File quotationFile = new File(quotationDir, "EXCEL_QUOTATION.xls");
            if(quotationFile.exists())
                quotationFile.delete();

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same cleanup as the Excel version for the PDF quotation folder, with a null check on the
     * listing. The folder itself is kept.
     */
    public static void clearQuotationPdfFiles() {
        File quotationDir = new File(SERetailApp.getInstance().getFilesDir() + "/QuotationPDF");
        if (!quotationDir.exists()) {
            quotationDir.mkdir();
        }
        try {
            if (quotationDir.isDirectory()) {
                String[] children = quotationDir.list();
                if(children != null) {
                    for (int i = 0; i < children.length; i++) {
                        File tempFile = new File(quotationDir, children[i]);
                        tempFile.delete();
                    }
                }
            }
            File quotationFile = new File(quotationDir, "PDF_QUOTATION.pdf");
            File cartImageFile = new File(quotationDir, "cart.jpg");
            if(quotationFile.exists())
                quotationFile.delete();
            if(cartImageFile.exists())
                cartImageFile.delete();

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the notification image from the shared PDF quotation folder, then tries to remove
     * that folder.
     */
    public static void clearNotificationImage() {
        File quotationDir = new File(SERetailApp.getInstance().getFilesDir() + "/QuotationPDF");
        if (!quotationDir.exists()) {
            quotationDir.mkdir();
        }
        try {

            File notificationImageFile = new File(quotationDir, "notification.jpg");
            if(notificationImageFile.exists())
                notificationImageFile.delete();
            // File.delete removes a folder only when it is empty, so this succeeds only once no
            // quotation PDF or cart image remains there.
            quotationDir.delete();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

}
