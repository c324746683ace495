/*
 * Holds a page of sites as a count plus a TaskSite array; the count is stored on its own and is
 * never checked against the array length.
 */
package com.welvibex.retailexperienceapp.sites.model;

import java.io.Serializable;

public class ProjectsList implements Serializable {

    private int count;
    private TaskSite[] data;

    public ProjectsList() {
    }

    public int getCount() {
        return count;
    }

    public TaskSite[] getData() {
        return data;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(TaskSite[] data) {
        this.data = data;
    }
}
