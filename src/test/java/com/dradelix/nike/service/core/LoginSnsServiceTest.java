package com.dradelix.nike.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.dradelix.nike.AccountTestBase;
import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.ui.activity.RegisterActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** Log in or sign up with Facebook, Google and Twitter; the SDKs' results are handed in on their own paths. */
public class LoginSnsServiceTest extends AccountTestBase {

    /** Clicks a login icon and returns the sign-in screen the SDK asked for, with its request code. */
    private static ShadowActivity.IntentForResult signIn(RegisterActivity register, int iconId) {
        click(register, iconId);
        // The started request is taken off the queue, so the next sign-in finds only its own.
        ShadowActivity.IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
        assertNotNull("no sign-in screen", started);
        return started;
    }

    /** What Google's sign-in screen returns: the account with its ID token, or only a status. */
    private static Intent googleResult(String idToken, Status status) throws Exception {
        Intent result = new Intent();
        if (idToken != null) {
            // The ID token expires one hour ahead, in seconds, so the account is not already
            // expired.
            result.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"tokenId\":\"" + idToken
                    + "\",\"email\":\"someone@gmail.example\",\"displayName\":\"Someone\",\"expirationTime\":\""
                    + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"g-obf\",\"grantedScopes\":[\"email\",\"profile\"]}"));
        }
        // The status is always put, even when no account comes back.
        result.putExtra("googleSignInStatus", status);
        return result;
    }

    /** What FacebookActivity returns for the request it was started with: a token result. */
    private static Intent facebookResult(Intent started, String token) throws Exception {
        // The result is built for the request read back from the started intent, so it matches
        // what FacebookActivity was asked.
        Parcelable request = started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "fb-user-1",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult is reached by reflection with setAccessible.
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        Method create = resultClass.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, accessToken));
    }

    private static void signUpAs(RegisterActivity register, String name) {
        waitUntil("sign-up form", () -> register.findViewById(R.id.view_register_activity__sign_up).isShown());
        // SNS sign-up asks for no email or password
        assertFalse(register.findViewById(R.id.view_sign_up_view__email).isShown());
        assertFalse(register.findViewById(R.id.view_sign_up_view__pw_1).isShown());
        // Null email and password, because an SNS sign-up asks for neither.
        fillSignUp(register, null, null, name, "Male", 1998);
        click(register, R.id.text_sign_up_view__submit);
        waitUntil("sign-up", register::isFinishing);
    }

    @Test
    public void googleSignInOfAKnownUserLogsIn() throws Exception {
        RegisterActivity register = openRegister(startApp());
        ShadowActivity.IntentForResult google = signIn(register, R.id.button_login_icons_view__google);
        assertEquals(NikeConstants.REQUEST_GET_AUTH_GOOGLE_LOGIN, google.requestCode);

        shadowOf(register).receiveResult(google.intent, Activity.RESULT_OK, googleResult("google-token-mira", Status.RESULT_SUCCESS));
        waitUntil("login", register::isFinishing);
        // This token belongs to the user with gid 1003, so the app logs in and does not register.
        assertEquals("1003", UserPreference.getUserGid(app()));
        assertEquals("google", UserPreference.getLoginType(app()));
        assertEquals(register.getString(R.string.str_login), toast());
        assertEquals(0, calls("POST /v1/user/register"));
    }

    @Test
    public void facebookSignInOfAnUnknownUserSignsUpThroughTheForm() throws Exception {
        RegisterActivity register = openRegister(startApp());
        ShadowActivity.IntentForResult facebook = signIn(register, R.id.button_login_icons_view__facebook);

        shadowOf(register).receiveResult(facebook.intent, Activity.RESULT_OK, facebookResult(facebook.intent, "fb-token-nova"));
        // An unknown user's login call is made once, then the sign-up form opens.
        waitUntil("login call", () -> calls("POST /v1/user/login/facebook/token") == 1);
        signUpAs(register, "Nova77");

        assertEquals(1, calls("POST /v1/user/register/facebook/token"));
        assertEquals(backend.gidOf("Nova77"), UserPreference.getUserGid(app()));
        assertEquals("facebook", UserPreference.getLoginType(app()));
        assertTrue(loggedIn());
    }

    @Test
    public void twitterSignInOfAnUnknownUserSignsUpWithTheOauthPair() {
        RegisterActivity register = openRegister(startApp());
        TwitterLoginButton sdkButton = register.findViewById(R.id.button_register_activity__twitter_sdk);
        // The session is set before the click, so the SDK button returns it without a sign-in
        // screen.
        sdkButton.setSignInResult(new TwitterSession(new TwitterAuthToken("tw-token-kim", "tw-secret-kim"), 42L, "kim_tw"));
        click(register, R.id.button_login_icons_view__twitter);

        waitUntil("login call", () -> calls("POST /v1/user/login/twitter/token") == 1);
        signUpAs(register, "Kim42");

        assertEquals(1, calls("POST /v1/user/register/twitter/token"));
        assertEquals(backend.gidOf("Kim42"), UserPreference.getUserGid(app()));
        // For Twitter the screen name is stored as the user's email.
        assertEquals("kim_tw", UserPreference.getUserEmail(app()));
        // the stand-in keeps the account under the oauth token: the next Twitter sign-in logs straight in
        assertTrue(backendCall("POST", "v1/user/login/twitter/token", null,
                "{\"oauth_token\":\"tw-token-kim\",\"oauth_token_secret\":\"tw-secret-kim\"}").get("error").isJsonNull());
    }

    @Test
    public void cancelledSignInsPostNothing() throws Exception {
        RegisterActivity register = openRegister(startApp());
        ShadowActivity.IntentForResult google = signIn(register, R.id.button_login_icons_view__google);
        // A cancelled Google result carries a status and no account.
        shadowOf(register).receiveResult(google.intent, Activity.RESULT_CANCELED, googleResult(null, new Status(12501)));
        ShadowActivity.IntentForResult facebook = signIn(register, R.id.button_login_icons_view__facebook);
        // A cancelled Facebook result carries no data at all.
        shadowOf(register).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        settle();

        assertEquals(0, calls("POST /v1/user/login"));
        // A cancelled sign-in shows no toast and leaves the register screen open.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(loggedIn());
    }
}
