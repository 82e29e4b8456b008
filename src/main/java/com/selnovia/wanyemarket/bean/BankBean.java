/*
 * A bank from the bank list. toString returns its name, so a list widget that shows toString shows
 * the bank names.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/** A bank the card can be opened at; its name is what the bank picker shows. */
public class BankBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
