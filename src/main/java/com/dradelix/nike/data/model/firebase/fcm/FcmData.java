/*
 * Models one FCM message as Gson maps it: a type, two extras kept as raw JsonElement trees so any
 * JSON shape is accepted, and optional view and deeplink strings. The constructor copies type and
 * both extras from an Alarm and leaves view and deepLink null. The two getters turn the trees back
 * into JSON text, returning null when a tree is absent.
 */
package com.dradelix.nike.data.model.firebase.fcm;

import com.dradelix.nike.data.model.contents.alarm.Alarm;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class FcmData {
    public static final String TAG = "FcmData";

    @SerializedName("type")
    public String type;
    @SerializedName("extras")
    private JsonElement extrasObj;
    @SerializedName("msg_extras")
    private JsonElement msgExtraObj;
    @SerializedName("view")
    public String view;
    @SerializedName("deeplink")
    public String deepLink;

    public FcmData(Alarm alarm) {
        this.type = alarm.type;
        this.extrasObj = alarm.extrasObject;
        this.msgExtraObj = alarm.msgExtrasObject;
    }

    public String getExtraStr() {
        if (extrasObj == null) return null;
        return extrasObj.toString();
    }

    public String getMsgExtras() {
        if (msgExtraObj == null) return null;
        return msgExtraObj.toString();
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    /**
     * Returns the first of view and deepLink that ObjectUtil.checkNotNull accepts, and otherwise
     * type, which may itself be null. For an instance built from an Alarm, this falls through to
     * type.
     */
    public String getTracking() {
        if (ObjectUtil.checkNotNull(view)) {
            return view;
        } else if (ObjectUtil.checkNotNull(deepLink)) {
            return deepLink;
        } else {
            return type;
        }
    }
}
