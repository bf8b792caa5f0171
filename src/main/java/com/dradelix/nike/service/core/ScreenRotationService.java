/*
 * Keeps the activity's requested orientation in line with the system auto-rotate setting. The
 * constructor registers a ContentObserver on that setting. Each change calls
 * checkAccelerometerRotation, which can also be called directly. onDestroy must be called to
 * unregister the observer.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.ContextResUtil;

public class ScreenRotationService extends BaseService {
    public static final String TAG = "ScreenRotationService";

    //화면 방향 버튼 클릭이벤트를 체크한다
    private ContentResolver contentResolver;
    /**
     * Reapplies the orientation rule on every change to the auto-rotate setting.
     */
    private ContentObserver observer;

    public ScreenRotationService(Context context, Activity activity) {
        super(context, activity);
        observerClickedScreenRotate();
    }

    private void observerClickedScreenRotate() {
        if (context == null) return;
        Uri SETTINGS_SYSTEM_ACCELEROMETER_URI =
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        // A Handler built with no arguments uses the calling thread's Looper, so the constructor
        // must run on a thread that has one, such as the main thread.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                checkAccelerometerRotation();
            }
        };
        contentResolver = context.getContentResolver();
        contentResolver.registerContentObserver(SETTINGS_SYSTEM_ACCELEROMETER_URI, false, observer);
    }

    public void checkAccelerometerRotation() {
        if (context == null || activity == null) return;
        // Reads 0 when the setting is missing, so a missing value is treated as auto-rotate off.
        int accelerometer = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        // With auto-rotate off, the current orientation is kept: portrait stays portrait, and any
        // other orientation locks to sensor landscape so either landscape side works. With
        // auto-rotate on, the sensor decides freely.
        if (accelerometer == 0) {
            if (ContextResUtil.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Unregisters the observer registered in the constructor; if the constructor bailed out on a
     * null context, contentResolver is null and nothing is done.
     */
    public void onDestroy() {
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(observer);
        }
    }
}
