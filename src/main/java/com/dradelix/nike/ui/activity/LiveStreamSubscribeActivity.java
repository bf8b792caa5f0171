/*
 * Runs the viewer screen for one live stream. It reads the stream from the launch intent's JSON
 * extra, attaches an HLS player fragment and a chat fragment, and connects overlay views, dialogs
 * and helper services to them. Chat events (ban, broadcast end, megaphone, blocked streaming) and
 * view clicks arrive through listeners set in bindListeners. They are routed to private show/hide
 * helpers that toggle the dim overlays, the chat edit box, the options bar and the follow prompt.
 * Most helpers branch on the current orientation, and the chat container's RelativeLayout rules
 * are rewritten there and in onConfigurationChanged: below the player in portrait, under the title
 * bar height in landscape. Follow, block, status and gift requests go through API services whose
 * callbacks show toasts or dialogs and hide the loading dialog.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.firebase.bigquery.BigQueryLiveStreamingPeriod;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.live.livestream.LiveStreamDisplay;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.data.model.live.livestream.LiveStreamStatus;
import com.dradelix.nike.data.model.option.ContentOptions;
import com.dradelix.nike.data.model.relation.IsFollow;
import com.dradelix.nike.data.model.report.Report;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.preference.LiveStreamTooltipPreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.LiveStreamApiService;
import com.dradelix.nike.service.api.UserRelationApiService;
import com.dradelix.nike.service.core.LiveStreamDisplayService;
import com.dradelix.nike.service.core.LiveStreamGiftService;
import com.dradelix.nike.service.core.LiveStreamLightStickService;
import com.dradelix.nike.service.core.LiveStreamTooltipService;
import com.dradelix.nike.service.core.LiveStreamTrackingService;
import com.dradelix.nike.service.core.OrientationSensorService;
import com.dradelix.nike.service.core.ScreenRotationService;
import com.dradelix.nike.service.core.ShareSnsService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.core.TimerService;
import com.dradelix.nike.service.singleton.UserRelationService;
import com.dradelix.nike.ui.dialog.ConfirmDialog;
import com.dradelix.nike.ui.dialog.ListDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.fragment.ChatFragment;
import com.dradelix.nike.ui.fragment.ExoPlayerHlsFragment;
import com.dradelix.nike.ui.view.LightStickLottieView;
import com.dradelix.nike.ui.view.LiveStreamDimLandscapeView;
import com.dradelix.nike.ui.view.LiveStreamDimView;
import com.dradelix.nike.ui.view.LiveStreamDisplayView;
import com.dradelix.nike.ui.view.LiveStreamInduceFollowView;
import com.dradelix.nike.ui.view.LiveStreamOptionsView;
import com.dradelix.nike.ui.view.LiveStreamPlayerView;
import com.dradelix.nike.utils.AnimationUtil;
import com.dradelix.nike.utils.ContextResUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.KeyboardUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.List;

/**
 * Implements View.OnClickListener only to receive taps on the player view, which bindListeners
 * registers with this activity as the listener.
 */
public class LiveStreamSubscribeActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Also returned from getScreenTag, so the screen is identified by the simple class name.
     */
    public static final String TAG = LiveStreamSubscribeActivity.class.getSimpleName();

    /**
     * Assigned only in isValidLaunch and read without null checks by most methods, so every later
     * step relies on launch validation having succeeded; its stream id, gid, name, thumbnails and
     * hlsUrl feed the services, dialogs and requests.
     */
    private LiveStream liveStream;

    /* Api 서비스 */
    private LiveStreamApiService liveStreamApiService;
    /**
     * Sends the follow and block requests for the streamer of this stream.
     */
    private UserRelationApiService userRelationApiService;

    /* 이용시간 추적 서비스 */
    private LiveStreamTrackingService liveStreamTrackingService;

    /* Other 서비스 */
    private ShareSnsService shareSnsService;
    /**
     * Fetches the gift list that showGiftDialog searches for the "gem" entry.
     */
    private LiveStreamGiftService liveStreamGiftService;
    /**
     * Receives megaphone displays through addLiveStreamDisplay and is built with
     * liveStreamDisplayView, so that view must already be found when initServices runs.
     */
    private LiveStreamDisplayService liveStreamDisplayService;
    /**
     * Decides the initial portrait or landscape setup in checkAccelerometerRotation and is
     * released in onDestroy.
     */
    private ScreenRotationService screenRotationService;
    private OrientationSensorService orientationSensorService;
    /**
     * Drives the timer whose callback may show the follow prompt; resumed and paused with the
     * activity.
     */
    private LiveStreamTooltipService liveStreamTooltipService;
    /**
     * Bound to this stream's id; reports light stick counts to lightStickLottieView and receives
     * its taps.
     */
    private LiveStreamLightStickService liveStreamLightStickService;
    /**
     * Process-wide singleton used to look up whether the streamer is blocked when building the
     * more menu.
     */
    private UserRelationService userRelationService;

    /* 해당 Activity 에서 사용할 View */
    private LiveStreamPlayerView liveStreamPlayerView;
    private LiveStreamDimView liveStreamDimView;
    private LiveStreamDimLandscapeView liveStreamDimLandscapeView;
    /**
     * Container that hosts ChatFragment; its layout params are rewritten on rotation and when the
     * chat edit opens or closes, and a GONE state makes the options bar's chat button do nothing.
     */
    private View chatView;
    private LiveStreamDisplayView liveStreamDisplayView;
    private LiveStreamOptionsView liveStreamOptionsView;
    private LiveStreamInduceFollowView liveStreamInduceFollowView;
    /**
     * Shown and hidden together with liveStreamOptionsView by showOptionsView and hideOptionsView.
     */
    private LightStickLottieView lightStickLottieView;

    /* Fragment */
    private ExoPlayerHlsFragment exoPlayerHlsFragment;
    /**
     * Its isChatEdit state sets the priority of the back key and of taps on the message list.
     */
    private ChatFragment chatFragment;

    //====================================================
    // Life Cycle
    //====================================================

    //----------------------------------------------------
    // Set up
    //----------------------------------------------------

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_stream_subscribe;
    }

    @Override
    protected boolean isValidLaunch() {
        // Parses the "extra_live_stream" JSON string; a missing or unparsable extra is handled by
        // the null check that follows.
        this.liveStream = GsonUtil.jsonStringToObject(
                getIntent().getStringExtra("extra_live_stream"),
                LiveStream.class
        );

        // Rejects the launch when parsing gave null or the stream id fails
        // ObjectUtil.checkNotNull, because the chat fragment, the light stick and tracking
        // services, and every request are keyed by that id.
        if (liveStream == null || !ObjectUtil.checkNotNull(liveStream.getStreamId())) {
            return false;
        }

        return true;
    }

    @Override
    protected void initData() {
        // Both fragments are created here so later setup steps can configure them;
        // initChatFragment reads chatView's id, so chatView must already be found by findViews
        // before this runs.
        this.exoPlayerHlsFragment = new ExoPlayerHlsFragment();
        this.chatFragment = new ChatFragment();
        initChatFragment();
    }

    @Override
    protected void bindViewData() {
        // Only switches audio mode on; a stream without the flag leaves the player fragment in its
        // default mode.
        if (liveStream.isAudioMode()) {
            this.exoPlayerHlsFragment.setAudioMode(true);
        }
    }

    /**
     * Most services take the application context plus this activity, and the display service also
     * needs liveStreamDisplayView, so findViews must have run first.
     */
    @Override
    protected void initServices() {
        /* Api 서비스 */
        this.liveStreamApiService = new LiveStreamApiService(getApplicationContext(), this);
        this.userRelationApiService = new UserRelationApiService(getApplicationContext(), this);

        /* Other 서비스 */
        this.shareSnsService = new ShareSnsService(getApplicationContext(), this);
        this.liveStreamDisplayService = new LiveStreamDisplayService(
                getApplicationContext(),
                this,
                liveStreamDisplayView
        );
        this.liveStreamGiftService = new LiveStreamGiftService(getApplicationContext(), this);
        // The light stick counter is scoped to this stream's id.
        this.liveStreamLightStickService = new LiveStreamLightStickService(
                getApplicationContext(),
                this,
                liveStream.getStreamId()
        );
        this.liveStreamTooltipService = new LiveStreamTooltipService(getApplicationContext(), this);

        /* 이용시간 추적 서비스 */
        this.liveStreamTrackingService = new LiveStreamTrackingService(
                getApplicationContext(),
                this,
                liveStream.getStreamId(),
                liveStream.gid
        );

        /* 화면 회전 서비스 */
        this.screenRotationService = new ScreenRotationService(getApplicationContext(), this);

        /* 디바이스 회전 서비스 */
        this.orientationSensorService = new OrientationSensorService(getApplicationContext(), this);

        /* 싱글톤 서비스 */
        this.userRelationService = UserRelationService
                .getInstance(getApplicationContext());
    }

    /**
     * Every listener here refers to views from findViews and services from initServices, so both
     * must have run before this method.
     */
    @Override
    protected void bindListeners() {
        /* ChatFragment 리스너 */
        this.chatFragment.setClickListener(new ChatFragment.OnClickListener() {

            @Override
            public void onClickMsgRecyclerView() {
                // A tap on the message list closes the chat edit box if it is open and otherwise
                // hides the dim overlay; one tap never does both.
                if (chatFragment.isChatEdit()) {
                    hideChatEdit();
                    return;
                }

                hideLiveStreamDim();
            }

        });

        /* ChatService 리스너*/
        this.chatFragment.setLiveSubscribeListener(new ChatFragment.OnLiveSubscribeListener() {

            @Override
            public void onArrivedBan() {
                // Chat is banned and a confirm dialog ends the screen.
                userBan();
            }

            @Override
            public void onArrivedBroadcastingFinish() {
                // Confirming the dialog finishes the activity, which goes through finish() and so
                // sets the refresh-live result.
                showDialogService.confirmDialog(
                        getString(R.string.str_err_msg_not_exist_room),
                        false,
                        new ConfirmDialog.OnClickListener() {

                            @Override
                            public void onClickConfirm() {
                                finish();
                            }

                        }
                );
            }

            @Override
            public void onArrivedMegaphone(LiveStreamDisplay display) {
                // A null display is dropped instead of being handed to the display service.
                if (display == null) {
                    return;
                }

                addLiveStreamDisplay(display);
            }

            @Override
            public void onArrivedStreamingAllow(String msg, long retryTime) {
                setStreamingBlocked(msg, retryTime);
            }

            @Override
            public void onArrivedStreamingBlockOfRegion(String msg, long retryTime) {
                // Passes the region-block message and retry time unchanged to the player fragment.
                setStreamingBlocked(msg, retryTime);
            }

        });

        this.liveStreamTooltipService.setTimerEventListener(new TimerService.OnEventListener() {

            @Override
            public void OnResultTimerTask() {
                // The timer can fire after finish() has started, so nothing is shown on a closing
                // screen.
                if (isFinishing()) {
                    return;
                }

                // The prompt shows only when the tooltip service allows it for this streamer's gid
                // and the device is in portrait; landscape also hides the prompt in
                // onConfigurationChanged.
                boolean isInduceFollow = liveStreamTooltipService
                        .isInduceFollow(liveStream.gid);
                boolean isOrientationPortrait = ContextResUtil
                        .getOrientation(getApplicationContext())
                        == Configuration.ORIENTATION_PORTRAIT;

                if (isInduceFollow && isOrientationPortrait) {
                    showInduceFollow();
                }

                // Calls the tooltip service's onPause after each check, the same call the activity
                // makes in its own onPause.
                liveStreamTooltipService.onPause();
            }

        });

        // Handles the landscape overlay, whose buttons mirror the portrait overlay plus the users,
        // gift and chat options hidden from the landscape options bar.
        this.liveStreamDimLandscapeView.setClickListener(
                new LiveStreamDimLandscapeView.OnClickListener() {

                    @Override
                    public void onClickRoot() {
                        // Hiding the landscape overlay also hides the chat container that
                        // showLiveStreamDimLandscapeView made visible.
                        hideLiveStreamDimLandscapeView();
                    }

                    @Override
                    public void onClickMore() {
                        showMore();
                    }

                    @Override
                    public void onClickExpansion() {
                        onExpansionScreen();
                    }

                    @Override
                    public void onClickOptionsUsers() {
                        showLiveStreamUsersDialog();
                    }

                    @Override
                    public void onClickOptionsGift() {
                        showGiftDialog();
                    }

                    @Override
                    public void onClickOptionsChat() {
                        // The chat container is made visible first, because in landscape it is
                        // GONE until the overlay shows it.
                        showChatFragment();
                        showChatEdit();
                    }

                }
        );

        this.liveStreamDimView.setClickListener(new LiveStreamDimView.OnClickLiveStreamDimListener() {

            @Override
            public void onClickRoot() {
                // A tap outside the portrait overlay's controls only hides the overlay.
                hideLiveStreamDimView();
            }

            @Override
            public void onClickBack() {
                showDialogService.yesOrNoDialog(getString(R.string.str_live_end_content), null);
            }

            @Override
            public void onClickMore() {
                showMore();
            }

            @Override
            public void onClickFollow(boolean isFollow) {
                // Receives the state the button asks for; unfollowing is confirmed inside
                // onFollowStreamer.
                onFollowStreamer(isFollow);
            }

            @Override
            public void onClickExpansion() {
                onExpansionScreen();
            }

        });

        this.liveStreamOptionsView.setClickListener(new LiveStreamOptionsView.OnClickLiveStreamOptionsListener() {

            @Override
            public void onClickUserList() {
                showLiveStreamUsersDialog();
            }

            @Override
            public void onClickGift() {
                showGiftDialog();
            }

            @Override
            public void onClickChat() {
                // The portrait overlay is hidden before the login check, so it closes even when
                // the user is not logged in.
                hideLiveStreamDimView();

                boolean isLogin = UserPreference.isLogin(
                        getApplicationContext(),
                        getSupportFragmentManager(),
                        null
                );

                if (!isLogin) {
                    return;
                }

                // A GONE chat container means chat is hidden, and the edit box is not opened over
                // it.
                if (chatView.getVisibility() == View.GONE) {
                    return;
                }

                showChatEdit();
            }

        });

        this.liveStreamInduceFollowView.setClickListener(
                new LiveStreamInduceFollowView.OnClickLiveStreamInduceFollowListener() {

                    @Override
                    public void onClickFollow() {
                        boolean isLogin = UserPreference.isLogin(
                                getApplicationContext(),
                                getSupportFragmentManager(),
                                null
                        );
                        if (!isLogin) {
                            return;
                        }

                        // The follow request is sent and the prompt hidden at once, without
                        // waiting for the response.
                        requestPostUserFollow(true);
                        hideInduceFollow();
                    }

                    @Override
                    public void onClickCancel() {
                        hideInduceFollow();
                    }

                }
        );

        this.liveStreamLightStickService.setOnEventLiveStreamLightStick(
                new LiveStreamLightStickService.OnEventLiveStreamLightStick() {

                    @Override
                    public void onReceivedLightStick(int counter) {
                        // Mirrors the count reported by the light stick service into the Lottie
                        // view.
                        lightStickLottieView.setCountText(counter);
                    }

                }
        );

        this.lightStickLottieView.setClickListener(

                new LightStickLottieView.OnClickLightStickLottieListener() {

                    @Override
                    public void onClickLightStick() {
                        liveStreamLightStickService.clickedLightStick();
                    }

                }
        );

        // Taps on the player open the dim overlay through onClick.
        liveStreamPlayerView.setOnClickListener(this);

        /* 키보드 이벤트 리스너 */
        KeyboardUtil.addKeyboardToggleListener(
                this,
                new KeyboardUtil.SoftKeyboardToggleListener() {

                    @Override
                    public void onToggleSoftKeyboard(boolean isVisible) {
                        // When the keyboard closes while chat is visible, the edit box is closed
                        // too, which restores the chat layout and, in portrait, the options bar.
                        if (!isVisible && chatView.getVisibility() == View.VISIBLE) {
                            hideChatEdit();
                        }
                    }

                }
        );
    }

    @Override
    protected void findViews() {
        // Volume keys are bound to the music stream before the views are looked up.
        initActivityConfig();

        // The ids below must exist in activity_live_stream_subscribe; the views are used later
        // without null checks.
        this.liveStreamPlayerView = findViewById(R.id.view_live_stream_subscribe_activity__player);
        this.liveStreamDimLandscapeView = findViewById(R.id.view_live_stream_subscribe_activity__player_dim_landscape);
        this.liveStreamDimView = findViewById(R.id.view_live_stream_subscribe_activity__player_dim);
        this.liveStreamDisplayView = findViewById(R.id.view_live_stream_subscribe_activity__display);
        this.chatView = findViewById(R.id.fragment_live_stream_subscribe_activity__chat);
        this.liveStreamInduceFollowView = findViewById(R.id.view_live_stream_subscribe_activity__induce_follow);
        this.liveStreamOptionsView = findViewById(R.id.view_live_stream_subscribe_activity__options);
        this.lightStickLottieView = findViewById(R.id.view_live_stream_subscribe_activity__light_stick);
    }

    @Override
    protected void loadData() {
        // Order matters: orientation is settled first, then the player fragment is attached, then
        // the chat container is made visible.
        checkAccelerometerRotation();
        showExoPlayerHlsFragment();
        showChatFragment();
    }

    //----------------------------------------------------
    // Override
    //----------------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks the stream status again, so a broadcast that ended while the screen
        // was in the background shows the end dialog on return.
        requestGetLiveStreamStatus();

        // Guarded against null, unlike the tracking service used just below.
        if (this.liveStreamTooltipService != null) {
            this.liveStreamTooltipService.onResume();
        }

        // Starts a viewing period that the matching onSubscribeStop in onPause closes, so each
        // foreground stretch is tracked separately.
        this.liveStreamTrackingService.onSubscribeStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.liveStreamTooltipService != null) {
            this.liveStreamTooltipService.onPause();
        }

        // The period is closed with the GENERAL stream type value.
        this.liveStreamTrackingService.onSubscribeStop(
                BigQueryLiveStreamingPeriod.LiveStreamType.GENERAL.getValue()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the rotation service only if initServices created it.
        if (this.screenRotationService != null) {
            this.screenRotationService.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes, in priority order, the chat edit box and then an open dim overlay; only
        // with both closed does it ask to leave.
        if (chatFragment.isChatEdit()) {
            hideChatEdit();
            return;
        }

        if (isShowLiveStreamDim()) {
            hideLiveStreamDim();
            return;
        }

        // With nothing left to close, back shows the same end-of-live prompt as the portrait
        // overlay's back button.
        showDialogService.yesOrNoDialog(getString(R.string.str_live_end_content), null);
    }

    @Override
    public void finish() {
        // Every exit path goes through finish(), so the caller always gets the
        // REQUEST_REFRESH_LIVE result with an empty intent.
        setResult(StartActivityService.REQUEST_REFRESH_LIVE, new Intent());
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The cast requires chatView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.chatView
                .getLayoutParams();

        // Portrait places chat below the player with no top margin, and shows the options bar and
        // chat; removeRule is needed because rules from the earlier orientation stay on the same
        // params object.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.BELOW, R.id.view_live_stream_subscribe_activity__player);
            params.topMargin = 0;
            this.liveStreamOptionsView.setVisibility(View.VISIBLE);
            showChatFragment();
        } else {
            // Landscape pins chat to the parent top, offset by the title bar height, hides the
            // options bar and chat, and closes any follow prompt.
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = GraphicUtil.getDimenPx(
                    getApplicationContext(),
                    R.dimen.toolbar_activity_title__frame_height
            );
            this.liveStreamOptionsView.setVisibility(View.GONE);
            hideChatFragment();
            hideInduceFollow();
        }

        // The params are reassigned so the rule changes take effect in the layout.
        this.chatView.setLayoutParams(params);
    }

    //----------------------------------------------------
    // Click
    //----------------------------------------------------

    @Override
    public void onClick(View view) {
        // Only the player view's id is handled; clicks from any other view are ignored.
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.view_live_stream_subscribe_activity__player) {
            showLiveStreamDim();
        }
    }

    //====================================================
    // Public
    //====================================================

    //----------------------------------------------------
    // for background service
    //----------------------------------------------------

    /**
     * 라이브 스트림 종료 상태 가져오기
     */
    public void requestGetLiveStreamStatus() {
        // The status request matters only in the success case; failure, network error and finish
        // callbacks do nothing.
        this.liveStreamApiService.getLiveStreamStatus(
                liveStream.getStreamId(),
                new LiveStreamApiService.OnLiveStreamServiceEvent<LiveStreamStatus>() {

                    @Override
                    public void onSuccess(LiveStreamStatus liveStreamStatus) {
                        // A status that is not finished leaves the screen as it is.
                        if (!liveStreamStatus.isFinished()) {
                            return;
                        }

                        showDialogService.confirmDialog(
                                getString(R.string.str_err_msg_not_exist_room),
                                false,
                                new ConfirmDialog.OnClickListener() {

                                    @Override
                                    public void onClickConfirm() {
                                        finish();
                                    }

                                }
                        );
                    }

                    @Override
                    public void onFailed(String msg) {

                    }

                    @Override
                    public void onNetworkError(String error) {

                    }

                    @Override
                    public void onFinished() {

                    }

                });
    }

    //----------------------------------------------------
    // for chat service
    //----------------------------------------------------

    /**
     * Chatting 서비스 - 메가폰을 수신하였을 시
     * LiveStreaming Display 에 동적으로 노출
     */
    public void addLiveStreamDisplay(LiveStreamDisplay display) {
        // Forwards a megaphone display to the display service, which owns liveStreamDisplayView.
        liveStreamDisplayService.addDisplay(display);
    }

    /**
     * 채팅 밴 이벤트 수신 시 호출
     * <p>
     * - 채팅을 막고 확인 시 화면 종료
     */
    private void userBan() {
        // The chat is banned before the dialog appears, so no more messages can be sent while it
        // is open.
        if (this.chatFragment != null) {
            this.chatFragment.banChat();
        }

        this.showDialogService.confirmDialog(
                getString(R.string.str_sen_864),
                false,
                new ConfirmDialog.OnClickListener() {

                    @Override
                    public void onClickConfirm() {
                        finish();
                    }

                }
        );
    }

    //----------------------------------------------------
    // for livestreaming subscribe service
    //----------------------------------------------------

    /**
     * 실시간 스트리밍 시청자 - 메가폰을 수신하였을 시
     * ChatFragment 에 동적으로 텍스트 추가
     */
    public void addGiftMegaPhone() {
        // Delegates to the chat fragment to add the gift megaphone text.
        this.chatFragment.addGiftMegaPhone();
    }

    /**
     * 화면 회전 설정 유무 확인 후
     * - 화면 잠금 설정 유무에 따라 세로형 or 가로형으로 화면 설정
     */
    public void checkAccelerometerRotation() {
        // Delegates to the rotation service, which chooses portrait or landscape from the device's
        // rotation lock setting.
        this.screenRotationService.checkAccelerometerRotation();
    }

    /**
     * 스트리밍 차단 상태를 플레이어에 전달
     *
     * @param msg       노출할 가림 메시지
     * @param retryTime 해제 시점
     */
    public void setStreamingBlocked(String msg, long retryTime) {
        // The player fragment receives the cover message and the retry time as given.
        this.exoPlayerHlsFragment.setStreamingBlocked(msg, retryTime);
    }

    /**
     * Chatting 서비스 - 본인이 보낸 메가폰 수신 시
     * 남은 메가폰 개수를 Chatting 화면에 표시
     */
    public void setMegaphone(int megaphone) {
        // Passes the remaining megaphone count to the chat fragment for display.
        this.chatFragment.setMegaphoneCount(megaphone);
    }

    /**
     * 팔로우 유도 팝업 노출
     */
    public void showInduceFollow() {
        // Skipped while finishing, because the tooltip timer callback can call this late.
        if (isFinishing()) {
            return;
        }

        // The preference is recorded before the animation starts, even if the prompt is hidden
        // again right away.
        LiveStreamTooltipPreference.setSideFollowStreamer(getApplicationContext());

        // The slide-in animation runs on the UI thread because this method is also called from the
        // timer callback.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AnimationUtil.startAnim(
                        getApplicationContext(),
                        liveStreamInduceFollowView,
                        R.anim.anim_slide_in_left,
                        null
                );
            }

        });
    }

    /**
     * 팔로우 유도 팝업 숨기기
     */
    public void hideInduceFollow() {
        // Hides the prompt at once, with no exit animation.
        this.liveStreamInduceFollowView.setVisibility(View.GONE);
    }

    //====================================================
    // Private
    //====================================================

    //----------------------------------------------------
    // Set up private
    //----------------------------------------------------

    private void initActivityConfig() {
        // Volume keys then adjust media playback instead of the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void initChatFragment() {
        // The chat fragment is placed into chatView before it gets the stream id, and the
        // container is then made visible.
        replaceFragment(chatFragment, chatView.getId());

        chatFragment.setStreamId(liveStream.getStreamId());

        showChatFragment();
    }

    //----------------------------------------------------
    // for Fragment
    //----------------------------------------------------

    /**
     * 실시간 스트림 > 플레이어 화면
     */
    private void showExoPlayerHlsFragment() {
        // If the fragment cannot be placed into the player's container, it is not initialised and
        // the container's visibility is left unchanged.
        boolean isReplaceSuccess = replaceFragment(
                this.exoPlayerHlsFragment,
                liveStreamPlayerView.getExoPlayerView().getId()
        );
        if (!isReplaceSuccess) {
            return;
        }

        // The player gets the stream's HLS URL with the second argument false, and its container
        // is then made visible.
        this.exoPlayerHlsFragment.initInfo(liveStream.hlsUrl, false);
        this.liveStreamPlayerView.getExoPlayerView().setVisibility(View.VISIBLE);
    }

    /**
     * 채팅방 화면 노출
     */
    private void showChatFragment() {
        this.chatView.setVisibility(View.VISIBLE);
    }

    /**
     * 채팅방 화면 은닉
     */
    private void hideChatFragment() {
        // The edit box is closed first, so the layout and options bar are restored before chat
        // disappears.
        hideChatEdit();
        this.chatView.setVisibility(View.GONE);
    }

    //----------------------------------------------------
    // for livestreaming subscribe service private
    //----------------------------------------------------

    /**
     * 화면 방향에 따라 방송 정보창 노출
     */
    private void showLiveStreamDim() {
        // Chooses the portrait or landscape overlay from the current orientation; any orientation
        // other than portrait counts as landscape.
        int orientation = ContextResUtil.getOrientation(getApplicationContext());

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showLiveStreamDimView();
        } else {
            showLiveStreamDimLandscapeView();
        }
    }

    private void hideLiveStreamDim() {
        // Uses the same orientation test as showLiveStreamDim, so the overlay that was opened is
        // the one closed.
        int orientation = ContextResUtil.getOrientation(getApplicationContext());

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideLiveStreamDimView();
        } else {
            hideLiveStreamDimLandscapeView();
        }
    }

    public void hideLiveStreamDimView() {
        this.liveStreamDimView.setVisibility(View.GONE);
    }

    private void showLiveStreamDimView() {
        // Returns early in landscape, so the portrait overlay never appears there.
        int orientation = ContextResUtil.getOrientation(getApplicationContext());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        // The overlay is refilled each time it opens, taking stream info, the streamer's thumbnail
        // and name, and the current following state looked up by gid.
        this.liveStreamDimView.initInfo(liveStream);
        this.liveStreamDimView
                .initUserInfo(
                        liveStream.userThumb,
                        liveStream.name,
                        UserRelationService.getInstance(getApplicationContext())
                                .findUserFollowing(liveStream.gid)
                );
        this.liveStreamDimView.setVisibility(View.VISIBLE);
    }

    private void hideLiveStreamDimLandscapeView() {
        // Chat is hidden together with the landscape overlay, because showing the overlay is what
        // made chat visible.
        hideChatFragment();

        this.liveStreamDimLandscapeView.setVisibility(View.GONE);
    }

    private void showLiveStreamDimLandscapeView() {
        // Returns early in portrait, so the landscape overlay and its chat never appear there.
        int orientation = ContextResUtil.getOrientation(getApplicationContext());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        showChatFragment();

        this.liveStreamDimLandscapeView.setVisibility(View.VISIBLE);
    }

    private boolean isShowLiveStreamDim() {
        // True if either overlay is visible; onBackPressed uses this to close an overlay instead
        // of prompting to leave.
        if (this.liveStreamDimView.getVisibility() == View.VISIBLE ||
                this.liveStreamDimLandscapeView.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * 방송 정보창의 더보기 클릭 시
     * 노출되는 리스트 다이얼로그
     */
    private void showMore() {
        // The more menu needs a logged-in user; otherwise it returns without showing anything.
        boolean isLogin = UserPreference.isLogin(
                getApplicationContext(),
                getSupportFragmentManager(),
                null
        );

        if (!isLogin) {
            return;
        }

        // The streamer's current block state decides which menu options ContentOptions builds, so
        // the list can offer blocking or unblocking.
        boolean isUserBlock = userRelationService.findUserBlocked(liveStream.gid);

        this.showDialogService.listDialog(
                "content",
                new ContentOptions().getLiveStream(isUserBlock),
                null,
                new ListDialog.OnEventListDialogListener() {

                    @Override
                    public void clickListDialog(String str) {
                        // An empty or null selection is ignored, and strings that match no case
                        // fall through the switch with no effect.
                        if (!ObjectUtil.checkNotNull(str)) {
                            return;
                        }

                        switch (str) {
                            case "report": {
                                // The report is built from the stream id, the "live" type and the
                                // streamer's gid.
                                showDialogService.reportContentDialog(
                                        new Report(liveStream.getStreamId(), "live", liveStream.gid)
                                );
                                break;
                            }
                            case "block": {
                                requestPostUserBlock(true);
                                break;
                            }
                            case "unblock": {
                                requestPostUserBlock(false);
                                break;
                            }
                            case "share": {
                                shareSnsService.shareLiveStream(liveStream);
                                break;
                            }
                        }
                    }

                });
    }

    /**
     * 확장 버튼 클릭 시
     * 화면 전환(가로형 <-> 세로형)
     */
    private void onExpansionScreen() {
        // Portrait switches to sensor landscape, which allows either landscape side; any other
        // orientation switches to fixed portrait.
        if (ContextResUtil.getOrientation(getApplicationContext()) == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 방송인 팔로우/언팔로우 (언팔로우는 확인 후 처리)
     */
    private void onFollowStreamer(final boolean isFollow) {
        boolean isLogin = UserPreference.isLogin(
                getApplicationContext(),
                getSupportFragmentManager(),
                null
        );

        if (!isLogin) {
            return;
        }

        // Following is sent at once; only unfollowing asks for confirmation first.
        if (isFollow) {
            requestPostUserFollow(isFollow);
            return;
        }

        this.showDialogService.yesOrNoDialog(
                getString(R.string.str_sen_624),
                new YesOrNoDialog.OnClickYesOrNoListener() {

                    @Override
                    public void onClickYes() {
                        // The captured isFollow is false here, so confirming sends the unfollow
                        // request.
                        requestPostUserFollow(isFollow);
                    }

                    @Override
                    public void onClickNo() {

                    }

                }
        );
    }

    /**
     * 채팅방 편집창 열기
     */
    private void showChatEdit() {
        // In portrait the chat container is pinned to the parent top instead of below the player;
        // in landscape it is already top-pinned by onConfigurationChanged.
        if (ContextResUtil.getOrientation(getApplicationContext()) == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.chatView
                    .getLayoutParams();

            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            this.chatView.setLayoutParams(params);
        }

        // The options bar and light stick are hidden in either orientation while editing.
        hideOptionsView();

        this.chatFragment.showChatEdit();
    }

    /**
     * 채팅방 편집창 닫기
     */
    public void hideChatEdit() {
        // Only portrait restores the below-player rule and shows the options bar again; landscape
        // keeps the options hidden, matching onConfigurationChanged.
        if (ContextResUtil.getOrientation(getApplicationContext()) == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.chatView
                    .getLayoutParams();

            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.BELOW, R.id.view_live_stream_subscribe_activity__player);

            this.chatView.setLayoutParams(params);

            showOptionsView();
        }

        // The fragment's edit box closes in both orientations, after the layout is restored.
        this.chatFragment.hideChatEdit();
    }

    /**
     * 실시간 스트리밍의 유저 목록창 다이얼로그 열기
     */
    private void showLiveStreamUsersDialog() {
        // The users dialog needs a logged-in user; otherwise it returns without showing anything.
        boolean isLogin = UserPreference.isLogin(
                getApplicationContext(),
                getSupportFragmentManager(),
                null
        );

        if (!isLogin) {
            return;
        }

        // The streamer is passed as a BaseUser built from gid, name and stream thumbnail, along
        // with the stream id and false.
        this.showDialogService.liveStreamUsersDialog(
                new BaseUser(
                        liveStream.gid,
                        liveStream.name,
                        liveStream.getStreamThumb()
                ),
                liveStream.getStreamId(),
                false
        );
    }

    /**
     * 기프트 다이얼로그 열기
     */
    private void showGiftDialog() {
        boolean isLogin = UserPreference.isLogin(
                getApplicationContext(),
                getSupportFragmentManager(),
                null
        );

        if (!isLogin) {
            return;
        }

        // The loading dialog shown here is hidden first thing in the callback, before the
        // empty-list and missing-gem exits.
        showLoadingDialog();

        this.liveStreamGiftService.requestGetGift(new LiveStreamGiftService.GiftListener() {

            @Override
            public void onRefreshGift(List<LiveStreamGift> liveStreamGifts) {
                hideLoadingDialog();

                if (!ObjectUtil.checkNotNull(liveStreamGifts)) {
                    return;
                }

                // Takes the first gift whose id equals "gem"; later entries with the same id are
                // ignored.
                LiveStreamGift gems = null;
                for (LiveStreamGift gift : liveStreamGifts) {
                    if (ObjectUtil.equals("gem", gift.id)) {
                        gems = gift;
                        break;
                    }
                }

                // With no "gem" entry in the list, the gift dialog is not shown.
                if (gems == null) {
                    return;
                }

                showDialogService.liveStreamGiftDialog(
                        liveStream.getStreamId(),
                        liveStream.gid,
                        gems
                );
            }

        });
    }

    /**
     * The options bar and light stick are always shown and hidden as a pair.
     */
    public void showOptionsView() {
        this.lightStickLottieView.setVisibility(View.VISIBLE);
        this.liveStreamOptionsView.setVisibility(View.VISIBLE);
    }

    public void hideOptionsView() {
        this.lightStickLottieView.setVisibility(View.GONE);
        this.liveStreamOptionsView.setVisibility(View.GONE);
    }

    //----------------------------------------------------
    // for Http Api Service
    //----------------------------------------------------

    /**
     * 차단 요청 처리
     */
    public void requestPostUserBlock(boolean isBlock) {
        // onFinished hides the loading dialog, while the other callbacks only show toasts, each
        // through the thread-safe toast helper.
        showLoadingDialog();

        userRelationApiService.postBlock(
                new BaseUser(liveStream.gid, liveStream.name, liveStream.getStreamThumb()),
                isBlock,
                new UserRelationApiService.OnUserRelationServiceEvent<NullData>() {

                    @Override
                    public void onSuccess(NullData data) {
                        showToastMessageOnThread(
                                new ToastMsg(getString(R.string.str_success), false)
                        );
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The server message is mapped to a displayable error by
                        // NikeApiErrorMessage.
                        showToastMessageOnThread(
                                NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg)
                        );
                    }

                    @Override
                    public void onNetworkError(String error) {
                        // Network errors become a message chosen from the HTTP status code.
                        showToastMessageOnThread(
                                new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false)
                        );
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }

                });
    }

    /**
     * 라이브 스트리밍 시청 중 해당 유저의 팔로잉/언팔로잉 처리
     */
    public void requestPostUserFollow(final boolean isFollow) {
        // The streamer's id, name and thumbnail and the stream id are sent with the desired follow
        // state.
        showLoadingDialog();

        userRelationApiService.postFollow(
                new BaseUser(
                        liveStream.gid,
                        liveStream.name,
                        liveStream.getStreamThumb()
                ), liveStream.getStreamId(),
                isFollow,
                new UserRelationApiService.OnUserRelationServiceEvent<IsFollow>() {

                    @Override
                    public void onSuccess(IsFollow isFollow) {
                        showToastMessageOnThread(
                                new ToastMsg(getString(R.string.str_success), false)
                        );

                        // The overlay's follow text uses the server's isFollowing value, not the
                        // requested state, so it shows the relation the server reports.
                        liveStreamDimView.setFollowText(isFollow.isFollowing);
                    }

                    @Override
                    public void onFailed(String msg) {
                        showToastMessageOnThread(
                                NikeApiErrorMessage.getErrorMessage(getApplicationContext(), msg)
                        );
                    }

                    @Override
                    public void onNetworkError(String error) {
                        showToastMessageOnThread(
                                new ToastMsg(HttpUtil.getMsgByHttpStatusCode(error), false)
                        );
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }

                });
    }
}
