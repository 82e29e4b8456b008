/*
 * Sends user/login with tel and the password as given. The caller passes the already-encrypted
 * password. The sid field still goes along and is empty before sign-in.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.net.BaseRequest;

/** Signs in with the phone number and the password (sent encrypted). */
public class LoginRequest extends BaseRequest {
    public LoginRequest(String tel, String password) {
        super("user/login");
        put("tel", tel);
        put("password", password);
    }
}
