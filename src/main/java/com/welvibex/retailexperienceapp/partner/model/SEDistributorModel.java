/*
 * Wraps one page of partner results, a count plus the partner array, as returned by the
 * distributor lookup; the fetch service forwards only the array.
 */
package com.welvibex.retailexperienceapp.partner.model;

import java.io.Serializable;
import java.util.Arrays;

public class SEDistributorModel implements Serializable {

    private int count;
    private SEPartnerModel[] data;

    public int getCount() {
        return count;
    }

    public SEPartnerModel[] getData() {
        return data;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(SEPartnerModel[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each partner through its own toString, or "null" when no array
        // was set.
        return "SEDistributorModel{" +
                "count=" + count +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
