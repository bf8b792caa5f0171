/*
 * Banner binds an event banner's title, thumbnail URL and web URL from JSON; toString renders it
 * through GsonUtil.objectToJsonString.
 */
package com.dradelix.nike.data.model.contents.event;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class Banner {
    public static final String TAG = Banner.class.getSimpleName();
    @SerializedName("title") public String title;
    @SerializedName("thumbnail_url") public String thumb;
    @SerializedName("web_url") public String url;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
