/*
 * Handles the reply to the bank request sent by Base.checkBankStatus. The reply is parsed, its
 * status is read and the bank info is stored on the user. Status 3 calls the VerifyCallback; any
 * other status shows a dialog with BankGoListener and BankCancelListener as its buttons. Unlike
 * AuthCheckCallback, which caches first, the user is re-cached under "USR" only after that branch.
 */
package com.selnovia.wanyemarket.ui;

import android.support.v7.app.AlertDialog;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.parser.user.BankInfoParser;
import com.selnovia.wanyemarket.bean.cache.User;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.Request;

class BankCheckCallback extends BaseAppCompatFragmentActivity.RequestCallback{

    final Base base;

    final User user;
    final Base.VerifyCallback callback;
    final String name;
    BankCheckCallback(Base base, Request protocol, User user, Base.VerifyCallback verifyCallback, String name) {
        base.super(protocol);
        this.base = base;
        this.user = user;
        this.callback = verifyCallback;
        this.name = name;
    }

    @Override
    public void onResponse(String jsonData) throws Exception {
        super.onResponse(jsonData);

        BankInfoParser parser = new BankInfoParser();
        parser.parse(jsonData);

        // The status is parsed before setBankInfo, so a null or non-numeric status throws and
        // leaves the user unchanged.
        int status = Integer.parseInt(parser.getResult().getStatus());
        user.setBankInfo(parser.getResult());
        if (status == 3) {
            callback.onVerified();
        } else {
            new AlertDialog.Builder(base).setTitle(R.string.tishi).setMessage(base.getString(R.string.NEED_BANK_1_s, name)).setPositiveButton(android.R.string.ok, new BankGoListener(this)).setNegativeButton(android.R.string.cancel, new BankCancelListener(this)).create().show();
        }
        MyApplication.getInstance().putObject("USR", user);
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
    }
}
