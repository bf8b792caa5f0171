/*
 * Gson model holding the single url field of an open-url message, rendered back to JSON through
 * GsonUtil.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class WnOpenUrl {
    public static final String TAG = WnOpenUrl.class.getSimpleName();

    @SerializedName("url")
    public String url;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
