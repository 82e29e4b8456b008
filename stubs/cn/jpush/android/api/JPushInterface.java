package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service's client: the registration id is the one the push service
 * stored on the device when it registered; with no push service here there is none until then
 * (an empty string, as the real client gives before registering).
 */
public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
