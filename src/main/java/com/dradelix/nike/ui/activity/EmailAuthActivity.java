/*
 * Email verification screen with three visible states: an input state with an email field, a
 * resend state that shows only explanatory text, and a success state reached once the address is
 * reported as verified. Launch extras pick the starting state and may trigger an approval call
 * with a request id and code. A missing email triggers a profile fetch that fills it in and may
 * mark success. One submit button serves every state, and clickSubmit uses isSuccessAuth and the
 * email field's visibility to decide whether to finish, send a verification mail, resend it or
 * open registration.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserEmailVerify;
import com.dradelix.nike.data.model.user.UserPrivate;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRegisterApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.EditGuideView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * 이메일 인증 화면
 */
public class EmailAuthActivity extends BaseActivity implements View.OnClickListener,
		ActivityTitleToolbar.OnClickActivityTitleViewListener {

	public static final String TAG = EmailAuthActivity.class.getSimpleName();

	private ActivityTitleToolbar titleToolbar;
	private EditGuideView emailEditGuideView;
	private TextView contentText;
	private TextView submitText;

	private UserRegisterApiService userRegisterApiService;

	/**
	 * Address that a resend uses. It is filled from the launch extra, from the profile fetch, or
	 * from the last successful verification request.
	 */
	private String email;
	private String requestId;
	private String code;
	/**
	 * When true, findViews opens the input state regardless of the other extras.
	 */
	private boolean isInputEmail = false;
	/**
	 * Once true, the next submit tap ends the screen instead of sending anything.
	 */
	private boolean isSuccessAuth = false;

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_email_auth;
	}

	@Override
	protected boolean isValidLaunch() {
		email = getIntent().getStringExtra(
				"email");
		requestId = getIntent().getStringExtra(
				"extra_request_id");
		code = getIntent().getStringExtra(
				"code");
		isInputEmail = getIntent().getBooleanExtra(
				"extra_is_input_email", false);
		isSuccessAuth = getIntent().getBooleanExtra(
				"extra_is_auth", false);
		return true;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initServices() {
		userRegisterApiService = new UserRegisterApiService(
				getApplicationContext(), this);
	}

	@Override
	protected void loadData() {
		// Approval needs both an id and a code; with only one of them no approval is attempted.
		// This check and the profile fetch below are independent, so a launch with requestId and
		// code but no email starts both requests.
		if (ObjectUtil.checkNotNull(requestId) && ObjectUtil.checkNotNull(code)) {
			requestPostEmailApprovals();
		}
		
		if(!ObjectUtil.checkNotNull(email)) {
			requestGetEmailAuth();
		}
	}

	@Override
	protected void bindViewData() {

	}

	@Override
	protected void bindListeners() {
		titleToolbar.setClickListener(this);
		submitText.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		// The state check below reads fields set in isValidLaunch, so that method has to run
		// before this one.
		titleToolbar = (ActivityTitleToolbar) findViewById(R.id.toolbar_email_auth_activity__title);
		emailEditGuideView = (EditGuideView) findViewById(R.id.view_email_auth_activity__email);
		contentText = (TextView) findViewById(R.id.text_email_auth_activity__content);
		submitText = (TextView) findViewById(R.id.text_email_auth_activity__submit);

		// 이메일 입력이 요청되었거나 이메일과 요청 id가 모두 없을 때
		if (isInputEmail) {
			onInputEmail();
		} else if (!ObjectUtil.checkNotNull(email)
				&& !ObjectUtil.checkNotNull(requestId)) {
			// For example, no extras at all gives the input state, while a requestId without an
			// email does not switch to it.
			onInputEmail();
		}
	}

	// =====================================================================//
	// Activity Title ------------------------------------------------------//
	// =====================================================================//
	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickOption() {

	}

	// =====================================================================//
	// Click Event ---------------------------------------------------------//
	// =====================================================================//
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		if (v.getId() == R.id.text_email_auth_activity__submit) {
			clickSubmit();
		}
	}

	private void clickSubmit() {
		// 성공 했을 때
		if (isSuccessAuth) {
			// A successful verification with no logged-in user goes on into registration before
			// this screen closes.
			if (!UserPreference.isLogin(getApplicationContext())) {
				startActivityService.registerActivity(null);
			}
			finish();
			return;
		}

		// 인증 요청이 들어가야 함.
		if (emailEditGuideView.getVisibility() == View.VISIBLE) {
			if (emailEditGuideView.isCheckGuide()) {
				showToastMessageOnThread(new ToastMsg(
						emailEditGuideView.getGuide(), false));
				return;
			}

			requestPostEmailVerifyRequest(emailEditGuideView.getEditText());
			return;
		}
		// 다시하기
		else {
			// 이메일이 있다.
			if (ObjectUtil.checkNotNull(email)) {
				requestPostEmailVerifyRequest(email);
			}
			// 이메일이 없으면 회원가입 화면으로 !
			else {
				// With no known address there is nothing to resend to, so registration is opened
				// instead, and this screen stays open.
				startActivityService.registerActivity(null);
			}
		}
	}

	private void onInputEmail() {
		emailEditGuideView.setVisibility(View.VISIBLE);
		contentText.setVisibility(View.GONE);

		emailEditGuideView.initInfo(getString(R.string.str_email),
				getString(R.string.str_invalid_email));
		submitText.setText(getString(R.string.str_email_verification));
	}

	private void onSuccessEmailAuth() {
		// Only texts change here; field and content visibility stay as they were.
		isSuccessAuth = true;
		contentText.setText(getString(R.string.str_sen_727));
		submitText.setText(getString(R.string.str_success));
	}

	// 재전송 화면으로 전환
	private void onTryAgainEmail() {
		emailEditGuideView.setVisibility(View.GONE);
		contentText.setVisibility(View.VISIBLE);

		submitText.setText(getString(R.string.str_resend));
	}

	// =====================================================================//
	// API -----------------------------------------------------------------//
	// =====================================================================//
	public void requestGetEmailAuth() {
		showLoadingDialog();
		UserService.getInstance(getApplicationContext())
				.requestGetUserPrivate(true, new UserService.UserPrivateListener() {

					@Override
					public void onRefreshUserPrivateInfo(UserPrivate up) {
						hideLoadingDialog();
						// The loading dialog is hidden before the null checks, so it closes even
						// when no email data comes back. The address is stored whether or not it
						// is verified, so a later resend has a target.
						if (up != null && up.emailRoot != null) {
							if (up.emailRoot.isVerified) {
								onSuccessEmailAuth();
							}

							email = up.emailRoot.address;
						}
					}
				});
	}

	private void requestPostEmailVerifyRequest(final String email) {
		// Disabling the button blocks repeat taps while the request is pending; onFinished
		// re-enables it.
		submitText.setEnabled(false);
		showLoadingDialog();
		userRegisterApiService.postEmailVerifyRequest(email,
				new UserRegisterApiService.OnUserRegisterServiceEvent<NullData>() {

					@Override
					public void onSuccess(NullData data) {
						showToastMessageOnThread(new ToastMsg(
								getString(R.string.str_success), false));

						// The parameter shadows the field, so the outer instance is named to keep
						// the address for later resends.
						EmailAuthActivity.this.email = email;

						onTryAgainEmail();
					}

					@Override
					public void onFinished() {
						submitText.setEnabled(true);
						hideLoadingDialog();
					}

					@Override
					public void onNetworkError(String message) {
						showToastMessageOnThread(new ToastMsg(HttpUtil
								.getMsgByHttpStatusCode(message), false));
					}

					@Override
					public void onFailed(String error) {
						showToastMessageOnThread(NikeApiErrorMessage
								.getErrorMessage(getApplicationContext(),
										error));

					}
				});
	}

	private void requestPostEmailApprovals() {
		showLoadingDialog();
		userRegisterApiService.postEmailVerifyApprovals(requestId, code,
				new UserRegisterApiService.OnUserRegisterServiceEvent<UserEmailVerify>() {

					@Override
					public void onSuccess(UserEmailVerify data) {
						// A successful approval moves straight to the success state, so the next
						// submit tap finishes the screen.
						onSuccessEmailAuth();
						showToastMessageOnThread(new ToastMsg(
								getString(R.string.str_success), false));
					}

					@Override
					public void onFinished() {
						hideLoadingDialog();
					}

					@Override
					public void onNetworkError(String message) {
						showToastMessageOnThread(new ToastMsg(HttpUtil
								.getMsgByHttpStatusCode(message), false));
					}

					@Override
					public void onFailed(String error) {
						showToastMessageOnThread(NikeApiErrorMessage
								.getErrorMessage(getApplicationContext(),
										error));

					}
				});
	}

}
