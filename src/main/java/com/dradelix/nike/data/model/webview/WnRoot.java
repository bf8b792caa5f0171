/*
 * Top-level Gson model of a message: a version string plus a WnPayload holding the command and its
 * data.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class WnRoot {
    public static final String TAG = WnRoot.class.getSimpleName();

    @SerializedName("version")
    public String version;
    @SerializedName("payload")
    public WnPayload payload;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
