/*
 * Compound view showing a single follow button whose tap is passed to one registered callback. The
 * layout id, the view lookup and the listener wiring are supplied as overrides. setListeners uses
 * the button found in findViews, so findViews must have run first. Taps come through onClick,
 * which compares the tapped view's id with the button's id and calls the listener only when one
 * has been set.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class FollowInduceView extends BaseView implements View.OnClickListener {
    public static final String TAG = FollowInduceView.class.getSimpleName();

    private TextView followTextBtn;

    private OnClickFollowInduceListener listener;

    public FollowInduceView(Context context) {
        super(context);
    }

    public FollowInduceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowInduceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_follow_induce;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        followTextBtn = findViewById(R.id.text_btn_follow_induce_view__follow);
    }

    @Override
    protected void setListeners() {
        followTextBtn.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        // A null view, or one with any other id, is ignored and no callback fires.
        if (view == null) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.text_btn_follow_induce_view__follow) {
            // With no listener set, a tap does nothing visible, because the view keeps no state of
            // its own.
            if (null != listener) {
                listener.onClickFollowInduce();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null mutes taps while the button keeps this view as
     * its click handler.
     */
    public void setClickListener(OnClickFollowInduceListener listener) {
        this.listener = listener;
    }

    public interface OnClickFollowInduceListener {
        void onClickFollowInduce();
    }
}
