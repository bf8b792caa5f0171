package com.dradelix.nike.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.dialog.LoginInduceDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Sign up with email, log in with email. */
public class RegisterActivityTest extends AccountTestBase {

    /**
     * Opens the email sign-up form from a fresh start and fails at once if the form is not shown,
     * so later failures are not blamed on the submit.
     */
    private RegisterActivity openSignUp() {
        RegisterActivity register = openRegister(startApp());
        click(register, R.id.button_login_icons_view__email);
        click(register, R.id.text_email_login_view__sign_up);
        assertTrue(register.findViewById(R.id.view_register_activity__sign_up).isShown());
        return register;
    }

    @Test
    public void emailSignUpRegistersAndOpensTheVerificationScreen() {
        RegisterActivity register = openSignUp();
        fillSignUp(register, "nova@example.com", "nova-pass-1", "Nova77", "Female", 2001);
        click(register, R.id.text_sign_up_view__submit);

        // Sign-up is asynchronous, so wait for the next started screen instead of asserting right
        // after the click.
        waitUntil("sign-up", () -> shadowOf(register).peekNextStartedActivity() != null);
        EmailAuthActivity auth = next(register, EmailAuthActivity.class);
        assertEquals("nova@example.com", auth.getIntent().getStringExtra("email"));
        // the account exists under the chosen name, its verification mail is sent, and nobody is logged in yet
        assertNotNull(backend.gidOf("nova@example.com"));
        // The email and the chosen name must resolve to the same gid, so the name belongs to the
        // new account.
        assertEquals(backend.gidOf("nova@example.com"), backend.gidOf("Nova77"));
        JsonObject profile = backendCall("GET", "v1/user/profiles/" + backend.gidOf("Nova77"), null, null).getAsJsonObject("data");
        assertEquals("female", profile.get("gender").getAsString());
        // Only a birth year is entered, and the profile holds it as January 1st of that year: 2001
        // gives 2001-01-01.
        assertEquals("2001-01-01", profile.get("birth").getAsString());
        assertNotNull(backend.lastEmailCode("nova@example.com"));
        // Until the email is verified, login is refused with this error.
        assertEquals("5301:need_authenticated_email", loginError("nova@example.com", "nova-pass-1"));
        assertFalse(loggedIn());
    }

    @Test
    public void signUpWithAShortPasswordShowsTheGuideAndSendsNothing() {
        RegisterActivity register = openSignUp();
        fillSignUp(register, "nova@example.com", "abc12", "Nova77", "Female", 2001);
        click(register, R.id.text_sign_up_view__submit);

        // The check happens before any request: no register call, no next screen and no account.
        assertEquals(register.getString(R.string.str_warning_pw_possible), toast());
        assertEquals(0, calls("POST /v1/user/register"));
        assertNull(shadowOf(register).peekNextStartedActivity());
        assertNull(backend.gidOf("nova@example.com"));
    }

    @Test
    public void emailLoginSavesTheSessionFetchesTheUserAndOpensMyTab() {
        MainActivity main = logIn("tom@example.com", "tom-pass-1");

        assertTrue(loggedIn());
        assertEquals("1101", UserPreference.getUserGid(app()));
        assertEquals("email", UserPreference.getLoginType(app()));
        assertNotNull(UserPreference.getUserRefreshToken(app()));
        // base data, wallet and private data are kept in tb_user_v2; the device info is posted for this user
        waitUntil("user row", () -> "Tom Baker".equals(userRow("full_name")) && "Tom".equals(userRow("name")));
        assertEquals("1200", userRow("coin"));
        // appInfos holds the raw posted device info, so finding the gid string shows it was posted
        // for this user.
        assertTrue(backend.appInfos().contains("\"gid\":\"1101\""));

        View my = openMyTab(main);
        // A logged-in user opening My must not get the login invitation.
        assertNull(dialog(main, LoginInduceDialog.TAG));
        waitUntil("my tab", () -> texts(my).contains("Just a fan."));
        assertTrue(texts(my).contains("Tom"));
    }

    @Test
    public void wrongPasswordShowsTheErrorTextAndStaysLoggedOut() {
        RegisterActivity register = openRegister(startApp());
        submitEmailLogin(register, "tom@example.com", "tom-pass-2");

        // waitToast is used here, not toast(), because the error shows only after the login call
        // returns.
        waitToast(register.getString(R.string.str_err_5011));
        assertFalse(register.isFinishing());
        assertFalse(loggedIn());
    }
}
