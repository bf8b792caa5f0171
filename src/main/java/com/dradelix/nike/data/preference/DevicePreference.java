/*
 * Static accessors that store device details as strings in the shared NikePreference singleton:
 * FCM token, location, language, model, OS version, and the date of the last token update. Every
 * method checks the context first. With a null context, setters and clear do nothing, getters
 * return null and the date check returns false. updateAppInfoAll copies four AppInfo values
 * through the individual setters. The token and its update date are written only by their own
 * methods.
 */
package com.dradelix.nike.data.preference;

import android.content.Context;

import com.dradelix.nike.data.model.app.info.AppInfo;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

public class DevicePreference {
    public static final String TAG = DevicePreference.class.getSimpleName();

    /**
     * Key names are part of the stored data; renaming one makes earlier saved values unreachable.
     */
    private static final String PREF_DEVICE_FCM_TOKEN = "pref-device-fcm-token";
    private static final String PREF_DEVICE_FCM_TOKEN_UPDATE_AT = "pref-device-fcm-token-update-at";
    private static final String PREF_DEVICE_LOCATION = "pref-device-location";
    private static final String PREF_DEVICE_LANG = "pref-device-lang";
    private static final String PREF_DEVICE_MODEL = "pref-device-model";
    private static final String PREF_DEVICE_OS_VERSION = "pref-device-os-version";

    /**
     * Writes null for all six keys in one editor with one apply. For SharedPreferences a null
     * string removes the key, so the getters then fall back to their null default.
     */
    public static void clear(Context context) {
        if (context == null) return;

        NikePreference.getInstance(context).getPreferencesEditor()
                .putString(PREF_DEVICE_FCM_TOKEN_UPDATE_AT, null)
                .putString(PREF_DEVICE_FCM_TOKEN, null)
                .putString(PREF_DEVICE_LOCATION, null)
                .putString(PREF_DEVICE_LANG, null)
                .putString(PREF_DEVICE_OS_VERSION, null)
                .putString(PREF_DEVICE_MODEL, null)
                .apply();
    }

    public static String getDeviceFcmToken(Context context) {
        if (context == null) return null;

        return NikePreference.getInstance(context).getString(PREF_DEVICE_FCM_TOKEN, null);
    }

    public static String getDeviceLang(Context context) {
        if (context == null) return null;

        return NikePreference.getInstance(context).getString(PREF_DEVICE_LANG, null);
    }

    public static String getDeviceLocation(Context context) {
        if (context == null) return null;

        return NikePreference.getInstance(context).getString(PREF_DEVICE_LOCATION, null);
    }

    public static String getDeviceModel(Context context) {
        if (context == null) return null;

        return NikePreference.getInstance(context).getString(PREF_DEVICE_MODEL, null);
    }

    public static String getDeviceOsVersion(Context context) {
        if (context == null) return null;

        return NikePreference.getInstance(context).getString(PREF_DEVICE_OS_VERSION, null);
    }

    /**
     * Builds today's date string from the current UTC time with dateToStringYYMMDD and compares
     * it, through ObjectUtil.equals, with the string onDeviceFcmTokenUpdateAt saved. Both sides
     * use identical formatting arguments, so changing one call without the other stops the strings
     * from ever matching.
     */
    public static boolean isSameDeviceFcmTokenUpdateAt(Context context) {
        if (context == null) return false;

        return ObjectUtil.equals(TimeUtil.dateToStringYYMMDD(TimeUtil.getUtcTimeMillis(false), false),
                NikePreference.getInstance(context).getString(PREF_DEVICE_FCM_TOKEN_UPDATE_AT, null));
    }

    /**
     * Records today's formatted UTC date, the value isSameDeviceFcmTokenUpdateAt later compares
     * against.
     */
    public static void onDeviceFcmTokenUpdateAt(Context context) {
        if (context == null) return;

        NikePreference.getInstance(context).putString(PREF_DEVICE_FCM_TOKEN_UPDATE_AT,
                TimeUtil.dateToStringYYMMDD(TimeUtil.getUtcTimeMillis(false), false));
    }

    /**
     * Stores the token as given; a null token removes the key.
     */
    public static void setDeviceFcmToken(final Context context, final String fcmToken) {
        if (context == null) return;

        NikePreference.getInstance(context).putString(PREF_DEVICE_FCM_TOKEN, fcmToken);
    }

    public static void setDeviceLang(final Context context, final String lang) {
        if (context == null) return;

        NikePreference.getInstance(context).putString(PREF_DEVICE_LANG, lang);
    }

    public static void setDeviceLocation(final Context context, final String location) {
        if (context == null) return;

        NikePreference.getInstance(context).putString(PREF_DEVICE_LOCATION, location);
    }

    public static void setDeviceModel(final Context context, final String model) {
        if (context == null) return;

        NikePreference.getInstance(context).putString(PREF_DEVICE_MODEL, model);
    }

    public static void setDeviceOsVersion(final Context context, final String osVersion) {
        if (context == null) return;

        NikePreference.getInstance(context).putString(PREF_DEVICE_OS_VERSION, osVersion);
    }

    /**
     * Only a null appInfo is checked here; a null context passes through to each setter, which
     * then returns without writing. Each setter applies its own edit, so these are four separate
     * writes, not one batch.
     */
    public static void updateAppInfoAll(final Context context, final AppInfo appInfo) {
        if (appInfo == null) return;

        setDeviceLocation(context, appInfo.getCountryIso());
        setDeviceLang(context, appInfo.getLang());
        setDeviceOsVersion(context, appInfo.getOsVersion());
        setDeviceModel(context, appInfo.getPhoneModel());
    }
}
