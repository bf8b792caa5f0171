/*
 * Renders a card for an official program video with a thumbnail, title, program title, hash tags
 * and a language label. initInfo stores the video and fills the views. Taps on the whole card, the
 * hash-tag text or the program title are told apart by view id, and each is sent with the stored
 * video to its own method of OnClickOfficialProgramVideoFrontListener. setThumbHeight lets the
 * host size the thumbnail area.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class OfficialProgramVideoFrontView extends BaseView implements View.OnClickListener {
    public static final String TAG = OfficialProgramVideoFrontView.class.getSimpleName();
    private ImageView thumbImage;
    /**
     * rootView is the clickable card container. thumbView is the container whose height
     * setThumbHeight changes, separate from the ImageView inside it.
     */
    private View rootView, thumbView;
    private TextView titleText, hashTagText, programTitleText, languageText;
    private OnClickOfficialProgramVideoFrontListener listener;
    /**
     * Stored so that click callbacks can pass the video back. It is null until initInfo gets a
     * non-null value.
     */
    private OfficialProgramVideo officialProgramVideo;

    public OfficialProgramVideoFrontView(@NonNull Context context) {
        super(context);
    }

    public OfficialProgramVideoFrontView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramVideoFrontView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_video_front;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_official_program_video_front_view__root);
        thumbView = findViewById(R.id.container_official_program_video_front_view__thumb);
        thumbImage = findViewById(R.id.image_official_program_video_front_view__thumb);
        titleText = findViewById(R.id.text_official_program_video_front_view__title);
        hashTagText = findViewById(R.id.text_official_program_video_front_view__hash_tag);
        programTitleText = findViewById(R.id.text_official_program_video_front_view__program_title);
        languageText = findViewById(R.id.text_official_program_video_front_view__language);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        hashTagText.setOnClickListener(this);
        programTitleText.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    public void initInfo(OfficialProgramVideo officialProgramVideo) {
        if(officialProgramVideo == null) {
            return;
        }

        this.officialProgramVideo = officialProgramVideo;

        GraphicUtil.setLiveStreamFrontThumbImage(getContext(), thumbImage, officialProgramVideo.thumb);
        titleText.setText(officialProgramVideo.title);
        programTitleText.setText(officialProgramVideo.getProgramTitle());
        // A null callback is passed here, so single tags are not reported. A tap anywhere on the
        // hash-tag text arrives as onClickHashTag with the whole video.
        hashTagText.setText(StringUtils.getHashTagToListString(getContext(), hashTagText, officialProgramVideo.hashTagList, null));
        // Hidden when the language name fails the not-null check, so no empty label is shown.
        languageText.setVisibility(ObjectUtil.checkNotNull(officialProgramVideo.getLanguageName(getContext())) ? View.VISIBLE : View.GONE);
        languageText.setText(officialProgramVideo.getLanguageName(getContext()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the card root reports the video itself, while taps on the hash-tag or
        // program-title text report their own events. Nothing is sent when no listener is set.
        if(id == R.id.container_official_program_video_front_view__root) {
            if(listener != null) listener.onClickView(officialProgramVideo);
        } else if(id == R.id.text_official_program_video_front_view__hash_tag) {
            if(listener != null) listener.onClickHashTag(officialProgramVideo);
        } else if(id == R.id.text_official_program_video_front_view__program_title) {
            if(listener != null) listener.onClickProgramTitle(officialProgramVideo);
        }
    }

    public void setListener(OnClickOfficialProgramVideoFrontListener listener) {
        this.listener = listener;
    }

    public interface OnClickOfficialProgramVideoFrontListener {
        void onClickView(OfficialProgramVideo officialProgramVideo);
        void onClickProgramTitle(OfficialProgramVideo officialProgramVideo);
        void onClickHashTag(OfficialProgramVideo officialProgramVideo);
    }

    /**
     * The value is in pixels, as LayoutParams height is. It changes the params object in place and
     * needs findViews to have run so that thumbView exists.
     */
    public void setThumbHeight(int height) {
        thumbView.getLayoutParams().height = height;
    }
}
