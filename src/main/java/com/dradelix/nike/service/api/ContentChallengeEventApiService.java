/*
 * Wraps the challenge-event endpoints in callback-style calls: each method builds a Retrofit
 * service through NikeRetrofit, enqueues one request wrapped in a BaseCallback, and relays its
 * outcome to an OnContentChallengeEventServiceEvent listener. When a listener is given, each
 * completed request yields exactly one of onSuccess, onFailed or onNetworkError, always followed
 * by onFinished. List endpoints treat a response whose inner list is null as a failure with cause
 * "null_data". Three methods keep a per-endpoint busy flag, so a call made while the same request
 * is still pending sends nothing and only receives onFinished.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.serarch.SearchApiList;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.ContentChallengeEventApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

public class ContentChallengeEventApiService extends BaseService {
    public static final String TAG = "ContentChallengeEventApiService";

    /**
     * Callers should not read onFinished as proof that data arrived: it follows every outcome, and
     * for the guarded methods it is also the only callback when a call is skipped because the same
     * request is still in flight.
     */
    public interface OnContentChallengeEventServiceEvent<T> {
        void onSuccess(T e);
        void onFinished();
        void onFailed(String cause);
        void onNetworkError(String cause);
    }

    /**
     * The context and activity go to BaseService; the methods later use context for building the
     * service and headers, and activity for each BaseCallback.
     */
    public ContentChallengeEventApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * Fetches a single event by id; unlike the list methods there is no null check on the result,
     * so whatever BaseCallback delivers as success is passed straight to onSuccess.
     */
    public void getChallengeEvent(String eventId, final OnContentChallengeEventServiceEvent<ChallengeEvent> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getChallengeEvent"); }

        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentChallengeEventApi.class).getChallengeEvent(eventId)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<ChallengeEvent>() {
                    @Override
                    public void onFailed(String cause) {
                        // Every branch checks for a null listener before calling it, so passing
                        // null just fires the request and ignores the result.
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(ChallengeEvent challengeEvent) {
                        if(listener != null) { listener.onSuccess(challengeEvent); listener.onFinished(); }
                    }
                }));
    }

    /**
     * Synchronized but with no busy flag, so two quick calls both send requests and both listeners
     * get answered.
     */
    public synchronized void getChallengeEventFeedWinners(String eventId, final OnContentChallengeEventServiceEvent<BaseList<Feed>> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getChallengeEventFeedWinners"); }

        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentChallengeEventApi.class).getChallengeEventFeedWinners(eventId)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Feed>>() {
                    @Override
                    public void onFailed(String cause) {
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(BaseList<Feed> list) {
                        if(listener != null) {
                            // A parsed body without its inner list is reported as
                            // onFailed("null_data") instead of success, so listeners may assume
                            // list.list is non-null in onSuccess.
                            if(list.list == null) { listener.onFailed("null_data"); }
                            else { listener.onSuccess(list); }
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * True from the moment a feed search is enqueued until any of its three callbacks runs; it
     * blocks overlapping page loads, for example a second scroll-triggered page request while page
     * 2 is still loading.
     */
    private boolean isIngGetChallengeEventFeeds = false;

    /**
     * Pages through feed posts for a tag within a time window, using the search service rather
     * than the content service.
     */
    public synchronized void getChallengeEventFeeds(String tag, String startTime, String endTime, String order, int page,
                                                    final OnContentChallengeEventServiceEvent<SearchApiList<Feed>> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getChallengeEventFeeds"); }

        // The check and the set below both happen under this instance's lock, so two threads
        // cannot both see false and send duplicate requests.
        if(isIngGetChallengeEventFeeds) { if(listener != null) { listener.onFinished(); } return; }
        isIngGetChallengeEventFeeds = true;

        // The literal "post" is passed as the first query argument, where the video search passes
        // "video"; all other arguments are forwarded unchanged.
        NikeRetrofit.createSearchApiService(context, NikeApiHeader.getCommon(context), ContentChallengeEventApi.class)
                .getChallengeEventFeeds("post", tag, startTime, endTime, order, page)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<SearchApiList<Feed>>() {
                    @Override
                    public void onFailed(String cause) {
                        // The flag is cleared before the listener runs, so a listener that
                        // immediately asks for the next page is not rejected as a duplicate.
                        isIngGetChallengeEventFeeds = false;
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        isIngGetChallengeEventFeeds = false;
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(SearchApiList<Feed> list) {
                        isIngGetChallengeEventFeeds = false;
                        if(listener != null) {
                            if(list.list == null) { listener.onFailed("null_data"); }
                            else { listener.onSuccess(list); }
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Same pattern as the feed winners call but typed for videos; no busy flag guards it.
     */
    public synchronized void getChallengeEventVideoWinners(String eventId, final OnContentChallengeEventServiceEvent<BaseList<Video>> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getChallengeEventVideoWinners"); }

        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentChallengeEventApi.class).getChallengeEventVideoWinners(eventId)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<Video>>() {
                    @Override
                    public void onFailed(String cause) {
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(BaseList<Video> list) {
                        if(listener != null) {
                            // Same null-list rule as the other list calls: a missing list becomes
                            // onFailed("null_data"), still followed by onFinished.
                            if(list.list == null) { listener.onFailed("null_data"); }
                            else { listener.onSuccess(list); }
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Busy flag for the video search, separate from the feed flag, so a feed search and a video
     * search can be pending at the same time.
     */
    private boolean isIngGetChallengeEventVideos = false;

    public synchronized void getChallengeEventVideos(String tag, String startTime, String endTime, String order, int page,
                                                    final OnContentChallengeEventServiceEvent<SearchApiList<Video>> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getChallengeEventVideos"); }

        // A rejected duplicate call gets only onFinished, with no failure cause, and its arguments
        // (page and so on) are dropped rather than queued.
        if(isIngGetChallengeEventVideos) { if(listener != null) { listener.onFinished(); } return; }
        isIngGetChallengeEventVideos = true;

        // Goes through the search service with "video" as the first argument; the tag, time range,
        // order and page are forwarded as given.
        NikeRetrofit.createSearchApiService(context, NikeApiHeader.getCommon(context), ContentChallengeEventApi.class)
                .getChallengeEventVideos("video", tag, startTime, endTime, order, page)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<SearchApiList<Video>>() {
                    @Override
                    public void onFailed(String cause) {
                        isIngGetChallengeEventVideos = false;
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        isIngGetChallengeEventVideos = false;
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(SearchApiList<Video> list) {
                        isIngGetChallengeEventVideos = false;
                        if(listener != null) {
                            if(list.list == null) { listener.onFailed("null_data"); }
                            else { listener.onSuccess(list); }
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * Guards the paged event listing; only one getChallengeEvents request can be pending at a time
     * for this service instance.
     */
    private boolean isIngGetChallengeEvents = false;

    /**
     * Lists events with page and size forwarded to the content service; the listing is blocked
     * while a previous page is still pending.
     */
    public synchronized void getChallengeEvents(String order, int page, int size,
                                                final OnContentChallengeEventServiceEvent<BaseList<ChallengeEvent>> listener) {
        if(DConfig.isDebugMode()) { DLog.d(TAG, "getChallengeEvents"); }

        // While a request is pending, calls for other pages or sizes are dropped too, because
        // there is a single flag for the whole endpoint.
        if(isIngGetChallengeEvents) { if(listener != null) { listener.onFinished(); } return; }
        isIngGetChallengeEvents = true;

        NikeRetrofit.createContentService(context, NikeApiHeader.getCommon(context), ContentChallengeEventApi.class).getChallengeEvents(order, page, size)
                .enqueue(new BaseCallback<>(activity, new BaseCallback.OnResponseEvent<BaseList<ChallengeEvent>>() {
                    @Override
                    public void onFailed(String cause) {
                        isIngGetChallengeEvents = false;
                        if(listener != null) { listener.onFailed(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onNetworkError(String cause) {
                        isIngGetChallengeEvents = false;
                        if(listener != null) { listener.onNetworkError(cause); listener.onFinished(); }
                    }
                    @Override
                    public void onSuccess(BaseList<ChallengeEvent> list) {
                        // Each of the three callbacks clears the flag first; if any branch skipped
                        // this, every later listing call would end at the early return above.
                        isIngGetChallengeEvents = false;
                        if(listener != null) {
                            if(list.list == null) { listener.onFailed("null_data"); }
                            else { listener.onSuccess(list); }
                            listener.onFinished();
                        }
                    }
                }));
    }
}
