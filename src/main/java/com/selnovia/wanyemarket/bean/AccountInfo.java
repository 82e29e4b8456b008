/*
 * Holds the VIP account that Gson reads, with its money amounts kept as the server's text.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * The user's VIP account: its id, and the red-packet balance (vip_hb), running total (vip_hb_lj)
 * and the balance needed before a withdrawal (vipN), as the server's decimal strings.
 */
public class AccountInfo implements Serializable {
    private String id;
    /**
     * Starts as an empty Account, so when the reply lacks "account" the getter still returns an
     * object and never null.
     */
    private Account account = new Account();

    public String getId() {
        return id;
    }

    public Account getAccount() {
        return account;
    }

    public static class Account implements Serializable {
        private String vip_hb;
        private String vip_hb_lj;
        /**
         * The amounts are text, so parse them before comparing: as strings, "10.00" sorts before
         * "9.5".
         */
        private String vipN;

        public String getVip_hb() {
            return vip_hb;
        }

        public String getVip_hb_lj() {
            return vip_hb_lj;
        }

        public String getVipN() {
            return vipN;
        }
    }
}
