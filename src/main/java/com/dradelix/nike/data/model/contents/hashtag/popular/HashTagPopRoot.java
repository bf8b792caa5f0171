/*
 * HashTagPopRoot wraps a single HashTagPop found under the JSON key tag, so a response object
 * holding that key binds directly.
 */
package com.dradelix.nike.data.model.contents.hashtag.popular;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class HashTagPopRoot {
    public static final String TAG = HashTagPopRoot.class.getSimpleName();
    @SerializedName("tag") public HashTagPop hashTagPop;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
