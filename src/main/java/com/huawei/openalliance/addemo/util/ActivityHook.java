/*
 * Reads the window attributes from the activity's theme. Only when both the version and the
 * translucency match does it rewrite the orientation in the activity's private info by reflection.
 */
package com.huawei.openalliance.addemo.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" from onCreate of
 * a translucent activity with a fixed orientation. On that version alone, hookOrientation clears
 * the orientation of such an activity; call it before super.onCreate.
 */
public class ActivityHook {
    public static void hookOrientation(Activity activity) {
        // The version check comes first, so on other versions no theme attributes are read.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucent(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (ReflectiveOperationException e) {
            // A failure is only logged, and the requested orientation stays as it was.
            Log.e("ActivityHook", "hookOrientation failed", e);
        }
    }

    private static boolean isTranslucent(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        // A floating window counts too: either attribute being set makes the activity translucent
        // here.
        boolean translucent = a.getBoolean(0, false) || a.getBoolean(1, false);
        a.recycle();
        return translucent;
    }
}
