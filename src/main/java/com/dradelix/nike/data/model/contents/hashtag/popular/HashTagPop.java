/*
 * HashTagPop carries one popular hashtag's tag text, description and image URL, bound from the
 * JSON keys v_tag, description and image_url.
 */
package com.dradelix.nike.data.model.contents.hashtag.popular;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class HashTagPop {
    public static final String TAG = HashTagPop.class.getSimpleName();
    @SerializedName("v_tag") public String tag;
    @SerializedName("description") public String desc;
    @SerializedName("image_url") public String thumb;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
