/*
 * Fetches one page of alarms from the content API and reports it through
 * OnContentAlarmServiceEvent. The single method is synchronized and keeps an in-flight flag, so a
 * page request made while another is pending is not sent and only receives onFinished. A response
 * without a list is reported as the failure null_data.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.alarm.Alarm;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.ContentAlarmApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

public class ContentAlarmApiService extends BaseService {
    public static final String TAG = ContentAlarmApiService.class.getSimpleName();

    //====================================================================================================
    // 생성자
    //====================================================================================================
    public ContentAlarmApiService(Context context, Activity activity) {
        super(context, activity);
    }
    //====================================================================================================
    // 생성자 끝
    //====================================================================================================

    //====================================================================================================
    // 서비스 이벤트 리스너
    //====================================================================================================
    public interface OnContentAlarmServiceEvent<T> {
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
    // 알람 목록
    //====================================================================================================
    private boolean isIngGetAlarms = false;

    /**
     * synchronized makes the check and set of isIngGetAlarms one step for threads calling this
     * method on the same instance. The callbacks clear the flag without taking that lock.
     */
    public synchronized void getAlarms(final int page, final int pageSize, final OnContentAlarmServiceEvent<BaseList<Alarm>> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getAlarms");
        }

        // Example: requesting page 2 while page 1 is loading drops the page 2 call, and its
        // listener only gets onFinished, so the caller must ask again.
        if (isIngGetAlarms) {
            if (listener != null) {
                listener.onFinished();
            }
        } else {
            isIngGetAlarms = true;

            // 리트로핏
            ContentAlarmApi service = NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentAlarmApi.class);
            service.getAlarms(page, pageSize).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Alarm>>() {
                @Override
                public void onSuccess(BaseList<Alarm> data) {
                    // Cleared before notifying, so the listener can request the next page right
                    // away.
                    isIngGetAlarms = false;

                    if (listener != null) {
                        // A null list becomes onFailed with null_data; an empty list is still
                        // delivered to onSuccess.
                        if (data.list == null) {
                            listener.onFailed("null_data");
                        } else {
                            listener.onSuccess(data);
                        }
                        listener.onFinished();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    isIngGetAlarms = false;

                    if (listener != null) {
                        listener.onFailed(msg);
                        listener.onFinished();
                    }
                }

                @Override
                public void onNetworkError(String msg) {
                    isIngGetAlarms = false;

                    if (listener != null) {
                        listener.onNetworkError(msg);
                        listener.onFinished();
                    }
                }
            }));
        }
    }
    //====================================================================================================
    // 알람 목록 끝
    //====================================================================================================

    //====================================================================================================
    // ------ API 끝 ------
    //====================================================================================================
}
