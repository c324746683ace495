/*
 * Represents one product family line on an invoice: an id, the family name from the "family" key,
 * an amount and a local checked flag for selection. The amount is reachable under two names,
 * getAmount and getProductCost, and getProductCostFormatted turns it into display text through the
 * static formatter, which uses the app's configured currency symbol within the default locale's
 * currency pattern.
 */
package com.welvibex.retailexperienceapp.components.offlineinvoice.model;

import com.welvibex.retailexperienceapp.application.SERetailApp;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

import com.google.gson.annotations.SerializedName;

public class SEProductDetailModel  implements Serializable {

    @SerializedName("_id")
    private String m_id;
    @SerializedName("family")
    private String mProductFamily;
    /**
     * Defaults to 0.0, which getProductCostFormatted treats as no amount, so a JSON amount of
     * exactly zero also displays as empty.
     */
    @SerializedName("amount")
    private double mAmount = 0.0;
    /**
     * It has no SerializedName, yet Gson still maps it by field name, so a payload key "isChecked"
     * would set it and serialization writes it out.
     */
    private boolean isChecked;

    /**
     * Takes the same steps as the double formatter in SEInvoiceDetailsModel, but with the app's
     * configured currency code instead of a fixed one.
     */
    public static String getFormattedCurrencyString(double amount) {
        NumberFormat numberFormatWithCurrency = NumberFormat.getCurrencyInstance();
        String currencyCode = SERetailApp.getInstance().getCurrencyCode();
        Currency currency = Currency.getInstance(currencyCode);
        String currencySymbol = currency.getSymbol();
        DecimalFormat decimalFormat = (DecimalFormat) numberFormatWithCurrency;
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setCurrencySymbol(currencySymbol);
        decimalFormat.setDecimalFormatSymbols(symbols);
        return numberFormatWithCurrency.format(amount);
    }

    public double getAmount() {
        return mAmount;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    /**
     * Returns the same field as getAmount; setProductCost is the only setter for it.
     */
    public double getProductCost() {
        return mAmount;
    }

    public String getProductCostFormatted() {
        // The comparison is exact: 0.001 still formats, while 0.0 or -0.0 returns an empty string.
        if (mAmount != 0) {
            return getFormattedCurrencyString(mAmount);
        } else{
            return "";
        }
    }

    public String getProductFamilyName() {
        return mProductFamily;
    }

    public String get_id() {
        return m_id;
    }

    public void setIsChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setProductCost(double productCost) {
        this.mAmount = productCost;
    }

    public void setProductFamilyName(String productFamilyName) {
        this.mProductFamily = productFamilyName;
    }

    public void set_id(String m_id) {
        this.m_id = m_id;
    }
}
