/*
 * A two-button bar with a charge label and a send label, each of which forwards its tap to the
 * optional listener. A tap changes nothing else. The only state the view exposes is the send
 * label's selected flag, which is set from outside through setSelectSend. findViews must run
 * before setListeners, which registers this view as the click handler for both labels.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class CoinMingSendView extends BaseView implements View.OnClickListener {
    public interface OnClickCoinMingSendListener {
        void onClickCharge();
        void onClickSend();
    }

    public static final String TAG = CoinMingSendView.class.getSimpleName();

    private TextView chargeText;
    private TextView sendText;

    private OnClickCoinMingSendListener listener;

    public CoinMingSendView(Context context) {
        super(context);
    }

    public CoinMingSendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinMingSendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        chargeText.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_coin_ming_send;
    }

    @Override
    protected void findViews() {
        chargeText = findViewById(R.id.text_coin_ming_send_view__charge);
        sendText = findViewById(R.id.text_coin_ming_send_view__send);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Routes by view id; a tap is dropped silently when no listener is set or when the id
        // matches neither label.
        switch (view.getId()) {
            case R.id.text_coin_ming_send_view__charge:
                if (listener != null) {
                    listener.onClickCharge();
                }
                break;
            case R.id.text_coin_ming_send_view__send:
                if (listener != null) {
                    listener.onClickSend();
                }
                break;
        }
    }

    public void setClickListener(OnClickCoinMingSendListener listener) {
        this.listener = listener;
    }

    /**
     * Only the send label's selected state changes; the charge label is never selected here, and
     * taps do not alter either flag.
     */
    public void setSelectSend(boolean selected) {
        sendText.setSelected(selected);
    }
}
