package org.cj;

import android.app.Application;
import android.util.Log;

import org.cj.util.PreferenceUtil;

/**
 * Stand-in for the maker's app framework (org.cj): the application with its cache of objects and
 * values, kept in PreferenceUtil so that they outlive a restart, and its logger.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private final Logger logger = new Logger();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Object getCache(String key) {
        try {
            return PreferenceUtil.getInstance().getObject(key, null);
        } catch (Exception e) {
            logger.log("cache " + key + ": " + e);
            return null;
        }
    }

    public void putCache(String key, Object value) {
        try {
            PreferenceUtil.getInstance().putObject(key, value);
        } catch (Exception e) {
            logger.log("cache " + key + ": " + e);
        }
    }

    public Object getObject(String key) {
        return getCache(key);
    }

    public void putObject(String key, Object value) {
        putCache(key, value);
    }

    public Object getValue(String key, Object defaultValue) {
        return PreferenceUtil.getInstance().get(key, defaultValue);
    }

    public Logger getLogger() {
        return logger;
    }

    public static class Logger {
        public void log(String message) {
            Log.d("cj", message);
        }
    }
}
