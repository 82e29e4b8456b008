/*
 * Holds a county's ads; unlike the other section types its list is set after construction and is
 * null until then.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/** The ad section of the home feed. */
public class AdObj {
    private List<Ad> ads;

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }
}
