/*
 * Fills the information panel under an official program video: title, hash tags, language, age
 * rating, an expandable description, the owning program's thumbnail and name, and the like and
 * comment counts. initInfo keeps the OfficialProgramVideo it was given. setLike and
 * addAndSubComment later change that same object and redraw only the like/comment row from it.
 * Taps on the program thumbnail or name, on a single hash tag and on the like control all go to
 * one OnClickListener, while the reply tap from LikeReply24View is received but not passed on.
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
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class OfficialProgramVideoDetailInfoView extends BaseView implements View.OnClickListener,
        LikeReply24View.OnClickLikeReply24Listener {
    public static final String TAG = OfficialProgramVideoDetailInfoView.class.getSimpleName();

    private TextView titleText, languageText, contentText, programNameText,
            ratingText, hashTagText;
    private MoreBtnView moreBtnView;
    private ImageView programThumbImage;
    private LikeReply24View likeReply24View;
    /**
     * The model being shown. Its counters are edited in place, so the caller's object sees the
     * same like and comment changes.
     */
    private OfficialProgramVideo officialProgramVideo;


    private OnClickListener listener;

    public OfficialProgramVideoDetailInfoView(@NonNull Context context) {
        super(context);
    }

    public OfficialProgramVideoDetailInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfficialProgramVideoDetailInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_official_program_video_detail_info;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected void findViews() {
        titleText = findViewById(R.id.text_official_program_video_detail_info_view__title);
        hashTagText = findViewById(R.id.text_official_program_video_detail_info_view__hash_tag);
        languageText = findViewById(R.id.text_official_program_video_detail_info_view__language);
        ratingText = findViewById(R.id.text_official_program_video_detail_info_view__rating);
        contentText = findViewById(R.id.text_official_program_video_detail_info_view__content);

        moreBtnView = findViewById(R.id.view_official_program_video_detail_info_view__more);

        programThumbImage = findViewById(R.id.image_official_program_video_detail_info_view__program_thumb);
        programNameText = findViewById(R.id.text_official_program_video_detail_info_view__program_name);

        likeReply24View = findViewById(R.id.view_official_program_video_detail_info_view__action);
    }

    @Override
    protected void setListeners() {
        programThumbImage.setOnClickListener(this);
        programNameText.setOnClickListener(this);
        likeReply24View.setClickListener(this);
    }

    @Override
    protected void initData() {
        // Hands the description TextView to the more button so it can later collapse or expand
        // that text.
        moreBtnView.setContentText(contentText);
    }

    public void initInfo(OfficialProgramVideo officialProgramVideo) {
        if(officialProgramVideo == null) {
            return;
        }

        this.officialProgramVideo = officialProgramVideo;

        titleText.setText(officialProgramVideo.title);
        // Visibility follows ObjectUtil.checkNotNull on the tag list. The text is built by
        // StringUtils with a callback that passes the tapped tag's text to onClickTag.
        hashTagText.setVisibility(ObjectUtil.checkNotNull(officialProgramVideo.hashTagList) ? View.VISIBLE : View.GONE);
        hashTagText.setText(StringUtils.getHashTagToListString(getContext(), hashTagText , officialProgramVideo.hashTagList, new StringUtils.OnClickStringUtilsListener() {
            @Override
            public void onClickText(String text) {
                if(listener != null) listener.onClickTag(text);
            }
        }));
        // getLanguageName is called once for the visibility test and once more for the text. The
        // language and rating rows are hidden when their value fails the not-null check.
        languageText.setVisibility(ObjectUtil.checkNotNull(officialProgramVideo.getLanguageName(getContext())) ? View.VISIBLE : View.GONE);
        languageText.setText(officialProgramVideo.getLanguageName(getContext()));
        ratingText.setVisibility(ObjectUtil.checkNotNull(officialProgramVideo.getAge()) ? View.VISIBLE : View.GONE);
        ratingText.setText(officialProgramVideo.getAge());
        contentText.setText(officialProgramVideo.desc);


        GraphicUtil.setSquareCenterCropImage(getContext(), programThumbImage, officialProgramVideo.getProgramThumb(true), R.dimen.view_official_program_video_detail_info__program_thumb_corner);
        programNameText.setText(officialProgramVideo.getProgramTitle());
        likeReply24View.initInfo(officialProgramVideo.likeCnt, officialProgramVideo.commentCnt, officialProgramVideo.isLiked());
        // Runs after the description text is set, so the more button is enabled against the new
        // content, using the line-count integer resource.
        moreBtnView.onEnableMoreBtn(R.integer.integer_lines_min_text_scroll);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored before its id is read.
        if(v == null) return;

        int id = v.getId();
        if(id == R.id.image_official_program_video_detail_info_view__program_thumb ||
                id == R.id.text_official_program_video_detail_info_view__program_name) {
            onClickProgram();
        }
    }

    /**
     * Public so a host can trigger the same program action as tapping the thumbnail or name. The
     * argument is null until initInfo has run.
     */
    public void onClickProgram() {
        if(listener != null) listener.onClickProgram(officialProgramVideo);
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClickLike(boolean isDoLike) {
        if(listener != null) listener.onClickLike(isDoLike);
    }

    @Override
    public void onClickReply() {

    }

    /**
     * Updates the stored model first, then redraws the like state from it, so the count and the
     * flag come from one place. Does nothing before initInfo.
     */
    public void setLike(boolean isLiked) {
        if(officialProgramVideo == null) {
            return;
        }

        officialProgramVideo.updateLike(isLiked);
        likeReply24View.setLike(officialProgramVideo.likeCnt, officialProgramVideo.isLiked());
    }

    public void addAndSubComment(boolean isPlus) {
        if(officialProgramVideo == null) {
            return;
        }

        // true adds one and false removes one, so 10 becomes 11 or 9. Only the reply count in the
        // row is redrawn.
        if(isPlus) {
            officialProgramVideo.commentCnt++;
        } else {
            officialProgramVideo.commentCnt--;
        }

        likeReply24View.setReplyText(officialProgramVideo.commentCnt);
    }

    public interface OnClickListener {
        void onClickProgram(OfficialProgramVideo officialProgramVideo);
        void onClickTag(String tag);
        void onClickLike(boolean isDoLike);
    }
}
