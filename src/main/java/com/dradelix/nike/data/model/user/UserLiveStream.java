package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * A viewer of a live stream (v1/live/userlists/{stream_id}).
 */
public class UserLiveStream extends BaseUser {
    public static final String TAG = "UserLiveStream";

    @SerializedName("badge")
    public String badge;

    public UserLiveStream() {
    }

    /**
     * Returns the raw badge string, null when the viewer entry has no "badge" key.
     */
    public String getBadge() {
        return badge;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
