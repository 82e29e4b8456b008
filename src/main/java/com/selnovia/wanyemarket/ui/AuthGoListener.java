/*
 * Click handler for the positive button of the dialog AuthCheckCallback shows: it opens
 * AuthInfoCenter from the Base activity with the extra value 0.
 */
package com.selnovia.wanyemarket.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.selnovia.wanyemarket.ui.me.AuthInfoCenter;

class AuthGoListener implements DialogInterface.OnClickListener {

    final AuthCheckCallback parent;

    AuthGoListener(AuthCheckCallback callback) {
        parent = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BankGoListener sends 1 under the same class-name key, and that value is the only
        // difference between the two listeners.
        parent.base.startActivity(new Intent(parent.base, AuthInfoCenter.class)
                .putExtra(AuthInfoCenter.class.getName(), 0));
    }
}
