/*
 * Click handler for the negative button of the dialog BankCheckCallback shows; it does nothing, so
 * the dialog just closes.
 */
package com.selnovia.wanyemarket.ui;

import android.content.DialogInterface;

class BankCancelListener implements DialogInterface.OnClickListener {

    final BankCheckCallback parent;

    BankCancelListener(BankCheckCallback callback) {
        parent = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //取消
    }
}
