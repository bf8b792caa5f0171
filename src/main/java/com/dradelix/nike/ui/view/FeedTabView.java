/*
 * A two-item tab bar that switches between a post tab and a video tab, keeping one selected and
 * telling an OnClickFeedTabListener which one was chosen. initData labels both items and selects
 * the post tab, and isSelectedPost reads that selection back from the post item.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class FeedTabView extends BaseView implements View.OnClickListener {

    public static final String TAG = FeedTabView.class.getSimpleName();
    public static final String TYPE_TAB_FEED = "feed";
    public static final String TYPE_TAB_VIDEO = "video";

    private TextTabItemView feedView;
    private TextTabItemView videoView;
    private OnClickFeedTabListener listener;

    public FeedTabView(Context context) {
        super(context);
    }

    public FeedTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        // Labels come from string resources; feedView and videoView must already be bound by
        // findViews.
        feedView.initInfo(getContext().getString(R.string.str_post)); // 글
        videoView.initInfo(getContext().getString(R.string.str_video)); // 비디오

        // 초기설정
        clickedFeed();
    }

    @Override
    protected void setListeners() {
        feedView.setOnClickListener(this);
        videoView.setOnClickListener(this);

    }

    @Override
    protected void findViews() {
        feedView = (TextTabItemView) findViewById(R.id.view_feed_tab_view__feed);
        videoView = (TextTabItemView) findViewById(R.id.view_feed_tab_view__video);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_feed_tab;
    }

    @Override
    protected String getName() {
        return TAG;
    }


    @Override
    public void onClick(View v) {
        if(v == null) return;

        switch (v.getId()) {
            case R.id.view_feed_tab_view__feed :
                clickedFeed();
                break;

            case R.id.view_feed_tab_view__video :
                clickedVideo();
                break;
        }
    }




    // 포스트
    private void clickedFeed() {
        // The chosen item is marked first and the other is cleared, then the listener is told;
        // selecting the current tab again still calls the listener.
        feedView.onClicked(true);
        videoView.onClicked(false);

        // When no listener is set, as before setClickListener, the selection changes without a
        // callback.
        if(listener != null) {
            listener.onClickFeedTab();
        }

    }

    // 비디오
    private void clickedVideo() {
        videoView.onClicked(true);
        feedView.onClicked(false);

        if(listener != null) {
            listener.onClickVideoTab();
        }
    }


    /**
     * True when the post item reports itself clicked; since the two items are toggled together,
     * false means the video tab is selected.
     */
    public boolean isSelectedPost() {
        return feedView.isClicked();
    }


    public interface OnClickFeedTabListener {
        void onClickFeedTab();
        void onClickVideoTab();
    }


    public void setClickListener(OnClickFeedTabListener listener) {
        this.listener = listener;
    }



}
