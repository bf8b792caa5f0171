/*
 * Deep link payload naming a view to open, with extras kept as a raw Gson JsonObject and a
 * separate deep link data string.
 */
package com.dradelix.nike.data.model.deeplink;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class DeepLinkOpenView {
    public static final String TAG = DeepLinkOpenView.class.getSimpleName();

    @SerializedName("view")
    public String view;

    @SerializedName("extras")
    public JsonObject extrasObj;

    @SerializedName("deeplink")
    public String deepLinkQueryDataJsonStr;

    public DeepLinkOpenView() {
        //empty
    }

    /**
     * Returns null when there are no extras, so callers must handle null. Otherwise it returns the
     * extras object's JSON text.
     */
    public String getExtrasStr() {
        if (extrasObj == null) {
            return null;
        } else {
            return extrasObj.toString();
        }
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
