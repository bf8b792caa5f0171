/*
 * Gson model of a command plus its data, kept as a JsonElement so an object, array, primitive or
 * JSON null is held unparsed.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class WnPayload {
    public static final String TAG = WnPayload.class.getSimpleName();

    @SerializedName("command")
    public String command;
    @SerializedName("data")
    public JsonElement data;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
