/*
 * Lets the user pick reasons for closing their account, add free text, and submit the closure. Six
 * reason labels act as toggles, and their selected state is the only record of the choice;
 * getSelectIndexes turns that state into a comma-ended list of numbers. The toolbar's option
 * button checks the reason string, asks for confirmation, and then requestPostUserAccountDrop
 * sends the reasons and text through UserRegisterApiService. On success the drop is logged to
 * analytics and the user is logged out; errors become toasts, and the loading dialog is hidden
 * when the call finishes.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.firebase.bigquery.BigQueryDev;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserRegisterApiService;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class UserAccountDropActivity extends BaseActivity implements
        ActivityTitleToolbar.OnClickActivityTitleViewListener,
        View.OnClickListener {
    public static final String TAG = UserAccountDropActivity.class.getSimpleName();

    /* Services */
    private UserRegisterApiService userRegisterApiService;

    /* Views */
    private ActivityTitleToolbar titleToolbar;
    /**
     * Reason label N feeds the number N in getSelectIndexes, so the order of these fields and ids
     * matters.
     */
    private TextView reason1Text;
    private TextView reason2Text;
    private TextView reason3Text;
    private TextView reason4Text;
    private TextView reason5Text;
    private TextView reason6Text;
    /**
     * Free text sent with the reasons and copied into the analytics log on success; it is read
     * only at submit time and may be empty.
     */
    private EditText etcEditView;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account_drop;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViewData() {
        // The option text labels the toolbar button that triggers onClickOption.
        titleToolbar.setTitleText(getString(R.string.str_disable_account));
        titleToolbar.setOptionText(getString(R.string.str_send));
    }

    @Override
    protected void initServices() {
        /* Service */
        userRegisterApiService = new UserRegisterApiService(getApplicationContext(), this);
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(this);

        // All six labels share onClick, which tells them apart by view id; the edit text has no
        // listener and is only read when sending.
        reason1Text.setOnClickListener(this);
        reason2Text.setOnClickListener(this);
        reason3Text.setOnClickListener(this);
        reason4Text.setOnClickListener(this);
        reason5Text.setOnClickListener(this);
        reason6Text.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        // These fields stay null until this runs, and bindViewData, bindListeners and the submit
        // path all dereference them.
        titleToolbar = findViewById(R.id.toolbar_user_account_drop_activity__title);
        reason1Text = findViewById(R.id.text_user_account_drop_activity__reason_1);
        reason2Text = findViewById(R.id.text_user_account_drop_activity__reason_2);
        reason3Text = findViewById(R.id.text_user_account_drop_activity__reason_3);
        reason4Text = findViewById(R.id.text_user_account_drop_activity__reason_4);
        reason5Text = findViewById(R.id.text_user_account_drop_activity__reason_5);
        reason6Text = findViewById(R.id.text_user_account_drop_activity__reason_6);
        etcEditView = findViewById(R.id.edit_user_account_drop_activity__etc);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isValidLaunch() {
        // No intent extras are needed, so every launch is accepted.
        return true;
    }

    /*
     * Listener
     * */

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickOption() {
        // When the reason string fails ObjectUtil.checkNotNull, a toast is shown and the confirm
        // dialog is skipped.
        if (!ObjectUtil.checkNotNull(getSelectIndexes())) {
            showToastMessageOnThread(new ToastMsg(
                    getString(R.string.str_sen_713),
                    false
            ));
            return;
        }

        // Submission happens only on yes; no leaves the selections as they are.
        showDialogService.yesOrNoDialog(getString(R.string.str_sen_708), new YesOrNoDialog.OnClickYesOrNoListener() {
            @Override
            public void onClickYes() {
                requestPostUserAccountDrop();
            }

            @Override
            public void onClickNo() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.text_user_account_drop_activity__reason_1: {
                // Each tap flips the label's selected flag, so two taps undo a choice; that flag
                // alone decides what is sent.
                reason1Text.setSelected(!reason1Text.isSelected());
                break;
            }

            case R.id.text_user_account_drop_activity__reason_2: {
                reason2Text.setSelected(!reason2Text.isSelected());
                break;
            }

            case R.id.text_user_account_drop_activity__reason_3: {
                reason3Text.setSelected(!reason3Text.isSelected());
                break;
            }

            case R.id.text_user_account_drop_activity__reason_4: {
                reason4Text.setSelected(!reason4Text.isSelected());
                break;
            }

            case R.id.text_user_account_drop_activity__reason_5: {
                reason5Text.setSelected(!reason5Text.isSelected());
                break;
            }

            case R.id.text_user_account_drop_activity__reason_6: {
                reason6Text.setSelected(!reason6Text.isSelected());
                break;
            }
        }
    }

    /*
     * Network
     *
     * */
    public void requestPostUserAccountDrop() {
        // The check is repeated because this method is public and can be reached without
        // onClickOption.
        if (!ObjectUtil.checkNotNull(getSelectIndexes())) {
            showToastMessageOnThread(new ToastMsg(
                    getString(R.string.str_sen_713),
                    false
            ));
            return;
        }
        // Shown before the request; onFinished hides it.
        showLoadingDialog();
        // Reasons are read again from the views rather than passed in, so the request reflects the
        // toggles at the moment of sending.
        userRegisterApiService.postUserDrop(getSelectIndexes(), etcEditView.getText().toString(), new UserRegisterApiService.OnUserRegisterServiceEvent<NullData>() {
            @Override
            public void onSuccess(NullData data) {
                // The payload is rebuilt from the views when the response arrives, e.g. reasons 1
                // and 4 with text moved give 1,4, etc: moved.
                firebaseAnalyticsService.logBigDev(new BigQueryDev("user", "drop", getSelectIndexes() + " etc: " + etcEditView.getText().toString()));
                forceToLogout();
            }

            @Override
            public void onFailed(String errorMessage) {
                // Server-side failures are mapped to a message by NikeApiErrorMessage; the
                // selections remain so the user can retry.
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(
                        getApplicationContext(),
                        errorMessage
                ));
            }

            @Override
            public void onNetworkError(String errorMessage) {
                // The network error string is handed to HttpUtil.getMsgByHttpStatusCode to pick
                // the toast text.
                showToastMessageOnThread(new ToastMsg(
                        HttpUtil.getMsgByHttpStatusCode(errorMessage),
                        false
                ));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /* Function */

    private String getSelectIndexes() {
        // Appends each selected number plus a comma in fixed order 1 to 6; with reasons 2 and 5
        // selected the result is 2,5, with its trailing comma, and with none selected it stays the
        // starting string.
        String result = "";
        if (reason1Text.isSelected()) {
            result += "1,";
        }

        if (reason2Text.isSelected()) {
            result += "2,";
        }

        if (reason3Text.isSelected()) {
            result += "3,";
        }

        if (reason4Text.isSelected()) {
            result += "4,";
        }

        if (reason5Text.isSelected()) {
            result += "5,";
        }

        if (reason6Text.isSelected()) {
            result += "6,";
        }

        return result;
    }
}
