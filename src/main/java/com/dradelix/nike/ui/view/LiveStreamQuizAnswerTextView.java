/*
 * Shows one text answer of a quiz along with how many users chose it. The root background, content
 * color and count color switch between a default look, a checked look and a right or wrong look.
 * initInfo fills the text and count, and the check methods only restyle, so they can be reapplied
 * as the quiz moves from choosing an answer to revealing the right one.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItemContent;
import com.dradelix.nike.utils.ResourceUtil;
import com.dradelix.nike.utils.StringUtils;

public class LiveStreamQuizAnswerTextView extends BaseView {

    public static final String TAG = LiveStreamQuizAnswerTextView.class.getSimpleName();

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_quiz_answer_text;
    }

    public LiveStreamQuizAnswerTextView(Context context) {
        super(context);
    }

    public LiveStreamQuizAnswerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamQuizAnswerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whole-answer background that each state replaces.
     */
    private View rootView;
    private TextView contentText;
    /**
     * Count badge; initInfo hides it when the count is zero.
     */
    private TextView checkedCntText;

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_live_stream_quiz_answer_text_view__root);
        contentText = findViewById(R.id.text_live_stream_quiz_answer_text_view__content);
        checkedCntText = findViewById(R.id.text_live_stream_quiz_answer_text_view__check_cnt);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    public void initInfo(LiveQuizItemContent liveQuizContent) {
        if (liveQuizContent == null) {
            return;
        }
        contentText.setText(liveQuizContent.text);
        // The badge is hidden for a count of zero or less, but its text is set either way, so a
        // later visibility change shows the right number.
        checkedCntText.setVisibility(liveQuizContent.checkedCnt > 0 ? View.VISIBLE : View.GONE);
        checkedCntText.setText(StringUtils.convertNumToStringOfSimpleDigits(liveQuizContent.checkedCnt));
    }

    /**
     * Only the background and content color are reset; checkedCntText keeps any color set by
     * checkRightAnswer.
     */
    public void initDefaultAnswer() {
        rootView.setBackgroundResource(R.drawable.rect24_color_t_primary_0dp_trans);
        contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
    }

    public void checkCheckedAnswer(boolean isCheckedAnswer) {
        // Passing false falls back to the default look instead of keeping the previous style.
        if (isCheckedAnswer) {
            rootView.setBackgroundResource(R.drawable.rect24_ffffff_2dp_color_purple02);
            contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_purple02));
        } else {
            initDefaultAnswer();
        }
    }

    public void checkRightAnswer(boolean isRightAnswer) {
        // Unlike the other states, this also recolors the count, to the same color as the content
        // text in each branch.
        if (isRightAnswer) {
            rootView.setBackgroundResource(R.drawable.rect24_color_mint01_0dp_trans);
            contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
            checkedCntText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_t_primary));
        } else {
            // Passing false applies the wrong-answer style, not the default.
            rootView.setBackgroundResource(R.drawable.rect24_ffffff_2dp_color_secondary_default);
            contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_secondary_default));
            checkedCntText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_secondary_default));
        }
    }
}
