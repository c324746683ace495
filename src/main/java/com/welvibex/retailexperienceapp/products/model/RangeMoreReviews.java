/*
 * Page of RatingDetails in data with a separate count; count is its own field, not data.length, so
 * the two can differ.
 */
package com.welvibex.retailexperienceapp.products.model;

import java.io.Serializable;

public class RangeMoreReviews implements Serializable {

    private RatingDetails[] data;
    private int count;

    public RatingDetails[] getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public void setData(RatingDetails[] data) {
        this.data = data;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
