package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

/**
 * The user behind an electrician's review; the review list shows its name.
 */
public class ElectricianUserDetails implements Serializable {

    /**
     * The underscore is part of the JSON key, so the field name must stay exactly as it is.
     */
    private String _id;
    private String name;

    public String getName() {
        return name;
    }

    public String get_id() {
        return _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
