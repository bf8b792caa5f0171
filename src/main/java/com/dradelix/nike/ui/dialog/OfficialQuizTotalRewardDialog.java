/*
 * Shows the current user's name with the total reward earned in an official quiz, and closes
 * itself after DELAY_AUTO_HIDE_ROOT. setReward, setRewardType and setEventListener configure it
 * before it is shown. loadData starts the timer, which first calls the optional listener's
 * onHideRoot and then dismisses. Portrait and landscape use separate layouts.
 */
package com.dradelix.nike.ui.dialog;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.StringUtils;

/**
 * OfficialQuizTotalRewardDialog
 * OfficialQuiz 정답 수에 따른 총 보상 Dialog
 */
public class OfficialQuizTotalRewardDialog extends BaseDialogFragment {
    public static final String TAG = OfficialQuizTotalRewardDialog.class.getSimpleName();

    public interface OnEventOfficialQuizTotalRewardListener {
        void onHideRoot();
    }

    /**
     * Milliseconds before the dialog hides itself, that is 10 seconds.
     */
    private static final int DELAY_AUTO_HIDE_ROOT = 10000;

    /**----------------------------------------------------------------------------------------
     *  Context, View, Manager ...
     *----------------------------------------------------------------------------------------*/
    private TextView nameText;
    private TextView rewardText;

    /**----------------------------------------------------------------------------------------
     *  Direct value
     *----------------------------------------------------------------------------------------*/
    private int reward;
    /**
     * Appended after the formatted amount and a space; if it is never set it is null, and string
     * concatenation prints it as null.
     */
    private String rewardType;

    private OnEventOfficialQuizTotalRewardListener listener;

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
        nameText = view.findViewById(R.id.text_official_quiz_total_reward_dialog__name);
        rewardText = view.findViewById(R.id.text_official_quiz_total_reward_dialog__reward);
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
        // The name comes from UserService, not from a setter.
        nameText.setText(UserService.getInstance(getContext()).getName());
        rewardText.setText(StringUtils.convertNumToStringOfThousand(reward) + " " + rewardType);
    }

    @Override
    protected void loadData() {
        hideRoot();
    }

    @Override
    protected int getLayoutResId() {
        if (ContextResUtil.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.dialog_official_quiz_total_rewared_h;
        } else {
            return R.layout.dialog_official_quiz_total_rewared;
        }
    }

    /**---------------------------------------------------------------------------------------------
     *  Auto dismiss after a delay
     *---------------------------------------------------------------------------------------------*/
    private void hideRoot() {
        // The host's onHideRoot runs before dismissAllowingStateLoss; without a listener, only the
        // dismiss happens.
        new Handler().postDelayed(new Runnable() { @Override public void run() {
            if (listener != null) {
                listener.onHideRoot();
            }
            dismissAllowingStateLoss();
        } }, DELAY_AUTO_HIDE_ROOT);
    }

    /**---------------------------------------------------------------------------------------------
     *  TAG, Direct value
     *---------------------------------------------------------------------------------------------*/
    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Optional; without it the dialog still closes when the timer fires.
     */
    public void setEventListener(OnEventOfficialQuizTotalRewardListener listener) {
        this.listener = listener;
    }
}
