/*
 * Drives sign-in through the Facebook, Google and Twitter SDKs, posts the resulting provider token
 * to the app's server through UserRegisterApiService, and reports the outcome to an
 * OnEventSnsLoginListener. The host must call the matching initSns method before any click method,
 * and must forward its onActivityResult here so SDK results come back. A server reply of
 * user_not_found hands a SnsToken to onNeedToSignUp, and the caller then completes registration
 * with requestPostSignUpSns. Every successful login or sign-up ends in onFinishLogin, which either
 * shows the ban dialog or stores the session through UserConfigService and calls onFinishSnsLogin.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.login.LoginAfter;
import com.dradelix.nike.data.model.login.SnsToken;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.api.UserRegisterApiService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;

public class LoginSnsService extends BaseService {
    public static final String TAG = "LoginSnsService";
    /**
     * Created once by initFacebook and bound to the Facebook login button. onActivityResult
     * forwards to it every request code that is neither the Google code nor 140, so
     * initSnsFacebook must have run with a button before such results arrive.
     */
    private CallbackManager facebookCallBackManager;
    /**
     * Set by initSnsTwitter. clickedTwitterLoginButton and the 140 branch of onActivityResult call
     * it directly, so initSnsTwitter must be called with a button before either.
     */
    private TwitterLoginButton twitterSdkButton;
    /**
     * Built once by initGoogle. clickedGoogleLoginButton and signOutGoogle use it directly, so
     * initSnsGoogle must be called before either.
     */
    private GoogleApiClient googleApiClient;
    /**
     * May stay null. clickedFacebookLoginButton and initFacebook both check it, so without a
     * button Facebook login does nothing.
     */
    private LoginButton facebookSdkButton;

    /**
     * Optional receiver of sign-up and finish events; every call site checks it for null.
     */
    private OnEventSnsLoginListener listener;

    private AppApiService appApiService;
    private UserRegisterApiService userRegisterApiService;
    private ShowDialogService showDialogService;
    private UserConfigService userConfigService;

    public LoginSnsService(Context context, Activity activity,
                           OnEventSnsLoginListener listener) {
        super(context, activity);

        this.listener = listener;
        appApiService = new AppApiService(context, activity);
        userRegisterApiService = new UserRegisterApiService(context, activity);
        userConfigService = new UserConfigService(context, activity);

        // Reuses the host BaseActivity's dialog service, so blocked-user and ban dialogs go
        // through the activity's own instance. Any other Activity gets a fresh ShowDialogService
        // built with a null second argument.
        if (activity instanceof BaseActivity) {
            showDialogService = ((BaseActivity) activity).showDialogService;
        } else {
            showDialogService = new ShowDialogService(context, null);
        }
    }

    /**
     * Callbacks to the screen: onNeedToSignUp carries the provider token when the server replies
     * user_not_found, and onFinishSnsLogin runs after a login or sign-up whose result carries no
     * ban.
     */
    public interface OnEventSnsLoginListener {
        void onNeedToSignUp(SnsToken snsToken);

        void onFinishSnsLogin();
    }

    /*
    * public method
    * */
    public void clickedFacebookLoginButton() {
        // Logs out any current Facebook session first, so every click drives the SDK login from a
        // signed-out state.
        signOutFacebook();

        if (facebookSdkButton != null) {
            facebookSdkButton.performClick();
        }
    }

    public void clickedGoogleLoginButton() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "signInWithGoogle");
        }
        // The result only reaches this class if the host activity forwards its onActivityResult to
        // the method below with the same request code.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, NikeConstants.REQUEST_GET_AUTH_GOOGLE_LOGIN);
    }

    public void clickedTwitterLoginButton() {
        twitterSdkButton.performClick();
    }

    public void initSnsFacebook(LoginButton facebookButton) {
        facebookSdkButton = facebookButton;
        initFacebook();
    }

    public void initSnsGoogle() {
        initGoogle();
    }

    public void initSnsTwitter(TwitterLoginButton twitterButton) {
        twitterSdkButton = twitterButton;
        initTwitter();
    }

    /**
     * Routes activity results: the Google request code is handled here, code 140 goes to the
     * Twitter button, and any other code goes to the Facebook callback manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == NikeConstants.REQUEST_GET_AUTH_GOOGLE_LOGIN) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A missing result and a success without an account both end in the same failure
            // toast, with no server request.
            if (signInResult == null) {
                // login fail
                showToast(new ToastMsg(context.getString(R.string.str_login_failed_google), false));
                return;
            }

            if (signInResult.isSuccess()) {
                GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
                if (signInAccount == null) {
                    // login fail
                    showToast(new ToastMsg(context.getString(R.string.str_login_failed_google), false));
                    return;
                }

                // login success
                requestPostLoginGoogle(
                        signInAccount.getIdToken(),
                        signInAccount.getEmail(),
                        signInAccount.getDisplayName(),
                        signInAccount.getPhotoUrl());
            } else {
                // login fail
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "googleSignInResult failed: status=" + signInResult.getStatus().getStatusMessage());
                }

                // A user cancel stays silent. Any other failed status shows a toast and signs the
                // Google client out, so the next attempt starts signed out.
                if (signInResult.getStatus().getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    showToast(new ToastMsg(context.getString(R.string.str_login_failed_google), false));
                    signOutGoogle();

                    String err = signInResult.getStatus().toString();
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "onActivityResult err= " + err);
                    }
                }
            }
        } else {
            if (requestCode == 140) {
                twitterSdkButton.onActivityResult(requestCode, resultCode, data);
            } else {
                facebookCallBackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Second step after onNeedToSignUp: the caller passes back the SnsToken it received plus the
     * entered profile fields. The type strings match those the login failure handlers put into
     * SnsToken, so a token built there reaches the matching sign-up request.
     */
    public void requestPostSignUpSns(SnsToken snsToken,
                                     String nickname,
                                     String gender,
                                     String birth) {
        // A null token, or a type that ObjectUtil.checkNotNull rejects, returns with no request
        // and no feedback. An unknown type falls through the switch and also does nothing.
        if (snsToken == null || !ObjectUtil.checkNotNull(snsToken.type)) {
            return;
        }
        switch (snsToken.type) {
            case "google":
                requestPostSignUpGoogle(snsToken, nickname, gender, birth);
                break;
            case "facebook":
                requestPostSignUpFacebook(snsToken, nickname, gender, birth);
                break;
            case "twitter":
                requestPostSignUpTwitter(snsToken, nickname, gender, birth);
                break;
        }
    }

    /*
    * private method
    * */
    private void initFacebook() {
        // Runs only once and only with a button. While the button is null the manager stays null,
        // so a later initSnsFacebook call can still complete setup; once the manager is set, later
        // calls skip registering a second callback.
        if (facebookCallBackManager == null && facebookSdkButton != null) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "initFacebook");
            }

            facebookCallBackManager = CallbackManager.Factory.create();
            // Requests the public_profile and email read permissions for the login.
            facebookSdkButton.setReadPermissions(Arrays.asList("public_profile", "email"));
            facebookSdkButton.registerCallback(facebookCallBackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "facebook login: onSuccess");
                    }

                    // get name from tracking
                    ProfileTracker profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            if (DConfig.isDebugMode()) {
                                DLog.d(TAG, "onCurrentProfileChanged");
                            }

                            // The tracker stops itself on the first profile change and makes that
                            // profile current.
                            stopTracking();
                            Profile.setCurrentProfile(currentProfile);
                        }
                    };
                    // Falls back to the literal "facebook" when no profile is current yet. This
                    // value is passed in requestPostLoginFacebook's email parameter, so it is what
                    // later lands in SnsToken and onFinishLogin.
                    String name = Profile.getCurrentProfile() != null ? Profile.getCurrentProfile().getName() : "facebook";

                    // The Facebook access token string is what the server login request sends.
                    String token = loginResult.getAccessToken().getToken();
                    requestPostLoginFacebook(token, name);
                }

                @Override
                public void onCancel() {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "facebook login: onCancel");
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "facebook login: onError= " + exception);
                    }

                    showToast(new ToastMsg(context.getString(R.string.str_login_failed_facebook), false));

                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "Facebook: login error= " + exception);
                    }
                }
            });

            // Clears any Facebook session left from before, right after the callback is
            // registered.
            signOutFacebook();
        }
    }

    private void initGoogle() {
        // Returning when the client already exists keeps one GoogleApiClient per service, so all
        // connect and sign-out calls target the same client.
        if (googleApiClient != null) {
            return;
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "initGoogle");
        }

        // The client id from resources is passed to requestIdToken, so the sign-in account carries
        // the ID token that onActivityResult posts to the server.
        String authGoogleId = context.getString(R.string.login_auth_google_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(authGoogleId)
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "googleAPI onConnected");
                        }

                        // Finishes the sign-out started below. signOutGoogle on an unconnected
                        // client only calls connect; once connected, this callback calls it again,
                        // and this time it signs out.
                        signOutGoogle();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        if (DConfig.isDebugMode()) {
                            DLog.d(TAG, "googleAPI onConnectionSuspended");
                        }
                    }
                })
                .build();

        // Trace on first init: client not connected → connect() → onConnected → signOutGoogle →
        // signOut, so any cached Google account is cleared before the first click.
        signOutGoogle();
    }

    private void initTwitter() {
        // Without a button no callback is set, and Twitter results are never turned into server
        // requests.
        if (twitterSdkButton == null) {
            return;
        }

        twitterSdkButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "twitter login success result= " + result);
                }

                // The TwitterSession from the result carries the user name and the auth token pair
                // used for login and, if needed, sign-up.
                requestPostLoginTwitter(result.data);
            }

            @Override
            public void failure(TwitterException exception) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "twitter login: onError= " + exception.getMessage());
                }

                showToast(new ToastMsg(context.getString(R.string.str_login_failed_twitter), false));
            }
        });
    }

    /**
     * True only when an access token is current and it holds at least one permission;
     * signOutFacebook logs out only in that case.
     */
    private boolean isFacebookLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.getPermissions().isEmpty();
    }

    /**
     * Common end of every successful login or sign-up. A ban field that passes
     * ObjectUtil.checkNotNull shows the ban dialog and returns, so the session is not stored and
     * the listener is not told. Otherwise UserConfigService stores the result with the email and
     * login type, and the listener is notified.
     */
    private void onFinishLogin(LoginAfter loginAfter, String email, final String loginType) {
        if (ObjectUtil.checkNotNull(loginAfter.ban)) {
            showDialogService.confirmDialog(context.getString(R.string.str_ban_content), true);
            return;
        }

        userConfigService.onInitAfterLogin(loginAfter, email, loginType);

        if (listener != null) {
            listener.onFinishSnsLogin();
        }
    }

    /**
     * Posts the Facebook access token to the server. Loading is shown first and hidden in onFailed
     * and onNetworkError; onFinished is empty, and onSuccess hands over to onFinishLogin.
     */
    private void requestPostLoginFacebook(final String accessToken, final String email) {
        showLoading();

        userRegisterApiService.postLoginFacebook(accessToken,
                new UserRegisterApiService.OnUserRegisterServiceEvent<LoginAfter>() {
                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onFailed(String message) {
                        // Two error codes are told apart by string comparison. A blocked user gets
                        // a dialog. An unknown user is sent to sign-up with a SnsToken of type
                        // "facebook" holding the value passed as email and the access token. Any
                        // other error becomes a mapped toast.
                        if (NikeApiErrorMessage.compareErrorCode("5400:blocked_user", message)) {
                            showDialogService.confirmDialog(context.getString(R.string.str_blocked_user_content), true);
                        } else if (NikeApiErrorMessage.compareErrorCode("1910:user_not_found", message)) {
                            if (listener != null) {
                                listener.onNeedToSignUp(new SnsToken("facebook", email, accessToken));
                            }
                        } else {
                            showToast(NikeApiErrorMessage.getErrorMessage(context, message));
                        }

                        hideLoading();
                    }

                    @Override
                    public void onNetworkError(String message) {
                        // Network errors show a message chosen by HttpUtil from the given status
                        // text.
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(LoginAfter loginAfter) {
                        showToast(new ToastMsg(context.getString(R.string.str_login), false));
                        onFinishLogin(loginAfter, email, "facebook");
                    }
                });
    }

    /**
     * Same branches as the Facebook login, but the token posted is the Google ID token read in
     * onActivityResult.
     */
    private void requestPostLoginGoogle(final String accessToken, final String email, final String nickName, Uri photoUri) {
        showLoading();

        userRegisterApiService.postLoginGoogle(accessToken,
                new UserRegisterApiService.OnUserRegisterServiceEvent<LoginAfter>() {
                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onFailed(String message) {
                        if (NikeApiErrorMessage.compareErrorCode("5400:blocked_user", message)) {
                            showDialogService.confirmDialog(context.getString(R.string.str_blocked_user_content), true);
                        } else if (NikeApiErrorMessage.compareErrorCode("1910:user_not_found", message)) {
                            if (listener != null) {
                                // The ID token is stored as the SnsToken's token, so
                                // requestPostSignUpGoogle receives it back inside that token.
                                listener.onNeedToSignUp(new SnsToken("google", email, accessToken));
                            }
                        } else {
                            showToast(NikeApiErrorMessage.getErrorMessage(context, message));
                        }

                        hideLoading();
                    }

                    @Override
                    public void onNetworkError(String message) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(LoginAfter loginAfter) {
                        showToast(new ToastMsg(context.getString(R.string.str_login), false));
                        onFinishLogin(loginAfter, email, "google");
                    }
                });
    }

    /**
     * Twitter variant of the login flow. The session's user name plays the role the email has for
     * the other providers, both in the sign-up token and in onFinishLogin.
     */
    private void requestPostLoginTwitter(final TwitterSession session) {
        showLoading();

        userRegisterApiService.postLoginTwitter(session,
                new UserRegisterApiService.OnUserRegisterServiceEvent<LoginAfter>() {
                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onFailed(String message) {
                        if (NikeApiErrorMessage.compareErrorCode("5400:blocked_user", message)) {
                            showDialogService.confirmDialog(context.getString(R.string.str_blocked_user_content), true);
                        } else if (NikeApiErrorMessage.compareErrorCode("1910:user_not_found", message)) {
                            if (listener != null) {
                                // Unlike the other providers, the Twitter SnsToken carries both
                                // the auth token and its secret.
                                listener.onNeedToSignUp(
                                        new SnsToken(
                                                "twitter",
                                                session.getUserName(),
                                                session.getAuthToken().token,
                                                session.getAuthToken().secret
                                        )
                                );
                            }
                        } else {
                            showToast(NikeApiErrorMessage.getErrorMessage(context, message));
                        }

                        hideLoading();
                    }

                    @Override
                    public void onNetworkError(String message) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(LoginAfter loginAfter) {
                        showToast(new ToastMsg(context.getString(R.string.str_login), false));
                        onFinishLogin(loginAfter, session.getUserName(), "twitter");
                    }
                });
    }

    /**
     * Sign-up differs from login in its feedback: loading is hidden only in onFinished, while
     * onFailed and onNetworkError just show a toast. Success shows the sign-up toast and passes
     * the token's email and type to onFinishLogin, so the stored login type is the provider name.
     */
    private void requestPostSignUpFacebook(final SnsToken snsToken,
                                           final String nickname,
                                           final String gender,
                                           final String birth) {
        showLoading();

        userRegisterApiService.postSignUpFacebook(snsToken, nickname, gender, birth,
                new UserRegisterApiService.OnUserRegisterServiceEvent<LoginAfter>() {
                    @Override
                    public void onFinished() {
                        hideLoading();
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(NikeApiErrorMessage.getErrorMessage(context, message));
                    }

                    @Override
                    public void onNetworkError(String message) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                    }

                    @Override
                    public void onSuccess(LoginAfter loginAfter) {
                        showToast(new ToastMsg(context.getString(R.string.str_sign_up), false));
                        onFinishLogin(loginAfter, snsToken.email, snsToken.type);
                    }
                });
    }

    /**
     * Same shape as the Facebook sign-up, posted through postSignUpGoogle.
     */
    private void requestPostSignUpGoogle(final SnsToken snsToken,
                                         final String nickname,
                                         final String gender,
                                         final String birth) {
        showLoading();

        userRegisterApiService.postSignUpGoogle(snsToken, nickname, gender, birth,
                new UserRegisterApiService.OnUserRegisterServiceEvent<LoginAfter>() {
                    @Override
                    public void onFinished() {
                        hideLoading();
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(NikeApiErrorMessage.getErrorMessage(context, message));
                    }

                    @Override
                    public void onNetworkError(String message) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                    }

                    @Override
                    public void onSuccess(LoginAfter loginAfter) {
                        showToast(new ToastMsg(context.getString(R.string.str_sign_up), false));
                        onFinishLogin(loginAfter, snsToken.email, snsToken.type);
                    }
                });
    }

    /**
     * Same shape as the Facebook sign-up, posted through postSignUpTwitter. Here the token's email
     * field holds the Twitter user name set at login.
     */
    private void requestPostSignUpTwitter(final SnsToken snsToken,
                                          final String nickname,
                                          final String gender,
                                          final String birth) {
        showLoading();

        userRegisterApiService.postSignUpTwitter(snsToken, nickname, gender, birth,
                new UserRegisterApiService.OnUserRegisterServiceEvent<LoginAfter>() {
                    @Override
                    public void onFinished() {
                        hideLoading();
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(NikeApiErrorMessage.getErrorMessage(context, message));
                    }

                    @Override
                    public void onNetworkError(String message) {
                        showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                    }

                    @Override
                    public void onSuccess(LoginAfter loginAfter) {
                        showToast(new ToastMsg(context.getString(R.string.str_sign_up), false));
                        onFinishLogin(loginAfter, snsToken.email, snsToken.type);
                    }
                });
    }

    /**
     * Logs out through LoginManager only when isFacebookLoggedIn reports a session, so calling it
     * with no session does nothing.
     */
    private void signOutFacebook() {
        if (isFacebookLoggedIn()) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "signOutFacebook");
            }

            LoginManager.getInstance().logOut();
        }
    }

    private void signOutGoogle() {
        // When connected, sign-out is asynchronous and its status is only logged. Otherwise
        // connect() is started, and the onConnected callback in initGoogle calls this method
        // again.
        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            if (DConfig.isDebugMode()) {
                                DLog.d(TAG, "[logout] sign out google: status=" + status);
                            }
                        }
                    });
        } else {
            googleApiClient.connect();
        }
    }
}
