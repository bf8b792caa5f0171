/*
 * Gson model of a maintenance notice matching the JSON sample. getBegin and getEnd turn the stored
 * ISO string into a timestamp and format it as MM/dd/yyyy HH:mm. getText returns the raw text.
 */
package com.dradelix.nike.data.model.app.maintenance;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

/*
{
    "maintenance" :
    {
        "end" : "2020-02-03T00:00:00",
        "begin" : "2020-02-03T00:00:00",
        "text" : "Shutdown SSH Service"
    }
}
*/
public class Maintenance {
    public static final String TAG = Maintenance.class.getSimpleName();

    @SerializedName("end")
    private String end;

    @SerializedName("begin")
    private String begin;

    @SerializedName("text")
    private String text;

    public String getBegin() {
        // A missing time gives an empty string rather than null.
        if(!ObjectUtil.checkNotNull(begin)){
            return "";
        }

        // iso 포맷된 시간을 MM/dd/yyyy HH:mm 포맷으로 맞춘다.
        return TimeUtil.dateToStringLocaleFormat(TimeUtil.convertIsoToTimestamp(begin), true, "MM/dd/yyyy HH:mm");
    }

    public String getEnd() {
        if(!ObjectUtil.checkNotNull(end)){
            return "";
        }

        // iso 포맷된 시간을 MM/dd/yyyy HH:mm 포맷으로 맞춘다.
        return TimeUtil.dateToStringLocaleFormat(TimeUtil.convertIsoToTimestamp(end), true, "MM/dd/yyyy HH:mm");
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
