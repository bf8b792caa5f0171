/*
 * Lets the user edit their nickname, intro text and thumbnail, then saves them to the server. A
 * launch is accepted only with a UserProfile passed as JSON, which fills the fields. A thumbnail
 * change goes through a list dialog to ImageLocalService (camera or gallery), whose result URI
 * opens CropImageFragment, and the cropped file comes back through hideCropImageFragment. Saving
 * sends putProfile and, on success, a token refresh, and the screen closes only when that refresh
 * succeeds; one loading dialog spans both requests.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.option.ImageSelectOptions;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.data.model.user.UserToken;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.api.UserApiService;
import com.dradelix.nike.service.core.ImageLocalService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.fragment.CropImageFragment;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;
import com.dradelix.nike.utils.StringUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***********************************************************************************************************
 *
 * Class UserProfileEditActivity
 *
 ***********************************************************************************************************/

public class UserProfileEditActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    public static final String TAG = UserProfileEditActivity.class.getSimpleName ();

    /**
     * Highest number of line breaks the intro may hold; the change that adds the sixth break makes
     * the watcher in checkIntroEnter rewrite the text.
     */
    private final static int INTRO_ENTER_MAX = 5;

    // Intent & Bundle
    private UserProfile userProfile;

    // Views
    private View cropImageView;

    private ActivityTitleToolbar titleToolbar;

    private View bgThumbView;
    private ImageView bgThumbImage;
    private ImageView thumbImage;
    private ImageButton modifyThumbBtn;

    private EditText nikeNameEdit;
    private EditText introEdit;

    // Fragments
    private CropImageFragment cropImageFragment;

    // Services
    private AppApiService appApiService;
    private UserApiService userApiService;
    private UserService userService;

    private ImageLocalService imageLocalService;

    /**
     * Supplies the option keys for the image source dialog, which clickedModifyThumb matches as
     * "photo" and "gallery".
     */
    private ImageSelectOptions imageSelectOptions = new ImageSelectOptions ();

    // Data
    private File imageFile;
    private Uri cameraUri;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile_edit;
    }

    @Override
    protected boolean isValidLaunch() {
        // The parsed profile is kept for initUserInfo; the launch is refused when it is null.
        userProfile = GsonUtil.jsonStringToObject (getIntent ().getStringExtra ("extra_user_profile"), UserProfile.class);

        return userProfile != null;
    }

    @Override
    protected void initData() {
        cropImageFragment = new CropImageFragment ();
    }

    @Override
    protected void initServices() {
        appApiService = new AppApiService (getApplicationContext (), this);
        userApiService = new UserApiService (getApplicationContext (), this);
        userService = UserService.getInstance (getApplicationContext ());

        // Every image URI from camera or gallery goes straight to the crop fragment rather than to
        // the thumbnail.
        imageLocalService = new ImageLocalService (getApplicationContext (), this, getSupportFragmentManager (), new ImageLocalService.OnEventImageLocalListener () {
            @Override
            public void onResultImageUri(Uri uri) {
                showCropImageFragment (uri);
            }
        });
    }

    @Override
    protected void findViews() {
        cropImageView = findViewById (R.id.fragment_user_profile_edit_activity__crop);

        titleToolbar = (ActivityTitleToolbar) findViewById (R.id.toolbar_user_profile_edit_activity__title);

        bgThumbView = findViewById (R.id.container_user_profile_edit_activity__bg_thumb);

        bgThumbImage = (ImageView) findViewById (R.id.image_user_profile_edit_activity__bg);
        thumbImage = (ImageView) findViewById (R.id.image_user_profile_edit_activity__thumb);
        modifyThumbBtn = (ImageButton) findViewById (R.id.button_user_profile_edit_activity__modify_thumb);

        nikeNameEdit = (EditText) findViewById (R.id.edit_user_profile_edit_activity__user_nike_name);
        introEdit = (EditText) findViewById (R.id.edit_user_profile_edit_activity__intro);

        // Runs here because it needs bgThumbView, which is only set by the lookup above.
        initHeight ();
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText (getString (R.string.str_edit_profile));
        // Sets the save label and its colour selector; checkEnableSave later only toggles its
        // selected state.
        titleToolbar.setOptionTextSelect (getString (R.string.str_save), R.color.select_color_secondary_default__color_t_disable);
        initUserInfo ();
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener (new ActivityTitleToolbar.OnClickActivityTitleViewListener () {
            @Override
            public void onClickBack() {
                finish ();
            }

            @Override
            public void onClickOption() {
                requestPutUserProfile ();
            }
        });

        EditTextUtil.filterCRLF (nikeNameEdit, new EditTextUtil.OnAddTextChangedListener () {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Clears the red error colour that requestPutUserProfile sets on an invalid name, as
            // soon as the user edits it, then rechecks whether saving is allowed.
            @Override
            public void afterTextChanged(Editable s) {
                if (nikeNameEdit.getCurrentTextColor () == Color.RED) {
                    nikeNameEdit.setTextColor (ResourceUtil.getResColor (getApplicationContext (), R.color.color_t_primary));
                }

                checkEnableSave ();
            }
        });
        nikeNameEdit.setOnEditorActionListener (this);

        checkIntroEnter ();

        thumbImage.setOnClickListener (this);
        modifyThumbBtn.setOnClickListener (this);
    }

    // Override - TextView.OnEditorActionListener
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any IME action above zero, such as Done or Next, hides the keyboard and is consumed; a
        // zero action id, as from a hardware Enter key, is left to the default handling.
        if (actionId > 0) {
            hideSoftKeyboard ();

            return true;
        }

        return false;
    }

    // Override - View.OnClickListener
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId ();
        // The thumbnail and its edit button both open the same source dialog.
        if (id == R.id.button_user_profile_edit_activity__modify_thumb
                || id == R.id.image_user_profile_edit_activity__thumb) {
            clickedModifyThumb ();
        }
    }

    // Override - onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);

        // Forwarded so ImageLocalService can turn a camera or gallery result into the URI its
        // listener receives.
        imageLocalService.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    protected void loadData() {
    }

    // Render
    public void hideCropImageFragment(File imageFile) {
        // If the fragment cannot be removed, the cropped file is dropped: neither imageFile nor
        // the views change.
        if (!removeFragment (cropImageFragment)) {
            return;
        }

        setThumbImage (imageFile);

        cropImageView.setVisibility (View.GONE);
    }

    private void showCropImageFragment(Uri originUri) {
        // The URI is handed over only once the fragment is in place; on failure the crop container
        // stays hidden.
        if (!replaceFragment (cropImageFragment, cropImageView.getId ())) {
            return;
        }

        cropImageFragment.setImageUri (originUri);

        cropImageView.setVisibility (View.VISIBLE);
    }

    private void setThumbImage(File imageFile) {
        if (imageFile == null) {
            return;
        }

        // This check reads only the nickname, so a new image alone does not change whether save is
        // enabled.
        checkEnableSave ();

        this.imageFile = imageFile;

        GraphicUtil.setDefaultSquareImage (getApplicationContext (), bgThumbImage, imageFile);
        GraphicUtil.setUserThumbImage (getApplicationContext (), thumbImage, imageFile);
    }

    private void initHeight() {
        int width = DeviceUtil.getScreenWidth (getApplicationContext ());

        // Height follows the screen width in a 360 by 272 frame proportion, so the header keeps
        // its shape on any screen.
        bgThumbView.getLayoutParams ().height = GraphicUtil.getFrameHeightRatio (width, 360.0F, 272.0F);
    }

    private void initUserInfo() {
        GraphicUtil.setSquareCenterCropImage (getApplicationContext (), bgThumbImage, userProfile.thumb);
        GraphicUtil.setUserThumbImage (getApplicationContext (), thumbImage, userProfile.thumb);

        nikeNameEdit.setText (userProfile.name);

        introEdit.setText (userProfile.getIntro ());
    }

    // EventListener
    private void clickedModifyThumb() {
        showDialogService.listDialog ("image", imageSelectOptions.getImageWays (), null, new ListDialog.OnEventListDialogListener () {
            @Override
            public void clickListDialog(String selected) {
                // A null selection or any key other than the two below closes the dialog without
                // action.
                if (!ObjectUtil.checkNotNull (selected)) {
                    return;
                }

                switch (selected) {
                    case "photo":
                        clickedPhoto ();
                        break;

                    case "gallery":
                        clickedGallery ();
                        break;
                }
            }
        });
    }

    private void clickedPhoto() {
        imageLocalService.getImageFromCamera ();
    }


    private void clickedGallery() {
        imageLocalService.getImageFromGallery ();
    }

    // Limits the number of line breaks in the intro text
    private void checkIntroEnter() {
        introEdit.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Alternatives are tried in order at each position, so "\r\n" counts as one break
                // but "\n\r" counts as two; for "a\nb\r\nc" the count is 2.
                Pattern enterPattern = Pattern.compile ("(\r\n|\r|\n|\n\r)");
                Matcher enterMatcher = enterPattern.matcher (s.toString ());

                int enterCount = 0;
                while (enterMatcher.find ()) {
                    enterCount += 1;
                }

                if (INTRO_ENTER_MAX < enterCount) {
                    // The text is rebuilt from the changed string and the cursor is put back at
                    // the edit start when that index is inside the text.
                    showToastMessageOnThread (new ToastMsg (getString (R.string.str_user_intro_enter_max), false));

                    introEdit.setText (StringUtils.insertStrToIdx (s.toString (), start, ""));
                    if (ObjectUtil.isEditTextRange (introEdit, start)) {
                        introEdit.setSelection (start);
                    }
                }

                // Runs on every intro change, including the one caused by the rewrite above.
                checkEnableSave ();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkEnableSave() {
        // Save is selectable only while the nickname passes isCheckNickName.
        titleToolbar.setOptionTextSelect (isCheckNickName (nikeNameEdit.getText ().toString ()));
    }

    private boolean isCheckNickName(String nickName) {
        // Each character must be an ASCII letter, a digit, '*' or '|'; for example "Nike01"
        // passes, while "Nike_01" or one with a space fails.
        if (!ObjectUtil.checkNotNull (nickName)) {
            return false;
        } else {
            return nickName.matches ("^[a-z|A-Z|0-9|\\*]*$");
        }
    }

    // Network
    private void requestPostUserTokenRefresh() {
        // Runs only after a successful profile save; the success toast and finish come only from
        // this success, so a failure here leaves the screen open with the edits.
        appApiService.postUserTokenRefresh (new AppApiService.OnAppServiceEvent<UserToken> () {
            @Override
            public void onSuccess(UserToken userToken) {
                showToastMessageOnThread (new ToastMsg (getString (R.string.str_success), false));

                finish ();
            }

            @Override
            public void onFailed(String response) {
                showToastMessageOnThread (NikeApiErrorMessage.getErrorMessage (getApplicationContext (), response));
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread (new ToastMsg (HttpUtil.getMsgByHttpStatusCode (errorCode), false));
            }

            @Override
            public void onFinished() {
                // Hides the dialog opened by requestPutUserProfile, whose own onFinished does
                // nothing.
                hideLoadingDialog ();
            }
        });
    }

    private void requestPutUserProfile() {
        String name = nikeNameEdit.getText ().toString ();
        String intro = introEdit.getText ().toString ();

        // An invalid name turns red, shows a toast and sends no request.
        if (!isCheckNickName (name)) {
            nikeNameEdit.setTextColor (Color.RED);
            showToastMessageOnThread (new ToastMsg (getString (R.string.str_invalid_nickname), false));

            return;
        }

        // A blank or unchanged name is not sent
        if (name.trim ().isEmpty () || name.equals (UserService.getInstance (getApplicationContext ()).getName ())) {
            // The comparison uses the name held by UserService, not the profile passed at launch;
            // intro and imageFile are sent in every request.
            name = null;
        }

        // On success the dialog stays up through the token refresh; the failure callbacks below
        // hide it themselves.
        showLoadingDialog ();

        userApiService.putProfile (name, intro, imageFile, new UserApiService.OnUserServiceEvent<UserProfile> () {
            @Override
            public void onSuccess(UserProfile userProfile) {
                requestPostUserTokenRefresh ();

                // Stores the returned profile locally, then marks the result with
                // REQUEST_REFRESH_ITEM so the caller can reload; finish itself waits for the token
                // refresh.
                userService.upsertUserBase (userProfile);

                setResult (StartActivityService.REQUEST_REFRESH_ITEM, new Intent ());
            }

            @Override
            public void onFailed(String response) {
                showToastMessageOnThread (NikeApiErrorMessage.getErrorMessage (getApplicationContext (), response));

                hideLoadingDialog ();
            }

            @Override
            public void onNetworkError(String errorCode) {
                showToastMessageOnThread (new ToastMsg (HttpUtil.getMsgByHttpStatusCode (errorCode), false));

                hideLoadingDialog ();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
