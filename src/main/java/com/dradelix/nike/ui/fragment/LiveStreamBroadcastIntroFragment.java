/*
 * Collects the settings for a new live broadcast: title, space-separated tags, language, age
 * rating, thumbnail, and video or audio mode. When the broadcast button is tapped, it hands them
 * to the host as a LiveBroadcastInfo. A thumbnail picked from the camera or gallery through
 * ImageLocalService opens an embedded crop fragment with the returned URI. The host later calls
 * hideCropImageFragment with the cropped file, which updates both thumbnail views and the data
 * listener. The broadcast button's selected state mirrors isCheckLiveBroadcast and is refreshed
 * whenever the title, language or rating changes. The video and audio tabs are mutually exclusive
 * and also switch the toolbar icon and the visible thumbnail container.
 */
package com.dradelix.nike.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.iso.IsoLanguage;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastInfo;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastSettings;
import com.dradelix.nike.data.model.option.ImageSelectOptions;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.ImageLocalService;
import com.dradelix.nike.ui.dialog.LanguagesDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.presenter.OnSingleClickListener;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.ui.view.LanguageInputView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveStreamBroadcastIntroFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = LiveStreamBroadcastIntroFragment.class.getSimpleName();
    /**
     * Limit on space characters in the tags field. For example, "a b c d e" holds four spaces;
     * typing a fifth brings the count to 5, which shows a toast and applies forbidInputText at
     * that position.
     */
    private static final int MAX_TAGS = 5;

    private View cropImageView;
    private ActivityTitleToolbar titleToolbar;

    private View audioThumbView;
    private ImageView audioThumbImage;
    private ImageView audioThumbIntroImage;
    private TextView videoTabText;
    private TextView audioTabText;
    private EditText titleEdit;
    private EditText tagsEdit;

    private LanguageInputView languageInputView;
    private TextView ratingText;

    private View bgView;
    private ImageView bgIntroImage;
    private ImageView bgThumbImage;
    private TextView broadcastText;

    /**
     * Created in initData and attached into the cropImageView container only when an image URI
     * arrives.
     */
    private CropImageFragment cropImageFragment;
    /**
     * Built in initServices; onActivityResult and the photo and gallery picks depend on it
     * existing.
     */
    private ImageLocalService imageLocalService;

    private OnClickEventListener onClickEventListener;
    private OnDataListener onDataListener;

    /**
     * Starts as an empty object, so onClickBroadcast can read a thumbnail before the host supplies
     * settings. setLiveBroadcastSettings ignores null, so this field is never null.
     */
    private LiveBroadcastSettings liveBroadcastSettings = new LiveBroadcastSettings();

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_stream_broadcast_intro;
    }

    @Override
    protected void findViews(View view) {
        cropImageView = view.findViewById(R.id.fragment_live_stream_broadcast_intro_fragment__crop);
        titleToolbar = view.findViewById(R.id.toolbar_live_stream_broadcast_intro_fragment__title);
        audioThumbView = view.findViewById(R.id.container_live_stream_broadcast_intro_fragment__audio_thumb);
        audioThumbImage = view.findViewById(R.id.image_live_stream_broadcast_intro_fragment__audio_thumb);
        audioThumbIntroImage = view.findViewById(R.id.image_live_stream_broadcast_intro_fragment__audio_thumb_intro);

        videoTabText = view.findViewById(R.id.text_live_stream_broadcast_intro_fragment__video_tab);
        audioTabText = view.findViewById(R.id.text_live_stream_broadcast_intro_fragment__audio_tab);

        titleEdit = view.findViewById(R.id.edit_live_stream_broadcast_intro_fragment__live_title);
        tagsEdit = view.findViewById(R.id.edit_live_stream_broadcast_intro_fragment__tags);
        languageInputView = view.findViewById(R.id.view_live_stream_broadcast_intro_fragment__language);
        ratingText = view.findViewById(R.id.text_live_stream_broadcast_intro_fragment__rating);

        bgView = view.findViewById(R.id.container_live_stream_broadcast_intro_fragment__bg);
        bgIntroImage = view.findViewById(R.id.image_live_stream_broadcast_intro_fragment__bg_intro);
        bgThumbImage = view.findViewById(R.id.image_live_stream_broadcast_intro_fragment__bg_thumb);

        broadcastText = view.findViewById(R.id.text_live_stream_broadcast_intro_fragment__broadcast);

        // The thumbnail height is set as soon as the views exist. The broadcast button starts
        // unselected until the required fields are filled.
        initHeight();
        broadcastText.setSelected(false);
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(new ActivityTitleToolbar.OnClickActivityTitleViewListener() {
            @Override
            public void onClickBack() {
                showDialogService.yesOrNoDialog("", null);
            }

            @Override
            public void onClickOption() {
                if (onClickEventListener != null) {
                    onClickEventListener.onClickCameraToggle();
                }
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checks the required fields after every title edit so the button state follows
                // the input.
                broadcastText.setSelected(isCheckLiveBroadcast());
            }
        });
        initTagsChangeTextEvent();
        EditTextUtil.setOnFocusChangeTags(tagsEdit);

        audioThumbIntroImage.setOnClickListener(this);
        videoTabText.setOnClickListener(this);
        audioTabText.setOnClickListener(this);
        languageInputView.setOnClickListener(this);
        ratingText.setOnClickListener(this);
        bgIntroImage.setOnClickListener(this);
        broadcastText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClickBroadcast();
            }
        });
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_start_stream_mobile));
    }

    protected void initDefaultMode() {
        initVideoMode();
    }

    @Override
    protected void initData() {
        cropImageFragment = new CropImageFragment();
        initDefaultMode();
    }

    @Override
    protected void initServices() {
        imageLocalService = new ImageLocalService(getContext(), getActivity(), getChildFragmentManager(), new ImageLocalService.OnEventImageLocalListener() {

            @Override
            public void onResultImageUri(Uri imageUri) {
                showCropImageFragment(imageUri);
            }
        });
    }

    private void clickedGallery() {
        imageLocalService.getImageFromGallery();
    }

    private void clickedPhoto() {
        imageLocalService.getImageFromCamera();
    }

    /**
     * Returns null while the text still shows the placeholder select string, so an unchosen rating
     * counts as missing.
     */
    private String getRating() {
        if (ObjectUtil.equals(getContext().getString(R.string.str_select), ratingText.getText().toString())) {
            return null;
        }
        return ratingText.getText().toString();
    }

    private void initAudioMode() {
        audioTabText.setSelected(true);
        titleToolbar.removeOptionImage();
        bgView.setVisibility(View.GONE);
        audioThumbView.setVisibility(View.VISIBLE);
        videoTabText.setSelected(false);
    }

    /**
     * Only the height is set; the width comes from the layout. It is derived from the screen width
     * with 360 and 200 passed as the ratio inputs.
     */
    private void initHeight() {
        int width = DeviceUtil.getScreenWidth(getContext());
        int height = GraphicUtil.getFrameHeightRatio(width, 360.0f, 200.0f);
        bgThumbImage.getLayoutParams().height = height;
    }

    private void initTagsChangeTextEvent() {
        tagsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Guards the index, because after a deletion start can point past the end of the
                // new text.
                if (ObjectUtil.isStringRange(charSequence.toString(), start)) {
                    if (charSequence.charAt(start) == ' ') {
                        EditTextUtil.forbidSpaceSpace(tagsEdit, charSequence, start, before);
                        // Counts spaces after forbidSpaceSpace has had its chance to change the
                        // text, so a removed double space is not counted.
                        int count2 = StringUtils.getCharCount(tagsEdit.getText().toString(), ' ');
                        if (count2 >= MAX_TAGS) {
                            showToast(new ToastMsg(getContext().getString(R.string.str_sen_692), false));
                            EditTextUtil.forbidInputText(tagsEdit, start);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initVideoMode() {
        videoTabText.setSelected(true);

        titleToolbar.setOptionImage(R.drawable.ic_camera_swich_24_w);
        bgView.setVisibility(View.VISIBLE);
        audioThumbView.setVisibility(View.GONE);
        audioTabText.setSelected(false);
    }

    /**
     * Title, language and rating must all pass checkNotNull; tags and thumbnail are optional.
     */
    private boolean isCheckLiveBroadcast() {
        String title = titleEdit.getText().toString();
        String languageCode = languageInputView.getLanguageCode();
        String rating = getRating();

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "isCheckLiveBroadcast title= " + title + ", languageCode= " + languageCode + ", rating= " + rating);

        }

        if (!ObjectUtil.checkNotNull(title)) {
            return false;
        }
        if (!ObjectUtil.checkNotNull(languageCode)) {
            return false;
        }
        if (!ObjectUtil.checkNotNull(rating)) {
            return false;
        }
        return true;
    }

    private void onClickAudioTab() {
        initAudioMode();
        if (onClickEventListener != null) {
            onClickEventListener.onClickAudioTab();
        }
    }

    private void onClickBgIntro() {
        onClickBgThumbIntro();
    }

    private void onClickBgThumbIntro() {
        showDialogService.listDialog("image", new ImageSelectOptions().getImageWays(), null, new ListDialog.OnEventListDialogListener() {
            @Override
            public void clickListDialog(String item) {
                if (!ObjectUtil.checkNotNull(item)) {
                    return;
                }
                switch (item) {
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

    private void onClickBroadcast() {
        // The type is an empty string for video and "AUDIO" otherwise, decided only by which tab
        // is selected.
        String type = videoTabText.isSelected() ? "" : "AUDIO";
        String title = titleEdit.getText().toString();
        String tagList = EditTextUtil.getHashTag(tagsEdit);
        String langCodeParam = languageInputView.getLanguageCode();
        String rating = getRating();
        // Taken from the settings object, not from a crop result; cropped files reach the host
        // through OnDataListener instead.
        String mainThumb = liveBroadcastSettings.getThumb();

        // The values are read first, but nothing reaches the listener unless validation passes;
        // otherwise a toast is shown.
        if (!isCheckLiveBroadcast()) {
            showToast(new ToastMsg(getString(R.string.str_sen_697), false));
            return;
        }

        if (onClickEventListener != null) {
            LiveBroadcastInfo info = new LiveBroadcastInfo(type, title, tagList, langCodeParam, rating, mainThumb);
            onClickEventListener.onClickBroadcast(info);
        }
    }

    private void onClickNationalCode() {
        String languageCode = languageInputView.getLanguageCode();
        List<IsoLanguage> isoLanguages = new ArrayList<>();
        // Preselects the current language in the dialog when its code is known; an unknown code
        // opens the dialog with nothing chosen.
        IsoLanguage isoLanguage = IsoLanguage.getIsoLanguage(languageCode);
        if (isoLanguage != null) {
            isoLanguages.add(isoLanguage);
        }
        showDialogService.languagesDialog(isoLanguages, false, new LanguagesDialog.OnClickLanguagesListener() {
            @Override
            public void onClickLanguages(List<IsoLanguage> languages) {
                if (!ObjectUtil.checkNotNull(languages)) {
                    return;
                }
                // Only the first returned language is kept; a null or empty result leaves the
                // current code unchanged.
                languageInputView.setLanguageCode(languages.get(0).getCode());
                boolean selected = isCheckLiveBroadcast();
                broadcastText.setSelected(selected);
            }
        });
    }

    private void onClickRating() {
        // The current text is passed as the preselected item, and whatever item is picked replaces
        // it, including the placeholder.
        showDialogService.listDialog("rating", Video.getAgeList(), ratingText.getText().toString(), new ListDialog.OnEventListDialogListener() {
            @Override
            public void clickListDialog(String item) {
                ratingText.setText(item);
                boolean selected = isCheckLiveBroadcast();
                broadcastText.setSelected(selected);
            }
        });
    }

    private void onClickVideoTab() {
        initVideoMode();
        if (onClickEventListener != null) {
            onClickEventListener.onClickVideoTab();
        }
    }

    /**
     * Does nothing unless the crop fragment is ready. Otherwise it updates both images, notifies
     * the data listener, then hides the crop container.
     */
    public void hideCropImageFragment(File resultFile) {
        if (!isFragmentReady(cropImageFragment)) return;
        setLiveMainThumbImage(resultFile);
        if (onDataListener != null) {
            onDataListener.onMainThumb(resultFile);
        }
        cropImageView.setVisibility(View.GONE);
    }

    /**
     * Read from the tab's selected state, which initAudioMode and initVideoMode keep exclusive.
     */
    public boolean isAudioMode() {
        return audioTabText.isSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the camera or gallery result so ImageLocalService can deliver the URI that
        // opens the crop view.
        imageLocalService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The audio thumbnail and the background intro image both open the same photo-or-gallery
        // picker.
        switch (view.getId()) {
            case R.id.image_live_stream_broadcast_intro_fragment__audio_thumb_intro:
                onClickBgThumbIntro();
                break;
            case R.id.image_live_stream_broadcast_intro_fragment__bg_intro:
                onClickBgIntro();
                break;
            case R.id.text_live_stream_broadcast_intro_fragment__audio_tab:
                onClickAudioTab();
                break;
            case R.id.text_live_stream_broadcast_intro_fragment__rating:
                onClickRating();
                break;
            case R.id.text_live_stream_broadcast_intro_fragment__video_tab:
                onClickVideoTab();
                break;
            case R.id.view_live_stream_broadcast_intro_fragment__language:
                onClickNationalCode();
                break;
        }
    }

    public void setLiveBroadcastSettings(LiveBroadcastSettings liveBroadcastSettings) {
        // A null argument keeps the previous settings and leaves the images as they are.
        if (liveBroadcastSettings == null) return;
        this.liveBroadcastSettings = liveBroadcastSettings;
        setLiveMainThumbImage(liveBroadcastSettings.getThumb());
    }

    public void setOnClickEventListener(OnClickEventListener onClickEventListener) {
        this.onClickEventListener = onClickEventListener;
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.onDataListener = onDataListener;
    }

    /**
     * Loads the same thumbnail into the video background and the audio thumbnail so both modes
     * show one image.
     */
    private void setLiveMainThumbImage(String mainThumb) {
        GraphicUtil.setDefaultSquareImage(getContext(), bgThumbImage, mainThumb);
        GraphicUtil.setDefaultSquareImage(getContext(), audioThumbImage, mainThumb);
    }

    /**
     * Overload for a cropped local file; it updates both views just like the string version.
     */
    private void setLiveMainThumbImage(File file) {
        GraphicUtil.setDefaultSquareImage(getContext(), bgThumbImage, file);
        GraphicUtil.setDefaultSquareImage(getContext(), audioThumbImage, file);
    }

    private void showCropImageFragment(Uri imageUri) {
        // If the child fragment cannot be attached, the URI is discarded and the container stays
        // hidden.
        if (!initFragment(cropImageFragment, cropImageView.getId())) return;
        cropImageFragment.setImageUri(imageUri);

        cropImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the cropped thumbnail file, which the host needs because LiveBroadcastInfo takes
     * its thumbnail from the settings instead.
     */
    public interface OnDataListener {
        void onMainThumb(File file);
    }

    /**
     * Tab callbacks fire after this fragment has already switched modes. onClickBroadcast fires
     * only with validated fields.
     */
    public interface OnClickEventListener {
        void onClickAudioTab();
        void onClickBroadcast(LiveBroadcastInfo liveBroadcastInfo);
        void onClickCameraToggle();
        void onClickVideoTab();
    }
}
