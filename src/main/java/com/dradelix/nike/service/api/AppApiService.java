/*
 * Wraps the app-level endpoints: posting device info, posting the push token and refreshing the
 * user's access token. Each method builds a Retrofit service with the user API base and headers,
 * then enqueues the call with a BaseCallback bound to the activity. The three outcomes map onto
 * OnAppServiceEvent, with onFinished after the outcome callback. Successful calls write the result
 * into device or user preferences before the listener hears of it. Token refresh keeps an
 * in-flight flag on the instance so overlapping calls do not send a second request.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.app.info.AppInfo;
import com.dradelix.nike.data.model.user.UserToken;
import com.dradelix.nike.data.preference.DevicePreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.AppApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.activity.BaseActivity;

public class AppApiService extends BaseService {
    public static final String TAG = AppApiService.class.getSimpleName();

    //====================================================================================================
    // 생성자
    //====================================================================================================
    public AppApiService(Context context, Activity activity) {
        super(context, activity);
    }
    //====================================================================================================
    // 생성자 끝
    //====================================================================================================

    //====================================================================================================
    // 서비스 이벤트 리스너
    //====================================================================================================
    public interface OnAppServiceEvent<T> {
        void onSuccess(T data);

        void onFailed(String msg);

        void onNetworkError(String msg);

        void onFinished();
    }
    //====================================================================================================
    // 서비스 이벤트 리스너 끝
    //====================================================================================================

    //====================================================================================================
    // ------ API 시작 ------
    //====================================================================================================
    //====================================================================================================
    // 디바이스 정보
    //====================================================================================================
    public void postAppInfo(final AppInfo appInfo, final OnAppServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postAppInfo");
        }

        if (appInfo == null) {
            return;
        }

        if (!appInfo.isNeedUpdateDevicePref(context)) {
            return;
        }

        // 리트로핏
        AppApi service = NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), AppApi.class);
        // The body carries country, language, OS version and phone model taken from appInfo.
        service.postAppInfo(NikeApiBody.getPostAppInfo(appInfo.getCountryIso(), appInfo.getLang(),
                appInfo.getOsVersion(), appInfo.getPhoneModel())).enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                // Preferences are overwritten with the posted values only after the server accepts
                // them; a failure or network error leaves the stored values as they were.
                DevicePreference.updateAppInfoAll(context, appInfo);
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String msg) {
                if (listener != null) {
                    listener.onNetworkError(msg);
                    listener.onFinished();
                }
            }
        }));
    }
    //====================================================================================================
    // 디바이스 정보 끝
    //====================================================================================================

    //====================================================================================================
    // FCM 푸시
    //====================================================================================================
    public void postFcm(final String token, final OnAppServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postFcm");
        }

        // 리트로핏
        AppApi service = NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), AppApi.class);
        service.postAppInfo(NikeApiBody.getPostUserFcm(token)).enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                // The token and its update time are stored only on success, so after a failure the
                // previously saved token stays in preferences.
                DevicePreference.setDeviceFcmToken(context, token);
                DevicePreference.onDeviceFcmTokenUpdateAt(context);

                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String msg) {
                if (listener != null) {
                    listener.onNetworkError(msg);
                    listener.onFinished();
                }
            }
        }));
    }
    //====================================================================================================
    // FCM 푸시 끝
    //====================================================================================================

    //====================================================================================================
    // 토큰 리프레시
    //====================================================================================================
    private boolean isIngPostUserTokenRefresh = false;

    public void postUserTokenRefresh(final OnAppServiceEvent<UserToken> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postUserTokenRefresh");
        }

        // While a refresh is in flight the new call sends nothing and reports only onFinished, so
        // that caller never receives the new token.
        if (isIngPostUserTokenRefresh) {
            if (listener != null) {
                listener.onFinished();
            }
        } else {
            isIngPostUserTokenRefresh = true;

            // 리트로핏
            AppApi service = NikeRetrofit.createUserApiService(context,
                    NikeApiHeader.getPostUserTokenRefresh(context), AppApi.class);
            // The request uses a refresh-specific header set and sends both the stored access
            // token and the stored refresh token read from user preferences.
            service.postUserTokenRefresh(NikeApiBody.getPostUserTokenRefresh(UserPreference.getUserToken(context),
                    UserPreference.getUserRefreshToken(context))).enqueue(new BaseCallback<>(UserToken.class, activity, new BaseCallback.OnResponseEvent<UserToken>() {
                @Override
                public void onSuccess(UserToken data) {
                    // The flag is cleared before the listener runs, so a listener that calls
                    // postUserTokenRefresh again from a callback is not skipped.
                    isIngPostUserTokenRefresh = false;

                    // Preference
                    UserPreference.setUserToken(context, data.accessToken);

                    if (listener != null) {
                        listener.onSuccess(data);
                        listener.onFinished();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    isIngPostUserTokenRefresh = false;

                    // The forced logout sits inside the null check. It happens only when a
                    // listener was passed, the message matches the user-not-found code and the
                    // activity is a BaseActivity. The logout runs before the listener's onFailed.
                    if (listener != null) {
                        // 실패 시
                        if (NikeApiErrorMessage.compareErrorCode("1910:user_not_found", msg)
                                && (activity instanceof BaseActivity)) {
                            ((BaseActivity) activity).forceToLogout();
                        }

                        listener.onFailed(msg);
                        listener.onFinished();
                    }
                }

                @Override
                public void onNetworkError(String msg) {
                    isIngPostUserTokenRefresh = false;

                    if (listener != null) {
                        listener.onNetworkError(msg);
                        listener.onFinished();
                    }
                }
            }));
        }
    }
    //====================================================================================================
    // 토큰 리프레시 끝
    //====================================================================================================

    //====================================================================================================
    // ------ API 끝 ------
    //====================================================================================================
}
