package com.dradelix.nike.data.model.live.livestream.quiz;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 라이브 퀴즈 정답 피드백
 */
public class LiveQuizAnswerFeedback {
    public static final String TAG = "LiveQuizAnswerFeedback";

    @SerializedName("is_right_answer")
    public int isRightAnswer;       // 정답 여부

    /**
     * Keeps 3 when the response omits display_time.
     */
    @SerializedName("display_time")
    public int displayTime = 3;     // 화면에 표시되는 시간 (기본값 3)

    @SerializedName("right_answer")
    public int rightAnswer;         // 퀴즈 정답

    // 1부터 시작하는 정답 번호를 0부터 시작하는 인덱스로 변환
    public int getRightAnswer() {
        // For example, right_answer 2 gives index 1, and a missing value of 0 gives -1.
        return rightAnswer - 1;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
