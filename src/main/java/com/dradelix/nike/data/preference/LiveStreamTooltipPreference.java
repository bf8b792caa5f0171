/*
 * Tracks in the NikePreference singleton which live-stream tooltips have been shown. Per-tooltip
 * counters are compared against limits of one. A daily counter packs the day from
 * TimeUtil.getCurrentDayOfWeek and that day's show count into one int. Two further keys store the
 * day a prompt was last marked. isShowAtToday and addShowedCountAtToday read only the count digit
 * and never check the day, so initToday must run before them. With a null context every check
 * returns true and every write does nothing.
 */
package com.dradelix.nike.data.preference;

import android.content.Context;

import com.dradelix.nike.utils.TimeUtil;

public class LiveStreamTooltipPreference {
    public static final String TAG = LiveStreamTooltipPreference.class.getSimpleName();

    private static final String PREF_LIVE_TOOLTIP = "pref-live-tooltip";
    /**
     * Holds dayOfWeek * 10 + shown count, e.g. 32 for day 3 with two shows; the count lives in the
     * last decimal digit.
     */
    private static final String PREF_LIVE_TOOLTIP_CALL_TOOLTIP_TODAY = PREF_LIVE_TOOLTIP + "-call-tooltip-today";
    private static final String PREF_LIVE_TOOLTIP_CALL_GUEST = PREF_LIVE_TOOLTIP + "-call-guest";
    private static final String PREF_LIVE_TOOLTIP_CALL_MUSIC = PREF_LIVE_TOOLTIP + "-call-music";
    private static final String PREF_LIVE_TOOLTIP_CALL_VIP = PREF_LIVE_TOOLTIP + "-call-vip";
    private static final String PREF_LIVE_TOOLTIP_GIFT = PREF_LIVE_TOOLTIP + "-gift";
    private static final String PREF_LIVE_TOOLTIP_GIFT_NEW = PREF_LIVE_TOOLTIP + "-gift-new";
    private static final String PREF_LIVE_TOOLTIP_SHARE = PREF_LIVE_TOOLTIP + "-share";

    private static final String PREF_LIVE_SIDE_FOLLOW_STREAMER = "pref-live-side-follow-streamer";

    // how many showed in a day.
    private static final int MAX_CALL_TOOLTIP_TODAY = 4;
    /**
     * Each per-tooltip limit of 1 means the matching is-check returns true until its add method
     * has run once.
     */
    private static final int MAX_CALL_GUEST = 1;
    private static final int MAX_CALL_MUSIC = 1;
    private static final int MAX_CALL_VIP = 1;
    private static final int MAX_GIFT = 1;
    private static final int MAX_SHARE_LIVE_STREAM = 1;

    /**
     * Read-modify-write of a counter that defaults to 0. Nothing in this class resets these
     * counters, so once a count reaches its limit the matching check stays false.
     */
    public static void addCallGuest(Context context) {
        if (context == null) return;

        int before = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_GUEST, 0);
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_CALL_GUEST, before + 1);
    }

    public static void addCallMusic(Context context) {
        if (context == null) return;

        int before = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_MUSIC, 0);
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_CALL_MUSIC, before + 1);
    }

    public static void addCallVip(Context context) {
        if (context == null) return;

        int before = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_VIP, 0);
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_CALL_VIP, before + 1);
    }

    public static void addGift(Context context) {
        if (context == null) return;

        int before = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_GIFT, 0);
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_GIFT, before + 1);
    }

    public static void addShareLiveStream(Context context) {
        if (context == null) return;

        int before = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_SHARE, 0);
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_SHARE, before + 1);
    }

    /**
     * Keeps the count digit and stamps the current day without comparing it to the stored day.
     * Stored 34 on day 5 becomes 55 without initToday, but 50 then 51 with it. The count must be
     * below 9 before adding: 39 on day 3 gives 3*10+10 = 40, which reads as day 4 with count 0.
     */
    public static void  addShowedCountAtToday(Context context) {
        if (context == null) return;

        int currentDayOfWeek = TimeUtil.getCurrentDayOfWeek();
        int beforeValue = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_TOOLTIP_TODAY, 0);
        int afterValue  = (beforeValue % 10) + 1;
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_CALL_TOOLTIP_TODAY, currentDayOfWeek * 10 + afterValue);
    }

    /**
     * Returns the day part of the packed value: 0 when nothing is stored, or -1 for a null
     * context.
     */
    private static int getTooltipToday(Context context) {
        if (context == null) return -1;

        int beforeValue = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_TOOLTIP_TODAY, 0);
        return beforeValue / 10;
    }

    /**
     * Resets the count to zero when the stored day differs from today. With a null context,
     * getTooltipToday gives -1, the mismatch calls saveToday, and saveToday returns without
     * writing.
     */
    public static void initToday(Context context) {
        if (getTooltipToday(context) != TimeUtil.getCurrentDayOfWeek()) {
            saveToday(context);
        }
    }

    public static boolean isCallGuest(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_GUEST, 0) < MAX_CALL_GUEST;
    }

    public static boolean isCallMusic(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_MUSIC, 0) < MAX_CALL_MUSIC;
    }

    public static boolean isCallVip(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_VIP, 0) < MAX_CALL_VIP;
    }

    public static boolean isGift(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_GIFT, 0) < MAX_GIFT;
    }

    /**
     * A default of -1 means never set, so this is true until setGiftNew runs. Afterwards it is
     * false only while getCurrentDayOfWeek returns the stored value again.
     */
    public static boolean isGiftNew(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_GIFT_NEW, -1) != TimeUtil.getCurrentDayOfWeek();
    }

    public static boolean isShareLiveStream(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_SHARE, 0) < MAX_SHARE_LIVE_STREAM;
    }

    /**
     * Compares only the count digit with the daily limit of 4, so 33 allows another show and 34
     * does not.
     */
    public static boolean isShowAtToday(Context context) {
        if (context == null) return true;

        int beforeValue = NikePreference.getInstance(context).getInt(PREF_LIVE_TOOLTIP_CALL_TOOLTIP_TODAY, 0);
        int todayValue  = beforeValue % 10;
        return todayValue < MAX_CALL_TOOLTIP_TODAY;
    }

    public static boolean isSideFollowStreamer(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getInt(PREF_LIVE_SIDE_FOLLOW_STREAMER, -1) != TimeUtil.getCurrentDayOfWeek();
    }

    /**
     * Writes day * 10, leaving a count of zero, e.g. 50 for day 5.
     */
    private static void saveToday(Context context) {
        if (context == null) return;

        int currentDayOfWeek = TimeUtil.getCurrentDayOfWeek();
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_CALL_TOOLTIP_TODAY, currentDayOfWeek * 10);
    }

    public static void setGiftNew(Context context) {
        if (context == null) return;

        int currentDayOfWeek = TimeUtil.getCurrentDayOfWeek();
        NikePreference.getInstance(context).putInt(PREF_LIVE_TOOLTIP_GIFT_NEW, currentDayOfWeek);
    }

    public static void setSideFollowStreamer(Context context) {
        if (context == null) return;

        int currentDayOfWeek = TimeUtil.getCurrentDayOfWeek();
        NikePreference.getInstance(context).putInt(PREF_LIVE_SIDE_FOLLOW_STREAMER, currentDayOfWeek);
    }
}
