/*
 * Models one quiz round from JSON: its IDs, the question, the list of answer choices and its
 * waiting and expiry times. getQuestion reads the question text and returns null rather than
 * failing when the question object is absent. isAnswerImage scans the choices to decide whether
 * any of them carries an image.
 */
package com.dradelix.nike.data.model.live.livestream.quiz;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveQuiz {
    public static final String TAG = "LiveQuiz";

    @SerializedName("quiz_id")
    public String quizId;           // 퀴즈 회차 ID

    @SerializedName("example_list")
    public List<LiveQuizItem> liveQuizValueList;          // 보기 리스트

    @SerializedName("festival_id")
    public String festivalId;       // 라이브 페스티벌 ID

    @SerializedName("waiting_time")
    public int waitingTime;         // 대기 시간

    @SerializedName("room_id")
    public String streamId;        // 방송 ID

    @SerializedName("question")
    public LiveQuizQuestion liveQuizQuestion;             // 퀴즈 질문

    @SerializedName("expire_time")
    public int expireTime;          //유효 시간

    public String getQuestion() {
        if (liveQuizQuestion == null) {
            return null;
        }
        return liveQuizQuestion.text;
    }

    /**
     * Skips null items and items without content, and returns true at the first image that passes
     * checkNotNull; a list failing that check, or a list with no images, gives false.
     */
    public boolean isAnswerImage() {
        if (!ObjectUtil.checkNotNull(liveQuizValueList)) {
            return false;
        }
        for (LiveQuizItem item : liveQuizValueList) {
            if (item == null) continue;
            if (item.example == null) continue;
            if (ObjectUtil.checkNotNull(item.example.image)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
