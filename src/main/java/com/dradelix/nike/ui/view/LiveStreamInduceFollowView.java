/*
 * Shows a follow prompt with a follow text and a cancel button, and forwards each tap to one
 * OnClickLiveStreamInduceFollowListener. Apart from that listener, the view holds no state, so the
 * host decides what following or cancelling does.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class LiveStreamInduceFollowView extends BaseView implements View.OnClickListener {

    public static final String TAG = LiveStreamInduceFollowView.class.getSimpleName();

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_induce_follow;
    }

    public LiveStreamInduceFollowView(Context context) {
        super(context);
    }

    public LiveStreamInduceFollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamInduceFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView followText;
    private ImageButton cancelBtn;

    @Override
    protected void findViews() {
        followText = findViewById(R.id.text_live_stream_induce_follow_view__follow);
        cancelBtn = findViewById(R.id.button_live_stream_induce_follow_view__cancel);
    }

    @Override
    protected void setListeners() {
        // The text view is made clickable through this listener as well; both fields come from
        // findViews, which must already have run.
        followText.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Taps are routed by view id. With no listener set, taps are dropped without any effect.
        switch (v.getId()) {
            case R.id.button_live_stream_induce_follow_view__cancel: {
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
            break;

            case R.id.text_live_stream_induce_follow_view__follow: {
                if (listener != null) {
                    listener.onClickFollow();
                }
            }
            break;
        }
    }

    /**
     * onClickCancel fires for the cancel button and onClickFollow for the follow text.
     */
    public interface OnClickLiveStreamInduceFollowListener {
        void onClickCancel();
        void onClickFollow();
    }

    private OnClickLiveStreamInduceFollowListener listener;

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setClickListener(OnClickLiveStreamInduceFollowListener listener) {
        this.listener = listener;
    }
}
