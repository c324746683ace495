/*
 * Wraps SharedPreferences in static helpers. Locale settings live in a private file named
 * LOCALE_PREFERANCE, reached through the app context. Every other value goes to the default
 * preferences of the given context, including a list of Products kept as a Gson JSON string under
 * a key the caller chooses. The product helpers load that list with getProductList, change it in
 * memory and write the whole list back. Writers that end in apply queue the disk write, while
 * those that end in commit block until it is done. Byte arrays are stored either as
 * Arrays.toString text or as Base64, and each form must be read back by its matching getter.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.products.model.Products;
import com.welvibex.retailexperienceapp.utils.RetailUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;


public class PrefsHelper
{
  /**
   * getSelectedLocale reads these values back. Saving them does not set the saved status, which
   * only saveLocaleSavedStatus writes.
   */
  public static void saveLocale(String language, String country)
  {
    SharedPreferences.Editor editor = SERetailApp.getAppContext().getSharedPreferences("LOCALE_PREFERANCE", Context.MODE_PRIVATE).edit();
    editor.putString("pref_selected_locale", language);
    editor.putString("pref_selected_locale_country", country);
    editor.apply();
  }

  public static void saveLocaleSavedStatus(boolean saved)
  {
    SharedPreferences.Editor editor = SERetailApp.getAppContext().getSharedPreferences("LOCALE_PREFERANCE", Context.MODE_PRIVATE).edit();
    editor.putBoolean("pref_locale_saved_status", saved);
    editor.apply();
  }

  /**
   * Nothing is written unless a product whose id matches, ignoring case, already exists. Only the
   * first match is changed, and the whole list is then rewritten under the same key.
   */
  public static void updateProductDetails(Context context, String key, String productId, String rangeName, String refNo, int quantity)
  {
    List<Products> productList = getProductList(context, key);
    if ((productList != null) && (RetailUtils.containsProductId((ArrayList)productList, productId)))
      for (int i = 0; i < productList.size(); i++)
      {
        Products product = productList.get(i);
        if (product.getProductId().equalsIgnoreCase(productId))
        {
          product.setQuantity(quantity);
          product.setProductRangeName(rangeName);
          product.setProductRefNo(refNo);
          SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
          Gson json = new Gson();
          editor.putString(key, json.toJson(productList));
          editor.apply();
          break;
        }
      }
  }

  /**
   * Has the same effect as removePreferenceValue: the key is dropped from the default preferences
   * only.
   */
  public static void removePreference(Context context, String key)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.remove(key);
    editor.apply();
  }

  public static void removePreferenceValue(Context context, String key)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.remove(key);
    editor.apply();
  }

  /**
   * Clears only the default preferences; the LOCALE_PREFERANCE file keeps its locale values.
   */
  public static void clearPreferences(Context context)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.clear();
    editor.apply();
  }

  public static byte[] getBase64Bytes(Context context, String key)
  {
    // A missing key gives null here, so the method returns null rather than an empty array.
    String encoded = getStringValue(context, key, null);
    if (encoded == null)
      return null;
    // Decodes with Base64.DEFAULT, the same flag saveBase64Bytes encodes with.
    return Base64.decode(encoded, Base64.DEFAULT);
  }

  /**
   * Unsaved values fall back to the device default, lower-cased. A country of IN, GB or UK in any
   * case becomes US, so a stored hi with IN yields Locale(hi, US). Any exception from the resource
   * check is printed, and the locale is built anyway.
   */
  public static Locale getSelectedLocale()
  {
    SharedPreferences preferences = SERetailApp.getAppContext().getSharedPreferences("LOCALE_PREFERANCE", Context.MODE_PRIVATE);
    String language = preferences.getString("pref_selected_locale", Locale.getDefault().getLanguage().toLowerCase());
    String country = preferences.getString("pref_selected_locale_country", Locale.getDefault().getCountry().toLowerCase());
    if ((country.equalsIgnoreCase("IN")) || (country.equalsIgnoreCase("GB")) || (country.equalsIgnoreCase("UK")))
      country = "US";
    try
    {
      if ((SERetailApp.getInstance().getResources().getString(R.string.country_iso).equalsIgnoreCase("IND")) && (language.equalsIgnoreCase("in")) && (country.equalsIgnoreCase("IN")))
        language = "en";
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return new Locale(language, country);
  }

  /**
   * Follows the same steps as getSelectedLocale, but on the keys ending in _idms, with the country
   * check taken from CountryCodeProvider.
   */
  public static Locale getSelectedIdmsLocale()
  {
    SharedPreferences preferences = SERetailApp.getAppContext().getSharedPreferences("LOCALE_PREFERANCE", Context.MODE_PRIVATE);
    String language = preferences.getString("pref_selected_locale_idms", Locale.getDefault().getLanguage().toLowerCase());
    String country = preferences.getString("pref_selected_locale_country_idms", Locale.getDefault().getCountry().toLowerCase());
    if ((country.equalsIgnoreCase("IN")) || (country.equalsIgnoreCase("GB")) || (country.equalsIgnoreCase("UK")))
      country = "US";
    try
    {
      if ((CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) && (language.equalsIgnoreCase("in")) && (country.equalsIgnoreCase("IN")))
        language = "en";
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return new Locale(language, country);
  }

  public static boolean isLocaleSaved()
  {
    return SERetailApp.getAppContext().getSharedPreferences("LOCALE_PREFERANCE", Context.MODE_PRIVATE).getBoolean("pref_locale_saved_status", false);
  }

  public static String getStoredString(Context context, String key, String defValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
  }

  public static boolean getBoolean(Context context, String key)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
  }

  public static boolean getBoolean2(Context context, String key)
  {
    return getBoolean(context, key);
  }

  public static int getInt(Context context, String key)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
  }

  public static String getStringPreference(Context context, String key, String defValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
  }

  /**
   * Returns 0 when no list is stored or no id matches, ignoring case; the first match wins.
   */
  public static int getProductQuantity(Context context, String key, String productId)
  {
    int quantity = 0;
    List<Products> productList = getProductList(context, key);
    if (productList != null)
      for (int i = 0; i < productList.size(); i++)
      {
        Products product = productList.get(i);
        if (product.getProductId().equalsIgnoreCase(productId))
        {
          quantity = product.getQuantity();
          break;
        }
      }
    return quantity;
  }

  /**
   * Gson returns null for a missing key, so callers get null rather than an empty list and must
   * check for it.
   */
  public static List<Products> getProductList(Context context, String key)
  {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    Gson json = new Gson();
    return json.fromJson(preferences.getString(key, null), new TypeToken<List<Products>>()
    {
    }
    .getType());
  }

  public static String getStringValue(Context context, String key, String defValue)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
  }

  public static Boolean getBooleanOrDefault(Context context, String key, Boolean defValue)
  {
    // defValue is unboxed, so it must not be null.
    return Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue.booleanValue()));
  }

  /**
   * defValue goes through the same parsing as a stored value, so it must be null or in the
   * bracketed form.
   */
  public static byte[] getByteArray(Context context, String key, String defValue)
  {
    byte[] bytes = null;
    String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    if (stored != null)
    {
      // Parses the "[1, 2, 3]" form written by saveByteArray
      String content = stored.substring(1, -1 + stored.length());
      String[] parts = content.split(", ");
      bytes = new byte[parts.length];
      for (int i = 0; i < parts.length; i++)
        bytes[i] = Byte.parseByte(parts[i]);
    }
    return bytes;
  }

  /**
   * Writes synchronously with commit, unlike saveBoolean, which uses apply; it behaves the same as
   * saveBooleanImmediately.
   */
  public static void commitBoolean(Context context, String key, boolean value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  public static void saveBoolean(Context context, String key, boolean value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public static void saveInt(Context context, String key, int value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putInt(key, value);
    editor.apply();
  }

  public static void saveString(Context context, String key, String value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(key, value);
    editor.apply();
  }

  public static void saveStringValue(Context context, String key, String value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(key, value);
    editor.apply();
  }

  public static void saveBooleanImmediately(Context context, String key, boolean value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(key, value);
    editor.commit();
  }

  /**
   * Arrays.toString produces text such as [1, -2, 3], the form getByteArray parses. The write is
   * synchronous.
   */
  public static void saveByteArray(Context context, String key, byte[] bytes)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(key, Arrays.toString(bytes));
    editor.commit();
  }

  /**
   * The cast relies on Gson building the list as an ArrayList. A product with an existing id,
   * matched ignoring case, takes the new quantity, and a new id is appended. When no list is
   * stored, a one-item list is created. The result is saved with apply.
   */
  public static void addOrUpdateProduct(Context context, String key, Products product)
  {
    String jsonString = null;
    List<Products> productList = getProductList(context, key);
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    Gson json = new Gson();
    if (productList != null)
    {
      ArrayList<Products> arrayList = (ArrayList<Products>)productList;
      if (RetailUtils.containsProductId(arrayList, product.getProductId()))
      {
        for (Products storedProduct : productList)
        {
          if (storedProduct.getProductId().equalsIgnoreCase(product.getProductId()))
          {
            storedProduct.setQuantity(product.getQuantity());
            storedProduct.setProductRefNo(product.getTitle());
            break;
          }
        }
        jsonString = json.toJson(productList);
      }
      else
      {
        arrayList.add(product);
        jsonString = json.toJson(productList);
        StringBuilder builder = new StringBuilder().append("json :: ");
        builder.append(jsonString);
      }
    }
    else
    {
      ArrayList<Products> newList = new ArrayList<>();
      newList.add(product);
      jsonString = json.toJson(newList);
      StringBuilder builder = new StringBuilder().append("json :: ");
      builder.append(jsonString);
    }
    if (jsonString != null)
    {
      editor.putString(key, jsonString);
      editor.apply();
    }
  }

  /**
   * The synchronous counterpart of saveString.
   */
  public static void commitString(Context context, String key, String value)
  {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static void saveBase64Bytes(Context context, String key, byte[] bytes)
  {
    // Base64.DEFAULT is the encoding getBase64Bytes decodes with.
    saveStringValue(context, key, Base64.encodeToString(bytes, Base64.DEFAULT));
  }
}
