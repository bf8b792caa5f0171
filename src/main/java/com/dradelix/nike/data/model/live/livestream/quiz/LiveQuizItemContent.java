/*
 * Holds a choice's text and image from JSON, plus checkedCnt; with no @SerializedName on that
 * field, Gson maps it under its own field name, "checkedCnt".
 */
package com.dradelix.nike.data.model.live.livestream.quiz;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveQuizItemContent {
    public static final String TAG = "LiveQuizItemContent";

    @SerializedName("text")
    public String text;          // 보기 텍스트

    @SerializedName("image")
    public String image;         // 보기 이미지

    public int checkedCnt;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
