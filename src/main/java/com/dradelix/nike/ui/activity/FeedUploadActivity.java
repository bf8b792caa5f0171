/*
 * Lets the user write a feed post with content, space-separated hash tags and an optional cropped
 * image, then either creates a new post or updates an existing one. A JSON feed in the launch
 * intent switches the screen to edit mode, a hash tag locks the tag field to that tag, and an
 * image Uri goes straight to cropping. Picked images go from the photo/gallery choice through
 * ImageLocalService and onActivityResult into the crop fragment, and the cropped file becomes the
 * thumbnail and the upload file. The toolbar option is enabled only while the trimmed content is
 * non-empty; pressing it posts or puts the feed and returns the resulting feed as JSON in the
 * activity result.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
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
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.option.ImageSelectOptions;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentFeedApiService;
import com.dradelix.nike.service.core.ImageLocalService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.fragment.CropImageFragment;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

import java.io.File;

/**
 * 피드 업로드 ( 수정 ) 액티비티
 */
public class FeedUploadActivity extends BaseActivity
        implements View.OnClickListener,
                                    ActivityTitleToolbar.OnClickActivityTitleViewListener,
                                    TextView.OnEditorActionListener {

    public static final String TAG = FeedUploadActivity.class.getSimpleName();                  // 액티비티 TAG

    private static final int MAX_TAGS = 5;                                                      // 최대 태그 가능 갯수

    // views
    private View cropImageView;                                                                 // 이미지 크랍 뷰
    private ActivityTitleToolbar titleToolbar;
    private EditText contentEditText;                                                           // 글 입력
    private EditText tagsEditText;                                                              // 태그 입력
    private View thumbView;                                                                     // 썸네일 이미지 뷰
    private ImageButton thumbBtn;
    private ImageView thumbImage;

    // services
    private ContentFeedApiService contentFeedApiService;                                        // 게시글 통신 서비스
    private ImageLocalService imageLocalService;                                                // 이미지( 사진, 갤러리 ) 서비스

    // params
    private CropImageFragment cropImageFragment;                                                // 이미지 크랍 프래그먼트
    /**
     * When non-null the screen is in edit mode: onClickOption sends a put instead of a post, and
     * onReturnIntent reports a refresh instead of an upload.
     */
    private Feed modifyFeed;                                                                    // 수정 피드
    private String eventTag;                                                                    // 이벤트 태그
    private Uri extraUri;                                                                       // 이미지 Uri
    /**
     * Set only by setThumbImage and cleared by clickedThumbView; only requestPostFeed sends it,
     * because the put request carries no image.
     */
    private File uploadImageFile;                                                               // 업로드 이미지
    /**
     * Supplies the list of image sources for the selection dialog, whose tags clickedThumbView
     * matches against "photo" and "gallery".
     */
    private ImageSelectOptions imageSelectOptions = new ImageSelectOptions();                   // 이미지 옵션 선택


    @Override
    protected String getScreenTag() {
        return TAG;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_upload;
    }


    @Override
    protected void initData() {

        // A single crop fragment instance is reused each time an image is picked, so
        // showCropImageFragment and hideCropImageFragment always act on the same object.
        cropImageFragment = new CropImageFragment();
    }


    @Override
    protected void bindViewData() {

        titleToolbar.setTitleText(getString(R.string.str_new_post));
        // Sets the option label and its color selector; its enabled state is updated later by the
        // content watcher.
        titleToolbar.setOptionTextSelect(getString(R.string.str_post),
                R.color.select_color_secondary_default__color_t_disable);
    }


    @Override
    protected void initServices() {

        contentFeedApiService = new ContentFeedApiService(getApplicationContext(), this);

        // Picked camera or gallery images come back through this listener, which passes their Uri
        // to the crop fragment.
        imageLocalService = new ImageLocalService(getApplicationContext(), this, getSupportFragmentManager(),
                new ImageLocalService.OnEventImageLocalListener() {
                    @Override
                    public void onResultImageUri(Uri imageUri) {

                        showCropImageFragment(imageUri);
                    }});
    }


    @Override
    protected void bindListeners() {

        titleToolbar.setClickListener(this);

        thumbBtn.setOnClickListener(this);
        thumbImage.setOnClickListener(this);

        // 글내용 감지 리스너 설정
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 활성화 상태 갱신
                titleToolbar.setOptionTextSelect(isPossibleUpload(false));
            }
        });

        // 태그 감지 리스너 설정
        tagsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Skips the check when start is not a valid index into the new text, for example
                // after a deletion at the end where no character was inserted.
                if ( !ObjectUtil.isStringRange(s.toString(), start) ) return;

                // A space marks the end of a tag, so only a typed space triggers the
                // duplicate-space and tag-limit checks.
                if ( s.charAt(start) == ' ' ) {

                    // 빈공간 방어 처리
                    EditTextUtil.forbidSpaceSpace(tagsEditText, s, start, before);

                    // 최대 태그 가능 횟수 방어 처리
                    if ( MAX_TAGS <= StringUtils.getCharCount(tagsEditText.getText().toString(), ' ') ) {

                        showToastMessageOnThread(new ToastMsg(getString(R.string.str_sen_692), false));

                        // input 입력 block
                        EditTextUtil.forbidInputText(tagsEditText, start);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditTextUtil.setOnFocusChangeTags(tagsEditText);

        contentEditText.setOnEditorActionListener(this);
        tagsEditText.setOnEditorActionListener(this);
    }


    @Override
    protected void findViews() {

        cropImageView = findViewById(R.id.fragment_feed_upload_activity__crop);
        titleToolbar = findViewById(R.id.toolbar_feed_upload_activity__title);
        contentEditText = findViewById(R.id.edit_feed_upload_activity__content);
        tagsEditText = findViewById(R.id.edit_feed_upload_activity__tags);
        thumbView = findViewById(R.id.container_feed_upload_activity__thumb);
        thumbBtn = findViewById(R.id.button_feed_upload_activity__image);
        thumbImage = findViewById(R.id.image_feed_upload_activity__image);
    }


    @Override
    protected void loadData() {

        // These steps read the fields filled in isValidLaunch. initEventTag comes last so that an
        // event tag overwrites any tags copied from the edited feed.
        initExtraUri();
        initModifyInfo();
        initEventTag();
    }


    @Override
    protected boolean isValidLaunch() {

        // Reads every launch extra here and returns true regardless of what is present, so a
        // missing feed, tag or Uri never stops the launch; each one only turns on its mode in
        // loadData.
        modifyFeed = GsonUtil.jsonStringToObject(getIntent().getStringExtra("feed"), Feed.class);
        eventTag = getIntent().getStringExtra("hash_tag");
        extraUri = getIntent().getParcelableExtra("extra_uri");

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards camera and gallery results so that ImageLocalService can turn them into an
        // image Uri for its listener.
        imageLocalService.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        // Back does not call super, so leaving the screen depends on the yes/no dialog rather than
        // on the default back behavior.
        showDialogService.yesOrNoDialog("", null);
    }


    @Override
    public void onClick(View v) {

        if (v == null) return;

        int id = v.getId();

        if ( id == R.id.button_feed_upload_activity__image
                || id == R.id.image_feed_upload_activity__image ) {

            clickedThumbView();
        }
    }


    @Override
    public void onClickBack() {

        showDialogService.yesOrNoDialog("", null);
    }


    @Override
    public void onClickOption() {

        // The same toolbar button creates a post when no feed was passed in and updates that feed
        // otherwise.
        if ( modifyFeed == null ) {

            requestPostFeed();
        } else {

            requestPutFeed();
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Any real IME action id, such as done or next, is above zero; the handler clears focus
        // from both fields, hides the keyboard and consumes the event, while zero (no specific
        // action) falls through to default handling.
        if ( actionId > 0 ) {

            contentEditText.clearFocus();
            tagsEditText.clearFocus();

            hideSoftKeyboard();

            return true;
        }

        return false;
    }


    /**
     * 갤러리 버튼 클릭
     */
    private void clickedGallery() {

        imageLocalService.getImageFromGallery();
    }


    /**
     * 카메라 버튼 클릭
     */
    private void clickedPhoto() {

        imageLocalService.getImageFromCamera();
    }


    /**
     * 썸네일 클릭
     */
    private void clickedThumbView() {

        // 이미지가 선택 중이면 이미지 해제
        if (thumbBtn.isSelected()) {

            uploadImageFile = null;
            thumbImage.setVisibility(View.GONE);
            thumbBtn.setSelected(false);

        } else {

            // 선택 다이얼로그 ( 사진 or 갤러리 )
            showDialogService.listDialog("image", imageSelectOptions.getImageWays(),
                    null, new ListDialog.OnEventListDialogListener() {

                        @Override
                        public void clickListDialog(String tag) {

                            // Ignores a null tag before the switch, since switching on a null
                            // String would throw; tags other than "photo" and "gallery" do
                            // nothing.
                            if ( !ObjectUtil.checkNotNull(tag) ) return;

                            switch (tag) {

                                case "photo":

                                    clickedPhoto();
                                    break;

                                case "gallery":

                                    clickedGallery();
                                    break;
                            }
                        }
                    });
        }
    }


    /**
     * 업로드 가능한지 체크 ( 글내용 기준 )
     */
    private boolean isPossibleUpload(boolean needMessage) {

        // Trims before checking, so content made only of spaces or newlines counts as empty and
        // blocks the upload.
        if ( !ObjectUtil.checkNotNull(contentEditText.getText().toString().trim()) ) {

            if ( needMessage ) showToastMessageOnThread(new ToastMsg(getString(R.string.str_sen_697), false));

            return false;
        }

        return true;
    }


    /**
     * 초기정보 세팅
     * event tag 있을시 tag 강제 설정
     */
    private void initEventTag() {

        if ( !ObjectUtil.checkNotNull(eventTag) ) return;

        // Prefixes "#" to the event tag and disables the field, so the user cannot remove or
        // change the forced tag.
        tagsEditText.setText("#" + eventTag);
        tagsEditText.setEnabled(false);
    }


    /**
     * 인텐트 정보 세팅
     */
    private void initExtraUri() {

        if ( extraUri == null ) return;

        showCropImageFragment(extraUri);
    }


    /**
     * 수정정보 초기화
     */
    private void initModifyInfo() {

        if ( modifyFeed == null ) return;

        contentEditText.setText(modifyFeed.desc);
        tagsEditText.setText(modifyFeed.getTagsStr());
        // Hides the image area in edit mode because requestPutFeed sends no image.
        thumbView.setVisibility(View.GONE);
    }


    /**
     * 게시글 생성요청
     */
    private void requestPostFeed() {

        // On empty content this shows the warning toast and sends nothing, so no loading dialog is
        // opened.
        if ( !isPossibleUpload(true) ) return;

        final String content = contentEditText.getText().toString();
        // The raw content is sent untrimmed; only the emptiness check trims it.
        final String tags = EditTextUtil.getHashTag(tagsEditText);

        // The loading dialog is closed in onFinished, so it stays up across both the success and
        // the failure callbacks.
        showLoadingDialog();
        contentFeedApiService.postFeed("title", content, tags, uploadImageFile,
                new ContentFeedApiService.OnContentFeedServiceEvent<Feed>() {
                    @Override
                    public void onSuccess(Feed resultFeed) {

                        showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));

                        // 결과값 전달
                        onReturnIntent(resultFeed);

                        finish();
                    }

                    @Override
                    public void onNetworkError(String message) {

                        showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                    }

                    @Override
                    public void onFailed(String errorCode) {

                        showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
                    }

                    @Override
                    public void onFinished() {

                        hideLoadingDialog();
                    }
                });
    }


    /**
     * 수정 데이터 반납 ( 수정한 피드 객체 전달 )
     */
    private void onReturnIntent(Feed resultFeed) {

        Intent intent = new Intent();
        // With a null result no activity result is set, and the caller gets whatever result was
        // set before.
        if ( resultFeed == null ) return;

        intent.putExtra("feed", GsonUtil.objectToJsonString(resultFeed));

        if ( modifyFeed == null ) {

            // 등록
            setResult(StartActivityService.REQUEST_UPLOADED_ITEM, intent);
        } else {

            // 수정
            setResult(StartActivityService.REQUEST_REFRESH_ITEM, intent);
        }
    }


    /**
     * 게시글 갱신요청
     */
    private void requestPutFeed() {

        if ( !isPossibleUpload(true) ) return;

        final String content = contentEditText.getText().toString();
        final String tags = EditTextUtil.getHashTag(tagsEditText);

        showLoadingDialog();
        // Updates the feed identified by the edited feed's pid; it is called only when modifyFeed
        // is non-null, so that field is safe to read here.
        contentFeedApiService.putFeed(modifyFeed.pid, "title", content, tags,
                new ContentFeedApiService.OnContentFeedServiceEvent<Feed>() {
                    @Override
                    public void onSuccess(Feed resultFeed) {

                        showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));

                        // 결과값 전달
                        onReturnIntent(resultFeed);

                        finish();
                    }

                    @Override
                    public void onNetworkError(String message) {

                        showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(message), false));
                    }

                    @Override
                    public void onFailed(String errorCode) {

                        showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorCode));
                    }

                    @Override
                    public void onFinished() {

                        hideLoadingDialog();
                    }
                });
    }


    /**
     * 썸네일 이미지 지정
     */
    private void setThumbImage(File thumbFile) {

        // A null crop file leaves the previous thumbnail and upload file as they were.
        if ( thumbFile == null ) return;

        uploadImageFile = thumbFile;
        thumbImage.setVisibility(View.VISIBLE);
        thumbBtn.setSelected(true);

        GraphicUtil.setDefaultSquareImage(getApplicationContext(), thumbImage, thumbFile);
    }


    /**
     * 이미지 크랍 적용 fragment 노출
     */
    private void showCropImageFragment(Uri imageUri) {

        // When the fragment cannot be shown, the Uri is not handed over and the crop container
        // stays hidden.
        if ( !replaceFragment(cropImageFragment, cropImageView.getId()) ) return;

        cropImageFragment.setImageUri(imageUri);
        cropImageView.setVisibility(View.VISIBLE);
    }


    /**
     * 이미지 크랍 적용 fragment 닫기
     */
    public void hideCropImageFragment(File cropFile) {

        // Public so the crop step can return its file; the thumbnail is set only if the fragment
        // was actually removed.
        if ( !removeFragment(cropImageFragment) ) return;

        setThumbImage(cropFile);
        cropImageView.setVisibility(View.GONE);
    }
}
