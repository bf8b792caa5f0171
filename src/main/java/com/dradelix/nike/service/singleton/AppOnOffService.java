package com.dradelix.nike.service.singleton;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.app.info.AppOnOff;
import com.dradelix.nike.data.model.firebase.bigquery.BigQueryDev;
import com.dradelix.nike.data.preference.DevicePreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.service.firebase.fcm.FcmOriginService;
import com.dradelix.nike.utils.ObjectUtil;

/** 앱 온/오프 서비스 */
public class AppOnOffService extends BaseService {

    /** AppOnOffService 의 로그 태그 */
    public static final String TAG = "AppOnOffService";

    // 서비스
    private AppApiService appApiService;
    private UserTokenService userTokenService;

    // 변수
    private AppOnOff appOnOff;

    // 변수
    private String lastScreen;

    /** AppOnOffService 의 인스턴스  */
    private static AppOnOffService instance;
    /**
     * AppOnOffService 의 인스턴스를 가져옵니다.
     *
     * @param context 컨텍스트
     * @param activity 엑티비티
     * @return AppOnOffService 의 인스턴스
     */
    public static synchronized AppOnOffService getInstance(Context context, Activity activity) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "getInstance");

        // Only the first call creates the instance, holding the application context. The activity
        // passed on later calls is ignored.
        if(instance == null) {
            instance = new AppOnOffService(context.getApplicationContext(), activity);
        }

        return instance;
    }


    /**
     * AppOnOffService 의 인스턴스를 초기화합니다.
     *
     * @param context 컨텍스트
     * @param activity 엑티비티
     */
    public static void init(Context context, Activity activity) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "init");

        // Replaces any existing instance and keeps the context as given, not its application
        // context. This builds a fresh AppApiService and AppOnOff state.
        instance = new AppOnOffService(context, activity);
    }


    /**
     * AppOnOffService 생성자 입니다.
     *
     * @param context 컨텍스트
     * @param activity 엑티비티
     */
    private AppOnOffService(Context context, Activity activity) {
        super(context, activity);

        appApiService = new AppApiService(context, activity);
        // The token service is fetched once here, and both timer calls use this reference.
        userTokenService = UserTokenService.getInstance(context, activity);

        // Starts empty. The same object then records every later on/off transition for this
        // instance.
        appOnOff = new AppOnOff();
    }

    /**
     * App 정보를 서버로 전송 합니다.
     */
    private void requestPostAppInfo() {
        // With a null listener, the result of this post is not handled.
        appApiService.postAppInfo(DConfig.getAppInfo(), null);
    }


    /**
     * FCM 토큰을 서버로 전송 합니다.
     */
    private void requestPostFcm() {

        // Firebase FCM 토큰을 서버로 전송합니다.
        FcmOriginService.getFcmToken(new FcmOriginService.OnFcmServiceFcmTokenEvent() {

            // 성공 이벤트 함수
            @Override
            public void onResult(String token) {

                // 저장된 FCM 토큰 업데이트 기록이 같지 않은 경우
                if (DevicePreference.isSameDeviceFcmTokenUpdateAt(context) == false) {

                    // FCM 서버 전송
                    appApiService.postFcm(token, null);

                } else {

                    // 이전 토큰값과 다르면 FCM 서버 전송
                    if (ObjectUtil.equals(DevicePreference.getDeviceFcmToken(context), token) == false) {

                        // FCM 서버 전송
                        appApiService.postFcm(token, null);
                    }
                }
            }

            // 실패 이벤트 함수
            @Override
            public void onError(String error) {

                // Firebase BigQuery DB 로깅
                FirebaseAnalyticsService.getInstance(context)
                        .logBigDev(new BigQueryDev("firebase", "new_token_err", error));
            }
        });
    }


    /**
     * 앱이 백그라운드 진입시 발생 하는 이벤트 입니다.
     */
    public void onAppOff() {

        // 앱을 백그라운드로 종료합니다.
        appOnOff.onAppOff(context, lastScreen);

        // 앱이 백그라운드에 진입했음을 갱신합니다.
        AppService.isBackground = true;

        // 로그인 상태가 아닌 경우, 토큰 타이머를 처리하지 않습니다.
        if(UserPreference.isLogin(context) == false) {
            // isBackground is already set by this point. A logged-out user only skips stopping the
            // token timer.
            return;
        }

        // 사용자 토큰 갱신 타이머를 종료합니다.
        userTokenService.onStopTimer();
    }


    /**
     * 앱이 포그라운드 진입시 발생 하는 이벤트 입니다.
     */
    public void onAppOn() {

        // 앱을 포그라운드로 전환합니다.
        appOnOff.onAppOn();

        // 앱이 포그라운드에 진입했음을 갱신합니다.
        AppService.isBackground = false;

        // App 의 정보를 서버로 전송합니다.
        requestPostAppInfo();

        // FCM 정보를 서버로 전송합니다.
        requestPostFcm();

        // 로그인 상태가 아닌 경우, 토큰 타이머를 처리하지 않습니다.
        if(UserPreference.isLogin(context) == false) {
            // App info and the FCM token are sent before this check, so they go out even when
            // logged out. Only the timer start needs a login.
            return;
        }

        // 사용자 토큰 갱신 타이머를 시작합니다.
        userTokenService.onStartTimer();
    }


    /**
     * 백그라운드 전환 시 기록할 마지막 화면을 설정합니다.
     */
    public void setLastScreen(String lastScreen) {
        // Passed to AppOnOff.onAppOff on the next background transition. It is null until first
        // set.
        this.lastScreen = lastScreen;
    }
}
