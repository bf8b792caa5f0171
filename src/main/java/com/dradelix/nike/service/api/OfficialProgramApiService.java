/*
 * Wraps the official-broadcast endpoints of OfficialProgramsApi in callback-style methods. Each
 * method builds a Retrofit service with the common headers, enqueues one call, and passes the
 * BaseCallback outcome on to an OnOfficeProgramsApiServiceEvent listener. For a non-null listener,
 * every completed call produces exactly one of onSuccess, onFailed or onNetworkError, followed by
 * onFinished. The paged requests for programs, program videos and rank users each keep a busy
 * flag, so a second call of the same kind made before the first answers gets only onFinished. List
 * responses whose list field is null are reported through onFailed with the code null_data.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.data.model.official.OfficialProgramRankUserRoot;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.OfficialProgramsApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.network.util.NikeApiQuery;
import com.dradelix.nike.service.BaseService;

import java.util.List;

/**
 * Holds no response data of its own; the only state is the three busy flags, so one instance
 * shared by a screen is what makes the duplicate-request blocking work.
 */
public class OfficialProgramApiService extends BaseService {
    public static final String TAG = "OfficialProgramApiService";
    /**
     * Busy flags, one per guarded request kind; each is set just before enqueueing and cleared in
     * whichever of the three callbacks fires.
     */
    private boolean isIngGetOfficePrograms = false;
    private boolean isIngGetOfficeProgramVideos = false;
    private boolean isIngGetOfficialProgramRankUsers = false;
    public OfficialProgramApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Not guarded by a busy flag, so overlapping calls each send a request; the returned program
     * is handed on without a null check.
     */
    public void getOfficialProgram(String officialProgramId, OnOfficeProgramsApiServiceEvent<OfficialProgram> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getOfficialProgram");
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialProgramsApi.class)
                .getOfficialProgram(officialProgramId)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<OfficialProgram>() {
                    @Override
                    public void onSuccess(OfficialProgram data) {
                        // With a null listener the response is simply dropped, and no callback
                        // runs at all.
                        if(listener != null) {
                            listener.onSuccess(data);
                            // onFinished always comes after the result callback, so a caller can
                            // use it to end loading state after the data has been handled.
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * Unguarded like getOfficialProgram, but the result is a list, so it gets the null-list check
     * below.
     */
    public void getOfficialProgramMainSchedules(OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgramLive>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getOfficialProgramMainSchedules");
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialProgramsApi.class)
                .getOfficialProgramMainSchedules()
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<OfficialProgramLive>>() {
                    @Override
                    public void onSuccess(BaseList<OfficialProgramLive> data) {
                        if(listener != null) {
                            // A response that parses but has a null list is turned into
                            // onFailed("null_data"), so onSuccess only ever sees a non-null list;
                            // onFinished still follows.
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * The debug message says getOfficialProgramPopularVideos, not the method name, which matters
     * when searching logs; there is no busy flag here.
     */
    public void getOfficialProgramPopVideos(int page, int size, OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgramVideo>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getOfficialProgramPopularVideos");
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialProgramsApi.class)
                .getOfficialProgramPopVideos(page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<OfficialProgramVideo>>() {
                    @Override
                    public void onSuccess(BaseList<OfficialProgramVideo> data) {
                        if(listener != null) {
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * Paged ranking request guarded by isIngGetOfficialProgramRankUsers; the payload is a root
     * object whose inner list is checked instead of a list field.
     */
    public void getOfficialProgramRankUsers(String officialProgramId, int page, int size, OnOfficeProgramsApiServiceEvent<OfficialProgramRankUserRoot> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getOfficialProgramRankUsers");
        // While an earlier rank request is pending, this call sends nothing and the listener gets
        // onFinished with no result callback before it.
        if(isIngGetOfficialProgramRankUsers) {if(listener != null) listener.onFinished(); return;}
        // Set before enqueueing, so any call arriving before the response is dropped by the guard
        // above.
        isIngGetOfficialProgramRankUsers = true;
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialProgramsApi.class)
                .getOfficialProgramRankUsers(officialProgramId, page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<OfficialProgramRankUserRoot>() {
                    @Override
                    public void onSuccess(OfficialProgramRankUserRoot data) {
                        // Cleared before the listener runs, so a listener that asks for the next
                        // page from inside onSuccess passes the guard instead of being dropped.
                        isIngGetOfficialProgramRankUsers = false;
                        if(listener != null) {
                            // Here the null check looks at officialProgramRankUserBaseList; a null
                            // inner list becomes onFailed("null_data").
                            if(data.officialProgramRankUserBaseList == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        // Failure paths also clear the flag; if they did not, one failed request
                        // would block every later rank request on this instance.
                        isIngGetOfficialProgramRankUsers = false;
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        isIngGetOfficialProgramRankUsers = false;
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * Fetches one video by program and video id; unguarded, and the video is handed on without a
     * null check.
     */
    public void getOfficialProgramVideo(String officialProgramId, String videoId, OnOfficeProgramsApiServiceEvent<OfficialProgramVideo> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getOfficialProgramVideo");
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialProgramsApi.class)
                .getOfficialProgramVideo(officialProgramId, videoId)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<OfficialProgramVideo>() {
                    @Override
                    public void onSuccess(OfficialProgramVideo data) {
                        if(listener != null) {
                            listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * Paged video list for one program, guarded by isIngGetOfficeProgramVideos; a call made while
     * one is pending only triggers onFinished.
     */
    public void getOfficialProgramVideos(String officialProgramId, int page, int size, OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgramVideo>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getOfficialProgramVideos");
        if(isIngGetOfficeProgramVideos) {if(listener != null) listener.onFinished(); return;}
        isIngGetOfficeProgramVideos = true;
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialProgramsApi.class)
                .getOfficialProgramVideos(officialProgramId, page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<OfficialProgramVideo>>() {
                    @Override
                    public void onSuccess(BaseList<OfficialProgramVideo> data) {
                        // Reset ahead of the listener for the same reason as in the rank request:
                        // a follow-up page requested from the callback must not be blocked.
                        isIngGetOfficeProgramVideos = false;
                        if(listener != null) {
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        // Cleared on a server failure too, so the caller can retry straight away.
                        isIngGetOfficeProgramVideos = false;
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        // Cleared on network error as well; every outcome releases the guard.
                        isIngGetOfficeProgramVideos = false;
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * The filters list is turned into a query value by NikeApiQuery.getOfficialProgramsFilter
     * before the call; page and size are passed through unchanged.
     */
    public void getOfficialPrograms(int page, int size, List<String> filters, OnOfficeProgramsApiServiceEvent<BaseList<OfficialProgram>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getOfficialPrograms");
        // Same drop-while-pending rule, using isIngGetOfficePrograms: the duplicate call sends
        // nothing and reports only onFinished.
        if(isIngGetOfficePrograms) {if(listener != null) listener.onFinished(); return;}
        isIngGetOfficePrograms = true;
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialProgramsApi.class)
                .getOfficialPrograms(page, size, NikeApiQuery.getOfficialProgramsFilter(filters))
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<OfficialProgram>>() {
                    @Override
                    public void onSuccess(BaseList<OfficialProgram> data) {
                        // Released before notifying, so paging from inside onSuccess works.
                        isIngGetOfficePrograms = false;
                        if(listener != null) {
                            // Null list is reported as onFailed("null_data"), never as an empty
                            // success.
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        isIngGetOfficePrograms = false;
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        isIngGetOfficePrograms = false;
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Listener contract for this service: at most one of the first three methods per call, then
     * onFinished; a dropped duplicate call gets onFinished alone, so callers should treat
     * onFinished, not onSuccess, as the end signal.
     */
    public interface OnOfficeProgramsApiServiceEvent<T>
    {
        void onSuccess(T item);
        void onFailed(String returnCode);
        void onNetworkError(String returnCode);
        void onFinished();
    }
}
