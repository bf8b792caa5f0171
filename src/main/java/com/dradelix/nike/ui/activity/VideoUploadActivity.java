/*
 * Lets the user post a new YouTube video or edit an existing one in two stages on one screen: an
 * intro view that takes the video URL, then an info view for title, description, tags, language
 * and rating. The toolbar option moves from the intro stage to the info stage, and from the info
 * stage it sends the request. Each view's validity callback enables or disables that option. A
 * "video" extra holding JSON puts the screen in edit mode, which opens on the info stage and sends
 * a PUT instead of a POST. On success the server's video goes back to the caller as JSON and the
 * screen finishes.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.ContentVideoApiService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.VideoUploadInfoView;
import com.dradelix.nike.ui.view.VideoUploadIntroView;
import com.dradelix.nike.ui.view.VideoUploadYoutubeView;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadActivity extends BaseActivity {

    public static final String TAG = VideoUploadActivity.class.getSimpleName();

    /** Service */
    private ContentVideoApiService contentVideoApiService;

    /** View */
    private ActivityTitleToolbar titleToolbar;

    /**
     * Stage one. clickedBack and clickedTitleOption test its visibility to tell which stage is
     * showing.
     */
    private VideoUploadIntroView videoUploadIntroView;

    /**
     * Stage two; no code here changes its visibility, only the intro view's.
     */
    private VideoUploadInfoView videoUploadInfoView;

    /** Extras Data */
    private Video modifyVideo;

    /**
     * Hashtag from the "hash_tag" extra, handed to the info view with a leading "#".
     */
    private String eventTag;

    /**
     * URL from the "extra_url" extra, used to prefill the intro view.
     */
    private String extraYoutubeUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_upload;
    }

    @Override
    protected String getScreenTag() {
        return null;
    }

    @Override
    protected boolean isValidLaunch() {
        // Reads all extras and always accepts the launch; only a non-null modifyVideo switches the
        // screen to edit mode.
        modifyVideo = GsonUtil.jsonStringToObject(getIntent().getStringExtra("video"), Video.class);
        eventTag = getIntent().getStringExtra("hash_tag");
        extraYoutubeUrl = getIntent().getStringExtra("extra_url");
        return true;
    }

    @Override
    protected void initServices() {
        contentVideoApiService = new ContentVideoApiService(getApplicationContext(), this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        titleToolbar = (ActivityTitleToolbar) findViewById(R.id.toolbar_video_upload_activity__title);
        videoUploadIntroView = (VideoUploadIntroView) findViewById(R.id.view_video_upload_activity__intro);
        videoUploadInfoView = (VideoUploadInfoView) findViewById(R.id.view_video_upload_activity__info);
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_new_video));
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                clickedBack();
            }

            @Override
            public void onClickOption() {
                clickedTitleOption();
            }
        });

        // The intro view reports whether its URL passes its check, and that result enables the
        // "next" option.
        videoUploadIntroView.setOnEventListenerVideoUploadYoutube(new VideoUploadYoutubeView.OnEventListener() {
            @Override
            public void isCheckUrl(boolean isCheck) {
                if(DConfig.isDebugMode()) {
                    DLog.d(TAG, "setOnEventListenerVideoUploadYoutube " + isCheck);
                }
                setTitleOptionColor(isCheck);
            }
        });

        // The info view reports whether its fields allow posting, and that result enables the
        // "post" option.
        videoUploadInfoView.setOnEventListener(new VideoUploadInfoView.OnEventListener() {
            @Override
            public void isUploadPossible(boolean isPossible) {
                setTitleOptionColor(isPossible);
            }
        });

        videoUploadInfoView.setClickListener(new VideoUploadInfoView.OnClickVideoUploadInfoListener() {
            @Override
            public void onClickNationalCode(String nationalCode) {
                // If the current code maps to a known IsoLanguage, it is passed as the dialog's
                // preselection; an unknown code opens the dialog with nothing selected.
                List<IsoLanguage> languageList = new ArrayList<IsoLanguage>();
                IsoLanguage selectLanguage = IsoLanguage.getIsoLanguage(nationalCode);
                if(selectLanguage != null) {
                    languageList.add(selectLanguage);
                }

                showDialogService.languagesDialog(languageList, false, new LanguagesDialog.OnClickLanguagesListener() {
                    @Override
                    public void onClickLanguages(List<IsoLanguage> languageList) {
                        if(!ObjectUtil.checkNotNull(languageList)) {
                            return;
                        }

                        // Only the first chosen language is used, and a selection that
                        // checkNotNull rejects leaves the code unchanged.
                        videoUploadInfoView.setLanguageCode(languageList.get(0).getCode());
                    }
                });
            }

            @Override
            public void onClickRating(String rating) {
                // Offers Video.getAgeList() with the current rating marked and writes the picked
                // item back to the info view.
                showDialogService.listDialog("rating", Video.getAgeList(), rating, new ListDialog.OnEventListDialogListener() {
                    @Override
                    public void clickListDialog(String item) {
                        videoUploadInfoView.setRating(item);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // The intro stage is always set up first. initModifyInfo runs after it so that an edit
        // ends on the info stage instead of being reset to the intro.
        showVideoUploadIntro();
        initExtraYoutubeUrl();
        initModifyInfo();
        initEventTag();
    }

    /**
     * layout
     */
    private void showVideoUploadIntro() {
        // Intro stage: black toolbar with a "next" option that starts disabled until the URL check
        // callback enables it.
        titleToolbar.setBackgroundColor(Color.BLACK);
        titleToolbar.setOptionTextSelect(getString(R.string.str_next), R.color.select_color_secondary_default__color_t_disable);
        titleToolbar.setOptionTextSelect(false);
        videoUploadIntroView.setVisibility(View.VISIBLE);
    }

    private void hideVideoUploadIntro() {
        // Info stage: default toolbar colour and a "post" option, again disabled until the info
        // view reports that its fields are ready.
        titleToolbar.setBackgroundColor(ResourceUtil.getResColor(getApplicationContext(), R.color.color_default_bg));
        titleToolbar.setOptionTextSelect(getString(R.string.str_post), R.color.select_color_secondary_default__color_t_disable);
        titleToolbar.setOptionTextSelect(false);
        videoUploadIntroView.setVisibility(View.GONE);
    }

    private void setTitleOptionColor(boolean isCheck) {
        titleToolbar.setOptionTextSelect(isCheck);
    }

    private void initModifyInfo() {
        // A new post stays on the intro stage. An edit skips that stage and fills the info view
        // from the video being modified.
        if(modifyVideo == null) {
            return;
        }
        hideVideoUploadIntro();
        videoUploadInfoView.setInfo(modifyVideo);
    }

    private void initExtraYoutubeUrl() {
        if(!ObjectUtil.checkNotNull(extraYoutubeUrl)) {
            return;
        }
        videoUploadIntroView.setYoutubeUrl(extraYoutubeUrl);
    }

    private void initEventTag() {
        if(!ObjectUtil.checkNotNull(eventTag)) {
            return;
        }
        // An extra of "summer" reaches the info view as "#summer".
        videoUploadInfoView.fixHashTag("#" + eventTag);
    }

    /**
     * Intent
     */
    private void onReturnIntent(Video video) {
        // A null video sets no result at all, so no video data is returned to the caller.
        Intent intent = new Intent();
        if(video == null) {
            return;
        }
        // Uses the same "video" key and JSON form that isValidLaunch reads, so the caller can
        // parse the value back into a Video.
        intent.putExtra("video", GsonUtil.objectToJsonString(video));
        // 200 for a new post, 300 for an edited video
        if(modifyVideo == null) {
            setResult(StartActivityService.REQUEST_UPLOADED_ITEM, intent);
        } else {
            setResult(StartActivityService.REQUEST_REFRESH_ITEM, intent);
        }
    }

    /**
     * Action
     */
    private void clickedBack() {
        // Back from the intro stage shows a confirmation with an empty message and no listener.
        // Back from the info stage returns to the intro, resetting the option to a disabled
        // "next".
        if(videoUploadIntroView.getVisibility() == View.VISIBLE) {
            showDialogService.yesOrNoDialog("", null);
        } else {
            showVideoUploadIntro();
        }
    }

    private void clickedTitleOption() {
        if(videoUploadIntroView.getVisibility() == View.VISIBLE) {
            // Leaves the intro stage only when the intro view accepts its URL; otherwise the press
            // does nothing.
            if(!videoUploadIntroView.isPossibleUpload()) {
                return;
            }
            hideSoftKeyboard();
            hideVideoUploadIntro();
        } else {
            // Edit mode alone decides which request runs. A new post sends the URL from the intro
            // view, while an edit sends the stored video's vid and no URL.
            if(videoUploadInfoView.isPossibleUpload(true)) {
                if(modifyVideo == null) {
                    requestPostVideoYoutube(
                            videoUploadInfoView.getTitle(),
                            videoUploadInfoView.getDesc(),
                            videoUploadInfoView.getTags(),
                            videoUploadInfoView.getLanguageCode(),
                            videoUploadInfoView.getRating(),
                            videoUploadIntroView.getYoutubeUrl()
                    );
                } else {
                    requestPutVideoYoutube(
                            videoUploadInfoView.getTitle(),
                            videoUploadInfoView.getDesc(),
                            videoUploadInfoView.getTags(),
                            videoUploadInfoView.getLanguageCode(),
                            videoUploadInfoView.getRating());
                }

            }
        }
    }

    /**
     * Http
     */
    private void requestPostVideoYoutube(String title, String desc, String tags, String languageCode, String rating, String youtubeUrl) {
        showLoadingDialog();
        // The source type is fixed to "youtube" for every post made from this screen.
        contentVideoApiService.postVideo(title, desc, tags, languageCode, rating, "youtube", youtubeUrl, new ContentVideoApiService.OnContentVideoServiceEvent<Video>() {
            @Override
            public void onSuccess(Video video) {
                showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
                onReturnIntent(video);
                // Because the screen finishes only on success, it stays open after either error
                // toast so the user can retry with the same input.
                finish();
            }

            @Override
            public void onNetworkError(String code) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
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

    private void requestPutVideoYoutube(String title, String desc, String tags, String languageCode, String rating) {
        // clickedTitleOption calls this only in edit mode, so the guard matters only for other
        // callers.
        if(modifyVideo == null) {
            return;
        }

        showLoadingDialog();
        contentVideoApiService.putVideo(modifyVideo.vid, title, desc, tags, languageCode, rating, new ContentVideoApiService.OnContentVideoServiceEvent<Video>() {
            @Override
            public void onSuccess(Video video) {
                showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
                onReturnIntent(video);
                finish();
            }

            @Override
            public void onNetworkError(String code) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(code), false));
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

    @Override
    public void onBackPressed() {
        // Overrides system back without calling super, so the screen does not close here. In
        // either stage it shows the same confirmation as back from the intro stage.
        showDialogService.yesOrNoDialog("", null);
    }
}
