/*
 * Stores the signed-in session, email, GID, access token, refresh token and login type, and
 * derives the login state from them. isLogin counts a user as signed in only when both GID and
 * token pass ObjectUtil.checkNotNull. Its overload also opens the login prompt dialog through
 * ShowDialogService when that check fails. clear removes the session but keeps the email under the
 * remember-email rule, which ties it to SystemFlagPreference.
 */
package com.dradelix.nike.data.preference;

import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_USER_EMAIL;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_USER_GID;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_USER_LOGIN_TYPE;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_USER_REFRESH_TOKEN;
import static com.dradelix.nike.data.preference.PreferenceConstant.KEY_USER_TOKEN;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.service.core.ShowDialogService;
import com.dradelix.nike.utils.ObjectUtil;

public class UserPreference {
    public static final String TAG = "UserPreference";

    // Keeps the stored email only for email logins with "remember email" on.
    public static void clear(Context context) {
        if(context == null) return;
        // This test must run before the batch below nulls the login type. Because getLoginType
        // falls back to "email" when no type is stored, an unset type with remember-email on also
        // keeps the email.
        if(!(ObjectUtil.equals("email", getLoginType(context)) && SystemFlagPreference.isRememberEmail(context))) {
            NikePreference.getInstance(context).putString(KEY_USER_EMAIL, null);
        }
        // The email is handled separately above, and only these four keys go in one editor chain.
        NikePreference.getInstance(context).getPreferencesEditor()
                .putString(KEY_USER_GID, null)
                .putString(KEY_USER_TOKEN, null)
                .putString(KEY_USER_REFRESH_TOKEN, null)
                .putString(KEY_USER_LOGIN_TYPE, null)
                .apply();
    }

    public static boolean isLogin(Context context) {
        // Refresh token and login type play no part here, so a stored GID with a null token counts
        // as logged out.
        return ObjectUtil.checkNotNull(getUserGid(context)) && ObjectUtil.checkNotNull(getUserToken(context));
    }

    public static boolean isLogin(Context context, FragmentManager fragmentManager, String message) {
        // Returns false after opening the prompt with the caller's message. On success no dialog
        // is created.
        if(!isLogin(context)) {
            new ShowDialogService(context, fragmentManager).loginInduceDialog(message);
            return false;
        }
        return true;
    }

    public static String getLoginType(Context context) {
        if(context == null) return null;
        // A missing type reads as "email", which is the value clear compares against.
        return NikePreference.getInstance(context).getString(KEY_USER_LOGIN_TYPE, "email");
    }

    public static String getUserEmail(Context context) {
        if(context == null) return null;
        return NikePreference.getInstance(context).getString(KEY_USER_EMAIL, null);
    }

    public static String getUserGid(Context context) {
        if(context == null) return null;
        return NikePreference.getInstance(context).getString(KEY_USER_GID, null);
    }

    public static String getUserRefreshToken(Context context) {
        if(context == null) return null;
        return NikePreference.getInstance(context).getString(KEY_USER_REFRESH_TOKEN, null);
    }

    public static String getUserToken(Context context) {
        if(context == null) return null;
        return NikePreference.getInstance(context).getString(KEY_USER_TOKEN, null);
    }

    public static void setLoginType(Context context, String loginType) {
        if(context == null) return;
        NikePreference.getInstance(context).putString(KEY_USER_LOGIN_TYPE, loginType);
    }

    public static void setUserEmail(Context context, String email) {
        // Guards on the email value rather than on context: an email failing
        // ObjectUtil.checkNotNull leaves the stored one unchanged, so this setter never removes it
        // and only clear can.
        if(!ObjectUtil.checkNotNull(email)) return;
        NikePreference.getInstance(context).putString(KEY_USER_EMAIL, email);
    }

    public static void setUserGid(Context context, String userGid) {
        if(context == null) return;
        NikePreference.getInstance(context).putString(KEY_USER_GID, userGid);
    }

    public static void setUserRefreshToken(Context context, String userRefreshToken) {
        if(context == null) return;
        NikePreference.getInstance(context).putString(KEY_USER_REFRESH_TOKEN, userRefreshToken);
    }

    public static void setUserToken(Context context, String userToken) {
        if(context == null) return;
        NikePreference.getInstance(context).putString(KEY_USER_TOKEN, userToken);
    }

}
