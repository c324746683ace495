/*
 * Carries one range's identifiers, name, stock value and total quantity as strings, along with an
 * array of Nodes and a short description; InventoryRanges holds these in an array.
 */
package com.welvibex.retailexperienceapp.inventory.model;

import java.io.Serializable;

public class Ranges implements Serializable {

    /**
     * rangeId, rangeOid and range are three independent strings; no setter fills one from another.
     */
    private String rangeId;
    private String rangeName;
    /**
     * Stock value and quantity are text, not numbers, and are returned exactly as set.
     */
    private String stockValue;
    private String totalQty;
    private String rangeOid;
    /**
     * range
     */
    private String range;
    /**
     * nodes
     */
    private Nodes nodes[];

    private String shortDescription;

    /**
     * Returns the stored Nodes array itself, null until setNodes is called, so edits to its
     * elements change this range.
     */
    public Nodes[] getNodes() {
        return nodes;
    }

    public String getRange() {
        return range;
    }

    public String getRangeId() {
        return rangeId;
    }

    public String getRangeName() {
        return rangeName;
    }

    public String getRangeOid() {
        return rangeOid;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getStockValue() {
        return stockValue;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setNodes(Nodes[] nodes) {
        this.nodes = nodes;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public void setRangeOid(String rangeOid) {
        this.rangeOid = rangeOid;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStockValue(String stockValue) {
        this.stockValue = stockValue;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }
}
