/*
 * Shows a system chat message as a text block whose maximum width is capped at the screen width
 * less fixed margins, spacing and padding on both sides. The cap is computed in initData and again
 * on every configuration change, while initInfo only swaps the text.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;

/*****************************************************************
 * MessageSystemView
 *****************************************************************/
public class MessageSystemView extends BaseView {
    public static final String TAG = MessageSystemView.class.getSimpleName();

    private TextView contentText;

    public MessageSystemView(Context context) {
        super(context);
    }

    public MessageSystemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageSystemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***************************************************************
     * Init view
     ***************************************************************/
    private void initContentWidth() {
        // Max width is the screen width minus twice the frame margin, twice the minimum side space
        // and twice the content padding. For example, a 1080 px screen with 16, 8 and 12 px
        // dimensions gives 1080 − 32 − 16 − 24 = 1008 px.
        int frameWidth = DeviceUtil.getScreenWidth(getContext());
        frameWidth = frameWidth - GraphicUtil.getDimenPx(getContext(), R.dimen.view_message_system__frame_margin_horizontal) * 2;
        frameWidth = frameWidth - GraphicUtil.getDimenPx(getContext(), R.dimen.view_message_system__space_min_width) * 2;
        frameWidth = frameWidth - GraphicUtil.getDimenPx(getContext(), R.dimen.view_message_system__content_padding_horizontal) * 2;

        contentText.setMaxWidth(frameWidth);
        // A relayout is requested so that the new cap applies to text that is already shown.
        contentText.requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes with rotation or resizing, so the cap is recomputed here;
        // contentText must already be bound by findViews.
        initContentWidth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_message_system;
    }

    @Override
    protected void initData() {
        // Sets the initial width cap; like the call on a configuration change, it depends on
        // findViews having bound contentText.
        initContentWidth();
    }

    @Override
    protected void findViews() {
        contentText = findViewById(R.id.text_message_system_view__content);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected String getName() {
        return TAG;
    }

    /***************************************************************
     * Set text
     ***************************************************************/
    public void initInfo(Message message) {
        // A null message leaves the previous text in place.
        if (message == null) {
            return;
        }

        contentText.setText(message.getMsg());
    }
}
