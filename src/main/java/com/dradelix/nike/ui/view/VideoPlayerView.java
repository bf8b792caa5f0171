/*
 * Hosts a video area that switches between an ExoPlayer PlayerView and a YouTube player view, and
 * exposes both so callers can attach the actual players. The area is 16:9 of the screen width in
 * portrait and fills its parent in any other orientation, and this is recomputed on each
 * configuration change. A custom full-screen button inside the ExoPlayer controller toggles its
 * selected state and reports it. The view does not resize on that tap, only on configuration
 * changes. initData needs findViews to have run, since it reaches into playerView.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class VideoPlayerView extends BaseView implements View.OnClickListener {
    public final static String TAG = VideoPlayerView.class.getSimpleName();

    private View rootView;

    private PlayerView playerView;
    private ImageButton fullScreenBtn;

    private YouTubePlayerView youTubePlayerView;


    private OnCustomClickListener listener;

    public interface OnCustomClickListener {
        void onClickFullScreen(boolean isFull);
    }


    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_video_player_view__root);
        playerView = findViewById(R.id.view_video_player_view__exo_player);
        youTubePlayerView = findViewById(R.id.view_video_player_view__youtube);

    }

    @Override
    protected void initData() {
        initExoPlayerController();
        initHeight();
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_player;
    }


    private void initExoPlayerController() {
        // The full-screen button sits inside the controller found under playerView. It takes two
        // lookups to reach and is wired here rather than with the views in setListeners.
        PlayerControlView playerControlView = playerView.findViewById(R.id.exo_controller);
        fullScreenBtn = playerControlView.findViewById(R.id.button_custom_exo_player_controller_view__full_screen);
        fullScreenBtn.setOnClickListener(this);
    }


    public void showScreen(boolean isYouTube) {
        // Exactly one of the two players is visible after any call.
        if(isYouTube) {
            playerView.setVisibility(GONE);
            youTubePlayerView.setVisibility(VISIBLE);
        } else {
            playerView.setVisibility(VISIBLE);
            youTubePlayerView.setVisibility(GONE);
        }
    }

    public void addYoutubeFullScreenListener(YouTubePlayerFullScreenListener fullScreenListener) {
        youTubePlayerView.addFullScreenListener(fullScreenListener);
    }


    // 16:9 ratio of the screen width
    public void initHeight() {
        // The width is read again on every call, so returning to portrait recomputes the height
        // from the current width. Example: a 16:9 frame 1080 px wide is 607.5 px tall.
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        rootView.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(screenWidth, 16.0F, 9.0F);
        // Makes the changed height take effect on the next layout pass.
        rootView.requestLayout();
    }

    private void initHeightOfFull() {
        // Any orientation other than portrait lets the area fill its parent.
        rootView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.button_custom_exo_player_controller_view__full_screen) {
            onClickFullScreen();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initHeight();

        } else {
            initHeightOfFull();
        }
    }

    private void onClickFullScreen() {
        // Toggles first, then reports the new state. An unselected button becomes selected and the
        // listener gets true, and the next tap reports false.
        fullScreenBtn.setSelected(!fullScreenBtn.isSelected());

        if(listener != null) {
            listener.onClickFullScreen(fullScreenBtn.isSelected());
        }
    }

    public void setClickListener(OnCustomClickListener listener) {
        this.listener = listener;
    }


    public PlayerView getPlayerView() {
        return playerView;
    }


    public YouTubePlayerView getYouTubePlayerView() {
        return youTubePlayerView;
    }

}
