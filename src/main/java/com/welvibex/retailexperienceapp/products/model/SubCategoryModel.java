package com.welvibex.retailexperienceapp.products.model;

/**
 * One document of a category: its display name and the file name it is downloaded under.
 */
public class SubCategoryModel {

    /**
     * Both fields are null when the response leaves them out; no default is set.
     */
    private String name;
    private String file;

    public String getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }
}
