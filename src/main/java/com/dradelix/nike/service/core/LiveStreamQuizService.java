/*
 * Runs the countdowns for two kinds of quiz during a stream. A live quiz has a waiting phase
 * followed by an answering phase. An official quiz skips straight to answering, because its
 * waiting time is forced to 0. Each phase is a TimerService that ticks every second, decrements a
 * shared counter and reports it to whichever listener the chosen constructor set. When the
 * answering phase starts, the current UTC time is stamped so that answer posts can send the
 * elapsed response time in milliseconds. Answers are posted through LiveStreamContentApiService or
 * OfficialQuizLiveApiService, and the result is reported back to the matching listener.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizAnswerFeedback;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.LiveStreamContentApiService;
import com.dradelix.nike.service.api.OfficialQuizLiveApiService;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;

public class LiveStreamQuizService extends BaseService {

    public static final String TAG = "LiveStreamQuizService";

    /**
     * Used as both the first delay and the period of each timer, so the first tick comes one
     * second after start.
     */
    private static final long DELAY_TIME_MS = 1000L;

    /**
     * Seconds left in the waiting phase. The timer callback decrements it, and onStart* writes it.
     */
    private int waitingTime;
    private int expireTime;
    /**
     * UTC milliseconds at which the answering phase began. It is the baseline for responseTime in
     * both answer posts.
     */
    private long quizStartTime;

    private String streamId;
    private LiveQuiz liveQuiz;
    private OfficialQuiz officialQuiz;

    /**
     * Each timer field is non-null only while its timer runs. The start methods check this to
     * avoid starting twice.
     */
    private TimerService waitingTimerService;
    private TimerService quizTimerService;

    private LiveStreamContentApiService liveStreamContentApiService;
    private OfficialQuizLiveApiService officialQuizLiveApiService;

    private OnEventLiveStreamQuizListener listener;
    private OnEventOfficialQuizListener officialQuizListener;


    /**
     * Callbacks for live quizzes. A successful answer also carries the server's feedback.
     */
    public interface OnEventLiveStreamQuizListener {

        void onWaitingQuiz(int waitingTime);

        void onStartQuiz();

        void onIngQuiz(int expireTime);

        void onSuccessAnswer(int answerNumber, LiveQuizAnswerFeedback liveQuizAnswerFeedback);

        void onFailedAnswer();

    }

    public interface OnEventOfficialQuizListener {

        void onWaitingQuiz(int waitingTime);

        void onStartQuiz();

        void onIngQuiz(int expireTime);

        void onSuccessAnswer(int answerNumber);

        void onFailedAnswer();

    }


    /**
     * Sets only the live-quiz listener; officialQuizListener stays null, so only live callbacks
     * fire.
     */
    public LiveStreamQuizService(Context context, Activity activity, String streamId, OnEventLiveStreamQuizListener listener) {
        super(context, activity);

        liveStreamContentApiService = new LiveStreamContentApiService(context, activity);
        officialQuizLiveApiService = new OfficialQuizLiveApiService(context, activity);

        this.streamId = streamId;
        this.listener = listener;
    }

    /**
     * Sets only the official-quiz listener; listener stays null.
     */
    public LiveStreamQuizService(Context context, Activity activity, String streamId, OnEventOfficialQuizListener officialQuizListener) {
        super(context, activity);

        liveStreamContentApiService = new LiveStreamContentApiService(context, activity);
        officialQuizLiveApiService = new OfficialQuizLiveApiService(context, activity);

        this.streamId = streamId;
        this.officialQuizListener = officialQuizListener;
    }

    private void startExpireTimer() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "startExpireTimer " + expireTime);
        }

        if (isActivityInvalid()) {
            return;
        }

        // If an answering timer is already running, nothing restarts, and quizStartTime keeps its
        // first value.
        if (quizTimerService != null) {
            return;
        }

        // Stamped before the listeners hear onStartQuiz, so an answer sent from that callback
        // measures from this moment.
        quizStartTime = TimeUtil.getUtcTimeMillis(false);

        if(listener != null){
            listener.onStartQuiz();
        }

        if(officialQuizListener != null){
            officialQuizListener.onStartQuiz();
        }
        quizTimerService = new TimerService(context, activity, TAG);
        quizTimerService.setOnEventListener(new TimerService.OnEventListener() {
            @Override
            public void OnResultTimerTask() {

                if (isActivityInvalid()) {
                    stopIngTimer();
                    return;
                }

                // Decrements before reporting. With expireTime 10, the ticks report 9, 8, … 0, and
                // the timer stops on the tenth tick, ten seconds after start. A starting value of
                // 0 reports -1 once and then stops.
                --expireTime;

                if (listener != null) {
                    listener.onIngQuiz(expireTime);
                }
                if(officialQuizListener != null){
                    officialQuizListener.onIngQuiz(expireTime);
                }

                if (expireTime <= 0) {
                    stopIngTimer();
                }

            }
        });
        quizTimerService.startTimer(DELAY_TIME_MS, DELAY_TIME_MS);
    }

    private void startWaitTimer() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "startWaitTimer " + waitingTime);
        }

        if (isActivityInvalid()) {
            return;
        }

        // A second call while waiting changes nothing here, but the running timer reads the same
        // waitingTime field, so any new value written by onStart* takes effect.
        if (waitingTimerService != null) {
            return;
        }

        // A wait of zero or less goes straight to answering. Official quizzes always take this
        // branch because they set waitingTime to 0.
        if (waitingTime <= 0) {
            stopWaitTimer();
            startExpireTimer();
            return;
        }

        waitingTimerService = new TimerService(context, activity, TAG);
        waitingTimerService.setOnEventListener(new TimerService.OnEventListener() {
            @Override
            public void OnResultTimerTask() {

                if (isActivityInvalid()) {
                    stopWaitTimer();
                    return;
                }

                // Example: with waitingTime 3, the ticks report 2, 1, 0. At 0 the wait timer stops
                // and the answering phase starts, three seconds after the call.
                --waitingTime;

                if (listener != null) {
                    listener.onWaitingQuiz(waitingTime);
                }
                if(officialQuizListener != null){
                    officialQuizListener.onWaitingQuiz(waitingTime);
                }

                if (waitingTime <= 0) {
                    // Stopping first clears waitingTimerService before the answering phase begins,
                    // so the waiting countdown ticks no further.
                    stopWaitTimer();
                    startExpireTimer();
                }

            }
        });
        waitingTimerService.startTimer(DELAY_TIME_MS, DELAY_TIME_MS);
    }

    /**
     * Safe to call repeatedly. Setting the field to null lets startExpireTimer run again later.
     */
    private void stopIngTimer() {
        if (quizTimerService != null) {
            quizTimerService.stopTimer();
            quizTimerService = null;
        }
    }

    private void stopWaitTimer() {
        if (waitingTimerService != null) {
            waitingTimerService.stopTimer();
            waitingTimerService = null;
        }
    }

    /**
     * Null quizzes are ignored. The counters are overwritten from the quiz before the wait phase
     * starts.
     */
    public synchronized void onStartLiveQuiz(LiveQuiz liveQuiz) {

        if (liveQuiz == null) {
            return;
        }

        this.liveQuiz = liveQuiz;
        waitingTime = liveQuiz.waitingTime;
        expireTime = liveQuiz.expireTime;

        startWaitTimer();
    }

    public synchronized void onStartOfficialQuiz(OfficialQuiz officialQuiz) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onStartOfficialQuiz " + officialQuiz);
        }

        if (officialQuiz == null) {
            return;
        }

        this.officialQuiz = officialQuiz;
        // Forcing zero makes startWaitTimer begin the answering phase right away.
        waitingTime = 0;
        expireTime = officialQuiz.expireTime;

        startWaitTimer();
    }

    /**
     * Ignored until a live quiz has arrived. Example: if answering began at 1,000,000 ms and the
     * answer is sent at 1,004,500 ms, responseTime is 4,500.
     */
    public void requestPostLiveQuiz(final int answerNumber) {

        if (liveQuiz == null) {
            return;
        }

        long currentTime = TimeUtil.getUtcTimeMillis(false);
        long responseTime = currentTime - quizStartTime;
        liveStreamContentApiService.postQuizAnswer(streamId, liveQuiz.festivalId, liveQuiz.quizId, answerNumber, responseTime, new LiveStreamContentApiService.OnLiveStreamContentServiceEvent<LiveQuizAnswerFeedback>() {
            @Override
            public void onSuccess(LiveQuizAnswerFeedback liveQuizAnswerFeedback) {
                if (listener != null) {
                    listener.onSuccessAnswer(answerNumber, liveQuizAnswerFeedback);
                }
            }

            // An API error and a network error take the same path: a toast, then onFailedAnswer.
            // onFinished does nothing.
            @Override
            public void onFailed(String code) {
                showToast(NikeApiErrorMessage.getErrorMessage(context, code));
                if (listener != null) {
                    listener.onFailedAnswer();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onNetworkError(String httpStatusCode) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(httpStatusCode), false));
                if (listener != null) {
                    listener.onFailedAnswer();
                }
            }
        });
    }

    /**
     * Must follow onStartOfficialQuiz, because officialQuiz.quizId is read without a null check.
     */
    public void requestPostOfficialQuiz(String locale, final int answerNumber) {

        long currentTime = TimeUtil.getUtcTimeMillis(false);
        long responseTime = currentTime - quizStartTime;

        // Falls back to "en" when ObjectUtil.checkNotNull rejects the given locale.
        String loc = !ObjectUtil.checkNotNull(locale) ? "en" : locale;
        officialQuizLiveApiService.postOfficialQuizAnswer(officialQuiz.quizId, streamId, loc, answerNumber, responseTime, new OfficialQuizLiveApiService.OnOfficialQuizLiveServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData nullData) {
                if (officialQuizListener != null) {
                    officialQuizListener.onSuccessAnswer(answerNumber);
                }
            }

            @Override
            public void onFailed(String code) {
                showToast(NikeApiErrorMessage.getErrorMessage(context, code));
                if (officialQuizListener != null) {
                    officialQuizListener.onFailedAnswer();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onNetworkError(String httpStatusCode) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(httpStatusCode), false));
                if (officialQuizListener != null) {
                    officialQuizListener.onFailedAnswer();
                }
            }
        });
    }

}
