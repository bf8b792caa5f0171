/*
 * Reads and writes three boolean flags, alarm badge, VIP menu and remember-email, each reading as
 * false when unset or when context is null. clear resets only the first two, so the remember-email
 * choice survives it. That choice stays available to UserPreference.clear, which reads it to
 * decide whether to keep the stored email.
 */
package com.dradelix.nike.data.preference;

import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_SYSTEM_FLAG_ALARM_BADGE;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_SYSTEM_FLAG_REMEMBER_EMAIL;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_SYSTEM_FLAG_VIP_MENU;

import android.content.Context;

public class SystemFlagPreference {
    public static final String TAG = "SystemFlagPreference";

    public static void clear(Context context) {
        if(context == null) return;
        NikePreference.getInstance(context).getPreferencesEditor()
                .putBoolean(KEY_SYSTEM_FLAG_ALARM_BADGE, false)
                .putBoolean(KEY_SYSTEM_FLAG_VIP_MENU, false)
                .apply();
    }

    public static boolean isAlarmBadgeEnable(Context context) {
        if(context == null) return false;
        return NikePreference.getInstance(context).getBoolean(KEY_SYSTEM_FLAG_ALARM_BADGE, false);
    }

    public static boolean isVipInMenu(Context context) {
        if(context == null) return false;
        return NikePreference.getInstance(context).getBoolean(KEY_SYSTEM_FLAG_VIP_MENU, false);
    }

    public static boolean isRememberEmail(Context context) {
        // Consulted by UserPreference.clear together with the login type.
        if(context == null) return false;
        return NikePreference.getInstance(context).getBoolean(KEY_SYSTEM_FLAG_REMEMBER_EMAIL, false);
    }

    public static void setAlarmBadgeEnable(Context context, boolean alarmBadgeEnable) {
        if(context == null) return;
        NikePreference.getInstance(context).putBoolean(KEY_SYSTEM_FLAG_ALARM_BADGE, alarmBadgeEnable);
    }

    public static void setVipInMenu(Context context) {
        if(context == null) return;
        // Only ever writes true, so the VIP menu flag goes back to false only through clear.
        NikePreference.getInstance(context).putBoolean(KEY_SYSTEM_FLAG_VIP_MENU, true);
    }

    public static void setRememberEmail(Context context, boolean rememberEmail) {
        if(context == null) return;
        // Takes effect at the next UserPreference.clear, which reads this flag at that moment.
        NikePreference.getInstance(context).putBoolean(KEY_SYSTEM_FLAG_REMEMBER_EMAIL, rememberEmail);
    }
}
