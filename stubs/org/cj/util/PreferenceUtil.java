package org.cj.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;

import org.cj.MyApplication;

/**
 * Stand-in for the maker's app framework (org.cj): the app's key/value store in SharedPreferences;
 * objects are kept in their serialized String form.
 */
public class PreferenceUtil {
    private static PreferenceUtil instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("cj", Context.MODE_PRIVATE);
    }

    /** One store for the running application. */
    public static synchronized PreferenceUtil getInstance() {
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new PreferenceUtil(MyApplication.getInstance());
        }
        return instance;
    }

    public Object get(String key, Object defaultValue) {
        return preferences.contains(key) ? preferences.getString(key, null) : defaultValue;
    }

    public void put(String key, Object value) throws IOException {
        if (!preferences.edit().putString(key, value == null ? null : String.valueOf(value)).commit()) {
            throw new IOException("not saved: " + key);
        }
    }

    public Object getObject(String key, Object defaultValue) throws IOException, ClassNotFoundException {
        Object value = ObjectSerializer.deserialize(preferences.getString(key, null));
        return value == null ? defaultValue : value;
    }

    public void putObject(String key, Object value) throws IOException {
        put(key, value == null ? null : ObjectSerializer.serialize((Serializable) value));
    }
}
