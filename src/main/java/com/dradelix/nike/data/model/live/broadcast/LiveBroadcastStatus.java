/*
 * Holds a broadcast's ID and status string as parsed from the "hid" and "status" JSON keys. isLive
 * reports whether the status matches "live" through ObjectUtil.equalsByWords. The modify and
 * finished constants name other status strings that callers can test against the same way, and the
 * class has no setters for either field.
 */
package com.dradelix.nike.data.model.live.broadcast;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class LiveBroadcastStatus {
    public static final String TAG = "LiveBroadcastStatus";

    public static final String STATUS_LIVE = "live";
    public static final String STATUS_MODIFY = "modify";
    public static final String STATUS_FINISHED = "finished";

    @SerializedName("hid")
    private String hid;                             // 방송 고유 ID

    @SerializedName("status")
    private String status;                          // 방송 상태

    public String getHid() {
        return hid;
    }

    public boolean isLive() {
        return ObjectUtil.equalsByWords(status, STATUS_LIVE);
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
