/*
 * Holds a postal address bound by Gson to JSON keys and turns it into display text. Most parts are
 * typed Object, so their runtime type follows the JSON value, and getFormedAdress relies on each
 * part's toString both to test for emptiness and to print it. A formedAddress set by a caller
 * replaces the built text when it is non-empty. Otherwise the text is rebuilt on every call from
 * the parts and the app's country ISO code.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement.models;

import com.welvibex.retailexperienceapp.application.SERetailApp;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserAddress implements Serializable {

    @SerializedName("addressLine1")
    private Object mAddressLine1;
    @SerializedName("addressLine2")
    private Object mAddressLine2;
    @SerializedName("doorNo")
    private Object doorNo;
    @SerializedName("city")
    private Object mCity;
    @SerializedName("landmark")
    private Object mLandmark;
    /**
     * Typed Object, so a JSON number here becomes a Double under Gson; a pincode of 12345 sent as
     * a number therefore prints as "12345.0".
     */
    @SerializedName("pincode")
    private Object mPincode;
    @SerializedName("state")
    private Object mState;
    @SerializedName("country")
    private Object mCountry;
    @SerializedName("countryCode")
    private Object mCountryCode;
    /**
     * The only part typed String, and it appears in the formed address only for the "THA" country
     * code.
     */
    @SerializedName("district")
    private String mDistrict;

    private String formedAddress;


    public Object getAddressLine1() {
        return mAddressLine1;
    }

    public Object getAddressLine2() {
        return mAddressLine2;
    }

    public Object getCity() {
        return mCity;
    }

    public Object getCountry() {
        return mCountry;
    }

    public Object getCountryCode() {
        return mCountryCode;
    }

    public Object getDoorNo() {
        return doorNo;
    }

    public String  getFormedAdress() {

        if(formedAddress!= null && !formedAddress.isEmpty()){
            return formedAddress;
        }

        StringBuilder addressBuilder = new StringBuilder();

        if (getAddressLine1() != null && !getAddressLine1().toString().isEmpty()) {
            addressBuilder.append(getAddressLine1());
            addressBuilder.append("\n");
        }

        if (getAddressLine2() != null && !getAddressLine2().toString().isEmpty()) {
            addressBuilder.append(getAddressLine2());
            addressBuilder.append("\n");
        }

        if (getLandmark() != null && !getLandmark().toString().isEmpty()) {
            addressBuilder.append(getLandmark());
            addressBuilder.append("\n");
        }

        if (getCity() != null && !getCity().toString().isEmpty()) {
            addressBuilder.append(getCity());
            addressBuilder.append(" ");
        }

        // Compares case-insensitively against the app-wide ISO code, read through SERetailApp on
        // each build, so the district appears only when that code is "THA".
        if(SERetailApp.getInstance().getCountryIso().equalsIgnoreCase("THA")){
            if (getmDistrict() != null && !getmDistrict().toString().isEmpty()) {
                addressBuilder.append(getmDistrict());
                addressBuilder.append("\n");
            }
        }


        if (getPincode() != null && !getPincode().toString().isEmpty()) {
            addressBuilder.append(getPincode());
            addressBuilder.append("\n");
        }

        if (getState() != null && !getState().toString().isEmpty()) {
            addressBuilder.append(getState());
            addressBuilder.append("\n");
        }

        if (getCountry() != null && !getCountry().toString().isEmpty()) {
            addressBuilder.append(getCountry());
            addressBuilder.append("\n");
        }


        return addressBuilder.toString();
    }

    public Object getLandmark() {
        return mLandmark;
    }

    public Object getPincode() {
        return mPincode;
    }

    public Object getState() {
        return mState;
    }

    public String getmDistrict() {
        return mDistrict;
    }

    public void setAddressLine1(Object addressLine1) {
        mAddressLine1 = addressLine1;
    }

    public void setAddressLine2(Object addressLine2) {
        mAddressLine2 = addressLine2;
    }

    public void setCity(Object city) {
        mCity = city;
    }

    public void setCountry(Object country) {
        this.mCountry = country;
    }

    public void setCountryCode(Object countryCode) {
        mCountryCode = countryCode;
    }

    public void setDoorNo(Object doorNo) {
        this.doorNo = doorNo;
    }

    /**
     * Overrides the built text until it is set back to null or "".
     */
    public void setFormedAddress(String formedAddress) {
        this.formedAddress = formedAddress;
    }

    public void setLandmark(Object landmark) {
        mLandmark = landmark;
    }

    public void setPincode(Object pincode) {
        mPincode = pincode;
    }

    public void setState(Object state) {
        mState = state;
    }

    public void setmDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    /**
     * Shows the stored formedAddress, not the text that getFormedAdress would build.
     */
    @Override
    public String toString() {
        return "UserAddress{" +
                "mAddressLine1=" + mAddressLine1 +
                ", mAddressLine2=" + mAddressLine2 +
                ", doorNo=" + doorNo +
                ", mCity=" + mCity +
                ", mLandmark=" + mLandmark +
                ", mPincode=" + mPincode +
                ", mState=" + mState +
                ", mCountry=" + mCountry +
                ", mCountryCode=" + mCountryCode +
                ", mDistrict='" + mDistrict + '\'' +
                ", formedAddress='" + formedAddress + '\'' +
                '}';
    }
}
