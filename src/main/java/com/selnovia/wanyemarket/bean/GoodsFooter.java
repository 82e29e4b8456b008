package com.selnovia.wanyemarket.bean;

/** Marks the end of the home sections, where the paged goods list begins. */
public class GoodsFooter {
}
