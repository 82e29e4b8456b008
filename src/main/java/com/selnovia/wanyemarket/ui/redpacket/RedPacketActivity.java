/*
 * Opens the red packets screen, running the base setup first, then enabling back navigation and
 * setting its title from resources.
 */
package com.selnovia.wanyemarket.ui.redpacket;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

/** The user's red packets: a titled screen with back navigation. */
public class RedPacketActivity extends Base {
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.title_red_packet);
    }
}
