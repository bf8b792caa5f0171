/*
 * Holds the request id, code and previous view data carried by an email authentication deep link,
 * with Gson mapping each JSON key to a field.
 */
package com.dradelix.nike.data.model.deeplink;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class DeepLinkEmailAuth {
    public static final String TAG = DeepLinkEmailAuth.class.getSimpleName();

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("code")
    public String code;

    @SerializedName("prev_view_data")
    public String prevViewData;

    public DeepLinkEmailAuth() {
        //empty
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
