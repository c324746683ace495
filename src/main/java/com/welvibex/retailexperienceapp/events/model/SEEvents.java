/*
 * Wraps one SESpecialEvent array; the getter and setter pass the array reference through
 * unchanged, and it starts null.
 */
package com.welvibex.retailexperienceapp.events.model;

import java.io.Serializable;

public class SEEvents implements Serializable {

    private SESpecialEvent[] specialEvents;

    public SESpecialEvent[] getSpecialEvents() {
        return specialEvents;
    }

    public void setSpecialEvents(SESpecialEvent[] specialEvents) {
        this.specialEvents = specialEvents;
    }
}
