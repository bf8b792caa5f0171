/*
 * Shows the waiting time before a live quiz in a single text view. The caller pushes each new
 * value through setWaitingTimeText, which replaces the text with the number converted to a string.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.StringUtils;

/**
 * Quiz 대기 화면
 */
public class LiveStreamQuizWaitView extends BaseView {

    public static final String TAG = LiveStreamQuizWaitView.class.getSimpleName();

    /* ===================================
     * 변수 정의
     * =================================== */

    // 대기 시간
    private TextView waitingTimeText;

    /* ===================================
     * 생성자 함수
     * =================================== */

    public LiveStreamQuizWaitView(Context context) {
        super(context);
    }

    public LiveStreamQuizWaitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamQuizWaitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    @Override
    protected void findViews() {
        // This is the only view looked up here; if the layout lacks this id, setWaitingTimeText
        // fails on a null view.
        waitingTimeText = findViewById(R.id.text_live_quiz_wait_view__waiting_time);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        // One layout is used whatever the orientation.
        return R.layout.view_live_stream_quiz_wait;
    }

    /* ===================================
     * 퍼블릭 함수 정의
     * =================================== */

    public void setWaitingTimeText(int time) {
        // The value is written as is through convertToString with no unit added, so any formatting
        // and countdown timing are up to the caller.
        waitingTimeText.setText(StringUtils.convertToString(time));
    }

}
