/*
 * Runs a streamer's live broadcast screen with three fragments: an intro fragment collects the
 * broadcast settings, a Gocoder fragment streams camera or audio, and a chat fragment shows the
 * room once the server returns a hid. When the user taps broadcast in the intro, the info goes to
 * the server, and only if that request succeeds does the stream start in landscape. After that,
 * the Gocoder listener reports connect, disconnect and finish, and each report flips
 * isBroadcasting and then fetches the hid, asks the user what to do, or tells the server. The hid
 * is kept in liveBroadcastStatus, and getHid schedules a delayed refetch whenever it is missing,
 * so several UI checks also start polling. Each setup step reads fields that an earlier step sets:
 * findViews must run before initData, initData before bindViewData and bindListeners, and
 * isValidLaunch before loadData.
 */
package com.dradelix.nike.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.chat.MessageGift;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastInfo;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastSettings;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastSettingsRoot;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastStatus;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.api.LiveBroadcastApiService;
import com.dradelix.nike.service.api.LiveStreamApiService;
import com.dradelix.nike.service.core.LiveBroadcastSponsorService;
import com.dradelix.nike.service.core.ShareSnsService;
import com.dradelix.nike.service.singleton.AppService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.dialog.LiveBroadcastMoreDialog;
import com.dradelix.nike.ui.dialog.YesOrNoDialog;
import com.dradelix.nike.ui.fragment.ChatFragment;
import com.dradelix.nike.ui.fragment.GocoderBroadcastFragment;
import com.dradelix.nike.ui.fragment.LiveStreamBroadcastIntroFragment;
import com.dradelix.nike.ui.view.LiveBroadcastTitleView;
import com.dradelix.nike.utils.DeviceUtil;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.io.File;

public class LiveBroadcastActivity extends BaseActivity {
    public static final String TAG = LiveBroadcastActivity.class.getSimpleName();

    /**
     * Passed to Handler.postDelayed, which takes milliseconds, so a missing hid is requested again
     * 5 seconds after autoGetHid schedules it.
     */
    private static final int DELAY_GET_HID_SECOND = 5000;

    private LiveBroadcastApiService liveBroadcastApiService;
    private LiveStreamApiService liveStreamApiService;
    private ShareSnsService shareSnsService;
    private LiveBroadcastSponsorService liveBroadcastSponsorService;

    /**
     * Holds the last status returned by the broadcast info request, and getHid reads the hid from
     * it, so it stays null until that request first succeeds.
     */
    private LiveBroadcastStatus liveBroadcastStatus;

    private LiveBroadcastTitleView liveBroadcastTitleView;
    private View gocoderBroadcastView;
    private View liveStreamBroadcastIntroView;
    private View chatView;

    private LiveStreamBroadcastIntroFragment liveStreamBroadcastIntroFragment;
    private GocoderBroadcastFragment gocoderBroadcastFragment;
    private ChatFragment chatFragment;

    /**
     * Set from UserService in isValidLaunch and sent with every broadcast API call and to the
     * Gocoder fragment, so all of those rely on a launch that passed that check.
     */
    private String streamKey;
    private BaseUser streamer;

    /**
     * True from a connect report by the Gocoder fragment until a disconnect, finish or reset.
     * onResume uses it to choose between asking the server for the live status and going back to
     * the settings screen.
     */
    private boolean isBroadcasting = false;

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    @Override
    protected void initData() {
        // The fragments are built here, before bindListeners attaches listeners to them and before
        // initWidth sizes the chat list. The intro fragment is placed at once, which needs
        // findViews to have set liveStreamBroadcastIntroView.
        gocoderBroadcastFragment = new GocoderBroadcastFragment();
        liveStreamBroadcastIntroFragment = new LiveStreamBroadcastIntroFragment();
        chatFragment = new ChatFragment();

        initLiveStreamBroadcastIntroFragment();
    }

    @Override
    protected void bindViewData() {
        // Cached here, but getStreamer still falls back to UserService if this is null.
        streamer = UserService.getInstance(getApplicationContext()).getUser();
        initWidth();
    }

    @Override
    protected void initServices() {
        liveBroadcastApiService = new LiveBroadcastApiService(getApplicationContext(), this);
        liveStreamApiService = new LiveStreamApiService(getApplicationContext(), this);
        shareSnsService = new ShareSnsService(getApplicationContext(), this);
        liveBroadcastSponsorService = new LiveBroadcastSponsorService(getApplicationContext(), this);
    }

    @Override
    protected void bindListeners() {
        liveBroadcastTitleView.setClickListener(new LiveBroadcastTitleView.OnClickListener() {

            @Override
            public void onClickChat(boolean isMention) {
                // Showing chat can be refused: showLiveChatFragment turns the button back off when
                // no hid is known yet.
                if (isMention) {
                    showLiveChatFragment();
                } else {
                    hideLiveChatFragment();
                }
            }

            @Override
            public void onClickCancel() {
                // Cancel asks for confirmation with an empty message and finishes the activity
                // only on yes.
                showDialogService.yesOrNoDialog("", new YesOrNoDialog.OnClickYesOrNoListener() {

                    @Override
                    public void onClickYes() {
                        finish();
                    }

                    @Override
                    public void onClickNo() {
                        // do nothing
                    }
                });
            }

            @Override
            public void onClickMore() {
                // Share, user list and sponsor all need the hid. Without one, a toast says the
                // broadcast is not connected, and getHid has already scheduled a refetch.
                if (ObjectUtil.checkNotNull(getHid()) == false) {
                    showToastMessageOnThread(new ToastMsg(getString(R.string.str_live_not_connection_content), false));
                    return;
                }
                showLiveBroadcastMoreDialog();
            }

            @Override
            public void onClickSound(boolean mute) {
                gocoderBroadcastFragment.onMicMute(mute);
            }
        });

        // Connection reports from the streaming fragment drive the broadcast state, through
        // onConnectedBroadcast, onDisconnectedBroadcast and onFinishedBroadcast.
        gocoderBroadcastFragment.setOnBroadcastListener(new GocoderBroadcastFragment.OnBroadcastListener() {

            @Override
            public void onConnected() {
                onConnectedBroadcast();
            }

            @Override
            public void onDisconnected() {
                onDisconnectedBroadcast();
            }

            @Override
            public void onFinished() {
                onFinishedBroadcast();
            }
        });

        liveStreamBroadcastIntroFragment.setOnClickEventListener(new LiveStreamBroadcastIntroFragment.OnClickEventListener() {

            @Override
            public void onClickAudioTab() {
                // The audio tab passes true and the video tab passes false to the same onAudioMode
                // switch.
                gocoderBroadcastFragment.onAudioMode(true);
            }

            @Override
            public void onClickVideoTab() {
                gocoderBroadcastFragment.onAudioMode(false);
            }

            @Override
            public void onClickCameraToggle() {
                onCameraToggle();
            }

            @Override
            public void onClickBroadcast(LiveBroadcastInfo info) {
                // A null info from the intro is ignored, so nothing is sent to the server.
                if (info == null) {
                    return;
                }
                onUpdateBroadcastInfo(info);
            }
        });

        liveStreamBroadcastIntroFragment.setOnDataListener(new LiveStreamBroadcastIntroFragment.OnDataListener() {

            @Override
            public void onMainThumb(File imageFile) {
                // A chosen background image is uploaded at once, and the settings that come back
                // replace the intro's current ones.
                requestPutLiveBroadcastSettingsBg(imageFile);
            }
        });

        chatFragment.setLiveBroadcastListener(new ChatFragment.OnLiveBroadcastListener() {

            @Override
            public void onArrivedGift(MessageGift gift) {
                // Gifts that arrive in chat are collected in the sponsor service, which is the
                // same instance the sponsor dialog is given.
                liveBroadcastSponsorService.addMessageGift(gift);
            }
        });
    }

    /**
     * Sets the chat message list to 70% of the screen height, truncated to int; for example, a
     * height of 1920 gives 1344. It reads chatFragment, so it needs initData to have run.
     */
    private void initWidth() {
        int height = DeviceUtil.getScreenHeight(getApplicationContext());
        chatFragment.setMsgListWidth((int) (height * 0.7));
    }

    private void showLiveBroadcastMoreDialog() {
        // Chat is shown first; onClickMore only reaches here after it confirmed a hid, so this
        // step does not fall into the not-connected toast.
        showLiveChatFragment();
        // The dialog gets the intro's current audio-mode flag along with the listener.
        showDialogService.liveBroadcastMoreDialog(liveStreamBroadcastIntroFragment.isAudioMode(), new LiveBroadcastMoreDialog.OnClickListener() {

            @Override
            public void onClickSwitchingCamera() {
                gocoderBroadcastFragment.onSwitchCameraToggle();
            }

            @Override
            public void onClickShare() {
                // Share looks up the live stream by hid and hands it to the share service only
                // when the lookup succeeds.
                requestGetLiveStream(true);
            }

            @Override
            public void onClickUserList() {
                showDialogService.liveStreamUsersDialog(null, getHid(), true);
            }

            @Override
            public void onClickSponsor() {
                showDialogService.liveBroadcastSponsorDialog(getHid(), liveBroadcastSponsorService);
            }
        });
    }

    private void onCameraToggle() {
        if (gocoderBroadcastFragment != null) {
            gocoderBroadcastFragment.onSwitchCameraToggle();
        }
    }

    /**
     * Marks the broadcast as running and asks for the info with isCallback true, so the request
     * goes out even when a hid is cached and the status is refreshed. It then hides the intro,
     * which also switches to landscape, and closes the loading dialog that onStartBroadcastStream
     * opened.
     */
    private void onConnectedBroadcast() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onConnectedBroadcast");
        }

        isBroadcasting = true;
        requestGetLiveBroadcastInfo(true);
        hideLiveStreamBroadcastIntroFragment();
        hideLoadingDialog();
    }

    private void onDisconnectedBroadcast() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onDisconnectedBroadcast");
        }

        // No prompt is shown while the activity is closing.
        if (isFinishing()) {
            return;
        }

        // Yes goes back to the settings screen in portrait, and no tries to start the stream
        // again.
        showDialogService.yesOrNoDialog(getString(R.string.str_sen_842), false, new YesOrNoDialog.OnClickYesOrNoListener() {

            @Override
            public void onClickYes() {
                onInitBroadcastSettings();
            }

            @Override
            public void onClickNo() {
                onStartBroadcastStream();
            }
        });

        // Cleared right after the dialog is shown, without waiting for the user's answer.
        isBroadcasting = false;
    }

    private void onFinishedBroadcast() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onFinishedBroadcast");
        }

        isBroadcasting = false;
        // Tells the server the broadcast has ended; the callback is null, so no result comes back
        // to this class.
        requestPutLiveBroadcastLiveFinish();
    }

    private void onInitBroadcastForStarting() {
        hideLiveStreamBroadcastIntroFragment();
        // Requests landscape for the stream; hideLiveStreamBroadcastIntroFragment has just
        // requested the same orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Puts the screen back in settings mode: portrait, ends the fragment's broadcast, pauses chat,
     * shows the intro (which also hides chat), clears isBroadcasting and closes loading. onResume
     * calls it whenever no broadcast is running, so the screen returns to this state on each
     * resume while idle.
     */
    private void onInitBroadcastSettings() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onInitBroadcastSettings");
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gocoderBroadcastFragment.onEndBroadcast();
        onStopChatFragment();
        showLiveStreamBroadcastIntroFragment();
        isBroadcasting = false;
        hideLoadingDialog();
    }

    private void onStartBroadcastStream() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onStartBroadcastStream");
        }

        onInitBroadcastForStarting();

        if (gocoderBroadcastFragment != null) {
            // The loading dialog stays up until onConnectedBroadcast or onInitBroadcastSettings
            // closes it.
            showLoadingDialog();
            gocoderBroadcastFragment.onStartBroadcast();
        }
    }

    /**
     * Synchronized on the activity, like requestPutLiveBroadcast, so the two never run at the same
     * time for one activity; the call from here into that method re-enters the same lock.
     */
    private synchronized void onUpdateBroadcastInfo(LiveBroadcastInfo info) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onUpdateBroadcastInfo " + info);
        }

        if (info == null) {
            return;
        }

        // The server update is sent first, and the stream itself starts only when it succeeds,
        // while the title view changes right away.
        requestPutLiveBroadcast(info);
        firebaseAnalyticsService.logLiveBroadcastTryToStart();
        liveBroadcastTitleView.setTitleText(info.getTitle());
    }

    public void onStartChatFragment(String hid) {
        // When replaceFragment returns false, the chat fragment is only reconnected with the new
        // hid. Otherwise it is given the hid, set to read-only and shown.
        if (!replaceFragment(chatFragment, chatView.getId())) {
            chatFragment.onReconnectServer(hid);
            return;
        }

        chatFragment.setStreamId(hid);
        chatFragment.setOnlyReadMode();
        showLiveChatFragment();
    }

    public void onStopChatFragment() {
        // Calls the fragment's onPause directly instead of going through the fragment lifecycle.
        chatFragment.onPause();
    }

    /**
     * Each hid that is found, cached or fetched, reaches the chat through here.
     */
    private void onStartHidFuc(final String hid) {
        onStartChatFragment(hid);
    }

    private void initLiveStreamBroadcastIntroFragment() {
        replaceFragment(liveStreamBroadcastIntroFragment, liveStreamBroadcastIntroView.getId());
    }

    private void showGocoderBroadcastFragment() {
        // onConstruct with the stream key runs, and the container becomes visible, only when
        // replaceFragment returns true.
        if (!replaceFragment(gocoderBroadcastFragment, gocoderBroadcastView.getId())) {
            return;
        }

        gocoderBroadcastFragment.onConstruct(streamKey);
        gocoderBroadcastView.setVisibility(View.VISIBLE);
    }

    private void showLiveChatFragment() {
        // When the hid is missing, getHid has already scheduled a refetch, and the chat button is
        // reset to off so it matches the hidden pane.
        if (ObjectUtil.checkNotNull(getHid()) == false) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_chat_messenger_not_connected), false));
            liveBroadcastTitleView.setChatBtn(false);
            return;
        }

        liveBroadcastTitleView.setChatBtn(true);
        chatView.setVisibility(View.VISIBLE);
    }

    public void hideLiveChatFragment() {
        liveBroadcastTitleView.setChatBtn(false);
        chatView.setVisibility(View.GONE);
    }

    private void showLiveStreamBroadcastIntroFragment() {
        // This method and hideLiveStreamBroadcastIntroFragment skip the work while finishing and
        // post their view changes through runOnUiThread, so request callbacks can call them.
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                liveStreamBroadcastIntroView.setVisibility(View.VISIBLE);
                hideLiveChatFragment();
            }
        });
    }

    public void hideLiveStreamBroadcastIntroFragment() {
        // Landscape is requested before the finishing check, so the request runs even while the
        // activity is closing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                liveStreamBroadcastIntroView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void findViews() {
        // Fullscreen is set here and added again in onConfigurationChanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gocoderBroadcastView = findViewById(R.id.fragment_live_broadcast_activity__wowza_gocoder);
        liveStreamBroadcastIntroView = findViewById(R.id.fragment_live_broadcast_activity__intro);
        liveBroadcastTitleView = (LiveBroadcastTitleView) findViewById(R.id.view_live_broadcast_activity__title);
        chatView = findViewById(R.id.fragment_live_broadcast_activity__chat);
    }

    @Override
    protected void loadData() {
        // The settings fetch and placing the Gocoder fragment both use streamKey, which
        // isValidLaunch must already have set.
        requestGetLiveBroadcastSettings();
        showGocoderBroadcastFragment();
    }

    /**
     * Schedules one delayed info request; while hidHandler is non-null a request is pending, so
     * further calls add nothing. The delayed run clears hidHandler first, so that request can
     * schedule the next one: while the hid stays missing, getHid inside
     * requestGetLiveBroadcastInfo(false) schedules again, which gives a fetch every 5 seconds
     * until a hid arrives. In the background, the run only clears the handler, so polling stops
     * until getHid is called again.
     */
    private void autoGetHid() {
        if (isFinishing()) {
            return;
        }

        if (hidHandler == null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A no-argument Handler binds to the current thread's looper, so creating it
                    // inside runOnUiThread makes the delayed runnable run on the main thread.
                    hidHandler = new Handler();
                    hidHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hidHandler = null;

                            if (AppService.isBackground) {
                                return;
                            }

                            requestGetLiveBroadcastInfo(false);
                        }
                    }, DELAY_GET_HID_SECOND);
                }
            });
        }
    }

    private Handler hidHandler;

    /**
     * Returns the cached hid when it is set. Otherwise it schedules a refetch and returns null, so
     * every caller that checks for a hid also starts polling.
     */
    public String getHid() {
        if (liveBroadcastStatus != null && ObjectUtil.checkNotNull(liveBroadcastStatus.getHid())) {
            return liveBroadcastStatus.getHid();
        }

        autoGetHid();
        return null;
    }

    public BaseUser getStreamer() {
        return streamer == null ? UserService.getInstance(getApplicationContext()).getUser() : streamer;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen on its own; only yes in the
        // dialog finishes it.
        showDialogService.yesOrNoDialog(getString(R.string.str_sen_842), new YesOrNoDialog.OnClickYesOrNoListener() {

            @Override
            public void onClickYes() {
                finish();
            }

            @Override
            public void onClickNo() {
                // do nothing
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Adds fullscreen again for each configuration change that reaches this method, such as a
        // switch between the orientations this class requests.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes, touches and permission results are passed on to the streaming fragment
        // when it exists; activity results go to the intro fragment instead.
        if (gocoderBroadcastFragment != null) {
            gocoderBroadcastFragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gocoderBroadcastFragment != null) {
            gocoderBroadcastFragment.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // During a broadcast, the server decides whether to restart the stream; otherwise the
        // settings screen is restored.
        if (isBroadcasting) {
            requestGetLiveBroadcastStatus();
        } else {
            onInitBroadcastSettings();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (liveStreamBroadcastIntroFragment != null) {
            liveStreamBroadcastIntroFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (gocoderBroadcastFragment != null) {
            gocoderBroadcastFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestPutLiveBroadcastSettingsBg(final File imageFile) {
        // The loading dialog opened here is closed in onFinished. Success replaces the intro's
        // settings and shows a success toast, network errors are turned into a message by HTTP
        // status, and failures are turned into a message by the API error lookup.
        showLoadingDialog();
        liveBroadcastApiService.putLiveBroadcastSettingsBg(imageFile, new LiveBroadcastApiService.OnLiveBroadcastServiceEvent<LiveBroadcastSettings>() {

            @Override
            public void onSuccess(LiveBroadcastSettings liveBroadcastSettings) {
                liveStreamBroadcastIntroFragment.setLiveBroadcastSettings(liveBroadcastSettings);
                showToastMessageOnThread(new ToastMsg(getString(R.string.str_success), false));
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMessage), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onFailed(String errorMessage) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorMessage));
            }
        });
    }

    private void requestGetLiveBroadcastSettings() {
        // The settings fetch ignores every error, so the intro keeps whatever settings it already
        // has.
        liveBroadcastApiService.getLiveBroadcastSettings(new LiveBroadcastApiService.OnLiveBroadcastServiceEvent<LiveBroadcastSettingsRoot>() {

            @Override
            public void onSuccess(LiveBroadcastSettingsRoot root) {
                liveStreamBroadcastIntroFragment.setLiveBroadcastSettings(root.getLiveBroadcastSettings());
            }

            @Override
            public void onNetworkError(String errorMessage) {
                // nothing
            }

            @Override
            public void onFinished() {
                // nothing
            }

            @Override
            public void onFailed(String errorMessage) {
                // nothing
            }
        });
    }

    private synchronized void requestPutLiveBroadcast(LiveBroadcastInfo liveBroadcastInfo) {
        // A null info only shows a no-info toast, and no request is sent.
        if (liveBroadcastInfo == null) {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_no_info), false));
            return;
        }

        showLoadingDialog();
        // Sends the stream key with the mode, title, tags, thumbnail, language and rating from the
        // info.
        liveBroadcastApiService.putLiveBroadcastInfo(streamKey, liveBroadcastInfo.getMode(), liveBroadcastInfo.getTitle(), liveBroadcastInfo.getTagJsonArr(),
                liveBroadcastInfo.getThumb(), liveBroadcastInfo.getLanguage(), liveBroadcastInfo.getRating(), new LiveBroadcastApiService.OnLiveBroadcastServiceEvent<NullData>() {

                    @Override
                    public void onSuccess(NullData nullData) {
                        // The stream starts only after the server accepts the info.
                        onStartBroadcastStream();
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMessage), false));
                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorMessage));
                    }
                });
    }

    /**
     * With isCallback false, a cached hid skips the request and goes straight to the chat. If no
     * hid is cached, getHid also schedules a retry and the request is still sent. The second
     * getHid call returns the same cached value as the first.
     */
    private void requestGetLiveBroadcastInfo(final boolean isCallback) {
        if (isCallback == false) {
            if (ObjectUtil.checkNotNull(getHid())) {
                onStartHidFuc(getHid());
                return;
            }
        }

        liveBroadcastApiService.getLiveBroadcastInfo(streamKey, new LiveBroadcastApiService.OnLiveBroadcastServiceEvent<LiveBroadcastStatus>() {

            @Override
            public void onSuccess(LiveBroadcastStatus liveBroadcastStatus) {
                // Stored so later getHid calls read the hid from this status.
                LiveBroadcastActivity.this.liveBroadcastStatus = liveBroadcastStatus;
                onStartHidFuc(liveBroadcastStatus.getHid());
            }

            @Override
            public void onNetworkError(String errorMessage) {
                // Network errors and failures both schedule a retry through autoGetHid, and no
                // loading dialog is involved.
                autoGetHid();
            }

            @Override
            public void onFinished() {
                // nothing
            }

            @Override
            public void onFailed(String errorMessage) {
                autoGetHid();
            }
        });
    }

    /**
     * Checks the server status on resume: if live, the stream restarts; not live, a network error
     * or a failure all return to the settings screen, with a toast for the errors. Only the
     * success path checks isFinishing first.
     */
    private void requestGetLiveBroadcastStatus() {
        showLoadingDialog();
        liveBroadcastApiService.getLiveBroadcastStatus(streamKey, new LiveBroadcastApiService.OnLiveBroadcastServiceEvent<LiveBroadcastStatus>() {

            @Override
            public void onSuccess(LiveBroadcastStatus liveBroadcastStatus) {
                if (isFinishing()) {
                    return;
                }

                if (liveBroadcastStatus.isLive()) {
                    onStartBroadcastStream();
                } else {
                    onInitBroadcastSettings();
                }
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMessage), false));
                onInitBroadcastSettings();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onFailed(String errorMessage) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorMessage));
                onInitBroadcastSettings();
            }
        });
    }

    private void requestPutLiveBroadcastLiveFinish() {
        liveBroadcastApiService.putLiveBroadcastFinish(streamKey, null);
    }

    private void requestGetLiveStream(final boolean isShare) {
        // Without a hid, the method returns with no toast or loading dialog; getHid has already
        // scheduled a refetch.
        String streamId = getHid();

        if (ObjectUtil.checkNotNull(streamId) == false) {
            return;
        }

        showLoadingDialog();
        liveStreamApiService.getLiveStream(streamId, new LiveStreamApiService.OnLiveStreamServiceEvent<LiveStream>() {

            @Override
            public void onSuccess(LiveStream liveStream) {
                if (isShare) {
                    shareSnsService.shareLiveStream(liveStream);
                }
            }

            @Override
            public void onNetworkError(String errorMessage) {
                showToastMessageOnThread(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(errorMessage), false));
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onFailed(String errorMessage) {
                showToastMessageOnThread(NikeApiErrorMessage.getErrorMessage(getApplicationContext(), errorMessage));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_broadcast;
    }

    @Override
    protected boolean isValidLaunch() {
        // Reads the stream key that every later request needs; if it is missing, a toast is shown,
        // the user is logged out and launch is refused.
        streamKey = UserService.getInstance(getApplicationContext()).getStreamKey();

        if (ObjectUtil.checkNotNull(streamKey)) {
            return true;
        } else {
            showToastMessageOnThread(new ToastMsg(getString(R.string.str_sen_769), false));
            forceToLogout();
        }

        return false;
    }
}
