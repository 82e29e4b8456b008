/*
 * Opens the orders screen, running the base setup first, then enabling back navigation and setting
 * the title from resources.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/** The user's orders: a titled screen with back navigation. */
public class MyOrder extends Base {
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.title_my_order);
    }
}
