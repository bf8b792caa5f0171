/*
 * Collects a video's title, description, hashtags, language and rating, and keeps a host told
 * whether the required fields are filled. Edits to title or description, IME actions, and calls to
 * setRating or setLanguageCode all re-run isPossibleUpload(false) and report the result through
 * OnEventListener. Taps on the language and rating views are forwarded through
 * OnClickVideoUploadInfoListener, and values are written back through setLanguageCode and
 * setRating. A watcher on the tag field counts spaces while typing to cap the number of tags.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.utils.EditTextUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class VideoUploadInfoView extends BaseView
        implements TextView.OnEditorActionListener, View.OnClickListener {
    public final static String TAG = VideoUploadInfoView.class.getSimpleName();

    /**
     * Upper bound on the number of spaces the tag field may hold before further input is refused;
     * the check below uses a greater-or-equal comparison against the space count.
     */
    private static final int MAX_TAGS = 5; // 태그 갯수 최대.

    private EditText titleEditText;
    private EditText descEditText;
    private EditText tagsEditText;
    private LanguageInputView languageInputView;
    private TextView ratingText;

    /**
     * Receives taps on the language and rating selectors; may stay null, in which case taps are
     * ignored.
     */
    private OnClickVideoUploadInfoListener listener;
    /**
     * Receives the upload-possible result after each change; every caller checks for null, so it
     * is optional.
     */
    private OnEventListener onEventListener;

    public VideoUploadInfoView(Context context) {
        super(context);
    }

    public VideoUploadInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoUploadInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_upload_info;
    }

    @Override
    protected void findViews() {
        titleEditText = (EditText) findViewById(R.id.edit_video_upload_info_view__title);
        descEditText = (EditText) findViewById(R.id.edit_video_upload_info_view__desc);
        tagsEditText = (EditText) findViewById(R.id.edit_video_upload_info_view__tags);

        languageInputView = (LanguageInputView) findViewById(R.id.view_video_upload_info_view__language_input);

        ratingText = (TextView) findViewById(R.id.text_video_upload_info_view__rating);
    }

    @Override
    protected void initData() {
        initTagsChangeTextEvent();

        EditTextUtil.setOnFocusChangeTags(tagsEditText);
    }

    @Override
    protected void setListeners() {
        titleEditText.setOnEditorActionListener(this);
        descEditText.setOnEditorActionListener(this);
        tagsEditText.setOnEditorActionListener(this);

        languageInputView.setOnClickListener(this);

        ratingText.setOnClickListener(this);
    }

    /**
     * Attaches text watchers, so it needs findViews to have run first. Title and description
     * re-check upload readiness after every change, while the tag watcher only enforces the tag
     * limit and never reports readiness.
     */
    private void initTagsChangeTextEvent() {
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for setText calls too, so setInfo also triggers a readiness report here.
                if(onEventListener != null) {
                    onEventListener.isUploadPossible(isPossibleUpload(false));
                }
            }
        });

        descEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if(onEventListener != null) {
                    onEventListener.isUploadPossible(isPossibleUpload(false));
                }
            }
        });

        tagsEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) { }

            // Works in onTextChanged, where start points at the first inserted character, so the
            // newly typed character can be inspected before the text settles.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards the charAt(start) below; when start is outside the current text, for
                // example after a deletion at the end, nothing is checked.
                if(!ObjectUtil.isStringRange(s.toString(), start)) {
                    return;
                }
                // 특정 char 로 새로운 태그명 구분 => EditText 처리 불가, 따로 처리 필요

                if(s.charAt(start) == ' ') {
                    // Only a typed space starts the tag checks. The space count is read after
                    // forbidSpaceSpace has run, so it reflects any change that call made. For
                    // example, if the field now holds five spaces, 5 <= 5 holds, so the toast
                    // shows and forbidInputText is applied at start.
                    EditTextUtil.forbidSpaceSpace(tagsEditText, s, start, before);
                    // 태그 갯수
                    if((MAX_TAGS + 0) <= StringUtils.getCharCount(tagsEditText.getText().toString(), ' ')) {
                        showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_sen_692), false));

                        EditTextUtil.forbidInputText(tagsEditText, start);

                        return;
                    }
                }
            }
        });
    }

    /**
     * Presets tags and locks the field against edits. A null or empty argument leaves the field
     * unchanged and still editable.
     */
    public void fixHashTag(String tags) {
        if(!ObjectUtil.checkNotNull(tags)) {
            return;
        }

        tagsEditText.setText(tags);
        tagsEditText.setEnabled(false);
    }

    public String getTitle() {
        return titleEditText.getText().toString();
    }

    public String getDesc() {
        return descEditText.getText().toString();
    }

    /**
     * Unlike title and description, the raw field text is not returned; EditTextUtil.getHashTag
     * builds the value from the field.
     */
    public String getTags() {
        return EditTextUtil.getHashTag(tagsEditText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any IME action other than zero is handled, so an action of zero falls through to false
        // and the default handling. Handled actions clear focus from all three fields, report
        // readiness once and hide the keyboard.
        if(actionId > 0) {
            titleEditText.clearFocus();
            descEditText.clearFocus();
            tagsEditText.clearFocus();

            if(onEventListener != null) {
                onEventListener.isUploadPossible(isPossibleUpload(false));
            }

            hideKeyboard(getContext(), this);

            return true;
        }

        return false;
    }

    /**
     * Returns false at the first missing value, in the order title and description, then language,
     * then rating, so at most one toast appears. All three failures use the same message, and it
     * is shown only when isDebugToast is true. Title and description are trimmed first, so
     * whitespace-only input counts as missing.
     */
    public boolean isPossibleUpload(boolean isDebugToast) {
        String title = getTitle().trim();
        String desc = getDesc().trim();
        // Both of these return null while their selector still shows the placeholder text, which
        // makes the checks below fail until a real choice is made.
        String languageCode = getLanguageCode();
        String rating = getRating();

        // 필수값 체크

        if(!ObjectUtil.checkNotNull(title) || !ObjectUtil.checkNotNull(desc)) {
            if(isDebugToast) {
                showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_sen_697), false));
            }

            return false;
        }

        if(!ObjectUtil.checkNotNull(languageCode)) {
            if(isDebugToast) {
                showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_sen_697), false));
            }

            return false;
        }

        if(!ObjectUtil.checkNotNull(rating)) {
            if(isDebugToast) {
                showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_sen_697), false));
            }

            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }

        // Passes the current value, or null while the placeholder shows, to the listener.
        switch (v.getId()) {
            case R.id.view_video_upload_info_view__language_input:
                if(listener != null) {
                    listener.onClickNationalCode(getLanguageCode());
                }
                break;

            case R.id.text_video_upload_info_view__rating:
                if(listener != null) {
                    listener.onClickRating(getRating());
                }
                break;

            default:
                break;
        }
    }

    /** 데이터 반영 */
    public void setInfo(Video video) {
        // Each setText fires the watchers above. The language is set before setRating, so the
        // readiness check that setRating performs sees the new language; with an empty age
        // setRating returns early and no check runs from it.
        if(video == null) {
            return;
        }

        titleEditText.setText(video.title);
        descEditText.setText(video.desc);
        tagsEditText.setText(video.getTagsStr());

        languageInputView.setLanguageCode(video.getLanguage());

        setRating(video.getAge());
    }

    /**
     * Treats the placeholder text of the language view as no selection, so callers get null
     * instead of the label.
     */
    public String getLanguageCode() {
        if(ObjectUtil.equals(getContext().getString(R.string.str_select), languageInputView.getLanguageCode())) {
            return null;
        }
        return languageInputView.getLanguageCode();
    }

    /**
     * Same placeholder rule as getLanguageCode, applied to the rating label's visible text.
     */
    public String getRating() {
        if(ObjectUtil.equals(getContext().getString(R.string.str_select), ratingText.getText().toString())) {
            return null;
        }
        return ratingText.getText().toString();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setClickListener(OnClickVideoUploadInfoListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty rating is ignored, keeping the previous label, and no readiness report is
     * sent in that case.
     */
    public void setRating(String rating) {
        if(!ObjectUtil.checkNotNull(rating)) {
            return;
        }

        ratingText.setText(rating);

        if(onEventListener != null) {
            onEventListener.isUploadPossible(isPossibleUpload(false));
        }
    }

    /**
     * Unlike setRating, any value including null is passed on, and readiness is always re-reported
     * afterward.
     */
    public void setLanguageCode(String languageCode) {
        languageInputView.setLanguageCode(languageCode);

        if(onEventListener != null) {
            onEventListener.isUploadPossible(isPossibleUpload(false));
        }
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public interface OnClickVideoUploadInfoListener {
        void onClickNationalCode(String languageCode);
        void onClickRating(String rating);
    }

    public interface OnEventListener {
        void isUploadPossible(boolean isUploadPossible);
    }
}
