/*
 * Carries the login response as Gson parses it: the access token, the refresh token, the ban value
 * and the logged-in user. Also defines string constants for login types and for the login or
 * not-login state.
 */
package com.dradelix.nike.data.model.login;

import com.dradelix.nike.data.model.user.UserLogin;
import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LoginAfter {
    public static final String TAG = "LoginAfter";

    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_TWITTER = "twitter";
    public static final String TYPE_GOOGLE = "google";

    public static final String ANOTHER_LOGIN = "login";
    public static final String ANOTHER_NOT_LOGIN = "not-login";

    @SerializedName("token")
    public String token;
    /**
     * Kept as the raw string from the response; nothing here interprets it.
     */
    @SerializedName("ban")
    public String ban;
    @SerializedName("user")
    public UserLogin userLogin;
    @SerializedName("refresh_token")
    public String refreshToken;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
