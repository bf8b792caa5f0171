/*
 * Wraps the live-stream content endpoints (coin usage, gift catalogue, viewer pages, gift sending,
 * light sticks and quiz answers) as asynchronous calls that report back through
 * OnLiveStreamContentServiceEvent. Each method builds a Retrofit service from NikeRetrofit with
 * the common headers and enqueues the call in a BaseCallback bound to the activity. It then
 * forwards the outcome as one of onSuccess, onFailed or onNetworkError, followed by onFinished.
 * Viewer paging, gift posting and light-stick posting share per-request busy flags on this
 * instance, so a call made while the same request is in flight is dropped and its callback gets
 * only onFinished. A null callback is allowed: the request still runs and the flags are still
 * cleared.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.billing.ConsumePointResult;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.data.model.live.livestream.LiveStreamLightStick;
import com.dradelix.nike.data.model.live.livestream.LiveStreamSubscribeInfo;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizAnswerFeedback;
import com.dradelix.nike.data.model.user.UsedCoin;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.LiveStreamContentApi;
import com.dradelix.nike.network.api.LiveStreamContentNginxApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.ObjectUtil;

public class LiveStreamContentApiService extends BaseService {
    public static final String TAG = LiveStreamContentApiService.class.getSimpleName();

    /**
     * Busy flags, one per guarded request. Each is set inside its synchronized entry method and
     * cleared only in the three response branches, so the method keeps turning calls away until
     * one of those branches runs.
     */
    private boolean isIngPostGift = false;
    private boolean isIngPostLightStick = false;
    private boolean isIngGetViewers = false;
    private boolean isIngGetMVs = false;

    public LiveStreamContentApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Fetches the coin usage for one stream. It is not guarded, so overlapping calls each send a
     * request, and the result is passed on without any null check.
     */
    public void getCoinUsed(String streamId, OnLiveStreamContentServiceEvent<UsedCoin> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getCoinUsed");

        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context),
                LiveStreamContentApi.class).getCoinUsed(streamId)
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<UsedCoin>() {
                            @Override
                            public void onFailed(String reason) {
                                // Every branch in this class calls the outcome callback first and
                                // onFinished second, so callers can rely on onFinished coming
                                // last.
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
                            public void onSuccess(UsedCoin answerFeedback) {
                                if (callback != null) {
                                    callback.onSuccess(answerFeedback);
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Loads the gift catalogue. A response whose list field is null is turned into a failure, so
     * onSuccess only sees a BaseList with a non-null list.
     */
    public void getGifts(OnLiveStreamContentServiceEvent<BaseList<LiveStreamGift>> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getGifts");

        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context),
                LiveStreamContentApi.class).getGifts()
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<BaseList<LiveStreamGift>>() {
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
                            public void onSuccess(BaseList<LiveStreamGift> t) {
                                if (callback != null) {
                                    // For example, a body that parsed but carried no list reaches
                                    // the caller as onFailed("null_data") rather than onSuccess.
                                    if (t.list == null) {
                                        callback.onFailed("null_data");
                                    } else {
                                        callback.onSuccess(t);
                                    }
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Fetches one page of viewers for a stream, passing page and pageSize through unchanged.
     * Because the method is synchronized, the check and set of isIngGetViewers happen together, so
     * each instance has at most one viewer request in flight. A call made meanwhile is not queued;
     * it only gets onFinished.
     */
    public synchronized void getViewers(String streamId, int page, int pageSize, OnLiveStreamContentServiceEvent<LiveStreamSubscribeInfo> callback) {
        // A stream id that ObjectUtil.checkNotNull rejects is sent as an empty string instead of
        // being refused, unlike in postLightStick.
        streamId = ObjectUtil.checkNotNull(streamId) ? streamId : "";

        if (DConfig.isDebugMode()) DLog.d(TAG, "getViewers");

        // A skipped call receives onFinished without any outcome callback, so callers must not
        // wait for onSuccess or onFailed after it.
        if (isIngGetViewers) {
            if (callback != null) callback.onFinished();
            return;
        }
        isIngGetViewers = true;

        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context),
                LiveStreamContentApi.class).getViewers(streamId, page, pageSize)
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<LiveStreamSubscribeInfo>() {
                            @Override
                            public void onFailed(String reason) {
                                // The flag is cleared before the caller is notified, so the caller
                                // may start the next page request from inside onFailed or
                                // onFinished without being turned away.
                                isIngGetViewers = false;
                                if (callback != null) {
                                    callback.onFailed(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onNetworkError(String reason) {
                                isIngGetViewers = false;
                                if (callback != null) {
                                    callback.onNetworkError(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onSuccess(LiveStreamSubscribeInfo t) {
                                isIngGetViewers = false;
                                if (callback != null) {
                                    // The check is on the viewer list inside the info object: a
                                    // response without that list becomes onFailed("null_data").
                                    if (t.getUserLiveStreamList() == null) {
                                        callback.onFailed("null_data");
                                    } else {
                                        callback.onSuccess(t);
                                    }
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Sends giftCount of giftId to a stream and returns the resulting point consumption. The
     * method is guarded by isIngPostGift, so repeated calls while a request is pending produce
     * only one request, and the extra calls get only onFinished. Unlike giftId, streamId is passed
     * as given.
     */
    public synchronized void postGift(String streamId, String giftId, int giftCount, OnLiveStreamContentServiceEvent<ConsumePointResult> callback) {
        // A giftId that checkNotNull rejects is replaced with an empty string before
        // NikeApiBody.getPostGift builds the body.
        giftId = ObjectUtil.checkNotNull(giftId) ? giftId : "";

        if (DConfig.isDebugMode()) DLog.d(TAG, "postGift");

        if (isIngPostGift) {
            if (callback != null) callback.onFinished();
            return;
        }
        isIngPostGift = true;

        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context),
                LiveStreamContentApi.class).postGift(streamId, NikeApiBody.getPostGift(giftId, giftCount))
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<ConsumePointResult>() {
                            @Override
                            public void onFailed(String reason) {
                                isIngPostGift = false;
                                if (callback != null) {
                                    callback.onFailed(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onNetworkError(String reason) {
                                isIngPostGift = false;
                                if (callback != null) {
                                    callback.onNetworkError(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onSuccess(ConsumePointResult t) {
                                // The flag is cleared before the caller hears of success, so the
                                // caller can send another gift right away.
                                isIngPostGift = false;
                                if (callback != null) {
                                    callback.onSuccess(t);
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Posts count light sticks to a stream. It returns early with only onFinished when streamId
     * fails checkNotNull. That return comes before the busy flag is touched, so a bad id never
     * blocks later valid calls.
     */
    public synchronized void postLightStick(String streamId, int count, OnLiveStreamContentServiceEvent<LiveStreamLightStick> callback) {
        if (!ObjectUtil.checkNotNull(streamId)) {
            if (callback != null) callback.onFinished();
            return;
        }

        if (DConfig.isDebugMode()) DLog.d(TAG, "postLightStick");

        // Second guard: while a light-stick post is in flight, this call does nothing apart from
        // calling onFinished.
        if (isIngPostLightStick) {
            if (callback != null) callback.onFinished();
            return;
        }
        isIngPostLightStick = true;

        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context),
                LiveStreamContentApi.class).postLightStick(streamId, NikeApiBody.getPostLightStick(count))
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<LiveStreamLightStick>() {
                            @Override
                            public void onFailed(String reason) {
                                isIngPostLightStick = false;
                                if (callback != null) {
                                    callback.onFailed(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onNetworkError(String reason) {
                                isIngPostLightStick = false;
                                if (callback != null) {
                                    callback.onNetworkError(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onSuccess(LiveStreamLightStick t) {
                                isIngPostLightStick = false;
                                if (callback != null) {
                                    callback.onSuccess(t);
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Submits a quiz answer through createContentService and LiveStreamContentNginxApi, not the
     * common API used by the other methods here. The method is not guarded, so each call sends its
     * own answer. The body also carries the current user's thumb and name, read from UserService
     * when the call is made.
     */
    public void postQuizAnswer(String streamId, String festivalId, String quizId, int answerIndex, long responseTime, OnLiveStreamContentServiceEvent<LiveQuizAnswerFeedback> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postQuizAnswer");

        // The body receives answerIndex plus one: an index of 0 is sent as 1, and an index of 2 is
        // sent as 3.
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context),
                LiveStreamContentNginxApi.class)
                .postLiveStreamContentQuizAnswer(streamId, NikeApiBody.getPostQuizAnswer(festivalId,
                        quizId, answerIndex + 1, responseTime, UserService.getInstance(context)
                                .getThumb(), UserService.getInstance(context).getName()))
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<LiveQuizAnswerFeedback>() {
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
                            public void onSuccess(LiveQuizAnswerFeedback answerFeedback) {
                                if (callback != null) {
                                    callback.onSuccess(answerFeedback);
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Callback contract for this service. Each sent request produces exactly one of onSuccess,
     * onFailed or onNetworkError, then onFinished. A request skipped by a busy flag or a rejected
     * stream id produces onFinished alone.
     */
    public interface OnLiveStreamContentServiceEvent<T> {
        void onSuccess(T result);

        /**
         * Receives the failure reasons passed up by BaseCallback, and also "null_data" when a list
         * this class checks is missing.
         */
        void onFailed(String reason);

        /**
         * Kept separate from onFailed; BaseCallback decides which of the two applies to a given
         * error.
         */
        void onNetworkError(String reason);

        /**
         * Called last on every path, including calls that are skipped.
         */
        void onFinished();
    }
}
