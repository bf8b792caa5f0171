/*
 * Wraps the comment endpoints: it lists a content's comments, posts a comment as the signed-in
 * user, likes a comment and deletes one. Each method enqueues one Retrofit call through a
 * BaseCallback and forwards the outcome to an OnContentCommentServiceEvent listener, with
 * onFinished after every reported outcome. The list, post and like calls each have their own busy
 * flag that drops overlapping requests. User data comes from the UserService singleton: its name
 * and thumb for posting, and the whole user for liking, which fails early when no user is present.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.reply.Reply;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.ContentCommentApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.TimeUtil;

public class ContentCommentApiService extends BaseService {
    public static final String TAG = ContentFeedApiService.class.getSimpleName();

    /**
     * Same contract as the other services: one outcome callback, then onFinished, or only
     * onFinished when a guarded call is skipped.
     */
    public interface OnContentCommentServiceEvent<T> {
        void onSuccess(T e);
        void onFinished();
        void onFailed(String cause);
        void onNetworkError(String cause);
    }

    public ContentCommentApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Set when a comment page request is enqueued and cleared in every callback, so overlapping
     * loads for any content id are dropped.
     */
    private boolean isIngGetComments = false;

    /**
     * Pages comments by offset and limit rather than page number, for example offset 20 with limit
     * 20 for the third page; a null inner list is reported as "null_data".
     */
    public synchronized void getComments(String contentId, String sort, int offset, int limit,
                                         final OnContentCommentServiceEvent<BaseList<Reply>> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getComments"); }

        if(isIngGetComments) { if(listener != null) { listener.onFinished(); } return; }
        isIngGetComments = true;

        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentCommentApi.class)
                .getComments(contentId, sort, offset, limit)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Reply>>() {
                    @Override
                    public void onFailed(String cause) {
                        isIngGetComments = false;
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        isIngGetComments = false;
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(BaseList<Reply> list) {
                        isIngGetComments = false;
                        if(listener != null) {
                            if(list.list == null) { listener.onFailed("null_data"); }
                            else { listener.onSuccess(list); }
                            listener.onFinished();
                        }
                    }
                }));
    }

    private boolean isIngPostComment = false;

    /**
     * Posts a comment; the guard keeps a double tap from submitting the same text twice while the
     * first post is pending.
     */
    public synchronized void postComment(String contentId, String value,
                                         final OnContentCommentServiceEvent<Reply> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "postComment"); }

        if(isIngPostComment) { if(listener != null) { listener.onFinished(); } return; }
        isIngPostComment = true;

        // The request body combines the current user's name and thumb from UserService with the
        // content id and comment text.
        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentCommentApi.class)
                .postComment(NikeApiBody.getPostComment(
                        UserService.getInstance(context).getName(), UserService.getInstance(context).getThumb(),
                        contentId, value)
                ).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<Reply>() {
                    @Override
                    public void onFailed(String cause) {
                        isIngPostComment = false;
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        isIngPostComment = false;
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(Reply reply) {
                        // The analytics event is logged only after a successful post, before the
                        // listener is told.
                        analyticsService.logContentsCommentApi();
                        isIngPostComment = false;
                        // createAt is overwritten with the current UTC time in milliseconds before
                        // the listener sees the reply, so the displayed time comes from this
                        // device and not from the response.
                        reply.setCreateAt(TimeUtil.getUtcTimeMillis(false));
                        if(listener != null) { listener.onSuccess(reply); listener.onFinished(); }
                    }
                }));
    }

    private boolean isIngGetCommentLike = false;

    /**
     * Not synchronized, unlike the list and post calls, so the check and set of its busy flag are
     * not under the instance lock.
     */
    public void getCommentLike(String commentId, final OnContentCommentServiceEvent<Like> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getCommentLike"); }

        BaseUser userInfo = UserService.getInstance(context).getUser();
        // Without a signed-in user no request is sent; the listener gets
        // onFailed("0904:NEED_LOGIN") then onFinished, and the busy flag is left unchanged.
        if(userInfo == null) {
            if(listener != null) { listener.onFailed("0904:NEED_LOGIN"); listener.onFinished(); }
            return;
        }

        // The login check comes first, so a logged-out call never sets this flag.
        if(isIngGetCommentLike) { if(listener != null) { listener.onFinished(); } return; }
        isIngGetCommentLike = true;

        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentCommentApi.class)
                .getCommentLike(commentId, userInfo.gid, userInfo.name, userInfo.thumb)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<Like>() {
                    @Override
                    public void onFailed(String cause) {
                        isIngGetCommentLike = false;
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        isIngGetCommentLike = false;
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(Like like) {
                        isIngGetCommentLike = false;
                        if(listener != null) { listener.onSuccess(like); listener.onFinished(); }
                    }
                }));
    }

    /**
     * Has no busy flag, so each call sends its own delete request, even for the same comment id.
     */
    public void deleteComment(String commentId, final OnContentCommentServiceEvent<NullData> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "deleteComment"); }

        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentCommentApi.class)
                .deleteComment(NikeApiBody.getDeleteComment(commentId))
                .enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onFailed(String cause) {
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(NullData nullData) {
                        if(listener != null) { listener.onSuccess(nullData); listener.onFinished(); }
                    }
                }));
    }
}
