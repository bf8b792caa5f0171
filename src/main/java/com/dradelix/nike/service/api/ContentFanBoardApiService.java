/*
 * Sends fan board requests to the content server and reports each outcome to a four-callback
 * listener. Each method builds the common header from the context, creates a ContentFanBoardApi
 * through NikeRetrofit, enqueues one call and wraps the listener in a BaseCallback tied to the
 * activity. Every path that reaches a non-null listener ends with onFinished, after onSuccess,
 * onFailed or onNetworkError. The list, upload and like lookups each keep a busy flag that turns
 * away a second call until the first one answers. Single-board reads and deletes have no such
 * flag.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.ContentFanBoardApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.base.BaseResponse;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.TimeUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Each instance keeps its own busy flags, so two instances never block each other's requests.
 */
public class ContentFanBoardApiService extends BaseService {
    public static final String TAG = ContentFeedApiService.class.getSimpleName();

    /**
     * 데이터 통신 이벤트
     * @param <T> 결과값 형식
     */
    public interface OnContentFanBoardServiceEvent<T> {
        void onSuccess(T result);

        void onFailed(String msg);

        void onNetworkError(String type);

        void onFinished();
    }

    /**
     * True from the moment getFanBoards enqueues its call until any of its three callbacks runs.
     * While it is true, further getFanBoards calls return at once.
     */
    private boolean isIngGetFanBoards = false;

    public ContentFanBoardApiService(Context context, Activity activity) {
        super(context, activity);
    }


    /**
     * Fan Board 가져오기
     *
     * @param targetGid
     * @param listener
     */
    public synchronized void getFanBoards(String targetGid, String order, int page, int size, final OnContentFanBoardServiceEvent<BaseList<FanBoard>> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFanBoards");

        // A duplicate call gets onFinished and nothing else, so a caller must not wait for a
        // result after it.
        if(isIngGetFanBoards){
            if (listener != null) listener.onFinished();
            return;
        }
        // Set before the request is built. Every callback clears it first, so a later call is
        // accepted even when the listener is null.
        isIngGetFanBoards = true;

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFanBoardApi api = NikeRetrofit.createContentService(context, header, ContentFanBoardApi.class);

        Call<BaseResponse<BaseList<FanBoard>>> call = api.getFanBoards(targetGid, order, page, size);
        call.enqueue(new BaseCallback<BaseList<FanBoard>>(activity, new BaseCallback.OnResponseEvent<BaseList<FanBoard>>() {
            @Override
            public void onNetworkError(final String type) {
                isIngGetFanBoards = false;

                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                isIngGetFanBoards = false;

                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(BaseList<FanBoard> baseList) {
                // Cleared before the listener runs, so a listener may request the next page from
                // inside onSuccess without being turned away.
                isIngGetFanBoards = false;

                if (listener != null) {
                    // A response whose list is null is reported as onFailed with "null_data"
                    // instead of success. An empty but non-null list still counts as success.
                    if(baseList.list == null){
                        listener.onFailed("null_data");
                        listener.onFinished();
                        return;
                    }
                    listener.onSuccess(baseList);
                    listener.onFinished();
                }
            }
        }));
    }
    /**
     * Busy flag for postFanBoard, with the same set-on-enqueue and clear-in-every-callback rule as
     * isIngGetFanBoards.
     */
    private boolean isIngPostFanBoard = false;

    /**
     * Fan Board 업로드
     * @param listener
     */
    public synchronized void postFanBoard(String title, String content, final OnContentFanBoardServiceEvent<FanBoard> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postFanBoard");
        if(isIngPostFanBoard){
            if (listener != null) listener.onFinished();
            return;
        }
        isIngPostFanBoard = true;

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFanBoardApi api = NikeRetrofit.createContentService(context, header, ContentFanBoardApi.class);
        Call<BaseResponse<FanBoard>> call = api.postFanBoard(NikeApiBody.getPostFanBoard(UserService.getInstance(context).getName(), UserService.getInstance(context).getThumb(),
                title, content));
        call.enqueue(new BaseCallback<FanBoard>(activity, new BaseCallback.OnResponseEvent<FanBoard>() {
            @Override
            public void onNetworkError(final String type) {
                isIngPostFanBoard = false;

                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                isIngPostFanBoard = false;

                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(FanBoard data) {
                // The upload is logged to analytics only on success, before the flag is cleared.
                analyticsService.logContentsFanboardUploadApi();
                isIngPostFanBoard = false;

                // The returned board's creation time is replaced with the device's current UTC
                // time in milliseconds. The listener therefore receives a time taken on the
                // device, not the one in the response.
                data.setCreateAt(TimeUtil.getUtcTimeMillis(false));
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }
    /**
     * Busy flag for getFanBoardLike. It is cleared in each of that call's callbacks.
     */
    private boolean isIngGetFanBoardLike = false;
    /**
     * Fan Board 좋아요 상태 확인
     * @param fanboardGid
     * @param listener
     */
    public void getFanBoardLike(String fanboardGid, final OnContentFanBoardServiceEvent<Like> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFanBoardLike");

        BaseUser user = UserService.getInstance(context).getUser();
        // The login check comes before the busy check. A logged-out call therefore fails with the
        // login message, gets onFinished and never sets the flag.
        if (user == null) {
            if (listener != null) {
                listener.onFailed("0904:NEED_LOGIN");
                listener.onFinished();
            }
            return;
        }
        if (isIngGetFanBoardLike) {
            if (listener != null) listener.onFinished();
            return;
        }
        isIngGetFanBoardLike = true;

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFanBoardApi api = NikeRetrofit.createContentService(context, header, ContentFanBoardApi.class);

        Call<BaseResponse<Like>> call = api.getFanBoardLike(fanboardGid, user.gid, user.name, user.thumb);
        call.enqueue(new BaseCallback<Like>(activity, new BaseCallback.OnResponseEvent<Like>() {
            @Override
            public void onNetworkError(final String type) {
                isIngGetFanBoardLike = false;
                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                isIngGetFanBoardLike = false;
                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(Like data) {
                isIngGetFanBoardLike = false;
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }

    /**
     * Fan Board 가져오기
     * @param fanBoardGid
     * @param listener
     */
    public void getFanBoard(String fanBoardGid, final OnContentFanBoardServiceEvent<FanBoard> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFanBoard");

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFanBoardApi api = NikeRetrofit.createContentService(context, header, ContentFanBoardApi.class);

        Call<BaseResponse<FanBoard>> call = api.getFanBoard(fanBoardGid);
        call.enqueue(new BaseCallback<FanBoard>(activity, new BaseCallback.OnResponseEvent<FanBoard>() {
            @Override
            public void onNetworkError(final String type) {

                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(FanBoard data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }



    /**
     * Fan Board 삭제
     *
     * @param fanBoardGid
     * @param listener
     */
    public void deleteFanBoard(String fanBoardGid, final OnContentFanBoardServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "deleteFanBoard");

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFanBoardApi api = NikeRetrofit.createContentService(context, header, ContentFanBoardApi.class);

        Call<BaseResponse<NullData>> call = api.deleteFanBoard(NikeApiBody.getDeleteFanBoard(fanBoardGid));
        call.enqueue(new BaseCallback<NullData>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
            @Override
            public void onNetworkError(final String type) {
                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(NullData data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }
}
