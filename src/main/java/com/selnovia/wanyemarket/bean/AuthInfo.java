/*
 * Carries real-name data in both directions. Gson fills it from the server's reply, and
 * SubmitRealNameRequest sends back its name, ID number and three photo fields. The status, type
 * and bk fields are only read, never sent.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * The user's real-name authentication: status 1 passed, 2 not submitted, 3 pending, 4 rejected
 * (reason in bk); the ID card photos front (img_z), back (img_f) and hand-held (img_sh).
 */
public class AuthInfo implements Serializable {
    /**
     * The status is compared as text, so check against "1" and not the number 1; it is null when
     * the reply leaves it out.
     */
    private String status;
    private String name;
    private String idcard;
    private String img_z;
    private String img_f;
    private String img_sh;
    private String type;
    /**
     * Meaningful only when the status is "4"; otherwise the reply may leave it out and the field
     * is null.
     */
    private String bk;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getImg_z() {
        return img_z;
    }

    public void setImg_z(String img_z) {
        this.img_z = img_z;
    }

    public String getImg_f() {
        return img_f;
    }

    public void setImg_f(String img_f) {
        this.img_f = img_f;
    }

    public String getImg_sh() {
        return img_sh;
    }

    public void setImg_sh(String img_sh) {
        this.img_sh = img_sh;
    }

    public String getType() {
        return type;
    }

    public String getBk() {
        return bk;
    }
}
