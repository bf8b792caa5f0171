// Stand-in for the GoCoder SDK's WowzaGoCoder: the SDK's entry point, which checks the licence key before the
// SDK can be used. No valid licence key exists here, so init() refuses every key and returns null, as the SDK
// does for a key it does not accept.
package com.lanteza.gocoder.sdk.api;

import android.content.Context;
import android.util.Log;

public class WowzaGoCoder {
    private static final String TAG = "WowzaGoCoder";

    private WowzaGoCoder() {
    }

    public static WowzaGoCoder init(Context context, String licenseKey) {
        if (licenseKey == null || licenseKey.trim().isEmpty()) {
            Log.e(TAG, "No GoCoder SDK licence key was given");
        } else {
            Log.e(TAG, "The GoCoder SDK licence key is not valid");
        }
        return null;
    }
}
