package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * The user part of a login answer.
 */
public class UserLogin {
    public static final String TAG = "UserLogin";

    /**
     * Only gid is read from the login answer; its other keys are ignored.
     */
    @SerializedName("gid")
    public String gid;

    public UserLogin() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
