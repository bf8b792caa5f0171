// Stand-in for Crashlytics: the Fabric kit that reports crashes. Nothing is sent anywhere here; it keeps the
// user identifier and e-mail that crash reports would carry.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static volatile Crashlytics instance;

    private String userIdentifier;
    private String userEmail;

    public Crashlytics() {
    }

    @Override
    protected void onStart() {
        instance = this;
    }

    public static void setUserIdentifier(String identifier) {
        Crashlytics crashlytics = instance;
        if (crashlytics != null) {
            crashlytics.userIdentifier = identifier;
        }
    }

    public static void setUserEmail(String email) {
        Crashlytics crashlytics = instance;
        if (crashlytics != null) {
            crashlytics.userEmail = email;
        }
    }
}
