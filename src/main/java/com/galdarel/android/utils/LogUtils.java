/*
 * Sends debug and warning messages, and cookie values, to the Android log under one tag, but only
 * when CommonUtils.isDebug reports a debug context; otherwise each call does nothing.
 */
package com.galdarel.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * Writes to the log in debug builds only.
 */
public class LogUtils {

    private static final String TAG = "GaldaRel";

    public static void debug(Context context, String msg) {
        if (CommonUtils.isDebug(context)) {
            // String.valueOf turns a null msg into the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void warn(Context context, String msg) {
        if (CommonUtils.isDebug(context)) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void logCookie(Context context, String cookie) {
        if (CommonUtils.isDebug(context)) {
            Log.d(TAG, "cookie -> " + cookie);
        }
    }
}
