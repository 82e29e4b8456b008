/*
 * Holds the recommended goods as one value; these are the same Good type that GoodsListResponse
 * reads for each page.
 */
package com.selnovia.wanyemarket.bean;

import java.util.List;

/** The recommended goods section of the home feed. */
public class Goods {
    private final List<Good> goods;

    public Goods(List<Good> goods) {
        this.goods = goods;
    }

    public List<Good> getGoods() {
        return goods;
    }
}
