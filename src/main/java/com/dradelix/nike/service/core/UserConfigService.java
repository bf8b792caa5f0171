/*
 * Stores the credentials returned by a login and resets per-session state afterwards.
 * onInitAfterLogin is the entry point. It saves tokens and identity through saveUserInfo, then
 * tags analytics and crash reports with the user when Fabric is enabled. Last, it ends the old
 * refresh session, clears the device, system-flag and new-time preferences, and re-initialises
 * DBRefreshService.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.dradelix.nike.data.model.login.LoginAfter;
import com.dradelix.nike.data.preference.DevicePreference;
import com.dradelix.nike.data.preference.SystemFlagPreference;
import com.dradelix.nike.data.preference.SystemNewTimePreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.service.singleton.DBRefreshService;
import com.dradelix.nike.utils.ObjectUtil;

public class UserConfigService extends BaseService {
    public final static String TAG = "UserConfigService";

    public UserConfigService(Context _context, Activity _activity) {
        super(_context, _activity);
    }

    /**
     * Writes the login result into UserPreference. The value stored as the user email is the given
     * email when ObjectUtil.checkNotNull accepts it, otherwise the login type string. For example,
     * a login with no email stores its type there. The gid is written only when userLogin is
     * present.
     */
    private void saveUserInfo(LoginAfter loginAfter, String userEmail, String loginType) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "saveUserInfo= " + loginAfter + ", email= " + userEmail + ", type= " + loginType);

        // fall back to the login type when no email is given
        String userId = loginType;
        if (ObjectUtil.checkNotNull(userEmail)) userId = userEmail;

        if (loginAfter.userLogin != null) UserPreference.setUserGid(context, loginAfter.userLogin.gid);
        UserPreference.setUserToken(context, loginAfter.token);
        UserPreference.setUserRefreshToken(context, loginAfter.refreshToken);
        UserPreference.setUserEmail(context, userId);
        UserPreference.setLoginType(context, loginType);
    }

    /**
     * A null login result returns here without touching preferences, analytics or sessions.
     */
    public void onInitAfterLogin(LoginAfter loginAfter, String userEmail, String loginType) {
        if (loginAfter == null) return;
        saveUserInfo(loginAfter, userEmail, loginType);

        if (DConfig.isUsingFabric()) {
            if (loginAfter.userLogin != null) {
                FirebaseAnalyticsService.getInstance(context).setUserId(loginAfter.userLogin.gid);
                Crashlytics.setUserIdentifier(loginAfter.userLogin.gid);
            }
            // Unlike the stored preference, this passes the raw email, even when saveUserInfo fell
            // back to the login type.
            Crashlytics.setUserEmail(userEmail);
        }

        // init services
        DBRefreshService.getInstance(context).terminateSession();
        // The old refresh session is ended on the line above before these preferences are wiped,
        // and DBRefreshService.init runs only after the wipe, so the new session starts from
        // cleared state.
        DevicePreference.clear(context);
        SystemFlagPreference.clear(context);
        SystemNewTimePreference.clear(context);
        DBRefreshService.init(context);
    }
}
