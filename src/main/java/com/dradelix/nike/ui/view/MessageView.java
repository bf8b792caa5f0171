/*
 * Displays one chat message by handing its own root container to an injected ChatFormatService,
 * which builds the message layout. A badge icon is then placed in front of that layout when the
 * message's chat format asks for one. setChatFormatService must be called before initInfo; until
 * then initInfo does nothing.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.Message;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.ChatFormatService;

@SuppressWarnings("WeakerAccess,unused")
/*****************************************************************
 * MessageView
 *****************************************************************/
public class MessageView extends BaseView {
    public static final String TAG = MessageView.class.getSimpleName();

    /**
     * This is set only through setChatFormatService, which ignores null, so once set it cannot be
     * cleared.
     */
    private ChatFormatService chatFormatService;
    private LinearLayout rootView;
    private ImageView badgeImage;

    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***************************************************************
     * Init view
     ***************************************************************/
    private void initBadge(Message message) {
        // The whole message is logged only in debug mode.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initBadge " + message);
        }

        // message.getChatFormat() must be non-null here, because initInfo checks only the message
        // itself.
        if (message.getChatFormat().isBadge()) {
            // The badge is inserted at index 0 so that it sits before the content that
            // makeMsgLayout built in the same container.
            rootView.addView(badgeImage, 0);
            badgeImage.setVisibility(VISIBLE);
            badgeImage.setImageResource(message.getChatFormat().getBadgeRes());

            // The white resource is passed as the default for the format's pen colour lookup, and
            // the resolved colour tints the badge.
            int resDefault = com.dradelix.nike.R.color.ffffff;
            int penColor = message.getChatFormat().getPenColorRes(getContext(), resDefault);
            badgeImage.setColorFilter(penColor);

        } else {
            // Without the badge flag the icon is hidden and takes no space.
            badgeImage.setVisibility(GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_message_view__root);
        badgeImage = findViewById(R.id.image_message_view__badge);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected String getName() {
        return TAG;
    }

    /***************************************************************
     * Set info
     ***************************************************************/
    public void setChatFormatService(ChatFormatService chatFormatService) {
        if (chatFormatService == null) {
            return;
        }

        this.chatFormatService = chatFormatService;
    }

    public void initInfo(final Message message) {
        // Both a message and the format service are required; if either is missing, the view is
        // left untouched.
        if (message == null || chatFormatService == null) {
            return;
        }

        // The layout is built before the badge so that the badge inserted at index 0 lands ahead
        // of it.
        chatFormatService.makeMsgLayout(message, rootView);
        initBadge(message);
    }
}
