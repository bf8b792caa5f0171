/*
 * Describes one entry of a quiz result list: the participant's ID, name and thumbnail read from
 * the participants_ keys, plus the rank, which stays 0 when the JSON omits it.
 */
package com.dradelix.nike.data.model.live.livestream.quiz;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveQuizResultItem {
    public static final String TAG = "LiveQuizResultItem";

    @SerializedName("participants_id")
    public String gid;           // 정답자 고유 ID

    @SerializedName("participants_name")
    public String name;         // 정답자 이름

    @SerializedName("thumbnail")
    public String thumb;        // 정답자 썸네일

    @SerializedName("rank")
    public int rank;            // 등수


    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
