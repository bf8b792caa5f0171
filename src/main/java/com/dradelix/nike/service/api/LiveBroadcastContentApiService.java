/*
 * Sends a request to ban one user from a live broadcast and passes the outcome to a listener
 * supplied by the caller. The constructor hands the context and activity to BaseService, which
 * supplies the fields used here. postLiveBroadcastUserBan builds an API service with the common
 * headers and enqueues the call. Each of the three BaseCallback events is relayed to the listener
 * and followed by onFinished.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.LiveBroadcastContentApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

/**
 * 생방송 콘텐츠 API Service
 */
public class LiveBroadcastContentApiService extends BaseService {
    public static final String TAG = "LiveBroadcastContentApiService";

    /**
     * Each outcome handler below calls its matching method and then onFinished, so a caller can
     * put shared cleanup in onFinished alone.
     */
    public interface OnLiveBroadcastContentServiceEvent<T> {
        void onSuccess(T data);
        void onFailed(String errorStr);
        void onNetworkError(String errorStr);
        void onFinished();
    }

    public LiveBroadcastContentApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * 유저를 BAN 시킬 때
     */
    public void postLiveBroadcastUserBan(String liveBroadcastGid, String liveBroadcastUserGid,
                                         final OnLiveBroadcastContentServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postLiveBroadcastUserBan");
        }

        // The request body always carries the fixed value "ban", and both ids are passed in as
        // given. The request is still sent when listener is null; the handlers then report nothing
        // back.
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), LiveBroadcastContentApi.class)
                .postLiveBroadcastUserBan(liveBroadcastGid, liveBroadcastUserGid,
                        NikeApiBody.postLiveBroadcastContentUserBan("ban")
                ).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<NullData>() {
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

}
