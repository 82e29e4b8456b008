package com.selnovia.wanyemarket.ui.home.message;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/** The message list: a titled screen with back navigation. */
public class AYMessage extends Base {
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.title_message);
    }
}
