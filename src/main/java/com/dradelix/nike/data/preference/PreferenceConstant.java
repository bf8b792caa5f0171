/*
 * Holds the fixed preference key strings shared by the preference helper classes, grouped by
 * feature: user session, device details, launcher badge count, notification toggles, system flags,
 * last-seen timestamps, the official quiz and live player tooltips. Each helper reads and writes
 * values through these keys, so a key's string is the identity of the stored value. Changing a
 * string leaves data saved under the old one unreachable, and two constants with the same string
 * would share one slot.
 */
package com.dradelix.nike.data.preference;

public class PreferenceConstant {
    public static final String ROOT = "cclssNikePrefs";

    /**
     * Read and cleared by UserPreference. Its clear keeps the email entry only when the login type
     * is "email" and remember-email is set, and nulls the other four.
     */
    public static final String KEY_USER_EMAIL = "pref-user-email";
    public static final String KEY_USER_GID = "pref-user-gid";
    public static final String KEY_USER_TOKEN = "pref-user-token";
    public static final String KEY_USER_REFRESH_TOKEN = "pref-user-refresh-token";
    public static final String KEY_USER_LOGIN_TYPE = "pref-user-login-type";

    public static final String KEY_DEVICE_MODEL = "pref-device-model";
    public static final String KEY_DEVICE_OS_VERSION = "pref-device-os-version";
    public static final String KEY_DEVICE_LANG = "pref-device-lang";
    public static final String KEY_DEVICE_LOCATION = "pref-device-location";
    public static final String KEY_DEVICE_FCM_TOKEN = "pref-device-fcm-token";
    public static final String KEY_DEVICE_FCM_TOKEN_UPDATE_AT = "pref-device-fcm-token-update-at";

    /**
     * Stored as an int by ShortcutBadgerPreference, defaulting to 0.
     */
    public static final String KEY_SHORTCUT_BADGER_COUNT = "pref-shortcut-badger-count";

    public static final String KEY_NOTIFICATION_ALL = "pref-notification-all-enable";
    public static final String KEY_NOTIFICATION_SILENT = "pref-notification-silent-enable";
    public static final String KEY_NOTIFICATION_VIBRATE = "pref-notification-vibrate-enable";
    public static final String KEY_NOTIFICATION_SOUND = "pref-notification-sound-enable";
    public static final String KEY_NOTIFICATION_FOLLOW = "pref-notification-follow-enable";
    public static final String KEY_NOTIFICATION_REPLY = "pref-notification-reply-enable";
    public static final String KEY_NOTIFICATION_LIVE_STREAM = "pref-notification-live-stream-enable";
    public static final String KEY_NOTIFICATION_LIKE = "pref-notification-like-enable";

    /**
     * Booleans defaulting to false. SystemFlagPreference.clear resets the alarm badge and VIP menu
     * flags but leaves remember-email as it is.
     */
    public static final String KEY_SYSTEM_FLAG_ALARM_BADGE = "pref-system-flag-alarm-badge";
    public static final String KEY_SYSTEM_FLAG_REMEMBER_EMAIL = "pref-system-flag-remember-email";
    public static final String KEY_SYSTEM_FLAG_VIP_MENU = "pref-system-flag-vip-menu";

    /**
     * Longs where -1 means nothing recorded. SystemNewTimePreference compares the seen notice time
     * with the server one to decide whether a newer notice exists.
     */
    public static final String KEY_SYSTEM_NEW_TIME_SYSTEM_NOTICE = "pref-system-new-time-system-notice";
    public static final String KEY_SYSTEM_NEW_SERVER_TIME_SYSTEM_NOTICE = "pref-system-new-server-time-system-notice";
    public static final String KEY_SYSTEM_NEW_TIME_ALARM = "pref-system-new-time-alarm";

    /**
     * Used by OfficialQuizPreference: one show id string plus two int counters that only apply
     * while that id is stored.
     */
    public static final String KEY_OFFICIAL_QUIZ_SHOW_ID = "pref-official-quiz-show-id";
    public static final String KEY_OFFICIAL_QUIZ_RECEIVED_REWARD = "pref-official-quiz-received-reward";
    public static final String KEY_OFFICIAL_QUIZ_RIGHT_ANSWER = "pref-official-quiz-right-answer";

    // livePlayer
    public static final String KEY_LIVE_STREAM_TOOLTIP_SIDE_FOLLOW_STREAMER = "pref-live-side-follow-streamer";
    public static final String KEY_LIVE_STREAM_TOOLTIP_TODAY= "pref-live-tooltip-call-tooltip-today";
    public static final String KEY_LIVE_STREAM_TOOLTIP_GIFT_NEW = "pref-live-tooltip-gift-new";
    public static final String KEY_LIVE_STREAM_TOOLTIP_GIFT = "pref-live-tooltip-gift";
    public static final String KEY_LIVE_STREAM_TOOLTIP_SHARE_LIVE_STREAM = "pref-live-tooltip-share";
    public static final String KEY_LIVE_STREAM_TOOLTIP_CALL_GUEST = "pref-live-tooltip-call-guest";
    public static final String KEY_LIVE_STREAM_TOOLTIP_CALL_MUSIC = "pref-live-tooltip-call-music";
    public static final String KEY_LIVE_STREAM_TOOLTIP_CALL_VIP = "pref-live-tooltip-call-vip";

}
