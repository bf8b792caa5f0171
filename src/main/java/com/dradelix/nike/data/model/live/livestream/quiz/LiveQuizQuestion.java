/*
 * Holds a quiz question's text and image as parsed from the "text" and "image" JSON keys; toString
 * renders them back as JSON.
 */
package com.dradelix.nike.data.model.live.livestream.quiz;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveQuizQuestion {
    public static final String TAG = "LiveQuizQuestion";


    @SerializedName("text")
    public String text;          // 질문 텍스트

    @SerializedName("image")
    public String image;         // 질문 이미지

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
