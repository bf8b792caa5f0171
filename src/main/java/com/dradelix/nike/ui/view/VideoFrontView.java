/*
 * A larger video card showing a thumbnail, play time, title, hash tags, uploader name, language
 * and tier badge. initInfo fills it from a Video it keeps for later taps. A tap anywhere on the
 * root container reports the whole card, a tap on the name reports the uploader, and each hash tag
 * reports its own text. All of these go through one OnClickVideoFrontListener, checked at tap
 * time. The thumbnail height is not computed here; callers set it with setThumbHeight.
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
import com.dradelix.nike.utils.StringUtils;
import com.dradelix.nike.utils.TimeUtil;

public class VideoFrontView extends BaseView implements View.OnClickListener {
    public final static String TAG = VideoFrontView.class.getSimpleName();

    /**
     * The root container, whose tap is the card-wide tap.
     */
    private View rootView;
    private View thumbView;
    private ImageView thumbImage;
    private TextView timeText, titleText;
    private TextView hashTagText;
    private TextView nameText;
    private ImageView tierImage;
    private TextView languageText;

    private Video video;

    private OnClickVideoFrontListener listener;

    public interface OnClickVideoFrontListener {
        void onClickView(Video video);
        void onClickHashTag(String hashTag);
        void onClickName(Video video);
    }

    public VideoFrontView(Context context) {
        super(context);
    }

    public VideoFrontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFrontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_video_front_view__root);
        thumbView = findViewById(R.id.container_video_front_view__thumb);
        thumbImage = findViewById(R.id.image_video_front_view__thumb);
        timeText = findViewById(R.id.text_video_front_view__time);
        titleText = findViewById(R.id.text_video_front_view__title);

        hashTagText = findViewById(R.id.text_video_front_view__hash_tag);
        nameText = findViewById(R.id.text_video_front_view__name);
        tierImage = findViewById(R.id.image_video_front_view__tier);
        languageText = findViewById(R.id.text_video_front_view__language);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_front;
    }


    public void initInfo(Video video) {
        // A null video keeps the earlier binding in place.
        if(video == null) return;

        this.video = video;

        // Image loading is handed to GraphicUtil's live-stream front thumbnail helper.
        GraphicUtil.setLiveStreamFrontThumbImage(getContext(), thumbImage, video.thumb);

        // A play time of zero or less hides the label, but the formatted text is still written.
        // Example: playTime 0 hides it, and any positive value shows what TimeUtil.getMsToMMSS
        // returns.
        timeText.setVisibility(video.playTime > 0 ? VISIBLE : GONE);
        timeText.setText(TimeUtil.getMsToMMSS(video.playTime));

        titleText.setText(video.title);

        nameText.setText(video.name);

        // The listener is read when a tag is tapped, not when the text is built, so a listener set
        // after initInfo still gets tag taps.
        hashTagText.setText(StringUtils.getHashTagToListString(getContext(), hashTagText, video.hashTagList, new StringUtils.OnClickStringUtilsListener() {
            @Override
            public void onClickText(String string) {
                if(listener != null) {
                    listener.onClickHashTag(string);
                }
            }
        }));

        // The language row is hidden when the name from the Video fails ObjectUtil.checkNotNull.
        languageText.setVisibility(ObjectUtil.checkNotNull(video.getLanguageName(getContext())) ? VISIBLE : GONE);
        languageText.setText(video.getLanguageName(getContext()));

        tierImage.setVisibility(video.isTier() ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        if(v == null) return;

        // setListeners registers only the root and the name, so these are the only ids that arrive
        // here.
        switch (v.getId()) {
            case R.id.container_video_front_view__root:
                if(listener != null) {
                    listener.onClickView(video);
                }
                break;

            case R.id.text_video_front_view__name:
                if(listener != null) {
                    listener.onClickName(video);
                }
                break;
        }
    }

    public void setClickListener(OnClickVideoFrontListener listener) {
        this.listener = listener;
    }

    public void setThumbHeight(int thumbHeight) {
        // Writes into thumbView's existing layout params, so findViews must have run first. The
        // value is in pixels.
        thumbView.getLayoutParams().height = thumbHeight;
    }


}
