/*
 * Displays one ranked winner entry as a rounded thumbnail, with an optional video badge and a
 * crown for ranks 1 to 3. It is bound either to a Feed or to a Video through the two initInfo
 * overloads. A tap on the thumbnail goes to the feed listener, or to the video listener when no
 * feed listener is set. Each listener receives the item stored by the matching overload.
 * setThumbHeight lets the caller size the thumbnail.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class ChallengeEventWinnerContentView extends BaseView implements View.OnClickListener {
    public static final String TAG = ChallengeEventWinnerContentView.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.view_challenge_event_winner_content;
    }

    /**
     * Each field holds the item stored by the matching initInfo overload. Binding one kind does
     * not clear the other, and either stays null until it is bound.
     */
    private Feed feed;
    private Video video;
    private ImageView thumbImage;
    private ImageView videoFlagImage;
    private ImageView winnerFlagImage;

    private OnClickChallengeEventWinnerContentListener listener;
    private OnClickChallengeEventWinnerContentVideoListener videoListener;

    @Override
    protected void findViews() {
        thumbImage = (ImageView) findViewById(R.id.image_challenge_event_winner_content_view__thumb);
        videoFlagImage = (ImageView) findViewById(R.id.image_challenge_event_winner_content_view__video);
        winnerFlagImage = (ImageView) findViewById(R.id.image_challenge_event_winner_content_view__winner);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(final Feed mFeed, int rank) {
        // A null feed returns before anything changes. This overload sets the thumbnail and the
        // crown but leaves the video badge as it is.
        if (mFeed == null) {
            return;
        }
        feed = mFeed;

        GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, mFeed.thumb, R.dimen.view_feed_front_sub__thumb_frame_corner);
        initRank(rank);
    }

    public void initInfo(final Video mVideo, int rank) {
        if (mVideo == null) {
            return;
        }
        video = mVideo;

        // A video without a thumb still goes through the same loader with the same corner radius,
        // passing an empty string in place of the missing value.
        if (ObjectUtil.checkNotNull(video.thumb)) {
            GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, mVideo.thumb,
                    R.dimen.view_feed_front_sub__thumb_frame_corner);
        } else {
            GraphicUtil.setSquareCenterCropImage(getContext(), thumbImage, "", R.dimen.view_feed_front_sub__thumb_frame_corner);
        }

        videoFlagImage.setVisibility(View.VISIBLE);
        initRank(rank);
    }

    private void initRank(int rank) {
        // Ranks above 3 hide the crown, and ranks 1, 2 and 3 each pick their own drawable. A rank
        // of 0 or below matches no case, so the crown is shown with whatever background it already
        // had.
        if (3 < rank) {
            winnerFlagImage.setVisibility(View.GONE);
        } else {
            winnerFlagImage.setVisibility(View.VISIBLE);
            switch (rank) {
                case 1:
                    winnerFlagImage.setBackgroundResource(R.drawable.ic_crown_24_c);
                    break;
                case 2:
                    winnerFlagImage.setBackgroundResource(R.drawable.ic_crown_2_24_c);
                    break;
                case 3:
                    winnerFlagImage.setBackgroundResource(R.drawable.ic_crown_3_24_c);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.image_challenge_event_winner_content_view__thumb) {
            clickedThumb();
        }
    }

    /**
     * The feed listener wins when both listeners are set, even if only a video was bound, in which
     * case the stored feed it receives is null. With neither listener set, the tap does nothing.
     */
    public void clickedThumb() {
        if (listener != null) {
            listener.onClickThumb(feed);
        } else if (videoListener != null) {
            videoListener.onClickThumb(video);
        }
    }

    public void setClickListener(OnClickChallengeEventWinnerContentListener mOnClickChallengeEventWinnerContentListener) {
        this.listener = mOnClickChallengeEventWinnerContentListener;
    }

    public void setClickVideoListener(OnClickChallengeEventWinnerContentVideoListener mOnClickChallengeEventWinnerContentListener) {
        this.videoListener = mOnClickChallengeEventWinnerContentListener;
    }

    /**
     * Writes the height straight into the thumbnail's current layout params, so findViews must
     * have run first.
     */
    public void setThumbHeight(int height) {
        thumbImage.getLayoutParams().height = height;
    }

    public ChallengeEventWinnerContentView(Context context) {
        super(context);
    }

    public ChallengeEventWinnerContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeEventWinnerContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the feed stored by the Feed overload of initInfo.
     */
    public interface OnClickChallengeEventWinnerContentListener {
        void onClickThumb(Feed feed);
    }

    public interface OnClickChallengeEventWinnerContentVideoListener {
        void onClickThumb(Video video);
    }
}
