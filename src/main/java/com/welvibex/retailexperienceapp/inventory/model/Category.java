/*
 * Describes a category by name and picture reference and carries two separate identifier fields,
 * id and _id, which no method links; each has its own getter and setter.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class Category implements Serializable {

    /**
     * id
     */
    private String id;
    /**
     * categoryName
     */
    private String categoryName;
    /**
     * pictureDocumentReference
     */
    private String pictureDocumentReference;

    /**
     * Independent of id: setting one never updates the other.
     */
    private String _id;

    /**
     * Boxed Integer, so it stays null until set, where a primitive would read zero.
     */
    private Integer pictureId;

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getPictureDocumentReference() {
        return pictureDocumentReference;
    }

    public Integer getPictureId() {
        return pictureId;
    }

    public String get_id() {
        return _id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPictureDocumentReference(String pictureDocumentReference) {
        this.pictureDocumentReference = pictureDocumentReference;
    }

    public void setPictureId(Integer pictureId) {
        this.pictureId = pictureId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
