package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;
import java.util.List;

/**
 * Request body of the "add categories to inventory" call: the ids of the categories picked in the
 * inventory dialog.
 */
public class AddCategory implements Serializable {

    /**
     * With no SerializedName, the JSON key follows the field name, so renaming the field changes
     * the request.
     */
    private List<String> categories;

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }
}
