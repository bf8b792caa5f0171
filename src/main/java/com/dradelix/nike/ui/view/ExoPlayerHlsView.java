/*
 * Hosts an ExoPlayer PlayerView together with three overlays that callers toggle: a buffering
 * panel with an animated webp, an audio-mode image with a GIF background, and a panel saying that
 * streaming is blocked. Callers get the PlayerView through getPlayerView and attach their own
 * player. This view only changes the resize mode and overlay visibility.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.WebpUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class ExoPlayerHlsView extends BaseView {

    public static final String TAG = ExoPlayerHlsView.class.getSimpleName();

    public static final int PLAYER_RESIZE_ZOOM = 5;

    private PlayerView playerView;
    private View bufferView;
    private SimpleDraweeView bufferWebpView;
    private ImageView audioThumbImage;

    private View streamingBlockedView;
    private TextView streamingBlockedText;

    public ExoPlayerHlsView(Context context) {
        super(context);
    }

    public ExoPlayerHlsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoPlayerHlsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        this.playerView = (PlayerView) findViewById(R.id.exo_player_exo_player_hls_view__player);
        this.bufferView = findViewById(R.id.container_exo_player_hls_view__buffer);
        this.bufferWebpView = (SimpleDraweeView) findViewById(R.id.webp_exo_player_hls_view__buffer);
        this.audioThumbImage = (ImageView) findViewById(R.id.image_exo_player_hls_view__audio);

        this.streamingBlockedView = findViewById(R.id.container_exo_player_hls_view__streaming_blocked);
        this.streamingBlockedText = (TextView) findViewById(R.id.text_exo_player_hls_view__streaming_blocked);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_exo_player_hls;
    }

    @Override
    protected String getName() {
        return null;
    }

    public PlayerView getPlayerView() {
        return this.playerView;
    }

    /**
     * Zoom mode fills the view and crops the video rather than letterboxing it.
     */
    public void setModeZoom() {
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    /**
     * The webp animation is reloaded on every call; hideBuffer only hides the panel and leaves the
     * image as it is.
     */
    public void showBuffer() {
        this.bufferView.setVisibility(VISIBLE);
        WebpUtil.showWebpImage(getContext(), this.bufferWebpView, R.drawable.webp_loading);
    }

    public void hideBuffer() {
        this.bufferView.setVisibility(GONE);
    }

    /**
     * Returns early while the panel is already visible, so the first message stays until
     * hideStreamingBlockedView is called. A type that ObjectUtil.checkNotNull rejects, or that no
     * case names, keeps the default message.
     */
    public void showStreamingBlockedView(String type) {
        if (getContext() == null) return;
        if (this.streamingBlockedView.getVisibility() == VISIBLE) return;
        this.streamingBlockedView.setVisibility(VISIBLE);
        String warningText = getContext().getString(R.string.str_sen_827);
        if (ObjectUtil.checkNotNull(type)) {
            switch (type) {
                case "by_streamer":
                    warningText = getContext().getString(R.string.str_sen_827);
                    break;
                case "by_vod":
                    warningText = getContext().getString(R.string.str_sen_827);
                    break;
            }
        }
        this.streamingBlockedText.setText(warningText);
    }

    public boolean isStreamingBlockViewVisibility() {
        return this.streamingBlockedView.getVisibility() == VISIBLE;
    }

    /**
     * Clearing the text as well as hiding the panel leaves no old message behind for the next
     * showStreamingBlockedView.
     */
    public void hideStreamingBlockedView() {
        this.streamingBlockedView.setVisibility(GONE);
        this.streamingBlockedText.setText("");
    }

    /**
     * The image is made visible before its GIF is loaded into it; hideAudioMode only hides it.
     */
    public void showAudioMode() {
        this.audioThumbImage.setVisibility(VISIBLE);
        GraphicUtil.setDefaultGif(getContext(), this.audioThumbImage, R.raw.live_audio_bg);
    }

    public void hideAudioMode() {
        this.audioThumbImage.setVisibility(GONE);
    }
}
