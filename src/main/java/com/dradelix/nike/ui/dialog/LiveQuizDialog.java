/*
 * Runs one live quiz on screen: a waiting countdown, then the question with its answers and an
 * expiring progress bar, then, if an answer was accepted, a reveal of the right answer before the
 * dialog closes. LiveStreamQuizService, started in loadData, drives these phases through
 * callbacks, and each view update is posted through runOnUiThread after an isActivityUnavailable
 * check. Answer taps go from LiveQuizAnswerListAdapter to the service by index, and
 * onSuccessAnswer stores the feedback that showReward reads once the timer reaches zero.
 * setLiveQuiz must be called first, as initService and bindData dereference the quiz.
 */
package com.dradelix.nike.ui.dialog;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizAnswerFeedback;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItem;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.LiveStreamQuizService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LiveQuizAnswerListAdapter;
import com.dradelix.nike.ui.view.LiveStreamQuizView;
import com.dradelix.nike.ui.view.LiveStreamQuizWaitView;

public class LiveQuizDialog extends BaseDialogFragment implements
        LiveStreamQuizService.OnEventLiveStreamQuizListener,
        LiveQuizAnswerListAdapter.OnClickLiveQuizAnswerListener {
    public final static String TAG = LiveQuizDialog.class.getSimpleName();
    /**
     * Grid column count, used only when the answers are images.
     */
    private final static int COL_ANSWER_IMAGE = 2;

    /**
     * Milliseconds the right answer stays shown before the dialog closes.
     */
    private final static int DELAY_AUTO_HIDE_ROOT_FEEDBACK = 5000;

    /******************** View ***********************/
    private View rootView;
    private LiveStreamQuizWaitView liveStreamQuizWaitView;
    private LiveStreamQuizView liveStreamQuizView;

    /******************** Service ***********************/
    private LiveStreamQuizService liveStreamQuizService;
    private RecyclerViewService<LiveQuizItem> liveQuizItemRecyclerViewService;

    /******************** Data ***********************/
    private LiveQuiz liveQuiz;
    private LiveQuizAnswerFeedback liveQuizAnswerFeedback;

    /******************** Listener ***********************/
    private OnEventLiveQuizListener liveQuizListener;

    @Override
    protected boolean hasValidArguments() {
        // initService reads liveQuiz.streamId, so the quiz must be set before the dialog builds.
        return liveQuiz != null;
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void bindData() {
        liveStreamQuizWaitView.setWaitingTimeText(liveQuiz.waitingTime);
        liveStreamQuizView.initInfo(liveQuiz);
        liveQuizItemRecyclerViewService.addList(1, liveQuiz.liveQuizValueList);
    }

    @Override
    protected void initService() {
        liveStreamQuizService = new LiveStreamQuizService(getContext(), getActivity(), liveQuiz.streamId, this);
        liveQuizItemRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(), liveStreamQuizView.getAnswerRecyclerView(), new LiveQuizAnswerListAdapter(getContext(), liveQuiz.isAnswerImage(), this));

        // Image answers are laid out two per row, with the list only as wide as its content; text
        // answers keep the RecyclerViewService's default layout.
        if (liveQuiz.isAnswerImage()) {
            liveStreamQuizView.getAnswerRecyclerView().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            liveQuizItemRecyclerViewService.initGridLayoutManager(COL_ANSWER_IMAGE);
        }
    }

    @Override
    protected void initViews(View rootView) {
        this.rootView = rootView.findViewById(R.id.container_live_stream_gift_dialog__root);
        liveStreamQuizWaitView = rootView.findViewById(R.id.view_live_quiz_dialog__quiz_wait);
        liveStreamQuizView = rootView.findViewById(R.id.view_live_quiz_dialog__quiz);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_live_quiz;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void loadData() {
        // Hands the quiz to the service, whose callbacks then drive each phase below.
        liveStreamQuizService.onStartLiveQuiz(liveQuiz);
    }

    /******************** Event ***********************/
    @Override
    public void onClickAnswer(int index) {
        liveStreamQuizService.requestPostLiveQuiz(index);
    }

    /******************** Event - Service ***********************/
    @Override
    public void onWaitingQuiz(final int waitingTime) {
        if (isActivityUnavailable()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                liveStreamQuizWaitView.setWaitingTimeText(waitingTime);
            }
        });
    }

    @Override
    public void onStartQuiz() {
        if (isActivityUnavailable()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                liveStreamQuizWaitView.setVisibility(View.GONE);

                // Fills the progress from 0 to 1000 over the quiz's whole expiry; an expireTime of
                // 10 gives a 10000 ms animation, 100 steps per second.
                ObjectAnimator animator = ObjectAnimator.ofInt(liveStreamQuizView.getExpireProgressBar(), "progress", 0, 1000);
                animator.setDuration(liveQuiz.expireTime * 1000);
                animator.start();
            }
        });
    }

    @Override
    public void onIngQuiz(final int expireTime) {
        if (isActivityUnavailable()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                liveStreamQuizView.setExpireText(expireTime);
                // A value of zero or below ends the question phase and moves on to the reward
                // step.
                if (expireTime <= 0) {
                    showReward();
                }
            }
        });
    }

    @Override
    public void onFailedAnswer() {
        if (liveQuizItemRecyclerViewService.getAdapter() instanceof LiveQuizAnswerListAdapter) {
            ((LiveQuizAnswerListAdapter) liveQuizItemRecyclerViewService.getAdapter()).setFailedAnswer();
        }
    }

    @Override
    public void onSuccessAnswer(int index, LiveQuizAnswerFeedback liveQuizAnswerFeedback) {
        // Kept so showReward can tell whether an accepted answer came with feedback to display.
        this.liveQuizAnswerFeedback = liveQuizAnswerFeedback;
    }

    private void showReward() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "showReward");
        }

        // With no feedback, or a displayTime of zero or less, the dialog closes at once without
        // revealing the answer.
        if (liveQuizAnswerFeedback == null || liveQuizAnswerFeedback.displayTime <= 0) {
            hideRoot();
            return;
        }

        // Created inside a runOnUiThread block, so both delayed steps run on the main looper. With
        // displayTime 3, the right answer is marked after 3000 ms and the dialog closes 5000 ms
        // later, 8 seconds after expiry.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LiveQuizAnswerListAdapter) liveQuizItemRecyclerViewService.getAdapter()).setRightAnswer(liveQuizAnswerFeedback.getRightAnswer());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the close if the activity is no longer available by the time the
                        // second delay ends.
                        if (isActivityUnavailable()) {
                            return;
                        }

                        hideRoot();
                    }
                }, DELAY_AUTO_HIDE_ROOT_FEEDBACK);
            }
        }, liveQuizAnswerFeedback.displayTime * 1000);
    }

    private void hideRoot() {
        // The listener hears onFinished before the dismiss, on both the early path and the delayed
        // one.
        if (liveQuizListener != null) {
            liveQuizListener.onFinished();
        }

        this.dismissAllowingStateLoss();
    }

    /******************** Set ***********************/
    public void setLiveQuiz(LiveQuiz liveQuiz) {
        this.liveQuiz = liveQuiz;
    }

    public void setLiveQuizListener(OnEventLiveQuizListener liveQuizListener) {
        this.liveQuizListener = liveQuizListener;
    }

    /******************** Inner Class ***********************/
    public interface OnEventLiveQuizListener {
        void onFinished();
    }
}
