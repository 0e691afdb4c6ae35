/*
 * Keeps a static reference to the running Application and wraps a private SharedPreferences file
 * named "xyf_app" for string get and set; getInstance returns null until onCreate has run.
 */
package com.velbevo.xfb;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Holds the logged-in merchant's values, kept across restarts.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private SharedPreferences preferences;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("xyf_app", MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void set(String key, String value) {
        // apply writes to disk in the background, but get sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
