/*
 * Maps a message's default extras (image, thumb, total, content, title, name) through Gson's
 * serialized names. A missing total stays 0. isContent is true when either title or content passes
 * checkNotNull, yet makeContent returns only content, so a title-only payload counts as content.
 */
package com.dradelix.nike.data.model.firebase.fcm;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class FcmDefaultExtras {
    public static final String TAG = "FcmDefaultExtras";

    @SerializedName("image")
    public String image;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("total")
    public int total;
    @SerializedName("content")
    public String content;
    @SerializedName("title")
    public String title;
    @SerializedName("name")
    public String name;

    public boolean isContent() {
        return ObjectUtil.checkNotNull(title) || ObjectUtil.checkNotNull(content);
    }

    public String makeContent() {
        return content;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
