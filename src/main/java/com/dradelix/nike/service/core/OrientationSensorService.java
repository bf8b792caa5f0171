/*
 * Turns raw rotation degrees from OrientationEventListener into one of four ScreenOrientation
 * values and tells a listener only when that value changes. setListener both stores the listener
 * and starts sensing, disabling any earlier OrientationEventListener so only one stays active.
 * screenOrientation holds the last reported value and is null until the first reading.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;

public class OrientationSensorService extends BaseService {

    public final static String TAG = "OrientationSensorService";

    /**
     * The four buckets the degree reading is mapped into.
     */
    public enum ScreenOrientation {
        REVERSED_LANDSCAPE,
        LANDSCAPE,
        PORTRAIT,
        REVERSED_PORTRAIT
    }

    private ScreenOrientation screenOrientation;

    private OrientationListener listener;

    private OrientationEventListener orientationEventListener;

    public OrientationSensorService(Context context, Activity activity) {
        super(context, activity);
    }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation screenOrientation);
    }

    /**
     * Each call replaces both the listener and the sensor listener; the old one is disabled before
     * the new one is enabled.
     */
    public void setListener(OrientationListener listener) {
        this.listener = listener;

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        orientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown readings are skipped, so the last orientation and the listener stay as
                // they were.
                if (orientation == ORIENTATION_UNKNOWN) return;
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "onOrientationChanged " + orientation);
                }

                // The ranges touch at 140 and 220, but the else-if order decides: 140 →
                // REVERSED_LANDSCAPE, 220 → REVERSED_PORTRAIT, 300 → LANDSCAPE. Readings below 60
                // or above 300, such as 30 or 330, fall to PORTRAIT.
                ScreenOrientation targetOrientation = ScreenOrientation.PORTRAIT;

                // ROTATION_90
                if (orientation >= 60 && orientation <= 140) {
                    targetOrientation = ScreenOrientation.REVERSED_LANDSCAPE;

                    // ROTATION_180
                } else if (orientation >= 140 && orientation <= 220) {
                    targetOrientation = ScreenOrientation.REVERSED_PORTRAIT;

                    // ROTATION_270
                } else if (orientation >= 220 && orientation <= 300) {
                    targetOrientation = ScreenOrientation.LANDSCAPE;

                    // ROTATION_0
                } else {
                    targetOrientation = ScreenOrientation.PORTRAIT;
                }

                checkOrientation(targetOrientation);
            }
        };

        orientationEventListener.enable();
    }

    /*
    * private method
    * */
    private void checkOrientation(ScreenOrientation targetOrientation) {
        // Because the field starts null, the first known reading always notifies. After that,
        // repeated readings in the same bucket are dropped.
        if (targetOrientation != screenOrientation) { // 아닐 때 호출로 하려고
            screenOrientation = targetOrientation;

            if (listener != null) {
                listener.onOrientationChange(screenOrientation);
            }
        }
    }

    /*
    * get method
    * */
    public synchronized ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }
}
