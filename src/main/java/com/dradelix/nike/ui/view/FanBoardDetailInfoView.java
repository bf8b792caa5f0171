/*
 * Displays one fan board post: the author thumbnail and name, a relative date, the body and the
 * like and reply counters. It keeps the FanBoard it was given, so later like and comment changes
 * update that same object and the counters together. Taps on the thumbnail or name report the
 * post's user. Like taps from LikeReply24View first update the model and then reach
 * OnClickFanBoardListener.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.utils.GraphicUtil;

public class FanBoardDetailInfoView extends BaseView implements View.OnClickListener, LikeReply24View.OnClickLikeReply24Listener {

    public static final String TAG = FanBoardDetailInfoView.class.getSimpleName();

    public interface OnClickFanBoardListener {
        void onClickLike(boolean isSelect);
        void onClickUser(FanBoard fanBoard);
    }

    /**
     * Set only by iniInfo. It is the caller's own object, changed in place by the like and comment
     * methods, so the caller sees the new counts.
     */
    private FanBoard fanBoard;
    private OnClickFanBoardListener listener;

    private ImageView thumbImage;
    private TextView nameText;
    private TextView dateText;
    private TextView contentText;

    private LikeReply24View likeReply24View;

    public FanBoardDetailInfoView(Context context) {
        super(context);
    }

    public FanBoardDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FanBoardDetailInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        this.thumbImage = (ImageView) findViewById(R.id.image_fan_board_detail_info_view__thumb);
        this.nameText = (TextView) findViewById(R.id.text_fan_board_detail_info_view__name);
        this.dateText = (TextView) findViewById(R.id.text_fan_board_detail_info_view__date);
        this.contentText = (TextView) findViewById(R.id.text_fan_board_detail_info_view__content);

        this.likeReply24View = (LikeReply24View) findViewById(R.id.view_fan_board_detail_info_view__like_reply);
    }

    @Override
    protected void setListeners() {
        this.thumbImage.setOnClickListener(this);
        this.nameText.setOnClickListener(this);

        this.likeReply24View.setClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fan_board_detail_info;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * A null post is ignored, and any earlier post stays displayed.
     */
    public void iniInfo(FanBoard fanBoard) {
        if (fanBoard == null) return;
        this.fanBoard = fanBoard;
        GraphicUtil.setUserThumbImage(getContext(), this.thumbImage, fanBoard.userThumb);
        this.nameText.setText(fanBoard.name);
        this.dateText.setText(fanBoard.getAtAgo(getContext()));
        this.contentText.setText(fanBoard.desc);

        this.likeReply24View.initInfo(fanBoard.likeCnt, fanBoard.commentCnt, fanBoard.isLiked());
    }

    public void setClickListener(OnClickFanBoardListener listener) {
        this.listener = listener;
    }

    /**
     * The thumbnail and the name share one action, and both pass the stored post.
     */
    @Override public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        if (id == R.id.image_fan_board_detail_info_view__thumb
                || id == R.id.text_fan_board_detail_info_view__name) {
            if (this.listener != null) this.listener.onClickUser(this.fanBoard);
        }
    }

    @Override public void onClickReply() {

    }

    /**
     * The model is updated before the owner is notified, so the listener sees the post's new like
     * state.
     */
    @Override public void onClickLike(boolean isSelect) {
        this.fanBoard.updateLike(isSelect);
        if (this.listener != null) this.listener.onClickLike(isSelect);
    }

    /**
     * Adjusts the stored comment count by one (4 becomes 5 when isAdd is true) and redraws only
     * the reply counter. It does nothing before iniInfo has run.
     */
    public void addAndSubComment(boolean isAdd) {
        if (this.fanBoard == null) return;
        if (isAdd) {
            this.fanBoard.commentCnt ++;
        } else {
            this.fanBoard.commentCnt --;
        }
        this.likeReply24View.setReplyText(this.fanBoard.commentCnt);
    }

    /**
     * Redraws from the model after updateLike, so the counter shows whatever count and liked state
     * the post then holds.
     */
    public void setLiked(boolean isLiked) {
        if (this.fanBoard == null) return;
        this.fanBoard.updateLike(isLiked);
        this.likeReply24View.setLike(this.fanBoard.likeCnt, this.fanBoard.isLiked());
    }
}
