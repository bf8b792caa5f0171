/*
 * Plays an official live stream in an HLS player fragment, with a chat fragment and a dimmed
 * options overlay on top. The stream arrives as JSON in the launch intent. isValidLaunch parses it
 * into officialLiveStream, which every later step reads for ids, HLS URLs and the view mode. Taps
 * on the player, taps on the message list and the keyboard closing all end chat editing or toggle
 * the overlay. The overlay's expand button flips the orientation, and onConfigurationChanged then
 * resizes the player. Tracking follows onResume/onPause, and quiz rank results are shown on demand
 * and hidden again after a delay.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.quiz.official.OfficialQuizRankResult;
import com.dradelix.nike.data.model.official.OfficialLiveStream;
import com.dradelix.nike.service.core.LiveStreamTrackingService;
import com.dradelix.nike.service.core.OfficialQuizRankService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.ui.fragment.ChatOfficialLiveFragment;
import com.dradelix.nike.ui.fragment.ExoPlayerHlsFragment;
import com.dradelix.nike.ui.view.OfficialLiveStreamDimOptionsView;
import com.dradelix.nike.ui.view.OfficialQuizRankView;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class OfficialLiveStreamActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = OfficialLiveStreamActivity.class.getSimpleName();

    /**
     * Set by isValidLaunch. Every other method dereferences it without a null check, so they all
     * depend on that launch check having passed.
     */
    private OfficialLiveStream officialLiveStream;

    private OfficialLiveStreamDimOptionsView officialLiveStreamDimOptionsView;
    private OfficialQuizRankView officialQuizRankView;
    /**
     * Container of the player fragment. It is the click target that toggles the overlay, and its
     * height is changed by initExoPlayerHeight.
     */
    private View exoPlayerHlsView;
    /**
     * Its background switches between the dimmed colour and transparent, darkening the video only
     * while the options are shown.
     */
    private View dimOptionsView;
    private View chatOfficialLiveView;

    private ExoPlayerHlsFragment exoPlayerHlsFragment;
    private ChatOfficialLiveFragment chatOfficialLiveFragment;

    /**
     * Replaced by a fresh instance on each showOfficialQuizRankView call.
     */
    private OfficialQuizRankService officialQuizRankService;
    private LiveStreamTrackingService liveStreamTrackingService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_official_live_stream;
    }

    @Override
    protected boolean isValidLaunch() {
        String officialLiveStreamStr = getIntent().getStringExtra("extra_live_stream");
        // The extra carries the stream serialized as JSON. The parsed object is stored as a side
        // effect, and the launch is rejected when parsing yields null.
        officialLiveStream = GsonUtil.jsonStringToObject(officialLiveStreamStr, OfficialLiveStream.class);

        return officialLiveStream != null;
    }

    @Override
    protected void findViews() {
        // Hides the status bar so the video can use the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        exoPlayerHlsView = findViewById(R.id.fragment_official_live_stream_activity__player);
        dimOptionsView = findViewById(R.id.container_official_live_stream_activity__dim_options);
        officialLiveStreamDimOptionsView = findViewById(
                R.id.view_official_live_stream_activity__dim_options);
        chatOfficialLiveView = findViewById(R.id.fragment_official_live_stream_activity__chat);
        officialQuizRankView = findViewById(R.id.view_official_live_stream_activity__rank);

        // Horizontal-mode streams are locked to sensor landscape before any content is shown.
        initViewMode();
    }

    @Override
    protected void initData() {
        exoPlayerHlsFragment = new ExoPlayerHlsFragment();
        chatOfficialLiveFragment = new ChatOfficialLiveFragment();

        // Only the chat fragment is attached here. The player fragment is attached later, in
        // loadData through showExoPlayerHlsFragment.
        initChatOfficialLiveFragment();
    }

    @Override
    protected void initServices() {
        // Needs officialQuizRankView from findViews and officialLiveStream from isValidLaunch, so
        // both must have run first.
        officialQuizRankService = new OfficialQuizRankService(
                getApplicationContext(), this, officialQuizRankView.getOthersRecyclerView());
        liveStreamTrackingService = new LiveStreamTrackingService(getApplicationContext(), this,
                officialLiveStream.programId, officialLiveStream.scheduleId);
    }

    @Override
    protected void bindListeners() {
        officialLiveStreamDimOptionsView.setClickListener(new OfficialLiveStreamDimOptionsView.OnClickListener() {
            @Override
            public void onClickBack() {
                // Back from the overlay asks for the same end-of-live confirmation as the system
                // back button.
                showDialogService.yesOrNoDialog(getString(R.string.str_live_end_content), null);
            }

            @Override
            public void onClickExpansion() {
                onExpansionScreen();
            }

            @Override
            public void onClickMultiStream(String tag) {
                // The tag selects a stream variant for getMultiStreamHls. A tag rejected by
                // checkNotNull leaves the current playback untouched.
                if (!ObjectUtil.checkNotNull(tag)) {
                    return;
                }

                exoPlayerHlsFragment.onRestart(officialLiveStream.getMultiStreamHls(tag));
            }
        });

        chatOfficialLiveFragment.setClickListener(new ChatOfficialLiveFragment.OnClickListener() {
            @Override
            public void onClickMsgRecyclerView() {
                // When the chat editor is open, a tap on the messages only closes it. Otherwise
                // the tap hides the overlay.
                if (chatOfficialLiveFragment.isChatEdit()) {
                    hideChatEdit();
                } else {
                    hideOfficialLiveStreamDimOptions();
                }
            }
        });

        initHideKeyboardEvent();
    }

    @Override
    protected void bindViewData() {
        officialLiveStreamDimOptionsView.initInfo(officialLiveStream);
    }

    @Override
    protected void loadData() {
        showExoPlayerHlsFragment();
        showOfficialLiveStreamDimOptions();
    }

    @Override
    public void onBackPressed() {
        // Back first closes chat editing. Only after that does it ask for confirmation, rather
        // than finishing directly.
        if (chatOfficialLiveFragment.isChatEdit()) {
            hideChatEdit();
        } else {
            showDialogService.yesOrNoDialog(getString(R.string.str_live_end_content), null);
        }
    }

    @Override
    public void finish() {
        // Setting the result here means every way of finishing returns this result code.
        setResult(StartActivityService.REQUEST_REFRESH_OFFICIAL_LIVE, new Intent());
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracking subscription lives only while the activity is in the foreground: it starts
        // on resume and stops on pause.
        liveStreamTrackingService.onStartOfficialSubscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveStreamTrackingService.onStopOfficialSubscribe();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.fragment_official_live_stream_activity__player) {
            onClickPlayer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotations from onExpansionScreen or the sensor end here, and the player height is
        // recomputed for the new orientation.
        initExoPlayerHeight();
    }

    /**
     * 點擊播放器
     */
    private void onClickPlayer() {
        // A player tap always closes chat editing first, then toggles the overlay based on its
        // current visibility.
        hideChatEdit();
        if (isOfficialLiveStreamDimOptions()) {
            hideOfficialLiveStreamDimOptions();
        } else {
            showOfficialLiveStreamDimOptions();
        }
    }

    /**
     * 切換橫向或直向螢幕
     */
    private void onExpansionScreen() {
        // Portrait switches to sensor landscape; any other orientation is forced back to portrait.
        if (ContextResUtil.isOrientationPortrait(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 顯示影片
     */
    private void showExoPlayerHlsFragment() {
        // If the fragment could not be placed, the player is neither initialised nor made visible.
        if (!replaceFragment(exoPlayerHlsFragment, exoPlayerHlsView.getId())) {
            return;
        }

        // Playback starts on the "low" variant; onClickMultiStream later restarts it with the
        // chosen tag.
        exoPlayerHlsFragment.initInfo(officialLiveStream.getMultiStreamHls("low"), false);
        exoPlayerHlsView.setVisibility(View.VISIBLE);
    }

    /**
     * 顯示直播選項
     */
    private void showOfficialLiveStreamDimOptions() {
        // Uses the 40% dim resource, which hideOfficialLiveStreamDimOptions reverts to
        // transparent.
        dimOptionsView.setBackgroundResource(R.color.dimmed_40);
        officialLiveStreamDimOptionsView.initOfShow();
        officialLiveStreamDimOptionsView.setVisibility(View.VISIBLE);
        showChatOfficialLiveFragment();
    }

    /**
     * 顯示聊天訊息
     */
    private void showChatOfficialLiveFragment() {
        chatOfficialLiveView.setVisibility(View.VISIBLE);
    }

    /**
     * 隱藏聊天訊息
     */
    private void hideChatOfficialLiveFragment() {
        chatOfficialLiveView.setVisibility(View.GONE);
    }

    /**
     * 隱藏直播選項
     */
    private void hideOfficialLiveStreamDimOptions() {
        dimOptionsView.setBackgroundColor(Color.TRANSPARENT);

        hideSoftKeyboard();
        // INVISIBLE rather than GONE keeps the overlay's space in the layout;
        // isOfficialLiveStreamDimOptions treats this state as hidden.
        officialLiveStreamDimOptionsView.setVisibility(View.INVISIBLE);
        hideChatOfficialLiveFragment();

        // Chat normally hides with the overlay. For a horizontal-mode stream held in portrait, it
        // is shown again so chat stays on screen.
        if (isViewModeHorizontal() && ContextResUtil.isOrientationPortrait(getApplicationContext())) {
            showChatOfficialLiveFragment();
        }
    }

    /**
     * 隱藏排名
     */
    private void hideOfficialQuizLiveRankView() {
        // Runs from a delayed post, so the activity may already be finishing when it fires.
        if (isFinishing()) {
            return;
        }

        officialQuizRankView.setVisibility(View.GONE);
    }

    /**
     * 初始化聊天訊息
     */
    private void initChatOfficialLiveFragment() {
        if (!replaceFragment(chatOfficialLiveFragment, chatOfficialLiveView.getId())) {
            return;
        }

        chatOfficialLiveFragment.onConstruct(officialLiveStream.programId, officialLiveStream.scheduleId);
        chatOfficialLiveFragment.setStreamId(officialLiveStream.streamKey);
        chatOfficialLiveFragment.setLanguage(officialLiveStream.language);
        // The chat height is fixed only for horizontal-mode streams.
        chatOfficialLiveFragment.setHeightFix(isViewModeHorizontal());
    }

    /**
     * 設置隱藏小鍵盤事件
     */
    private void initHideKeyboardEvent() {
        // The activity itself handles player taps through onClick.
        exoPlayerHlsView.setOnClickListener(this);

        KeyboardUtil.addKeyboardToggleListener(this,
                new KeyboardUtil.SoftKeyboardToggleListener() {
                    @Override
                    public void onToggleSoftKeyboard(boolean isVisible) {
                        // A closing keyboard also ends chat editing, which keeps the editor state
                        // in step with the keyboard.
                        if (!isVisible) {
                            hideChatEdit();
                        }
                    }
                });
    }

    /**
     * 初始化影片播放高度
     */
    private void initExoPlayerHeight() {
        // Only horizontal-mode streams have their player height managed; other streams keep the
        // height from the layout.
        if (!isViewModeHorizontal()) {
            return;
        }

        if (ContextResUtil.isOrientationPortrait(getApplicationContext())) {
            // In portrait, the height comes from the screen width through GraphicUtil's 16:9 frame
            // ratio. The existing LayoutParams object is changed in place.
            int width = DeviceUtil.getScreenWidth(getApplicationContext());
            ViewGroup.LayoutParams layoutParams = exoPlayerHlsView.getLayoutParams();
            layoutParams.height = GraphicUtil.getFrameHeightRatio(width, 16f, 9f);
        } else {
            ViewGroup.LayoutParams layoutParams = exoPlayerHlsView.getLayoutParams();
            // In landscape the player fills its parent's height.
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
    }

    private void initViewMode() {
        if (isViewModeHorizontal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    private boolean isOfficialLiveStreamDimOptions() {
        // Only VISIBLE counts as shown, so the INVISIBLE state set on hide reads as hidden.
        return officialLiveStreamDimOptionsView.getVisibility() == View.VISIBLE;
    }

    private boolean isViewModeHorizontal() {
        return officialLiveStream.isViewModeHorizontal();
    }

    /**
     * 隱藏聊天訊息編輯區域
     */
    public void hideChatEdit() {
        chatOfficialLiveFragment.hideChatEdit();
    }

    /**
     * 顯示聊天訊息編輯區域
     */
    public void showChatEdit() {
        chatOfficialLiveFragment.showChatEdit();
    }

    /**
     * 顯示官方測驗直播排名訊息
     *
     * @param result 官方測驗排名結果
     */
    public void showOfficialQuizRankView(OfficialQuizRankResult result) {
        // A 90% dim backs the rank view only for a horizontal-mode stream held in portrait; every
        // other case gets a transparent background.
        if (isViewModeHorizontal() && ContextResUtil.isOrientationPortrait(getApplicationContext())) {
            officialQuizRankView.setBackgroundResource(R.color.dimmed_90);
        } else {
            officialQuizRankView.setBackgroundColor(Color.TRANSPARENT);
        }

        officialQuizRankService = new OfficialQuizRankService(getApplicationContext(), OfficialLiveStreamActivity.this, officialQuizRankView.getOthersRecyclerView());
        // The service fills the rank view from the result before the view is made visible.
        officialQuizRankService.onReceiveRankResult(officialQuizRankView, result);
        officialQuizRankView.setVisibility(View.VISIBLE);
        // Hiding the overlay keeps it from covering the rank view.
        hideOfficialLiveStreamDimOptions();

        // Auto-hides after OfficialQuizRankService.DELAY_AUTO_HIDE_RANK; the target method skips
        // the work if the activity is finishing.
        new Handler().postDelayed(this::hideOfficialQuizLiveRankView, OfficialQuizRankService.DELAY_AUTO_HIDE_RANK);
    }

    /**
     * 設置訂閱人數
     *
     * @param subscriber 訂閱人數
     */
    public void setSubscriberText(int subscriber) {
        officialLiveStreamDimOptionsView.setSubscriberText(subscriber);
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }
}
