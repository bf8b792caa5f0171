/*
 * Decides which live-stream tooltip to offer and whether to prompt following a streamer, using
 * flags read from LiveStreamTooltipPreference. It also owns a repeating TimerService whose ticks
 * go to the listener set through setTimerEventListener. The constructor calls
 * LiveStreamTooltipPreference.initToday before any check runs, and the screen drives the timer
 * through onResume and onPause.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.preference.LiveStreamTooltipPreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveStreamTooltipService extends BaseService {

    public static final String TAG = LiveStreamTooltipService.class.getSimpleName();

    public static final int TYPE_VOTE_START     = 0;
    public static final int TYPE_VOTE_STOP      = 1;
    public static final int TYPE_CALL_GUEST     = 2;
    public static final int TYPE_CALL_MUSIC     = 3;
    public static final int TYPE_SHARE          = 4;
    public static final int TYPE_CALL_GIFT      = 5;
    public static final int TYPE_NEW_GIFT       = 6;
    public static final int TYPE_VIP            = 7;

    /**
     * Three seconds in milliseconds, used by onResume as both the first delay and the repeat
     * period.
     */
    private static final int DELAY_NEXT = 3 * 1000;

    private Context context;
    private TimerService.OnEventListener onEventListener;
    private TimerService timerService;

    public LiveStreamTooltipService(Context context, Activity activity) {
        super(context, activity);
        if(DConfig.isDebugMode()) DLog.d(TAG, "construct");

        this.context = context;
        timerService = new TimerService(context, activity, getName());

        LiveStreamTooltipPreference.initToday(context);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * Each of the five VIP, gift, share, guest and music types whose preference flag is on goes
     * into the list. The list is shuffled and its first entry returned, so every eligible type has
     * the same chance; -1 is returned otherwise.
     */
    public int getPossibleTooltip() {
        List<Integer> list = new ArrayList<>();

        if (LiveStreamTooltipPreference.isCallVip(context)) list.add(TYPE_VIP);
        if (LiveStreamTooltipPreference.isGift(context)) list.add(TYPE_CALL_GIFT);
        if (LiveStreamTooltipPreference.isShareLiveStream(context)) list.add(TYPE_SHARE);
        if (LiveStreamTooltipPreference.isCallGuest(context)) list.add(TYPE_CALL_GUEST);
        if (LiveStreamTooltipPreference.isCallMusic(context)) list.add(TYPE_CALL_MUSIC);

        if (ObjectUtil.checkNotNull(list)) {
            Collections.shuffle(list);
            return list.get(0);
        }

        return -1;
    }

    /**
     * All three conditions must hold: the user is logged in, is not already following gid, and the
     * side-follow flag is on. Logged-out users return before the relation lookup runs.
     */
    public boolean isInduceFollow(String gid) {
        if (!UserPreference.isLogin(context)) return false;
        if (UserRelationService.getInstance(context).findUserFollowing(gid)) return false;
        if (!LiveStreamTooltipPreference.isSideFollowStreamer(context)) return false;

        return true;
    }

    public void onPause() {
        if (timerService != null) timerService.stopTimer();
    }

    public void onResume() {
        // The timer restarts on every resume and onPause stops it, so ticks only arrive while the
        // screen is active.
        if (timerService != null) timerService.startTimer(DELAY_NEXT, DELAY_NEXT);
    }

    public void setTimerEventListener(TimerService.OnEventListener onEventListener) {
        // Ticks reach the caller only through the listener set on the timer here.
        this.timerService.setOnEventListener(onEventListener);
    }
}
