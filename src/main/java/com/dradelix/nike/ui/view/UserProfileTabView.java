/*
 * Hosts three text tabs (feed, video and fan board) and reports each selection to an
 * OnClickUserProfileTabListener. findViews binds the TextTabItemViews, initData gives them their
 * labels and setListeners routes their taps to onClick, so initData and setListeners both depend
 * on findViews having run. Each clickedX method marks its own tab, clears the other two and then
 * notifies the listener. clickSelectedTab replays the callback for whichever tab is currently
 * marked.
 */
package com.dradelix.nike.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradelix.nike.R;

public class UserProfileTabView extends BaseView implements View.OnClickListener {

    public interface OnClickUserProfileTabListener {

        void onClickFeedTab();

        void onClickVideoTab();

        void onClickFanBoardTab();

    }

    public  static final String TYPE_TAB_FEED = "feed";
    public  static final String TYPE_TAB_VIDEO = "video";
    public  static final String TYPE_TAB_FAN_BOARD = "fan_board";


    public static final String TAG = UserProfileTabView.class.getSimpleName();

    private TextTabItemView feedView;
    private TextTabItemView videoView;
    private TextTabItemView fanBoardView;

    private OnClickUserProfileTabListener listener;


    public UserProfileTabView(Context context) {
        super(context);
    }

    public UserProfileTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

        feedView.initInfo(getContext().getString(R.string.str_post));
        videoView.initInfo(getContext().getString(R.string.str_video));
        fanBoardView.initInfo(getContext().getString(R.string.str_fan_board));

    }

    @Override
    protected void setListeners() {

        feedView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        fanBoardView.setOnClickListener(this);

    }

    @Override
    protected void findViews() {

        feedView = findViewById(R.id.view_user_profile_tab_view__feed);
        videoView = findViewById(R.id.view_user_profile_tab_view__video);
        fanBoardView = findViewById(R.id.view_user_profile_tab_view__fan_board);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_profile_tab;
    }

    @Override
    protected String getName() {
        return TAG;
    }


    /**
     * The isX queries read each tab's own clicked flag. This class keeps no separate record of the
     * selection.
     */
    public boolean isFeed() {
        return feedView.isClicked();
    }

    public boolean isVideo() {
        return videoView.isClicked();
    }

    public boolean isFanBoard() {
        return fanBoardView.isClicked();
    }

    public void setClickListener(OnClickUserProfileTabListener listener) {
        this.listener = listener;
    }

    /**
     * Taps from the three tabs arrive here and are matched by view id; any other view is ignored.
     */
    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.view_user_profile_tab_view__feed:
                clickedFeed();
                break;

            case R.id.view_user_profile_tab_view__video:
                clickedVideo();
                break;

            case R.id.view_user_profile_tab_view__fan_board:
                clickedFanBoard();
                break;

            default:
                break;

        }

    }


    /**
     * Re-sends the callback for the marked tab, checking feed, then video, then fan board. If no
     * tab is marked yet, nothing happens and the listener is not called.
     */
    public void clickSelectedTab() {

        if(isFeed()) {
            clickedFeed();
        }else if(isVideo()){
            clickedVideo();
        }else if(isFanBoard()) {
            clickedFanBoard();
        }

    }

    /**
     * Public so callers can select a tab from code. The tab states are updated before the listener
     * runs, so isFeed already returns true inside onClickFeedTab.
     */
    public void clickedFeed() {

        feedView.onClicked(true);
        videoView.onClicked(false);
        fanBoardView.onClicked(false);

        if (listener != null) {
            listener.onClickFeedTab();
        }

    }

    public void clickedVideo() {

        videoView.onClicked(true);
        feedView.onClicked(false);
        fanBoardView.onClicked(false);

        if (listener != null) {
            listener.onClickVideoTab();
        }

    }

    /**
     * Same pattern as clickedFeed. The tabs are re-marked even when no listener is set.
     */
    public void clickedFanBoard() {

        fanBoardView.onClicked(true);
        feedView.onClicked(false);
        videoView.onClicked(false);

        if(listener != null) {
            listener.onClickFanBoardTab();
        }

    }



}
