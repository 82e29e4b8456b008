/*
 * Opens the scanner screen, running the base setup first, then enabling back navigation and
 * setting the title from resources.
 */
package com.selnovia.wanyemarket.ui.qrcode;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/** The QR code scanner: a titled screen with back navigation. */
public class CaptureActivity extends Base {
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.title_capture);
    }
}
