/*
 * Answers per-country feature toggles for the country of the locale selected in PrefsHelper, using
 * its ISO3 code. isFeatureEnabled returns true for any feature it does not deny, including unknown
 * names. Only a few country exceptions, the Egypt flag and the IDMS lookup can yield false.
 */
package app.common;

import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.models.IDMSCountriesList;

import com.google.gson.Gson;

public class FeatureFlags {

    /**
     * Nothing sets this, so it stays false: EditProfileFragment shows the Egypt TalveVia fields and
     * saves the display-picture choice only when it is true.
     */
    public static boolean enabled;

    /**
     * The feature name is matched in a String switch, so a null name throws NullPointerException;
     * cases that only break fall through to the final true.
     */
    public static boolean isFeatureEnabled(String feature) {
        // getISO3Country yields three-letter codes such as THA or IND, which the nested switches
        // compare against.
        String country = PrefsHelper.getSelectedLocale().getISO3Country();
        switch (feature) {
            case "feature_settings_in_more":
                break;
            case "feature_learning_in_more": {
                switch (country) {
                    case "THA":
                        return false;
                }
                break;
            }
            case "feature_enable_cart_for_retailer":
                break;
            case "feature_find_retailer_in_cart":
                break;
            case "profile_update_malaysia":
                break;
            case "contract_malaysian_retailer":
                break;
            case "feature_support_in_more": {
                switch (country) {
                    case "THA":
                        return false;
                }
                break;
            }
            // chat_message yields true for IND directly and, through the break, for every other
            // country as well.
            case "chat_message": {
                switch (country) {
                    case "IND":
                        return true;
                }
                break;
            }
            case "IS_IDMS_ENABLED": {
                // USA is looked up as IND, so a USA locale is enabled exactly when IND is in the
                // list.
                if (country.equalsIgnoreCase("USA")) {
                    country = "IND";
                }
                // The country list is stored as JSON in a string preference; an absent or empty
                // value means disabled.
                String countriesEnabledSting = PrefsHelper.getStringPreference(SERetailApp.getAppContext(), "658295", "");
                if (countriesEnabledSting == null || countriesEnabledSting.isEmpty())
                    return false;
                // Gson maps the JSON to IDMSCountriesList; a null or empty country list also means
                // disabled, otherwise the ISO3 code must appear in it.
                IDMSCountriesList countriesList = new Gson().fromJson(countriesEnabledSting, IDMSCountriesList.class);
                if (countriesList == null || countriesList.getCountry() == null || countriesList.getCountry().isEmpty())
                    return false;
                return countriesList.getCountry().contains(country);
            }
            case "reward_redemption_enabled": {
                switch (country) {
                    case "DZA":
                    case "MAR":
                        return false;
                }
                break;
            }
            // Invoice upload is off for DZA, MAR, MYS and NGA, and on everywhere else.
            case "upload_invoice_enabled": {
                switch (country) {
                    case "DZA":
                    case "MAR":
                    case "MYS":
                    case "NGA":
                        return false;
                }
                break;
            }
            case "IS_ENABLE_EGYPT":
                // The Egypt flag is false whatever the country.
                return false;
            case "IS_CHILE_ENABLED":
                break;
        }


        // Default for unlisted features and for countries not denied above.
        return true;
    }
}
