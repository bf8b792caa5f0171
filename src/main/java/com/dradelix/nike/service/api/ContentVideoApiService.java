/*
 * Wraps the video content endpoints (list, following feed, single fetch, upload, edit, delete and
 * like lookup) in asynchronous Retrofit calls, and passes each result to an
 * OnContentVideoServiceEvent listener. Each method builds a fresh API proxy with the common
 * headers and enqueues the call. It then maps the callback's success, failure and network-error
 * branches onto the listener, following each one with onFinished. Four operations keep their own
 * boolean flag that drops a new request while one of the same kind is still in flight. A null
 * listener is accepted everywhere and means the outcome is discarded.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.ContentVideoApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.TimeUtil;

public class ContentVideoApiService extends BaseService {
    public static final String TAG = ContentVideoApiService.class.getSimpleName();

    /**
     * Set when getVideos enqueues a request and cleared in each of its callback branches; while it
     * is true, further getVideos calls receive only onFinished.
     */
    private boolean isIngGetVideos = false;
    /**
     * In-flight flag for getVideosByFollowing, kept the same way as isIngGetVideos.
     */
    private boolean isIngGetVideosByFollowing = false;
    /**
     * In-flight flag for postVideo, so that a repeated tap during an upload does not post the same
     * video twice.
     */
    private boolean isIngPostVideo = false;
    /**
     * In-flight flag for getVideoLike; it is only set after the login check passes.
     */
    private boolean isIngGetVideoLike = false;

    public ContentVideoApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Requests one page of videos for targetGid, passing page and size to the endpoint unchanged.
     * synchronized makes the check and set of isIngGetVideos atomic against other synchronized
     * calls on this instance.
     */
    public synchronized void getVideos(String targetGid, int page, int size, OnContentVideoServiceEvent<BaseList<Video>> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVideos");
        // A duplicate call made while a request is pending gets onFinished with no onSuccess or
        // onFailed, so callers must not expect a result for every call.
        if(isIngGetVideos) {
            if(listener != null)
                listener.onFinished();
            return;
        }
        isIngGetVideos = true;
        // A new proxy is created per call with headers built from the context; BaseCallback is
        // bound to the activity and reports through the three OnResponseEvent branches below.
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentVideoApi.class).getVideos(targetGid, page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Video>>() {
                    @Override
                    public void onSuccess(BaseList<Video> collection) {
                        // The flag is cleared before the listener runs, so a listener that asks
                        // for the next page from onSuccess is not rejected as a duplicate.
                        isIngGetVideos = false;
                        if(listener != null) {
                            listener.onSuccess(collection);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        isIngGetVideos = false;
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        isIngGetVideos = false;
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Uses the same guard pattern as getVideos, but the query is sent as a request body built from
     * the fixed content type "video", the follow value, page and size.
     */
    public synchronized void getVideosByFollowing(String follow, int page, int size, final OnContentVideoServiceEvent<BaseList<Video>> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVideosByFollowing");
        if(isIngGetVideosByFollowing) {
            if(listener != null)
                listener.onFinished();
            return;
        }
        isIngGetVideosByFollowing = true;
        // The body is built by NikeApiBody, so any change to the endpoint's field names belongs
        // there rather than here.
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentVideoApi.class).getVideosByFollowing(NikeApiBody.getGetVideosByFollowing("video", follow, page, size))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Video>>() {
                    @Override
                    public void onSuccess(BaseList<Video> collectionByFollowing) {
                        // Cleared in every branch; if a branch skipped this, all later
                        // following-feed requests would be silently dropped with only onFinished.
                        isIngGetVideosByFollowing = false;
                        if(listener != null) {
                            listener.onSuccess(collectionByFollowing);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        isIngGetVideosByFollowing = false;
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        isIngGetVideosByFollowing = false;
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Fetches a single video by keyId with no in-flight guard, so overlapping calls each get their
     * own full set of callbacks.
     */
    public void getVideo(String keyId, final OnContentVideoServiceEvent<Video> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVideo");
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentVideoApi.class).getVideo(keyId)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<Video>() {
                    @Override
                    public void onSuccess(Video video) {
                        if(listener != null) {
                            // The listener receives the Video exactly as BaseCallback delivers it,
                            // without local changes, unlike postVideo.
                            listener.onSuccess(video);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Uploads the video's metadata and vodUrl. The author name and thumbnail are not parameters;
     * they are read from the UserService singleton when the call is made.
     */
    public synchronized void postVideo(String title, String description, String tags, String language, String age, String videoType, String vodUrl,
                                       final OnContentVideoServiceEvent<Video> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "postVideo");
        if(isIngPostVideo) {
            if(listener != null)
                listener.onFinished();
            return;
        }
        isIngPostVideo = true;
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentVideoApi.class).postVideo(
                NikeApiBody.getPostVideo(UserService.getInstance(context).getName(), UserService.getInstance(context).getThumb(), title, description, tags, language, age, videoType, vodUrl)
        ).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<Video>() {
            @Override
            public void onSuccess(Video video) {
                // The upload analytics event is logged only on a successful response, before the
                // flag is cleared and the listener is notified.
                analyticsService.logContentsVideoUploadApi();
                isIngPostVideo = false;
                // The returned video's creation time is replaced with the current UTC time in
                // milliseconds from TimeUtil before the listener sees it.
                video.setCreateAt(TimeUtil.getUtcTimeMillis(false));
                if(listener != null) {
                    listener.onSuccess(video);
                    listener.onFinished();
                }
            }
            @Override
            public void onFailed(String msg) {
                isIngPostVideo = false;
                if(listener != null) {
                    listener.onFailed(msg);
                    listener.onFinished();
                }
            }
            @Override
            public void onNetworkError(String msg) {
                isIngPostVideo = false;
                if(listener != null) {
                    listener.onNetworkError(msg);
                    listener.onFinished();
                }
            }
        }));
    }

    /**
     * Edits the metadata of video vid. Unlike postVideo it takes no vodUrl or video type and has
     * no in-flight guard.
     */
    public void putVideo(String vid, String title, String description, String tags, String language, String age,
                         final OnContentVideoServiceEvent<Video> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "putVideo");
        // Title, description, tags, language and age are packed with vid into one request body by
        // NikeApiBody.getPutVideo.
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentVideoApi.class)
                .putVideo(NikeApiBody.getPutVideo(vid, title, description, tags, language, age))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<Video>() {
                    @Override
                    public void onSuccess(Video collection) {
                        if(listener != null) {
                            listener.onSuccess(collection);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Deletes a video by keyId sent in a request body. The success value is a NullData passed
     * straight to the listener.
     */
    public void deleteVideo(String keyId, final OnContentVideoServiceEvent<NullData> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "deleteVideo");
        // This is the only call here that gives BaseCallback an explicit result class,
        // NullData.class, along with the activity.
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentVideoApi.class).deleteVideo(NikeApiBody.getDeleteVideo(keyId))
                .enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData collection) {
                        if(listener != null) {
                            listener.onSuccess(collection);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Looks up the like record of videoId for the logged-in user, sending that user's gid, name
     * and thumb with the request.
     */
    public void getVideoLike(String videoId, final OnContentVideoServiceEvent<Like> listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "getVideoLike");
        BaseUser user = UserService.getInstance(context).getUser();
        // With no logged-in user no request is made; the listener gets onFailed with the
        // "0904:NEED_LOGIN" message and then onFinished. This runs before the in-flight guard, so
        // it never sets isIngGetVideoLike.
        if(user == null) {
            if(listener != null) {
                listener.onFailed("0904:NEED_LOGIN");
                listener.onFinished();
            }
            return;
        }

        // A second lookup made while one is pending ends with onFinished alone, even if it is for
        // a different videoId.
        if(isIngGetVideoLike) {
            if(listener != null)
                listener.onFinished();
            return;
        }
        isIngGetVideoLike = true;

        // The user fields are read from the BaseUser captured above, so a logout during the call
        // does not change what is sent.
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentVideoApi.class)
                .getVideoLike(videoId, user.gid, user.name, user.thumb)
                .enqueue(new com.dradelix.nike.network.base.BaseCallback<>(activity, new com.dradelix.nike.network.base.BaseCallback.OnResponseEvent<Like>() {
                    @Override
                    public void onSuccess(Like like) {
                        isIngGetVideoLike = false;
                        if(listener != null) {
                            listener.onSuccess(like);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onFailed(String msg) {
                        isIngGetVideoLike = false;
                        if(listener != null) {
                            listener.onFailed(msg);
                            listener.onFinished();
                        }
                    }
                    @Override
                    public void onNetworkError(String msg) {
                        isIngGetVideoLike = false;
                        if(listener != null) {
                            listener.onNetworkError(msg);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Callback contract for every method here: each callback branch calls one of onSuccess,
     * onFailed or onNetworkError and then onFinished, while an early return calls onFinished,
     * preceded by onFailed only for the login check.
     */
    public interface OnContentVideoServiceEvent<T> {
        void onSuccess(T data);
        void onFailed(String msg);
        void onNetworkError(String msg);
        void onFinished();
    }
}
