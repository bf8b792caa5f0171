/*
 * Turns user-account screens' requests into asynchronous server calls and reports each outcome
 * back through one listener. Each method gets a Retrofit proxy for UserApi from NikeRetrofit with
 * the common headers, enqueues one call, and wraps a BaseCallback whose three outcomes are
 * forwarded to the caller's OnUserServiceEvent, each followed by onFinished. getWallet and
 * getWalletHistory build their proxy with createCommonApiService; the other methods use
 * createUserApiService. getWalletHistory and putProfile share a busy-flag pattern: the flag is
 * raised before enqueueing, lowered in every callback branch, and a call made while it is raised
 * sends nothing and only receives onFinished. A null listener still lets the request run; its
 * results are dropped.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.user.UserPrivate;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.data.model.user.UserWalletHistory;
import com.dradelix.nike.data.model.user.UserWalletRoot;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.UserApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiFormData;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.ObjectUtil;

import java.io.File;

/**
 * Takes context, activity and analyticsService from BaseService; every request's BaseCallback is
 * built with that activity.
 */
public class UserApiService extends BaseService {

    public static final String TAG = "UserApiService";

    /**
     * True from the moment a wallet-history request is enqueued until any one of its three
     * callbacks runs; while true, getWalletHistory returns early without sending anything.
     */
    private boolean isIngGetWalletHistory;
    /**
     * Guards putProfile the same way: raised before the update is enqueued and lowered in each of
     * its callbacks.
     */
    private boolean isIngPostUserProfile;

    public UserApiService(Context context, Activity activity) {
        super(context, activity);
        isIngGetWalletHistory = false;
        isIngPostUserProfile = false;
    }

    /**
     * Each completed request calls exactly one of the first three methods and then onFinished; a
     * call skipped because a request is already in flight calls onFinished alone. A caller should
     * therefore end its loading state in onFinished, not in onSuccess.
     */
    public interface OnUserServiceEvent<T> {
        void onSuccess(T t);
        void onFailed(String message);
        void onNetworkError(String message);
        void onFinished();
    }

    public void getProfile(String userId, OnUserServiceEvent<UserProfile> listener) {
        // A null userId is sent as an empty string, so the request always has an id argument, even
        // if it is blank.
        if (!ObjectUtil.checkNotNull(userId)) {
            userId = "";
        }
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getProfile");
        }
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserApi.class)
                .getProfile(userId, "followCount").enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (listener != null) {
                    listener.onFailed(reason);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String reason) {
                if (listener != null) {
                    listener.onNetworkError(reason);
                    listener.onFinished();
                }

            }
        }));
    }

    /**
     * options is passed to UserApi unchecked, so a null value goes to the request as is.
     */
    public void getProfilePrivacy(String options, OnUserServiceEvent<UserPrivate> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getProfilePrivacy");
        }
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserApi.class)
                .getProfilePrivacy(options).enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<UserPrivate>() {
            @Override
            public void onSuccess(UserPrivate data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (listener != null) {
                    listener.onFailed(reason);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String reason) {
                if (listener != null) {
                    listener.onNetworkError(reason);
                    listener.onFinished();
                }

            }
        }));
    }

    public void getWallet(OnUserServiceEvent<UserWalletRoot> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getWallet");
        }
        // Built with createCommonApiService rather than createUserApiService, like
        // getWalletHistory.
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), UserApi.class)
                .getWallet().enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<UserWalletRoot>() {
            @Override
            public void onSuccess(UserWalletRoot data) {
                if (listener != null) {
                    // A response that arrives but has no userWallet is reported through onFailed
                    // with the reason "null_data". Listeners therefore never get a wallet root
                    // without a wallet in onSuccess.
                    if (data.userWallet == null) {
                        listener.onFailed("null_data");
                    } else {
                        listener.onSuccess(data);
                    }
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (listener != null) {
                    listener.onFailed(reason);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String reason) {
                if (listener != null) {
                    listener.onNetworkError(reason);
                    listener.onFinished();
                }

            }
        }));
    }

    /**
     * synchronized makes the check and the raising of isIngGetWalletHistory one step between
     * callers. For example, if two calls arrive back to back, the first raises the flag and
     * enqueues. The second finds it raised and only gets onFinished. A third call, made after the
     * first response lowers the flag, is sent normally. type, historyType, lastCreatedAt and size
     * go to UserApi unchanged.
     */
    public synchronized void getWalletHistory(String type, String historyType, String lastCreatedAt,
                                   int size, OnUserServiceEvent<BaseList<UserWalletHistory>> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getWalletHistory");
        }
        // The early return skips onSuccess, onFailed and onNetworkError entirely, so the second
        // caller sees an immediate onFinished and no data.
        if (isIngGetWalletHistory) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        // Raised before enqueue so that a call arriving while the request is in flight is turned
        // away.
        isIngGetWalletHistory = true;
        NikeRetrofit.createCommonApiService(context, NikeApiHeader.getCommon(context), UserApi.class)
                .getWalletHistory(type, historyType, lastCreatedAt, size).enqueue(new BaseCallback<>(activity,
                new BaseCallback.OnResponseEvent<BaseList<UserWalletHistory>>() {
            @Override
            public void onSuccess(BaseList<UserWalletHistory> data) {
                // The flag is lowered before the listener runs, so a listener can start the next
                // request from inside onSuccess or onFinished without being turned away.
                isIngGetWalletHistory = false;
                if (listener != null) {
                    // A page whose list is null is turned into onFailed("null_data"), so onSuccess
                    // always carries a non-null list.
                    if (data.list == null) {
                        listener.onFailed("null_data");
                    } else {
                        listener.onSuccess(data);
                    }
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String reason) {
                // Every failure path must lower the flag too; if it stayed raised, every later
                // wallet-history call would return at the busy check.
                isIngGetWalletHistory = false;
                if (listener != null) {
                    listener.onFailed(reason);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String reason) {
                isIngGetWalletHistory = false;
                if (listener != null) {
                    listener.onNetworkError(reason);
                    listener.onFinished();
                }
            }
        }));
    }

    /**
     * Sends the name and introduction as one body and the file as an image part named "photo",
     * guarded by isIngPostUserProfile. An overlapping call only receives onFinished.
     */
    public synchronized void putProfile(String name, String introduction, File file, OnUserServiceEvent<UserProfile> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "putProfile");
        }
        if (isIngPostUserProfile) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        isIngPostUserProfile = true;
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserApi.class)
                .putProfile(NikeApiBody.getPutUserProfile(name, introduction),
                        NikeApiBody.getPostImageFile("photo", file))
                .enqueue(new BaseCallback<>(activity,
                new BaseCallback.OnResponseEvent<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile data) {
                        // The edit is logged to analytics only when the server accepts it, before
                        // the flag is lowered and the listener is told.
                        analyticsService.logUserProfileEditApi();
                        isIngPostUserProfile = false;
                        if (listener != null) {
                            listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        // Lowered on failure as well, so a failed update does not block later
                        // edits.
                        isIngPostUserProfile = false;
                        if (listener != null) {
                            listener.onFailed(reason);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String reason) {
                        isIngPostUserProfile = false;
                        if (listener != null) {
                            listener.onNetworkError(reason);
                            listener.onFinished();
                        }

                    }
                }));
    }

    /**
     * Although synchronized, this method keeps no busy flag, so overlapping calls each send their
     * own request.
     */
    public synchronized void putProfileOptions(String gender, int birthYear, OnUserServiceEvent<UserProfile> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "putProfileOptions");
        }
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserApi.class)
                .putProfileOptions(NikeApiBody.getPutUserProfileOptions(gender, birthYear))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                if (listener != null) {
                    listener.onSuccess(data);
                    listener.onFinished();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (listener != null) {
                    listener.onFailed(reason);
                    listener.onFinished();
                }
            }

            @Override
            public void onNetworkError(String reason) {
                if (listener != null) {
                    listener.onNetworkError(reason);
                    listener.onFinished();
                }

            }
        }));
    }

    public void putProfilePrivacy(String realName, String address, String phone, OnUserServiceEvent<NullData> listener) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getProfilePrivacy");
        }
        // The realName, address and phone values are sent as form data built by NikeApiFormData.
        // This is the only BaseCallback here that is given its result class, NullData.class, as
        // well as the activity.
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), UserApi.class)
                .putProfilePrivacy(NikeApiFormData.getPutProfilePrivacy(realName, address, phone))
                .enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData data) {
                        if (listener != null) {
                            // On success the listener receives the NullData value that
                            // BaseCallback delivered, and then onFinished.
                            listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (listener != null) {
                            listener.onFailed(reason);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String reason) {
                        // A network error goes to onNetworkError and not onFailed, so callers can
                        // tell a lost connection apart from a rejected update.
                        if (listener != null) {
                            listener.onNetworkError(reason);
                            listener.onFinished();
                        }

                    }
                }));
    }

}
