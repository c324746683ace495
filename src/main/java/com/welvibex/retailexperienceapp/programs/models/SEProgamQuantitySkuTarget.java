/*
 * Wraps the JSON "products" array as a list of SEProgramProduct entries, storing and returning the
 * list as given; it is null when the key is absent.
 */
package com.welvibex.retailexperienceapp.programs.models;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SEProgamQuantitySkuTarget implements Serializable {

    @SerializedName("products")
    private List<SEProgramProduct> programProducts;

    public List<SEProgramProduct> getProgramProducts() {
        return programProducts;
    }

    public void setProgramProducts(List<SEProgramProduct> programProducts) {
        this.programProducts = programProducts;
    }
}
