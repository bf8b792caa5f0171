/*
 * Builds the account sign-up form and validates it before handing the values to an outside
 * listener. A caller registers the form, toolbar and checkbox listeners through setClickListener,
 * then calls initSnsInfo to store the sign-up type and token, clear every input and show or hide
 * the email and password rows. The gender and birth-year rows only ask the listener to pick a
 * value, and the chosen value comes back through setGender and setBirthYear. On submit,
 * clickedSubmit checks the fields top to bottom. It toasts the first problem it finds and stops,
 * or it passes all values plus the stored type and token to onClickSignUpSubmit.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.login.SnsToken;
import com.dradelix.nike.data.model.option.UserGenderOptions;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class SignUpView extends BaseView implements
    View.OnClickListener {

    /**
     * Sign-up type values read by initType. Only TYPE_SIGN_UP_SNS is tested, so any other value,
     * including null, gets the email form.
     */
    public static final String TYPE_SIGN_UP_EMAIL = "email";
    public static final String TYPE_SIGN_UP_SNS = "sns";
    /*
     * 상수
     * */
    public static final String TAG = SignUpView.class.getSimpleName();

    /*
     * LISTENER
     * */
    private OnClickSignUpListener listener;

    /*
     * INTERFACE
     * */
    public interface OnClickSignUpListener {
        /**
         * Receives the displayed gender text, not the key. It may be empty when nothing has been
         * chosen yet.
         */
        void onClickSignUpGender(String gender);
        void onClickSignUpBirth(String birth);
        /**
         * Called only after every check in clickedSubmit passes. birthYear arrives as a date
         * string such as "1990-01-01".
         */
        void onClickSignUpSubmit(
            String type,
            SnsToken snsToken,
            String email,
            String pw,
            String nikeName,
            String genderKey,
            String birthYear);

    }

    // init
    private String type;
    /**
     * Stored by initSnsInfo and forwarded unchanged on submit. It stays null until initSnsInfo
     * runs.
     */
    private SnsToken snsToken;

    /*
     * VIEW
     * */
    // top menu
    private ActivityTitleToolbar titleToolbar;

    // content
    private EditGuideView emailEditGuideView;
    private EditGuideView pw1EditGuideView;
    private EditGuideView pw2EditGuideView;
    private EditGuideView nikeNameEditGuideView;

    // select
    private TextSelectView genderTextSelectView;
    private TextSelectView birthYearTextSelectView;

    // check
    private CheckCircleView termsCheckView;
    private CheckCircleView policyCheckView;

    // 등록하기
    private TextView submitText;

    @Override
    protected int getLayoutId() {
        return R.layout.view_sign_up;
    }

    @Override
    protected void findViews() {
        // initData, setListeners and the public methods all dereference the fields set here, so
        // this must run before any of them.
        titleToolbar = findViewById(R.id.toolbar_sign_up_view__title);
        emailEditGuideView = findViewById(R.id.view_sign_up_view__email);
        pw1EditGuideView = findViewById(R.id.view_sign_up_view__pw_1);
        pw2EditGuideView = findViewById(R.id.view_sign_up_view__pw_2);
        nikeNameEditGuideView = findViewById(R.id.view_sign_up_view__nike_name);
        genderTextSelectView = findViewById(R.id.view_sign_up_view__gender);
        birthYearTextSelectView = findViewById(R.id.view_sign_up_view__birth_year);
        termsCheckView = findViewById(R.id.view_sign_up_view__terms);
        policyCheckView = findViewById(R.id.view_sign_up_view__policy);
        submitText = findViewById(R.id.text_sign_up_view__submit);
    }

    @Override
    protected void initData() {
        emailEditGuideView.initInfo(getContext()
            .getString(R.string.str_email), getContext().getString(R.string.str_invalid_email));
        pw1EditGuideView.initInfo(getContext()
            .getString(R.string.str_password), getContext().getString(R.string.str_warning_pw_possible));
        pw2EditGuideView.initInfo(getContext()
            .getString(R.string.str_password), getContext().getString(R.string.str_sen_873));
        pw1EditGuideView.setPwEdit();
        pw2EditGuideView.setPwEdit();
        nikeNameEditGuideView.initInfo(
            getContext().getString(R.string.str_name),
            getContext().getString(R.string.str_invalid_nickname));
        // Passing null content skips setting any text, so these rows show only their hints until
        // setGender or setBirthYear fills them.
        genderTextSelectView.initInfo(getStringSafe(R.string.str_gender), null);
        birthYearTextSelectView.initInfo(getStringSafe(R.string.str_date_of_birth), null);
        // Both agreements start unchecked, and clickedSubmit refuses to submit until each one is
        // checked.
        termsCheckView.initInfo(getContext().getString(R.string.str_agree_to_sming_term), false);
        policyCheckView.initInfo(getContext().getString(R.string.str_agree_to_private_policy), false);
    }

    @Override
    protected void setListeners() {
        pw1EditGuideView.onAddTextChangedListener(new EditGuideView.OnEditGuideAddTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks the confirmation field against the new first password, so editing the
                // first field refreshes the mismatch state even when the second field is
                // untouched.
                pw2EditGuideView.isCheckGuide(s.toString());
            }
        });

        pw2EditGuideView.onAddTextChangedListener(new EditGuideView.OnEditGuideAddTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The second field compares itself with the first field's text. Together with the
                // watcher above, the match is re-evaluated whichever field changes.
                pw2EditGuideView.isCheckGuide(pw1EditGuideView.getEditText());
            }
        });

        genderTextSelectView.setOnClickListener(new TextSelectView.OnClickListener() {
            @Override
            public void onClickSelect() {
                if (listener != null) {
                    listener.onClickSignUpGender(genderTextSelectView.getTextView());
                }
            }
        });

        birthYearTextSelectView.setOnClickListener(new TextSelectView.OnClickListener() {
            @Override
            public void onClickSelect() {
                if (listener != null) {
                    listener.onClickSignUpBirth(birthYearTextSelectView.getTextView());
                }
            }
        });

        // Only the submit text routes through this class's onClick; the other rows report through
        // their own listeners.
        submitText.setOnClickListener(this);
    }

    public SignUpView(Context context) {
        super(context);
    }

    public SignUpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SignUpView(
        Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /*
     * ON CLICK
     * */
    @Override
    public void onClick(View v) {
        // The id test keeps this handler limited to the submit text.
        if (v == null) {
            return;
        }

        // 등록
        if (v.getId() == R.id.text_sign_up_view__submit) {
            clickedSubmit();
        }
    }

    /**
     * 회원가입 등록
     */
    private void clickedSubmit() {
        // 이메일
        if (emailEditGuideView.getVisibility() == View.VISIBLE
            && emailEditGuideView.isCheckGuide()) {
            // A true result from isCheckGuide counts as a failure: its guide text is toasted and
            // submission stops. The visibility test skips this row in SNS mode, where initType
            // hides it.
            showToast(
                getContext(),
                new ToastMsg(
                    emailEditGuideView.getGuide(),
                    false));
            return;
        }
        // 패스워드 1
        if (pw1EditGuideView.getVisibility() == View.VISIBLE
            && pw1EditGuideView.isCheckGuide()) {
            showToast(
                getContext(),
                new ToastMsg(
                    pw1EditGuideView.getGuide(),
                    false));
            return;
        }

        // 패스워드 2
        if (pw2EditGuideView.getVisibility() == View.VISIBLE
            && pw2EditGuideView.isCheckGuide(pw1EditGuideView.getEditText())) {
            // Checked against the first password's current text, the same comparison the watchers
            // run, so a mismatch is caught even if no edit fired a watcher.
            showToast(
                getContext(),
                new ToastMsg(
                    pw2EditGuideView.getGuide(),
                    false));
            return;
        }

        // 닉네임
        if (nikeNameEditGuideView.isCheckGuide()) {
            // Unlike the rows above, the nickname has no visibility test, so it is validated in
            // both email and SNS modes.
            showToast(
                getContext(),
                new ToastMsg(
                    nikeNameEditGuideView.getGuide(),
                    false));
            return;
        }

        // 성별
        if (!ObjectUtil.checkNotNull(getGenderKey())) {
            // getGenderKey maps the displayed label back to a key. Any key that fails
            // ObjectUtil.checkNotNull blocks submission.
            showToast(
                getContext(),
                new ToastMsg(
                    getContext().getString(R.string.str_sen_721),
                    false));
            return;
        }

        // 생년
        if (getBirthYear() <= 0) {
            // Any converted year of zero or less stops here. The gender, birth-year and both
            // agreement checks all toast the same string resource.
            showToast(
                getContext(),
                new ToastMsg(
                    getContext().getString(R.string.str_sen_721),
                    false));
            return;
        }

        // 메이트 약관
        if (!termsCheckView.isChecked()) {
            // The agreements are checked last, only after every field value has passed.
            showToast(
                getContext(),
                new ToastMsg(
                    getContext().getString(R.string.str_sen_721),
                    false));
                return;
        }

        // 개인정보 처리방침
        if (!policyCheckView.isChecked()) {
            showToast(
                getContext(),
                new ToastMsg(
                    getContext().getString(R.string.str_sen_721),
                    false));
            return;
        }

        // 이메일
        String email = emailEditGuideView.getEditText();

        // 패스워드
        String pw = pw1EditGuideView.getEditText();

        // 닉네임
        String nikeName = nikeNameEditGuideView.getEditText();

        // 성별 Key
        String genderKey = getGenderKey();

        // 생년월일
        String birthYear = birthYearTextSelectView.getTextView() + "-01-01";

        // In SNS mode the hidden email and password rows still supply their text, which
        // initSnsInfo cleared to empty strings. The year gets a fixed "-01-01" suffix, so 1990 is
        // sent as "1990-01-01".
        if (listener != null) {
            listener.onClickSignUpSubmit(
                type,
                snsToken,
                email,
                pw,
                nikeName,
                genderKey,
                birthYear);
        }
    }

    /*
     * PUBLIC FUNCTION
     * */
    public int getBirthYear() {
        // Converts the displayed year text with StringUtils.convertStringToNum. clickedSubmit
        // treats a result of zero or less as missing.
        return StringUtils.convertStringToNum(birthYearTextSelectView.getTextView());
    }

    public String getGenderKey() {
        // The reverse of setGender: it turns the displayed label into the key sent on submit.
        return UserGenderOptions.getKey(getContext(), genderTextSelectView.getTextView());
    }

    public void initSnsInfo(String type, SnsToken snsToken) {
        // Every input and both agreements are cleared so a reused form starts empty, then the
        // visibility for the new type is applied. The type must be stored first because initType
        // reads it.
        this.type = type;
        this.snsToken = snsToken;

        emailEditGuideView.setEditText("");
        pw1EditGuideView.setEditText("");
        pw2EditGuideView.setEditText("");
        nikeNameEditGuideView.setEditText("");
        genderTextSelectView.setTextView("");
        birthYearTextSelectView.setTextView("");
        termsCheckView.setSelectedCheck(false);
        policyCheckView.setSelectedCheck(false);

        initType();
    }

    public void initType() {
        // GONE rather than INVISIBLE removes the hidden rows' space, and it also makes
        // clickedSubmit skip their checks.
        if (ObjectUtil.equals(type, TYPE_SIGN_UP_SNS)) {
            emailEditGuideView.setVisibility(View.GONE);
            pw1EditGuideView.setVisibility(View.GONE);
            pw2EditGuideView.setVisibility(View.GONE);
        } else {
            emailEditGuideView.setVisibility(View.VISIBLE);
            pw1EditGuideView.setVisibility(View.VISIBLE);
            pw2EditGuideView.setVisibility(View.VISIBLE);
        }
    }

    /*
     * SETTER
     * */
    public void setBirthYear(int year) {
        // Non-positive years are ignored, which leaves whatever year the row already shows.
        if (year > 0) {
            birthYearTextSelectView.setTextView(StringUtils.convertToString(year));
        }
    }

    public void setClickListener(
        OnClickSignUpListener listener,
        ActivityTitleToolbar.OnClickActivityTitleViewListener titleViewListener,
        CheckCircleView.OnClickCheckCircleListener termsViewListener,
        CheckCircleView.OnClickCheckCircleListener policyViewListener) {
        // The stored listener is null-checked on each gender, birth and submit click, so a null
        // listener makes those clicks do nothing.
        this.listener = listener;
        titleToolbar.setClickListener(titleViewListener);
        termsCheckView.setClickListener(termsViewListener);
        policyCheckView.setClickListener(policyViewListener);
    }

    public void setGender(String gender) {
        // Converts a gender key into its display label for the row; getGenderKey reverses this at
        // submit.
        genderTextSelectView.setTextView(UserGenderOptions.getStr(getContext(), gender));
    }

}
