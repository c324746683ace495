package com.welvibex.retailexperienceapp.models;

import java.util.List;

/**
 * Body of the notification delete request: the ids of the notifications to delete.
 */
public class NotificationDeleteModel {
    /**
     * Nothing checks the list, so a null or empty one still builds a body.
     */
    private List<String> list;

    public void setList(List<String> list) {
        this.list = list;
    }
}
