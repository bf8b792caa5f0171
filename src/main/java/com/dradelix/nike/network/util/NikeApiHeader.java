/*
 * Builds HTTP header maps. getAppInfo serializes DConfig's app info into a JSON string for the
 * X-Sming-Client header. getCommon adds the stored access token, that client header and appver.
 * getPostUserTokenRefresh adds the same headers without the token, and both return an empty map
 * when context is null.
 */
package com.dradelix.nike.network.util;

import android.content.Context;

import com.dradelix.nike.data.model.app.info.AppInfo;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NikeApiHeader {
    public final static String TAG = "NikeApiHeader";

    /**
     * If a put throws, the error is tracked and the partly filled object is still returned. Any
     * getter that yields null leaves its key out, because org.json's put removes a key given a
     * null value.
     */
    private static String getAppInfo() {
        AppInfo appInfo = DConfig.getAppInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", appInfo.getVersionName());
            jsonObject.put("int_ver", appInfo.getVersionCode());
            jsonObject.put("locale", appInfo.getCountryIso());
            jsonObject.put("lang", appInfo.getLang());
            jsonObject.put("os", appInfo.getOsType());
            jsonObject.put("os_version", appInfo.getOsVersion());
            jsonObject.put("device_id", appInfo.getDeviceId());
        } catch (JSONException e) {
            DException.onTracking(TAG, "getAppInfo", e);
        }

        return jsonObject.toString();
    }

    public static HashMap<String, String> getCommon(Context context) {
        HashMap<String, String> map = new HashMap<>();
        if (context == null)
            return map;

        if (ObjectUtil.checkNotNull(UserPreference.getUserToken(context)))
            map.put("x-access-token", UserPreference.getUserToken(context));

        if (ObjectUtil.checkNotNull(getAppInfo()))
            map.put("X-Sming-Client", getAppInfo());

        // A version name of "unknown" is replaced with "0.0.0", so appver is always set to some
        // version string.
        String version = DConfig.getVersionName();
        if (ObjectUtil.equals(version, "unknown"))
            version = "0.0.0";
        map.put("appver", version);

        return map;
    }

    /**
     * Builds the same header set as getCommon minus x-access-token.
     */
    public static HashMap<String, String> getPostUserTokenRefresh(Context context) {
        HashMap<String, String> map = new HashMap<>();
        if (context == null)
            return map;

        if (ObjectUtil.checkNotNull(getAppInfo()))
            map.put("X-Sming-Client", getAppInfo());

        String version = DConfig.getVersionName();
        if (ObjectUtil.equals(version, "unknown"))
            version = "0.0.0";
        map.put("appver", version);

        return map;
    }
}
