/*
 * Fetches live-stream data and hands each result to a generic listener: paged stream lists, one
 * stream, a stream's status and the streamer list. Every method builds a service from
 * NikeRetrofit's stream factory with the common headers and enqueues the call. Each maps
 * BaseCallback's success, failure and network-error events onto the listener and then calls
 * onFinished whenever a listener is given. The three list methods turn a success whose list is
 * null into onFailed("null_data"). Only getLiveStreams keeps state: the isIngGetLiveStreams flag,
 * shared with its callbacks, keeps to one paged request in flight at a time.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.live.livestream.LiveStreamStatus;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.LiveStreamApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

/**
 * 생방송 스트리밍 API Service
 */
public class LiveStreamApiService extends BaseService {
    public static final String TAG = "LiveStreamApiService";

    /**
     * True from the moment getLiveStreams enqueues a request until one of that request's callbacks
     * runs. Each callback clears it before touching the listener, so a null listener does not
     * leave it set.
     */
    private boolean isIngGetLiveStreams = false;

    /**
     * Each handler in this class calls one of the first three methods and then onFinished; the
     * busy path in getLiveStreams calls onFinished alone.
     */
    public interface OnLiveStreamServiceEvent<T> {
        void onSuccess(T data);
        void onFailed(String errorStr);
        void onNetworkError(String errorStr);
        void onFinished();
    }

    public LiveStreamApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * 유저가 올린 방송 목록 (요청 중이면 바로 onFinished만 호출)
     * list가 null이면 "null_data"로 onFailed를 호출한다.
     */
    public synchronized void getLiveStreams(String order, int page, final OnLiveStreamServiceEvent<BaseList<LiveStream>> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveStreams");
        }

        // Example: page 2 is requested while page 1 is still loading. The second call sends
        // nothing, and its listener gets only onFinished, with no onSuccess or onFailed, so
        // callers must not wait for data on this path. Once page 1's response clears the flag, the
        // next call goes through.
        if (isIngGetLiveStreams) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        // Set inside the synchronized method so two threads cannot both pass the check above. It
        // is cleared in the callbacks rather than here because enqueue returns before any response
        // arrives.
        isIngGetLiveStreams = true;

        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveStreamApi.class)
                .getLiveStreams(order, page)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<LiveStream>>() {
                    @Override
                    public void onSuccess(BaseList<LiveStream> response) {
                        // Cleared before the listener runs, so a listener may request the next
                        // page from inside its own onSuccess without hitting the busy check.
                        isIngGetLiveStreams = false;

                        if (listener != null) {
                            // A present but empty list still reaches onSuccess. Only a missing
                            // list is turned into the failure string "null_data", so callers
                            // handle it on the same path as server errors.
                            if (response.list == null) { // null_data 처리하기
                                listener.onFailed("null_data");
                            } else {
                                listener.onSuccess(response);
                            }
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorStr) {
                        // Cleared on failure too, so a failed page can be requested again right
                        // away.
                        isIngGetLiveStreams = false;

                        if (listener != null) {
                            listener.onFailed(errorStr);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorStr) {
                        // Cleared here as well, so a retry after a lost connection is not turned
                        // away as busy.
                        isIngGetLiveStreams = false;

                        if (listener != null) {
                            listener.onNetworkError(errorStr);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * 생방송 스트리밍 정보를 가져옵니다.
     */
    public void getLiveStream(String livestream_gid, final OnLiveStreamServiceEvent<LiveStream> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveStream");
        }

        // This lookup keeps no busy flag and does no null check on the result, so repeated calls
        // each send a request and the response goes to onSuccess as received.
        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveStreamApi.class)
                .getLiveStream(livestream_gid)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LiveStream>() {
                    @Override
                    public void onSuccess(LiveStream response) {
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
     * gid로 생방송 스트리밍 목록을 가져옵니다.
     */
    public synchronized void getLiveStreamByGid(String livestream_gid, final OnLiveStreamServiceEvent<BaseList<LiveStream>> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveStreamByGid");
        }

        // The method is synchronized but keeps no in-flight flag. The lock covers only building
        // and enqueuing the call, so overlapping calls each send their own request.
        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveStreamApi.class)
                .getLiveStreamByGid(livestream_gid)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<LiveStream>>() {
                    @Override
                    public void onSuccess(BaseList<LiveStream> response) {
                        if (listener != null) {
                            // Same rule as getLiveStreams: a null list becomes
                            // onFailed("null_data"), and onFinished follows on both branches.
                            if (response.list == null) { // null_data 처리하기
                                listener.onFailed("null_data");
                            } else {
                                listener.onSuccess(response);
                            }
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
     * 생방송 스트리밍의 상태정보를 가져옵니다.
     */
    public void getLiveStreamStatus(String livestream_gid, final OnLiveStreamServiceEvent<LiveStreamStatus> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveStreamStatus");
        }

        // The status object is passed through unchecked, and onFinished follows each of the three
        // outcomes.
        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveStreamApi.class)
                .getLiveStreamStatus(livestream_gid)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<LiveStreamStatus>() {
                    @Override
                    public void onSuccess(LiveStreamStatus response) {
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
     * 생방송 스트리머 목록
     */
    public synchronized void getLiveStreamers(final OnLiveStreamServiceEvent<BaseList<BaseUser>> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getLiveStreamers");
        }

        // Takes no paging or filter arguments. As in getLiveStreamByGid, synchronized only guards
        // enqueuing, not the request's lifetime.
        NikeRetrofit.createStreamApiService(context, NikeApiHeader.getCommon(context), LiveStreamApi.class)
                .getLiveStreamers()
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<BaseUser>>() {
                    @Override
                    public void onSuccess(BaseList<BaseUser> response) {
                        if (listener != null) {
                            // A null list is reported as onFailed("null_data") rather than as an
                            // empty success, matching the other list methods.
                            if (response.list == null) { // null_data 처리하기
                                listener.onFailed("null_data");
                            } else {
                                listener.onSuccess(response);
                            }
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
