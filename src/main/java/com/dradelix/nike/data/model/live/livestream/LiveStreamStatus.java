/*
 * Wraps a stream status string from JSON. isFinished and isLive compare it with ObjectUtil.equals
 * against "finished" and "live", so a status matching neither constant makes both return false.
 */
package com.dradelix.nike.data.model.live.livestream;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class LiveStreamStatus {
    public static final String TAG = "LiveStreamStatus";

    private static final String STATUS_LIVE = "live";
    private static final String STATUS_FINISHED = "finished";

    @SerializedName("status")
    public String status;

    public boolean isFinished() {
        return ObjectUtil.equals(status, STATUS_FINISHED);
    }

    public boolean isLive() {
        return ObjectUtil.equals(status, STATUS_LIVE);
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
