/*
 * Holds one node's identifiers, name, stock value and total quantity as strings; Ranges keeps
 * these in an array.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Nodes implements Serializable {

    @SerializedName("@oid")
    private String oid;
    /**
     * Has no annotation, so Gson uses the field name as its key; it is a separate value from oid.
     */
    private String nodeId;
    /**
     * name
     */
    @SerializedName("@name")
    private String name;
    /**
     * stockValue
     */
    private String stockValue;
    /**
     * totalQty
     */
    private String totalQty;

    public String getName() {
        return name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getOid() {
        return oid;
    }

    public String getStockValue() {
        return stockValue;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setStockValue(String stockValue) {
        this.stockValue = stockValue;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }
}
