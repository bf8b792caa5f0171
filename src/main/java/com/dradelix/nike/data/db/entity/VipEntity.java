/*
 * Holds one user's VIP period as the start and end strings stored in the TEXT columns of the VIP
 * table, and derives a D-Day value from the end time through TimeUtil.
 */
package com.dradelix.nike.data.db.entity;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class VipEntity {
    /**
     * gid is the key of the VIP table, so each user has at most one stored period.
     */
    @SerializedName("gid")
    private String gid;
    @SerializedName("started_at")
    private String startedAt;
    @SerializedName("ended_at")
    private String endedAt;

    //--- GETTER/SETTER --------------------------------------------------------------------------
    /**
     * 사용자가 VIP등급을 유지하는 D-Day를 돌려준다.
     * @return D-Day 값
     */
    public int getDDay() {
        // Passes the current UTC time and endedAt, converted by convertIsoToTimestamp, to
        // TimeUtil.getDDay, then narrows the long result to int.
        return (int)TimeUtil.getDDay(TimeUtil.getUtcTimeMillis(false), TimeUtil.convertIsoToTimestamp(endedAt));
    }

    public String getEndedAt() {
        return endedAt;
    }

    public String getGid() {
        return gid;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    //--- CONSTRUCTOR ---------------------------------------------------------------------------
    public VipEntity(@NonNull String gid, String startedAt, String endedAt) {
        this.gid = gid;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
