package com.welvibex.retailexperienceapp.products.model;

import sa.c_2;

/**
 * Subcategory reference with its parent category. Both fields come from JSON alone, as there are
 * no setters.
 */
public class RangeModelID {

    @c_2("category")
    private CategoryModelID category;

    @c_2("_id")
    private String id;

    public CategoryModelID getCategory() {
        return category;
    }

    public String getId() {
        return id;

    }
}
