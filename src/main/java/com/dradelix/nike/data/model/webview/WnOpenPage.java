package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Data of the web bridge command wnOpenPage: opens another web page in a new WnActivity.
 */
public class WnOpenPage {
    public static final String TAG = WnOpenPage.class.getSimpleName();

    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("params")
    public JsonObject params;

    /**
     * Gives the params as JSON text, or null when the command carried no "params".
     */
    public String getParamObjString() {
        if (params == null) {
            return null;
        }
        return params.toString();
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
