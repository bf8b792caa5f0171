/*
 * Shows a settings menu of rows that open other screens or run local actions: clearing the image
 * disk cache, logging out, and a version-tap toast. Every row sends its clicks to the one onClick
 * switch, keyed by view id. The coin balance is drawn from the UserService wallet on resume and
 * again when loadData's wallet request returns. The login line is built from the stored login type
 * and email. Logout asks for confirmation, then calls the logout API and, on success or on a token
 * error, forces a local logout.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserWallet;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRegisterApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.IntroTextView;
import com.dradelix.nike.ui.view.UserWalletFrontView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * The activity is its own listener for rows, toolbar and wallet view, so all their callbacks are
 * handled on this class.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        ActivityTitleToolbar.OnClickActivityTitleViewListener,
        UserWalletFrontView.OnClickUserWalletFrontListener {

    public static final String TAG = SettingActivity.class.getSimpleName();

    private ActivityTitleToolbar titleToolbar;
    private UserWalletFrontView userWalletFrontView;
    private IntroTextView vipIntroTextView;
    private TextView loginInfoText;

    private IntroTextView accountIntroTextView;

    private IntroTextView systemNoticeIntroTextView;
    private IntroTextView faqIntroTextView;
    private IntroTextView blockedUsersIntroTextView;
    private IntroTextView alarmIntroTextView;

    /**
     * Set up in findViews with no arrow, since tapping it clears the cache in place instead of
     * opening a screen.
     */
    private IntroTextView cashClearIntroTextView;

    private IntroTextView systemSupportIntroTextView;
    private TextView versionText;
    private IntroTextView logoutIntroTextView;

    // service
    private UserService userService;
    /**
     * Used only by requestPostLogout.
     */
    private UserRegisterApiService userRegisterApiService;

    @Override
    protected void findViews() {

        titleToolbar = findViewById(R.id.toolbar_setting_activity__title);
        userWalletFrontView = findViewById(R.id.view_setting_activity__user_wallet_front);

        vipIntroTextView = findViewById(R.id.view_setting_activity__vip);
        loginInfoText = findViewById(R.id.text_setting_activity__login_info);

        accountIntroTextView = findViewById(R.id.view_setting_activity__account);

        systemNoticeIntroTextView = findViewById(R.id.view_setting_activity__system_notice);
        faqIntroTextView = findViewById(R.id.view_setting_activity__faq);
        blockedUsersIntroTextView = findViewById(R.id.view_setting_activity__blocked_users);

        alarmIntroTextView = findViewById(R.id.view_setting_activity__alarm);

        cashClearIntroTextView = findViewById(R.id.view_setting_activity__cash_clear);

        systemSupportIntroTextView = findViewById(R.id.view_setting_activity__system_support);
        versionText = findViewById(R.id.text_setting_activity__version);
        logoutIntroTextView = findViewById(R.id.view_setting_activity__logout);

        // init
        cashClearIntroTextView.setVisibleArrow(false);

    }

    @Override
    protected void initServices() {

        userService = UserService.getInstance(getApplicationContext());

        userRegisterApiService = new UserRegisterApiService(getApplicationContext(), this);

    }

    @Override
    protected void bindListeners() {

        // Each view registered with this needs a matching case in onClick. Ids without one fall
        // into the default branch and do nothing.
        titleToolbar.setClickListener(this);

        userWalletFrontView.setClickListener(this);

        vipIntroTextView.setOnClickListener(this);

        accountIntroTextView.setOnClickListener(this);

        systemNoticeIntroTextView.setOnClickListener(this);
        faqIntroTextView.setOnClickListener(this);
        blockedUsersIntroTextView.setOnClickListener(this);

        alarmIntroTextView.setOnClickListener(this);

        cashClearIntroTextView.setOnClickListener(this);

        systemSupportIntroTextView.setOnClickListener(this);
        versionText.setOnClickListener(this);
        logoutIntroTextView.setOnClickListener(this);

    }

    @Override
    protected void initData() {



    }

    @Override
    protected void bindViewData() {

        titleToolbar.setTitleText(getString(R.string.str_setting));

        vipIntroTextView.initInfo(getString(R.string.str_vip));

        accountIntroTextView.initInfo(getString(R.string.str_account));

        systemNoticeIntroTextView.initInfo(getString(R.string.str_notice));
        faqIntroTextView.initInfo(getString(R.string.str_scene_faq));
        blockedUsersIntroTextView.initInfo(getString(R.string.str_block_user));

        alarmIntroTextView.initInfo(getString(R.string.str_alarm));

        cashClearIntroTextView.initInfo(getString(R.string.str_clear_cache));

        systemSupportIntroTextView.initInfo(getString(R.string.str_support));
        // Builds, for example, "v1.2.0(15)" from a version name of 1.2.0 and a version code of 15.
        versionText.setText("v" + DConfig.getVersionName() + "(" + DConfig.getVersionCode() + ")");
        logoutIntroTextView.initInfo(getString(R.string.str_logout));

        initLoginInfo();

    }

    @Override
    protected boolean isValidLaunch() {
        return true;
    }

    @Override
    protected void loadData() {

        // A null wallet in the callback is ignored, so the coin value already on screen stays.
        userService.requestGetUserWallet(true, new UserService.UserWalletListener() {
            @Override
            public void onRefreshUserWallet(UserWallet userWallet) {

                if(userWallet == null) {
                    return;
                }

                userWalletFrontView.initCoin(userWallet.coin);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {

        // A null view returns early instead of throwing on getId.
        if(v == null) {
            return;
        }

        switch (v.getId()) {
            // vip
            case R.id.view_setting_activity__vip:
                startActivityService.vipMyActivity();
                break;

            case R.id.view_setting_activity__account:
                startActivityService.accountActivity();
                break;

            case R.id.view_setting_activity__system_notice:
                startActivityService.systemNoticesActivity();
                break;
            case R.id.view_setting_activity__faq:
                startActivityService.faqsActivity();
                break;
            case R.id.view_setting_activity__blocked_users:
                startActivityService.usersBlockedActivity();
                break;

            case R.id.view_setting_activity__alarm:
                startActivityService.alarmSettingActivity();
                break;

            case R.id.view_setting_activity__cash_clear:
                clickedCashClear();
                break;

            case R.id.view_setting_activity__system_support:
                startActivityService.systemSupportActivity();
                break;

            case R.id.text_setting_activity__version:
                // The toast only appears when DConfig.needToSuperPermission() is true; otherwise
                // the tap does nothing.
                if(DConfig.needToSuperPermission()) {
                    showToastMessageOnThread(
                            new ToastMsg(getString(R.string.product_name), false)
                    );
                }
                break;

            case R.id.view_setting_activity__logout:
                clickedLogout();
                break;

            default:
                // nothing to do
                break;
        }

    }

    @Override
    public void onClickBack() {

        finish();

    }

    @Override
    public void onClickOption() {

    }

    @Override
    public void onClickCoin() {

        startActivityService.userWalletActivity("coin");

    }

    @Override
    public void onClickBuyCoin() {

        startActivityService.billingActivity();

    }

    @Override
    protected void onResume() {
        // The wallet held by UserService is shown right away on every resume, so returning from
        // the wallet or billing screens updates the coin count without a new request. If it is
        // null, the current view stays as it is.
        super.onResume();

        UserWallet userWallet = userService.getUserWallet();

        if(userWallet == null) {
            return;
        }

        userWalletFrontView.initCoin(userWallet.coin);

    }

    // ----------------------------------------------------------------------------------------
    // logic

    private void clickedCashClear() {

        // Nothing starts once the activity is finishing.
        if(isFinishing()) {
            return;
        }

        // disk cache must be cleared off the main thread
        new Thread(){
            @Override
            public void run() {
                super.run();

                Glide.get(getApplicationContext()).clearDiskCache();

                // Shown only after clearDiskCache returns, so the toast marks the end of the
                // clear.
                showToastMessageOnThread(
                        new ToastMsg(
                                getString(R.string.str_clear_cache),
                                false));

            }
        }.start();

    }

    private void initLoginInfo() {

        // Known types map to a label string. An unknown or missing type leaves the label empty.
        String loginType = UserPreference.getLoginType(getApplicationContext());

        String socialText = "";

        if(ObjectUtil.checkNotNull(loginType)) {
            switch (loginType) {
                case "google":
                    socialText = getString(R.string.str_google);
                    break;
                case "facebook":
                    socialText = getString(R.string.str_facebook);
                    break;
                case "twitter":
                    socialText = getString(R.string.str_twitter);
                    break;
                case "email":
                    socialText = getString(R.string.str_email);
                    break;
            }
        }

        String email = UserPreference.getUserEmail(getApplicationContext());

        // With a stored email the text is the label, a space, then the email. Without one it is
        // only the label, which is empty when the type is also unknown.
        if(ObjectUtil.checkNotNull(email)) {
            loginInfoText.setText(
                    socialText + " " + email
            );
        }
        else {
            loginInfoText.setText(
                    socialText
            );
        }

    }

    private void clickedLogout() {

        // The logout request is sent only after Yes, and No just dismisses the dialog.
        showDialogService.yesOrNoDialog(
                getString(R.string.str_logout_title), new YesOrNoDialog.OnClickYesOrNoListener() {
                    @Override
                    public void onClickYes() {
                        requestPostLogout();
                    }

                    @Override
                    public void onClickNo() {
                    }
                });

    }

    public void requestPostLogout() {

        // Shown before the request and hidden in the onFinished callback.
        showLoadingDialog();

        userRegisterApiService.postUserLogout(
                new UserRegisterApiService.OnUserRegisterServiceEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData nullData) {

                        forceToLogout();

                    }

                    @Override
                    public void onFailed(String resultCode) {

                        showToastMessageOnThread(
                                NikeApiErrorMessage.getErrorMessage(
                                        getApplicationContext(), resultCode));

                        // A token error also forces logout after the error toast. Other failures
                        // only show the toast, and the user stays signed in.
                        if(NikeApiErrorMessage.isTokenIssue(resultCode)) {

                            forceToLogout();

                        }

                    }

                    @Override
                    public void onNetworkError(String statusCode) {

                        // A network error only shows a message for the HTTP status, and the user
                        // stays signed in.
                        showToastMessageOnThread(
                                new ToastMsg(
                                        HttpUtil.getMsgByHttpStatusCode(statusCode), false));

                    }

                    @Override
                    public void onFinished() {

                        hideLoadingDialog();

                    }
                });

    }

}
