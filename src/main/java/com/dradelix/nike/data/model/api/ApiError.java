/*
 * Gson model of an error body; getFullMsg joins code and message, so 404 and "Not found" give
 * "404:Not found".
 */
package com.dradelix.nike.data.model.api;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class ApiError {
    public static final String TAG = ApiError.class.getSimpleName();

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    public String getFullMsg(){
        return code + ":" + msg;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
