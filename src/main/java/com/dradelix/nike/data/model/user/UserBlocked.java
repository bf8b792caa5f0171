package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * A user in the blocked list (v1/user/block).
 */
public class UserBlocked extends BaseUser {
    public static final String TAG = "UserBlocked";

    @SerializedName("introduction")
    public String intro;

    @SerializedName("is_blocked")
    public boolean isBlocked;

    public UserBlocked() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
