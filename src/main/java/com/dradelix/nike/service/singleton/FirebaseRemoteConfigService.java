/*
 * Wraps Firebase Remote Config so the app can read string and numeric settings by key.
 * Construction initializes Firebase, installs the defaults from the XML resource and starts one
 * fetch; a successful fetch activates the downloaded values and sets isFetched. String getters
 * pass the raw value through getValueOfPackage, which returns the AppName content when the value
 * parses into one, and the raw string otherwise. getWebview starts another initialization while no
 * fetch has succeeded, and isNeedToUpdate reads the minimum-version value as JSON.
 */
package com.dradelix.nike.service.singleton;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.app.info.AppName;
import com.dradelix.nike.data.model.app.info.AppUpdateVersion;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * info: firebase의 remote 값을 담는 서비스
 */
public class FirebaseRemoteConfigService extends BaseService {

    public static final String TAG = "FirebaseRemoteConfigService";

    // 단위: s
    public static final String REMOTE_CONFIG_KEY_DELAY_OFFICIAL_LIVE_STREAM_WATCHING_S = "delay_official_live_stream_watching_s";

    // 새 시스템 공지사항 API
    public static final String REMOTE_CONFIG_KEY_API_SYSTEM_NOTICE_NEW = "api_system_notice_new";

    // GoCoder 라이선스
    public static final String REMOTE_CONFIG_KEY_LICENSE_GOCODER = "license_gocoder";

    // 최소 버전 체크 (업데이트 필요 여부)
    public static final String REMOTE_CONFIG_KEY_VERSION_PRODUCTION_MINIMUM = "version_production_minimum";

    // 새 시스템 공지사항
    public static final String REMOTE_CONFIG_KEY_WEBVIEW_SYSTEM_NOTICE = "webview_system_notice";

    /**
     * Webview
     */
    // 서비스 약관 에셋
    public static final String REMOTE_CONFIG_KEY_WEBVIEW_TERMS = "webview_terms";
    // 개인정보 취급 방침 에셋
    public static final String REMOTE_CONFIG_KEY_WEBVIEW_POLICY = "webview_privacy_policy";
    // FAQ 에셋
    public static final String REMOTE_CONFIG_KEY_WEBVIEW_FAQ = "webview_faq";

    // 라이선스 정보 에셋 (안드로이드)
    public static final String REMOTE_CONFIG_KEY_WEBVIEW_LICENSE = "webview_license_android";

    /**
     * Shared instance, created lazily by getInstance or replaced by init.
     */
    private static FirebaseRemoteConfigService instance = null;

    private FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * Set only in the fetch callback, after a successful fetch and activation; getWebview retries
     * initialization while it is false.
     */
    private boolean isFetched = false;

    private FirebaseRemoteConfigService(Context c) {
        super(c);
        this.initFirebase();
    }

    /**
     * Synchronized lazy creation that keeps the application context; it logs on every call in
     * debug mode.
     */
    public synchronized static FirebaseRemoteConfigService getInstance(Context c) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getInstance");
        if (instance == null) {
            instance = new FirebaseRemoteConfigService(c.getApplicationContext());
        }
        return instance;
    }

    /**
     * Unsynchronized replacement; the new instance initializes Firebase and fetches again.
     */
    public static void init(Context c) {
        if (DConfig.isDebugMode())DLog.d(TAG, "init");
        instance = new FirebaseRemoteConfigService(c);
    }

    /**
     * Falls back to the raw string whenever GsonUtil returns null for it, so a key can hold either
     * a plain value or a JSON-wrapped one.
     */
    private String getValueOfPackage(String jsonValue) {
        AppName packageOfValue = GsonUtil.jsonStringToObject(jsonValue, AppName.class);

        if (packageOfValue == null) {
            return jsonValue;
        } else {
            return  packageOfValue.getAppContent();
        }
    }

    private String getWebviewDev(String originKey) {
        if (!ObjectUtil.checkNotNull(originKey)) return originKey;
        if (DConfig.isProduction()) return originKey;

        switch (originKey) {
            default:
                return originKey;
        }
    }

    private void initFirebase() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "initFirebase");

        FirebaseApp.initializeApp(context);
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        if (DConfig.isDebugMode()) {
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        }

        // Defaults are set before the fetch, so getters return the XML values until fetched values
        // are activated.
        firebaseRemoteConfig.setDefaults(R.xml.remote_default_configs); // default values from XML

        // The fetch completes asynchronously, so values read right after construction may still be
        // the defaults; on failure nothing is activated and isFetched stays false.
        firebaseRemoteConfig.fetch()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            firebaseRemoteConfig.activateFetched(); // firebase에서 받은 데이터 사용시 호출
                            isFetched = true;
                        }
                    }
                });
    }

    public String getApiUrl(String remoteConfigKey) {
        return getValueOfPackage(firebaseRemoteConfig.getString(remoteConfigKey));
    }

    /**
     * Reads the value as a long; for the delay key it is in seconds.
     */
    public long getDelay(String remoteConfigKey) {
        return firebaseRemoteConfig.getLong(remoteConfigKey);
    }

    public String getLicense(String remoteConfigKey) {
        return getValueOfPackage(firebaseRemoteConfig.getString(remoteConfigKey));
    }

    /**
     * Re-running initFirebase only starts a new fetch, so this call still reads the values active
     * now, and a later call sees the result of that fetch.
     */
    public String getWebview(String webview) {
        if (!isFetched) this.initFirebase();

        String newKey = getWebviewDev(webview);
        if(DConfig.isDebugMode()) DLog.d(TAG, "getWebview= " + newKey);

        return getValueOfPackage(firebaseRemoteConfig.getString(newKey));
    }

    /**
     * Returns false when the stored value yields no AppUpdateVersion; otherwise that object makes
     * the decision.
     */
    public boolean isNeedToUpdate() {
        AppUpdateVersion appUpdateVersion = GsonUtil.jsonStringToObject(firebaseRemoteConfig.getString(REMOTE_CONFIG_KEY_VERSION_PRODUCTION_MINIMUM), AppUpdateVersion.class);
        if (appUpdateVersion == null) return false;
        return appUpdateVersion.isNeedToUpdate();
    }
}
