/*
 * Holds a single follow-up deep link string, read from the "deeplink" key, and prints it as JSON.
 */
package com.dradelix.nike.data.model.deeplink;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class DeepLinkNextLink {
    public static final String TAG = DeepLinkNextLink.class.getSimpleName();

    @SerializedName("deeplink")
    public String link;

    public DeepLinkNextLink() {
        //empty
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
