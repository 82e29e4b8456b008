/*
 * Takes the phone number and password and sends a LoginRequest with the phone trimmed and the
 * password passed through EncryptUtil.encrypt. On the reply it stores the session id in
 * ApiSession, caches the user and the phone, then closes the screen. Failures are not overridden
 * here, so the base class handles them.
 */
package com.selnovia.wanyemarket.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.config.ApiSession;
import com.selnovia.wanyemarket.net.request.user.LoginRequest;
import com.selnovia.wanyemarket.net.response.user.LoginResponse;

import org.cj.http.protocol.Request;
import org.cj.util.EncryptUtil;

/**
 * Sign-in with phone number and password: opens the session, caches the user as "USR" and the
 * phone number as "LOGIN", then closes.
 */
public class Login extends Base implements View.OnClickListener {
    /** Set by entries that need a signed-in user. */
    public static final String EXTRA_LOGIN_REQUIRED = "LOGIN_REQUIRED";

    EditText telEdit, passwordEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.title_login);
        telEdit = (EditText) findViewById(R.id.login_tel);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        // Prefills the phone from the "LOGIN" cache, so a returning user types only the password;
        // with nothing cached the field is set to null and stays empty.
        telEdit.setText((String) MyApplication.getInstance().getCache("LOGIN"));
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        // Unlike the phone, the password is not trimmed, so leading or trailing spaces are part of
        // what gets encrypted.
        sendRequest(new LoginRequest(telEdit.getText().toString().trim(), EncryptUtil.encrypt(passwordEdit.getText().toString())), 0);
    }

    @Override
    public void onResponse(Request request, String response) throws Exception {
        LoginResponse res = new LoginResponse();
        res.parse(response);
        ApiSession.getInstance().setSessionId(res.getSid());
        MyApplication.getInstance().putCache("USR", res.getUser());
        // The phone cached is the one the server returns, not the typed text, and it is what
        // prefills the field next time.
        MyApplication.getInstance().putCache("LOGIN", res.getUser().getTel());
        finish();
    }
}
