/*
 * Renders one fan board post as a card with the author thumbnail, name, relative date, body text
 * and a like/reply bar, and turns taps into calls on an OnClickFanBoardListener. findViews binds
 * the child views and setListeners wires them to this view, so findViews has to run first.
 * initInfo stores the FanBoard that every later callback hands back. onClick sorts taps by view
 * id: the root and body open the board, the thumbnail and name open the user, and the more button
 * opens its menu. Like and reply taps arrive separately from the embedded LikeReply24View.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.utils.GraphicUtil;

public class FanBoardView extends BaseView implements View.OnClickListener,
                                                        LikeReply24View.OnClickLikeReply24Listener {

    public static final String TAG = FanBoardView.class.getSimpleName();

    private View rootView;
    private ImageView thumbImage;
    private TextView nameText;
    private TextView dateText;
    private ImageButton moreBtn;
    private TextView contentText;
    private LikeReply24View likeReply24View;
    /**
     * Optional; every call through it checks for null, so taps before setClickListener do nothing.
     */
    private OnClickFanBoardListener listener;
    /**
     * Set only by a non-null initInfo call and handed back to the listener on every tap.
     */
    private FanBoard fanBoard;

    public interface OnClickFanBoardListener {
        void onClickFanBoard(FanBoard board);
        void onClickUser(FanBoard board);
        void onClickMore(FanBoard board);
        void onClickLike(FanBoard board);
        void onClickReply(FanBoard board);
    }

    public FanBoardView(Context context) {
        super(context);
    }

    public FanBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FanBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void clickedFanBoard() {
        if(listener != null) {
            listener.onClickFanBoard(fanBoard);
        }
    }

    private void clickedUser() {
        if(listener != null) {
            listener.onClickUser(fanBoard);
        }
    }

    private void clickedMore() {
        if(listener != null) {
            listener.onClickMore(fanBoard);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        contentText.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        likeReply24View.setClickListener(this);
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_fan_board_view__root);
        thumbImage = (ImageView) findViewById(R.id.image_fan_board_view__thumb);
        nameText = (TextView) findViewById(R.id.text_fan_board_view__name);
        dateText = (TextView) findViewById(R.id.text_fan_board_view__date);
        moreBtn = (ImageButton) findViewById(R.id.button_fan_board_view__more);
        contentText = (TextView) findViewById(R.id.text_fan_board_view__content);
        likeReply24View = (LikeReply24View) findViewById(R.id.view_fan_board_view__like_reply);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fan_board;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * A null board returns early and leaves the previous board and its texts on screen. The board
     * is stored before the views are filled, so click callbacks refer to the board being shown.
     */
    public void initInfo(FanBoard fanBoard) {
        if(fanBoard == null) return;
        this.fanBoard = fanBoard;

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, fanBoard.userThumb);
        nameText.setText(fanBoard.name);

        dateText.setText(fanBoard.getAtAgo(getContext()));
        contentText.setText(fanBoard.desc);
        likeReply24View.initInfo(fanBoard.likeCnt, fanBoard.commentCnt, fanBoard.isLiked());


    }

    @Override
    public void onClick(View v) {

        if(v == null) return;

        // Root and body share one action, and thumbnail and name share another; ids not listed
        // fall through with no effect.
        switch (v.getId()) {

            case R.id.container_fan_board_view__root :
            case R.id.text_fan_board_view__content :
                clickedFanBoard();
                break;

            case R.id.image_fan_board_view__thumb :
            case R.id.text_fan_board_view__name :
                clickedUser();
                break;

            case R.id.button_fan_board_view__more :
                clickedMore();
                break;

        }
    }


    @Override
    public void onClickLike(boolean isLike) {
        // The board's like state is updated before the listener is told, so the listener sees the
        // new state; this relies on initInfo having stored a board.
        fanBoard.updateLike(isLike);

        if(listener != null) {
            listener.onClickLike(fanBoard);
        }
    }

    @Override
    public void onClickReply() {
        // A reply tap opens the board itself, the same as tapping the body, rather than calling
        // the listener's onClickReply.
        clickedFanBoard();
    }

    public void setClickListener(OnClickFanBoardListener listener) {
        this.listener = listener;
    }

}
