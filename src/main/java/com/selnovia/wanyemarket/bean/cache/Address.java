/*
 * A delivery address that Gson fills from the server. Only the default flag can be changed here.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/** A delivery address of the user: receiver's name and phone, the address; the chosen one is saved under "ADDRESS". */
public class Address implements Serializable {
    private String id;
    private String name;
    private String tel;
    private String address;
    /**
     * Gson maps the JSON key "isDefault" to this field. setDefault changes only this object; it
     * sends nothing to the server.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
