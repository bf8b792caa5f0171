package com.dradelix.nike.data.model.app.info;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

// 운영체제별 값 (예: 앱 업데이트 버전)
public class AppOsName {
    public static final String TAG = AppOsName.class.getSimpleName();

    /**
     * Only the "android" key is read. Gson ignores other keys in the object, and this field stays
     * null when the key is absent.
     */
    @SerializedName("android")
    private String android;

    public String getAndroid() {
        return android;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
