/*
 * Holds the short link string read from the "short_link" JSON key; toString turns the object back
 * into JSON through GsonUtil.
 */
package com.dradelix.nike.data.model.link;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 단축 주소
 */
public class ShortLink {
    public static final String TAG = "ShortLink";
    @SerializedName("short_link")
    public String shortLink;            // 단축 주소

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
