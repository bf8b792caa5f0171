/*
 * Collects the optional profile details of the user account screen: real name, a country chosen
 * through a flag row, postal code, city, state, two street lines and a phone number. initInfo
 * fills the fields from a UserPrivate. isChanged compares the fields against the UserPrivate held
 * by UserService. isPossibleUpload checks the fields in a fixed order and shows a toast for the
 * first problem. The country is kept only as its displayed name, so getNationalCode turns that
 * name back into a code through IsoCountry, and setNationalCodeView is how a newly chosen country
 * gets shown.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.iso.IsoCountry;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserAddress;
import com.dradelix.nike.data.model.user.UserPrivate;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.utils.ObjectUtil;

// 사용자 정보 화면 (옵션 정보) 대한 클래스
public class UserAccountOptionView extends BaseView implements View.OnClickListener {
    public static final String TAG = UserAccountOptionView.class.getSimpleName();

    /**
     * Clickable row wrapping the flag and the country name; its click sends the current code to
     * the listener.
     */
    private View nationalCodeView;
    private ImageView nationalCodeImage;
    /**
     * Holds the country display name, which is also the only record of the chosen country that
     * getNationalCode reads back.
     */
    private TextView nationalCodeText;

    private TitleContentEditView nameEditView;
    private TitleContentEditView postalCodeEditView;
    private TitleContentEditView cityEditView;
    private TitleContentEditView stateEditView;
    private TitleContentEditView street1EditView;
    private TitleContentEditView street2EditView;
    private TitleContentEditView cellPhoneEditView;

    /**
     * Null until setClickListener is called; country-row clicks are dropped while it is null.
     */
    private OnClickUserAccountOptionListener listener;

    public interface OnClickUserAccountOptionListener {
        void onClickNationalCode(String nationalCode);
    }

    public UserAccountOptionView(Context context) {
        super(context);
    }

    public UserAccountOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAccountOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_account_option;
    }

    @Override
    protected void initData() {
        // Only name, postal code, city and street 1 get the essential marker.
        // isEssentialUserAddress also requires a country, while state, street 2 and phone stay
        // optional.
        nameEditView.setTitle(getContext().getString(R.string.str_real_name));
        nameEditView.setEssentialTextVisible(true);
        postalCodeEditView.setTitle(getContext().getString(R.string.str_zip_postal_code));
        postalCodeEditView.setEssentialTextVisible(true);
        cityEditView.setTitle(getContext().getString(R.string.str_city));
        cityEditView.setEssentialTextVisible(true);
        stateEditView.setTitle(getContext().getString(R.string.str_state));
        street1EditView.setTitle(getContext().getString(R.string.str_street_1));
        street1EditView.setEssentialTextVisible(true);
        street2EditView.setTitle(getContext().getString(R.string.str_street_2));
        cellPhoneEditView.setTitle(getContext().getString(R.string.str_call_phone));
    }

    @Override
    protected void setListeners() {
        nationalCodeView.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        nationalCodeView = findViewById(R.id.container_user_account_option_view__national_code);
        nationalCodeImage = findViewById(R.id.image_user_account_option_view__national_code);
        nationalCodeText = findViewById(R.id.text_user_account_option_view__national_code);

        nameEditView = findViewById(R.id.view_user_account_option_view__name);
        postalCodeEditView = findViewById(R.id.view_user_account_option_view__postal_code);
        cityEditView = findViewById(R.id.view_user_account_option_view__city);
        stateEditView = findViewById(R.id.view_user_account_option_view__state);
        street1EditView = findViewById(R.id.view_user_account_option_view__street_1);
        street2EditView = findViewById(R.id.view_user_account_option_view__street_2);
        cellPhoneEditView = findViewById(R.id.view_user_account_option_view__cell_phone);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;

        switch (view.getId()) {
            case R.id.container_user_account_option_view__national_code:
                clickedNationalCode();
                break;
            default:
                break;
        }
    }

    public void setClickListener(OnClickUserAccountOptionListener listener) {
        this.listener = listener;
    }

    /**
     * A null country leaves the current flag and name as they are.
     */
    public void setNationalCodeView(IsoCountry country) {
        if (country == null) return;

        nationalCodeImage.setBackgroundResource(country.getFlag());
        nationalCodeText.setText(country.getName());
    }


    /**
     * Reverse lookup by the displayed name; returns null when the text matches no country, for
     * example before any country has been set.
     */
    public String getNationalCode() {
        IsoCountry country = IsoCountry.getCountryByName(nationalCodeText.getText().toString());

        if (country != null) {
            return country.getCode();
        }

        return null;
    }

    public String getUserName() {
        return nameEditView.getEditText();
    }

    public String getPostalCode() {
        return postalCodeEditView.getEditText();
    }

    public String getCity() {
        return cityEditView.getEditText();
    }

    public String getState() {
        return stateEditView.getEditText();
    }

    public String getStreet1() {
        return street1EditView.getEditText();
    }

    public String getStreet2() {
        return street2EditView.getEditText();
    }

    public String getCellPhone() {
        return cellPhoneEditView.getEditText();
    }

    /**
     * The name is always written. The address and phone fields are written only when their value
     * passes checkNotNull, so a missing value keeps whatever the field already held.
     */
    public void initInfo(UserPrivate userPrivate) {
        if (userPrivate == null) return;

        nameEditView.setContentEditText(userPrivate.name);

        if (userPrivate.userAddress != null) {
            // If the stored ISO code matches no IsoCountry, the country row keeps its previous
            // flag and name.
            IsoCountry country = IsoCountry.getCountryByISO(userPrivate.userAddress.nationalCode);
            if (country != null) {
                nationalCodeImage.setBackgroundResource(country.getFlag());
                nationalCodeText.setText(country.getName());
            }

            if (ObjectUtil.checkNotNull(userPrivate.userAddress.zipCode)) {
                postalCodeEditView.setContentEditText(userPrivate.userAddress.zipCode);
            }

            if (ObjectUtil.checkNotNull(userPrivate.userAddress.city)) {
                cityEditView.setContentEditText(userPrivate.userAddress.city);
            }

            if (ObjectUtil.checkNotNull(userPrivate.userAddress.state)) {
                stateEditView.setContentEditText(userPrivate.userAddress.state);
            }

            if (ObjectUtil.checkNotNull(userPrivate.userAddress.street)) {
                street1EditView.setContentEditText(userPrivate.userAddress.street);
            }

            if (ObjectUtil.checkNotNull(userPrivate.userAddress.street2)) {
                street2EditView.setContentEditText(userPrivate.userAddress.street2);
            }
        }

        if (ObjectUtil.checkNotNull(userPrivate.phoneNumber)) {
            cellPhoneEditView.setContentEditText(userPrivate.phoneNumber);
        }
    }

    /**
     * Returns false when UserService holds no UserPrivate, since there is nothing to compare
     * against. Text fields compare through isSameText, so a null saved value and an empty field
     * count as equal. For example, a saved phoneNumber of null and an empty phone field is not a
     * change.
     */
    public boolean isChanged() {
        UserPrivate userPrivate = UserService.getInstance(getContext()).getUserPrivate();
        if (userPrivate == null) return false;

        // 주소가 없는 사용자는 국가 코드를 null 로 비교
        String savedNationalCode = userPrivate.userAddress != null ? userPrivate.userAddress.nationalCode : null;
        // An empty UserAddress is used when none is saved, so the reads below need no null checks;
        // its null fields then compare like empty strings.
        UserAddress savedAddress = userPrivate.userAddress != null ? userPrivate.userAddress : new UserAddress();

        // The country comparison uses the derived code, so a shown name that IsoCountry cannot
        // resolve counts as null.
        return !isSameText(userPrivate.name, getUserName())
            || !isSameText(userPrivate.phoneNumber, getCellPhone())
            || !ObjectUtil.equals(savedNationalCode, getNationalCode())
            || !isSameText(savedAddress.city, getCity())
            || !isSameText(savedAddress.state, getState())
            || !isSameText(savedAddress.street, getStreet1())
            || !isSameText(savedAddress.street2, getStreet2())
            || !isSameText(savedAddress.zipCode, getPostalCode());
    }

    /**
     * Maps null to empty on both sides before TextUtils.equals. For example, (null, "") gives
     * true, and ("Seoul", "seoul") gives false because case matters.
     */
    private static boolean isSameText(String saved, String edited) {
        return TextUtils.equals(saved == null ? "" : saved, edited == null ? "" : edited);
    }

    /**
     * Checks the name, then the phone, then the address; the first failure shows one toast and
     * returns false.
     */
    public boolean isPossibleUpload() {
        String userName = getUserName();
        String phoneNumber = getCellPhone();

        boolean isPossibleUserName = ObjectUtil.checkNotNull(userName);

        boolean isPhoneNumber = true;
        // An empty phone number passes. A given one must be a plus sign followed only by digits,
        // asterisks or the pipe character, since | inside the brackets is literal. For example,
        // +821012345678 passes and 01012345678 fails for lacking the plus.
        if (ObjectUtil.checkNotNull(phoneNumber)) {
            isPhoneNumber = phoneNumber.matches("^\\+[0-9|\\*]+$");
        }

        if (!isPossibleUserName) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_empty_name), false));
            return false;
        }

        if (!isPhoneNumber) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_warning_phone_number_possible), false));
            return false;
        }

        // Address toasts are shown inside isEssentialUserAddress, so none is shown here.
        boolean isPossibleUserAddress = isEssentialUserAddress();
        if (!isPossibleUserAddress) {
            return false;
        }

        return true;
    }

    /**
     * Checks country, city, street 1 and postal code in that order and stops at the first missing
     * one with its own toast; state and street 2 are never checked.
     */
    private boolean isEssentialUserAddress() {
        if (!ObjectUtil.checkNotNull(getNationalCode())) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_not_write_country_code), false));
            return false;
        }

        if (!ObjectUtil.checkNotNull(getCity())) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_not_write_city), false));
            return false;
        }

        if (!ObjectUtil.checkNotNull(getStreet1())) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_not_write_street1), false));
            return false;
        }

        if (!ObjectUtil.checkNotNull(getPostalCode())) {
            showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_not_write_zip_code), false));
            return false;
        }

        return true;
    }

    /**
     * Passes the current code, which is null if no resolvable country is shown.
     */
    private void clickedNationalCode() {
        if (listener != null) {
            listener.onClickNationalCode(getNationalCode());
        }
    }
}
