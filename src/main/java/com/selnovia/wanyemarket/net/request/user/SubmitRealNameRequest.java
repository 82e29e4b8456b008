/*
 * Sends user/submit_real_name with five of AuthInfo's fields. authInfo must not be null, and its
 * image fields must already hold the addresses returned for the uploads.
 */
package com.selnovia.wanyemarket.net.request.user;

import com.selnovia.wanyemarket.bean.AuthInfo;
import com.selnovia.wanyemarket.net.BaseRequest;

/** Submits the name, ID number and uploaded photo addresses for real-name authentication. */
public class SubmitRealNameRequest extends BaseRequest {
    public SubmitRealNameRequest(AuthInfo authInfo) {
        super("user/submit_real_name");
        put("name", authInfo.getName());
        put("idcard", authInfo.getIdcard());
        put("img_z", authInfo.getImg_z());
        put("img_f", authInfo.getImg_f());
        put("img_sh", authInfo.getImg_sh());
    }
}
