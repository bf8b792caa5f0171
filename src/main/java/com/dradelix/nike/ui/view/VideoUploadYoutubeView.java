/*
 * Lets the user enter a YouTube link, validates it by extracting a video id, and shows a thumbnail
 * for it. The text watcher toggles the clear button and reports validity through OnEventListener
 * on every change. The thumbnail is loaded only when an IME action is taken or a URL is set from
 * code, not on each keystroke. The thumbnail container is sized from the screen width in initData.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.service.core.YoutubePlayerService;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class VideoUploadYoutubeView extends BaseView
        implements TextView.OnEditorActionListener, View.OnClickListener {
    public final static String TAG = VideoUploadYoutubeView.class.getSimpleName();

    private View thumbView;
    private ImageView thumbImage;
    private EditText youtubeUrlEditText;
    private View youtubeUrlClearView;

    private OnEventListener onEventListener;

    public VideoUploadYoutubeView(Context context) {
        super(context);
    }

    public VideoUploadYoutubeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoUploadYoutubeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_upload_youtube;
    }

    @Override
    protected void findViews() {
        thumbView = findViewById(R.id.container_video_upload_youtube_view__thumb);
        thumbImage = (ImageView) findViewById(R.id.image_video_upload_youtube_view__thumb);

        youtubeUrlEditText = (EditText) findViewById(R.id.edit_video_upload_youtube_view__youtube);
        youtubeUrlClearView = findViewById(R.id.container_video_upload_youtube_view__youtube_clear);
    }

    @Override
    protected void initData() {
        // Needs thumbView from findViews, so it must follow it.
        initHeight();
    }

    private void initHeight() {
        int width = DeviceUtil.getScreenWidth(getContext());

        // Sets the container height from the full screen width with the 16 and 9 ratio arguments,
        // so the thumbnail frame keeps a wide 16:9 shape regardless of its content.
        thumbView.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(width, 16.0F, 9.0F);
    }

    private void initYoutubeThumb(String youtubeUrl) {
        // When YoutubePlayerService gives no thumbnail address for the URL, nothing is loaded and
        // the current image stays.
        String thumb = YoutubePlayerService.getYoutubeThumb(youtubeUrl);

        if(ObjectUtil.checkNotNull(thumb)) {
            GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, thumb);
        }
    }

    @Override
    protected void setListeners() {
        youtubeUrlEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text; clearing through it
                // fires this watcher again, which hides the button and re-reports validity.
                youtubeUrlClearView.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);

                if(onEventListener != null) {
                    onEventListener.isCheckUrl(isPossible());
                }
            }
        });

        youtubeUrlEditText.setOnEditorActionListener(this);

        youtubeUrlClearView.setOnClickListener(this);
    }

    /**
     * Validity means YoutubePlayerService extracted a non-empty video id from the current text;
     * nothing is fetched over the network here.
     */
    public boolean isPossible() {
        String videoId = YoutubePlayerService.getYoutubeId(youtubeUrlEditText.getText().toString());

        return ObjectUtil.checkNotNull(videoId);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any nonzero IME action loads the thumbnail for the current text, drops focus and hides
        // the keyboard, consuming the event; an action of zero is left to default handling.
        if(actionId > 0) {
            initYoutubeThumb(youtubeUrlEditText.getText().toString());

            youtubeUrlEditText.clearFocus();

            hideKeyboard(getContext(), this);

            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.container_video_upload_youtube_view__youtube_clear:
                youtubeUrlEditText.setText("");
                break;

            default:
                break;
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        this.onEventListener = listener;
    }

    public String getYoutubeUrl() {
        return youtubeUrlEditText.getText().toString();
    }

    public void setYoutubeUrlEditText(String youtubeUrl) {
        // setText fires the watcher first, so the listener gets a validity report before the
        // thumbnail loads.
        youtubeUrlEditText.setText(youtubeUrl);

        initYoutubeThumb(youtubeUrl);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public interface OnEventListener {
        void isCheckUrl(boolean checkUrlResult);
    }
}
