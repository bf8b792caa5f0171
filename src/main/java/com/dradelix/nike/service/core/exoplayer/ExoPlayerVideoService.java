package com.dradelix.nike.service.core.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * info: plays a video (VOD) url in the PlayerView of VideoPlayerView; when the url fails, plays the backup url.
 * The player follows the fragment's lifecycle: it is released when the screen stops and prepared again, at the
 * same position, when it starts.
 */
public class ExoPlayerVideoService extends BaseService implements Player.Listener {
    public static final String TAG = ExoPlayerVideoService.class.getSimpleName();

    private SimpleExoPlayer player;
    private PlayerView playerView;

    private String url;
    private String backupUrl;
    /**
     * True once playback moved to backupUrl; onPlayerError switches only once, so a failing backup
     * is not retried.
     */
    private boolean isBackup = false;

    // playback state kept while the player is released
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;

    public ExoPlayerVideoService(Context context, Activity activity, PlayerView playerView) {
        super(context, activity);

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "construct");
        }

        this.playerView = playerView;
    }

    /**
     * Plays the url from its start; the backup url is played if the url fails.
     */
    public void onPlay(String url, String backupUrl) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onPlay url= " + url + ", backupUrl= " + backupUrl);
        }

        // Releases any running player first, since initPlayer returns early while a player exists.
        stopPlayer();

        this.url = url;
        this.backupUrl = backupUrl;
        this.isBackup = false;
        this.playWhenReady = true;
        this.currentWindow = 0;
        this.playbackPosition = 0;

        initPlayer();
    }

    public void onStart() {
        // From API 24 an activity can stay visible while paused in multi-window, so the player
        // lives from onStart to onStop there; older versions use onResume and onPause.
        if (Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    public void onResume() {
        // On API 23 and lower the player is built here; on newer ones only if onStart built none.
        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer();
        }
    }

    public void onPause() {
        if (Util.SDK_INT <= 23) {
            stopPlayer();
        }
    }

    public void onStop() {
        if (Util.SDK_INT > 23) {
            stopPlayer();
        }
    }

    /**
     * Releases the player and forgets the video (e.g. when a YouTube video is played instead).
     */
    public void releasePlayer() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "releasePlayer");
        }

        stopPlayer();

        // With the url cleared, later onStart and onResume calls do nothing until onPlay runs
        // again.
        url = null;
        backupUrl = null;
        isBackup = false;
        playWhenReady = true;
        currentWindow = 0;
        playbackPosition = 0;
    }

    public void onEnterFullScreen() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onEnterFullScreen");

        if (activity instanceof BaseActivity) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void onExitFullScreen() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onExitFullScreen");

        if (activity instanceof BaseActivity) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onPlayerError isBackup= " + isBackup + ", error= " + error.getMessage());
        }

        // No fallback when already on the backup, when there is none, or when it is the very url
        // that failed.
        if (isBackup || !ObjectUtil.checkNotNull(backupUrl) || ObjectUtil.equals(url, backupUrl)) {
            return;
        }

        if (player == null) {
            return;
        }

        // play the backup url from where the url stopped
        isBackup = true;
        // The listener stays attached, so a failing backup comes back here and stops at the
        // isBackup check.
        player.setMediaItem(MediaItem.fromUri(backupUrl), player.getCurrentPosition());
        player.prepare();
    }

    private String getPlayingUrl() {
        return isBackup ? backupUrl : url;
    }

    private void initPlayer() {
        String playingUrl = getPlayingUrl();

        // Does nothing while a player exists, without a view or url, or when the activity is gone,
        // so repeated start and resume calls build only one player.
        if (player != null || playerView == null || !ObjectUtil.checkNotNull(playingUrl) || isActivityInvalid()) {
            return;
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initPlayer url= " + playingUrl + ", position= " + playbackPosition);
        }

        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));

        player = new SimpleExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                .build();
        player.addListener(this);

        playerView.setPlayer(player);

        player.setMediaItem(MediaItem.fromUri(playingUrl), false);
        // Seeks before prepare so a player rebuilt after a stop resumes the saved window and
        // position.
        player.seekTo(currentWindow, playbackPosition);
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
    }

    private void stopPlayer() {
        if (player == null) {
            return;
        }

        // State is saved before release, because initPlayer rebuilds from these fields.
        playWhenReady = player.getPlayWhenReady();
        currentWindow = player.getCurrentWindowIndex();
        playbackPosition = player.getCurrentPosition();

        player.removeListener(this);
        player.release();
        player = null;

        if (playerView != null) {
            playerView.setPlayer(null);
        }
    }
}
