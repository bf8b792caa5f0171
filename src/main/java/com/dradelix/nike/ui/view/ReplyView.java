/*
 * Displays one reply with its author thumbnail, name, relative time, comment text and a like
 * control. initInfo stores the Reply, and the click handlers later pass that same object to
 * OnClickReplyListener. Clicks on the thumbnail and the name both go to onClickUser, and the more
 * button goes to onClickMore. A like toggle from LikeReply16View first updates the stored Reply
 * and then forwards it, so initInfo must have stored a reply before likes are clicked.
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
import com.dradelix.nike.data.model.contents.reply.Reply;
import com.dradelix.nike.utils.GraphicUtil;

public class ReplyView extends BaseView implements View.OnClickListener, LikeReply16View.OnClickLikeReply16Listener {

    public static final String TAG = ReplyView.class.getSimpleName();

    private ImageView thumbImage;
    private TextView nameText;
    private TextView dateText;

    private ImageButton moreBtn;

    private TextView contentText;

    private LikeReply16View likeReply16View;

    private OnClickReplyListener listener;

    /**
     * This is the reply last passed to initInfo and handed back in every listener callback. A null
     * argument to initInfo leaves it unchanged.
     */
    private Reply reply;

    public ReplyView(Context context) {
        super(context);
    }

    public ReplyView(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public ReplyView(Context context, @Nullable AttributeSet set, int i) {
        super(context, set, i);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        likeReply16View.setClickListener(this);
    }

    @Override
    protected void findViews() {
        thumbImage = findViewById(R.id.image_reply_view__thumb);
        nameText = findViewById(R.id.text_reply_view__name);
        dateText = findViewById(R.id.text_reply_view__date);
        moreBtn = findViewById(R.id.button_reply_view__more);
        contentText = findViewById(R.id.text_reply_view__content);
        likeReply16View = findViewById(R.id.text_reply_view__like_reply);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_reply;
    }

    public void initInfo(Reply reply) {
        if (reply == null) {
            return;
        }
        this.reply = reply;

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, reply.userThumb);
        nameText.setText(reply.name);
        dateText.setText(reply.getAtAgo(getContext()));
        contentText.setText(reply.comment);
        // Passing the reply's liked flag makes the like control start in the same state as the
        // reply.
        likeReply16View.initInfo(reply.likeCnt, -1, reply.isLiked());
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        // The thumbnail and the name are two targets for the same user action.
        if (id == R.id.image_reply_view__thumb || id == R.id.text_reply_view__name) {
            clickedUser();
        } else if (id == R.id.button_reply_view__more) {
            clickedMore();
        }
    }

    private void clickedUser() {
        if (listener != null) {
            listener.onClickUser(reply);
        }
    }

    private void clickedMore() {
        if (listener != null) {
            listener.onClickMore(reply);
        }
    }

    /**
     * Reply clicks coming from the like control are ignored by this view.
     */
    @Override
    public void onClickReply() {
    }

    @Override
    public void onClickLike(boolean isLiked) {
        // The stored Reply is updated before the listener runs, so onClickLike receives the new
        // like state.
        reply.updateLike(isLiked);
        if (listener != null) {
            listener.onClickLike(reply);
        }
    }

    public interface OnClickReplyListener {
        void onClickUser(Reply reply);

        void onClickMore(Reply reply);

        void onClickLike(Reply reply);
    }

    public void setClickListener(OnClickReplyListener listener) {
        this.listener = listener;
    }

}
