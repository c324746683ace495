/*
 * Carries an event id and a list of SEEventFiles through plain getters and setters; both start
 * null and the list reference is stored and returned as given.
 */
package com.welvibex.retailexperienceapp.events.model;

import java.io.Serializable;
import java.util.List;

public class SEEventRequest implements Serializable {

    private String eventId;
    private List<SEEventFiles> files;

    public String getEventId() {
        return eventId;
    }

    public List<SEEventFiles> getFiles() {
        return files;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFiles(List<SEEventFiles> files) {
        this.files = files;
    }
}
