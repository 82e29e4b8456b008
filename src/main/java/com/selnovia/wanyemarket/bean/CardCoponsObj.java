/*
 * Holds the card coupon entries as one value with its own class; the list is kept as given, not
 * copied.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/** The card coupon section of the home feed. */
public class CardCoponsObj {
    private final List<HomeItem> cardCoupons;

    public CardCoponsObj(List<HomeItem> cardCoupons) {
        this.cardCoupons = cardCoupons;
    }

    public List<HomeItem> getCardCoupons() {
        return cardCoupons;
    }
}
