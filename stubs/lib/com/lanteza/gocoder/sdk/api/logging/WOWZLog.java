// Stand-in for the GoCoder SDK's WOWZLog: the SDK's logging switch and debug log.
package com.lanteza.gocoder.sdk.api.logging;

import android.util.Log;

public class WOWZLog {
    public static boolean LOGGING_ENABLED = false;

    private WOWZLog() {
    }

    public static void debug(String tag, String message) {
        if (LOGGING_ENABLED) {
            Log.d(tag, message);
        }
    }
}
