/*
 * Tracks a foreground session: onAppOn stamps the start in UTC seconds, and onAppOff logs the
 * start, the end and the last screen to analytics.
 */
package com.dradelix.nike.data.model.app.info;

import android.content.Context;

import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.utils.TimeUtil;

public class AppOnOff {
    public static final String TAG = AppOnOff.class.getSimpleName();

    private long appOnAt;

    public void onAppOff(Context context, String lastScreen){
        if(context == null) return;

        FirebaseAnalyticsService.getInstance(context).logAppOff(appOnAt, TimeUtil.getUtcTimeSec(false), lastScreen);
        // Cleared after logging, so a second onAppOff without onAppOn logs a start of 0.
        appOnAt = 0;
    }

    public void onAppOn(){
        appOnAt = TimeUtil.getUtcTimeSec(false);
    }
}
