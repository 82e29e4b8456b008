/*
 * A notice with its id, type and title, plus a read flag kept as text.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/** A notice pushed to the user, cached in the notice table; flag "1" once it is read. */
public class Msg implements Serializable {
    private String id;
    private int type;
    private String title;
    /**
     * Compare the flag with equals: "0" means unread and "1" means read.
     */
    private String flag = "0";

    /**
     * The constructor leaves the flag at "0", so every notice built here starts out unread.
     */
    public Msg(String id, int type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
