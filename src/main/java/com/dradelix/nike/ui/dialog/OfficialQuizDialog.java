/*
 * Presents one official quiz question with its answer choices and a countdown, and reports back to
 * the host through OnEventOfficialQuizLiveQuizListener. setOfficialQuiz and setStreamId feed
 * initService, which builds a LiveStreamQuizService with this dialog as its event listener.
 * initService also picks an answer adapter depending on whether the quiz already has a result.
 * bindData then fills in the question, the answers and the stored right-answer count in the chosen
 * language. loadData starts the quiz in the service, whose callbacks drive a progress animation
 * and the remaining-time text; when the time reaches zero the dialog may trigger the reward dialog
 * and then closes.
 */
package com.dradelix.nike.ui.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItem;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.data.preference.OfficialQuizPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.LiveStreamQuizService;
import com.dradelix.nike.service.view.RecyclerViewService;
import com.dradelix.nike.ui.adapter.recyclerview.LiveQuizAnswerListAdapter;
import com.dradelix.nike.ui.view.LiveStreamQuizView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * OfficialQuizDialog
 */
public class OfficialQuizDialog extends BaseDialogFragment implements LiveQuizAnswerListAdapter.OnClickLiveQuizAnswerListener
        , LiveStreamQuizService.OnEventOfficialQuizListener {
    public static final String TAG = OfficialQuizDialog.class.getSimpleName();

    /**
     * Implemented by the host: one method opens the reward dialog with amount and correctness, and
     * the other relays an accepted answer index.
     */
    public interface OnEventOfficialQuizLiveQuizListener {
        void onShowLiveStreamQuizRewardDialog(int reward, boolean isRightAnswer);
        void onSuccessAnswer(int checkedIdx);
    }

    /**----------------------------------------------------------------------------------------
     *  String or boolean
     *----------------------------------------------------------------------------------------*/
    private String language;

    /**----------------------------------------------------------------------------------------
     *  Context, View, Manager ...
     *----------------------------------------------------------------------------------------*/
    private LiveStreamQuizView liveStreamQuizView;

    /**----------------------------------------------------------------------------------------
     *  Direct value
     *----------------------------------------------------------------------------------------*/
    private OfficialQuiz officialQuiz;
    private String streamId;

    /**----------------------------------------------------------------------------------------
     *  Service
     *----------------------------------------------------------------------------------------*/
    private LiveStreamQuizService liveStreamQuizService;
    private RecyclerViewService<LiveQuizItem> liveQuizItemRecyclerViewService;

    /**
     * Optional; every call through it is guarded by a null check, so events are dropped when no
     * listener is set.
     */
    private OnEventOfficialQuizLiveQuizListener listener;

    /**----------------------------------------------------------------------------------------
     *  LifeCycle
     *----------------------------------------------------------------------------------------*/
    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected boolean hasValidArguments() {
        // Only the quiz object is checked; streamId and language are not validated here.
        return officialQuiz != null;
    }

    @Override
    protected void initViews(View view) {
        liveStreamQuizView = view.findViewById(R.id.view_official_quiz_dialog__quiz);
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initService() {
        // This dialog registers itself as the service's event listener, so the quiz callbacks
        // below are the ones this service delivers.
        liveStreamQuizService = new LiveStreamQuizService(getContext(), getActivity(), streamId, this);
        // Reads officialQuiz.isResult, so setOfficialQuiz must have been called; bindData later
        // fills the adapter created here.
        initLiveQuizItemListAdapter();
    }

    @Override
    protected void bindData() {
        // Count of right answers stored in OfficialQuizPreference under this quiz's quizShowId.
        int rightCnt = OfficialQuizPreference.getRightAnswer(getContext(), officialQuiz.quizShowId);

        String languageTemp = DeviceUtil.getLanguage(getContext());
        // A device language that passes the check replaces the value from setLanguage. Otherwise
        // the set value stays, and that value is null if setLanguage was never called.
        if (ObjectUtil.checkNotNull(languageTemp)) {
            language = languageTemp;
        }
        liveStreamQuizView.initInfo(officialQuiz);
        liveStreamQuizView.setQuestion(officialQuiz.getQuestion(language));
        liveStreamQuizView.setRightCnt(rightCnt);

        // Answers go in as page 1, in the same language used for the question.
        liveQuizItemRecyclerViewService.addList(1, officialQuiz.getAnswerList(language));
    }

    @Override
    protected void loadData() {
        liveStreamQuizService.onStartOfficialQuiz(officialQuiz);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_official_quiz;
    }

    /**---------------------------------------------------------------------------------------------
     *  Data
     *---------------------------------------------------------------------------------------------*/
    @Override
    public void onSuccessAnswer(int checkedIdx) {
        if (listener != null) {
            listener.onSuccessAnswer(checkedIdx);
        }
    }

    @Override
    public void onClickAnswer(int checkedIdx) {
        // The current language is sent along with the chosen answer index.
        liveStreamQuizService.requestPostOfficialQuiz(language, checkedIdx);
    }

    @Override
    public void onFailedAnswer() {
        // The instanceof check guards the cast before the adapter marks the answer as failed.
        if (liveQuizItemRecyclerViewService.getAdapter() instanceof LiveQuizAnswerListAdapter) {
            ((LiveQuizAnswerListAdapter)liveQuizItemRecyclerViewService.getAdapter()).setFailedAnswer();
        }
    }

    /**---------------------------------------------------------------------------------------------
     *  Event listener
     *---------------------------------------------------------------------------------------------*/
    @Override
    public void onWaitingQuiz(int remainSecond) {
    }

    @Override
    public void onStartQuiz() {
        // Callbacks that arrive after the host activity is gone are ignored. View work is posted
        // with runOnUiThread, so the thread that calls back does not matter.
        if (isActivityUnavailable()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                // The bar animates from 0 to 1000 over expireTime seconds. For example, with
                // expireTime 10 the duration is 10000 ms and progress rises by about 100 per
                // second.
                ObjectAnimator anim = ObjectAnimator.ofInt(liveStreamQuizView.getExpireProgressBar(),
                        "progress", 0, 1000);
                anim.setDuration(officialQuiz.expireTime * 1000);
                anim.start();
            }
        });
    }

    @Override
    public void onIngQuiz(final int remainSecond) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onIngQuiz " + remainSecond);
        }
        if (isActivityUnavailable()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                // The remaining time is shown first, so a value of zero is displayed before the
                // reward step runs.
                liveStreamQuizView.setExpireText(remainSecond);

                // Zero or any negative value ends the quiz; showReward also dismisses the dialog,
                // so it closes on the first such tick.
                if (remainSecond <= 0) {
                    showReward();
                }
            }
        });
    }

    private void showReward() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "showReward");
        }
        // The reward dialog is requested only when the quiz already carries a result. In either
        // case the dialog is dismissed afterwards.
        if (officialQuiz.isResult) {
            // 기간 만료 (+, -)
            showLiveStreamQuizRewardDialog();
        }

        dismissAllowingStateLoss();
    }

    private void showLiveStreamQuizRewardDialog() {
        if (listener != null) {
            // The amount and the correctness both come from the quiz object, not from the answer
            // posted in this dialog.
            listener.onShowLiveStreamQuizRewardDialog(officialQuiz.rewardMing, officialQuiz.isRightAnswer());
        }
    }


    private void initLiveQuizItemListAdapter() {
        // With a result, the adapter gets the earlier checked index and the right answer. Without
        // one, it gets the constructor that takes false and no prior choice.
        if (officialQuiz.isResult) {
            liveQuizItemRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(),
                    liveStreamQuizView.getAnswerRecyclerView(), new LiveQuizAnswerListAdapter(getContext(),
                    officialQuiz.checkedIdx, officialQuiz.getRightAnswer(), this));
        } else {
            liveQuizItemRecyclerViewService = new RecyclerViewService<>(getContext(), getActivity(),
                    liveStreamQuizView.getAnswerRecyclerView(), new LiveQuizAnswerListAdapter(getContext(),
                    false, this));
        }
    }

    /**---------------------------------------------------------------------------------------------
     *  TAG, Direct value
     *---------------------------------------------------------------------------------------------*/
    public void setStreamId(String streamId) {
        // initService passes this to LiveStreamQuizService, so it must be set before the dialog
        // starts.
        this.streamId = streamId;
    }

    public void setOfficialQuiz(OfficialQuiz officialQuiz) {
        this.officialQuiz = officialQuiz;
    }

    public void setLanguage(String language) {
        // bindData uses this only when DeviceUtil.getLanguage returns nothing that passes the
        // check.
        this.language = language;
    }

    public void setListener(OnEventOfficialQuizLiveQuizListener listener) {
        this.listener = listener;
    }
}
