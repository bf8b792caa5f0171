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

    public LogReportApiService(Context context) {
        super(context);
    }

    public void postApiErrorReport(int status, String uri, String method, OnLogReportServiceEvent<NullData> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postApiErrorReport");

        NikeRetrofit.createReportService(context, NikeApiHeader.getCommon(context),
                LogReportApi.class)
                .postApiErrorReport(NikeApiBody.getPostApiErrorReport(status, uri, method))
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

    public void postOfficialLiveStreamWatchingReport(String liveId, String watchWebUrl,
                                                     long userWatchingTime, OnLogReportServiceEvent<NullData> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postOfficialLiveStreamWatchingReport");

        NikeRetrofit.createReportOfficialService(context, NikeApiHeader.getCommon(context),
                LogReportApi.class)
                .postOfficialLiveStreamWatchingReport(NikeApiBody.getPostOfficialLiveStreamViewReport(liveId,
                        watchWebUrl, UserService.getInstance(context).getGid(),
                        userWatchingTime))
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

    public interface OnLogReportServiceEvent<T> {
        void onSuccess(T result);

        void onFailed(String reason);

        void onNetworkError(String reason);

        void onFinished();
    }
}
