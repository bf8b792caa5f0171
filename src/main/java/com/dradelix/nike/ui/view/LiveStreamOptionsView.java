/*
 * Shows a bar of chat, gift and user-list buttons and passes each tap to one
 * OnClickLiveStreamOptionsListener. The chat button also flips its own selected state, so its on
 * or off look lives in the view and not in the listener. When the configuration changes, the three
 * icons swap between a portrait set and a set used for every other orientation. The starting icons
 * come from the layout until the first configuration change.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dradelix.nike.R;

public class LiveStreamOptionsView extends BaseView implements View.OnClickListener {

    public static final String TAG = LiveStreamOptionsView.class.getSimpleName();

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_options;
    }

    public LiveStreamOptionsView(Context context) {
        super(context);
    }

    public LiveStreamOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageButton chatBtn;
    private ImageButton giftBtn;
    private ImageButton userListBtn;
    private LottieAnimationView lightStickLottie3View;

    @Override
    protected void findViews() {
        chatBtn = findViewById(R.id.button_live_stream_options_view__chat);
        giftBtn = findViewById(R.id.button_live_stream_options_view__gift);
        userListBtn = findViewById(R.id.button_live_stream_options_view__user_list);
    }

    @Override
    protected void setListeners() {
        chatBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        userListBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * One callback per button, called on the main thread from onClick.
     */
    public interface OnClickLiveStreamOptionsListener {
        void onClickChat();
        void onClickGift();
        void onClickUserList();
    }
    private OnClickLiveStreamOptionsListener listener;

    /**
     * Replaces any earlier listener; with null, taps still toggle the chat button's state but
     * reach no one.
     */
    public void setClickListener(OnClickLiveStreamOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_live_stream_options_view__chat: {
                // The selected state flips before the listener runs, so a listener that reads
                // chatBtn.isSelected() sees the new value.
                chatBtn.setSelected(!chatBtn.isSelected());
                if (listener != null) {
                    listener.onClickChat();
                }
            }
            break;

            case R.id.button_live_stream_options_view__gift: {
                if (listener != null) {
                    listener.onClickGift();
                }
            }
            break;

            case R.id.button_live_stream_options_view__user_list: {
                if (listener != null) {
                    listener.onClickUserList();
                }
            }
            break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // With a null configuration or context, the icons keep their current set.
        if (newConfig == null || getContext() == null) {
            return;
        }
        // The three icons are always swapped together, so the bar never mixes the two sets.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            chatBtn.setImageResource(R.drawable.ic_chat_32_g);
            giftBtn.setImageResource(R.drawable.ic_gems_32_g);
            userListBtn.setImageResource(R.drawable.ic_user_list_32_g);
        } else {
            chatBtn.setImageResource(R.drawable.ic_chat_32_w_line);
            giftBtn.setImageResource(R.drawable.ic_gems_32_w);
            userListBtn.setImageResource(R.drawable.ic_user_list_32_w);
        }
    }
}
