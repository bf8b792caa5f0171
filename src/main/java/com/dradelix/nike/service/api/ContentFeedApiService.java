/*
 * Sends feed requests to the content server: paged lists, a list from followed users, upload with
 * one image, like status, single read, edit and delete. Each method builds the common header from
 * the context, creates a ContentFeedApi through NikeRetrofit, enqueues one call and relays the
 * BaseCallback outcome to a four-callback listener. For a non-null listener, onFinished always
 * follows the one result callback. The list, following-list, upload and like methods each keep
 * their own busy flag. Each flag is set when the call is enqueued and cleared in every callback,
 * so a second call of the same kind made meanwhile gets only onFinished. Read, edit and delete
 * calls run without a flag and may overlap.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.ContentFeedApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.base.BaseResponse;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.TimeUtil;

import java.io.File;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Busy flags are instance fields, so the duplicate guard applies per service object, not across
 * objects.
 */
public class ContentFeedApiService extends BaseService {
    public static final String TAG = ContentFeedApiService.class.getSimpleName();

    /**
     * 데이터 통신 이벤트
     * @param <T> 결과값 형식
     */
    public interface OnContentFeedServiceEvent<T> {
        void onSuccess(T result);

        void onFailed(String msg);

        void onNetworkError(String type);

        void onFinished();
    }

    /**
     * Guards getFeeds only. A getFeedsByFollowing request can run at the same time because it has
     * its own flag.
     */
    private boolean isIngGetFeeds = false;
    /**
     * Guards getFeedsByFollowing; it is cleared in any of that call's three callbacks.
     */
    private boolean isIngGetFeedsByFollowing = false;

    public ContentFeedApiService(Context context, Activity activity) {
        super(context, activity);
    }


    /**
     * 피드 가져오기
     *
     * @param listener
     */
    public synchronized void getFeeds(String type, int page, int size, final OnContentFeedServiceEvent<BaseList<Feed>> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFeeds");

        // Duplicate while a list request is pending: the caller is only told the call finished,
        // and no request is sent.
        if(isIngGetFeeds){
            if (listener != null) listener.onFinished();
            return;
        }
        // Set before the request is built, so the flag stays true for the whole time the call is
        // in flight.
        isIngGetFeeds = true;

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFeedApi api = NikeRetrofit.createContentService(context, header, ContentFeedApi.class);

        Call<BaseResponse<BaseList<Feed>>> call = api.getFeeds(type, page, size);
        call.enqueue(new BaseCallback<BaseList<Feed>>(activity, new BaseCallback.OnResponseEvent<BaseList<Feed>>() {
            @Override
            public void onNetworkError(final String type) {
                isIngGetFeeds = false;

                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                isIngGetFeeds = false;

                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(BaseList<Feed> baseList) {
                // Cleared before the listener runs, so onSuccess may immediately ask for the next
                // page.
                isIngGetFeeds = false;

                if (listener != null) {
                    // A null list is turned into onFailed("null_data"). A non-null list, even an
                    // empty one, goes to onSuccess.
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
     * Following 한 유저의 피드 가져오기
     * @param followerGids
     * @param limit
     * @param listener
     */
    public synchronized void getFeedsByFollowing(String followerGids, int limit, int page, final OnContentFeedServiceEvent<BaseList<Feed>> listener) {

        if (DConfig.isDebugMode()) DLog.d(TAG, "getFeedsByFollowing");

        if(isIngGetFeedsByFollowing){
            if (listener != null) listener.onFinished();
            return;
        }
        isIngGetFeedsByFollowing = true;

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFeedApi api = NikeRetrofit.createContentService(context, header, ContentFeedApi.class);

        // The query travels in a request body built by NikeApiBody rather than as separate API
        // arguments.
        Call<BaseResponse<BaseList<Feed>>> call = api.getFeedsByFollowing(NikeApiBody.getGetFeedsByFollowing("post", followerGids, page, limit));
        call.enqueue(new BaseCallback<BaseList<Feed>>(activity, new BaseCallback.OnResponseEvent<BaseList<Feed>>() {
            @Override
            public void onNetworkError(final String type) {
                isIngGetFeedsByFollowing = false;

                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                isIngGetFeedsByFollowing = false;

                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(BaseList<Feed> baseList) {
                // Same null-list rule as getFeeds: the flag is cleared first, and a null list
                // becomes onFailed("null_data").
                isIngGetFeedsByFollowing = false;

                if (listener != null) {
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
     * Busy flag for postFeed, so only one upload per instance is in flight at a time.
     */
    private boolean isIngPostFeed = false;

    /**
     * 피드 업로드
     * @param title
     * @param description
     * @param tags
     * @param file
     * @param listener
     */
    public synchronized void postFeed(String title, String description, String tags, File file, final OnContentFeedServiceEvent<Feed> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postFeed");
        if(isIngPostFeed){
            if (listener != null) listener.onFinished();
            return;
        }
        isIngPostFeed = true;

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFeedApi api = NikeRetrofit.createContentService(context, header, ContentFeedApi.class);
        // Two parts are sent: the text fields with the author data, and the file attached under
        // the name "image_1".
        Call<BaseResponse<Feed>> call = api.postFeed(
                NikeApiBody.getPostFeed(UserService.getInstance(context).getName(), UserService.getInstance(context).getThumb(),
                        title, description, tags),
                NikeApiBody.getPostImageFile("image_1", file)
                );
        call.enqueue(new BaseCallback<Feed>(activity, new BaseCallback.OnResponseEvent<Feed>() {
            @Override
            public void onNetworkError(final String type) {
                isIngPostFeed = false;

                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                isIngPostFeed = false;

                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(Feed data) {
                // The upload is recorded in analytics only on success.
                analyticsService.logContentsFeedUploadApi();
                isIngPostFeed = false;

                // The returned feed's creation time is overwritten with the device's current UTC
                // milliseconds before the listener sees it.
                data.setCreateAt(TimeUtil.getUtcTimeMillis(false));
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }

    /**
     * Busy flag for getFeedLike, set after the login check passes.
     */
    private boolean isIngGetFeedLike = false;
    /**
     * 피드 좋아요 상태 확인
     * @param feedGid
     * @param listener
     */
    public void getFeedLike(String feedGid, final OnContentFeedServiceEvent<Like> listener) {

        if (DConfig.isDebugMode()) DLog.d(TAG, "getFeedLike");

        BaseUser user = UserService.getInstance(context).getUser();
        // Without a logged-in user, the listener gets onFailed("0904:NEED_LOGIN") then onFinished,
        // and no request or flag change happens.
        if (user == null) {
            if (listener != null) {
                listener.onFailed("0904:NEED_LOGIN");
                listener.onFinished();
            }
            return;
        }
        // Only reached with a user present, so a logged-out call can never leave this flag set.
        if (isIngGetFeedLike) {
            if (listener != null) listener.onFinished();
            return;
        }
        isIngGetFeedLike = true;

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFeedApi api = NikeRetrofit.createContentService(context, header, ContentFeedApi.class);

        Call<BaseResponse<Like>> call = api.getFeedLike(feedGid, user.gid, user.name, user.thumb);
        call.enqueue(new BaseCallback<Like>(activity, new BaseCallback.OnResponseEvent<Like>() {
            @Override
            public void onNetworkError(final String type) {
                isIngGetFeedLike = false;
                if (listener != null) {
                    listener.onNetworkError(type);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(final String msg) {
                isIngGetFeedLike = false;
                if (listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }

            @Override
            public void onSuccess(Like data) {
                isIngGetFeedLike = false;
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }

    /**
     * 피드 가져오기
     * @param feedGid
     * @param listener
     */
    public void getFeed(String feedGid, final OnContentFeedServiceEvent<Feed> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFeed");

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFeedApi api = NikeRetrofit.createContentService(context, header, ContentFeedApi.class);

        Call<BaseResponse<Feed>> call = api.getFeed(feedGid);
        call.enqueue(new BaseCallback<Feed>(activity, new BaseCallback.OnResponseEvent<Feed>() {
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
            public void onSuccess(Feed data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }

    /**
     * 피드 수정
     * @param feedGid
     * @param title
     * @param listener
     */
    public void putFeed(String feedGid, String title, String description, String tags, final OnContentFeedServiceEvent<Feed> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "putFeed");

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFeedApi api = NikeRetrofit.createContentService(context, header, ContentFeedApi.class);

        Call<BaseResponse<Feed>> call = api.putFeed(NikeApiBody.getPutFeed(feedGid, title, description, tags));
        call.enqueue(new BaseCallback<Feed>(activity, new BaseCallback.OnResponseEvent<Feed>() {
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
            public void onSuccess(Feed data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }
        }));
    }

    /**
     * 피드 삭제
     *
     * @param feedGid
     * @param listener
     */
    public void deleteFeed(String feedGid, final OnContentFeedServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "deleteFeed");

        HashMap<String, String> header = NikeApiHeader.getCommon(context);

        ContentFeedApi api = NikeRetrofit.createContentService(context, header, ContentFeedApi.class);

        Call<BaseResponse<NullData>> call = api.deleteFeed(NikeApiBody.getDeleteFeed(feedGid));
        // This callback is built with NullData.class, unlike the other calls, and success delivers
        // a NullData value to the listener.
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
