package com.dradelix.nike.service.singleton;

import android.app.Activity;

import com.dradelix.nike.data.model.app.maintenance.MaintenanceRoot;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.HashMap;

/** API 서버 오류 에러를 처리하는 서비스 */
public class ApiErrorService {

    /** ApiErrorService 의 로그 태그 */
    public static final String TAG = "ApiErrorService";
    /** 액티비티 (ApiErrorService 는 BaseActivity 의 위젯 기능을 사용하기 위하여 사용합니다.) */
    private Activity activity;
    /** 해당 API 진행 여부 */
    private HashMap<String, Boolean> isIngHashMap = new HashMap<>();
    /** ApiErrorService 의 인스턴스 */
    private static ApiErrorService instance;
    /**
     * ApiErrorService 의 인스턴스를 가져옵니다.
     *
     * @param activity 액티비티
     * @return ApiErrorService 의 인스턴스
     */
    public static ApiErrorService getInstance(Activity activity) {
        // Only the first call builds the instance. Later calls swap in the new activity, but a
        // null activity keeps the previous one.
        if (instance == null) {
            instance = new ApiErrorService(activity);
        } else if (activity != null) {
            instance.activity = activity;
        }

        return instance;
    }
    /**
     * 생성자
     *
     * @param activity 액티비티
     */
    private ApiErrorService(Activity activity) {
        this.activity = activity;
    }
    /**
     * 엑세스 토큰의 오류 시 호출됩니다.
     *
     * @param key API 의 식별키
     */
    public synchronized void expiredAccessToken(final String key) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "expiredAccessToken");

        // Per-key guard: while a key is marked true, repeat calls for it are ignored. Only the
        // refresh callback below resets it, so if the activity is not a BaseActivity the key stays
        // blocked until onTerminate.
        if (ObjectUtil.isHashMap(isIngHashMap, key) && isIngHashMap.get(key))
            return;

        isIngHashMap.put(key, true);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).refreshAccessToken(new UserTokenService.OnEventUserTokenListener() {
                @Override
                public void onFinishRefreshToken() {
                    // Reopens the key once the refresh finishes, so a later expired token can
                    // trigger another refresh.
                    isIngHashMap.put(key, false);
                }
            });
        }
    }
    /**
     * 리프래시 토큰의 오류 시 호출됩니다.
     *
     * @param key API 의 식별키
     */
    public synchronized void expiredRefreshToken(String key) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "expiredRefreshToken");

        if (ObjectUtil.isHashMap(isIngHashMap, key) && isIngHashMap.get(key))
            return;

        // Nothing in this class resets this flag, so each key forces logout at most once until
        // onTerminate clears the map.
        isIngHashMap.put(key, true);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).forceToLogout();
        }
    }
    /**
     * 서버 점검 시 호출됩니다
     *
     * @param key API 의 식별키
     * @param response 점검 정보가 담긴 응답
     */
    public synchronized <T> void maintenance(String key, T response) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "maintenance");

        // A null response returns before the key is marked, so a later call with a body is still
        // handled.
        if (response == null)
            return;

        if (ObjectUtil.isHashMap(isIngHashMap, key) && isIngHashMap.get(key))
            return;

        isIngHashMap.put(key, true);

        // 팝업창을 보여줍니다.
        if (activity instanceof BaseActivity) {
            String maintenancePeriod = "";
            String maintenanceText = "";

            // The response's toString() must be the maintenance JSON. If parsing yields null, the
            // dialog still shows, with empty text and an empty period.
            MaintenanceRoot maintenanceRoot = GsonUtil.jsonStringToObject(response.toString(), MaintenanceRoot.class);
            if (maintenanceRoot != null) {
                // Either bound is enough to build the period, e.g. "09:00" and "12:00" give "09:00
                // ~ 12:00".
                if (ObjectUtil.checkNotNull(maintenanceRoot.getMaintenanceBegin()) || ObjectUtil.checkNotNull(maintenanceRoot.getMaintenanceEnd())) {
                    maintenancePeriod = maintenanceRoot.getMaintenanceBegin() + " ~ " + maintenanceRoot.getMaintenanceEnd();
                }
                maintenanceText = maintenanceRoot.getMaintenanceText();
            }
            ((BaseActivity) activity).showDialogService.inMaintenanceDialog(maintenanceText, maintenancePeriod);
        }
    }
    /** ApiErrorService 의 종료 이벤트 함수입니다. */
    public void onTerminate() {
        // Clears every flag, so each key can trigger its handling again.
        isIngHashMap.clear();
    }
    /**
     * 업데이트를 진행합니다.
     *
     * @param key API 의 식별키
     */
    public synchronized void update(String key) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "update");

        if (ObjectUtil.isHashMap(isIngHashMap, key) && isIngHashMap.get(key))
            return;

        isIngHashMap.put(key, true);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialogService.appUpdateDialog();
        }
    }
}
