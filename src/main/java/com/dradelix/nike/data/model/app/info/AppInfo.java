/*
 * Snapshot of the app and the device it runs on. The constructor takes app name, package and
 * version from its arguments and reads model, OS version, SDK level, device id, country and
 * language through DeviceUtil. isNeedUpdateDevicePref compares that snapshot with the values saved
 * in DevicePreference, and isProduction picks out the production build by package name. toString
 * serializes the object to JSON.
 */
package com.dradelix.nike.data.model.app.info;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradelix.nike.data.preference.DevicePreference;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class AppInfo {
    public static final String TAG = AppInfo.class.getSimpleName();

    /**
     * isProduction compares pkg with this name; any other pkg, null included, means not
     * production.
     */
    private static final String PKG_SMING = "com.dradelix.sming";
    private static final String PKG_NIKE = "com.dradelix.nike";

    private static final String OS_ANDROID = "android";

    /////////////////////////////////////////////////
    // About App
    /////////////////////////////////////////////////
    private String appName;
    private String pkg; // "pkg"

    ////////////////////////////////////////////
    // About Device
    ////////////////////////////////////////////
    private String phoneModel;  // "phoneModel"

    private String osType;  // "osType"
    private String osVersion;   // "osVersion"
    private int sdkVersion; // "sdkVersion"

    private String deviceId; // "deviceId"

    ////////////////////////////////////////////
    // About Language, Location
    ////////////////////////////////////////////
    private String lang;    // "lang"

    /**
     * Set by the constructor but has no getter, so it only shows up through toString.
     */
    private String countryName;
    private String countryIso;

    ////////////////////////////////////////////
    // About Version
    ////////////////////////////////////////////
    private String versionName; // "versionName"
    private int versionCode;    // "versionCode"

    /////////////////////////////////////////////////
    // Get
    /////////////////////////////////////////////////
    public String getAppName() {
        return appName;
    }

    public String getCountryIso() {
        return countryIso;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLang() {
        return lang;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPkg() {
        return pkg;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /////////////////////////////////////////////////
    // Check
    /////////////////////////////////////////////////
    public boolean isNeedUpdateDevicePref(Context context){
        // With no context the stored values can't be read, so they are treated as stale.
        if(context == null) return true;

        // The first mismatch returns true. countryIso is compared with the stored location, and
        // the other three fields with their stored values.
        if(!ObjectUtil.equals(countryIso, DevicePreference.getDeviceLocation(context))){
            return true;
        }

        if(!ObjectUtil.equals(lang, DevicePreference.getDeviceLang(context))){
            return true;
        }

        if(!ObjectUtil.equals(osVersion, DevicePreference.getDeviceOsVersion(context))){
            return true;
        }

        if(!ObjectUtil.equals(phoneModel, DevicePreference.getDeviceModel(context))){
            return true;
        }

        // All four stored values match, so nothing needs rewriting.
        return false;
    }

    public boolean isProduction(){
        return ObjectUtil.equals(PKG_SMING, pkg);
    }

    /////////////////////////////////////////////////
    // Init
    /////////////////////////////////////////////////
    public AppInfo(){}

    /**
     * Device values are read once, here, so later device changes are not reflected until a new
     * instance is built.
     */
    public AppInfo(Context context,
                    String appName,
                    String pkg,
                    String versionName,
                    int versionCode){
        this.appName = appName;

        this.phoneModel = DeviceUtil.getModel();

        this.osType = OS_ANDROID;
        this.osVersion = DeviceUtil.getOsVersion();
        this.sdkVersion = DeviceUtil.getSdkVersion();

        // This call runs before the null check below, so a null context is passed here too.
        this.deviceId = DeviceUtil.getDeviceUniqueId(context);

        this.pkg = pkg;

        this.versionName = versionName;
        this.versionCode = versionCode;

        // Country and language need a context; without one, countryName, countryIso and lang stay
        // null.
        if(context != null){
            this.countryName = DeviceUtil.getCountryName(context);
            this.countryIso = DeviceUtil.getCountryIso(context);
            this.lang = DeviceUtil.getLanguage(context);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
