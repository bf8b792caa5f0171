/*
 * Gson model of a share request, holding the text to share and a link, rendered back to JSON
 * through GsonUtil.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class WnShare {
    public static final String TAG = WnShare.class.getSimpleName();

    @SerializedName("text")
    public String text;
    @SerializedName("link")
    public String link;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
