/*
 * Holds the light stick count read from the "count" JSON key; toString renders it as JSON via
 * GsonUtil.
 */
package com.dradelix.nike.data.model.live.livestream;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveStreamLightStick {
    public static final String TAG = "LiveStreamLightStick";

    @SerializedName("count")
    public int count;            // 라이트 스틱 개수

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
