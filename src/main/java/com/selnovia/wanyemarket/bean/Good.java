/*
 * Holds one good as Gson reads it from the home reply or from a page of goods.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/** A good: prices as text (now_price "-1" or empty when there is no current price), buy_sum the count ordered. */
public class Good implements Serializable {
    private String id;
    private String name;
    private String img;
    private String ori_price;
    /**
     * Check for "-1" and empty text before parsing: "-1" would become a negative price, and ""
     * makes Double.parseDouble throw NumberFormatException.
     */
    private String now_price;
    /**
     * This is an int, so a missing field stays 0.
     */
    private int buy_sum;
    private String guige_cs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getOri_price() {
        return ori_price;
    }

    public String getNow_price() {
        return now_price;
    }

    public int getBuy_sum() {
        return buy_sum;
    }

    public String getGuige_cs() {
        return guige_cs;
    }
}
