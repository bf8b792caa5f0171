/*
 * Builds an email and password login form from two EditGuideView fields, a remember-email check
 * and three text actions. Each text change in either field re-runs both fields' guide checks and
 * marks the submit text as selected or not. Pressing submit checks again: it shows the first
 * failing guide as a toast, or saves the remember flag and passes the credentials to
 * OnClickEmailLoginListener. initData chooses the guides that set the rules (email format and
 * minimum password length) and restores a remembered email.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.preference.SystemFlagPreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.utils.StringUtils;

public class EmailLoginView extends BaseView implements View.OnClickListener {

    public static final String TAG = EmailLoginView.class.getSimpleName();

    public interface OnClickEmailLoginListener {
        void clickLogin(String email, String pw);
        void clickSignUp();
        void clickFindPw();
    }

    private OnClickEmailLoginListener listener;
    /**
     * Handed to the check view only when setListeners runs, so setClickListener must supply it
     * before then for the check view to receive it.
     */
    private CheckCircleView.OnClickCheckCircleListener checkListener;

    private EditGuideView emailEditGuideView;
    private EditGuideView pwEditGuideView;
    private CheckCircleView autoLoginCheckView;

    private TextView submitText;
    private TextView signUpText;
    private TextView findPwText;

    public EmailLoginView(Context context) {
        super(context);
    }

    public EmailLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        this.emailEditGuideView = (EditGuideView) findViewById(R.id.view_email_login_view__email);
        this.pwEditGuideView = (EditGuideView) findViewById(R.id.view_email_login_view__pw);
        this.autoLoginCheckView = (CheckCircleView) findViewById(R.id.view_email_login_view__auto_login);
        this.submitText = (TextView) findViewById(R.id.text_email_login_view__submit);
        this.signUpText = (TextView) findViewById(R.id.text_email_login_view__sign_up);
        this.findPwText = (TextView) findViewById(R.id.text_email_login_view__find_pw);
    }

    @Override
    protected void setListeners() {
        // Both fields react the same way: any edit in either one recomputes the submit state from
        // both.
        this.emailEditGuideView.onAddTextChangedListener(new EditGuideView.OnEditGuideAddTextChangedListener() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {
                enableSubmit();
            }
        });
        this.pwEditGuideView.onAddTextChangedListener(new EditGuideView.OnEditGuideAddTextChangedListener() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override public void afterTextChanged(Editable s) {
                enableSubmit();
            }
        });

        this.autoLoginCheckView.setClickListener(checkListener);

        this.submitText.setOnClickListener(this);
        this.signUpText.setOnClickListener(this);
        this.findPwText.setOnClickListener(this);
    }

    /**
     * The selected state marks submit as ready. It only changes appearance: submit stays clickable
     * either way, and clickedLogin validates again.
     */
    private void enableSubmit() {
        if (this.emailEditGuideView.isCheckGuide() || this.pwEditGuideView.isCheckGuide()) {
            this.submitText.setSelected(false);
        } else {
            this.submitText.setSelected(true);
        }
    }

    @Override
    protected void initData() {
        this.autoLoginCheckView.initInfo(getContext().getString(R.string.str_remember_email), false);
        // Passing str_invalid_email as the guide is what makes isCheckGuide apply the email
        // pattern. The password guide likewise selects the minimum-length rule.
        this.emailEditGuideView.initInfo(getContext().getString(R.string.str_email), getContext().getString(R.string.str_invalid_email));
        this.pwEditGuideView.initInfo(getContext().getString(R.string.str_password), getContext().getString(R.string.str_warning_pw_possible));
        this.pwEditGuideView.setPwEdit();

        this.signUpText.setText(StringUtils.makeStringForOption(this.signUpText.getText().toString(), -1, -1, true, true, false));

        // When the remember flag is set, the check is preselected and the stored email refills the
        // field; setEditText ignores a null email.
        if (SystemFlagPreference.isRememberEmail(getContext())) {
            this.autoLoginCheckView.setSelectedCheck(true);
            this.emailEditGuideView.setEditText(UserPreference.getUserEmail(getContext()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_email_login;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void setClickListener(OnClickEmailLoginListener listener,
                                 CheckCircleView.OnClickCheckCircleListener checkListener) {
        this.listener = listener;
        this.checkListener = checkListener;
    }

    /**
     * Email is checked before password, so when both are invalid only the email guide is shown as
     * a toast.
     */
    private void clickedLogin() {
        if (this.emailEditGuideView.isCheckGuide()) {
            showToast(getContext(), new ToastMsg(this.emailEditGuideView.getGuide(), false));
        } else if (this.pwEditGuideView.isCheckGuide()) {
            showToast(getContext(), new ToastMsg(this.pwEditGuideView.getGuide(), false));
        } else {
            String email = this.emailEditGuideView.getEditText();
            String pw = this.pwEditGuideView.getEditText();
            // The remember choice is saved only after both fields pass, right before the listener
            // call, even when no listener is registered.
            SystemFlagPreference.setRememberEmail(getContext(), this.autoLoginCheckView.isChecked());
            if (this.listener != null) this.listener.clickLogin(email, pw);
        }
    }

    /**
     * Clicks from views other than the three actions fall through the switch and do nothing.
     */
    @Override public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        switch (id) {
            case R.id.text_email_login_view__submit:
                clickedLogin();
                break;
            case R.id.text_email_login_view__sign_up:
                if (this.listener != null) this.listener.clickSignUp();
                break;
            case R.id.text_email_login_view__find_pw:
                if (this.listener != null) this.listener.clickFindPw();
                break;
        }
    }
}
