/*
 * Shows a challenge event's header: background and thumbnail images, period, title and description
 * with a more button, plus a participant count and a winners section. The layout and view lookups
 * come from BaseView overrides. initInfo fills the views from a ChallengeEvent and then sizes the
 * background to match the info container once layout has run. setParticipatingText and setWinners
 * are separate entry points, so each part can be updated on its own.
 */
package com.dradelix.nike.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class ChallengeEventInfoView extends BaseView {
    public static final String TAG = ChallengeEventInfoView.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.view_challenge_event_info;
    }

    private View infoView;
    private View bgView;
    private ImageView bgImage;
    private ImageView thumbImage;
    private TextView dateText;
    private TextView titleText;
    private TextView contentText;
    private MoreBtnView moreBtnView;

    private TextView participatingText;
    private ChallengeEventWinnersView challengeEventWinnersView;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void findViews() {
        infoView = findViewById(R.id.container_challenge_event_info_view__info);
        bgView = findViewById(R.id.container_challenge_event_info_view__bg);
        bgImage = (ImageView) findViewById(R.id.image_challenge_event_info_view__thumb_bg);
        thumbImage = (ImageView) findViewById(R.id.image_challenge_event_info_view__thumb);
        dateText = (TextView) findViewById(R.id.text_challenge_event_info_view__date);
        titleText = (TextView) findViewById(R.id.text_challenge_event_info_view__title);
        contentText = (TextView) findViewById(R.id.text_challenge_event_info_view__content);

        // Kept because initData links it to contentText, and initInfo toggles it with the
        // description.
        moreBtnView = (MoreBtnView) findViewById(R.id.view_challenge_event_info_view__more);

        participatingText = (TextView) findViewById(R.id.text_challenge_event_info_view__participating);
        challengeEventWinnersView = (ChallengeEventWinnersView) findViewById(R.id.view_challenge_event_info_view__winners);
    }

    /**
     * The post defers the work until after the pending layout pass, because infoView.getHeight()
     * is still 0 before the view is measured.
     */
    private void initHeightBg() {
        infoView.post(new Runnable() {
            @Override
            public void run() {
                // Changing the layout params alone does not resize the view, so requestLayout
                // follows to apply the new height.
                bgView.getLayoutParams().height = infoView.getHeight();
                bgView.requestLayout();
            }
        });
    }

    @Override
    protected void initData() {
        // The more button is bound to the description text view here, so it can work on that
        // view's lines later in initInfo.
        moreBtnView.setContentText(contentText);
    }

    @Override
    protected void setListeners() {
    }

    public RecyclerView getChallengeEventWinnerContentsRecyclerView() {
        return challengeEventWinnersView.getContentsRecyclerView();
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * A null event returns at once, so whatever the views showed before stays on screen.
     */
    public void initInfo(final ChallengeEvent mChallengeEvent) {
        if (mChallengeEvent == null) {
            return;
        }

        GraphicUtil.setSquareCenterCropImage(getContext(), bgImage, mChallengeEvent.thumb);
        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, mChallengeEvent.thumb, R.dimen.view_challenge_event_info__thumb_corner);
        dateText.setText(mChallengeEvent.getPeriod());
        titleText.setText(mChallengeEvent.title);
        // The description's visibility depends on whether ObjectUtil.checkNotNull accepts it, and
        // the text is still set in both cases.
        contentText.setVisibility(ObjectUtil.checkNotNull(mChallengeEvent.getDesc(getContext())) ? View.VISIBLE : View.GONE);
        contentText.setText(mChallengeEvent.getDesc(getContext()));

        // The more button follows the same check, so it is hidden whenever the description is
        // hidden.
        moreBtnView.setVisibility(!ObjectUtil.checkNotNull(mChallengeEvent.getDesc(getContext())) ? View.GONE : View.VISIBLE);
        moreBtnView.onEnableMoreBtn(R.integer.integer_lines_min_text_scroll);

        // This runs last so the measured height includes the newly set text.
        initHeightBg();
    }

    public void setParticipatingText(int participantsCount) {
        // The count is formatted by StringUtils and wrapped in parentheses.
        participatingText.setText("(" + StringUtils.convertNumToStringOfThousand(participantsCount) + ")");
        participatingText.requestLayout();
    }

    public void setWinners(int winnerCount) {
        // A count of zero or less hides the winners view, but its initInfo still receives the
        // count.
        challengeEventWinnersView.setVisibility(winnerCount > 0 ? View.VISIBLE : View.GONE);
        challengeEventWinnersView.initInfo(winnerCount);
    }

    public ChallengeEventInfoView(Context context) {
        super(context);
    }

    public ChallengeEventInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeEventInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
