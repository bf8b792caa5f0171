/*
 * Builds and launches intents for the app's screens from one host Activity, so callers pick a
 * screen by method instead of assembling intents themselves. Each public method fills an Intent
 * with the EXTRA_ keys declared here, turning model objects into JSON strings with GsonUtil. It
 * then starts the intent either plainly or with one of the REQUEST_ codes, so the host receives
 * the outcome in onActivityResult. Several launchers first log an analytics event through the
 * inherited analyticsService, and a few check login, runtime permissions or a null argument,
 * returning without launching when a check fails. The official live stream launch is asynchronous:
 * it probes the stream URL through a callback, then switches to the UI thread to open the screen
 * and re-enable the launcher.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.official.OfficialLiveStream;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.data.preference.SystemNewTimePreference;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.ui.activity.AlarmActivity;
import com.dradelix.nike.ui.activity.AlarmSettingActivity;
import com.dradelix.nike.ui.activity.BillingActivity;
import com.dradelix.nike.ui.activity.ChallengeEventDetailActivity;
import com.dradelix.nike.ui.activity.ChangePwActivity;
import com.dradelix.nike.ui.activity.DiscoveryActivity;
import com.dradelix.nike.ui.activity.EmailAuthActivity;
import com.dradelix.nike.ui.activity.EmailFindPwActivity;
import com.dradelix.nike.ui.activity.EventDetailActivity;
import com.dradelix.nike.ui.activity.FanBoardDetailActivity;
import com.dradelix.nike.ui.activity.FeedDetailActivity;
import com.dradelix.nike.ui.activity.FeedUploadActivity;
import com.dradelix.nike.ui.activity.ImageExtensionActivity;
import com.dradelix.nike.ui.activity.LiveBroadcastActivity;
import com.dradelix.nike.ui.activity.LiveStreamSubscribeActivity;
import com.dradelix.nike.ui.activity.LiveStreamsActivity;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.ui.activity.OfficialLiveStreamActivity;
import com.dradelix.nike.ui.activity.OfficialProgramDetailActivity;
import com.dradelix.nike.ui.activity.OfficialProgramVideoDetailActivity;
import com.dradelix.nike.ui.activity.OfficialProgramsActivity;
import com.dradelix.nike.ui.activity.RankStreamersActivity;
import com.dradelix.nike.ui.activity.RegisterActivity;
import com.dradelix.nike.ui.activity.SettingActivity;
import com.dradelix.nike.ui.activity.SettingDevActivity;
import com.dradelix.nike.ui.activity.SystemSupportActivity;
import com.dradelix.nike.ui.activity.UserAccountActivity;
import com.dradelix.nike.ui.activity.UserAccountDropActivity;
import com.dradelix.nike.ui.activity.UserFollowsActivity;
import com.dradelix.nike.ui.activity.UserProfileActivity;
import com.dradelix.nike.ui.activity.UserProfileEditActivity;
import com.dradelix.nike.ui.activity.UserWalletActivity;
import com.dradelix.nike.ui.activity.UsersBlockedActivity;
import com.dradelix.nike.ui.activity.VideoDetailActivity;
import com.dradelix.nike.ui.activity.VideoUploadActivity;
import com.dradelix.nike.ui.activity.VipMyActivity;
import com.dradelix.nike.ui.activity.WnActivity;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.NetworkUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.PermissionUtil;
import com.dradelix.nike.utils.TimeUtil;

/**
 * Keeps a Context for building intents and reading strings, and a separate Activity that makes
 * every startActivity and startActivityForResult call, so results of the forResult launches go
 * back to that Activity.
 */
public class StartActivityService extends BaseService {
    /*
    --------------------------------------------------
    Public - Static Final Field
    --------------------------------------------------
    */
    public static final String TAG = StartActivityService.class.getSimpleName();

    /**
     * Values in the 200s to 400s, apart from the 7000s and 8000s request codes below, so a handler
     * can tell the two sets apart.
     */
    public static final int REQUEST_UPLOADED_ITEM = 200;
    public static final int REQUEST_DELETE_ITEM = 400;
    public static final int REQUEST_REFRESH_ITEM = 300;
    public static final int REQUEST_REFRESH_ALL = 301;
    public static final int REQUEST_REFRESH_LIVE = 302;
    public static final int REQUEST_REFRESH_OFFICIAL_LIVE = 303;

    /**
     * Request codes passed to startActivityForResult: the 8000s belong to the profile edit and
     * upload screens, and the 7000s to the live stream screens.
     */
    public static final int REQUEST_USER_PROFILE_EDIT = 8000;
    public static final int REQUEST_FEED_UPLOAD = 8001;
    public static final int REQUEST_VIDEO_UPLOAD = 8002;
    public static final int REQUEST_LIVE_STREAMS = 7000;
    public static final int REQUEST_LIVE_STREAM_SUBSCRIBE = 7001;
    public static final int REQUEST_OFFICIAL_LIVE_STREAM_SUBSCRIBE = 7002;

    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_FEED = "feed";

    public static final String EXTRA_USER_PROFILE = "extra_user_profile";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_GID = "gid";
    public static final String EXTRA_VID = "vid";
    public static final String EXTRA_PID = "pid";

    public static final String EXTRA_BASE_USER = "extra_base_user";
    /**
     * Carries a Uri object from feedUploadActivity but a String from imageExtensionActivity, so
     * each receiver must read it with the matching type.
     */
    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_IS_AUTH = "extra_is_auth";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_IS_INPUT_EMAIL = "extra_is_input_email";
    public static final String EXTRA_REQUEST_ID = "extra_request_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_WEB_VIEW_URL = "web_view_url";
    public static final String EXTRA_WEB_VIEW_JSON_DATA = "web_view_json_data";
    public static final String EXTRA_TYPE_SHOW = "type_show";
    public static final String EXTRA_TYPE_SHOW_TAB = "type_show_tab";
    public static final String EXTRA_TYPE_MESSAGE = "extra_type_message";
    /**
     * Shared by several screens with different meanings: the discovery type, the follows list
     * type, and the wallet sort in userWalletActivity.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SEARCHED = "searched";
    public static final String EXTRA_ORDER_BY = "order_by";
    public static final String EXTRA_HASH_TAG = "hash_tag";
    public static final String EXTRA_PRE_ACTIVITY = "pre_activity";

    /**
     * Holds the JSON of a LiveStream for the subscribe screen and of an OfficialLiveStream for the
     * official screen.
     */
    public static final String EXTRA_LIVE_STREAM = "extra_live_stream";
    public static final String EXTRA_APPLICATION_START_OPTION = "extra_application_start_option";
    public static final String EXTRA_DEEP_LINK = "extra_deep_link";
    public static final String EXTRA_SCREEN_STRUCTURE = "extra_screen_structure";

    /*
    ----------------------------------------------------------------------------------------------
    Private Field
    ----------------------------------------------------------------------------------------------
    */
    private Context context;
    private Activity activity;
    /**
     * Busy flag for officialLiveStreamActivity: cleared when a URL check starts and set again once
     * its callback has run, so repeated taps during a check are ignored. It starts true so that
     * the first call goes through.
     */
    private boolean isEnableOfficialLiveStream = true;

    /*
    ----------------------------------------------------------------------------------------------
    Constructure Method
    ----------------------------------------------------------------------------------------------
    */
    public StartActivityService(Context context, Activity activity) {
        // Only the context is handed to the base class; the activity is kept here for launching.
        super(context);
        this.context = context;
        this.activity = activity;
    }

    /*
    ----------------------------------------------------------------------------------------------
    Private Method
    ----------------------------------------------------------------------------------------------
    */
    private void officialLiveStreamActivityForResult(OfficialLiveStream officialLiveStream) {
        // Reached only from the reachability callback after the stream URL answered without error;
        // the result returns under REQUEST_OFFICIAL_LIVE_STREAM_SUBSCRIBE.
        Intent intent = new Intent(context, OfficialLiveStreamActivity.class);
        intent.putExtra(EXTRA_LIVE_STREAM, GsonUtil.objectToJsonString(officialLiveStream));
        activity.startActivityForResult(intent, REQUEST_OFFICIAL_LIVE_STREAM_SUBSCRIBE);
    }

    /**
     * Same payload as the forResult variant, but nothing is returned to the host.
     */
    private void officialLiveStreamActivity(OfficialLiveStream officialLiveStream) {
        Intent intent = new Intent(context, OfficialLiveStreamActivity.class);
        intent.putExtra(EXTRA_LIVE_STREAM, GsonUtil.objectToJsonString(officialLiveStream));
        activity.startActivity(intent);
    }

    /*
    ----------------------------------------------------------------------------------------------
    Public Method
    ----------------------------------------------------------------------------------------------
    */
    public void accountActivity() {
        Intent intent = new Intent(context, UserAccountActivity.class);
        activity.startActivity(intent);
    }

    public void alarmActivity() {
        Intent intent = new Intent(context, AlarmActivity.class);
        activity.startActivity(intent);
    }

    public void alarmSettingActivity() {
        Intent intent = new Intent(context, AlarmSettingActivity.class);
        activity.startActivity(intent);
    }

    public void applicationSettingsActivity() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "applicationSettingsActivity");
        }
        // The "package:" URI names this app, so the system opens this app's own details page
        // rather than a general one.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task instead of on top
            // of the host's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            activity.startActivity(intent);

        } catch (ActivityNotFoundException exception) {
            // Fallback when nothing handles the details action: the general app list, with no
            // package given, so the user has to find the app there.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public void billingActivity() {
        Intent intent = new Intent(context, BillingActivity.class);
        activity.startActivity(intent);
    }

    public void challengeEventDetailActivity(String id) {
        Intent intent = new Intent(context, ChallengeEventDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    public void changePwActivity() {
        Intent intent = new Intent(context, ChangePwActivity.class);
        activity.startActivity(intent);
    }

    public void discoveryActivity(String searched, String type) {
        // Only the search term and type are logged; the two-argument form sends no order extra.
        analyticsService.logDiscovery(searched, type);
        Intent intent = new Intent(context, DiscoveryActivity.class);
        intent.putExtra(EXTRA_SEARCHED, searched);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Same as the two-argument form plus EXTRA_ORDER_BY; both forms log the same analytics event.
     */
    public void discoveryActivity(String searched, String orderBy, String type) {
        analyticsService.logDiscovery(searched, type);
        Intent intent = new Intent(context, DiscoveryActivity.class);
        intent.putExtra(EXTRA_SEARCHED, searched);
        intent.putExtra(EXTRA_ORDER_BY, orderBy);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Opens email verification with its full state. emailAuthActivityOnAuth opens the same screen
     * with only EXTRA_IS_AUTH set, so the receiver tells the two modes apart by which extras are
     * present.
     */
    public void emailAuthActivity(String email, String requestId, String code, boolean isInputEmail) {
        Intent intent = new Intent(context, EmailAuthActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_IS_INPUT_EMAIL, isInputEmail);
        activity.startActivity(intent);
    }

    public void emailAuthActivityOnAuth() {
        Intent intent = new Intent(context, EmailAuthActivity.class);
        intent.putExtra(EXTRA_IS_AUTH, true);
        activity.startActivity(intent);
    }

    public void emailFindPwActivity() {
        Intent intent = new Intent(context, EmailFindPwActivity.class);
        activity.startActivity(intent);
    }

    public void eventDetailActivity(WebViewUrl webViewUrl, String webViewJsonData) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        // The WebViewUrl travels as a JSON string, while webViewJsonData is passed through
        // unchanged.
        intent.putExtra(EXTRA_WEB_VIEW_URL, GsonUtil.objectToJsonString(webViewUrl));
        intent.putExtra(EXTRA_WEB_VIEW_JSON_DATA, webViewJsonData);
        activity.startActivity(intent);
    }

    public void fanBoardDetailActivity(String id) {
        analyticsService.logContentsFanboard();
        Intent intent = new Intent(context, FanBoardDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    public void faqsActivity() {
        analyticsService.logContentsFaq();
        String title = context.getString(R.string.str_scene_faq);
        // The page URL comes from remote config under the "webview_faq" key. It is wrapped in a
        // WebViewUrl with a null second argument and shown through the generic wnActivity screen
        // with a localized title.
        WebViewUrl webViewUrl = new WebViewUrl(FirebaseRemoteConfigService.getInstance(context).getWebview("webview_faq"), null);
        wnActivity(title, webViewUrl, null);
    }

    public void feedDetailActivity(String id) {
        analyticsService.logContentsFeed();
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    /**
     * Three launches share FeedUploadActivity and REQUEST_FEED_UPLOAD: a picked media Uri, a
     * challenge hashtag, or an existing Feed as JSON for editing. The receiver can only learn its
     * mode from which extra is present.
     */
    public void feedUploadActivity(Uri uri) {
        analyticsService.logContentsFeedUpload();
        Intent intent = new Intent(context, FeedUploadActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        activity.startActivityForResult(intent, REQUEST_FEED_UPLOAD);
    }

    public void feedUploadActivityByChallengeEvent(String hashTag) {
        analyticsService.logContentsFeedUploadByChallenge();
        Intent intent = new Intent(context, FeedUploadActivity.class);
        intent.putExtra(EXTRA_HASH_TAG, hashTag);
        activity.startActivityForResult(intent, REQUEST_FEED_UPLOAD);
    }

    public void feedUploadModifyActivity(Feed feed) {
        Intent intent = new Intent(context, FeedUploadActivity.class);
        intent.putExtra(EXTRA_FEED, GsonUtil.objectToJsonString(feed));
        activity.startActivityForResult(intent, REQUEST_FEED_UPLOAD);
    }

    public void imageExtensionActivity(String uri) {
        Intent intent = new Intent(context, ImageExtensionActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        activity.startActivity(intent);
    }

    public void liveBroadcastActivity(FragmentManager fragmentManager) {
        // Login is checked first and broadcast permissions second, with the FragmentManager passed
        // to both. If either check returns false, the method returns without launching.
        if (!UserPreference.isLogin(context, fragmentManager, null)) {
            return;
        }

        if (!PermissionUtil.checkPermissionLiveStreamBroadcast(context, activity, fragmentManager)) {
            return;
        }

        Intent intent = new Intent(context, LiveBroadcastActivity.class);
        activity.startActivity(intent);
    }

    public void liveStreamSubscribeActivity(FragmentManager fragmentManager, LiveStream liveStream) {
        // A null stream returns silently before the permission check. Unlike the official stream
        // launch, no login check is made here.
        if (liveStream == null) {
            return;
        }
        if (!PermissionUtil.checkPermissionLiveStreaming(context, activity, fragmentManager)) {
            return;
        }

        Intent intent = new Intent(context, LiveStreamSubscribeActivity.class);
        intent.putExtra(EXTRA_LIVE_STREAM, GsonUtil.objectToJsonString(liveStream));
        activity.startActivity(intent);
    }

    /**
     * Same checks and payload as liveStreamSubscribeActivity, but the result comes back under
     * REQUEST_LIVE_STREAM_SUBSCRIBE.
     */
    public void liveStreamSubscribeActivityForResult(FragmentManager fragmentManager, LiveStream liveStream) {
        if (liveStream == null) {
            return;
        }
        if (!PermissionUtil.checkPermissionLiveStreaming(context, activity, fragmentManager)) {
            return;
        }

        Intent intent = new Intent(context, LiveStreamSubscribeActivity.class);
        intent.putExtra(EXTRA_LIVE_STREAM, GsonUtil.objectToJsonString(liveStream));
        activity.startActivityForResult(intent, REQUEST_LIVE_STREAM_SUBSCRIBE);
    }

    public void liveStreamsActivity() {
        Intent intent = new Intent(context, LiveStreamsActivity.class);
        activity.startActivity(intent);
    }

    public void liveStreamsActivityForResult() {
        Intent intent = new Intent(context, LiveStreamsActivity.class);
        activity.startActivityForResult(intent, REQUEST_LIVE_STREAMS);
    }

    public void mainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
        // MainActivity becomes the only screen and Back does not return to earlier ones.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public void mainActivity(String showType, String showTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tells MainActivity which section and tab to show on arrival; either value may be null if
        // the caller passes null.
        intent.putExtra(EXTRA_TYPE_SHOW, showType);
        intent.putExtra(EXTRA_TYPE_SHOW_TAB, showTab);
        activity.startActivity(intent);
    }

    /**
     * Checks run in this order: login, non-null stream, streaming permission, then the busy flag.
     * Any failure returns before the flag or the loading indicator is touched.
     */
    public void officialLiveStreamActivity(FragmentManager fragmentManager, ShowDialogService showDialogService, OfficialLiveStream liveStream, boolean isForResult) {
        if (!UserPreference.isLogin(context, fragmentManager, null)) {
            return;
        }
        if (liveStream == null) {
            return;
        }
        if (!PermissionUtil.checkPermissionLiveStreaming(context, activity, fragmentManager)) {
            return;
        }
        if (!isEnableOfficialLiveStream) {
            return;
        }
        // Cleared before the network call, so a second call while this check runs returns at the
        // flag check above.
        isEnableOfficialLiveStream = false;
        showLoading();
        // Probes the HLS URL before opening the player. The callback body is posted with
        // runOnUiThread, so the launch, dialog, toast and loading calls all run on the UI thread.
        NetworkUtil.isURLReachable(context, liveStream.hlsUrl, new NetworkUtil.OnEvent() {
            @Override
            public void finishEvent(int code, String msg) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "isURLReachable code= " + code + ", msg= " + msg);
                }
                activity.runOnUiThread(new Runnable() { @Override public void run() {

                if (context == null) {
                    hideLoading();
                    return;
                }

                // NetworkUtil.isError judges the returned code; a code it does not treat as an
                // error opens the player in the mode chosen by isForResult.
                if (!NetworkUtil.isError(code)) {
                    if (isForResult) {
                        officialLiveStreamActivityForResult(liveStream);
                    } else {
                        officialLiveStreamActivity(liveStream);
                    }
                } else {
                    // On failure the same string resource is shown as a confirm dialog when a
                    // dialog service was supplied, and otherwise as a toast.
                    if (showDialogService != null) {
                        showDialogService.confirmDialog(context.getString(R.string.str_sen_760), true);
                    } else {
                        showToast(new ToastMsg(context.getString(R.string.str_sen_760), false));
                    }
                }

                // Runs after either outcome, so the next call is accepted again; hideLoading pairs
                // with the showLoading above.
                isEnableOfficialLiveStream = true;
                hideLoading();
                } });
            }
        });
    }

    public void officialProgramDetailActivity(String id) {
        analyticsService.logContentsOfficialProgram();
        Intent intent = new Intent(context, OfficialProgramDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    public void officialProgramVideoDetailActivity(String vid, String pid) {
        analyticsService.logContentsVideoOfficialProgram();
        Intent intent = new Intent(context, OfficialProgramVideoDetailActivity.class);
        // The video id and the program id go in separate extras, and both are needed by the
        // receiver.
        intent.putExtra(EXTRA_VID, vid);
        intent.putExtra(EXTRA_PID, pid);
        activity.startActivity(intent);
    }

    public void officialProgramsActivity() {
        Intent intent = new Intent(context, OfficialProgramsActivity.class);
        activity.startActivity(intent);
    }

    public void rankStreamersActivity() {
        Intent intent = new Intent(context, RankStreamersActivity.class);
        activity.startActivity(intent);
    }

    public void registerActivity(String preActivity) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // Passes the caller's identifier so the register screen knows where it was opened from.
        intent.putExtra(EXTRA_PRE_ACTIVITY, preActivity);
        activity.startActivity(intent);
    }

    public void settingActivity() {
        Intent intent = new Intent(context, SettingActivity.class);
        activity.startActivity(intent);
    }

    public void settingDevActivity() {
        Intent intent = new Intent(context, SettingDevActivity.class);
        activity.startActivity(intent);
    }

    public void showRoomActivity(WebViewUrl webViewUrl, String jsonData) {
        // Reuses the generic web screen, with the caller's URL and JSON and a fixed localized
        // title.
        String title = context.getString(R.string.str_showroom);
        wnActivity(title, webViewUrl, jsonData);
    }

    public void systemNoticesActivity() {
        analyticsService.logContentsSystemNotice();
        String title = context.getString(R.string.str_notice);

        // Records the current UTC time as the system notice timestamp before the page opens, so
        // the stored value reflects this visit.
        SystemNewTimePreference.setSystemNoticeUpdatedAt(context, TimeUtil.getUtcTimeMillis(false));
        // The notice page URL is read from remote config under "webview_system_notice".
        WebViewUrl webViewUrl = new WebViewUrl(FirebaseRemoteConfigService.getInstance(context).getWebview("webview_system_notice"), null);
        wnActivity(title, webViewUrl, null);
    }

    public void systemSupportActivity() {
        Intent intent = new Intent(context, SystemSupportActivity.class);
        activity.startActivity(intent);
    }

    public void userAccountDropActivity() {
        Intent intent = new Intent(context, UserAccountDropActivity.class);
        activity.startActivity(intent);
    }

    public void userFollowsActivity(String gid, String type) {
        Intent intent = new Intent(context, UserFollowsActivity.class);
        intent.putExtra(EXTRA_GID, gid);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    public void userProfileActivity(BaseUser baseUser) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_BASE_USER, GsonUtil.objectToJsonString(baseUser));
        activity.startActivity(intent);
    }

    public void userProfileActivity(BaseUser baseUser, String tab) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(EXTRA_BASE_USER, GsonUtil.objectToJsonString(baseUser));
        // The tab goes under EXTRA_TYPE_SHOW_TAB, the same key mainActivity uses for its tab.
        intent.putExtra(EXTRA_TYPE_SHOW_TAB, tab);
        activity.startActivity(intent);
    }

    public void userProfileEditActivity(UserProfile userProfile) {
        Intent intent = new Intent(context, UserProfileEditActivity.class);
        intent.putExtra(EXTRA_USER_PROFILE, GsonUtil.objectToJsonString(userProfile));
        // Opened for result so the host can react under REQUEST_USER_PROFILE_EDIT when editing
        // ends.
        activity.startActivityForResult(intent, REQUEST_USER_PROFILE_EDIT);
    }

    public void userWalletActivity(String sort) {
        Intent intent = new Intent(context, UserWalletActivity.class);
        // The sort value is stored under the general EXTRA_TYPE key, not a dedicated one.
        intent.putExtra(EXTRA_TYPE, sort);
        activity.startActivity(intent);
    }

    public void usersBlockedActivity() {
        Intent intent = new Intent(context, UsersBlockedActivity.class);
        activity.startActivity(intent);
    }

    public void videoDetailActivity(String id) {
        analyticsService.logContentsVideo();
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivity(intent);
    }

    /**
     * Three launches share VideoUploadActivity and REQUEST_VIDEO_UPLOAD: a video URL, a challenge
     * hashtag, or an existing Video as JSON for editing.
     */
    public void videoUploadActivity(String url) {
        analyticsService.logContentsVideoUpload();
        Intent intent = new Intent(context, VideoUploadActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivityForResult(intent, REQUEST_VIDEO_UPLOAD);
    }

    public void videoUploadActivityByChallengeEvent(String hashTag) {
        analyticsService.logContentsVideoUploadByChallenge();
        Intent intent = new Intent(context, VideoUploadActivity.class);
        intent.putExtra(EXTRA_HASH_TAG, hashTag);
        activity.startActivityForResult(intent, REQUEST_VIDEO_UPLOAD);
    }

    public void videoUploadModifyActivity(Video video) {
        Intent intent = new Intent(context, VideoUploadActivity.class);
        intent.putExtra(EXTRA_VIDEO, GsonUtil.objectToJsonString(video));
        activity.startActivityForResult(intent, REQUEST_VIDEO_UPLOAD);
    }

    public void vipMyActivity() {
        analyticsService.logUserMyVip();
        Intent intent = new Intent(context, VipMyActivity.class);
        activity.startActivity(intent);
    }

    public void webBrowserActivity(String url) {
        // Returns without launching when ObjectUtil.checkNotNull rejects the URL.
        if (!ObjectUtil.checkNotNull(url)) {
            return;
        }
        // An implicit ACTION_VIEW intent, so the system chooses which installed app opens the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Generic web screen used by faqsActivity, systemNoticesActivity and showRoomActivity.
     * jsonData may be null, as the faq and notice callers pass it.
     */
    public void wnActivity(String title, WebViewUrl webViewUrl, String jsonData) {
        Intent intent = new Intent(context, WnActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_WEB_VIEW_URL, GsonUtil.objectToJsonString(webViewUrl));
        intent.putExtra(EXTRA_WEB_VIEW_JSON_DATA, jsonData);
        activity.startActivity(intent);
    }
}
