/*
 * Holds only the entry's name, so the coupon, gift and activity sections all share this one type.
 */
package com.selnovia.wanyemarket.bean;

/** One entry of a home section: a card coupon, a gift or an activity. */
public class HomeItem {
    private String name;

    public String getName() {
        return name;
    }
}
