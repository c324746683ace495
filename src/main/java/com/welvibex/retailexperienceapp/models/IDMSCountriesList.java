package com.welvibex.retailexperienceapp.models;

import java.io.Serializable;
import java.util.List;

import sa.c_2;

/**
 * The list is public and returned by reference, and it is null until populated.
 */
public class IDMSCountriesList implements Serializable {

    @c_2("country")
    public List<String> country;

    public List<String> getCountry() {
        return country;
    }

}
