/*
 * Wraps a YouTube link input for the upload flow and decides whether the intro step may proceed.
 * isPossibleUpload succeeds only while the embedded link view is visible and its URL yields a
 * video id; the URL is read and preset through this view, and link-check events are forwarded
 * straight to the child view.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.utils.ObjectUtil;

public class VideoUploadIntroView extends BaseView {
    public final static String TAG = VideoUploadIntroView.class.getSimpleName();

    private VideoUploadYoutubeView videoUploadYoutubeView;

    private VideoUploadYoutubeView.OnEventListener onEventListenerVideoUploadYoutube;
    private OnClickVideoUploadIntroListener listener;

    public VideoUploadIntroView(Context context) {
        super(context);
    }

    public VideoUploadIntroView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoUploadIntroView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_upload_intro;
    }

    @Override
    protected void findViews() {
        // The child view is used by every public method below, so they all require findViews to
        // have run.
        videoUploadYoutubeView = (VideoUploadYoutubeView) findViewById(R.id.view_video_upload_intro_view__youtube);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * Registers the listener directly on the child view instead of keeping it here.
     */
    public void setOnEventListenerVideoUploadYoutube(VideoUploadYoutubeView.OnEventListener listener) {
        videoUploadYoutubeView.setOnEventListener(listener);
    }

    public boolean isPossibleUpload() {
        // A hidden link view always yields false with no toast. A visible one with an invalid link
        // shows the invalid-link toast and returns false.
        if(videoUploadYoutubeView.getVisibility() == View.VISIBLE) {
            if(videoUploadYoutubeView.isPossible()) {
                return true;
            }else {
                showToast(getContext(), new ToastMsg(getContext().getString(R.string.str_invalid_youtube_link), false));
            }

            return false;
        }

        return false;
    }

    public String getYoutubeUrl() {
        return videoUploadYoutubeView.getYoutubeUrl();
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        // Null or empty input is ignored, so an existing URL is not cleared by it.
        if(!ObjectUtil.checkNotNull(youtubeUrl)) {
            return;
        }

        videoUploadYoutubeView.setYoutubeUrlEditText(youtubeUrl);
    }

    public void setClickListener(OnClickVideoUploadIntroListener listener) {
        this.listener = listener;
    }

    public interface OnClickVideoUploadIntroListener {

    }
}
