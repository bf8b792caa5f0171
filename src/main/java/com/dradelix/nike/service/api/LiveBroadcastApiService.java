package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastSettings;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastSettingsRoot;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastStatus;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.LiveBroadcastApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.google.gson.JsonArray;

import java.io.File;

/**
 * 생방송 API Service
 */
public class LiveBroadcastApiService extends BaseService {
    public static final String TAG = "LiveBroadcastApiService";

    /**
     * Set while a status request is in flight. A second getLiveBroadcastStatus call during that
     * time gets only onFinished. Every callback branch clears it; if any branch skipped the reset,
     * all later status requests would be refused.
     */
    private boolean isGetLiveBroadcastStatus = false;
    /**
     * This is the same in-flight guard for getLiveBroadcastInfo, kept apart from the status flag,
     * so one status request and one info request can run at the same time.
     */
    private boolean isGetLiveBroadcastInfo = false;

    /**
     * Every outcome calls exactly one of onSuccess, onFailed or onNetworkError, and then
     * onFinished. A skipped guarded request calls onFinished alone, so cleanup such as hiding
     * progress belongs in onFinished.
     */
    public interface OnLiveBroadcastServiceEvent<T> {
        void onSuccess(T data);
        void onFailed(String errorStr);
        void onNetworkError(String errorStr);
        void onFinished();
    }

    public LiveBroadcastApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * 생방송 설정 정보
     */
    public void getLiveBroadcastSettings(final OnLiveBroadcastServiceEvent<LiveBroadcastSettingsRoot> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveBroadcastSettings");
        }

        // Settings and background calls use the common API service. Status, info and finish use
        // the stream service.
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), LiveBroadcastApi.class)
                .getLiveBroadcastSettings()
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LiveBroadcastSettingsRoot>() {
                    @Override
                    public void onSuccess(LiveBroadcastSettingsRoot response) {
                        // With a null listener the request is still sent and its result is
                        // dropped. The same holds for every method here.
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorStr) {
                        if (listener != null) {
                            listener.onFailed(errorStr);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorStr) {
                        if (listener != null) {
                            listener.onNetworkError(errorStr);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * 방송 설정 - 방송 배경 편집
     */
    public void putLiveBroadcastSettingsBg(File imgFile, final OnLiveBroadcastServiceEvent<LiveBroadcastSettings> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "putLiveBroadcastSettingsBg");
        }

        // The image is sent under the part name "bc_cover_file", which has to match the name the
        // server reads.
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), LiveBroadcastApi.class)
                .putLiveBroadcastSettingsBg(NikeApiBody.getPostImageFile("bc_cover_file", imgFile))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LiveBroadcastSettings>() {
                    @Override
                    public void onSuccess(LiveBroadcastSettings response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorStr) {
                        if (listener != null) {
                            listener.onFailed(errorStr);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorStr) {
                        if (listener != null) {
                            listener.onNetworkError(errorStr);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * 생방송 상태 정보 (요청 중이면 바로 onFinished만 호출)
     */
    public void getLiveBroadcastStatus(String liveBroadcastGid, final OnLiveBroadcastServiceEvent<LiveBroadcastStatus> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveBroadcastStatus");
        }

        // Skipped calls are not queued. The caller gets no data and must ask again after
        // onFinished.
        if (isGetLiveBroadcastStatus) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        // The flag is set before enqueue, so any call made before a response arrives is refused.
        isGetLiveBroadcastStatus = true;

        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveBroadcastApi.class)
                .getLiveBroadcastLiveStatus(liveBroadcastGid)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LiveBroadcastStatus>() {
                    @Override
                    public void onSuccess(LiveBroadcastStatus response) {
                        // The flag is cleared before the listener runs, so the listener can start
                        // the next status request from inside its own callback.
                        isGetLiveBroadcastStatus = false;
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorStr) {
                        isGetLiveBroadcastStatus = false;
                        if (listener != null) {
                            listener.onFailed(errorStr);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorStr) {
                        isGetLiveBroadcastStatus = false;
                        if (listener != null) {
                            listener.onNetworkError(errorStr);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * 방송 설정 - 방송 정보 편집
     */
    public void putLiveBroadcastInfo(String streamKey, String viewMode, String title, JsonArray tags,
                                     String thumbnailUrl, String language, String age,
                                     final OnLiveBroadcastServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "putLiveBroadcastInfo");
        }

        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveBroadcastApi.class)
                .putLiveBroadcastLiveInfo(NikeApiBody.putLiveBroadcastStatusModify(
                        streamKey, viewMode, title, tags, thumbnailUrl, language, age
                ))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorStr) {
                        if (listener != null) {
                            listener.onFailed(errorStr);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorStr) {
                        if (listener != null) {
                            listener.onNetworkError(errorStr);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * 방송 종료
     */
    public void putLiveBroadcastFinish(String liveBroadcastGid, final OnLiveBroadcastServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "putLiveBroadcastFinish");
        }

        // Here the gid is put into the request body, while status and info pass it straight to the
        // API method.
        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveBroadcastApi.class)
                .putLiveBroadcastLiveFinish(NikeApiBody.putLiveBroadcastStatusFinish(liveBroadcastGid))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData response) {
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorStr) {
                        if (listener != null) {
                            listener.onFailed(errorStr);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorStr) {
                        if (listener != null) {
                            listener.onNetworkError(errorStr);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * 생방송 정보 (요청 중이면 바로 onFinished만 호출)
     */
    public void getLiveBroadcastInfo(String liveBroadcastGid, final OnLiveBroadcastServiceEvent<LiveBroadcastStatus> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveBroadcastInfo");
        }

        // This guard works like the one in getLiveBroadcastStatus but has its own flag.
        if (isGetLiveBroadcastInfo) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        isGetLiveBroadcastInfo = true;

        // The result uses LiveBroadcastStatus, the same model as the status request.
        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveBroadcastApi.class)
                .getLiveBroadcastLiveInfo(liveBroadcastGid)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LiveBroadcastStatus>() {
                    @Override
                    public void onSuccess(LiveBroadcastStatus response) {
                        // The flag is cleared first in every branch, as in the status request, so
                        // the listener can ask again right away.
                        isGetLiveBroadcastInfo = false;
                        if (listener != null) {
                            listener.onSuccess(response);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorStr) {
                        isGetLiveBroadcastInfo = false;
                        if (listener != null) {
                            listener.onFailed(errorStr);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorStr) {
                        isGetLiveBroadcastInfo = false;
                        if (listener != null) {
                            listener.onNetworkError(errorStr);
                            listener.onFinished();
                        }
                    }
                }));
    }
}
