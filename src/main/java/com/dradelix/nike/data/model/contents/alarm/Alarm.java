/*
 * Alarm holds one alarm entry bound from JSON by Gson field names. Its getters turn the raw
 * createdAt string into a timestamp and the free-form extras trees back into JSON text, returning
 * null when a key was absent.
 */
package com.dradelix.nike.data.model.contents.alarm;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.TimeUtil;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class Alarm {
    public static final String TAG = Alarm.class.getSimpleName();
    @SerializedName("createdAt")
    public String createdAt;
    @SerializedName("extras")
    public JsonElement extrasObject;
    @SerializedName("msg_extras")
    public JsonElement msgExtrasObject;
    @SerializedName("type")
    public String type;
    @SerializedName("view")
    public String view;

    public long getCreatedAt() {
        return TimeUtil.convertIsoToTimestamp(createdAt);
    }

    public String getExtrasStr() {
        if (extrasObject == null) return null;
        return extrasObject.toString();
    }

    public String getMsgExtras() {
        if (msgExtrasObject == null) return null;
        return msgExtrasObject.toString();
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
