package com.dradelix.nike.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dradelix.nike.BuildConfig;
import com.dradelix.nike.data.model.app.info.AppInfo;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * Build and app configuration of the running app.
 * Initialised once from NikeApplication with the application context.
 */
public final class DConfig {
    public static final String TAG = "DConfig";

    private static final String UNKNOWN = "unknown";

    private static Context appContext;

    /**
     * These defaults hold until init runs: the build's application id, "unknown" and 0.
     */
    private static String packageName = BuildConfig.APPLICATION_ID;
    private static String versionName = UNKNOWN;
    private static int versionCode = 0;

    private DConfig() {}

    public static void init(Context context) {
        if (context == null) return;

        // Keeps the application context so the static field does not hold an activity; falls back
        // to the given context when there is none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        if (ObjectUtil.checkNotNull(appContext.getPackageName())) {
            packageName = appContext.getPackageName();
        }

        // Build values are set first, so a failed or empty package lookup still leaves the build's
        // own version.
        versionName = BuildConfig.VERSION_NAME;
        versionCode = BuildConfig.VERSION_CODE;
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                if (ObjectUtil.checkNotNull(packageInfo.versionName)) {
                    versionName = packageInfo.versionName;
                }
                // getLongVersionCode exists only from Android P; older devices read the int
                // versionCode field.
                long code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                // A code of 0 or below keeps the build version code.
                if (code > 0) {
                    versionCode = (int) code;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DException.onTracking(TAG, "init", e);
        }
    }

    /////////////////////////////////////////////////
    // Build
    /////////////////////////////////////////////////

    // debug build: debug logs and debug toasts are shown
    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    // the production app (sming); otherwise the development app (nike)
    public static boolean isProduction() {
        return BuildConfig.IS_PRODUCT;
    }

    // crash reports are sent only from release builds of the production app
    public static boolean isUsingFabric() {
        return isProduction() && !isDebugMode();
    }

    // debug builds of the development app are not held by the streaming region limits
    public static boolean isSuperPermission() {
        return isDebugMode() && !isProduction();
    }

    // whether the settings screen shows which product is running (development builds)
    public static boolean needToSuperPermission() {
        return isSuperPermission();
    }

    /////////////////////////////////////////////////
    // App
    /////////////////////////////////////////////////

    // "sming" or "nike": the same names as the keys of the remote configs (AppName, AppUpdateVersion)
    public static String getAppName() {
        return BuildConfig.FLAVOR;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * @return app and device info, read now (the device language or location may have changed)
     */
    public static AppInfo getAppInfo() {
        // Before init, appContext is null and is passed to AppInfo as it is.
        return new AppInfo(appContext, getAppName(), getPackageName(), getVersionName(), getVersionCode());
    }
}
