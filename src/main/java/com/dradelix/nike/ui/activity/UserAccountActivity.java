/*
 * Account screen with two tabs: a necessary section (email auth, gender, birth year, password
 * change and account drop) and an editable optional section (name, phone and address). loadData
 * fetches the user's private data through UserService and uses it to fill the optional section.
 * Gender and birth year are each changed through a pick-then-confirm dialog chain and saved one at
 * a time with putProfileOptions. Optional fields are saved only when the toolbar's edit option is
 * tapped while the optional tab is showing. Each request shows a loading dialog and hides it when
 * it completes.
 */
package com.dradelix.nike.ui.activity;

import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.iso.IsoCountry;
import com.dradelix.nike.data.model.option.UserGenderOptions;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserAddress;
import com.dradelix.nike.data.model.user.UserPrivate;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.UserApiService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.NationalCodeDialog;
import com.dradelix.nike.ui.dialog.YearDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.UserAccountNecessaryView;
import com.dradelix.nike.ui.view.UserAccountOptionView;
import com.dradelix.nike.ui.view.UserAccountTabView;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class UserAccountActivity extends BaseActivity {

    public static final String TAG = UserAccountActivity.class.getSimpleName();

    private ActivityTitleToolbar titleToolbar;
    private UserAccountTabView tabView;
    private UserAccountNecessaryView userAccountNecessaryView;
    private UserAccountOptionView userAccountOptionView;

    /**
     * userService is a shared singleton that holds the cached user data. userApiService is created
     * per activity and sends the profile updates.
     */
    private UserService userService;
    private UserApiService userApiService;

    @Override
    protected boolean isValidLaunch() { return true; }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account;
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void initServices() {
        userService = UserService.getInstance(getApplicationContext());
        userApiService = new UserApiService(getApplicationContext(), this);
    }

    @Override
    protected void findViews() {
        titleToolbar = findViewById(R.id.toolbar_user_account_activity__title);
        tabView = findViewById(R.id.view_user_account_activity__tab);
        userAccountNecessaryView = findViewById(R.id.view_user_account_activity__necessary);
        userAccountOptionView = findViewById(R.id.view_user_account_activity__option);
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_account));
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickOption() {
                // The option button acts only on the optional tab. On the necessary tab its label
                // is set to empty text by showNecessaryView.
                if (tabView.isOptionView()) {
                    uploadUserPrivate();
                }
            }
        });

        tabView.setClickListener(new UserAccountTabView.OnClickUserAccountTabListener() {
            @Override
            public void onClickNecessaryTab() {
                showNecessaryView();
            }

            @Override
            public void onClickOptionTab() {
                showOptionView();
            }
        });

        userAccountNecessaryView.setClickListener(new UserAccountNecessaryView.OnClickUserAccountNecessaryListener() {
            @Override
            public void onClickAuthEmail() {
                startActivityService.emailAuthActivity(
                        userService.getEmailAuth(),
                        null,
                        null,
                        true);
            }

            @Override
            public void onClickGender() {
                // Gender goes through three steps: pick from the list, confirm in a yes/no dialog,
                // then send. Choosing "no" sends nothing.
                showDialogService.listDialog(
                        "gender",
                        UserGenderOptions.getGender(),
                        null,
                        new ListDialog.OnEventListDialogListener() {
                            @Override
                            public void clickListDialog(final String gender) {
                                showDialogService.yesOrNoDialog(getString(R.string.str_sen_866),
                                        new YesOrNoDialog.OnClickYesOrNoListener() {
                                            @Override
                                            public void onClickYes() {
                                                // A birth year of -1 tells requestPutUserProfile
                                                // that only gender changed. For example, ("x", -1)
                                                // updates gender alone.
                                                requestPutUserProfile(gender, -1);
                                            }

                                            @Override
                                            public void onClickNo() {
                                            }
                                        });
                            }
                        }
                );
            }

            @Override
            public void onClickBirth() {
                showDialogService.yearDialog(
                        -1,
                        -1,
                        -1,
                        new YearDialog.OnClickListener() {
                            @Override
                            public void onClickYes(final int birthYear) {
                                showDialogService.yesOrNoDialog(getString(R.string.str_sen_866), new YesOrNoDialog.OnClickYesOrNoListener() {
                                    @Override
                                    public void onClickYes() {
                                        // A null gender tells requestPutUserProfile that only the
                                        // birth year changed.
                                        requestPutUserProfile(null, birthYear);
                                    }

                                    @Override
                                    public void onClickNo() {
                                    }
                                });
                            }

                            @Override
                            public void onClickNo() {
                            }
                        });
            }

            @Override
            public void onClickChangePw() {
                // Starting these screens does not change any state here.
                startActivityService.changePwActivity();
            }

            @Override
            public void onClickDropAccount() {
                startActivityService.userAccountDropActivity();
            }
        });

        userAccountOptionView.setClickListener(new UserAccountOptionView.OnClickUserAccountOptionListener() {
            @Override
            public void onClickNationalCode(String selectedNationalCode) {
                // The dialog opens with the current code preselected. The choice only updates the
                // view and is not sent until the edit option is used.
                showDialogService.nationalCodeDialog(selectedNationalCode, new NationalCodeDialog.OnClickNationalCodeListener() {
                    @Override
                    public void onClickNationalCode(final IsoCountry isoCountry) {
                        userAccountOptionView.setNationalCodeView(isoCountry);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load fetches private data. The result fills the optional section and may
        // disable the email-auth entry.
        requestGetUserPrivate();
    }

    @Override
    protected void initData() {

    }

    private void showNecessaryView() {
        // Empty option text leaves no visible action on the necessary tab.
        titleToolbar.setOptionText("");
        userAccountNecessaryView.setVisibility(View.VISIBLE);
        userAccountOptionView.setVisibility(View.GONE);
    }

    private void showOptionView() {
        titleToolbar.setOptionText(getString(R.string.str_edit));
        userAccountOptionView.setVisibility(View.VISIBLE);
        // Refills the optional section from userService's cached private data every time this tab
        // is shown, which replaces whatever the fields held before.
        userAccountOptionView.initInfo(userService.getUserPrivate());
        userAccountNecessaryView.setVisibility(View.GONE);
    }

    private void requestGetUserPrivate() {
        showLoadingDialog();
        userService.requestGetUserPrivate(true, new UserService.UserPrivateListener() {
            @Override
            public void onRefreshUserPrivateInfo(UserPrivate userPrivate) {
                // The loading dialog is hidden before the null check, so it closes even when no
                // data arrives.
                hideLoadingDialog();
                if (userPrivate == null) {
                    return;
                }
                // Once the root email is verified, the email-auth entry is disabled so it cannot
                // be repeated.
                if (userPrivate.emailRoot != null && userPrivate.emailRoot.isVerified) {
                    userAccountNecessaryView.setEnableEmailAuth(false);
                }
                userAccountOptionView.initInfo(userPrivate);
            }
        });
    }

    private void uploadUserPrivate() {
        // Stops quietly when the optional view reports that its inputs cannot be uploaded.
        if (!userAccountOptionView.isPossibleUpload()) {
            return;
        }

        // When nothing changed, the success toast is shown without any network request.
        if (!userAccountOptionView.isChanged()) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
            return;
        }

        final String userName = userAccountOptionView.getUserName();
        final String cellPhone = userAccountOptionView.getCellPhone();
        final String nationalCode = userAccountOptionView.getNationalCode();
        final String city = userAccountOptionView.getCity();
        final String state = userAccountOptionView.getState();
        final String street1 = userAccountOptionView.getStreet1();
        final String street2 = userAccountOptionView.getStreet2();
        final String postalCode = userAccountOptionView.getPostalCode();
        // The address request field is built from six view values in this order, and then sent as
        // the UserAddress's toString form.
        UserAddress userAddress = new UserAddress(
                nationalCode,
                city,
                state,
                street1,
                street2,
                postalCode
        );
        requestPutUserPrivate(userName, userAddress.toString(), cellPhone);
    }

    private void requestPutUserPrivate(final String userName, final String userAddress, final String cellPhone) {
        // The loading dialog opened here is closed only in onFinished.
        showLoadingDialog();
        userApiService.putProfilePrivacy(
                userName,
                userAddress,
                cellPhone,
                new UserApiService.OnUserServiceEvent<NullData>() {
                    @Override
                    public void onFinished() { hideLoadingDialog(); }

                    @Override
                    public void onFailed(String errorMessage) { showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorMessage)); }

                    @Override
                    public void onNetworkError(String statusCode) { showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false)); }

                    @Override
                    public void onSuccess(NullData resultData) {
                        showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
                    }
                }
        );
    }

    /**
     * Sends a gender or birth-year update. Callers pass null for gender or -1 for birthYear to
     * mark the field that is not being changed.
     */
    private void requestPutUserProfile(final String gender, final int birthYear) {
        showLoadingDialog();
        userApiService.putProfileOptions(gender, birthYear, new UserApiService.OnUserServiceEvent<UserProfile>() {
            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onFailed(String errorMessage) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorMessage));
            }

            @Override
            public void onNetworkError(String statusCode) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(statusCode), false));
            }

            @Override
            public void onSuccess(UserProfile resultData) {
                // Only the fields that were sent are written to userService and the view. For
                // example, (null, 1990) fails this check, passes birthYear > 0, and updates only
                // the birth year.
                if (ObjectUtil.checkNotNull(gender)) {
                    userService.setGender(gender);
                    final String genderName = UserGenderOptions.getStr(getApplicationContext(), gender);
                    userAccountNecessaryView.setGenderText(genderName);
                }
                // Any birthYear of zero or less, including the -1 marker, leaves the stored birth
                // year as it was.
                if (birthYear > 0) {
                    userService.setBirthYear(birthYear);
                    userAccountNecessaryView.setBirthText(birthYear);
                }
            }
        });
    }
}
