/*
 * Renders one challenge event as a tappable card with a thumbnail, a title, an optional days-left
 * line and a colored status flag. initInfo stores the event. Both the flag coloring and the click
 * callback later read that stored event, so a tap before any non-null event is bound delivers null
 * to the listener. The card height is fixed once in initData from the screen width.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class ChallengeEventFrontView extends BaseView implements View.OnClickListener {
    public static final String TAG = ChallengeEventFrontView.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.view_challenge_event_front;
    }

    /**
     * Holds the last non-null event passed to initInfo. setBackgroundFlag reads it, and onClick
     * hands it to the listener. It stays null until an event is bound.
     */
    private ChallengeEvent challengeEvent;

    private View rootView;
    private ImageView thumbImage;
    private TextView titleText;
    private TextView dateText;
    private TextView flagText;
    private OnClickChallengeEventListener listener;

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_challenge_event_front_view__root);
        thumbImage = (ImageView) findViewById(R.id.image_challenge_event_front_view__thumb);
        titleText = (TextView) findViewById(R.id.text_challenge_event_front_view__title);
        dateText = (TextView) findViewById(R.id.text_challenge_event_front_view__date);
        flagText = (TextView) findViewById(R.id.text_challenge_event_front_view__flag);
    }

    private void initHeight() {
        // Width is the screen width minus the list margin taken once, so a 1080 px screen with a
        // 32 px margin gives 1048. The root height is derived from that width with 328 and 360 as
        // the ratio terms.
        int w = DeviceUtil.getScreenWidth(getContext()) - GraphicUtil.getDimenPx(getContext(), R.dimen.adapter_challenge_event_list__margin_horizontal);
        rootView.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(w, 328f, 360f);
    }

    /**
     * Statuses are tested in this order, and the first match picks the drawable. An event matching
     * none falls back to the same gray used for the deadline status. It needs challengeEvent set,
     * which initInfo does before calling it.
     */
    private void setBackgroundFlag() {
        if (challengeEvent.isStatusReady()) {
            this.flagText.setBackgroundResource(R.drawable.rect99_color_purple02_0dp_trans);
        } else if (challengeEvent.isStatusOpen()) {
            this.flagText.setBackgroundResource(R.drawable.rect99_color_green01_0dp_trans);
        } else if (challengeEvent.isStatusImminent()) {
            this.flagText.setBackgroundResource(R.drawable.rect99_color_secondary_default_0dp_trans);
        } else if (challengeEvent.isStatusDeadline()) {
            this.flagText.setBackgroundResource(R.drawable.rect99_color_gray01_0dp_trans);
        } else if (challengeEvent.isStatusFinish()) {
            this.flagText.setBackgroundResource(R.drawable.rect99_000000_0dp_trans);
        } else {
            this.flagText.setBackgroundResource(R.drawable.rect99_color_gray01_0dp_trans);
        }
    }

    @Override
    protected void initData() {
        initHeight();
    }

    @Override
    protected void setListeners() {
        this.rootView.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(final ChallengeEvent mChallengeEvent) {
        // A null event returns at once. Every view and the stored event keep what an earlier bind
        // left.
        if (mChallengeEvent == null) {
            return;
        }
        challengeEvent = mChallengeEvent;

        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, mChallengeEvent.thumb, R.dimen.view_challenge_event_front__frame_corner);
        titleText.setText(mChallengeEvent.title);

        long dDay = challengeEvent.getDDay();
        // The days-left line shows only for a positive dDay on an event that is neither finished
        // nor at deadline. For example, dDay 3 on an open event shows it, while dDay 0 or a
        // finished event hides it with GONE, so it takes no space.
        if (0 < dDay && !challengeEvent.isStatusFinish() && !challengeEvent.isStatusDeadline()) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(getContext().getString(R.string.str_deadline_left, StringUtils.convertToString(challengeEvent.getDDay())));
        } else {
            dateText.setVisibility(View.GONE);
        }

        // The text and background are set even when the flag is hidden, so both are current if a
        // later bind makes it visible.
        flagText.setVisibility(challengeEvent.isStatus() ? View.VISIBLE : View.GONE);
        flagText.setText(challengeEvent.getStatusStr(getContext()));

        setBackgroundFlag();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // setListeners registers only the root container, so this id is the only one handled.
        // Without a listener the tap is dropped.
        if (view.getId() == R.id.container_challenge_event_front_view__root) {
            if (listener != null) {
                listener.onClickChallengeEventRoot(challengeEvent);
            }
        }
    }

    public void setClickListener(OnClickChallengeEventListener mOnClickChallengeEventListener) {
        this.listener = mOnClickChallengeEventListener;
    }

    public ChallengeEventFrontView(Context context) {
        super(context);
    }

    public ChallengeEventFrontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeEventFrontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Set through setClickListener. It receives the stored event, which is null if no event was
     * ever bound.
     */
    public interface OnClickChallengeEventListener {
        void onClickChallengeEventRoot(ChallengeEvent challengeEvent);
    }
}
