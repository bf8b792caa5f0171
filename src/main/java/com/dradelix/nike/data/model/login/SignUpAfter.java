/*
 * Wraps the sign-up response, whose only parsed member is the new user under the "user" key;
 * toString dumps it as JSON through GsonUtil.
 */
package com.dradelix.nike.data.model.login;

import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class SignUpAfter {
    public static final String TAG = "SignUpAfter";

    /* ------------------------------------------------------------------------------------------
     * 변수
     * ---------------------------------------------------------------------------------------- */
    @SerializedName("user")
    public BaseUser user;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
