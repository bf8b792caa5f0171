/*
 * Runs keyword searches for feeds, live streams, videos and users, plus a popular-hashtag lookup,
 * and passes each outcome to an OnContentSearchServiceEvent listener. Each keyword search must
 * pass two gates before any request goes out. The first is a busy flag that blocks a second
 * request of the same kind while one is pending; the second is a per-kind ApiDelay whose
 * isPossible(keyword) must return true. A request stopped by either gate only calls onFinished.
 * Flags are set inside synchronized methods and cleared in the callbacks before the listener runs.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.api.ApiDelay;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPopRoot;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.user.UserDiscovery;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.SearchApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

public class SearchApiService extends BaseService {
    public static final String TAG = "SearchApiService";

    /**
     * Busy flags, one per keyword-search kind; the hashtag lookup has none.
     */
    private boolean isIngGetUsers = false;
    private boolean isIngGetFeeds = false;
    private boolean isIngGetVideos = false;
    private boolean isIngGetLives = false;
    /**
     * One ApiDelay per search kind, asked with the keyword whether a request may go out now; a
     * false answer cancels the call.
     */
    private ApiDelay isDelayGetUsers = new ApiDelay();
    private ApiDelay isDelayGetFeeds = new ApiDelay();
    private ApiDelay isDelayGetVideos = new ApiDelay();
    private ApiDelay isDelayGetLives = new ApiDelay();
    public SearchApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * synchronized makes the check-then-set of isIngGetFeeds atomic across threads calling this
     * method, so two concurrent callers cannot both pass the guard.
     */
    public synchronized void getFeeds(String keyword, String order, int page, OnContentSearchServiceEvent<BaseList<Feed>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getFeeds");
        // Busy check runs first, so isPossible is not called at all while a feed search is
        // pending.
        if(isIngGetFeeds)
        {
            if(listener != null) listener.onFinished();
            return;
        }
        // Rejected by the delay gate: nothing is sent, the flag stays clear, and the listener sees
        // only onFinished.
        if(!isDelayGetFeeds.isPossible(keyword))
        {
            if(listener != null) listener.onFinished();
            return;
        }
        // Set only after both gates pass, so a rejected call never leaves the flag stuck.
        isIngGetFeeds = true;
        NikeRetrofit.createSearchApiService(context, NikeApiHeader.getCommon(context), SearchApi.class)
                .getFeeds(keyword, order, page)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent< BaseList<Feed>>() {
                    @Override
                    public void onSuccess(BaseList<Feed> data) {
                        // Cleared before the listener so it can start the next page from inside
                        // the callback.
                        isIngGetFeeds = false;
                        if(listener != null) {
                            // A null list is reported as onFailed("null_data"), so onSuccess
                            // always gets a list.
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        isIngGetFeeds = false;
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        isIngGetFeeds = false;
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * Same two-gate flow as getFeeds, using isIngGetLives and isDelayGetLives.
     */
    public synchronized void getLiveStreams(String keyword, String order, int page, OnContentSearchServiceEvent<BaseList<LiveStream>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getLiveStreams");
        if(isIngGetLives)
        {
            if(listener != null) listener.onFinished();
            return;
        }
        if(!isDelayGetLives.isPossible(keyword))
        {
            if(listener != null) listener.onFinished();
            return;
        }
        isIngGetLives = true;
        NikeRetrofit.createSearchApiService(context, NikeApiHeader.getCommon(context), SearchApi.class)
                .getLiveStreams(keyword, order, page)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<LiveStream>>() {
                    @Override
                    public void onSuccess(BaseList<LiveStream> data) {
                        // Cleared first on every outcome; a missed reset would block all later
                        // live-stream searches.
                        isIngGetLives = false;
                        if(listener != null) {
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        isIngGetLives = false;
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        isIngGetLives = false;
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }
    /**
     * Not synchronized and not gated: every call sends a request, built with the main API service
     * rather than the search one.
     */
    public void getPopTags(OnContentSearchServiceEvent<BaseList<HashTagPopRoot>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getPopTags");
        NikeRetrofit.createMainApiService(context, NikeApiHeader.getCommon(context), SearchApi.class)
                .getPopTags()
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<HashTagPopRoot>>() {
                    @Override
                    public void onSuccess(BaseList<HashTagPopRoot> data) {
                        if(listener != null) {
                            // Null list still becomes onFailed("null_data"), then onFinished.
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
     * Takes page and size but no order, and is built with the user API service instead of the
     * search service; the gates work as in getFeeds.
     */
    public synchronized void getUsersByDiscovery(String keyword, int page, int size, OnContentSearchServiceEvent<BaseList<UserDiscovery>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getUsersByDiscovery");
        if(isIngGetUsers)
        {
            if(listener != null) listener.onFinished();
            return;
        }
        // Keyed by keyword like the other searches, using the users' own ApiDelay, so a delay on
        // feeds does not hold back user searches.
        if(!isDelayGetUsers.isPossible(keyword))
        {
            if(listener != null) listener.onFinished();
            return;
        }
        isIngGetUsers = true;
        NikeRetrofit.createUserApiService(context, NikeApiHeader.getCommon(context), SearchApi.class)
                .getUsersByDiscovery(keyword, page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<UserDiscovery>>() {
                    @Override
                    public void onSuccess(BaseList<UserDiscovery> data) {
                        // Released before notifying, so the listener may immediately request
                        // another page.
                        isIngGetUsers = false;
                        if(listener != null) {
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        isIngGetUsers = false;
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        isIngGetUsers = false;
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Same pattern with isIngGetVideos and isDelayGetVideos; keyword, order and page are passed to
     * the search endpoint as given.
     */
    public synchronized void getVideos(String keyword, String order, int page, OnContentSearchServiceEvent<BaseList<Video>> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"getVideos");
        if(isIngGetVideos)
        {
            if(listener != null) listener.onFinished();
            return;
        }
        if(!isDelayGetVideos.isPossible(keyword))
        {
            if(listener != null) listener.onFinished();
            return;
        }
        isIngGetVideos = true;
        NikeRetrofit.createSearchApiService(context, NikeApiHeader.getCommon(context), SearchApi.class)
                .getVideos(keyword, order, page)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Video>>() {
                    @Override
                    public void onSuccess(BaseList<Video> data) {
                        // Each of the three callbacks clears the flag, so any outcome unblocks the
                        // next video search.
                        isIngGetVideos = false;
                        if(listener != null) {
                            if(data.list == null) listener.onFailed("null_data");
                            else listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        isIngGetVideos = false;
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        isIngGetVideos = false;
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Listener contract: one of the first three methods at most, then onFinished; a call dropped
     * by a busy flag or delay gate produces only onFinished.
     */
    public interface OnContentSearchServiceEvent<T>
    {
        void onSuccess(T item);
        void onFailed(String returnCode);
        void onNetworkError(String returnCode);
        void onFinished();
    }
}
