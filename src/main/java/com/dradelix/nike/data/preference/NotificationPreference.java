/*
 * Static on/off switches for notification categories and for sound, vibration and silent mode,
 * kept as booleans in the NikePreference singleton. Each getter reads only its own key, so
 * isLikeEnabled and the others do not consult the all-enable switch, and no method here combines
 * them. Missing keys default to true, except silent, which defaults to false.
 */
package com.dradelix.nike.data.preference;

import android.content.Context;

public class NotificationPreference {
    public static final String TAG = NotificationPreference.class.getSimpleName();

    private static final String PREF_NOTIFICATION = "pref-notification";

    /**
     * Key strings are the stored names; changing one drops the saved choice, and its getter falls
     * back to its default.
     */
    private static final String PREF_NOTIFICATION_ALL_ENABLE         = PREF_NOTIFICATION + "-all-enable";
    private static final String PREF_NOTIFICATION_LIKE_ENABLE        = PREF_NOTIFICATION + "-like-enable";
    private static final String PREF_NOTIFICATION_REPLY_ENABLE       = PREF_NOTIFICATION + "-reply-enable";
    private static final String PREF_NOTIFICATION_FOLLOW_ENABLE      = PREF_NOTIFICATION + "-follow-enable";
    private static final String PREF_NOTIFICATION_LIVE_STREAM_ENABLE = PREF_NOTIFICATION + "-live-stream-enable";
    private static final String PREF_NOTIFICATION_SOUND_ENABLE       = PREF_NOTIFICATION + "-sound-enable";
    private static final String PREF_NOTIFICATION_VIBRATE_ENABLE     = PREF_NOTIFICATION + "-vibrate-enable";
    private static final String PREF_NOTIFICATION_SILENT_ENABLE      = PREF_NOTIFICATION + "-silent-enable";

    /**
     * Restores the defaults instead of removing keys. It writes seven switches as true and silent
     * as false, in one editor with a single apply, matching the getters' fallback values.
     */
    public static void clear(Context context) {
        if (context == null) return;

        NikePreference.getInstance(context).getPreferencesEditor()
                .putBoolean(PREF_NOTIFICATION_ALL_ENABLE, true)
                .putBoolean(PREF_NOTIFICATION_LIKE_ENABLE, true)
                .putBoolean(PREF_NOTIFICATION_REPLY_ENABLE, true)
                .putBoolean(PREF_NOTIFICATION_FOLLOW_ENABLE, true)
                .putBoolean(PREF_NOTIFICATION_LIVE_STREAM_ENABLE, true)
                .putBoolean(PREF_NOTIFICATION_SOUND_ENABLE, true)
                .putBoolean(PREF_NOTIFICATION_VIBRATE_ENABLE, true)
                .putBoolean(PREF_NOTIFICATION_SILENT_ENABLE, false)
                .apply();
    }

    /**
     * A null context reports enabled, the same as a missing key.
     */
    public static boolean isAllEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_ALL_ENABLE, true);
    }

    /**
     * The follow, like, live-stream and reply getters share this shape: a null context or a
     * missing key means enabled.
     */
    public static boolean isFollowEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_FOLLOW_ENABLE, true);
    }

    public static boolean isLikeEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_LIKE_ENABLE, true);
    }

    public static boolean isLiveStreamEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_LIVE_STREAM_ENABLE, true);
    }

    public static boolean isReplyEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_REPLY_ENABLE, true);
    }

    /**
     * With a null context this returns true, while a missing key gives false; every other getter
     * returns true in both cases.
     */
    public static boolean isSilentEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_SILENT_ENABLE, false);
    }

    /**
     * Sound and vibrate also fall back to true, so both report on before any setter or clear has
     * run.
     */
    public static boolean isSoundEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_SOUND_ENABLE, true);
    }

    public static boolean isVibrateEnabled(Context context) {
        if (context == null) return true;

        return NikePreference.getInstance(context).getBoolean(PREF_NOTIFICATION_VIBRATE_ENABLE, true);
    }

    /**
     * Each setter writes one key with its own apply and changes no other switch, so turning all
     * off leaves the per-category values as they were.
     */
    public static void setAllEnable(Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_ALL_ENABLE, enable);
    }

    public static void setFollowEnable(final Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_FOLLOW_ENABLE, enable);
    }

    public static void setLikeEnable(final Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_LIKE_ENABLE, enable);
    }

    public static void setLiveStreamEnable(final Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_LIVE_STREAM_ENABLE, enable);
    }

    public static void setReplyEnable(final Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_REPLY_ENABLE, enable);
    }

    /**
     * Silent is stored independently of the sound and vibrate switches; nothing here turns those
     * off when silent is set.
     */
    public static void setSilentEnable(final Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_SILENT_ENABLE, enable);
    }

    public static void setSoundEnable(final Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_SOUND_ENABLE, enable);
    }

    public static void setVibrateEnable(final Context context, final boolean enable) {
        if (context == null) return;

        NikePreference.getInstance(context).putBoolean(PREF_NOTIFICATION_VIBRATE_ENABLE, enable);
    }
}
