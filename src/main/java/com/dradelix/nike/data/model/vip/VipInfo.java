/*
 * Gson model of a VIP status under the keys started_at and ended_at. getEndedAt parses ended_at,
 * and getDDay counts from the current UTC time to it; VipPayment.isVip relies on that count.
 */
package com.dradelix.nike.data.model.vip;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class VipInfo {
    public static final String TAG = VipInfo.class.getSimpleName();

    @SerializedName("ended_at")
    public String endedAt;
    @SerializedName("started_at")
    public String startedAt;

    public int getDDay() {
        return (int) TimeUtil.getDDay(TimeUtil.getUtcTimeMillis(false), getEndedAt());
    }

    public long getEndedAt() {
        return TimeUtil.convertIsoToTimestamp(endedAt);
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
