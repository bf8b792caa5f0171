/*
 * Shows one live quiz question: its number out of the total, the time left as text, the question
 * and the reward earned so far. The caller fills it with one of the two initInfo overloads, then
 * updates it through setExpireText, setQuestion and setRightCnt. The answer list and the countdown
 * bar are handed out through getters for the caller to drive. Only the OfficialQuiz overload
 * stores its model, and setRightCnt needs that stored model to compute the reward.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuiz;
import com.dradelix.nike.data.model.official.quiz.OfficialQuiz;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.StringUtils;

/**
 * Quiz 세부내용
 */
public class LiveStreamQuizView extends BaseView {

    public static final String TAG = LiveStreamQuizView.class.getSimpleName();

    /* ===================================
     * 변수 정의
     * =================================== */

    // 문제 번호
    private TextView idxText;
    // 전체 Quiz 문제 수
    private TextView idxTotalText;
    // 제한 시간 진행 바
    private ProgressBar expireProgressBar;
    // 제한 시간
    private TextView expireText;
    // 질문
    private TextView contentText;
    // 답변 리스트
    private RecyclerView answerRecyclerView;
    // 적립 보상
    private TextView amassRewardText;

    /**
     * Set only by initInfo(OfficialQuiz) and read by setRightCnt; it stays null when only the
     * LiveQuiz overload has been used.
     */
    private OfficialQuiz officialQuiz;

    /* ===================================
     * 생성자 함수
     * =================================== */

    public LiveStreamQuizView(Context context) {
        super(context);
    }

    public LiveStreamQuizView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamQuizView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* ===================================
     * 상속 함수 정의
     * =================================== */

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * The same ids are looked up whichever layout getLayoutId picked, so both the portrait and
     * landscape layouts must define all of them or the setters below hit null views.
     */
    @Override
    protected void findViews() {
        idxText = findViewById(R.id.text_live_stream_quiz_view__idx);
        idxTotalText = findViewById(R.id.text_live_stream_quiz_view__idx_total);
        expireProgressBar = findViewById(R.id.circular_progress_bar_live_stream_quiz_view__expire);
        expireText = findViewById(R.id.text_live_stream_quiz_view__expire);
        contentText = findViewById(R.id.text_live_stream_quiz_view__content);
        answerRecyclerView = findViewById(R.id.recycler_view_live_stream_quiz_view__answers);
        amassRewardText = findViewById(R.id.text_live_stream_quiz_view__amass_reward);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        // The layout is chosen from the current orientation, so a landscape context inflates the
        // _h variant.
        if (ContextResUtil.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.view_live_stream_quiz_h;
        } else {
            return R.layout.view_live_stream_quiz;
        }
    }

    /* ===================================
     * 유틸 함수 정의
     * =================================== */

    public RecyclerView getAnswerRecyclerView() {
        // Nothing in this view sets an adapter or a progress value; the caller configures both
        // through these getters.
        return answerRecyclerView;
    }

    public ProgressBar getExpireProgressBar() {
        return expireProgressBar;
    }

    /* ===================================
     * 퍼블릭 함수 정의
     * =================================== */

    public void initInfo(LiveQuiz model) {

        if(model == null) return;

        // The LiveQuiz overload fills only the timer and the question; the index, total and reward
        // views keep whatever they last showed.
        expireText.setText(StringUtils.convertToString(model.expireTime));

        contentText.setText(model.getQuestion());
    }

    public void initInfo(OfficialQuiz model) {

        // Logging runs before the null check, so a null model is still logged in debug mode.
        if(DConfig.isDebugMode()) DLog.d(TAG, "initInfo= " + model);

        if(model == null) return;

        // Model 할당
        this.officialQuiz = model;

        idxText.setText(StringUtils.convertToString(model.idx));
        // The total is shown with a leading slash next to the index, e.g. idx 3 and idxTotal 10
        // read as 3 and /10.
        idxTotalText.setVisibility(View.VISIBLE);
        idxTotalText.setText("/" + StringUtils.convertToString(model.idxTotal));
        expireText.setText(StringUtils.convertToString(model.expireTime));
    }

    public void setExpireText(int time) {
        expireText.setText(StringUtils.convertToString(time));
    }

    public void setQuestion(String question) {

        if(DConfig.isDebugMode()) DLog.d(TAG, "setQuestion= " + question);

        contentText.setText(question);
    }

    public void setRightCnt(int rightCnt) {

        // Without a stored OfficialQuiz there is no per-answer reward, so the reward text stays
        // unchanged.
        if(officialQuiz == null) return;

        amassRewardText.setVisibility(View.VISIBLE);

        // Reward is right answers times rewardMing with a plus sign, e.g. 3 right at rewardMing 5
        // shows +15.
        amassRewardText.setText("+" + StringUtils.convertToString(rightCnt * officialQuiz.rewardMing));
    }

}
