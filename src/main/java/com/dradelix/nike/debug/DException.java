package com.dradelix.nike.debug;

import android.util.Log;

/**
 * Records exceptions that the app catches and handles itself.
 */
public final class DException {
    public static final String TAG = "DException";

    private DException() {}

    /**
     * Logs a caught exception with the place where it happened.
     *
     * @param tag   class tag of the caller
     * @param where method (or step) in which the exception was caught
     * @param e     the caught exception
     */
    public static void onTracking(String tag, String where, Exception e) {
        // A null exception is logged as "null" instead of failing on getMessage; passing e also
        // logs the stack trace.
        Log.e(tag, "exception in " + where + ": " + (e != null ? e.getMessage() : "null"), e);
    }
}
