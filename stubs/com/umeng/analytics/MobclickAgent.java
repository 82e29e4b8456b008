package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service: page sessions are reported to no one.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
