/*
 * Wraps the "setting" object of a JSON response so Gson can parse it into a LiveBroadcastSettings.
 * Callers reach the cover image through getLiveBroadcastSettings().getThumb(), which needs a null
 * check because Gson leaves the field null when "setting" is absent.
 */
package com.dradelix.nike.data.model.live.broadcast;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveBroadcastSettingsRoot {
    public static final String TAG = "LiveBroadcastSettingsRoot";

    @SerializedName("setting")
    private LiveBroadcastSettings liveBroadcastSettings;                 // 방송 설정 정보

    public LiveBroadcastSettings getLiveBroadcastSettings() {
        return liveBroadcastSettings;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
