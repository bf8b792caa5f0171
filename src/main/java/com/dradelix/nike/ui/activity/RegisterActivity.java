/*
 * Serves as the sign-in screen, with social login icons, an email login panel and a sign-up panel
 * shown over the default state. Social logins go through LoginSnsService and email logins through
 * LoginEmailService, and each service reports back through the callbacks set up in initServices.
 * The sign-up panel opens as "sns" (carrying the token from a social login that needs an account)
 * or as "email", and that same type decides which service gets the submit. Back navigation closes
 * the open panels before leaving the screen. A completed login posts app info and the FCM token,
 * then opens the main screen or finishes, depending on the "pre_activity" extra read at launch.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.firebase.bigquery.BigQueryDev;
import com.dradelix.nike.data.model.login.SnsToken;
import com.dradelix.nike.data.model.option.UserGenderOptions;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.service.api.ContentApiService;
import com.dradelix.nike.service.core.LoginEmailService;
import com.dradelix.nike.service.core.LoginSnsService;
import com.dradelix.nike.service.firebase.analytics.FirebaseAnalyticsService;
import com.dradelix.nike.service.firebase.fcm.FcmOriginService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.YearDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.CheckCircleView;
import com.dradelix.nike.ui.view.EmailLoginView;
import com.dradelix.nike.ui.view.LoginIconsView;
import com.dradelix.nike.ui.view.SignUpView;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class RegisterActivity extends BaseActivity implements
        LoginIconsView.OnClickLoginIconsListener, EmailLoginView.OnClickEmailLoginListener, SignUpView.OnClickSignUpListener {

    /**
     * Returned by getScreenTag as this screen's tag.
     */
    public static final String TAG = RegisterActivity.class.getSimpleName();
    
    /**
     * Compared with the "pre_activity" extra in onStartActivity. Only this value makes a completed
     * login open the main screen instead of just closing this one.
     */
    public static final String TYPE_PRE_ACTIVITY_MAIN = "pre_activity_main";

    // header
    private ActivityTitleToolbar titleToolbar;
    /**
     * Its top margin switches between the default and email dimens as the email panel opens and
     * closes. The cast in those methods assumes its parent is a LinearLayout.
     */
    private ImageView logoImage;

    private LoginIconsView loginIconsView;
    private EmailLoginView emailLoginView;
    private SignUpView signUpView;

    // facebook button
    private LoginButton facebookSdkButton;
    // twitter button
    private TwitterLoginButton twitterSdkButton;

    // service
    private LoginSnsService loginSnsService;
    private LoginEmailService loginEmailService;

    private ContentApiService contentApiService;

    // data
    private String preActivity;

    @Override
    protected void findViews() {

        titleToolbar = findViewById(R.id.toolbar_register_activity__title);
        logoImage = findViewById(R.id.image_register_activity__logo);

        loginIconsView = findViewById(R.id.view_register_activity__icons);
        emailLoginView = findViewById(R.id.view_register_activity__email_login);

        signUpView = findViewById(R.id.view_register_activity__sign_up);

        // The two SDK buttons are handed to LoginSnsService in initServices, while the visible
        // icon row starts each login through the service's clicked methods.
        facebookSdkButton = findViewById(R.id.button_register_activity__facebook_sdk);
        twitterSdkButton = findViewById(R.id.button_register_activity__twitter_sdk);

        // The screen starts with no panel open, so the toolbar shows the cancel button.
        // hideEmailLoginView restores this same state.
        titleToolbar.setCancelBtn();

    }

    @Override
    protected void initServices() {

        // Social login either needs sign-up, which opens the sign-up panel in "sns" mode with the
        // returned token, or completes and runs the shared post-login steps.
        loginSnsService = new LoginSnsService(getApplicationContext(), this,
                new LoginSnsService.OnEventSnsLoginListener() {
                    @Override
                    public void onNeedToSignUp(SnsToken snsToken) {

                        showSignUpView("sns", snsToken);

                    }

                    @Override
                    public void onFinishSnsLogin() {

                        onStartActivity();

                    }
                });

        // Both an unverified email and a finished email sign-up go to the email auth screen with
        // that address. Only a completed login runs onStartActivity.
        loginEmailService = new LoginEmailService(getApplicationContext(), this,
                new LoginEmailService.OnEventLoginEmailListener() {
                    @Override
                    public void onNeedToAuthEmail(String email) {

                        startActivityService.emailAuthActivity(email, null, null, false);

                    }

                    @Override
                    public void onFinishSignUp(String email) {

                        startActivityService.emailAuthActivity(email, null, null, false);

                    }

                    @Override
                    public void onFinishLogin() {

                        onStartActivity();

                    }
                });
        
        contentApiService = new ContentApiService(getApplicationContext(), this);

        // Facebook and Twitter init use the SDK buttons assigned in findViews, so findViews must
        // already have run or null buttons are passed.
        loginSnsService.initSnsGoogle();
        loginSnsService.initSnsFacebook(facebookSdkButton);
        loginSnsService.initSnsTwitter(twitterSdkButton);

    }

    @Override
    protected void bindListeners() {

        // The toolbar back button closes the email panel if it is visible and otherwise finishes.
        // It does not check the sign-up panel first, unlike onBackPressed.
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {

                if(emailLoginView.getVisibility() == View.VISIBLE) {
                    hideEmailLoginView();
                }
                else {
                    finish();
                }

            }

            @Override
            public void onClickOption() {

            }
        });

        loginIconsView.setClickListener(this);

        // Tapping the check circle does nothing here. Tapping its text opens the terms page, whose
        // URL is read straight from FirebaseRemoteConfig under "webview_terms".
        emailLoginView.setClickListener(this, new CheckCircleView.OnClickCheckCircleListener() {
            @Override
            public void onClickCheckCircle() {

            }

            @Override
            public void onClickCheckContent() {

                startActivityService.wnActivity(
                        getString(R.string.str_terms),
                        new WebViewUrl(FirebaseRemoteConfig.getInstance().getString(
                                "webview_terms"),
                                null),
                        null
                );

            }
        });

        // The sign-up view gets three listeners: its own toolbar back closes only the sign-up
        // panel, and the two text taps open the terms and privacy pages with URLs from
        // FirebaseRemoteConfigService.getWebview.
        signUpView.setClickListener(this,
                new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
                    @Override
                    public void onClickBack() {

                        hideSignUpView();

                    }

                    @Override
                    public void onClickOption() {

                    }
                },
                new CheckCircleView.OnClickCheckCircleListener() {
                    @Override
                    public void onClickCheckCircle() {

                    }

                    @Override
                    public void onClickCheckContent() {

                        startActivityService.wnActivity(
                                getString(R.string.str_terms),
                                new WebViewUrl(
                                        FirebaseRemoteConfigService.getInstance(getApplicationContext())
                                                .getWebview("webview_terms"),
                                        null),
                                null
                        );

                    }
                },
                new CheckCircleView.OnClickCheckCircleListener() {
                    @Override
                    public void onClickCheckCircle() {

                    }

                    @Override
                    public void onClickCheckContent() {

                        startActivityService.wnActivity(
                                getString(R.string.str_policy),
                                new WebViewUrl(
                                        FirebaseRemoteConfigService.getInstance(getApplicationContext())
                                                .getWebview("webview_privacy_policy"),
                                        null),
                                null
                        );

                    }
                });

    }

    @Override
    protected void initData() {



    }

    @Override
    protected void bindViewData() {

    }

    /**
     * Only stores the launching screen's "pre_activity" extra for onStartActivity and always
     * accepts the launch.
     */
    @Override
    protected boolean isValidLaunch() {

        preActivity = getIntent().getStringExtra("pre_activity");

        return true;
    }

    @Override
    protected void loadData() {



    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are passed on to LoginSnsService so the SDK login flows it started can finish.
        super.onActivityResult(requestCode, resultCode, data);

        // for sns login
        loginSnsService.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {

        // The sign-up panel is checked first. With both panels visible, one press closes sign-up
        // and the next closes email login, and only when neither is visible does the default back
        // run.
        if(signUpView.getVisibility() == View.VISIBLE) {
            hideSignUpView();
        }
        else if(emailLoginView.getVisibility() == View.VISIBLE) {
            hideEmailLoginView();
        }
        else {
            super.onBackPressed();
        }

    }

    // ----------------------------------------------------------------------------------------
    // view :: sns-login-icons

    @Override
    public void onClickEmail() {

        // Opens the email panel in place rather than starting a new screen.
        showLoginEmailView();

    }

    @Override
    public void onClickFacebook() {

        loginSnsService.clickedFacebookLoginButton();

    }

    @Override
    public void onClickGoogle() {

        loginSnsService.clickedGoogleLoginButton();

    }

    @Override
    public void onClickTwitter() {

        loginSnsService.clickedTwitterLoginButton();

    }

    // ----------------------------------------------------------------------------------------
    // view :: email-login

    @Override
    public void clickLogin(String email, String password) {

        // The result comes back through OnEventLoginEmailListener, as onFinishLogin or
        // onNeedToAuthEmail.
        loginEmailService.requestPostLogin(email, password);

    }

    @Override
    public void clickSignUp() {

        // "email" mode has no social token. onClickSignUpSubmit later routes on this type.
        showSignUpView("email", null);

    }

    @Override
    public void clickFindPw() {

        startActivityService.emailFindPwActivity();

    }

    // ----------------------------------------------------------------------------------------
    // view :: sign-up

    @Override
    public void onClickSignUpGender(String gender) {

        // The current gender is passed as the preselected entry, and the chosen value is written
        // back into the sign-up view.
        showDialogService.listDialog("gender", UserGenderOptions.getGender(), gender,
                new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String gender) {

                        signUpView.setGender(gender);

                    }
                });

    }

    @Override
    public void onClickSignUpBirth(String birth) {

        // The birth text is turned into a number to seed the year picker. Cancelling leaves the
        // sign-up view unchanged.
        int birthYear = StringUtils.convertStringToNum(birth);

        showDialogService.yearDialog(birthYear, -1, -1, new YearDialog.OnClickListener() {
            @Override
            public void onClickYes(int year) {

                signUpView.setBirthYear(year);

            }

            @Override
            public void onClickNo() {

            }
        });

    }

    @Override
    public void onClickSignUpSubmit(String type, SnsToken snsToken, String email, String password,
                                    String nickname, String gender, String birth) {

        // The type comes from showSignUpView. "sns" sends the token and ignores email and
        // password, "email" sends email and password and ignores the token, and any other value
        // sends nothing.
        switch (type) {
            case "sns":
                loginSnsService.requestPostSignUpSns(snsToken, nickname, gender, birth);
                break;

            case "email":
                loginEmailService.requestPostSignUp(email, password, nickname, gender, birth);
                break;
        }

    }

    // ----------------------------------------------------------------------------------------
    // logic

    private void showLoginEmailView() {

        // Switching to the back button lets the toolbar close this panel through onClickBack
        // instead of finishing the screen.
        titleToolbar.setBackBtn();

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams)logoImage.getLayoutParams();
        layoutParams.topMargin = GraphicUtil.getDimenPx(getApplicationContext(),
                R.dimen.activity_register__logo_email);
        logoImage.setLayoutParams(layoutParams);

        emailLoginView.setVisibility(View.VISIBLE);

    }
    
    private void hideEmailLoginView() {

        // Undoes showLoginEmailView step by step: cancel button, default logo margin, panel
        // hidden.
        titleToolbar.setCancelBtn();

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams)logoImage.getLayoutParams();
        layoutParams.topMargin = GraphicUtil.getDimenPx(getApplicationContext(),
                R.dimen.activity_register__logo_default);
        logoImage.setLayoutParams(layoutParams);

        emailLoginView.setVisibility(View.GONE);
        
    }

    private void showSignUpView(String type, final SnsToken snsToken) {

        // The mode and token are set before the panel becomes visible, so it opens already
        // configured for a social or email sign-up.
        signUpView.initSnsInfo(type, snsToken);

        signUpView.setVisibility(View.VISIBLE);

    }

    private void hideSignUpView() {

        signUpView.setVisibility(View.GONE);

    }

    /**
     * Shared by social and email login completion. Both posts are sent without waiting for a
     * reply. Then, for example, "pre_activity_main" starts the main screen, and any other stored
     * value just finishes this screen.
     */
    private void onStartActivity() {

        requestPostAppInfo();
        
        requestPostFcm();

        if(ObjectUtil.equals(preActivity, TYPE_PRE_ACTIVITY_MAIN)) {

            startActivityService.mainActivity();

        }
        else {
            finish();
        }

    }

    private void requestPostAppInfo() {

        // Sent with no callback, so its result is not handled here.
        appApiService.postAppInfo(DConfig.getAppInfo(), null);

    }

    private void requestPostFcm() {

        // The token arrives asynchronously. On success it is posted with no callback, and on
        // failure the error text is logged to analytics under "firebase" / "new_token_err" with no
        // retry.
        FcmOriginService.getFcmToken(new FcmOriginService.OnFcmServiceFcmTokenEvent() {
            @Override
            public void onResult(String fcmToken) {

                appApiService.postFcm(fcmToken, null);

            }

            @Override
            public void onError(String errorMsg) {

                FirebaseAnalyticsService.getInstance(getApplicationContext()).logBigDev(
                        new BigQueryDev(
                                "firebase",
                                "new_token_err",
                                errorMsg));

            }
        });

    }

}
