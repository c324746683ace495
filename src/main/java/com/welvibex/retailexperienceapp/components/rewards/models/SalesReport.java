/*
 * Holds month-by-month and quarter-by-quarter sales figures that Gson fills from the JSON keys
 * "Jan" to "Dec" and "Q1" to "Q4". Each month and each quarter is also reachable by a zero-based
 * position, so a screen can loop over indices 0–11 or 0–3 and get a matching localized label from
 * the static methods and an amount from the instance methods. Months are numbered in calendar
 * order (0 = January) by the switch statements, not by the alphabetical order in which the fields
 * are declared. An index outside the range gives an empty label and an amount of 0 rather than an
 * exception.
 */
package com.welvibex.retailexperienceapp.components.rewards.models;

import android.content.res.Resources;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.application.SERetailApp;

import com.google.gson.annotations.SerializedName;

/**
 * Response of Monthly and Quarterly sales summary screen reside here.
 */
public class SalesReport {

    @SerializedName(value = "Apr")
    private double mApr;

    @SerializedName(value = "Aug")
    private double mAug;

    @SerializedName(value = "Dec")
    private double mDec;

    @SerializedName(value = "Feb")
    private double mFeb;

    @SerializedName(value = "Jan")
    private double mJan;

    @SerializedName(value = "Jul")
    private double mJul;

    @SerializedName(value = "Jun")
    private double mJun;

    @SerializedName(value = "Mar")
    private double mMar;

    @SerializedName(value = "May")
    private double mMay;

    @SerializedName(value = "Nov")
    private double mNov;

    @SerializedName(value = "Oct")
    private double mOct;

    /**
     * Quarter totals come from their own JSON keys and are never summed from the months here, so
     * nothing in this class makes Q1 equal Jan + Feb + Mar.
     */
    @SerializedName(value = "Q1")
    private double mQ1;

    @SerializedName(value = "Q2")
    private double mQ2;

    @SerializedName(value = "Q3")
    private double mQ3;

    @SerializedName(value = "Q4")
    private double mQ4;

    @SerializedName(value = "Sep")
    private double mSep;

    /**
     * Zero-based quarter positions shared by getQuarterLabel and getQuaterlyData, so one index
     * picks both the label and the value of the same quarter; being compile-time constants, they
     * can serve as case labels.
     */
    private static final int ksmiQUARTER_1 = 0;
    private static final int ksmiQUARTER_2 = 1;
    private static final int ksmiQUARTER_3 = 2;
    private static final int ksmiQUARTER_4 = 3;

    /**
     * Gets string month label based on passed month position integer.
     * For example, if passed integer is 0 then the label for January will be returned
     *
     * @param iIndex ranges from 0 to 11. Like for Jan = 0 and for Dec = 11
     * @return String Month's name
     */
    public static String getmonthLabel(int iIndex) {
        // Each call looks up the string through the application context at call time, so the label
        // follows the current locale; for example, index 3 returns the April string resource.
        switch (iIndex) {
            case 0:
                return SERetailApp.getAppContext().getResources().getString(R.string.jan);
            case 1:
                return SERetailApp.getAppContext().getResources().getString(R.string.feb);
            case 2:
                return SERetailApp.getAppContext().getResources().getString(R.string.mar);
            case 3:
                return SERetailApp.getAppContext().getResources().getString(R.string.apr);
            case 4:
                return SERetailApp.getAppContext().getResources().getString(R.string.may);
            case 5:
                return SERetailApp.getAppContext().getResources().getString(R.string.jun);
            case 6:
                return SERetailApp.getAppContext().getResources().getString(R.string.jul);
            case 7:
                return SERetailApp.getAppContext().getResources().getString(R.string.aug);
            case 8:
                return SERetailApp.getAppContext().getResources().getString(R.string.sep);
            case 9:
                return SERetailApp.getAppContext().getResources().getString(R.string.oct);
            case 10:
                return SERetailApp.getAppContext().getResources().getString(R.string.nov);
            case 11:
                return SERetailApp.getAppContext().getResources().getString(R.string.dec);

            // Any index outside 0–11, negatives included, gives an empty label instead of
            // throwing, which pairs with the 0 that getMonthlyData returns for the same index.
            default:
                return "";
        }
    }

    /**
     * Gets string quarter label based on passed month quarter position integer.
     * For example, if passed integer is 0 then the label for Q1 will be returned
     *
     * @param iIndex ranges from 0 to 3. Like for Q1 = 0 and for Q4 = 3
     * @return String Quarter
     */
    public static String getQuarterLabel(int iIndex) {
        // Index 0 maps to the Q1 string and 3 to the Q4 string, the same scheme that
        // getQuaterlyData uses.
        switch (iIndex) {
            case ksmiQUARTER_1:
                return SERetailApp.getAppContext().getResources().getString(R.string.q1);
            case ksmiQUARTER_2:
                return SERetailApp.getAppContext().getResources().getString(R.string.q2);
            case ksmiQUARTER_3:
                return SERetailApp.getAppContext().getResources().getString(R.string.q3);
            case ksmiQUARTER_4:
                return SERetailApp.getAppContext().getResources().getString(R.string.q4);

            // An out-of-range quarter index gives an empty label, just as getQuaterlyData gives 0.
            default:
                return "";
        }
    }

    public double getApr() {
        return mApr;
    }

    public double getAug() {
        return mAug;
    }

    public double getDec() {
        return mDec;
    }

    public double getFeb() {
        return mFeb;
    }

    public double getJan() {
        return mJan;
    }

    public double getJul() {
        return mJul;
    }

    public double getJun() {
        return mJun;
    }

    public double getMar() {
        return mMar;
    }

    public double getMay() {
        return mMay;
    }

    /**
     * Picks a month's amount by calendar position, using the same numbering as getmonthLabel; for
     * example, position 4 goes to getMay and so returns mMay.
     */
    public double getMonthlyData(int position) {
        switch (position) {
            case 0:
                return getJan();
            case 1:
                return getFeb();
            case 2:
                return getMar();
            case 3:
                return getApr();
            case 4:
                return getMay();
            case 5:
                return getJun();
            case 6:
                return getJul();
            case 7:
                return getAug();
            case 8:
                return getSep();
            case 9:
                return getOct();
            case 10:
                return getNov();
            case 11:
                return getDec();
            // An index outside 0–11 returns 0, which a caller can't tell apart from a month with
            // zero sales.
            default:
                return 0;
        }
    }

    public double getNov() {
        return mNov;
    }

    public double getOct() {
        return mOct;
    }

    public double getQ1() {
        return mQ1;
    }

    public double getQ2() {
        return mQ2;
    }

    public double getQ3() {
        return mQ3;
    }

    public double getQ4() {
        return mQ4;
    }

    /**
     * Picks a quarter's amount by position 0–3, mapping to Q1–Q4 through the shared quarter
     * constants.
     */
    public double getQuaterlyData(int position) {
        switch (position) {
            case ksmiQUARTER_1:
                return getQ1();
            case ksmiQUARTER_2:
                return getQ2();
            case ksmiQUARTER_3:
                return getQ3();
            case ksmiQUARTER_4:
                return getQ4();
            // An index outside 0–3 returns 0, which looks the same as a real zero total.
            default:
                return 0;
        }
    }

    public double getSep() {
        return mSep;
    }

    public void setApr(double apr) {
        mApr = apr;
    }

    public void setAug(double aug) {
        mAug = aug;
    }

    public void setDec(double dec) {
        mDec = dec;
    }

    public void setFeb(Long feb) {
        mFeb = feb;
    }

    public void setJan(Long jan) {
        mJan = jan;
    }

    public void setJul(Long jul) {
        mJul = jul;
    }

    public void setJun(Long jun) {
        mJun = jun;
    }

    public void setMar(Long mar) {
        mMar = mar;
    }

    public void setMay(Long may) {
        mMay = may;
    }

    public void setNov(Long nov) {
        mNov = nov;
    }

    public void setOct(Long oct) {
        mOct = oct;
    }

    public void setQ1(double q1) {
        mQ1 = q1;
    }

    public void setQ2(double q2) {
        mQ2 = q2;
    }

    public void setQ3(double q3) {
        mQ3 = q3;
    }

    public void setQ4(double q4) {
        mQ4 = q4;
    }

    public void setSep(Long sep) {
        mSep = sep;
    }
}
