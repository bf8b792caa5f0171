/*
 * Holds the stream player and sizes its root view to a 16:9 frame based on the screen width. The
 * height is set in initData and again after each configuration change, because the screen width
 * differs after rotation. getExoPlayerView hands the inner player view to the caller, which
 * attaches the actual playback.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

public class LiveStreamPlayerView extends BaseView {

    public static final String TAG = LiveStreamPlayerView.class.getSimpleName();

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_player;
    }

    public LiveStreamPlayerView(Context context) {
        super(context);
    }

    public LiveStreamPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View rootView;
    private View exoPlayerView;

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_live_stream_player_view__root);
        exoPlayerView = findViewById(R.id.fragment_live_stream_view__hls);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {
        initHeight();
    }

    /**
     * The height comes from GraphicUtil using the full screen width and the 16 and 9 ratio
     * arguments, so the frame always spans the screen width.
     */
    private void initHeight() {
        int width = DeviceUtil.getScreenWidth(getContext());
        int height = GraphicUtil.getFrameHeightRatio(width, 16.f, 9.f);
        // Writes into the root's existing layout params, which must already exist from layout
        // inflation.
        rootView.getLayoutParams().height = height;

        // The size is logged only in debug mode.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initHeight width= " + width + ", height= " + height);
        }
    }

    public View getExoPlayerView() {
        // Returns the view found in findViews, or null before findViews has run.
        return exoPlayerView;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The base class runs first, then the height is derived again from the new screen width.
        initHeight();
    }

    public interface OnClickLiveStreamPlayerListener {

    }
    private OnClickLiveStreamPlayerListener listener;

    public void setClickListener(OnClickLiveStreamPlayerListener listener) {
        this.listener = listener;
    }
}
