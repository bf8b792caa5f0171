/*
 * Like and reply control with its own layout and ids, working the same way as the 16 variant. The
 * like image's selected flag holds the liked state and the like text holds the count. A like tap
 * flips the flag, moves the count by one and tells the listener the new state. Reply taps on the
 * container or its text raise onClickReply. initInfo sets everything at once, and the setters
 * correct single parts later.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.StringUtils;

public class LikeReply24View extends BaseView implements View.OnClickListener {
    public static final String TAG = LikeReply24View.class.getSimpleName();

    private ImageView likeImage;
    private TextView likeText;
    /**
     * This layout has no reply image; the container and the text are the reply tap targets.
     */
    private View replyView;
    private TextView replyText;

    private OnClickLikeReply24Listener listener;

    public LikeReply24View(Context context) {
        super(context);
    }

    public LikeReply24View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeReply24View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_like_reply_24;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        likeImage = findViewById(R.id.image_like_reply_24_view__like);
        likeText = findViewById(R.id.text_like_reply_24_view__like);
        replyView = findViewById(R.id.container_like_reply_24_view__reply);
        replyText = findViewById(R.id.text_like_reply_24_view__reply);
    }

    @Override
    protected void setListeners() {
        likeImage.setOnClickListener(this);

        replyView.setOnClickListener(this);
        replyText.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(int likeCount, int replyCnt, boolean isLiked) {
        likeText.setText(StringUtils.convertNumToStringOfThousand(likeCount));
        replyText.setText(StringUtils.convertNumToStringOfThousand(replyCnt));

        // Reply views are shown only for counts of 0 or more, so -1 hides the reply area
        // completely.
        replyView.setVisibility(replyCnt > -1 ? View.VISIBLE : View.GONE);
        replyText.setVisibility(replyCnt > -1 ? View.VISIBLE : View.GONE);

        // The selected flag is the like state that clickedLike toggles and isLike reports.
        likeImage.setSelected(isLiked);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        int viewId = view.getId();
        // A like tap changes the view itself; reply taps leave it unchanged and only notify.
        if (viewId == R.id.image_like_reply_24_view__like) {
            clickedLike();

        } else if (viewId == R.id.container_like_reply_24_view__reply
                || viewId == R.id.text_like_reply_24_view__reply) {
            if (null != listener) {
                listener.onClickReply();
            }
        }
    }

    private void clickedLike() {
        // The toggle comes first, so the count change and the reported value both follow the new
        // state.
        likeImage.setSelected(!likeImage.isSelected());

        // The current count comes from the text on screen, not from a field, so outside setters
        // and taps share one value.
        int likeCnt = StringUtils.convertStringToNum(likeText.getText().toString());
        // Example: a count of 3 becomes 4 on like and 2 on unlike. An unlike at 0 is clamped, so
        // the count never goes below 0.
        if (likeImage.isSelected()) {
            likeCnt++;
        } else {
            if (likeCnt > 0) {
                likeCnt--;
            } else {
                likeCnt = 0;
            }
        }

        likeText.setText(StringUtils.convertNumToStringOfThousand(likeCnt));

        if (null != listener) {
            // Reports the selected state after the toggle, which is the state the user just chose.
            boolean isLike = likeImage.isSelected();
            listener.onClickLike(isLike);
        }
    }

    public boolean isLike() {
        return likeImage.isSelected();
    }

    public void setIsLiked(boolean isLiked) {
        // Only the icon changes here; the count needs setLikedCount or setLike.
        likeImage.setSelected(isLiked);
    }

    public void setLike(int likedCount, boolean isLiked) {
        likeImage.setSelected(isLiked);
        likeText.setText(StringUtils.convertNumToStringOfThousand(likedCount));
    }

    public void setLikedCount(int likedCount) {
        likeText.setText(StringUtils.convertNumToStringOfThousand(likedCount));
    }

    public void setClickListener(OnClickLikeReply24Listener listener) {
        this.listener = listener;
    }

    public void setReplyText(int replyCount) {
        // Visibility is not changed, so a reply area hidden by initInfo stays hidden.
        replyText.setText(StringUtils.convertNumToStringOfThousand(replyCount));
    }

    public interface OnClickLikeReply24Listener {
        void onClickLike(boolean isLike);
        void onClickReply();
    }
}
