/*
 * Wraps content endpoints for building short share links and for reporting content or users. Each
 * method builds a Retrofit service, enqueues a BaseCallback bound to the activity and relays the
 * outcome to OnContentServiceEvent, with onFinished after it. The three link methods and the
 * content report use the content service factory. The user report goes through the user API
 * service with a request body. None of the methods guards against overlapping calls, so each call
 * sends its own request.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.link.ShortLink;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.ContentApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserService;

public class ContentApiService extends BaseService {
    public static final String TAG = ContentApiService.class.getSimpleName();

    //====================================================================================================
    // 생성자
    //====================================================================================================
    public ContentApiService(Context context, Activity activity) {
        super(context, activity);
    }
    //====================================================================================================
    // 생성자 끝
    //====================================================================================================

    //====================================================================================================
    // 서비스 이벤트 리스너
    //====================================================================================================
    public interface OnContentServiceEvent<T> {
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
    // 쇼트링크 주소
    //====================================================================================================
    public void getShareUrl(final String serverType, final String type, final String id, final OnContentServiceEvent<ShortLink> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getShareUrl");
        }

        // 리트로핏
        ContentApi service = NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentApi.class);
        service.getShareUrl(serverType, type, id).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<ShortLink>() {
            @Override
            public void onSuccess(ShortLink data) {
                // The listener is checked in each callback, so passing null makes this a request
                // whose result is ignored.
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
    // 쇼트링크 주소 끝
    //====================================================================================================

    //====================================================================================================
    // 쇼트링크 주소 Extras
    //====================================================================================================
    public void getShareUrlExtras(final String serverType, final String type, final String extras, final OnContentServiceEvent<ShortLink> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getShareUrl");
        }

        // 리트로핏
        ContentApi service = NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentApi.class);
        service.getShareUrlExtras(serverType, type, extras).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<ShortLink>() {
            @Override
            public void onSuccess(ShortLink data) {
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
    // 쇼트링크 주소 Extras 끝
    //====================================================================================================

    //====================================================================================================
    // 라이브 스트리밍 쇼트링크 주소
    //====================================================================================================
    public void getShareUrlToLiveStream(final String serverType, final String type, final String extras, final OnContentServiceEvent<ShortLink> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getShareUrlToLiveStream");
        }

        // 리트로핏
        ContentApi service = NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentApi.class);
        service.getShareUrlToLiveStream(serverType, type, extras).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<ShortLink>() {
            @Override
            public void onSuccess(ShortLink data) {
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
    // 라이브 스트리밍 쇼트링크 주소 끝
    //====================================================================================================

    //====================================================================================================
    // 콘텐트 신고
    //====================================================================================================
    public void postGetReportContent(String dataId, String dataType, String targetGid, String reportType, String description, final OnContentServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postGetReportContent");
        }

        // 리트로핏
        ContentApi service = NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentApi.class);
        // UserService.getInstance is called with the context on every report, so the gid sent is
        // the one UserService holds when the request is built.
        service.postGetReportContent(UserService.getInstance(context).getGid(), dataId, dataType, targetGid,
                reportType, description).enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            // There is no retry here: a failed report is only passed on through onFailed, and
            // sending it again is up to the caller.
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
    // 콘텐트 신고 끝
    //====================================================================================================

    //====================================================================================================
    // 사용자 신고
    //====================================================================================================
    public void postReportUser(String userId, String reportType, String reportReason, final OnContentServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "postReportUser");
        }

        // 리트로핏
        ContentApi service = NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), ContentApi.class);
        service.postReportUser(NikeApiBody.getPostReportUser(userId, reportType, reportReason)).enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                // Success carries only a NullData result, which the listener gets before
                // onFinished.
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String msg) {
                // onFailed and onNetworkError stay separate, so callers can tell a failed response
                // from a network error.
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
    // 사용자 신고 끝
    //====================================================================================================

    //====================================================================================================
    // ------ API 끝 ------
    //====================================================================================================
}
