/*
 * Shows a video's detail block: title, hash tags, language, age rating, description, uploader,
 * follow state, date, and like and comment counts. It turns taps into listener callbacks.
 * findViews must fill the fields before setListeners and initData run, since both dereference
 * them. initInfo binds a Video and keeps its reference, which addAndSubComment and setLike later
 * change in place before redrawing the counters. Taps on the thumbnail or name, the follow label,
 * hash tags and the like control go to one OnClickVideoDetailInfoListener. The view never flips
 * the follow state itself and waits for setFollow.
 */
package com.dradelix.nike.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class VideoDetailInfoView extends BaseView implements View.OnClickListener, LikeReply24View.OnClickLikeReply24Listener {
    public final static String TAG = VideoDetailInfoView.class.getSimpleName();

    private TextView titleText, hashTagText, languageText, ratingText, contentText;
    private MoreBtnView moreBtnView;

    private ImageView userThumbImage;
    private TextView nameText, dateText, followText;
    private LikeReply24View likeReply24View;

    /**
     * This is the same instance passed to initInfo, and the count methods write into it, so any
     * other holder of this Video sees the changed counts too.
     */
    private Video video;

    /**
     * May be null. Every forwarding path checks it at tap time, so a listener set after initInfo
     * still receives hash tag taps.
     */
    private OnClickVideoDetailInfoListener listener;

    public interface OnClickVideoDetailInfoListener {
        void onClickLike(boolean isLike);

        void onClickTag(String tag);

        void onClickUser(Video video);

        void onClickFollow(boolean isFollowing);
    }



    public VideoDetailInfoView(Context context) {
        super(context);
    }

    public VideoDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void setListeners() {
        userThumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        followText.setOnClickListener(this);

        likeReply24View.setClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void findViews() {
        titleText = findViewById(R.id.text_video_detail_info_view__title);
        hashTagText = findViewById(R.id.text_video_detail_info_view__hash_tag);
        languageText = findViewById(R.id.text_video_detail_info_view__language);
        ratingText = findViewById(R.id.text_video_detail_info_view__rating);
        contentText = findViewById(R.id.text_video_detail_info_view__content);
        moreBtnView = findViewById(R.id.view_video_detail_info_view__more);

        userThumbImage = findViewById(R.id.image_video_detail_info_view__user_thumb);
        nameText = findViewById(R.id.text_video_detail_info_view__name);
        dateText = findViewById(R.id.text_video_detail_info_view__date);
        followText = findViewById(R.id.text_video_detail_info_view__follow);
        likeReply24View = findViewById(R.id.view_video_detail_info_view__action);
    }

    @Override
    protected void initData() {
        // Links the more button to the description text it works on. initInfo enables the button
        // only after the description is set.
        moreBtnView.setContentText(contentText);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_detail_info;
    }



    /**
     * 댓글 갯수 + 1 or -1
     */
    public void addAndSubComment(boolean isAdd) {
        // Does nothing until initInfo has stored a video.
        if(video == null) return;

        // Example: commentCnt 5 with isAdd true becomes 6 and the reply counter shows 6. With
        // isAdd false it becomes 4.
        if(isAdd) video.commentCnt++;
        else video.commentCnt--;

        likeReply24View.setReplyText(video.commentCnt);
    }


    public void initInfo(Video video) {
        // A null video leaves every field showing the previous binding.
        if(video == null) return;

        this.video = video;
        titleText.setText(video.title);

        // The tag row is hidden unless ObjectUtil.checkNotNull accepts the list, but the text is
        // built either way.
        hashTagText.setVisibility(ObjectUtil.checkNotNull(video.hashTagList) ? VISIBLE : GONE);
        // Each hash tag in the built string reports its own text through onClickText, which passes
        // it on to onClickTag.
        hashTagText.setText(StringUtils.getHashTagToListString(getContext(), hashTagText, video.hashTagList, new StringUtils.OnClickStringUtilsListener() {
            @Override
            public void onClickText(String string) {
                if(listener != null) {
                    listener.onClickTag(string);
                }
            }
        }));

        languageText.setVisibility(ObjectUtil.checkNotNull(video.getLanguageName(getContext())) ? VISIBLE : GONE);
        languageText.setText(video.getLanguageName(getContext()));

        ratingText.setVisibility(ObjectUtil.checkNotNull(video.getAge()) ? VISIBLE : GONE);
        ratingText.setText(video.getAge());

        contentText.setText(video.desc);


        GraphicUtil.setUserThumbImage(getContext(), userThumbImage, video.userThumb);
        nameText.setText(video.name);

        UserRelationService userRelationService = UserRelationService.getInstance(getContext());
        // The follow state comes from the shared UserRelationService, looked up by the uploader's
        // gid, not from the Video, so it shows what that service currently records.
        setFollow(userRelationService.findUserFollowing(video.gid));

        dateText.setText(video.getAtAgo(getContext()));

        // The like and comment counters start from the Video's values. Later changes arrive
        // through setLike and addAndSubComment.
        likeReply24View.initInfo(video.likeCnt, video.commentCnt, video.isLiked());
        // Runs after the description is set, so the more button works on the new text.
        moreBtnView.onEnableMoreBtn(R.integer.integer_lines_min_text_scroll);
    }

    @Override
    public void onClick(View v) {
        if(v == null) return;

        switch (v.getId()) {
            // The thumbnail and the name fall through to the same user action.
            case R.id.image_video_detail_info_view__user_thumb:
            case R.id.text_video_detail_info_view__name:
                clickedUser();
                break;

            case R.id.text_video_detail_info_view__follow:
                clickedFollow();
                break;
        }
    }

    private void clickedUser() {
        if(listener != null) {
            listener.onClickUser(video);
        }
    }

    private void clickedFollow() {
        if(listener != null) {
            // Sends the state shown before the tap without flipping the label, so the caller
            // decides and then calls setFollow. Example: while the label shows following, the
            // listener receives true.
            listener.onClickFollow(followText.isSelected());
        }
    }


    @Override
    public void onClickLike(boolean isLike) {
        if(listener != null) {
            listener.onClickLike(isLike);
        }
    }

    @Override
    public void onClickReply() {

    }

    public void setClickListener(OnClickVideoDetailInfoListener listener) {
        this.listener = listener;
    }

    public void setFollow(boolean following) {
        // The selected flag is the follow state itself, and clickedFollow reads it back.
        this.followText.setSelected(following);
        this.followText.setText( following ? getContext().getString(R.string.str_following) : getContext().getString(R.string.str_follow) );
    }

    public void setLike(boolean isLike) {
        if(video == null) return;

        // Video.updateLike adjusts the model first, and the widget then redraws from the model's
        // count and flag, so the two stay in step.
        video.updateLike(isLike);
        likeReply24View.setLike(video.likeCnt, video.isLiked());
    }

}
