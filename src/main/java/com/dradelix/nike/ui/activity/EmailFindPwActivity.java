/*
 * Password-finding screen with one email field and a submit button. A tap validates the address
 * locally, and if it passes, the address is handed to UserRegisterApiService.getUserPw. On success
 * a toast is shown and the field is disabled. Failures are reported as toasts and the field stays
 * editable for another try.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRegisterApiService;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.EditGuideView;
import com.dradelix.nike.utils.HttpUtil;

public class EmailFindPwActivity extends BaseActivity implements
		ActivityTitleToolbar.OnClickActivityTitleViewListener, View.OnClickListener {

	public static final String TAG = EmailFindPwActivity.class.getSimpleName();

	private ActivityTitleToolbar titleToolbar;
	private EditGuideView emailEditGuideView;
	private TextView submitText;

	/**
	 * Built in initServices, and requestPostFindPw depends on it.
	 */
	private UserRegisterApiService userRegisterApiService;

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_email_find_pw;
	}

	@Override
	protected boolean isValidLaunch() {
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

	}

	@Override
	protected void bindViewData() {
		titleToolbar.setTitleText(getString(R.string.str_find_password));

		// Gives the field its label and an invalid-email message; here initInfo takes two values,
		// not the three used for password fields.
		emailEditGuideView.initInfo(getString(R.string.str_email),
				getString(R.string.str_invalid_email));
	}

	@Override
	protected void bindListeners() {
		titleToolbar.setClickListener(this);

		submitText.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
		titleToolbar = (ActivityTitleToolbar) findViewById(R.id.toolbar_email_find_pw_activity__title);

		emailEditGuideView = (EditGuideView) findViewById(R.id.view_email_find_pw_activity__email);
		submitText = (TextView) findViewById(R.id.text_email_find_pw_activity__submit);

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
		// Guards against a null view; only the submit button's id triggers an action.
		if (v == null) {
			return;
		}

		if (v.getId() == R.id.text_email_find_pw_activity__submit) {
			clickedSubmit();
		}
	}

	private void clickedSubmit() {
		// A true result from isCheckGuide marks the typed address as failing, so its guide text is
		// toasted and no request is made.
		if (emailEditGuideView.isCheckGuide()) {
			showToastMessageOnThread(new ToastMsg(emailEditGuideView
					.getGuide(), false));
			return;
		}

		requestPostFindPw(emailEditGuideView.getEditText());

	}

	// =====================================================================//
	// API -----------------------------------------------------------------//
	// =====================================================================//
	private void requestPostFindPw(String email) {
		// The loading dialog shown here is hidden only in onFinished.
		showLoadingDialog();
		userRegisterApiService.getUserPw(email,
				new UserRegisterApiService.OnUserRegisterServiceEvent<NullData>() {

					@Override
					public void onSuccess(NullData data) {
						showToastMessageOnThread(new ToastMsg(
								getString(R.string.str_success), false));
						// Disabling the field after success keeps the sent address on screen; the
						// submit button itself stays enabled.
						emailEditGuideView.setDisable();
					}

					@Override
					public void onFinished() {
						hideLoadingDialog();
					}

					@Override
					public void onNetworkError(String message) {
						// Network errors and API errors use separate message lookups: this one
						// goes through HttpUtil, the other through NikeApiErrorMessage with the
						// application context.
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
