/*
 * Handles the reply to the auth-info request that Base.checkIdentityAndBank sends when the cached
 * user's auth status is not 1. The reply is parsed into an AuthInfo and stored on the user, and
 * the user is re-cached under "USR" before any branch runs. Status 1 moves on to
 * Base.checkBankStatus, which either passes at once or sends the bank request. Any other status
 * shows a dialog with AuthGoListener and AuthCancelListener as its buttons.
 */
package com.selnovia.wanyemarket.ui;

import android.support.v7.app.AlertDialog;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.parser.user.AuthInfoParser;
import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.bean.cache.User;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.Request;

class AuthCheckCallback extends BaseAppCompatFragmentActivity.RequestCallback {

    final Base base;

    final User user;
    final Base.VerifyCallback callback;
    final String name;
    AuthCheckCallback(Base base, Request protocol, User user, Base.VerifyCallback verifyCallback, String name) {
        base.super(protocol);
        this.base = base;
        this.user = user;
        this.callback = verifyCallback;
        this.name = name;
    }

    @Override
    public void onResponse(String jsonData) throws Exception {
        super.onResponse(jsonData);

        AuthInfoParser parser = new AuthInfoParser();
        parser.parse(jsonData);
        AuthInfo authInfo = parser.getResult();

        user.setAuthInfo(authInfo);
        // A null or non-numeric status makes parseInt throw here, before the user is re-cached
        // below.
        int status = Integer.parseInt(authInfo.getStatus());
        MyApplication.getInstance().putObject("USR", user);

        switch (status) {
            case 1:
                // 银行卡信息已齐全时直接执行
                if (base.checkBankStatus(user, callback, name)) {
                    // checkBankStatus returns true only when the bank status is already 3.
                    // Otherwise it has sent the bank request and BankCheckCallback decides later,
                    // so onVerified is not called here.
                    callback.onVerified();
                }
                break;
            // Any status other than 1, for example 0 or 2, prompts the user, and name fills the
            // message's placeholder.
            default:
                new AlertDialog.Builder(base).setTitle(R.string.tishi).setMessage(base.getString(R.string.NEED_SHIMING_1_s, name)).setPositiveButton(android.R.string.ok, new AuthGoListener(this)).setNegativeButton(android.R.string.cancel, new AuthCancelListener(this)).create().show();
                break;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
    }
}
