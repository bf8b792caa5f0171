/*
 * Asks the user to register or log in; yes opens the register activity with returnView passed
 * along and then closes, while no only closes. It has no required arguments and loads no data.
 */
package com.dradelix.nike.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.dradelix.nike.R;

public class LoginInduceDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = LoginInduceDialog.class.getSimpleName();

    private TextView yesText;
    private TextView noText;

    /**
     * Passed unchanged to registerActivity, and null when setReturnView was never called.
     */
    private String returnView;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_login_induce;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void initViews(View view) {
        yesText = view.findViewById(R.id.text_login_induce_dialog__yes);
        noText = view.findViewById(R.id.text_login_induce_dialog__no);
    }

    @Override
    protected void initListeners() {
        yesText.setOnClickListener(this);
        noText.setOnClickListener(this);
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void initService() {

    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean hasValidArguments() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if(view == null) return;

        switch (view.getId()) {
            case R.id.text_login_induce_dialog__yes:
                // The register activity is started before the dialog is dismissed, so the request
                // is made while the fragment is still attached.
                startActivityService.registerActivity(returnView);
                dismiss();
                break;
            case R.id.text_login_induce_dialog__no:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setReturnView(String returnView) {
        this.returnView = returnView;
    }
}
