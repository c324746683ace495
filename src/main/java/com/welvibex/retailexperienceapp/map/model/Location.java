package com.welvibex.retailexperienceapp.map.model;

import java.io.Serializable;

/**
 * Position sent and received as "location": {"coordinates": [...]}, a pair of numbers.
 */
public class Location implements Serializable {
    /**
     * Nothing checks that the array holds exactly two values; its order is whatever the filler
     * uses.
     */
    private double[] coordinates;

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }
}
