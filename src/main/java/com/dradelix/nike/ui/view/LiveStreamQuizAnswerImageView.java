/*
 * Shows one image answer of a quiz as a thumbnail with a caption. The frame and caption color
 * switch between a default look, a checked look and a right or wrong look. initInfo fills the
 * content once; the check methods only restyle, so they can be called again whenever the quiz
 * state changes.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.LiveQuizItemContent;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ResourceUtil;

public class LiveStreamQuizAnswerImageView extends BaseView {

    /**
     * Holds the fully qualified class name, not the simple name.
     */
    public static final String TAG = LiveStreamQuizAnswerImageView.class.getName();

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_stream_quiz_answer_image;
    }

    public LiveStreamQuizAnswerImageView(Context context) {
        super(context);
    }

    public LiveStreamQuizAnswerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamQuizAnswerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView thumbImage;
    private ImageView thumbFrameImage;
    private TextView contentText;
    @Override
    protected void findViews() {
        thumbImage = findViewById(R.id.image_live_stream_quiz_answer_image_view__thumb);
        thumbFrameImage = findViewById(R.id.image_live_stream_quiz_answer_image_view__thumb_frame);
        contentText = findViewById(R.id.text_live_stream_quiz_answer_image_view__text);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initData() {

    }

    public void initInfo(LiveQuizItemContent liveQuizContent) {
        if (liveQuizContent == null) {
            return;
        }
        // The image is loaded square and center-cropped, with the frame radius passed as a
        // dimension resource id.
        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, liveQuizContent.image, R.dimen.view_live_stream_quiz_answer_image__frame_radius);
        contentText.setText(liveQuizContent.text);
    }

    public void initDefaultAnswer() {
        // Clearing the frame background to transparent removes any highlight left by an earlier
        // check call.
        thumbFrameImage.setBackgroundColor(Color.TRANSPARENT);
        contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_primary_default));
    }

    public void checkCheckedAnswer(boolean isCheckedAnswer) {
        // Passing false falls back to the default look instead of keeping the previous style.
        if (isCheckedAnswer) {
            thumbFrameImage.setBackgroundResource(R.drawable.rect24_trans_2dp_color_purple02);
            contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_purple02));
        } else {
            initDefaultAnswer();
        }
    }

    public void checkRightAnswer(boolean isRightAnswer) {
        // Passing false applies the wrong-answer style, not the default, unlike
        // checkCheckedAnswer.
        if (isRightAnswer) {
            thumbFrameImage.setBackgroundResource(R.drawable.rect24_trans_2dp_color_mint01);
            contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_mint01));
        } else {
            thumbFrameImage.setBackgroundResource(R.drawable.rect24_trans_2dp_color_secondary_default);
            contentText.setTextColor(ResourceUtil.getResColor(getContext(), R.color.color_secondary_default));
        }
    }
}
