package org.cj.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's app framework (org.cj): one 60-second countdown for the SMS code. Each
 * second the registered handler gets what=1 with the remaining milliseconds as a String, at the
 * end what=2; registering replaces the handler (null for none), the countdown goes on.
 */
public class CountdownManager {
    private static final CountdownManager INSTANCE = new CountdownManager();
    private Handler target;
    private Handler clock;

    public static CountdownManager getInstance() {
        return INSTANCE;
    }

    public void register(Handler handler) {
        target = handler;
    }

    public void start() {
        if (clock != null) {
            clock.removeCallbacksAndMessages(null);
        }
        clock = new Handler(Looper.getMainLooper());
        clock.post(new Runnable() {
            long left = 60000;

            @Override
            public void run() {
                if (left > 0) {
                    clock.postDelayed(this, 1000);
                }
                if (target != null) {
                    target.obtainMessage(left > 0 ? 1 : 2, left > 0 ? String.valueOf(left) : null).sendToTarget();
                }
                left -= 1000;
            }
        });
    }
}
