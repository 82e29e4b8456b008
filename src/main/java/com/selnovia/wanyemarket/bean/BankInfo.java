/*
 * Holds the binding state and the card's fields; the NewBank setters let a form fill in a card
 * before BindBankRequest sends it.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/** The user's bank card: status 3 bound; newBank is the card (bank khyh, holder zhmc, number zhzh). */
public class BankInfo implements Serializable {
    /**
     * Compared as the text "3"; any other value, null included, means no card is bound.
     */
    private String status;
    /**
     * Starts empty, so getNewBank is never null when the reply lacks newBank.
     */
    private NewBank newBank = new NewBank();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public NewBank getNewBank() {
        return newBank;
    }

    public static class NewBank implements Serializable {
        private String id;
        private String khyh;
        private String zhmc;
        private String zhzh;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKhyh() {
            return khyh;
        }

        public void setKhyh(String khyh) {
            this.khyh = khyh;
        }

        public String getZhmc() {
            return zhmc;
        }

        public void setZhmc(String zhmc) {
            this.zhmc = zhmc;
        }

        public String getZhzh() {
            return zhzh;
        }

        public void setZhzh(String zhzh) {
            this.zhzh = zhzh;
        }
    }
}
