/*
 * The signed-in user as kept in the cache. It holds the profile fields plus the authentication and
 * bank-card objects. The setters let a screen replace those two objects, and the VIP and contact
 * fields, after newer data arrives.
 */
package com.selnovia.wanyemarket.bean.cache;

import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.BankInfo;

import java.io.Serializable;

/** The signed-in user, cached under "USR". */
public class User implements Serializable {
    private String name;
    private String tel;
    private String img;
    private String address;
    private String ps_tel;
    private String vipQrcode;
    /**
     * An int flag that is 0 when absent, as in the empty User that getUser returns when nothing is
     * cached.
     */
    private int isVip;
    /**
     * Both objects start empty, so calls like getAuthInfo().getStatus() don't throw on a fresh
     * User; pass non-null values to the setters to keep it that way.
     */
    private AuthInfo authInfo = new AuthInfo();
    private BankInfo bankInfo = new BankInfo();

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPs_tel() {
        return ps_tel;
    }

    public String getVipQrcode() {
        return vipQrcode;
    }

    public void setVipQrcode(String vipQrcode) {
        this.vipQrcode = vipQrcode;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }
}
