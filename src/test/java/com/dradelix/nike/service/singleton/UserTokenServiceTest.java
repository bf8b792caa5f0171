package com.dradelix.nike.service.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.activity.ChangePwActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.RegisterActivity;
import com.dradelix.nike.ui.activity.UserAccountActivity;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Token rules: the timer renews a token whose expiry is under 5 minutes away while the app is in front; a call
 * answered 0907 renews the token through v1/user/token/renew; a refused renewal (5401) logs out.
 */
public class UserTokenServiceTest extends AccountTestBase {

    /**
     * Kept so the same main screen can go to the background and come back.
     */
    private ActivityController<MainActivity> mainController;

    /** Logs in keeping the main screen's controller, and lets Android end the finished login screen. */
    private void logInKeepingMain() {
        // Built here instead of through logIn, so the main screen's controller stays at hand.
        mainController = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        settle();
        MainActivity main = mainController.get();
        click(main, R.id.container_main_tab_view__my);
        click(dialog(main, LoginInduceDialog.TAG).getView().findViewById(R.id.text_login_induce_dialog__yes));
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        submitEmailLogin(register.get(), "tom@example.com", "tom-pass-1");
        waitUntil("login", register.get()::isFinishing);
        // Robolectric does not destroy finished activities, so the login screen is ended by hand.
        register.pause().stop().destroy();
        settle();
    }

    /** The user leaves the app and comes back: the app goes to the background and to the front again. */
    private void leaveAndComeBack() {
        // Stopping sends the app to the background, and resuming brings it to the front, where the
        // timer checks the token.
        mainController.pause().stop();
        mainController.restart().resume();
        settle();
    }

    @Test
    public void comingBackRenewsATokenThatExpiresWithinFiveMinutes() {
        // 240 seconds is under five minutes, so coming back must renew.
        backend.setAccessTokenLifetime(240);
        logInKeepingMain();
        String token = UserPreference.getUserToken(app());
        assertEquals(0, calls("POST /v1/user/token/renew"));
        // a token issued in the same second as the first would read the same
        backend.advanceClock(10);

        leaveAndComeBack();
        waitUntil("renewal", () -> !token.equals(UserPreference.getUserToken(app())));
        assertEquals(1, calls("POST /v1/user/token/renew"));
        // The wallet call accepts the renewed token without an error.
        assertTrue(backendCall("GET", "v1/user/wallet", UserPreference.getUserToken(app()), null).get("error").isJsonNull());
    }

    @Test
    public void comingBackKeepsATokenThatExpiresLater() {
        logInKeepingMain();
        String token = UserPreference.getUserToken(app());

        leaveAndComeBack();
        // the timer checks at once on its own thread; give a renewal time to show
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(0, calls("POST /v1/user/token/renew"));
        assertEquals(token, UserPreference.getUserToken(app()));
    }

    private ChangePwActivity changePassword(MainActivity main) {
        UserAccountActivity account = openAccount(main);
        click(account, R.id.view_user_account_necessary_view__change_pw);
        ChangePwActivity changePw = next(account, ChangePwActivity.class);
        type(changePw.findViewById(R.id.view_change_pw_activity__current), "tom-pass-1");
        type(changePw.findViewById(R.id.view_change_pw_activity__new), "tom-pass-9");
        type(changePw.findViewById(R.id.view_change_pw_activity__new_conform), "tom-pass-9");
        return changePw;
    }

    private static void submit(ChangePwActivity changePw) {
        click(changePw, R.id.container_activity_title_toolbar__option_text);
        answer(changePw, YesOrNoDialog.TAG, R.id.text_yes_or_no_dialog__yes);
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRetryGoesThrough() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        String token = UserPreference.getUserToken(app());
        ChangePwActivity changePw = changePassword(main);
        // 3700 seconds is over an hour past login, so the access token has expired.
        backend.advanceClock(3700);

        submit(changePw);
        // After the renewal the screen stays open and the password is still the old one: the first
        // submit is not repeated on its own.
        waitUntil("renewal", () -> calls("POST /v1/user/token/renew") == 1 && !token.equals(UserPreference.getUserToken(app())));
        assertFalse(changePw.isFinishing());
        assertEquals("5011:invalid_pw_or_account", loginError("tom@example.com", "tom-pass-9"));

        submit(changePw);
        waitUntil("change", changePw::isFinishing);
        assertNull(loginError("tom@example.com", "tom-pass-9"));
        // Still logged in as Tom after the change.
        assertEquals("1101", UserPreference.getUserGid(app()));
    }

    @Test
    public void aRefusedRenewalLogsOut() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");
        ChangePwActivity changePw = changePassword(main);
        // both the access token and the refresh token (30 days) have run out
        backend.advanceClock(31L * 24 * 3600);

        submit(changePw);
        waitUntil("logout", () -> !loggedIn());
        // The 5401 refusal ends it after one renewal attempt, without retries.
        assertEquals(1, calls("POST /v1/user/token/renew"));
        // Logging out removes the refresh token and Tom's row.
        assertNull(UserPreference.getUserRefreshToken(app()));
        assertNull(userRow("gid"));
        next(changePw, MainActivity.class);
        // The old password still works, since the change never reached the server.
        assertNull(loginError("tom@example.com", "tom-pass-1"));
    }
}
