/*
 * Plays an HLS live stream with ExoPlayer inside the PlayerView held by an ExoPlayerHlsView, shows
 * or hides that view's buffering and blocked overlays, and restarts playback when it fails or
 * stalls. startPlayer(url, isMute) stores the URL and mute flag, starts a one-second block-check
 * timer, and builds the player; stopPlayer cancels any pending restart, stops the timer and
 * releases the player. Player errors, disabled video, and an ended or error state at start all
 * lead to onStartAutoReconnect, which checks the URL, counts failures and either restarts after a
 * delay or reports the stream finished. Timeline updates restart a live position that has stopped
 * advancing and drive the buffering indicator.
 */
package com.dradelix.nike.service.core.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.core.TimerService;
import com.dradelix.nike.service.singleton.AppService;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.OfficialLiveStreamActivity;
import com.dradelix.nike.ui.view.ExoPlayerHlsView;
import com.dradelix.nike.utils.NetworkUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Receives player state callbacks as Player.EventListener and video events as
 * VideoRendererEventListener; the latter are fed by videoDebugListener rather than registered
 * directly.
 */
public class ExoPlayerHlsStreamingService extends BaseService implements Player.EventListener, VideoRendererEventListener {
    public static final String TAG = ExoPlayerHlsStreamingService.class.getSimpleName();

    /**
     * Number of consecutive idle or buffering timeline changes before the buffering indicator is
     * shown, so the third such change in a row shows it.
     */
    private static final int BUFFER_COUNT_MAX = 3;
    /**
     * The failure count must exceed this, so the 13th failed reachability check ends the stream
     * instead of scheduling another restart.
     */
    private static final int RECONNECTING_COUNT_MAX = 12;
    /**
     * The stalled-position count must exceed this, so the fourth timeline change without a newer
     * live position forces a restart.
     */
    private static final int POST_LAST_COUNT_MAX = 3;
    /**
     * Milliseconds between a failure being handled and the scheduled restartPlayer call.
     */
    private static final int DELAY_AUTO = 5000;
    /**
     * Status strings returned by getPlayerStatus and switched on by isPlayerForStart and
     * changeStreamStatus.
     */
    public static final String TYPE_STATUS_ENDED = "ended";
    public static final String TYPE_STATUS_ERROR = "error";
    public static final String TYPE_STATUS_BUFFERING = "buffering";
    public static final String TYPE_STATUS_READY = "ready";
    public static final String TYPE_STATUS_IDLE = "idle";
    public static final String TYPE_STATUS_PLAYER_NULL = "player_null";

    public interface OnExoPlayerHlsListener {
        void onFinishedStream();
        void onFirstFrame();
    }

    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * Set to 0 when muting or blocking and to 1 when a block is lifted; it is written to the
     * player only at those points.
     */
    private float volume = 1;
    private boolean isMute = false;
    private String url;
    private ExoPlayerHlsView playerHlsView;
    /**
     * Counts failed reachability checks across restarts; only onRenderedFirstFrame resets it, so
     * it keeps growing until video is actually shown.
     */
    private int reconnectCnt;
    /**
     * Consecutive idle or buffering statuses seen on timeline changes; reset only when the player
     * reports ready.
     */
    private int bufferCnt;
    private OnExoPlayerHlsListener listener;
    /**
     * Non-null exactly while a delayed restart is pending, which limits pending restarts to one.
     */
    private Handler autoReconnectHandler;
    /**
     * Counts timeline changes whose live position did not exceed postTsTime.
     */
    private int postLastTsCnt;
    /**
     * Highest live position in milliseconds seen so far; it is not reset on restart, so a
     * restarted stream must pass it to count as advancing.
     */
    private long postTsTime;
    /**
     * Reason passed to setStreamingBlocked; the value "by_streamer" keeps the block shown
     * regardless of the end time.
     */
    private String streamingBlockedReasonType;
    /**
     * End of the block as a UTC time in milliseconds; negative values disable the time check.
     */
    private long streamingBlockedMs;
    /**
     * Created only for the two live-stream activity types, so the timer methods do nothing
     * elsewhere.
     */
    private TimerService timerService;
    // the player reports video renderer events through analytics listeners
    private final AnalyticsListener videoDebugListener = new AnalyticsListener() {
        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
            // Forwards to this class's VideoRendererEventListener method so both paths share one
            // implementation.
            ExoPlayerHlsStreamingService.this.onRenderedFirstFrame(output, renderTimeMs);
        }

        @Override
        public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
            ExoPlayerHlsStreamingService.this.onVideoDisabled(counters);
        }
    };

    /**
     * Caches the PlayerView only when a view is given; startPlayer does nothing until playerView
     * is set, here or through setPlayerView.
     */
    public ExoPlayerHlsStreamingService(Context context, Activity activity, ExoPlayerHlsView playerHlsView, OnExoPlayerHlsListener listener) {
        super(context, activity);

        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "construct");
        }

        this.playerHlsView = playerHlsView;

        if(this.playerHlsView != null) {
            this.playerView = this.playerHlsView.getPlayerView();
        }

        this.listener = listener;

        initTimerService();
    }

    /**
     * Stores the new URL and mute flag and then fully releases and rebuilds the player, unlike
     * startPlayer which leaves an existing player alone.
     */
    public void restartPlayer(String url, boolean isMute) {
        this.url = url;
        this.isMute = isMute;

        restartPlayer();
    }

    /**
     * Swaps only the cached views; an existing player stays attached to the old PlayerView until
     * the next build in startPlayer calls setPlayer.
     */
    public void setPlayerView(ExoPlayerHlsView playerHlsView) {
        if(playerHlsView == null || playerHlsView.getPlayerView() == null) {
            return;
        }

        this.playerHlsView = playerHlsView;
        this.playerView = this.playerHlsView.getPlayerView();
    }

    /**
     * Once "by_streamer" is stored, later calls return early and keep it; with any other reason
     * the new reason and end time replace the old ones.
     */
    public void setStreamingBlocked(String reasonType, long endMs) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "setStreamingBlocked reasonType= " + reasonType + ", endMs= " + endMs);
        }

        if(ObjectUtil.equals(streamingBlockedReasonType, "by_streamer")) {
            return;
        }

        streamingBlockedReasonType = reasonType;
        streamingBlockedMs = endMs;
    }

    /**
     * Users with super permission and the official live stream activity skip block checks
     * entirely.
     */
    private void checkStreamingBlocked() {
        if(DConfig.isSuperPermission()) {
            return;
        }

        if(activity instanceof OfficialLiveStreamActivity) {
            return;
        }

        checkStreamingBlockedOfDefault();
    }

    /**
     * Example with endMs 1000: at UTC 900 the block is shown and the player muted, at 1000 or
     * later it is lifted. The default endMs of 0 therefore lands in the lift branch, which returns
     * early when no block view is visible.
     */
    private void checkStreamingBlockedOfDefault() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "checkStreamingBlockedOfDefault");
        }

        if(ObjectUtil.equals(streamingBlockedReasonType, "by_streamer")) {
            startStreamingBlocked();
        } else if(0 <= streamingBlockedMs) {
            long nowMs = TimeUtil.getUtcTimeMillis(false);
            if(nowMs < streamingBlockedMs) {
                startStreamingBlocked();
            } else {
                stopStreamingBlocked();
            }
        }
    }

    /**
     * Marks the block as "by_streamer" when ObjectUtil.equalsByWords matches the country ISO code
     * against "kr".
     */
    private void checkStreamingBlockedOfOfficial() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "checkStreamingBlockedOfOfficial");
        }

        String country = DConfig.getAppInfo().getCountryIso();

        if(ObjectUtil.equalsByWords("kr", country)) {
            streamingBlockedReasonType = "by_streamer";
            startStreamingBlocked();
        }
    }

    /**
     * The visibility check makes repeated per-second calls harmless. Writing isMute keeps a player
     * rebuilt by restartPlayer muted, since startPlayer reads that field.
     */
    private void startStreamingBlocked() {
        if(playerHlsView.isStreamingBlockViewVisibility()) {
            return;
        }

        playerHlsView.showStreamingBlockedView(streamingBlockedReasonType);

        if(null != player) {
            volume = 0;
            isMute = true;

            player.setVolume(volume);
        }
    }

    /**
     * Clears the block state and sets volume back to 1, even if the stream was started muted.
     */
    private void stopStreamingBlocked() {
        if(playerHlsView.isStreamingBlockViewVisibility() == false) {
            return;
        }

        streamingBlockedMs = 0;
        streamingBlockedReasonType = null;

        playerHlsView.hideStreamingBlockedView();

        if(null != player) {
            volume = 1;
            isMute = false;

            player.setVolume(volume);
        }
    }

    private void initTimerService() {
        if(activity instanceof LiveStreamSubscribeActivity || activity instanceof OfficialLiveStreamActivity) {
            timerService = new TimerService(context, activity, TAG);
        }
    }

    /**
     * Starts the one-second TimerService and sets a fresh listener on each start; the check is
     * posted to the UI thread because it changes views.
     */
    private void startTimer() {
        if(timerService == null) {
            return;
        }

        timerService.startTimer(0, NikeConstants.ONE_SECOND_MS);
        timerService.setOnEventListener(new TimerService.OnEventListener() {
            @Override
            public void OnResultTimerTask() {
                if(isActivityInvalid()) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkStreamingBlocked();
                    }
                });
            }
        });
    }

    private void stopTimer() {
        if(timerService == null) {
            return;
        }

        timerService.stopTimer();
    }

    /**
     * Stores the URL and mute flag before startPlayer() reads them.
     */
    public void startPlayer(String url, boolean isMute) {
        this.url = url;
        this.isMute = isMute;

        startTimer();
        startPlayer();
    }

    /**
     * Cancelling the pending restart first stops a delayed restartPlayer from rebuilding the
     * player afterwards. Removing both listeners before release keeps callbacks from the old
     * player out of this object, and nulling the field lets startPlayer build a new one.
     */
    public void stopPlayer() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "stopPlayer");
        }

        onCancelAutoReconnect();

        stopTimer();

        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(this);
            player.removeAnalyticsListener(videoDebugListener);
            player.release();
            player = null;
        }
    }

    /**
     * stopPlayer stops the timer, so it has to be started again before rebuilding.
     */
    private void restartPlayer() {
        stopPlayer();
        startTimer();
        startPlayer();
    }

    /**
     * Does nothing when the activity is invalid, the app is in the background, there is no
     * PlayerView, a player already exists, or the URL fails ObjectUtil.checkNotNull.
     */
    public void startPlayer() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "startPlayer url= " + url);
        }

        if(isActivityInvalid() || AppService.isBackground) {
            return;
        }

        if (playerView == null) {
            return;
        }

        if (player == null && ObjectUtil.checkNotNull(url)) {
            // This branch runs only with a null player, so getPlayerStatus reports player_null and
            // the check passes.
            if(isPlayerForStart() == false) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "startPlayer isPlayerForStart " + false);
                }
                return;
            }

            // The indicator stays until the first rendered frame or a ready status hides it.
            showBuffer();

            // The adaptive track selection uses the bandwidth meter's estimates to pick which HLS
            // variant to load.
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();
            RenderersFactory renderersFactory = new DefaultRenderersFactory(context);

            player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();

            // Only muting is applied; an unmuted start leaves the player at its default volume.
            if (isMute) {
                volume = 0;
                player.setVolume(volume);
            }

            // Controls are hidden and the player is bound to the view before preparing, so frames
            // have a surface to render to.
            playerView.setUseController(false);
            playerView.requestFocus();
            playerView.setPlayer(player);

            // Produces DataSource instances through which media data is loaded.
            DataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getPackageName()));
            // Loads the HLS playlist and segments over HTTP with a user agent built from the app
            // package name.
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));

            player.prepare(mediaSource);
            player.addListener(this);
            player.setPlayWhenReady(true);
            player.addAnalyticsListener(videoDebugListener);

            if(DConfig.isDebugMode()) {
                DLog.d(TAG, "startPlayer  end url= " + url);
            }
        } else if(DConfig.isDebugMode()) {
            DLog.d(TAG, "startPlayer player != null");
        }
    }

    /**
     * Returns true only for no player or idle. Ended and error schedule a reconnect instead of
     * starting now; buffering and ready mean playback is already under way.
     */
    private boolean isPlayerForStart() {
        boolean result = false;
        String status = getPlayerStatus();

        switch (status) {
            case TYPE_STATUS_PLAYER_NULL:
            case TYPE_STATUS_IDLE:
                result = true;
                break;
            case TYPE_STATUS_ENDED:
            case TYPE_STATUS_ERROR:
                onStartAutoReconnect();
                break;
            case TYPE_STATUS_BUFFERING:
            case TYPE_STATUS_READY:
                break;
        }

        return result;
    }

    /**
     * Maps ExoPlayer's playback state to the status strings; any value outside the four known
     * states is reported as error.
     */
    private String getPlayerStatus() {
        if(player == null) {
            return TYPE_STATUS_PLAYER_NULL;
        }

        String playerStatus;
        int playbackState = player.getPlaybackState();

        switch (playbackState) {
            case Player.STATE_IDLE:
                playerStatus = TYPE_STATUS_IDLE;
                break;
            case Player.STATE_ENDED:
                playerStatus = TYPE_STATUS_ENDED;
                break;
            case Player.STATE_BUFFERING:
                playerStatus = TYPE_STATUS_BUFFERING;
                break;
            case Player.STATE_READY:
                playerStatus = TYPE_STATUS_READY;
                break;
            default:
                playerStatus = TYPE_STATUS_ERROR;
                break;
        }

        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "getPlayerStatus= " + playerStatus);
        }

        return playerStatus;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Playing at ready state means recovery succeeded, so a pending restart is dropped.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if(playWhenReady && playbackState == Player.STATE_READY) {
            onCancelAutoReconnect();
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Any playback error goes through the reachability check and delayed restart.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        onStartAutoReconnect();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {

    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    /**
     * The only place that resets the failure count and hides the buffering indicator without a
     * ready status, and it tells the listener that video is visible.
     */
    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {
        reconnectCnt = 0;

        hideBuffer();
        onCancelAutoReconnect();

        if(listener != null) {
            listener.onFirstFrame();
        }
    }

    /**
     * Treats loss of video as a failure and runs the reconnect path.
     */
    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onVideoDisabled counters= " + counters);
        }

        onStartAutoReconnect();
    }

    /**
     * The live position is window start plus default position. With postTsTime 1000, a change to
     * 1500 stores 1500 and resets the count. Four more changes still at 1500 count 1, 2, 3, 4, and
     * the fourth restarts the player. Only positive sums are compared.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        if(timeline != null && 0 < timeline.getWindowCount()) {
            Timeline.Window window = timeline.getWindow(0, new Timeline.Window(), true);

            if(window != null) {
                long startMs = window.windowStartTimeMs;
                long tsMs = window.getDefaultPositionMs();
                long currentTime = startMs + tsMs;

                if (0 < currentTime) {
                    if (postTsTime < currentTime) {
                        postTsTime = currentTime;
                        postLastTsCnt = 0;
                    } else {
                        postLastTsCnt++;

                        if (POST_LAST_COUNT_MAX < postLastTsCnt) {
                            postLastTsCnt = 0;
                            restartPlayer();
                        }
                    }
                }
            }
        }

        // Runs after any restart, so it sees the newly built player's status.
        changeStreamStatus();
    }

    /**
     * Idle and buffering increment the count and show the indicator from the third one on; ready
     * resets and hides it. Ended, error and player_null leave both unchanged.
     */
    private void changeStreamStatus() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "changeStreamStatus");
        }

        String status = getPlayerStatus();

        switch (status) {
            case TYPE_STATUS_IDLE:
            case TYPE_STATUS_BUFFERING:
                bufferCnt++;
                if (BUFFER_COUNT_MAX <= bufferCnt) {
                    showBuffer();
                }
                break;
            case TYPE_STATUS_READY:
                bufferCnt = 0;
                hideBuffer();
                break;
        }
    }

    /**
     * Requires a non-null playerHlsView, as do hideBuffer and the block methods.
     */
    private void showBuffer() {
         playerHlsView.showBuffer();
    }

    private void hideBuffer() {
        playerHlsView.hideBuffer();
    }

    /**
     * The reachability result arrives through a callback, so both guards are checked again inside
     * it. Only an error code increases the count, so a reachable URL still gets a restart without
     * using up attempts. Past the limit, each further call notifies the listener again, because
     * the count is only reset by a rendered frame.
     */
    private void onStartAutoReconnect() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onStartAutoReconnect " + isActivityInvalid());
        }

        if(isActivityInvalid() || AppService.isBackground) {
            return;
        }

        NetworkUtil.isURLReachable(context, url, new NetworkUtil.OnEvent() {
            @Override
            public void finishEvent(int errorCode, String message) {
                if(isActivityInvalid() || AppService.isBackground) {
                    return;
                }

                if(NetworkUtil.isError(errorCode)) {
                    reconnectCnt++;
                }

                if(RECONNECTING_COUNT_MAX < reconnectCnt) {
                    if(listener != null) {
                        listener.onFinishedStream();
                    }
                } else {
                    // A restart is already pending, so a second one is not stacked on it.
                    if(autoReconnectHandler != null) {
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Created on the UI thread, so the handler posts its delayed restart
                            // to the main looper.
                            autoReconnectHandler = new Handler();
                            autoReconnectHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before restarting so that a failure during the
                                    // restart can schedule the next attempt.
                                    autoReconnectHandler = null;

                                    if(isActivityInvalid() || AppService.isBackground) {
                                        return;
                                    }

                                    restartPlayer();
                                }
                            }, DELAY_AUTO);
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes every callback posted to the pending handler, which drops the delayed restart.
     */
    private void onCancelAutoReconnect() {
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "onCancelAutoReconnect");
        }

        if(autoReconnectHandler != null) {
            autoReconnectHandler.removeCallbacksAndMessages(null);
            // The cancelled callback would have cleared this; clear it here so later reconnects can be scheduled
            autoReconnectHandler = null;
        }
    }

    /**
     * Builds a multi-line text description of the first timeline window, with times formatted as
     * dates, for logging. A null timeline yields a fixed "null" text, and an empty timeline yields
     * only the header.
     */
    private String makeLogTimeline(Timeline timeline) {
        if(timeline == null) {
            return "\n ---timeline--- \n null";
        }

        String result = "\n ---timeline---";

        int windowCount = timeline.getWindowCount();

        if(0 < windowCount) {
            Timeline.Window window = timeline.getWindow(0, new Timeline.Window(), true);

            if(window != null) {
                result += "\n current frame time= " + TimeUtil.getTimeFormat(window.windowStartTimeMs + window.getDefaultPositionMs(), "yyyy-MM-dd HH:mm:ss");
                result += "\n presentationStartTimeMs= " + (window.presentationStartTimeMs);
                result += "\n windowStartTimeMs= " + TimeUtil.getTimeFormat(window.windowStartTimeMs, "yyyy-MM-dd HH:mm:ss");
                result += "\n isSeekable= " + (window.isSeekable);
                result += "\n isDynamic= " + (window.isDynamic);
                result += "\n firstPeriodIndex= " + (window.firstPeriodIndex);
                result += "\n lastPeriodIndex= " + (window.lastPeriodIndex);
                result += "\n durationUs= " + (window.durationUs);
                result += "\n positionInFirstPeriodUs= " + (window.positionInFirstPeriodUs);
                result += "\n getDefaultPositionMs= " + (window.getDefaultPositionMs());
                result += "\n getDurationMs= " + (window.getDurationMs());
                result += "\n getPositionInFirstPeriodMs= " + (window.getPositionInFirstPeriodMs());
            }
        }

        return result;
    }
}
