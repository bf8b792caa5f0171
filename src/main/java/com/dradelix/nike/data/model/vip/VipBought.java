/*
 * Gson model of a purchased VIP period with its megaphone_count. As in Vip, getEndedAt parses the
 * ISO end string and getDDay counts from the current UTC time to that timestamp.
 */
package com.dradelix.nike.data.model.vip;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class VipBought {
    public static final String TAG = VipBought.class.getSimpleName();

    @SerializedName("megaphone_count")
    public int megaphoneCount;
    @SerializedName("end")
    public String end;
    @SerializedName("start")
    public String start;

    public int getDDay() {
        return (int) TimeUtil.getDDay(TimeUtil.getUtcTimeMillis(false), getEndedAt());
    }

    public long getEndedAt() {
        return TimeUtil.convertIsoToTimestamp(end);
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
