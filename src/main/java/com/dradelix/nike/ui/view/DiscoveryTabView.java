/*
 * A four-tab bar (live, video, feed, user) built from TextTabItemView children, where exactly one
 * tab is marked clicked at a time. A tap first updates the marks through the matching initX method
 * and then notifies the listener, so getSelectedTitle already returns the new tab inside the
 * callback. initTab and the public initX methods set the selection without notifying anyone, which
 * suits restoring a saved or requested tab. Labels are filled in initData from string resources,
 * after findViews has located the four children.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.ObjectUtil;

public class DiscoveryTabView extends BaseView implements View.OnClickListener {
    public interface OnClickDiscoveryTabListener {
        void onClickLiveTab();
        void onClickVideoTab();
        void onClickFeedTab();
        void onClickUserTab();
    }

    public static final String TAG = DiscoveryTabView.class.getSimpleName();

    /**
     * Fixed to match the four tab views; adding a tab means updating this constant, the listener
     * interface, the switch in onClick and every initX method.
     */
    private static final int TAB_COUNT = 4;

    /**
     * Keys accepted by initTab; matching is exact and case-sensitive, so "Live" falls through to
     * the default.
     */
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_FEED = "feed";
    public static final String TYPE_USER = "user";

    private TextTabItemView liveView;
    private TextTabItemView videoView;
    private TextTabItemView feedView;
    private TextTabItemView userView;

    private OnClickDiscoveryTabListener listener;

    public DiscoveryTabView(Context context) {
        super(context);
    }

    public DiscoveryTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selection is updated before the callback so the listener observes the new state; the same
     * holds for the other three clicked methods.
     */
    private void clickedLive() {
        initLive();
        if (listener != null) {
            listener.onClickLiveTab();
        }
    }

    private void clickedVideo() {
        initVideo();
        if (listener != null) {
            listener.onClickVideoTab();
        }
    }

    private void clickedFeed() {
        initFeed();
        if (listener != null) {
            listener.onClickFeedTab();
        }
    }

    private void clickedUser() {
        initUser();
        if (listener != null) {
            listener.onClickUserTab();
        }
    }

    @Override
    protected void initData() {
        liveView.initInfo(getContext().getString(R.string.str_live));
        videoView.initInfo(getContext().getString(R.string.str_video));
        feedView.initInfo(getContext().getString(R.string.str_post));
        userView.initInfo(getContext().getString(R.string.str_user));
    }

    @Override
    protected void setListeners() {
        liveView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        feedView.setOnClickListener(this);
        userView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_discovery_tab;
    }

    @Override
    protected void findViews() {
        liveView = findViewById(R.id.view_discovery_tab_view__live);
        videoView = findViewById(R.id.view_discovery_tab_view__video);
        feedView = findViewById(R.id.view_discovery_tab_view__feed);
        userView = findViewById(R.id.view_discovery_tab_view__user);
    }

    @Override
    protected String getName() {
        return TAG;
    }

    public int getTabCount() {
        return TAB_COUNT;
    }

    /**
     * Checks tabs in live, video, feed, user order and returns the first marked title; after any
     * initX call exactly one is marked, and the empty string is returned if none is.
     */
    public String getSelectedTitle() {
        if (liveView.isClicked()) {
            return liveView.getTitle();
        } else if (videoView.isClicked()) {
            return videoView.getTitle();
        } else if (feedView.isClicked()) {
            return feedView.getTitle();
        } else if (userView.isClicked()) {
            return userView.getTitle();
        }
        return "";
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.view_discovery_tab_view__live:
                clickedLive();
                break;
            case R.id.view_discovery_tab_view__video:
                clickedVideo();
                break;
            case R.id.view_discovery_tab_view__feed:
                clickedFeed();
                break;
            case R.id.view_discovery_tab_view__user:
                clickedUser();
                break;
        }
    }

    /**
     * Falls back to the live tab both when ObjectUtil.checkNotNull rejects the value and when the
     * string matches no key, so any input leaves one tab selected; e.g. "video" selects video,
     * while "photos" selects live.
     */
    public void initTab(String tabType) {
        if (!(ObjectUtil.checkNotNull(tabType))) {
            initLive();
        } else {
            switch (tabType) {
                case TYPE_LIVE:
                    initLive();
                    break;
                case TYPE_VIDEO:
                    initVideo();
                    break;
                case TYPE_FEED:
                    initFeed();
                    break;
                case TYPE_USER:
                    initUser();
                    break;

                default:
                    initLive();
                    break;
            }
        }
    }

    /**
     * Marks this tab and clears the other three; each initX follows the same pattern, so the
     * one-selected rule holds whichever is called.
     */
    public void initLive() {
        liveView.onClicked(true);
        videoView.onClicked(false);
        feedView.onClicked(false);
        userView.onClicked(false);
    }

    public void initVideo() {
        videoView.onClicked(true);
        liveView.onClicked(false);
        feedView.onClicked(false);
        userView.onClicked(false);
    }

    public void initFeed() {
        feedView.onClicked(true);
        liveView.onClicked(false);
        videoView.onClicked(false);
        userView.onClicked(false);
    }

    public void initUser() {
        userView.onClicked(true);
        liveView.onClicked(false);
        videoView.onClicked(false);
        feedView.onClicked(false);
    }

    /**
     * Replaces any previous listener; null is allowed and makes taps only update the selection.
     */
    public void setClickListener(OnClickDiscoveryTabListener listener) {
        this.listener = listener;
    }
}
