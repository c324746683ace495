/*
 * Wraps the list of country strings found under the key country.
 */
package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class IDMSCountriesList implements Serializable {

    /**
     * Null if the key is missing.
     */
    @SerializedName("country")
    public List<String> country;

    public List<String> getCountry() {
        return country;
    }

}
