/*
 * Carries broadcast settings parsed from JSON and exposes only the cover image URL, read from
 * "bc_cover_image_url", through getThumb; toString renders the object as JSON via GsonUtil.
 */
package com.dradelix.nike.data.model.live.broadcast;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveBroadcastSettings {
    public static final String TAG = "LiveBroadcastSettings";

    @SerializedName("bc_cover_image_url")
    private String thumb;                 // 커버 이미지 주소

    public String getThumb() {
        return thumb;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
