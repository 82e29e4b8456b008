/*
 * Adds back navigation and a title, then copies the two "POINT_NET" preference values onto the
 * matching "POINT_LOCAL" keys when the screen opens.
 */
package com.selnovia.wanyemarket.ui.home.message;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.Base;

import org.cj.util.PreferenceUtil;

import java.io.IOException;

/** The message list: a titled screen with back navigation; opening it marks the server's messages read. */
public class AYMessage extends Base {
    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initBackNavigation();
        setTitle(R.string.title_message);
        try {
            // A missing network value copies as empty; if the first write throws, the second key
            // is left unchanged and the error is only printed.
            PreferenceUtil.getInstance().put("POINT_LOCAL1", PreferenceUtil.getInstance().get("POINT_NET1", ""));
            PreferenceUtil.getInstance().put("POINT_LOCAL2", PreferenceUtil.getInstance().get("POINT_NET2", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
