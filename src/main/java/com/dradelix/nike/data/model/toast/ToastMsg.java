package com.dradelix.nike.data.model.toast;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;

/**
 * A message to show as a toast.
 * A debug message is shown only in debug builds.
 */
public class ToastMsg {
    public static final String TAG = "ToastMsg";

    private String msg;
    private boolean isDebug;

    /**
     * This leaves msg null and isDebug false, so such a message counts as a normal, non-debug one.
     */
    public ToastMsg() {}

    /**
     * Pass true only for text meant for developers; it is not shown in release builds.
     */
    public ToastMsg(String msg, boolean isDebug) {
        this.msg = msg;
        this.isDebug = isDebug;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isDebug() {
        return isDebug;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
