/*
 * Password change screen with three masked fields: the current password, a new one and its
 * confirmation. The toolbar option button submits them. Text watchers keep the confirmation
 * field's check in step with the new password. checkPw validates all three fields in a fixed
 * order. Only after the user answers yes in a dialog does requestPutChangePw send the current
 * password and the confirmation text through UserRegisterApiService. The screen closes itself on
 * success and shows a toast for each kind of failure.
 */
package com.dradelix.nike.ui.activity;

import android.text.Editable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRegisterApiService;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.EditGuideView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

/**
 * 비밀번호 변경 화면
 */
public class ChangePwActivity extends BaseActivity implements
		ActivityTitleToolbar.OnClickActivityTitleViewListener {

	public static final String TAG = ChangePwActivity.class.getSimpleName();

	private ActivityTitleToolbar titleToolbar;
	private EditGuideView currentEditGuideView;
	private EditGuideView newEditGuideView;
	private EditGuideView newConfirmEditGuideView;

	/**
	 * Created in initServices with this activity passed in; every request on this screen goes
	 * through it, so initServices has to have run before requestPutChangePw.
	 */
	private UserRegisterApiService userRegisterApiService;

	@Override
	protected String getScreenTag() {
		return TAG;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_pw;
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
		titleToolbar.setTitleText(getString(R.string.str_change_password));
		titleToolbar.setOptionText(getString(R.string.str_edit));

		// Each field gets a label, an empty second value and a guide message, and setPwEdit then
		// makes it a password field.
		currentEditGuideView.initInfo(getString(R.string.str_current_password),
				"",
				getString(R.string.str_warning_pw_possible));
		currentEditGuideView.setPwEdit();
		newEditGuideView.initInfo(getString(R.string.str_new_password),
				"",
				getString(R.string.str_warning_pw_possible));
		newEditGuideView.setPwEdit();
		newConfirmEditGuideView.initInfo(
				getString(R.string.str_password_confirm),
				"", getString(R.string.str_sen_873));
		newConfirmEditGuideView.setPwEdit();
	}

	@Override
	protected void bindListeners() {
		titleToolbar.setClickListener(this);
		// Typing in the new-password field re-runs the confirmation field's check against the
		// freshly typed text, so the confirmation's state follows edits to either field, not only
		// its own.
		newEditGuideView
				.onAddTextChangedListener(new EditGuideView.OnEditGuideAddTextChangedListener() {
					@Override
					public void afterTextChanged(Editable s) {
						// Skipped while the confirmation field's text is null, so the comparison
						// never runs against a null value.
						if(ObjectUtil.checkNotNull(newConfirmEditGuideView.getEditText())) {
							newConfirmEditGuideView.isCheckGuide(s.toString());
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});

		newConfirmEditGuideView
				.onAddTextChangedListener(new EditGuideView.OnEditGuideAddTextChangedListener() {
					@Override
					public void afterTextChanged(Editable s) {
						if(ObjectUtil.checkNotNull(newConfirmEditGuideView.getEditText())) {
							newConfirmEditGuideView
									.isCheckGuide(newEditGuideView.getEditText());
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});

	}

	@Override
	protected void findViews() {
		titleToolbar = (ActivityTitleToolbar) findViewById(R.id.toolbar_change_pw_activity__title);

		currentEditGuideView = (EditGuideView) findViewById(R.id.view_change_pw_activity__current);
		newEditGuideView = (EditGuideView) findViewById(R.id.view_change_pw_activity__new);
		newConfirmEditGuideView = (EditGuideView) findViewById(R.id.view_change_pw_activity__new_conform);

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
		// A failed validation first gets a per-field toast from checkPw, then a general confirm
		// dialog, and nothing is sent.
		if (!checkPw()) {
			showDialogService.confirmDialog(
					getString(R.string.str_sen_735), true);
			return;
		}

		showDialogService.yesOrNoDialog(
				getString(R.string.str_modify_pw),
				new YesOrNoDialog.OnClickYesOrNoListener() {
					
					@Override
					public void onClickYes() {
						requestPutChangePw();
					}
					
					@Override
					public void onClickNo() {
					}
				});
	}

	/**
	 * Stops at the first field that fails, in the order current, new, confirmation, and toasts
	 * that field's guide; a true result from isCheckGuide is what counts as a failure. If both the
	 * current and the confirmation fields fail, only the current field's message appears.
	 */
	private boolean checkPw() {
		if (currentEditGuideView.isCheckGuide()) {
			showToastMessageOnThread(new ToastMsg(currentEditGuideView
					.getGuide(), false));
			return false;
		}

		if (newEditGuideView.isCheckGuide()) {
			showToastMessageOnThread(new ToastMsg(newEditGuideView.getGuide(),
					false));
			return false;
		}

		// The confirmation is checked against the new password's text, unlike the two single-field
		// checks above.
		if (newConfirmEditGuideView.isCheckGuide(newEditGuideView.getEditText())) {
			showToastMessageOnThread(new ToastMsg(newConfirmEditGuideView
					.getGuide(), false));
			return false;
		}
		return true;
	}
	// =====================================================================//
	// API -----------------------------------------------------------------//
	// =====================================================================//
	public void requestPutChangePw() {
		
		// The method is public and rechecks the fields itself, so a call that bypasses
		// onClickOption still cannot send input that fails checkPw.
		if(!checkPw()) {
			return;
		}
		
		showLoadingDialog();
		// The confirmation text is sent as the new password, since checkPw has just passed it
		// against the new field.
		userRegisterApiService.putUserPw(
				currentEditGuideView.getEditText(),
				newConfirmEditGuideView.getEditText(),
				new UserRegisterApiService.OnUserRegisterServiceEvent<NullData>() {

					@Override
					public void onSuccess(NullData data) {
						showToastMessageOnThread(new ToastMsg(
								getString(R.string.str_modify_pw), false));
						finish();
					}

					// Pairs with showLoadingDialog above; none of the other callbacks hides the
					// dialog.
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
