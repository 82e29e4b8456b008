/*
 * Holds the gift entries as one value with its own class; the list is kept as given.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/** The gift section of the home feed. */
public class GiftsObj {
    private final List<HomeItem> gifts;

    public GiftsObj(List<HomeItem> gifts) {
        this.gifts = gifts;
    }

    public List<HomeItem> getGifts() {
        return gifts;
    }
}
