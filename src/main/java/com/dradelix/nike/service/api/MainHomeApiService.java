/*
 * Loads the main home content: the streamer ranking, the list of section groups, and the sections
 * within a group. Each call uses the main API service with the common headers and wraps the
 * response in a BaseCallback bound to the activity. The outcome goes to OnMainHomeServiceEvent,
 * followed by onFinished. Ranking and section requests are each limited to one in flight per
 * instance by busy flags, and a call made while its flag is set is dropped with onFinished only.
 * Section groups have no such guard.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.mainhome.MainSection;
import com.dradelix.nike.data.model.mainhome.MainSectionGroup;
import com.dradelix.nike.data.model.user.RankStreamer;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.MainHomeApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

import java.util.List;

public class MainHomeApiService extends BaseService {
    public static final String TAG = MainHomeApiService.class.getSimpleName();

    /**
     * Each flag is set in its synchronized entry method and cleared in all three response branches
     * before the caller is notified.
     */
    private boolean isIngGetSections = false;
    private boolean isIngGetRankStreamers = false;

    public MainHomeApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Fetches the streamer ranking, passing size to the API unchanged. The result goes to the
     * caller without a null check.
     */
    public synchronized void getRankStreamers(int size, OnMainHomeServiceEvent<BaseList<RankStreamer>> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getRankStreamers");

        // An overlapping call returns at once. Its callback gets onFinished but never a result, so
        // a caller that fills a list in onSuccess will find the list unchanged.
        if (isIngGetRankStreamers) {
            if (callback != null) callback.onFinished();
            return;
        }
        isIngGetRankStreamers = true;

        NikeRetrofit.createMainApiService(context, NikeApiHeader.getCommon(context),
                MainHomeApi.class).getRankStreamers(size)
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<BaseList<RankStreamer>>() {
                            @Override
                            public void onFailed(String reason) {
                                isIngGetRankStreamers = false;
                                if (callback != null) {
                                    callback.onFailed(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onNetworkError(String reason) {
                                isIngGetRankStreamers = false;
                                if (callback != null) {
                                    callback.onNetworkError(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onSuccess(BaseList<RankStreamer> result) {
                                // The flag is reset even when callback is null, so a later call
                                // can still go through.
                                isIngGetRankStreamers = false;
                                if (callback != null) {
                                    callback.onSuccess(result);
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    /**
     * Loads the section groups without a busy flag, so repeated calls each send a request. A null
     * list in the response becomes onFailed("null_data"), so onSuccess always gets a non-null
     * list, which may still be empty.
     */
    public void getSectionGroups(OnMainHomeServiceEvent<List<MainSectionGroup>> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getSectionGroups");

        NikeRetrofit.createMainApiService(context, NikeApiHeader.getCommon(context),
                MainHomeApi.class).getSectionGroups()
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<List<MainSectionGroup>>() {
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
                            public void onSuccess(List<MainSectionGroup> t) {
                                if (callback != null) {
                                    if (t == null) {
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
     * Fetches the sections for groupNumber and sectionNumber, both passed through unchanged. Only
     * one section request may be pending on this instance, whichever group it is for. For example,
     * asking for group 2 while group 1 is loading drops the group 2 call with onFinished alone.
     */
    public synchronized void getSections(int groupNumber, int sectionNumber, OnMainHomeServiceEvent<BaseList<MainSection>> callback) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "getSections");

        if (isIngGetSections) {
            if (callback != null) callback.onFinished();
            return;
        }
        isIngGetSections = true;

        NikeRetrofit.createMainApiService(context, NikeApiHeader.getCommon(context),
                MainHomeApi.class).getSections(groupNumber, sectionNumber)
                .enqueue(new BaseCallback<>(activity,
                        new BaseCallback.OnResponseEvent<BaseList<MainSection>>() {
                            @Override
                            public void onFailed(String reason) {
                                isIngGetSections = false;
                                if (callback != null) {
                                    callback.onFailed(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onNetworkError(String reason) {
                                isIngGetSections = false;
                                if (callback != null) {
                                    callback.onNetworkError(reason);
                                    callback.onFinished();
                                }
                            }

                            @Override
                            public void onSuccess(BaseList<MainSection> t) {
                                isIngGetSections = false;
                                if (callback != null) {
                                    // Here the whole BaseList is checked, not its inner list as in
                                    // the gift catalogue, so a BaseList whose list field is null
                                    // still reaches onSuccess.
                                    if (t == null) {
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
     * Callback contract for this service. Each sent request produces one of onSuccess, onFailed or
     * onNetworkError, then onFinished. A request skipped by a busy flag produces onFinished alone.
     */
    public interface OnMainHomeServiceEvent<T> {
        void onSuccess(T result);

        void onFailed(String reason);

        void onNetworkError(String reason);

        void onFinished();
    }
}
