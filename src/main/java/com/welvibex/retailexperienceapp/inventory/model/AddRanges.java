/*
 * Pairs one category string with a list of range strings through plain getters and setters.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;
import java.util.List;

public class AddRanges implements Serializable{

    /**
     * category
     */
    private String category;
    /**
     * Kept by reference, so later edits to the list passed to setRanges show through here.
     */
    private List<String> ranges;

    public String getCategory() {
        return category;
    }

    public List<String> getRanges() {
        return ranges;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRanges(List<String> ranges) {
        this.ranges = ranges;
    }
}
