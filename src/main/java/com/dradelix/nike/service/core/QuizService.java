/*
 * Manages quiz dialogs for live streams. There are two flows. Live quizzes arriving while one is
 * on screen wait in a first-in-first-out queue, and each dialog's finish callback shows the next
 * one. An official quiz is kept in recentOfficialQuiz and goes through three events. Receiving it
 * starts per-show preference counters, answering it updates those counters when correct, and a
 * result event reopens its dialog with per-option counts that can lead to a reward dialog. A
 * finish event shows the total reward stored for the show and can then open the rank view. The
 * official result step needs the matching quiz to have been received first, or it does nothing.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.data.model.official.quiz.OfficialQuizResult;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.preference.OfficialQuizPreference;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.OfficialLiveStreamActivity;
import com.dradelix.nike.ui.dialog.LiveQuizDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizDialog;
import com.dradelix.nike.ui.dialog.OfficialQuizTotalRewardDialog;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class QuizService extends BaseService {
    public static final String TAG = "QuizService";

    private ShowDialogService showDialogService;

    /**
     * Holds live quizzes that arrived while another live quiz dialog was open; onFinished takes
     * them from index 0, so they show in arrival order.
     */
    private List<LiveQuiz> liveQuizList = new ArrayList<>();
    /**
     * True from the moment a live quiz starts showing until the queue check in onFinished, or the
     * landscape refusal, clears it; while true, new quizzes are queued instead of shown.
     */
    private boolean isIngQuiz = false;

    /**
     * The most recently received official quiz; a newer one replaces it, so answer, result and
     * reward callbacks always act on the latest quiz.
     */
    private OfficialQuiz recentOfficialQuiz;
    public QuizService(Context context, Activity activity, ShowDialogService showDialogService) {
        super(context, activity);
        this.showDialogService = showDialogService;
    }

    private void showLiveQuizDialog(LiveQuiz liveQuiz) {
        if (isActivityInvalid()) {
            return;
        }
        // Live quizzes are refused in landscape: a toast is shown and the flag is cleared, so this
        // quiz is dropped while anything already queued stays in liveQuizList.
        if (ContextResUtil.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            showToast(new ToastMsg(context.getString(R.string.str_not_support_live_quiz_landscape), false));
            isIngQuiz = false;
        } else {
            // Locks the activity to portrait while the dialog is up; the lock is lifted only
            // through checkAccelerometerRotation once the queue runs dry, and only for
            // LiveStreamSubscribeActivity.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (liveQuiz != null) {
                showDialogService.liveQuizDialog(liveQuiz, new LiveQuizDialog.OnEventLiveQuizListener() {
                    @Override
                    public void onFinished() {
                        if (isActivityInvalid()) {
                            return;
                        }
                        // Chains to the next queued quiz while isIngQuiz stays true, so quizzes
                        // added during this dialog are shown one after another without a gap.
                        if (ObjectUtil.checkNotNull(liveQuizList)) {
                            LiveQuiz liveQuiz = liveQuizList.get(0);
                            showLiveQuizDialog(liveQuiz);
                            liveQuizList.remove(0);
                        } else {
                            // Queue exhausted, so the next onReceivedLiveQuiz shows its quiz at
                            // once; orientation is then handed back to the device's auto-rotate
                            // setting.
                            isIngQuiz = false;
                            if (activity instanceof LiveStreamSubscribeActivity) {
                                ((LiveStreamSubscribeActivity) activity).checkAccelerometerRotation();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Synchronized so two quizzes arriving together cannot both see isIngQuiz false and open two
     * dialogs at once.
     */
    public synchronized void onReceivedLiveQuiz(LiveQuiz liveQuiz) {
        if (liveQuiz == null) return;
        if (isIngQuiz) liveQuizList.add(liveQuiz);
        else {
            isIngQuiz = true;
            showLiveQuizDialog(liveQuiz);
        }
    }

    public void onReceivedOfficialQuiz(OfficialQuiz officialQuiz, String title, String awayTeam) {
        if (officialQuiz == null) return;
        recentOfficialQuiz = officialQuiz;
        // Starts the preference record for this show id before any answers are counted against it.
        OfficialQuizPreference.initQuiz(context, officialQuiz.quizShowId);
        if (showDialogService != null) {
            showDialogService.officialQuizDialog(title, awayTeam, officialQuiz,
                    new OfficialQuizDialog.OnEventOfficialQuizLiveQuizListener() {
                @Override
                public void onShowLiveStreamQuizRewardDialog(int rewardMing, boolean isWin) { }
                @Override
                public void onSuccessAnswer(int rightOption) {
                    if (recentOfficialQuiz != null) {
                        // The option passed back by the dialog is stored as checkedIdx so
                        // isRightAnswer can compare it; only a correct answer adds to the show's
                        // right-answer count and its reward total.
                        recentOfficialQuiz.checkedIdx = rightOption;
                        if (recentOfficialQuiz.isRightAnswer()) {
                            OfficialQuizPreference.addRightAnswer(context, recentOfficialQuiz.quizShowId);
                            OfficialQuizPreference.addReceivedReward(context, recentOfficialQuiz.quizShowId,
                                    recentOfficialQuiz.rewardMing);
                        }
                    }
                }
            });
        }
    }

    public void onReceivedOfficialQuizFinish(final OfficialQuizRankResult officialQuizRankResult) {
        if (isActivityInvalid()) {
            return;
        }
        if (officialQuizRankResult == null) return;
        // The dialog is built on the UI thread because this event may be delivered from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reward shown is the running total that onSuccessAnswer added for this
                // quizShowId through addReceivedReward.
                showDialogService.officialQuizTotalRewardDialog(
                        officialQuizRankResult.getType(context),
                        OfficialQuizPreference.getReceivedReward(context, officialQuizRankResult.quizShowId),
                        new OfficialQuizTotalRewardDialog.OnEventOfficialQuizTotalRewardListener() {
                    @Override
                    public void onHideRoot() {
                        // The rank view opens only after the reward dialog hides, and only when
                        // there are winners and the host is the official live stream screen.
                        if (ObjectUtil.checkNotNull(officialQuizRankResult.winnerList)
                                && activity instanceof OfficialLiveStreamActivity) {
                            ((OfficialLiveStreamActivity) activity).showOfficialQuizRankView(officialQuizRankResult);
                        }
                    }
                });
            }
        });
    }

    public void onReceivedOfficialQuizResult(final OfficialQuizResult officialQuizResult) {
        if (officialQuizResult == null) return;
        if (recentOfficialQuiz == null) return;
        // Marks the stored quiz as showing results and attaches the per-option counts for its
        // quizId; without counts no result dialog is opened.
        recentOfficialQuiz.isResult = true;
        recentOfficialQuiz.resultCountHashMap = officialQuizResult.getResultCountHashMap(recentOfficialQuiz.quizId);
        if (recentOfficialQuiz.resultCountHashMap == null) return;
        showDialogService.officialQuizDialogForResult(recentOfficialQuiz,
                new OfficialQuizDialog.OnEventOfficialQuizLiveQuizListener() {
            @Override
            public void onSuccessAnswer(int rightOption) { }
            @Override
            public void onShowLiveStreamQuizRewardDialog(int rewardMing, boolean isWin) {
                // Stays 0 if recentOfficialQuiz was cleared before the reward callback fired;
                // otherwise it is read from preferences for the current show.
                int rightAnswerCount = 0;
                if (recentOfficialQuiz != null) {
                    rightAnswerCount = OfficialQuizPreference.getRightAnswer(context, recentOfficialQuiz.quizShowId);
                }
                showDialogService.officialQuizRewardDialog(rewardMing, isWin, rightAnswerCount);
            }
        });
    }
}
