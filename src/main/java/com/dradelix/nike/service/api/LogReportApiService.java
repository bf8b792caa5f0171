/*
 * Sends two kinds of report to the reporting backends: an API error report and a watching-time
 * report for official live streams. Each method builds its body with NikeApiBody and enqueues it
 * through a BaseCallback that is given NullData as the response type. The outcome is relayed
 * through OnLogReportServiceEvent and ends with onFinished whenever a callback is supplied.
 * Neither method is guarded, so every call sends its own report.
 */
package com.dradelix.nike.service.api;

import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.LogReportApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserService;

public class LogReportApiService extends BaseService {
    public static final String TAG = LogReportApiService.class.getSimpleName();

    /**
     * Takes only a context, unlike the other API services here, which also take an activity. The
     * activity later handed to BaseCallback is whatever BaseService holds after this constructor.
     */
    public LogReportApiService(Context context) {
        super(context);
    }

    /**
     * Reports a failed API call. The code, error message and screen name go into the body
     * unchanged, and the request goes to the report service.
     */
    public void postApiErrorReport(int code, String errorMsg, String screen, OnLogReportServiceEvent<NullData> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postApiErrorReport");

        // Unlike the other services, this one hands the response class NullData to BaseCallback
        // explicitly.
        NikeRetrofit.createReportService(context, NikeApiHeader.getCommon(context),
                LogReportApi.class)
                .postApiErrorReport(NikeApiBody.getPostApiErrorReport(code, errorMsg, screen))
                .enqueue(new BaseCallback<>(NullData.class, activity,
                        new BaseCallback.OnResponseEvent<NullData>() {
                            @Override
                            public void onFailed(String reason) {
                                if (callback != null) {
                                    callback.onFailed(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onNetworkError(String reason) {
                                if (callback != null) {
                                    callback.onNetworkError(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onSuccess(NullData nullData) {
                                if (callback != null) {
                                    callback.onSuccess(nullData);
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Reports how long the user watched one scheduled program of an official live stream. The
     * user's gid is read from UserService when the call is made. The request goes to the official
     * report service, not the one postApiErrorReport uses.
     */
    public void postOfficialLiveStreamWatchingReport(String programId, String scheduleId,
                                                     long watchingTime, OnLogReportServiceEvent<NullData> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postOfficialLiveStreamWatchingReport");

        NikeRetrofit.createReportOfficialService(context, NikeApiHeader.getCommon(context),
                LogReportApi.class)
                .postOfficialLiveStreamWatchingReport(NikeApiBody.getPostOfficialLiveStreamViewReport(programId,
                        scheduleId, UserService.getInstance(context).getGid(),
                        watchingTime))
                .enqueue(new BaseCallback<>(NullData.class, activity,
                        new BaseCallback.OnResponseEvent<NullData>() {
                            @Override
                            public void onFailed(String reason) {
                                if (callback != null) {
                                    callback.onFailed(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onNetworkError(String reason) {
                                if (callback != null) {
                                    callback.onNetworkError(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onSuccess(NullData nullData) {
                                if (callback != null) {
                                    callback.onSuccess(nullData);
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Callback contract for this service: one outcome callback, then onFinished. For both reports,
     * onSuccess receives a NullData.
     */
    public interface OnLogReportServiceEvent<T> {
        void onSuccess(T result);

        void onFailed(String reason);

        void onNetworkError(String reason);

        void onFinished();
    }
}
