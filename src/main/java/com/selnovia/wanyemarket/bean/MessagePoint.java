/*
 * Holds the two newest message ids; Gson maps them by field name, so the keys must be exactly
 * "mes1_id" and "msg2_id".
 */
package com.selnovia.wanyemarket.bean;

/** The ids of the newest messages of the two kinds; the icon compares the server's with the ones read. */
public class MessagePoint {
    /**
     * Both ids start as "", so equals calls on them never throw before the server's ids arrive; an
     * id the server sends as null still replaces the "".
     */
    private String mes1_id = "";
    private String msg2_id = "";

    public String getMes1_id() {
        return mes1_id;
    }

    public void setMes1_id(String mes1_id) {
        this.mes1_id = mes1_id;
    }

    public String getMsg2_id() {
        return msg2_id;
    }

    public void setMsg2_id(String msg2_id) {
        this.msg2_id = msg2_id;
    }
}
