/*
 * Wraps one quiz answer choice, whose content sits under the "example" JSON key. Gson uses the
 * no-arg constructor, while the two-argument one builds the content locally from a text and a
 * checked count.
 */
package com.dradelix.nike.data.model.live.livestream.quiz;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveQuizItem {
    public static final String TAG = "LiveQuizItem";


    @SerializedName("example")
    public LiveQuizItemContent example;          // 보기 내용

    public LiveQuizItem() {}

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    public LiveQuizItem(String text, int checkedCnt) {
        this.example = new LiveQuizItemContent();
        example.text = text;
        example.checkedCnt = checkedCnt;
    }
}
