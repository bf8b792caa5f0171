package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the token renewal (v1/user/token/renew).
 */
public class UserToken {
    public static final String TAG = "UserToken";

    /**
     * Gson leaves this null when the renewal answer has no "access_token" key.
     */
    @SerializedName("access_token")
    public String accessToken;

    public UserToken() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
