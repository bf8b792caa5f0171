// Stand-in for Twitter Kit's Twitter: the kit's entry point. It records that the kit was initialised; there is
// no Twitter sign-in service here, so nothing else is set up.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static volatile Context applicationContext;

    private Twitter() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
