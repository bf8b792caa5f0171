/*
 * A small tile that shows a thumbnail and a name for either a Feed or a Video, with an optional
 * compact like bar. The initInfo overloads choose the mode: the Feed one fills the like bar, the
 * sample one hides it, and the Video one also shows the video marker. Taps on the thumbnail and
 * name, and like taps from LikeReply16View, go to whichever listener is set. The Feed listener is
 * checked first, so a host should set only the listener that matches the data it passed in.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class FeedFrontSubView extends BaseView implements View.OnClickListener, LikeReply16View.OnClickLikeReply16Listener {


    /**
     * Callbacks for the Feed mode; each receives the stored Feed.
     */
    public interface OnClickFeedFrontListener {
        void onClickThumb(Feed feed);
        void onClickName(Feed feed);
        void onClickLike(Feed feed);
    }

    /**
     * Callbacks for the Video mode; each receives the stored Video.
     */
    public interface OnClickFeedFrontVideoListener {
        void onClickThumb(Video video);
        void onClickName(Video video);
        void onClickLike(Video video);
    }

    public static final String TAG = FeedFrontSubView.class.getSimpleName();

    private ImageView thumbImage;
    private ImageView videoImage;
    private TextView nameText;
    private LikeReply16View likeReply16View;
    private OnClickFeedFrontListener listener;
    private OnClickFeedFrontVideoListener videoListener;
    /**
     * Feed and Video are kept side by side; each initInfo overload fills only its own field.
     */
    private Feed feed;
    private Video video;

    public FeedFrontSubView(Context context) {
        super(context);
    }

    public FeedFrontSubView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFrontSubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        likeReply16View.setClickListener(this);
    }

    @Override
    protected void findViews() {
        thumbImage = (ImageView) findViewById(R.id.image_feed_front_sub_view__thumb);
        videoImage = (ImageView) findViewById(R.id.image_feed_front_sub_view__video);
        likeReply16View = (LikeReply16View) findViewById(R.id.view_feed_front_sub_view__like);
        nameText = (TextView) findViewById(R.id.text_feed_front_sub_view__name);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_feed_front_sub;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(Feed feed) {
        if(feed == null)
            return;

        this.feed = feed;

        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, feed.thumb, R.dimen.view_feed_front_sub__thumb_frame_corner);
        nameText.setVisibility(ObjectUtil.checkNotNull(feed.name) ? VISIBLE : GONE);
        nameText.setText(feed.name);
        // Only the like count and like flag come from the feed; the reply slot gets -1.
        likeReply16View.initInfo(feed.likeCnt, -1, feed.isLiked());
    }
    /**
     * Fills the thumbnail and name like initInfo(Feed), but leaves the like bar unset and hides
     * it.
     */
    public void initSampleInfo(Feed feed) {
        if(feed == null)
            return;

        this.feed = feed;

        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, feed.thumb, R.dimen.view_feed_front_sub__thumb_frame_corner);
        nameText.setVisibility(ObjectUtil.checkNotNull(feed.name) ? VISIBLE : GONE);
        nameText.setText(feed.name);

        hideLikeReplyView();

    }
    private void hideLikeReplyView() {
        // With the like bar gone, the name is aligned to the start edge.
        nameText.setGravity(Gravity.START);
        likeReply16View.setVisibility(GONE);
    }

    public void initInfo(Video video) {
        if(video == null)
            return;

        this.video = video;

        // When ObjectUtil.checkNotNull rejects video.thumb, an empty string is passed instead of
        // the thumb value itself.
        if(ObjectUtil.checkNotNull(video.thumb)) {
            GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, video.thumb, R.dimen.view_feed_front_sub__thumb_frame_corner);
        } else {
            GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, "", R.dimen.view_feed_front_sub__thumb_frame_corner);
        }

        nameText.setVisibility(ObjectUtil.checkNotNull(video.name) ? VISIBLE : GONE);
        nameText.setText(video.name);
        likeReply16View.initInfo(video.likeCnt, -1, video.isLiked());

        videoImage.setVisibility(VISIBLE);
    }

    /**
     * Writes into the existing layout params without requesting a layout, so the new height shows
     * on the next layout pass; thumbImage must already be bound by findViews.
     */
    public void setThumbHeight(int height) {
        thumbImage.getLayoutParams().height = height;
    }

    @Override
    public void onClick(View v) {
        if(v == null) return;

        switch (v.getId()) {
            case R.id.image_feed_front_sub_view__thumb :
                clickedThumb();
                break;

            case R.id.text_feed_front_sub_view__name :
                clickedName();
                break;
        }
    }

    /**
     * If both listeners are set, the Feed one wins and the Video one is never called.
     */
    public void clickedThumb() {
        if(listener != null) {
            listener.onClickThumb(feed);

        } else if (videoListener != null) {
            // Video
            videoListener.onClickThumb(video);
        }
    }
    public void clickedName() {
        if(listener != null) {
            listener.onClickName(feed);
        } else if (videoListener != null) {
            // Video
            videoListener.onClickName(video);
        }
    }


    /**
     * Reply taps are ignored in this tile.
     */
    @Override
    public void onClickReply() {
    }

    @Override
    public void onClickLike(boolean isLike) {

        // The model is updated before the listener call so the listener receives the new like
        // state; a null model is still passed on to the listener.
        if(listener != null) {
            if(feed != null) {
                feed.updateLike(isLike);
            }
            listener.onClickLike(feed);
        } else if (videoListener != null) {
            // Video
            if(video != null) {
                video.updateLike(isLike);
            }
            videoListener.onClickLike(video);
        }

    }

    public void setClickListener(OnClickFeedFrontListener listener) {
        this.listener = listener;
    }

    public void setClickVideoListener(OnClickFeedFrontVideoListener listener) {
        this.videoListener = listener;
    }






}
