/*
 * Gson model of one VIP period, holding ISO start and end strings plus the user. getEndedAt parses
 * end into a timestamp, and getDDay measures from the current UTC time to that timestamp.
 */
package com.dradelix.nike.data.model.vip;

import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class Vip {
    public static final String TAG = Vip.class.getSimpleName();

    @SerializedName("end")
    public String end;
    @SerializedName("start")
    public String start;
    @SerializedName("user")
    public BaseUser user;

    /**
     * The long result of TimeUtil.getDDay is narrowed to int.
     */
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
