package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * E-mail address of the logged-in user and whether it is verified.
 */
public class UserEmail {
    public static final String TAG = "UserEmail";

    @SerializedName("address")
    public String address;

    /**
     * Stays false when the answer has no "is_verified" key, since Gson keeps the Java default.
     */
    @SerializedName("is_verified")
    public boolean isVerified;

    public UserEmail() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
