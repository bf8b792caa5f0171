/*
 * Shows a single feed entry in full: author thumbnail, name and relative date, an optional photo
 * with its extension marker, optional text, tappable hash tags and a like/reply bar. initInfo
 * stores the Feed and fills every child, setting visibility from the data so absent parts take no
 * space. Taps reach OnClickFeedDetailListener without the Feed itself, so the host keeps its own
 * reference. Comment and like counts can be changed later through addAndSubComment and
 * setLikeImage, which edit the stored Feed and redraw only the bar.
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
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

public class FeedDetailView extends BaseView implements View.OnClickListener, LikeReply24View.OnClickLikeReply24Listener {

    public static final String TAG = FeedDetailView.class.getSimpleName();

    private ImageView thumbImage;
    private TextView nameText;
    private TextView dateText;
    private ImageView photoImage;
    private ImageView extensionImage;
    private TextView contentText;
    private TextView hashTagText;
    private LikeReply24View likeReply24View;
    /**
     * May stay null; every call through it is guarded.
     */
    private OnClickFeedDetailListener listener;
    private Feed feed;

    public interface OnClickFeedDetailListener {
        void onClickUser();
        void onClickPhoto();
        void onClickHashTag(String text);
        void onClickLike(boolean isLike);
    }

    public FeedDetailView(Context context) {
        super(context);
    }

    public FeedDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    /**
     * Changes the stored feed's comment count by one and redraws only the reply count. For
     * example, commentCnt 3 becomes 4 with isAdd true and 2 with false. Does nothing before
     * initInfo has stored a feed.
     */
    public void addAndSubComment(boolean isAdd) {
        if (feed == null) {
            return;
        }
        if(isAdd) {
            feed.commentCnt++;
        } else {
            feed.commentCnt--;
        }

        likeReply24View.setReplyText(feed.commentCnt);
    }


    @Override
    protected void setListeners() {
        thumbImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        extensionImage.setOnClickListener(this);
        likeReply24View.setClickListener(this);
    }

    @Override
    protected void findViews() {
        thumbImage = (ImageView) findViewById(R.id.image_feed_detail_view__thumb);
        nameText = (TextView) findViewById(R.id.text_feed_detail_view__name);
        dateText = (TextView) findViewById(R.id.text_feed_detail_view__date);
        photoImage = (ImageView) findViewById(R.id.image_feed_detail_view__photo);
        extensionImage = (ImageView) findViewById(R.id.image_feed_detail_view__photo_extension);
        contentText = (TextView) findViewById(R.id.text_feed_detail_view__content);
        hashTagText = (TextView) findViewById(R.id.text_feed_detail_view__hash_tag);
        likeReply24View = (LikeReply24View) findViewById(R.id.view_feed_detail_view__like_reply);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_feed_detail;
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public void initInfo(Feed feed) {
        if (feed == null)
            return;
        this.feed = feed;

        GraphicUtil.setUserThumbImage(getContext(), thumbImage, feed.userThumb);
        nameText.setText(feed.name);
        dateText.setText(feed.getAtAgo(getContext()));

        // The photo and its extension marker appear together only when the feed has a thumbnail;
        // the image load runs either way, into a hidden view when there is none.
        photoImage.setVisibility(feed.isThumb() ? VISIBLE : GONE);
        extensionImage.setVisibility(feed.isThumb() ? VISIBLE : GONE);
        GraphicUtil.setDefaultSquareImage(getContext(), photoImage, feed.thumb);



        // The text and hash tag rows collapse when ObjectUtil.checkNotNull rejects their data; the
        // text is still assigned, so a later visibility change shows current content.
        contentText.setVisibility(ObjectUtil.checkNotNull(feed.desc) ? VISIBLE : GONE);
        contentText.setText(feed.desc);

        hashTagText.setVisibility(ObjectUtil.checkNotNull(feed.hashTagList) ? VISIBLE : GONE);
        // StringUtils builds the tag text from the list and reports a tapped tag through this
        // callback, which forwards the tag text to the listener.
        hashTagText.setText(StringUtils.getHashTagToListString(getContext(), hashTagText, feed.hashTagList, new StringUtils.OnClickStringUtilsListener() {
            @Override
            public void onClickText(String text) {
                // Hash click
                if(listener != null) {
                    listener.onClickHashTag(text);
                }
            }
        }));

        likeReply24View.initInfo(feed.likeCnt, feed.commentCnt, feed.isLiked());
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        // Content and hash tag text have no case here; tags report through their own callback.
        switch (v.getId()) {
            case R.id.image_feed_detail_view__thumb :
            case R.id.text_feed_detail_view__name :
                if(listener != null){
                    listener.onClickUser();
                }
                break;

            case R.id.image_feed_detail_view__photo :
            case R.id.image_feed_detail_view__photo_extension :
                if(listener != null) {
                    listener.onClickPhoto();
                }
                break;
        }
    }

    @Override
    public void onClickReply() {
        // Default 사용 X
    }

    /**
     * Only forwards the new like flag; the stored feed and the bar's count are not touched here,
     * and setLikeImage updates them.
     */
    @Override
    public void onClickLike(boolean isLike) {
        if(listener != null) {
            listener.onClickLike(isLike);
        }
    }

    public void setClickListener(OnClickFeedDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the like change to the stored feed, then redraws the bar from the feed's resulting
     * count and flag; ignored before initInfo.
     */
    public void setLikeImage(boolean isLike) {
        if(feed == null) return;

        feed.updateLike(isLike);
        likeReply24View.setLike(feed.likeCnt, feed.isLiked());
    }
}
