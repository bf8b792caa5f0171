package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;

/**
 * Answer of an e-mail verification approval (v1/user/register/.../approvals).
 * The app only needs to know that it succeeded.
 */
public class UserEmailVerify {
    public static final String TAG = "UserEmailVerify";

    /**
     * No fields, so Gson ignores every key of the answer and only a successful parse counts.
     */
    public UserEmailVerify() {
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
