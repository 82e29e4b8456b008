/*
 * Holds the activity entries as one value with its own class; the list is kept as given, so a null
 * stays null.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/** The activity section of the home feed. */
public class ActivityObj {
    private final List<HomeItem> activities;

    public ActivityObj(List<HomeItem> activities) {
        this.activities = activities;
    }

    public List<HomeItem> getActivities() {
        return activities;
    }
}
