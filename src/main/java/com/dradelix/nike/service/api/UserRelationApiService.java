/*
 * Fetches blocked users, followers and followings from the user-relation REST API and posts block
 * and follow changes, reporting each outcome to an OnUserRelationServiceEvent listener. Each
 * method builds a Retrofit client through createUserApiService with the common headers and
 * enqueues the call. Its BaseCallback sends the result to the listener through onSuccess, onFailed
 * or onNetworkError, and then always through onFinished. getFollowers and getFollowings also keep
 * an in-flight flag and an ApiDelay gate per instance, so an overlapping or refused request ends
 * with onFinished alone. After a successful post, the shared UserRelationService singleton is
 * updated before the listener hears of it.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.api.ApiDelay;
import com.dradelix.nike.data.model.relation.IsFollow;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserBlocked;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.UserRelationApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.UserRelationService;

public class UserRelationApiService extends BaseService {
    public static final String TAG = "UserRelationApiService";

    /**
     * True from the moment a follower request is enqueued until any of its three callbacks runs.
     * While it is set, further getFollowers calls return at once.
     */
    private boolean isIngGetFollowers = false;
    private boolean isIngGetFollowings = false;
    /**
     * Consulted with the request's name before each follower request. A false from isPossible
     * cancels the request without touching the in-flight flag.
     */
    private ApiDelay isDelayGetFollowers = new ApiDelay();
    private ApiDelay isDelayGetFollowings = new ApiDelay();

    public UserRelationApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * A null listener still sends the request; the response is then dropped. A non-null listener
     * gets exactly one of onSuccess, onFailed or onNetworkError, always followed by onFinished.
     */
    public void getBlocks(OnUserRelationServiceEvent<BaseList<UserBlocked>> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getBlocks");

        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserRelationApi.class)
                .getBlocks()
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<UserBlocked>>() {
                    @Override
                    public void onSuccess(BaseList<UserBlocked> data) {
                        if (listener != null) {
                            // A response whose list is null is reported as a failure with the code
                            // "null_data", so onSuccess only ever sees a non-null list.
                            if (data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        if (listener != null) {
                            listener.onFailed(errorCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        if (listener != null) {
                            listener.onNetworkError(errorCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * synchronized makes the check and set of isIngGetFollowers atomic across callers. A rejected
     * call gets only onFinished, with no success or failure event, so callers must not wait for
     * one.
     */
    public synchronized void getFollowers(
            final String userId, final String name, final int page, final int size,
            final OnUserRelationServiceEvent<BaseList<UserFollow>> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFollowers");

        // A second call made while the first is still pending is dropped rather than queued. Its
        // page, size and listener are discarded.
        if (isIngGetFollowers) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }

        // The gate is checked only after the in-flight test, so a call that is already blocked by
        // a pending request never reaches isPossible.
        if (!isDelayGetFollowers.isPossible(name)) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }

        // The flag is set before enqueue, and each callback branch clears it. That way any of
        // success, API failure or network error lets the next request through.
        isIngGetFollowers = true;
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserRelationApi.class)
                .getFollowers(userId, name, page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<UserFollow>>() {
                    @Override
                    public void onSuccess(BaseList<UserFollow> data) {
                        isIngGetFollowers = false;
                        if (listener != null) {
                            // As in getBlocks, a null list becomes onFailed("null_data"). The
                            // in-flight flag has already been cleared above either way.
                            if (data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        isIngGetFollowers = false;
                        if (listener != null) {
                            listener.onFailed(errorCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        isIngGetFollowers = false;
                        if (listener != null) {
                            listener.onNetworkError(errorCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Pages by offset and limit rather than by page number. It has no in-flight flag or delay
     * gate, so overlapping calls each reach the server.
     */
    public void getFollowingAll(int offset, int limit, OnUserRelationServiceEvent<BaseList<UserFollow>> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFollowingAll");
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserRelationApi.class)
                .getFollowingAll(offset, limit)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<UserFollow>>() {
                    @Override
                    public void onSuccess(BaseList<UserFollow> data) {
                        if (listener != null) {
                            if (data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        if (listener != null) {
                            listener.onFailed(errorCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        if (listener != null) {
                            listener.onNetworkError(errorCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Mirrors getFollowers with its own flag and ApiDelay. A pending followings request blocks
     * only followings, never followers.
     */
    public synchronized void getFollowings(
            final String userId, final String name, final int page, final int size,
            final OnUserRelationServiceEvent<BaseList<UserFollow>> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getFollowings");

        if (isIngGetFollowings) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }

        if (!isDelayGetFollowings.isPossible(name)) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }

        // Cleared in all three callbacks below; without that, every later getFollowings would end
        // with onFinished only.
        isIngGetFollowings = true;
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserRelationApi.class)
                .getFollowings(userId, name, page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<UserFollow>>() {
                    @Override
                    public void onSuccess(BaseList<UserFollow> data) {
                        isIngGetFollowings = false;

                        if (listener != null) {
                            if (data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        isIngGetFollowings = false;
                        if (listener != null) {
                            listener.onFailed(errorCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        isIngGetFollowings = false;
                        if (listener != null) {
                            listener.onNetworkError(errorCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * A null user ends with onFinished alone and sends nothing. Otherwise the request body is
     * built from user.gid and the requested block state.
     */
    public void postBlock(final BaseUser user, final boolean isBlock,
                          final OnUserRelationServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postBlock");

        if (user == null) {
            if (listener != null) listener.onFinished();
            return;
        }

        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserRelationApi.class)
                .postBlock(NikeApiBody.getPostUserRelationBlock(user.gid, isBlock))
                .enqueue(new BaseCallback<NullData>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData data) {
                        // The local relation cache is updated only after the server accepts the
                        // change, using the isBlock value that was requested, and before the
                        // listener runs. The listener therefore sees the cache already updated.
                        UserRelationService.getInstance(context).upsertUserBlock(user, isBlock);

                        if (listener != null) {
                            listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        if (listener != null) {
                            listener.onFailed(errorCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        if (listener != null) {
                            listener.onNetworkError(errorCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * streamHid is passed through into the request body alongside the user's gid and the wanted
     * follow state. A null user ends with onFinished alone.
     */
    public void postFollow(final BaseUser user, String streamHid,
                           final boolean isFollowing, final OnUserRelationServiceEvent<IsFollow> listener) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "postFollow");

        if (user == null) {
            if (listener != null) listener.onFinished();
            return;
        }

        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserRelationApi.class)
                .postFollow(NikeApiBody.getPostFollow(user.gid, streamHid, isFollowing))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<IsFollow>() {
                    @Override
                    public void onSuccess(IsFollow data) {
                        // The cache is written with the server's returned isFollowing, not the
                        // requested flag. If isFollowing=true is asked for but the reply says
                        // false, the cache stores false.
                        UserRelationService.getInstance(context).upsertUserFollowing(user, data.isFollowing);

                        if (listener != null) {
                            listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        if (listener != null) {
                            listener.onFailed(errorCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorCode) {
                        if (listener != null) {
                            listener.onNetworkError(errorCode);
                            listener.onFinished();
                        }
                    }
                }));
    }


    /**
     * Contract shared by every method above: onFinished is the one callback that arrives on every
     * path, including early returns, so cleanup such as hiding a spinner belongs there.
     */
    public interface OnUserRelationServiceEvent<T> {
        void onSuccess(T data);

        void onFailed(String errorCode);

        void onNetworkError(String errorCode);

        void onFinished();
    }
}
