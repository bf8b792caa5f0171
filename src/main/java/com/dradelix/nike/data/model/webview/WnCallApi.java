/*
 * Gson model naming an api and a callback; API_POST_REFRESH_TOKEN is one api value, and resData
 * has no annotation, so Gson maps it by its field name.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class WnCallApi {
    private static final String TAG = WnCallApi.class.getSimpleName();

    public static final String API_POST_REFRESH_TOKEN = "post_refresh_token";

    @SerializedName("api")
    public String api;
    @SerializedName("callback")
    public String callback;
    public String resData;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
