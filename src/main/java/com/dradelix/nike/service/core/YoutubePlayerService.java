/*
 * Drives an embedded YouTube player inside a host activity and derives video ids and thumbnail
 * URLs from YouTube links. The view has automatic initialization switched off, so nothing loads
 * until onPlayerPlay is called. On that first call the link is reduced to an id, and the view is
 * initialized with a listener whose onReady loads that id from second 0 and stores the player.
 * Later play and pause calls act on that stored player, while full-screen and destroy calls act on
 * the view directly. Both listener callbacks stop early once the host activity is no longer valid.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.utils.ObjectUtil;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubePlayerService extends BaseService {
    public static final String TAG = YoutubePlayerService.class.getSimpleName();

    private static final String THUMB_URL = "https://img.youtube.com/vi/";
    private static final String THUMB_EXE = "/0.jpg";

    /**
     * When true, onReady sets the volume to 0 before loading the video.
     */
    private boolean isMute = false;

    /**
     * Null until the listener's onReady stores it; onPlayerPlay checks it to choose between
     * resuming playback and initializing the view.
     */
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubePlayerView;

    public YoutubePlayerService(Context context, Activity activity, YouTubePlayerView youTubePlayerView) {
        super(context, activity);

        this.youTubePlayerView = youTubePlayerView;

        initSetting();
    }

    public static String getYoutubeId(String videoUrl) {
        if (!ObjectUtil.checkNotNull(videoUrl)) return null;

        // The lookbehind requires the id to follow watch?v=, youtu.be/ or embed/, and the match
        // stops at the first #, & or ?; for example a youtu.be/abc123?t=5 link yields abc123, and
        // a watch?v=abc123&list=x link also yields abc123.
        Pattern pattern = Pattern.compile("(?<=watch\\?v=|youtu.be/|embed\\/)[^#\\&\\?]*", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(videoUrl);

        // Only the first match is used; a link with none of the three prefixes gives null.
        if (matcher.find()) {
            return matcher.group();
        } else {
            return null;
        }
    }

    public static String getYoutubeThumb(String videoUrl) {
        String videoId = getYoutubeId(videoUrl);
        if (!ObjectUtil.checkNotNull(videoId)) return null;

        // The id sits between THUMB_URL and THUMB_EXE, so id abc123 gives a URL ending in
        // vi/abc123/0.jpg.
        return THUMB_URL + videoId + THUMB_EXE;
    }

    private void initAddPlayerListener(final String videoId) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "initAddPlayerListener " + videoId);

        try {
            // Manual initialize works here only because initSetting turned automatic
            // initialization off; any exception goes to DException.onTracking, and playback then
            // does not start.
            youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    if (DConfig.isDebugMode()) DLog.d(TAG, "addYouTubePlayerListener onReady");

                    if (isActivityInvalid()) return;

                    if (youTubePlayer == null) return;

                    if (isMute) youTubePlayer.setVolume(0);

                    // The player is stored only after loading begins, so until this point
                    // onPlayerPlay keeps taking the initialization path.
                    youTubePlayer.loadVideo(videoId, 0);

                    YoutubePlayerService.this.youTubePlayer = youTubePlayer;
                }

                @Override
                public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                    if (DConfig.isDebugMode()) DLog.d(TAG, "addYouTubePlayerListener= " + state);

                    // Once the activity is invalid, the next state change releases the view
                    // instead of handling the state.
                    if (isActivityInvalid()) {
                        if (youTubePlayerView != null)
                            youTubePlayerView.release();

                        return;
                    }

                    if (state == PlayerConstants.PlayerState.PLAYING) {

                    } else if (state == PlayerConstants.PlayerState.ENDED) {

                    }
                }
            });

        } catch (Exception exception) {
            DException.onTracking(TAG, "initAddPlayerListener", exception);
        }
    }

    /**
     * Must run before initAddPlayerListener, because the library's view rejects a manual
     * initialize call while automatic initialization is enabled.
     */
    private void initSetting() {
        // the player shows its own (web) controls by default
        youTubePlayerView.setEnableAutomaticInitialization(false);
    }

    private void onInitializePlayer(String link) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onInitializePlayer link= " + link);

        final String videoId = getYoutubeId(link);
        // A link without a recognizable id is ignored without any logging beyond the debug line.
        if (!ObjectUtil.checkNotNull(videoId)) return;

        initAddPlayerListener(videoId);
    }

    public void onEnterFullScreen() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onYouTubePlayerEnterFullScreen");

        if (youTubePlayerView != null) {
            youTubePlayerView.enterFullScreen();

            // The orientation is locked to sensor landscape only when the host is a BaseActivity;
            // for other hosts only the view changes mode.
            if (activity instanceof BaseActivity) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    public void onExitFullScreen() {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onYouTubePlayerExitFullScreen");

        if (youTubePlayerView != null) {
            youTubePlayerView.exitFullScreen();

            if (activity instanceof BaseActivity) {
                // This restores portrait only for BaseActivity hosts, mirroring onEnterFullScreen.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * This releases only the view; the stored youTubePlayer field is left as it was.
     */
    public void onPlayerDestroy() {
        if (youTubePlayerView != null)
            youTubePlayerView.release();
    }

    public void onPlayerPause() {
        if (youTubePlayer != null)
            youTubePlayer.pause();
    }

    public void onPlayerPlay(String link) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "onPlayerPlay link= " + link);

        // If a prepared player exists, playback resumes; otherwise the link is parsed and the view
        // set up, and the video starts in onReady.
        if (youTubePlayer != null)
            youTubePlayer.play();
        else
            onInitializePlayer(link);
    }
}
