/*
 * Holds a shop's name and address; there are no setters, so only a reflective reader fills them,
 * and absent keys stay null.
 */
package com.selnovia.wanyemarket.bean;

/**
 * A shop of the chosen county, as the shops page lists it.
 */
public class Shop {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
