/*
 * Shows the essential part of the user account screen: a login line built from the stored login
 * type and email, rows for email verification, password change and account removal, and gender and
 * birth-year fields. findViews binds the child views that initData and setListeners then use, so
 * it must run before them. Every click goes through onClick to the
 * OnClickUserAccountNecessaryListener set with setClickListener. Gender and birth clicks are
 * forwarded only while their field is marked selected. initLoginInfo marks a field selected when
 * it has no stored value, and setGenderText or setBirthText clears the mark once a value arrives.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.option.UserGenderOptions;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

// 사용자 정보 화면 (필수 정보) 대한 클래스
public class UserAccountNecessaryView extends BaseView implements View.OnClickListener {
    public static final String TAG = UserAccountNecessaryView.class.getSimpleName();

    private TextView loginInfoText;
    private IntroTextView authEmailIntroTextView;
    private IntroTextView changePwIntroTextView;
    private TextView genderText;
    private TextView birthText;
    private IntroTextView dropAccountIntroTextView;

    /**
     * Null until setClickListener is called; every forward checks it, so clicks before then are
     * dropped.
     */
    private OnClickUserAccountNecessaryListener listener;

    /**
     * The gender and birth callbacks fire only while that field has no value; see onClickedGender
     * and onClickedBirth.
     */
    public interface OnClickUserAccountNecessaryListener {
        void onClickAuthEmail();
        void onClickChangePw();
        void onClickGender();
        void onClickBirth();
        void onClickDropAccount();
    }

    public UserAccountNecessaryView(Context context) {
        super(context);
    }

    public UserAccountNecessaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAccountNecessaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_account_necessary;
    }

    @Override
    protected void initData() {
        authEmailIntroTextView.initInfo(getContext().getString(R.string.str_verify_email));
        changePwIntroTextView.initInfo(getContext().getString(R.string.str_modify_pw));
        dropAccountIntroTextView.initInfo(getContext().getString(R.string.str_disable_account));

        initLoginInfo();
    }

    @Override
    protected void setListeners() {
        authEmailIntroTextView.setOnClickListener(this);
        changePwIntroTextView.setOnClickListener(this);
        genderText.setOnClickListener(this);
        birthText.setOnClickListener(this);
        dropAccountIntroTextView.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        loginInfoText = findViewById(R.id.text_user_account_necessary_view__login_info);
        authEmailIntroTextView = findViewById(R.id.view_user_account_necessary_view__auth_email);
        changePwIntroTextView = findViewById(R.id.view_user_account_necessary_view__change_pw);
        genderText = findViewById(R.id.text_user_account_necessary_view__gender);
        birthText = findViewById(R.id.text_user_account_necessary_view__birth);
        dropAccountIntroTextView = findViewById(R.id.view_user_account_necessary_view__drop_account);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;

        // Gender and birth go through helpers that check the selected state first; the other three
        // rows go straight to the listener.
        switch (view.getId()) {
            case R.id.view_user_account_necessary_view__auth_email:
                if (listener != null) {
                    listener.onClickAuthEmail();
                }
                break;
            case R.id.view_user_account_necessary_view__change_pw:
                if (listener != null) {
                    listener.onClickChangePw();
                }
                break;
            case R.id.text_user_account_necessary_view__gender:
                onClickedGender();
                break;
            case R.id.text_user_account_necessary_view__birth:
                onClickedBirth();
                break;
            case R.id.view_user_account_necessary_view__drop_account:
                if (listener != null) {
                    listener.onClickDropAccount();
                }
                break;
            default:
                break;
        }
    }

    public void setClickListener(OnClickUserAccountNecessaryListener listener) {
        this.listener = listener;
    }

    /**
     * Passing true both enables the verification row and shows its arrow; false disables it and
     * hides the arrow.
     */
    public void setEnableEmailAuth(boolean isAuth) {
        authEmailIntroTextView.setEnabled(isAuth);
        authEmailIntroTextView.setVisibleArrow(isAuth);
    }

    /**
     * Unlike initLoginInfo, no UserGenderOptions conversion is done here, so the caller passes
     * display text. Clearing the selected flag stops further gender clicks from reaching the
     * listener. A value failing checkNotNull leaves the field untouched.
     */
    public void setGenderText(String gender) {
        if (ObjectUtil.checkNotNull(gender)) {
            genderText.setText(gender);
            genderText.setSelected(false);
        }
    }

    /**
     * Years of zero or below are ignored. For example, 1990 is shown as its string form and
     * unselects the birth field, which blocks further birth clicks.
     */
    public void setBirthText(int year) {
        if (year > 0) {
            birthText.setText(StringUtils.convertToString(year));
            birthText.setSelected(false);
        }
    }

    private void initLoginInfo() {
        String loginType = UserPreference.getLoginType(getContext());
        String showLoginType = "";
        String login = "";
        if (ObjectUtil.checkNotNull(loginType)) {
            switch (loginType) {
                case "facebook":
                    showLoginType = getContext().getString(R.string.str_facebook);
                    break;
                case "google":
                    showLoginType = getContext().getString(R.string.str_google);
                    break;
                case "twitter":
                    showLoginType = getContext().getString(R.string.str_twitter);
                    break;
                case "email":
                    showLoginType = getContext().getString(R.string.str_email);
                    break;
            }
        }
        String userEmail = UserPreference.getUserEmail(getContext());
        if (ObjectUtil.checkNotNull(userEmail)) {
            login = showLoginType + " " + userEmail;
        }
        else {
            login = showLoginType;
        }
        loginInfoText.setText(login);

        // A missing gender marks the field selected, which is the state onClickedGender needs
        // before it forwards a click.
        String gender = UserService.getInstance(getContext()).getGender();
        if (ObjectUtil.checkNotNull(gender)) {
            genderText.setText(UserGenderOptions.getStr(getContext(), gender));
            genderText.setSelected(false);
        }
        else {
            genderText.setSelected(true);
        }

        // The birth year is read as a string here, unlike the int that setBirthText takes.
        String birth = UserService.getInstance(getContext()).getBirthYear();
        if (ObjectUtil.checkNotNull(birth)) {
            birthText.setText(birth);
            birthText.setSelected(false);
        }
        else {
            birthText.setSelected(true);
        }

        // Password change is shown only for the "email" login type; any other type, including
        // none, hides the row with GONE.
        changePwIntroTextView.setVisibility(ObjectUtil.equals("email", loginType) ? View.VISIBLE : View.GONE);
    }

    private void onClickedGender() {
        // Once a gender is shown the field is unselected, and the click is ignored here.
        if (!genderText.isSelected()) return;

        if (listener != null) {
            listener.onClickGender();
        }
    }

    private void onClickedBirth() {
        // Same rule as gender: only an unset birth year forwards the click.
        if (!birthText.isSelected()) return;

        if (listener != null) {
            listener.onClickBirth();
        }
    }
}
