/*
 * Groups a list of CharacteristicsModel under a name read from the JSON key "@name". The list maps
 * by its own field name and starts empty.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CharacteristicCategoriesModel implements Serializable {

    @SerializedName("@name")
    private String name;

    /**
     * Java serialization of this object also serializes every CharacteristicsModel in the list.
     */
    private ArrayList<CharacteristicsModel> characteristics = new ArrayList<>();

    public ArrayList<CharacteristicsModel> getCharacteristics() {
        return characteristics;
    }

    public String getName() {
        return name;
    }

    public void setCharacteristics(ArrayList<CharacteristicsModel> characteristics) {
        this.characteristics = characteristics;
    }

    public void setName(String name) {
        this.name = name;
    }



}
