package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

/**
 * stream 방송화면 상단 View.
 */
public class LiveBroadcastTitleView extends BaseView implements View.OnClickListener {
    public static final String TAG = LiveBroadcastTitleView.class.getSimpleName();

    private ImageButton cancelBtn;
    private TextView titleText;
    private ImageButton chatBtn;
    private ImageButton soundBtn;
    private ImageButton moreBtn;

    /**
     * This is the class's own nested interface, not View.OnClickListener, which the class also
     * implements to receive its buttons' taps.
     */
    private OnClickListener listener;

    public LiveBroadcastTitleView(Context context) {
        super(context);
    }

    public LiveBroadcastTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBroadcastTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_broadcast_title;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        cancelBtn = findViewById(R.id.button_live_broadcast_title_view__cancel);
        titleText = findViewById(R.id.text_live_broadcast_title_view__title);
        chatBtn = findViewById(R.id.button_live_broadcast_title_view__chat);
        soundBtn = findViewById(R.id.button_live_broadcast_title_view__sound);
        moreBtn = findViewById(R.id.button_live_broadcast_title_view__more);
    }

    @Override
    protected void setListeners() {
        cancelBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        soundBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);

        // Sound starts selected. Because onClickSound inverts the value it reports, the first tap
        // deselects the button and reports true.
        soundBtn.setSelected(true);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the tapped view's id; ids not listed fall to default and are ignored.
        switch (v.getId()) {
            case R.id.button_live_broadcast_title_view__cancel:
                onClickCancel();
                break;
            case R.id.button_live_broadcast_title_view__chat:
                onClickChat();
                break;
            case R.id.button_live_broadcast_title_view__sound:
                onClickSound();
                break;
            case R.id.button_live_broadcast_title_view__more:
                onClickMore();
                break;
            default:
                break;
        }
    }

    private void onClickCancel() {
        if (null != listener) {
            listener.onClickCancel();
        }
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    private void onClickChat() {
        // Chat reports its new selected state directly: unselected becomes selected and the
        // listener gets true.
        chatBtn.setSelected(!chatBtn.isSelected());

        if (null != listener) {
            listener.onClickChat(chatBtn.isSelected());
        }
    }

    public void setChatBtn(boolean isSelected) {
        // Sets the chat state without calling the listener, so the next tap toggles from this
        // value.
        chatBtn.setSelected(isSelected);
    }

    private void onClickSound() {
        soundBtn.setSelected(!soundBtn.isSelected());

        if (null != listener) {
            // Unlike chat, the listener gets the opposite of the button's selected state: selected
            // after the tap gives false, unselected gives true.
            listener.onClickSound(!soundBtn.isSelected());
        }
    }

    private void onClickMore() {
        if (null != listener) {
            listener.onClickMore();
        }
    }

    /**
     * Holds one listener. With null, no button reports a tap, though chat and sound still toggle
     * their selected state.
     */
    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClickCancel();
        void onClickChat(boolean isSelected);
        void onClickSound(boolean isSelected);
        void onClickMore();
    }
}
