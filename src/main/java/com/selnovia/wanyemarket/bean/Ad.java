/*
 * Holds one ad's name; there are no setters, so the field is filled by reflection.
 */
package com.selnovia.wanyemarket.bean;

/** An ad of the home feed, shown for its county. */
public class Ad {
    private String name;

    public String getName() {
        return name;
    }
}
