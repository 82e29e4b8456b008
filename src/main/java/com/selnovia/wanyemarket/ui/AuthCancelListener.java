/*
 * Click handler for the negative button of the dialog AuthCheckCallback shows; it does nothing, so
 * the dialog just closes.
 */
package com.selnovia.wanyemarket.ui;

import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnClickListener {

    final AuthCheckCallback parent;

    AuthCancelListener(AuthCheckCallback callback) {
        parent = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //取消
    }
}
