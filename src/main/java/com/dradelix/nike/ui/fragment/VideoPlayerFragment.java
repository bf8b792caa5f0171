/*
 * Hosts a VideoPlayerView that can play through either a YouTube player or ExoPlayer. onPlayerPlay
 * picks the backend by whether a YouTube id can be extracted from the URL, switches the view to
 * the matching screen and stops the other backend. Lifecycle callbacks are forwarded to the
 * services with null checks, because the services exist only after initServices. Full-screen
 * changes from either player are passed to the registered OnScreenListener.
 */
package com.dradelix.nike.ui.fragment;

import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.service.core.YoutubePlayerService;
import com.dradelix.nike.service.core.exoplayer.ExoPlayerVideoService;
import com.dradelix.nike.ui.view.VideoPlayerView;
import com.dradelix.nike.utils.ObjectUtil;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

public class VideoPlayerFragment extends BaseFragment {

    public final static String TAG = VideoPlayerFragment.class.getSimpleName();

    private VideoPlayerView videoPlayerView;

    private OnCustomClickListener listener;
    /**
     * Optional receiver of full-screen and normal-screen changes; each use checks it for null.
     */
    private OnScreenListener onScreenListener;

    private ExoPlayerVideoService exoPlayerVideoService;
    private YoutubePlayerService youtubePlayerService;

    private String url;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    @Override
    protected void findViews(View view) {
        this.videoPlayerView = view.findViewById(R.id.view_video_player_fragment__player);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViewData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initServices() {
        // Both services wrap child views of the same VideoPlayerView, so videoPlayerView must
        // already be set by findViews.
        this.exoPlayerVideoService = new ExoPlayerVideoService(this.getContext(), this.getActivity(), this.videoPlayerView.getPlayerView());
        this.youtubePlayerService = new YoutubePlayerService(this.getContext(), this.getActivity(), this.videoPlayerView.getYouTubePlayerView());
    }

    @Override
    protected void bindListeners() {
        this.videoPlayerView.addYoutubeFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // The YouTube service is told about the change before the listener, and this
                // happens whether or not a listener is set.
                VideoPlayerFragment.this.youtubePlayerService.onEnterFullScreen();
                if (onScreenListener != null) {
                    onScreenListener.onFullScreen();
                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                VideoPlayerFragment.this.youtubePlayerService.onExitFullScreen();
                if (onScreenListener != null) {
                    onScreenListener.onSubScreen();
                }
            }
        });
        this.videoPlayerView.setClickListener(new VideoPlayerView.OnCustomClickListener() {
            @Override
            public void onClickFullScreen(boolean isFullScreen) {
                // Unlike the YouTube path, the ExoPlayer service is switched into or out of full
                // screen only when an OnScreenListener is registered.
                if (onScreenListener != null) {
                    if (isFullScreen) {
                        VideoPlayerFragment.this.exoPlayerVideoService.onEnterFullScreen();
                        onScreenListener.onFullScreen();
                    } else {
                        VideoPlayerFragment.this.exoPlayerVideoService.onExitFullScreen();
                        onScreenListener.onSubScreen();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the YouTube service gets a destroy call here; ExoPlayer is handled through onStop
        // and releasePlayer.
        if (this.youtubePlayerService != null) {
            this.youtubePlayerService.onPlayerDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.exoPlayerVideoService != null) {
            this.exoPlayerVideoService.onPause();
        }
        if (this.youtubePlayerService != null) {
            this.youtubePlayerService.onPlayerPause();
        }
    }

    /**
     * Uses the services without null checks, so this may only be called after initServices has
     * run.
     */
    public void onPlayerPlay(String youtubeUrl, String backupUrl) {
        // Example: for a YouTube link, getYoutubeId returns an id, so the YouTube screen is shown
        // and ExoPlayer is released. For any URL with no extractable id, the ExoPlayer screen is
        // shown instead.
        if (ObjectUtil.checkNotNull(YoutubePlayerService.getYoutubeId(youtubeUrl))) {
            this.videoPlayerView.showScreen(true);
            // Releasing ExoPlayer before YouTube starts keeps both players from producing sound at
            // once.
            this.exoPlayerVideoService.releasePlayer();
            this.youtubePlayerService.onPlayerPlay(youtubeUrl);
        } else {
            this.videoPlayerView.showScreen(false);
            // The YouTube player is paused, not destroyed, so it can be used again by a later
            // call.
            this.youtubePlayerService.onPlayerPause();

            // Both URLs are handed to the ExoPlayer service as given; the YouTube-named parameter
            // is the first one.
            this.exoPlayerVideoService.onPlay(youtubeUrl, backupUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.exoPlayerVideoService != null) {
            this.exoPlayerVideoService.onResume();
        }
        if (ObjectUtil.checkNotNull(this.url)) {
            this.youtubePlayerService.onPlayerPlay(url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.exoPlayerVideoService != null) {
            this.exoPlayerVideoService.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.exoPlayerVideoService != null) {
            this.exoPlayerVideoService.onStop();
        }
    }

    public void setClickListener(OnCustomClickListener listener) {
        this.listener = listener;
    }

    public void setOnScreenListener(OnScreenListener listener) {
        this.onScreenListener = listener;
    }

    public interface OnCustomClickListener {
        void onClickMore();
    }

    public interface OnScreenListener {
        void onFullScreen();

        void onSubScreen();
    }
}
