/*
 * Landscape overlay that reports taps on its root, expansion button, more button and embedded
 * options panel to one OnClickListener set through setClickListener. findViews fills the four view
 * fields that setListeners then wires, so findViews must run before setListeners. Taps in the
 * options panel on chat, gift and the user list arrive through that panel's own listener and go
 * out as onClickOptionsChat, onClickOptionsGift and onClickOptionsUsers. Turning the device to
 * portrait hides the view.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class LiveStreamDimLandscapeView extends BaseView implements View.OnClickListener {
    public static final String TAG = LiveStreamDimLandscapeView.class.getSimpleName();

    /**
     * Callbacks for every tap this overlay reports. The last three come from the embedded options
     * panel, not from this view's own buttons.
     */
    public interface OnClickListener {
        void onClickRoot();

        void onClickExpansion();

        void onClickMore();

        void onClickOptionsChat();

        void onClickOptionsGift();

        void onClickOptionsUsers();
    }

    /**
     * Null until setClickListener is called. Every dispatch checks it, so taps made before then
     * are dropped.
     */
    private OnClickListener onClickListener;

    private View rootView;
    private LiveStreamOptionsView liveStreamOptionsView;
    private ImageButton expansionBtn;
    private ImageButton moreBtn;

    public LiveStreamDimLandscapeView(Context context) {
        super(context);
    }

    public LiveStreamDimLandscapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamDimLandscapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //- implementation
    /**
     * view override
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        expansionBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);

        // Adapts the options panel's listener to this view's interface, so a host registers a
        // single listener that covers both.
        liveStreamOptionsView.setClickListener(new LiveStreamOptionsView.OnClickLiveStreamOptionsListener() {
            @Override
            public void onClickChat() {
                if (onClickListener != null) {
                    onClickListener.onClickOptionsChat();
                }
            }

            @Override
            public void onClickGift() {
                if (onClickListener != null) {
                    onClickListener.onClickOptionsGift();
                }
            }

            @Override
            public void onClickUserList() {
                if (onClickListener != null) {
                    onClickListener.onClickOptionsUsers();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_live_stream_dim_landscape_view__root);
        expansionBtn = findViewById(R.id.button_live_stream_dim_landscape_view__expansion);
        moreBtn = findViewById(R.id.button_live_stream_dim_landscape_view__more);
        liveStreamOptionsView = findViewById(R.id.view_live_stream_dim_landscape_view__options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_dim_landscape;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        // This view is the listener for root, expansion and more, so the tapped view's id picks
        // the callback. Any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.container_live_stream_dim_landscape_view__root:
                if (onClickListener != null) {
                    onClickListener.onClickRoot();
                }
                break;

            case R.id.button_live_stream_dim_landscape_view__expansion:
                if (onClickListener != null) {
                    onClickListener.onClickExpansion();
                }
                break;

            case R.id.button_live_stream_dim_landscape_view__more:
                if (onClickListener != null) {
                    onClickListener.onClickMore();
                }
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only hides on portrait. Nothing here makes the view visible again when the device
        // returns to landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVisibility(View.GONE);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- public method
    public void setClickListener(OnClickListener onClickListener) {
        // Replaces any earlier listener. Passing null silences every callback, because each
        // dispatch checks for null.
        this.onClickListener = onClickListener;
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
