package com.dradelix.nike.service.singleton;

import android.content.Context;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;

/** 앱 서비스 */
public class AppService extends BaseService {

    /** AppService 의 로그 태그 */
    public static final String TAG = "AppService";

    /** 앱 백그라운드 전환 상태 */
    public static boolean isBackground = true;

    /** AppService 의 인스턴스  */
    private static AppService instance;

    /**
     * AppService 의 인스턴스를 가져옵니다.
     *
     * @param context 컨텍스트
     * @return AppService 의 인스턴스
     */
    public static synchronized AppService getInstance(Context context) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "getInstance");

        if(instance == null) {
            // Only the first call creates the instance, holding the application context. Contexts
            // passed later are ignored.
            instance = new AppService(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * AppService 의 인스턴스를 초기화합니다.
     *
     * @param context 컨텍스트
     */
    public static void init(Context context) {
        if (DConfig.isDebugMode())
            DLog.d(TAG, "init");

        // Replaces any existing instance unconditionally and keeps the context as given, not its
        // application context.
        instance = new AppService(context);
    }

    /**
     * AppService 생성자 입니다.
     *
     * @param context 컨텍스트
     */
    private AppService(Context context) {
        super(context);
    }
}
