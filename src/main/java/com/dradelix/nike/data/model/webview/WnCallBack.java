/*
 * Builds a JSON reply string whose status is success or error, carrying either the data or the
 * error text.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;

public class WnCallBack {
    public static final String TAG = WnCallBack.class.getSimpleName();

    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String ERROR_NOT_SUPPORTED = "NOT_SUPPORTED";

    public String status, data, error;

    public WnCallBack() {
    }

    /**
     * Each call mutates this object before serializing it, so a reused instance still carries the
     * data or error set by an earlier call.
     */
    public String callSuccess(String resData) {
        status = SUCCESS;
        data = resData;
        return GsonUtil.objectToJsonString(this);
    }

    public String callError(String errorString) {
        status = ERROR;
        error = errorString;
        return GsonUtil.objectToJsonString(this);
    }
}
