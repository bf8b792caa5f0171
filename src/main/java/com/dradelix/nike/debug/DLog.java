package com.dradelix.nike.debug;

import android.util.Log;

/**
 * Thin wrapper of android.util.Log used by the whole app.
 * Callers check DConfig.isDebugMode() before logging.
 */
public final class DLog {
    public static final String TAG = "DLog";

    private DLog() {}

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null" at every level.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
