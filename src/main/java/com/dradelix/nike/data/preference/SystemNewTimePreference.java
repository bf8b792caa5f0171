/*
 * Keeps three long timestamps: the last alarm update, the system notice time the user has seen,
 * and the newest notice time reported by the server, with -1 meaning none recorded. Callers store
 * the server time and the seen time separately, and isSystemNoticeUpdatedAt compares them to
 * decide whether an unseen notice exists. clear writes -1 to all three, the same value the getters
 * return when a key is missing or context is null.
 */
package com.dradelix.nike.data.preference;

import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_SYSTEM_NEW_SERVER_TIME_SYSTEM_NOTICE;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_SYSTEM_NEW_TIME_ALARM;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_SYSTEM_NEW_TIME_SYSTEM_NOTICE;

import android.content.Context;

public class SystemNewTimePreference {
    public static final  String TAG = "SystemNewTimePreference";

    public static void clear(Context context) {
        if(context == null) return;
        NikePreference.getInstance(context).getPreferencesEditor()
                .putLong(KEY_SYSTEM_NEW_TIME_ALARM, -1l)
                .putLong(KEY_SYSTEM_NEW_SERVER_TIME_SYSTEM_NOTICE, -1l)
                .putLong(KEY_SYSTEM_NEW_TIME_SYSTEM_NOTICE, -1l)
                .apply();
    }

    // True when the server has a newer system notice than the one last seen.
    public static boolean isSystemNoticeUpdatedAt(Context context) {
        // With no context it reports an update, whereas every getter falls back to -1 in that
        // case.
        if(context == null) return true;
        // Only a seen time strictly below the server time counts as new. Seen 100 with server 150
        // gives true, storing 150 as seen turns it false, and both at -1 after clear give false.
        return getSystemNoticeUpdatedAt(context) >= getSystemNoticeServerUpdatedAt(context) ? false : true;
    }

    public static long getAlarmUpdatedAt(Context context) {
        if(context == null) return -1;
        return NikePreference.getInstance(context).getLong(KEY_SYSTEM_NEW_TIME_ALARM, -1);
    }

    public static long getSystemNoticeUpdatedAt(Context context) {
        if(context == null) return -1;
        return NikePreference.getInstance(context).getLong(KEY_SYSTEM_NEW_TIME_SYSTEM_NOTICE, -1);
    }

    public static long getSystemNoticeServerUpdatedAt(Context context) {
        if(context == null) return -1;
        return NikePreference.getInstance(context).getLong(KEY_SYSTEM_NEW_SERVER_TIME_SYSTEM_NOTICE, -1);
    }

    public static void setAlarmUpdatedAt(Context context, long alarmUpdatedAt) {
        if(context == null) return;
        NikePreference.getInstance(context).putLong(KEY_SYSTEM_NEW_TIME_ALARM, alarmUpdatedAt);
    }

    public static void setSystemNoticeUpdatedAt(Context context, long systemNoticeUpdatedAt) {
        if(context == null) return;
        NikePreference.getInstance(context).putLong(KEY_SYSTEM_NEW_TIME_SYSTEM_NOTICE, systemNoticeUpdatedAt);
    }

    public static void setSystemNoticeServerUpdatedAt(Context context, long systemNoticeServerUpdatedAt) {
        if(context == null) return;
        // Writing a server time above the stored seen time is what makes isSystemNoticeUpdatedAt
        // report true.
        NikePreference.getInstance(context).putLong(KEY_SYSTEM_NEW_SERVER_TIME_SYSTEM_NOTICE, systemNoticeServerUpdatedAt);
    }
}
