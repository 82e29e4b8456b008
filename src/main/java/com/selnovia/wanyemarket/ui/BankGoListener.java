/*
 * Click handler for the positive button of the dialog BankCheckCallback shows: it opens
 * AuthInfoCenter from the Base activity with the extra value 1.
 */
package com.selnovia.wanyemarket.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnovia.wanyemarket.ui.me.AuthInfoCenter;

class BankGoListener implements DialogInterface.OnClickListener{

    final BankCheckCallback parent;

    BankGoListener(BankCheckCallback callback) {
        parent = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The key is the AuthInfoCenter class name, the same key AuthGoListener uses with 0.
        parent.base.startActivity(
                new Intent(parent.base, AuthInfoCenter.class)
                        .putExtra(AuthInfoCenter.class.getName(), 1));
    }
}
