/*
 * Runs email login and sign-up against the registration API and turns the results into UI effects.
 * Each request shows a loading indicator, failures raise toasts, a ban opens a dialog, and
 * outcomes reach the listener. A successful login goes through onFinishLogin, which either stops
 * on a ban or initialises user config and then notifies. A successful sign-up only notifies the
 * listener with the email, and both flows send the "need authenticated email" error to
 * onNeedToAuthEmail.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.login.LoginAfter;
import com.dradelix.nike.data.model.login.SignUpAfter;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.api.UserRegisterApiService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class LoginEmailService extends BaseService {

    public static final String TAG = LoginEmailService.class.getSimpleName();

    private UserRegisterApiService userRegisterApiService;
    private AppApiService appApiService;
    private ShowDialogService showDialogService;
    private UserConfigService userConfigService;

    private OnEventLoginEmailListener listener;

    public interface OnEventLoginEmailListener{
        void onNeedToAuthEmail(String email);
        void onFinishSignUp(String email);
        void onFinishLogin();
    }

    public LoginEmailService(Context context, Activity activity, OnEventLoginEmailListener listener) {
        super(context, activity);

        appApiService = new AppApiService(context, activity);
        userRegisterApiService = new UserRegisterApiService(context, activity);
        userConfigService = new UserConfigService(context, activity);

        // Reuses the activity's dialog service when it is a BaseActivity; otherwise this service
        // builds its own.
        if (activity instanceof BaseActivity) {
            showDialogService = ((BaseActivity) activity).showDialogService;
        } else {
            showDialogService = new ShowDialogService(context, null);
        }

        this.listener = listener;
    }

    /**
     * When ban is set, the ban dialog is shown and the method returns before onInitAfterLogin and
     * the listener, so the login is not completed here.
     */
    private void onFinishLogin(LoginAfter loginAfter, String email) {
        if (ObjectUtil.checkNotNull(loginAfter.ban)) {
            showDialogService.confirmDialog(context.getString(R.string.str_ban_content), true);
            return;
        }

        // The login method is recorded as "email" together with the returned login data.
        userConfigService.onInitAfterLogin(loginAfter, email, "email");
        if (listener != null) listener.onFinishLogin();
    }

    public void requestPostLogin(String email, String password) {
        // The loading indicator shown here is hidden in onFinished.
        showLoading();
        userRegisterApiService.postLoginEmail(email, password, new UserRegisterApiService.OnUserRegisterServiceEvent<LoginAfter>() {
            @Override
            public void onSuccess(LoginAfter loginAfter) {
                onFinishLogin(loginAfter, email);
            }

            @Override
            public void onFailed(String errorCode) {
                // Every API error shows its message first. The 5301 need-authenticated-email code
                // also passes the email to the listener so it can start verification.
                showToast(NikeApiErrorMessage.getErrorMessage(context, errorCode));
                if (NikeApiErrorMessage.compareErrorCode("5301:need_authenticated_email", errorCode) && listener != null) listener.onNeedToAuthEmail(email);
            }

            @Override
            public void onFinished() {
                hideLoading();
            }

            @Override
            public void onNetworkError(String errorCode) {
                // Network errors are shown from a message looked up by HTTP status code, with no
                // listener callback.
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
            }
        });
    }

    /**
     * Mirrors requestPostLogin, but success does not log the user in; it only hands the email to
     * the listener.
     */
    public void requestPostSignUp(String email, String password, String name, String gender, String birth) {
        showLoading();
        userRegisterApiService.postSignUpEmail(email, password, name, gender, birth,
            new UserRegisterApiService.OnUserRegisterServiceEvent<SignUpAfter>() {
                @Override
                public void onSuccess(SignUpAfter body) {
                    if (listener != null) listener.onFinishSignUp(email);
                }

                @Override
                public void onFailed(String errorCode) {
                    showToast(NikeApiErrorMessage.getErrorMessage(context, errorCode));
                    // The same 5301 check as login applies, so an unverified address leads to
                    // verification from either flow.
                    if (NikeApiErrorMessage.compareErrorCode("5301:need_authenticated_email", errorCode) && listener != null) listener.onNeedToAuthEmail(email);
                }

                @Override
                public void onFinished() {
                    hideLoading();
                }

                @Override
                public void onNetworkError(String errorCode) {
                    showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorCode), false));
                }
            }
        );
    }
}
