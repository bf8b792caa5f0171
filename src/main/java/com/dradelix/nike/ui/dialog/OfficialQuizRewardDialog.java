/*
 * Shows the outcome of one official quiz answer. A right answer shows the reward amount with a
 * success animation; a wrong answer shows a failure animation. Both also show the accumulated
 * reward for the number of right answers. setReward and setRightAnswer must be called before
 * bindData reads the fields, and fields left unset stay 0 and false. The layout, and in landscape
 * the animation's placement, depend on orientation, and loadData schedules an automatic dismiss
 * after DELAY_REWARD.
 */
package com.dradelix.nike.ui.dialog;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradelix.nike.R;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.StringUtils;

/**
 * OfficialQuizRewardDialog
 * OfficialQuiz 정답 보상 Dialog (+, - )
 *
 * @see res/layout/dialog_official_quiz_reward.xml
 */
public class OfficialQuizRewardDialog extends BaseDialogFragment {
    public static final String TAG = OfficialQuizRewardDialog.class.getSimpleName();

    /**
     * Milliseconds before the dialog closes itself, that is 5 seconds.
     */
    private static final int DELAY_REWARD = 5000;
    /**
     * Asset names passed to LottieAnimationView.setAnimation; bindData picks one by isRight.
     */
    private static final String LOTTIE_RIGHT = "quiz_right.json";
    private static final String LOTTIE_FAILED = "quiz_failed.json";

    /**----------------------------------------------------------------------------------------
     *  Context, View, Manager ...
     *----------------------------------------------------------------------------------------*/
    private TextView rewardText;
    private LottieAnimationView lottieAnimationView;
    private TextView amassRewardText;

    /**----------------------------------------------------------------------------------------
     *  Direct value
     *----------------------------------------------------------------------------------------*/
    private int reward;
    private int rightCnt;
    private boolean isRight;

    /**----------------------------------------------------------------------------------------
     *  LifeCycle
     *----------------------------------------------------------------------------------------*/
    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected boolean hasValidArguments() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        rewardText = view.findViewById(R.id.text_live_stream_quiz_reward_dialog__reward);
        lottieAnimationView = view.findViewById(R.id.lottie_live_stream_quiz_reward_dialog__effect);
        amassRewardText = view.findViewById(R.id.text_official_quiz_reward_dialog__amass_reward);
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initService() {
    }

    @Override
    protected void bindData() {
        // INVISIBLE rather than GONE keeps the text's space in the layout on a wrong answer, so
        // the views around it do not shift.
        rewardText.setVisibility(isRight ? View.VISIBLE : View.INVISIBLE);
        rewardText.setText(StringUtils.convertNumToStringOfThousand(reward));

        if (isRight) {
            // In landscape, a right answer moves the animation from centered to bottom-aligned.
            // The opposite rule is removed first so that both rules do not apply at once, and in
            // portrait the layout's own rules stay.
            if (ContextResUtil.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
                ((RelativeLayout.LayoutParams)lottieAnimationView.getLayoutParams()).removeRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout.LayoutParams)lottieAnimationView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            lottieAnimationView.setAnimation(LOTTIE_RIGHT);
        } else {
            // A wrong answer in landscape gets the reverse change, back to centered.
            if (ContextResUtil.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
                ((RelativeLayout.LayoutParams)lottieAnimationView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout.LayoutParams)lottieAnimationView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            lottieAnimationView.setAnimation(LOTTIE_FAILED);
        }

        // The total is rightCnt times reward. For example, 3 right answers with reward 100 give
        // 300, shown with a plus sign in front. It is set even when the answer was wrong.
        amassRewardText.setText("+" + StringUtils.convertToString(rightCnt * reward));
    }

    @Override
    protected void loadData() {
        hideRootAuto();
    }

    @Override
    protected int getLayoutResId() {
        // bindData casts the animation's layout params to RelativeLayout.LayoutParams in
        // landscape, so in the _h layout the animation view must sit inside a RelativeLayout.
        if (ContextResUtil.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.dialog_official_quiz_reward_h;
        } else {
            return R.layout.dialog_official_quiz_reward;
        }
    }

    /**---------------------------------------------------------------------------------------------
     *  Auto dismiss after a delay
     *---------------------------------------------------------------------------------------------*/
    private void hideRootAuto() {
        // new Handler() uses the looper of the calling thread. dismissAllowingStateLoss avoids the
        // exception a plain dismiss would throw if the host's state was saved during the delay.
        new Handler().postDelayed(new Runnable() { @Override public void run() {
            {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "hideRootAuto");
                }
                dismissAllowingStateLoss();
            }
        } }, DELAY_REWARD);
    }

    /**---------------------------------------------------------------------------------------------
     *  TAG, Direct value
     *---------------------------------------------------------------------------------------------*/
    public void setReward(int reward, boolean isRight) {
        this.reward = reward;
        this.isRight = isRight;
    }

    /**
     * Number of right answers, used only to compute the accumulated reward.
     */
    public void setRightAnswer(int rightCnt) {
        this.rightCnt = rightCnt;
    }
}
