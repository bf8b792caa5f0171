/*
 * Gson-mapped entry for an official program broadcast, scheduled or on air. The status field
 * decides which thumbnail is shown, and the ISO start_time is parsed through TimeUtil on each call
 * into a label that is the enter string once the start has passed or a clock time, with an
 * optional day prefix, before it. Titles come from three JSON fields in a fixed priority, and
 * OfficialLiveStream copies the resolved title when built from this object.
 */
package com.dradelix.nike.data.model.official;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.data.model.live.media.MultiStream;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class OfficialProgramLive {

    /**
     * status must equal this exact string; any other value, including null, means not on air.
     */
    private static final String LIVE_STATUS_ON_AIR = "live";

    public static final String TAG = "OfficialProgramLive";

    @SerializedName("schedule_id")
    public String scheduleId;

    @SerializedName("program_id")
    public String programId;

    @SerializedName("program_title")
    public String programTitle;

    @SerializedName("scheduled_info")
    private String scheduleTitle;

    @SerializedName("stream_key")
    public String streamKey;

    @SerializedName("stream_url")
    public String hlsUrl;

    @SerializedName("multi_stream")
    public MultiStream multiStream;

    @SerializedName("view_mode")
    public String viewMode;

    @SerializedName("title")
    private String liveTitle;

    @SerializedName("language")
    private String language;

    @SerializedName("subscribers")
    public int subscribers;

    @SerializedName("thumbnail_url")
    private String thumb;

    @SerializedName("hor_thumbnail_url")
    private String horizontalThumb;

    @SerializedName("ver_thumbnail_url")
    private String verticalThumb;

    @SerializedName("status")
    public String status;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    //region private

    private long getStartTimestamp() {
        return TimeUtil.convertIsoToTimestamp(startTime);
    }

    private String getThumbHorizontal() {
        return horizontalThumb;
    }

    private String getThumbVertical() {
        return verticalThumb;
    }

    //endregion

    //region public

    public String getLanguage() {
        return language;
    }

    public String getLanguageName(Context context) {
        return IsoLanguage.getIsoName(context, language);
    }

    /**
     * getStartTimestamp reparses startTime on every call, up to four times here. A difference of
     * zero or less against current UTC millis means the start is reached and str_enter is
     * returned; otherwise the day prefix is added only when TimeUtil.getDay returns more than zero
     * for the start timestamp.
     */
    public String getStartTime(Context context) {
        if (getStartTimestamp() - TimeUtil.getUtcTimeMillis(false) <= 0) {
            return context.getString(R.string.str_enter);
        } else {
            if (TimeUtil.getDay(getStartTimestamp(), true) > 0) {
                return TimeUtil.getDayFormat(getStartTimestamp(), true) + " " + TimeUtil.convertUtcTimeToHHMMAmPm(getStartTimestamp(), true);
            } else {
                return TimeUtil.convertUtcTimeToHHMMAmPm(getStartTimestamp(), true);
            }
        }
    }

    /**
     * On air, the single thumbnail_url is returned whatever mode is; otherwise true picks the
     * vertical and false the horizontal URL, either of which may be null.
     */
    public String getThumb(boolean mode) {
        if(isLive()) {
            return thumb;
        } else {
            return mode ? getThumbVertical() : getThumbHorizontal();
        }
    }

    /**
     * Priority is the live title, then scheduled_info, then program_title; null when
     * ObjectUtil.checkNotNull accepts none.
     */
    public String getTitle() {
        if (ObjectUtil.checkNotNull(liveTitle)) {
            return liveTitle;
        } else if (ObjectUtil.checkNotNull(scheduleTitle)) {
            return scheduleTitle;
        } else if (ObjectUtil.checkNotNull(programTitle)) {
            return programTitle;
        }
        return null;
    }

    public boolean isLive() {
        return ObjectUtil.equals(LIVE_STATUS_ON_AIR, status);
    }

    //endregion

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
