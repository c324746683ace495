package com.welvibex.retailexperienceapp.products.model;

import sa.c_2;

/**
 * Holds only an id read from the JSON key "_id".
 */
public class CategoryModelID {

    @c_2("_id")
    private String id;

    /**
     * The getter name is spelled geId, and callers use that spelling.
     */
    public String geId() {
        return id;
    }
}
