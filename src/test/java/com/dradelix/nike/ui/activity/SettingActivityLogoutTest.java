package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.service.firebase.fcm.FcmOriginService;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log out; afterwards the login-gated tabs invite to log in (UserPreference.isLogin). */
public class SettingActivityLogoutTest extends AccountTestBase {

    @Test
    public void logoutClearsTheSessionAndReturnsToALoggedOutMain() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        // Kept before logout, because logout clears the preferences and the backend check below
        // needs this token.
        String token = UserPreference.getUserToken(app());
        // A push is delivered first, so logout can be seen clearing the notification it posts.
        Bundle push = new Bundle();
        push.putString("from", "sming-sender");
        push.putString("notification", "{\"type\":\"dynamic\",\"msg_extras\":{\"title\":\"Sming\",\"content\":\"Luna is live\"}}");
        Robolectric.setupService(FcmOriginService.class).onMessageReceived(new RemoteMessage(push));
        // settle lets the service finish posting before the notifications are counted.
        settle();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        SettingActivity setting = openSetting(main);
        click(setting, R.id.view_setting_activity__logout);
        answer(setting, YesOrNoDialog.TAG, R.id.text_yes_or_no_dialog__yes);
        waitUntil("logout", setting::isFinishing);

        assertEquals(1, calls("POST /v1/user/logout"));
        assertFalse(loggedIn());
        assertNull(UserPreference.getUserRefreshToken(app()));
        // A null gid means the stored user row is gone.
        assertNull(userRow("gid"));
        assertEquals(0, shadowOf(notifications).size());
        // the stand-in ended the session: its token no longer works
        assertEquals("0911:invalid_token", backendCall("GET", "v1/user/wallet", token, null).get("error").getAsString());

        // Logout finishes settings and starts a new main screen, which is the one checked below.
        MainActivity fresh = next(setting, MainActivity.class);
        click(fresh, R.id.container_main_tab_view__my);
        assertNotNull(dialog(fresh, LoginInduceDialog.TAG));
        // The first invitation is dismissed so the next tab click can show a new one.
        dialog(fresh, LoginInduceDialog.TAG).dismissAllowingStateLoss();
        settle();
        click(fresh, R.id.container_main_tab_view__feed);
        assertNotNull(dialog(fresh, LoginInduceDialog.TAG));
        assertFalse(fresh.findViewById(R.id.fragment_main_activity__main_my).isShown());
    }
}
