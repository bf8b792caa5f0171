/*
 * Gson model of a view request with a callback name; params stays a raw JsonObject, so parameters
 * of any shape pass through unparsed.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class WnOpenView {
    public static final String TAG = WnOpenView.class.getSimpleName();

    @SerializedName("view")
    public String view;
    @SerializedName("callback")
    public String callback;
    @SerializedName("params")
    public JsonObject paramObj;

    /**
     * Returns the params as compact JSON text, or null when the key was absent.
     */
    public String getParamObjString() {
        if (paramObj == null) {
            return null;
        }
        return paramObj.toString();
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
