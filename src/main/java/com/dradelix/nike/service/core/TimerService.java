/*
 * Wraps a java.util.Timer that repeatedly calls a listener, holding at most one timer per
 * instance. startTimer schedules only when no timer exists, stopTimer cancels and drops it, and
 * restartTimer runs the two in turn so a new delay and period take effect. The listener is read on
 * each run and callbacks arrive on the Timer's own thread, not the UI thread.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends BaseService {
    /*
    --------------------------------------------------
    Public - Static Final Field
    --------------------------------------------------
    */
    public static final String TAG = TimerService.class.getSimpleName();

    /*
    ----------------------------------------------------------------------------------------------
    Private Field
    ----------------------------------------------------------------------------------------------
    */
    private String targetTag;
    /**
     * Non-null exactly while a schedule is held; it serves as both the isTiming result and the
     * guard in startTimer.
     */
    private Timer timer;

    private OnEventListener onEventListener;

    /*
    ----------------------------------------------------------------------------------------------
    Constructure Method
    ----------------------------------------------------------------------------------------------
    */
    public TimerService(Context context, Activity activity, String targetTag) {
        super(context, activity);
        // Used only in debug log lines, to tell instances apart.
        this.targetTag = targetTag;
    }

    /*
    ----------------------------------------------------------------------------------------------
    Private Method
    ----------------------------------------------------------------------------------------------
    */
    private TimerTask getTimerTask() {
        // A new task is built for each start, because java.util.Timer rejects a task that has
        // already been scheduled.
        return new TimerTask() {
            @Override
            public void run() {
                if (onEventListener != null) {
                    onEventListener.OnResultTimerTask();
                }
            }
        };
    }

    /*
    ----------------------------------------------------------------------------------------------
    Public Method
    ----------------------------------------------------------------------------------------------
    */
    public boolean isTiming() {
        return (this.timer != null);
    }

    public void restartTimer(long delay, long period) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, targetTag + " restartTimer");
        }

        stopTimer();
        startTimer(delay, period);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void startTimer(long delay, long period) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, targetTag + " startTimer");
        }

        // Starting while a timer already exists does nothing and keeps the old delay and period;
        // use restartTimer to change them.
        if (timer == null) {
            timer = new Timer();
            // Fixed-delay scheduling: with delay 0 and period 1000, the first run happens at once
            // and each later run about one second after the previous one.
            timer.schedule(getTimerTask(), delay, period);
        }
    }

    public void stopTimer() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, targetTag + " endTimer");
        }

        // A cancelled Timer cannot schedule again, so the field is nulled; the next start then
        // builds a new Timer and isTiming returns false.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /*
    ----------------------------------------------------------------------------------------------
    Public Interface
    ----------------------------------------------------------------------------------------------
    */
    public interface OnEventListener {
        /**
         * Called on the Timer's background thread once per period, so UI work must be posted to
         * the main thread.
         */
        void OnResultTimerTask();
    }
}
