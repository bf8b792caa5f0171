/*
 * Drives several periodic live-room events from one java.util.Timer that ticks once a second. Each
 * tick advances a counter and fires the listener callback for every event type whose flag is on
 * and whose interval in seconds divides the counter. startTimer(type) and stopTimer(type) only
 * toggle flags, while startTimer() and endTimer() create and cancel the shared Timer. Callbacks
 * run on the Timer's background thread, not the caller's.
 */
package com.dradelix.nike.service.core;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LiveTimerService{

    public static final String TAG = LiveTimerService.class.getSimpleName();

    public interface OnLiveTimerListener {
        void OnEventEffectQueue();
        void OnEventDisplayMain();
        void OnEventNoticeSide();
        void OnEventInduceLightStick();
        void OnEventTooltip();
        void OnEventLiveRoomEffect();
    }

    public static final String TYPE_EFFECT_QUEUE        = "effect_queue";
    public static final String TYPE_DISPLAY_MAIN        = "display_main";
    public static final String TYPE_NOTICE_SIDE         = "notice_side";
    public static final String TYPE_INDUCE_LIGHT_STICK  = "induce_light_stick";
    public static final String TYPE_TOOLTIP             = "tooltip";
    public static final String TYPE_LIVE_ROOM_EFFECT    = "live_room_effect";

    /**
     * Intervals are counted in ticks, which are one second each.
     */
    private static final int DELAY_QUEUE_LIVE_EFFECT    = 3;
    private static final int DELAY_MAIN_TIMER_LEVEL_1   = 9;
    private static final int DELAY_MAIN_TIMER_LEVEL_2   = 6;
    private static final int DELAY_MAIN_TIMER_LEVEL_3   = 3;

    private static final int DELAY_NOTICE_SIDE          = 180; //3분
    private static final int DELAY_INDUCE_LIGHT_STICK   = 120; //2분
    private static final int DELAY_TOOLTIP              = 180; //3분
    private static final int DELAY_LIVE_ROOM_EFFECT     = 60; //1분

    private OnLiveTimerListener onLiveTimerListener;

    /**
     * Every key that run reads is seeded in the constructor, so the Boolean unboxing there never
     * meets a missing entry for those six types.
     */
    private HashMap<String, Boolean> flagMap = new HashMap<>();

    private Timer timer;
    /**
     * Tick counter that cycles from 1 to maxTime, which getTimerTask sets to 180.
     */
    private int nowTime = 0;
    private int maxTime = 0;
    private int displayMainDelayTime = DELAY_MAIN_TIMER_LEVEL_1;

    public  LiveTimerService(OnLiveTimerListener listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "construct");
        onLiveTimerListener = listener;
        flagMap.put(TYPE_EFFECT_QUEUE, false);
        flagMap.put(TYPE_DISPLAY_MAIN, false);
        // Notice, light-stick and tooltip events start enabled. The effect queue, main display and
        // room effect stay off until startTimer(type) turns them on.
        flagMap.put(TYPE_NOTICE_SIDE, true);
        flagMap.put(TYPE_INDUCE_LIGHT_STICK, true);
        flagMap.put(TYPE_TOOLTIP, true);
        flagMap.put(TYPE_LIVE_ROOM_EFFECT, false);
    }

    private TimerTask getTimerTask() {
        // The counter restarts at 1 for each new task. Every interval except 120 divides 180, so
        // the light-stick event fires at tick 120 of each 180-tick cycle.
        nowTime = 1;
        maxTime = DELAY_TOOLTIP;

        return new TimerTask() {
            @Override
            public void run() {
                // After tick 180 the counter reaches 181, and the next run resets it to 1 before
                // any check.
                if (nowTime > maxTime) {
                    nowTime = 1;
                }

                // A null listener returns before the increment, so the counter does not advance
                // while no listener is set.
                if (onLiveTimerListener == null) return;

                if (flagMap.get(TYPE_EFFECT_QUEUE) && nowTime % DELAY_QUEUE_LIVE_EFFECT == 0) onLiveTimerListener.OnEventEffectQueue();
                if (flagMap.get(TYPE_DISPLAY_MAIN) && nowTime % displayMainDelayTime == 0) onLiveTimerListener.OnEventDisplayMain();
                if (flagMap.get(TYPE_NOTICE_SIDE) && nowTime % DELAY_NOTICE_SIDE == 0) onLiveTimerListener.OnEventNoticeSide();
                if (flagMap.get(TYPE_INDUCE_LIGHT_STICK) && nowTime % DELAY_INDUCE_LIGHT_STICK == 0) onLiveTimerListener.OnEventInduceLightStick();
                if (flagMap.get(TYPE_TOOLTIP) && nowTime % DELAY_TOOLTIP == 0) onLiveTimerListener.OnEventTooltip();
                // The room effect has no interval and fires on every tick while its flag is on.
                if (flagMap.get(TYPE_LIVE_ROOM_EFFECT)) onLiveTimerListener.OnEventLiveRoomEffect();

                nowTime++;
            }
        };
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is cleared to let startTimer() build a
     * fresh one.
     */
    public void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Bands: 1 to 3 members give 9 seconds and 4 to 9 give 6 seconds. Anything else, including 0,
     * negatives and more than 9, gives 3 seconds; for example, 5 members give 6.
     */
    public void setDisplayMainDelayTime(int memberCount) {
        if (memberCount > 0 && memberCount <= 3) {
            displayMainDelayTime = DELAY_MAIN_TIMER_LEVEL_1;
        } else if (3 < memberCount && memberCount <= 9){
            displayMainDelayTime = DELAY_MAIN_TIMER_LEVEL_2;
        } else  {
            displayMainDelayTime = DELAY_MAIN_TIMER_LEVEL_3;
        }
    }

    public void startTimer() {
        if(DConfig.isDebugMode()) DLog.d(TAG, "startTimer");

        // Only one Timer exists at a time, and repeated calls do nothing until endTimer. The first
        // run comes immediately because the delay is 0.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(getTimerTask(), 0, NikeConstants.ONE_SECOND_MS);
        }
    }

    /**
     * Only clears the flag; the shared timer keeps ticking for the other types.
     */
    public void stopTimer(String type) {
        flagMap.put(type, false);
    }

    public void startTimer(String type) {
        flagMap.put(type, true);
    }
}
