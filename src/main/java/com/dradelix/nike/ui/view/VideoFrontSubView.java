/*
 * A compact video card with a thumbnail held at 16:9, a title, the uploader's name and a tier
 * badge. initData sizes the thumbnail once from a dimension resource, so its height depends only
 * on that width and not on the video. initInfo binds a Video and keeps it, so taps on the
 * thumbnail container, title or name can pass it to the matching OnClickVideoFrontSubListener
 * method.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class VideoFrontSubView extends BaseView implements View.OnClickListener {
    public final static String TAG = VideoFrontSubView.class.getSimpleName();

    private View thumbView;
    private ImageView thumbImage;
    private TextView titleText;

    private View nameView;
    private TextView nameText;
    private ImageView tierImage;

    /**
     * Null until initInfo receives a non-null video, so taps before that pass null to the
     * listener.
     */
    private Video video;

    private OnClickVideoFrontSubListener listener;

    public interface OnClickVideoFrontSubListener {
        void onClickThumb(Video video);

        void onClickTitle(Video video);

        void onClickName(Video video);
    }



    public VideoFrontSubView(Context context) {
        super(context);
    }

    public VideoFrontSubView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFrontSubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setListeners() {
        thumbView.setOnClickListener(this);
        titleText.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        // The thumbnail's tap area is this container, not the image itself.
        thumbView = findViewById(R.id.container_video_front_sub_view__thumb);
        thumbImage = findViewById(R.id.image_video_front_sub_view__thumb);
        titleText = findViewById(R.id.text_video_front_sub_view__title);

        nameView = findViewById(R.id.container_video_front_sub_view__name);
        nameText = findViewById(R.id.text_video_front_sub_view__name);
        tierImage = findViewById(R.id.image_video_front_sub_view__tier);
    }

    @Override
    protected void initData() {
        initThumbHeight();
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_front_sub;
    }


    // 16:9 ratio
    private void initThumbHeight() {
        // The width comes from a dimension resource, not the measured view, so no layout pass is
        // needed first. Example: a 160 px frame at 16:9 is 90 px tall.
        int thumbLayoutWidth = GraphicUtil.getDimenPx(getContext(), R.dimen.view_video_front_sub__thumb_frame);
        // Only the height is set on the image's existing layout params, and the width stays as the
        // layout defines it.
        thumbImage.getLayoutParams().height = GraphicUtil.getFrameHeightRatio(thumbLayoutWidth, 16.0F, 9.0F);
    }


    public void initInfo(Video video) {
        if(video == null) return;

        this.video = video;

        // GraphicUtil receives the corner radius as a dimension resource id, along with
        // video.thumb.
        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, video.thumb, R.dimen.view_video_front_sub__frame_corner);
        titleText.setText(video.title);


        // When the name fails ObjectUtil.checkNotNull, the whole name container is hidden, not
        // just the text. The text is set either way.
        nameView.setVisibility(ObjectUtil.checkNotNull(video.name) ? VISIBLE : GONE);
        nameText.setText(video.name);

        // The badge shows only when the video reports isTier.
        tierImage.setVisibility(video.isTier() ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        if(v == null) return;

        switch (v.getId()) {
            // Each tappable view maps to one listener method, and ids not listed here are ignored.
            case R.id.container_video_front_sub_view__thumb:
                clickedThumb();
                break;

            case R.id.text_video_front_sub_view__title:
                clickedTitle();
                break;

            case R.id.text_video_front_sub_view__name:
                clickedName();
                break;
        }
    }

    private void clickedThumb() {
        if(listener != null) {
            listener.onClickThumb(video);
        }
    }

    private void clickedTitle() {
        if(listener != null) {
            listener.onClickTitle(video);
        }
    }

    private void clickedName() {
        if(listener != null) {
            listener.onClickName(video);
        }
    }


    public void setClickListener(OnClickVideoFrontSubListener listener) {
        this.listener = listener;
    }

}
