/*
 * Notice model whose only field is a date string; getDateAt turns that string into a numeric
 * timestamp through TimeUtil.
 */
package com.dradelix.nike.data.model.contents.system;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.annotations.SerializedName;

public class SystemNotice {
    public static final String TAG = SystemNotice.class.getSimpleName();

    @SerializedName("date_gmt")
    public String dateAt;

    public SystemNotice(){
        //empty
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    public long getDateAt(){
        return TimeUtil.convertIsoToTimestamp(this.dateAt);
    }

}
