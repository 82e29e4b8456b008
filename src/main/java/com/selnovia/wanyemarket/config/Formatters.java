/*
 * One shared money format with two decimals: 3.5 becomes "3.50", and 0.125 becomes "0.12" because
 * DecimalFormat rounds half to even.
 */
package com.selnovia.wanyemarket.config;

import java.text.DecimalFormat;

/**
 * Shared number formats: money with two decimals.
 */
public class Formatters {
    public static DecimalFormat decimalFormat = new DecimalFormat("0.00");
}
