/*
 * Reads and writes boolean flags by key in one private preferences file, through a cached instance
 * bound to the application context.
 */
package com.fenrovan.yuki.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored consent flags, kept in SharedPreferences so that they outlive a restart. */
public class SharedInfoService {
    private static final String PREFS = "yuki_shared_info";
    private static SharedInfoService instance;
    private final Context app;
    private final SharedPreferences prefs;

    private SharedInfoService(Context app) {
        this.app = app;
        this.prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One per process, that is per application context. */
    public static synchronized SharedInfoService getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the cached instance, so the flags never go
        // through a stale context.
        if (instance == null || instance.app != app) {
            instance = new SharedInfoService(app);
        }
        return instance;
    }

    public boolean getIsAgreeProtocol(String key) {
        // Keys that were never set read as false.
        return prefs.getBoolean(key, false);
    }

    public void setIsAgreeProtocl(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
