/*
 * Shows one LiveStreamDisplay entry: a badge icon, a title and a message trimmed to CONTENT_MAX
 * characters, on a background tinted from the entry's ChatFormat. initInfo fills the texts and
 * hands badge and tint to initBadge. On an orientation change the view moves itself inside its
 * RelativeLayout parent. In portrait it sits below the player view. In other orientations it is
 * pinned to the parent top, offset by the toolbar frame height.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.chat.ChatFormat;
import com.dradelix.nike.data.model.live.livestream.LiveStreamDisplay;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;

public class LiveStreamDisplayView extends BaseView {
    public static final String TAG = LiveStreamDisplayView.class.getSimpleName();

    /**
     * A message of this length or longer is cut to exactly this many characters.
     */
    private static final int CONTENT_MAX = 40;

    private View rootView;

    private ImageView badgeImage;
    private TextView nameText;
    private TextView contentText;

    public LiveStreamDisplayView(Context context) {
        super(context);
    }

    public LiveStreamDisplayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_live_stream_display_view__root);
        badgeImage = findViewById(R.id.image_live_stream_display_view__badge);
        nameText = findViewById(R.id.text_live_stream_display_view__name);
        contentText = findViewById(R.id.text_live_stream_display_view__content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_display;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The cast needs the parent to use RelativeLayout params; any other parent type throws
        // ClassCastException here. The params are edited in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: anchor below the player view and drop top alignment, so the two placement
            // rules never apply together.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.view_live_stream_subscribe_activity__player);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = 0;
        } else {
            // Other orientations: remove the BELOW anchor first, then align to the parent top with
            // a margin equal to the toolbar frame height.
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = GraphicUtil.getDimenPx(getContext(), R.dimen.toolbar_activity_title__frame_height);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- public method
    public void initInfo(LiveStreamDisplay liveStreamDisplay) {
        // Logs before the null check, so a null entry also shows up in debug output.
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initInfo " + liveStreamDisplay);
        }
        if (liveStreamDisplay == null) {
            return;
        }

        initBadge(liveStreamDisplay);
        nameText.setText(liveStreamDisplay.title);

        String content = "";
        if (ObjectUtil.checkNotNull(liveStreamDisplay.msg)) {
            // Example: a 55-character msg becomes its first 40 characters, a 40-character msg
            // stays whole through substring(0, 40), and a 39-character msg is used as is. When
            // checkNotNull rejects msg, the content text is cleared.
            content = CONTENT_MAX <= liveStreamDisplay.msg.length() ? liveStreamDisplay.msg.substring(0, CONTENT_MAX) : liveStreamDisplay.msg;
        }
        contentText.setText(content);
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //- private method
    private void initBadge(LiveStreamDisplay liveStreamDisplay) {
        ChatFormat chatFormat = liveStreamDisplay.chatFormat;
        // Every branch sets both the badge visibility and the background tint, so a reused view
        // never keeps the previous entry's badge or colour.
        if (chatFormat != null && chatFormat.isBadge()) {
            badgeImage.setVisibility(View.VISIBLE);
            badgeImage.setImageResource(chatFormat.getBadgeRes());

            if (ObjectUtil.checkNotNull(chatFormat.getPenColor())) {
                // The pen colour is converted by GraphicUtil. A badged entry without one falls
                // back to the same primary colour as an unbadged entry.
                rootView.getBackground().setTint(GraphicUtil.convertColor(liveStreamDisplay.chatFormat.getPenColor()));
            } else {
                rootView.getBackground().setTint(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
            }
        } else {
            badgeImage.setVisibility(View.GONE);
            rootView.getBackground().setTint(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
}
