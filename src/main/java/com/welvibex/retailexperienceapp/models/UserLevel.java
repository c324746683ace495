/*
 * Level entry with id, name, icon and order; with no annotations, Gson's default naming matches
 * JSON keys to the field names.
 */
package com.welvibex.retailexperienceapp.models;

public class UserLevel {

    public String _id;

    private String icon;

    public String name;

    /**
     * An int, so it reads as 0 when the key is absent.
     */
    private int order;

    public String getIcon() {
        return icon;
    }

    public int getOrder() {
        return order;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "UserLevel{" +
                "_id=" + _id +
                ", name='" + name + '\'' +
                '}';
    }
}
