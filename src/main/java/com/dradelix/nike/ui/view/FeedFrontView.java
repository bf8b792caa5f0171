/*
 * Draws a feed entry as a list card: author thumbnail, name, relative date, a more button, an
 * optional photo fixed to a 16:9 frame, body text, hash tags and a like/reply bar. initData sizes
 * the photo from the screen width. initInfo stores the Feed and fills the children, and every tap
 * is reported with that Feed through OnClickFeedFrontVListener. Taps on the card, photo or text
 * all lead to the photo action, while the thumbnail and name lead to the user.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.StringUtils;

public class FeedFrontView extends BaseView implements View.OnClickListener, LikeReply24View.OnClickLikeReply24Listener {

    public static final String TAG = FeedFrontView.class.getSimpleName();

    private View rootView;
    private ImageView userThumbImage;
    private TextView nameText;
    private TextView dateText;
    private ImageView moreImage;
    private ImageView photoImage;
    private TextView contentText;
    private TextView hashTagText;
    private LikeReply24View likeReply24View;
    /**
     * Null until setClickListener is called; each call through it is guarded, so taps before then
     * are dropped.
     */
    private OnClickFeedFrontVListener listener;
    /**
     * Stored by initInfo and passed to each listener call.
     */
    private Feed feed;

    public interface OnClickFeedFrontVListener {
        void onClickUser(Feed feed);
        void onClickMore(Feed feed);
        void onClickPhoto(Feed feed);
        void onClickHashTag(String text);
        void onClickLike(Feed feed);
        void onClickReply(Feed feed);
    }

    public FeedFrontView(Context context) {
        super(context);
    }

    public FeedFrontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFrontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void clickedUser() {
        if(listener != null) {
            listener.onClickUser(feed);
        }
    }

    private void clickedMore() {
        if(listener != null) {
            listener.onClickMore(feed);
        }
    }

    private void clickedPhoto() {
        if(listener != null) {
            listener.onClickPhoto(feed);
        }
    }


    @Override
    protected void initData() {
        // 이미지 높이 설정
        initHeightPhoto();
    }

    /**
     * Uses the screen width rather than the view's own width, so the 16:9 shape holds only when
     * the photo is as wide as the screen; photoImage must be bound before this runs.
     */
    private void initHeightPhoto() {
        // Image Size 16 * 9 로 고정
        int photoHeight = GraphicUtil.getFrameHeightRatio(DeviceUtil.getScreenWidth(getContext()), 16.0F, 9.0F);
        // Writes the existing layout params directly and requests no layout, so the change takes
        // effect on the view's next layout.
        photoImage.getLayoutParams().height = photoHeight;
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        userThumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        contentText.setOnClickListener(this);
        likeReply24View.setClickListener(this);
    }

    @Override
    protected void findViews() {
        rootView = findViewById(R.id.container_feed_front_view__root);
        userThumbImage = (ImageView) findViewById(R.id.image_feed_front_view__user_thumb);
        nameText = (TextView) findViewById(R.id.text_feed_front_view__name);
        dateText = (TextView) findViewById(R.id.text_feed_front_view__date);
        moreImage = (ImageView) findViewById(R.id.image_feed_front_view__more);
        photoImage = (ImageView) findViewById(R.id.image_feed_front_view__photo);
        contentText = (TextView) findViewById(R.id.text_feed_front_view__content);
        hashTagText = (TextView) findViewById(R.id.text_feed_front_view__hash_tag);
        likeReply24View = (LikeReply24View) findViewById(R.id.view_feed_front_view__action);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_feed_front;
    }

    @Override
    protected String getName() {
        return TAG;
    }


    public void initInfo(Feed feed) {
        if(feed == null)
            return;

        this.feed = feed;

        GraphicUtil.setUserThumbImage(getContext(), userThumbImage, feed.userThumb);
        nameText.setText(feed.name);
        dateText.setText(feed.getAtAgo(getContext()));

        // Without a thumbnail, the photo view is removed from the layout and no image load is
        // started.
        if(feed.isThumb()) {
            // 사진 유무
            photoImage.setVisibility(VISIBLE);
            GraphicUtil.setSquareCenterCropImage(getContext(), photoImage, feed.thumb);
        } else {
            photoImage.setVisibility(GONE);
        }

        // The text and tag rows get no visibility change here; only their content follows the
        // feed.
        contentText.setText(feed.desc);
        // StringUtils builds tappable tag text from the list; the text of a tapped tag is
        // forwarded through onClickHashTag.
        hashTagText.setText(StringUtils.getHashTagToListString(getContext(), hashTagText, feed.hashTagList, new StringUtils.OnClickStringUtilsListener() {
            @Override
            public void onClickText(String hashText) {
                // Hash click
                if(listener != null) {
                    listener.onClickHashTag(hashText);
                }
            }
        }));

        likeReply24View.initInfo(feed.likeCnt, feed.commentCnt, feed.isLiked());
    }



    @Override
    public void onClick(View v) {
        if(v == null) return;

        // The date text and hash tag row have no case here; the date has no click listener, and
        // tags report through their own callback.
        switch (v.getId()) {


            case R.id.container_feed_front_view__root :
            case R.id.image_feed_front_view__photo :
            case R.id.text_feed_front_view__content :
                clickedPhoto();
                break;

            case R.id.image_feed_front_view__user_thumb :
            case R.id.text_feed_front_view__name :
                clickedUser();
                break;


            case R.id.image_feed_front_view__more :
                clickedMore();
                break;


        }

    }

    @Override
    public void onClickLike(boolean isLike) {
        // Updates the feed's like state before notifying, so the listener receives the changed
        // feed; this needs initInfo to have stored a feed.
        feed.updateLike(isLike);

        if(listener != null) {
            listener.onClickLike(feed);
        }

    }

    @Override
    public void onClickReply() {
        // Reply taps go straight to the listener with the stored feed.
        if(listener != null) {
            listener.onClickReply(feed);
        }
    }

    public void setClickListener(OnClickFeedFrontVListener listener) {
        this.listener = listener;
    }







}
