/*
 * Keeps a static table that links each screen view tag to a screen define key and a deep-link
 * path, and opens the screen that belongs to a define key. A deep-link path becomes a define
 * through getDefineByDeepLinkPath, a view tag through getDefine, and a web view title through
 * getDefineByWn. startActivityByScreenStructure then switches on that define, reads ids out of an
 * optional JSON param with the private parsers, and hands them to StartActivityService, or to
 * ShowDialogService for the VIP dialog. Every lookup scans the shared SCREEN_STRUCTURES array in
 * order and returns the first match, so row order decides the result when a key repeats.
 */
package com.dradelix.nike.data.model.screen;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.deeplink.DeepLinkEmailAuth;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.official.OfficialLiveStream;
import com.dradelix.nike.data.model.official.OfficialProgram;
import com.dradelix.nike.data.model.official.OfficialProgramLive;
import com.dradelix.nike.data.model.official.OfficialProgramVideo;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.data.model.webview.WebViewUrl;
import com.dradelix.nike.data.preference.UserPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.core.ShowDialogService;
import com.dradelix.nike.service.core.StartActivityService;
import com.dradelix.nike.service.singleton.FirebaseRemoteConfigService;
import com.dradelix.nike.service.singleton.UserService;
import com.dradelix.nike.ui.activity.AlarmActivity;
import com.dradelix.nike.ui.activity.AlarmSettingActivity;
import com.dradelix.nike.ui.activity.BillingActivity;
import com.dradelix.nike.ui.activity.ChallengeEventDetailActivity;
import com.dradelix.nike.ui.activity.ChangePwActivity;
import com.dradelix.nike.ui.activity.DiscoveryActivity;
import com.dradelix.nike.ui.activity.EmailAuthActivity;
import com.dradelix.nike.ui.activity.EmailFindPwActivity;
import com.dradelix.nike.ui.activity.FanBoardDetailActivity;
import com.dradelix.nike.ui.activity.FeedDetailActivity;
import com.dradelix.nike.ui.activity.FeedUploadActivity;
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
import com.dradelix.nike.ui.dialog.HowToFanDialog;
import com.dradelix.nike.ui.dialog.LiveStreamGiftDialog;
import com.dradelix.nike.ui.dialog.LiveStreamUsersDialog;
import com.dradelix.nike.ui.dialog.VipPaymentDialog;
import com.dradelix.nike.ui.fragment.MainChallengeFragment;
import com.dradelix.nike.ui.fragment.MainFeedFragment;
import com.dradelix.nike.ui.fragment.MainHomeFragment;
import com.dradelix.nike.ui.fragment.MainMyFragment;
import com.dradelix.nike.ui.fragment.MainTvFragment;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.Arrays;
import java.util.List;

/**
 * One row of the screen table, holding a view tag, its define key and its deep-link path, together
 * with the static lookups and the dispatcher that work on the whole table.
 */
public class ScreenStructure {

    /**
     * Define keys used both in the table rows and as case labels in
     * startActivityByScreenStructure. Each value equals its constant name, and a switch on a
     * String needs compile-time constant labels, so renaming a value changes both the lookups and
     * the matching case.
     */
    public static final String ScnMdAddVip = "ScnMdAddVip";
    public static final String ScnMdCoinCharge = "ScnMdCoinCharge";
    public static final String ScnMdCreatePost = "ScnMdCreatePost";
    public static final String ScnMdCreateStream = "ScnMdCreateStream";
    public static final String ScnMdCreateVideo = "ScnMdCreateVideo";
    public static final String ScnMdFanColorDetail = "ScnMdFanColorDetail";
    public static final String ScnMdLiveStream = "ScnMdLiveStream";
    public static final String ScnMdProgramVideoStream = "ScnMdProgramVideoStream";
    public static final String ScnMdQuizStream = "ScnMdQuizStream";
    public static final String ScnMdSearchPopTag = "ScnMdSearchPopTag";
    public static final String ScnMdVideoStream = "ScnMdVideoStream";
    public static final String ScnMdWvEvent = "ScnMdWvEvent";
    public static final String ScnMdWvLicense = "ScnMdWvLicense";
    public static final String ScnMdWvPrivacy = "ScnMdWvPrivacy";
    public static final String ScnMdWvSerAgree = "ScnMdWvSerAgree";
    public static final String ScnMnChallenge = "ScnMnChallenge";
    public static final String ScnMnFeed = "ScnMnFeed";
    public static final String ScnMnHome = "ScnMnHome";
    public static final String ScnMnMyProfile = "ScnMnMyProfile";
    public static final String ScnMnTvMain = "ScnMnTvMain";
    public static final String ScnSbAccountInfo = "ScnSbAccountInfo";
    public static final String ScnSbAlarmHistory = "ScnSbAlarmHistory";
    public static final String ScnSbAlarmSetting = "ScnSbAlarmSetting";
    public static final String ScnSbBlockUser = "ScnSbBlockUser";
    public static final String ScnSbChallengeDesc = "ScnSbChallengeDesc";
    public static final String ScnSbChangePw = "ScnSbChangePw";
    public static final String ScnSbCoinWallet = "ScnSbCoinWallet";
    public static final String ScnSbCreateStream = "ScnSbCreateStream";
    public static final String ScnSbDeleteAccount = "ScnSbDeleteAccount";
    public static final String ScnSbEditProfile = "ScnSbEditProfile";
    public static final String ScnSbEmailVerify = "ScnSbEmailVerify";
    public static final String ScnSbFeedVideo = "ScnSbFeedVideo";
    public static final String ScnSbFindPw = "ScnSbFindPw";
    public static final String ScnSbFollowerList = "ScnSbFollowerList";
    public static final String ScnSbFollowingList = "ScnSbFollowingList";
    public static final String ScnSbLiveList = "ScnSbLiveList";
    public static final String ScnSbLogin = "ScnSbLogin";
    public static final String ScnSbMoreInfo = "ScnSbMoreInfo";
    public static final String ScnSbMyFanboard = "ScnSbMyFanboard";
    public static final String ScnSbMyVideo = "ScnSbMyVideo";
    public static final String ScnSbNeedEmail = "ScnSbNeedEmail";
    public static final String ScnSbProgramDesc = "ScnSbProgramDesc";
    public static final String ScnSbProgramList = "ScnSbProgramList";
    public static final String ScnSbSearchLive = "ScnSbSearchLive";
    public static final String ScnSbSearchPost = "ScnSbSearchPost";
    public static final String ScnSbSearchUser = "ScnSbSearchUser";
    public static final String ScnSbSearchVideo = "ScnSbSearchVideo";
    public static final String ScnSbSetting = "ScnSbSetting";
    public static final String ScnSbStreamerRankList = "ScnSbStreamerRankList";
    public static final String ScnSbSupport = "ScnSbSupport";
    public static final String ScnSbUserFanboard = "ScnSbUserFanboard";
    public static final String ScnSbUserFanboardDesc = "ScnSbUserFanboardDesc";
    public static final String ScnSbUserPostDesc = "ScnSbUserPostDesc";
    public static final String ScnSbUserProfile = "ScnSbUserProfile";
    public static final String ScnSbUserVideo = "ScnSbUserVideo";
    public static final String ScnSbVideoStreamVideo = "ScnSbVideoStreamVideo";
    public static final String ScnSbVipList = "ScnSbVipList";
    public static final String ScnSbWvFaq = "ScnSbWvFaq";
    public static final String ScnSbWvNotice = "ScnSbWvNotice";
    public static final String ScnSbWvShowroom = "ScnSbWvShowroom";

    /**
     * TAG of the activity, fragment or dialog that shows this screen. Several rows share one view,
     * for example WnActivity and DiscoveryActivity, so a view alone does not pick out a single
     * define.
     */
    private String view;
    /**
     * Define key returned by the lookups and switched on by the dispatcher. In the last two rows
     * it is a dialog TAG rather than one of the Scn constants.
     */
    private String define;
    /**
     * Deep-link path matched exactly by getDefineByDeepLinkPath. It is an empty string for the
     * dialog rows. The two home rows share "/v2/scn/mn/home" and the same define, so either match
     * gives ScnMnHome.
     */
    private String path;

    public ScreenStructure(String view, String define, String path) {
        this.view = view;
        this.define = define;
        this.path = path;
    }

    /**
     * Lookups return the first row that matches, so the order of rows is significant. With
     * WnActivity.TAG, getDefine always yields ScnMdWvEvent because the event row comes before the
     * notice, FAQ, license, privacy, agreement and showroom rows, which is why web view screens
     * are resolved by title through getDefineByWn instead.
     */
    public static final ScreenStructure[] SCREEN_STRUCTURES = {

            new ScreenStructure(MainActivity.TAG, ScnMnHome, "/v2/scn/mn/home"),
            new ScreenStructure(MainHomeFragment.TAG, ScnMnHome, "/v2/scn/mn/home"),
            new ScreenStructure(RankStreamersActivity.TAG, ScnSbStreamerRankList, "/v2/scn/sb/streamer_rank"),
            new ScreenStructure(LiveStreamsActivity.TAG, ScnSbLiveList, "/v2/scn/sb/live_list"),
            new ScreenStructure(WnActivity.TAG, ScnMdWvEvent, "/v2/scn/md/wv/event"),
            new ScreenStructure(AlarmActivity.TAG, ScnSbAlarmHistory, "/v2/scn/sb/alarm_history"),
            new ScreenStructure(WnActivity.TAG, ScnSbWvNotice, "/v2/scn/sb/wv/notice"),

            new ScreenStructure(MainFeedFragment.TAG, ScnMnFeed, "/v2/scn/mn/feed"),
            new ScreenStructure(MainFeedFragment.TAG, ScnSbFeedVideo, "/v2/scn/sb/feed_video"),
            new ScreenStructure(MainChallengeFragment.TAG, ScnMnChallenge, "/v2/scn/mn/challenge"),
            new ScreenStructure(ChallengeEventDetailActivity.TAG, ScnSbChallengeDesc, "/v2/scn/sb/challenge_desc"),

            new ScreenStructure(LiveStreamSubscribeActivity.TAG, ScnMdLiveStream, "/v2/scn/md/live_stream"),
            new ScreenStructure(HowToFanDialog.TAG, ScnMdFanColorDetail, ""),
            new ScreenStructure(LiveBroadcastActivity.TAG, ScnSbCreateStream, "/v2/scn/sb/create_stream"),
            new ScreenStructure(VideoDetailActivity.TAG, ScnMdVideoStream, "/v2/scn/md/video_stream"),
            new ScreenStructure(VideoDetailActivity.TAG, ScnSbVideoStreamVideo, "/v2/scn/sb/video_stream_video"),

            new ScreenStructure(MainMyFragment.TAG, ScnMnMyProfile, "/v2/scn/mn/my_profile"),
            new ScreenStructure(MainMyFragment.TAG, ScnSbMyVideo, "/v2/scn/sb/my_video"),
            new ScreenStructure(MainMyFragment.TAG, ScnSbMyFanboard, "/v2/scn/sb/my_fanboard"),
            new ScreenStructure(UserProfileEditActivity.TAG, ScnSbEditProfile, "/v2/scn/sb/edit_profile"),
            new ScreenStructure(UserProfileActivity.TAG, ScnSbUserProfile, "/v2/scn/sb/user_profile"),
            new ScreenStructure(UserProfileActivity.TAG, ScnSbUserVideo, "/v2/scn/sb/user_video"),
            new ScreenStructure(UserProfileActivity.TAG, ScnSbUserFanboard, "/v2/scn/sb/user_fanboard"),
            new ScreenStructure(FeedDetailActivity.TAG, ScnSbUserPostDesc, "/v2/scn/sb/user_post_desc"),
            new ScreenStructure(FanBoardDetailActivity.TAG, ScnSbUserFanboardDesc, "/v2/scn/sb/user_fanboard_desc"),
            new ScreenStructure(UserFollowsActivity.TAG, ScnSbFollowingList, "/v2/scn/sb/following_list"),
            new ScreenStructure(UserFollowsActivity.TAG, ScnSbFollowerList, "/v2/scn/sb/follower_list"),

            new ScreenStructure(OfficialLiveStreamActivity.TAG, ScnMdQuizStream, "/v2/scn/md/quiz_stream"),

            new ScreenStructure(SettingActivity.TAG, ScnSbSetting, "/v2/scn/sb/setting"),
            new ScreenStructure(VipMyActivity.TAG, ScnSbVipList, "/v2/scn/sb/vip_list"),
            new ScreenStructure(WnActivity.TAG, ScnSbWvFaq, "/v2/scn/sb/wv/faq"),
            new ScreenStructure(UsersBlockedActivity.TAG, ScnSbBlockUser, "/v2/scn/sb/block_user"),
            new ScreenStructure(AlarmSettingActivity.TAG, ScnSbAlarmSetting, "/v2/scn/sb/alarm_setting"),
            new ScreenStructure(ChangePwActivity.TAG, ScnSbChangePw, "/v2/scn/sb/change_pw"),
            new ScreenStructure(UserWalletActivity.TAG, ScnSbCoinWallet, "/v2/scn/sb/coin_wallet"),
            new ScreenStructure(UserAccountActivity.TAG, ScnSbAccountInfo, "/v2/scn/sb/account_info"),
            new ScreenStructure(UserAccountActivity.TAG, ScnSbMoreInfo, "/v2/scn/sb/more_info"),
            new ScreenStructure(UserAccountDropActivity.TAG, ScnSbDeleteAccount, "/v2/scn/sb/delete_account"),
            new ScreenStructure(EmailAuthActivity.TAG, ScnSbNeedEmail, "/v2/scn/sb/need_email"),
            new ScreenStructure(SystemSupportActivity.TAG, ScnSbSupport, "/v2/scn/sb/support"),
            new ScreenStructure(WnActivity.TAG, ScnMdWvLicense, "/v2/scn/md/wv/license"),
            new ScreenStructure(WnActivity.TAG, ScnMdWvPrivacy, "/v2/scn/md/wv/privacy"),
            new ScreenStructure(WnActivity.TAG, ScnMdWvSerAgree, "/v2/scn/md/wv/ser_agree"),

            new ScreenStructure(RegisterActivity.TAG, ScnSbLogin, "/v2/scn/sb/login"),
            new ScreenStructure(EmailFindPwActivity.TAG, ScnSbFindPw, "/v2/scn/sb/find_pw"),
            new ScreenStructure(EmailAuthActivity.TAG, ScnSbEmailVerify, "/v2/scn/sb/email_verify"),

            new ScreenStructure(VipPaymentDialog.TAG, ScnMdAddVip, "/v2/scn/md/add_vip"),
            new ScreenStructure(BillingActivity.TAG, ScnMdCoinCharge, "/v2/scn/md/coin_charge"),

            new ScreenStructure(DiscoveryActivity.TAG, ScnMdSearchPopTag, "/v2/scn/md/search_pop_list"),
            new ScreenStructure(DiscoveryActivity.TAG, ScnSbSearchLive, "/v2/scn/sb/search_live"),
            new ScreenStructure(DiscoveryActivity.TAG, ScnSbSearchVideo, "/v2/scn/sb/search_video"),
            new ScreenStructure(DiscoveryActivity.TAG, ScnSbSearchPost, "/v2/scn/sb/search_post"),
            new ScreenStructure(DiscoveryActivity.TAG, ScnSbSearchUser, "/v2/scn/sb/search_user"),

            new ScreenStructure(FeedUploadActivity.TAG, ScnMdCreatePost, "/v2/scn/md/create_post"),
            new ScreenStructure(VideoUploadActivity.TAG, ScnMdCreateVideo, "/v2/scn/md/create_video"),

            new ScreenStructure(MainTvFragment.TAG, ScnMnTvMain, "/v2/scn/mn/tv_main"),
            new ScreenStructure(OfficialProgramsActivity.TAG, ScnSbProgramList, "/v2/scn/sb/program_list"),
            new ScreenStructure(OfficialProgramDetailActivity.TAG, ScnSbProgramDesc, "/v2/scn/sb/program_desc"),
            new ScreenStructure(WnActivity.TAG, ScnSbWvShowroom, "/v2/scn/sb/wv/showroom"),
            new ScreenStructure(OfficialProgramVideoDetailActivity.TAG, ScnMdProgramVideoStream, "/v2/scn/md/program_video_stream"),

            new ScreenStructure(LiveStreamGiftDialog.TAG, LiveStreamGiftDialog.TAG, ""),
            new ScreenStructure(LiveStreamUsersDialog.TAG, LiveStreamUsersDialog.TAG, "")

    };

    /**
     * Cache for getAllScreens, filled on the first call and reused afterwards.
     */
    private static List<ScreenStructure> allScreenList;

    /**
     * Returns the table as a List. Arrays.asList gives a fixed-size view backed by
     * SCREEN_STRUCTURES, so adding or removing items throws, and a set on the list writes into the
     * array.
     */
    public static List<ScreenStructure> getAllScreens() {
        if (allScreenList == null)
            allScreenList = Arrays.asList(SCREEN_STRUCTURES);
        return allScreenList;
    }

    /**
     * Maps a view tag to its define by scanning the table for the first row whose view equals the
     * tag. For example, UserProfileActivity.TAG returns ScnSbUserProfile, never ScnSbUserVideo or
     * ScnSbUserFanboard, since that row is listed first.
     */
    public static String getDefine(String screen) {
        // An input rejected by ObjectUtil.checkNotNull returns null before the scan starts.
        if (!ObjectUtil.checkNotNull(screen)) {
            return null;
        }

        for (ScreenStructure structure : SCREEN_STRUCTURES) {
            if (ObjectUtil.equals(structure.view, screen)) {
                return structure.define;
            }
        }

        // No row has this view tag.
        return null;
    }

    /**
     * Picks the web view define by comparing the title with localized string resources, so the
     * result follows the device language the titles were created in. Each title is checked in
     * turn, and the first resource that equals wnTitle decides the key.
     */
    public static String getDefineByWn(Context context, String wnTitle) {
        // When context is null or the title fails the check, every comparison is skipped and the
        // method falls through to the event default.
        if (context != null && ObjectUtil.checkNotNull(wnTitle)) {
            if (ObjectUtil.equals(context.getString(R.string.str_event_title), wnTitle)) {
                return ScreenStructure.ScnMdWvEvent;
            } else if (ObjectUtil.equals(context.getString(R.string.str_showroom), wnTitle)) {
                return ScreenStructure.ScnSbWvShowroom;
            } else if (ObjectUtil.equals(context.getString(R.string.str_notice), wnTitle)) {
                return ScreenStructure.ScnSbWvNotice;
            } else if (ObjectUtil.equals(context.getString(R.string.str_scene_faq), wnTitle)) {
                return ScreenStructure.ScnSbWvFaq;
            } else if (ObjectUtil.equals(context.getString(R.string.str_open_source_license), wnTitle)) {
                return ScreenStructure.ScnMdWvLicense;
            } else if (ObjectUtil.equals(context.getString(R.string.str_policy), wnTitle)) {
                return ScreenStructure.ScnMdWvPrivacy;
            } else if (ObjectUtil.equals(context.getString(R.string.str_terms), wnTitle)) {
                return ScreenStructure.ScnMdWvSerAgree;
            }
        }

        // Default for a null context, a rejected title, or a title matching none of the seven
        // resources. An unknown title is therefore reported as the event screen, never as null.
        return ScreenStructure.ScnMdWvEvent;
    }

    /**
     * Maps a deep-link path to its define by exact string comparison over the table, first match
     * wins. For example, "/v2/scn/sb/user_video" gives ScnSbUserVideo, and
     * "/v2/scn/md/search_pop_list" gives ScnMdSearchPopTag even though the path and key text
     * differ.
     */
    public static String getDefineByDeepLinkPath(String deepLinkPath) {
        // An input rejected by ObjectUtil.checkNotNull returns null without scanning.
        if (!ObjectUtil.checkNotNull(deepLinkPath)) {
            return null;
        }

        for (ScreenStructure structure : SCREEN_STRUCTURES) {
            if (ObjectUtil.equals(structure.path, deepLinkPath)) {
                return structure.define;
            }
        }

        // No row has this path, so the caller gets null and has no define to dispatch.
        return null;
    }

    /**
     * Log tag used by the debug trace in startActivityByScreenStructure.
     */
    public static final String TAG = ScreenStructure.class.getSimpleName();

    /**
     * Parses the param JSON as a WebViewUrl and returns its url field. When parsing yields null,
     * the result is null.
     */
    private static String getUrl(String param){
        WebViewUrl webViewUrl = GsonUtil.jsonStringToObject(param, WebViewUrl.class);
        if(webViewUrl == null){
            return null;
        }

        return webViewUrl.url;
    }

    /**
     * Returns the challenge event id from the param JSON, or null when parsing yields no object.
     * The dispatcher passes that null on unchanged.
     */
    private static String getChallengeEventId(String param){
        ChallengeEvent challengeEvent = GsonUtil.jsonStringToObject(param, ChallengeEvent.class);
        if(challengeEvent == null){
            return null;
        }

        return challengeEvent.id;
    }

    /**
     * Reads the vid field from the param parsed as a Video. The two video stream defines both use
     * it.
     */
    private static String getVideoId(String param){
        Video video = GsonUtil.jsonStringToObject(param, Video.class);
        if(video == null){
            return null;
        }

        return video.vid;
    }

    /**
     * Reads gid from the param parsed as a BaseUser. It is used for the follow lists and for the
     * VIP dialog target.
     */
    private static String getGid(String param){
        BaseUser baseUser = GsonUtil.jsonStringToObject(param, BaseUser.class);
        if(baseUser == null){
            return null;
        }

        return baseUser.gid;
    }

    /**
     * Returns the feed's pid field, which the post detail screen takes as its id.
     */
    private static String getFeedId(String param){
        Feed feed = GsonUtil.jsonStringToObject(param, Feed.class);
        if(feed == null){
            return null;
        }

        return feed.pid;
    }

    /**
     * Returns the fid of the param parsed as a FanBoard.
     */
    private static String getFanboardId(String param){
        FanBoard fanBoard = GsonUtil.jsonStringToObject(param, FanBoard.class);
        if(fanBoard == null){
            return null;
        }

        return fanBoard.fid;
    }

    /**
     * Returns the id of the param parsed as an OfficialProgram, used by the program detail screen.
     */
    private static String getOfficialProgram(String param) {
        OfficialProgram officialProgram = GsonUtil.jsonStringToObject(param, OfficialProgram.class);
        if (officialProgram == null) {
            return null;
        }
        return officialProgram.id;
    }

    /**
     * Parses the param as an OfficialProgramVideo and returns its program id through getProgramId.
     * The vid helper below parses the same string again on its own.
     */
    private static String getOfficialProgramVideoPid(String param) {
        OfficialProgramVideo officialProgramVideo = GsonUtil.jsonStringToObject(param, OfficialProgramVideo.class);
        if (officialProgramVideo == null) {
            return null;
        }
        return officialProgramVideo.getProgramId();
    }

    private static String getOfficialProgramVideoVid(String param) {
        OfficialProgramVideo officialProgramVideo = GsonUtil.jsonStringToObject(param, OfficialProgramVideo.class);
        if (officialProgramVideo == null) {
            return null;
        }
        return officialProgramVideo.vid;
    }

    /**
     * Opens the screen named by a define key. param is a JSON string whose expected shape depends
     * on the key, and many keys ignore it. Each case either calls StartActivityService directly or
     * first checks UserPreference.isLogin and does nothing when it returns false.
     */
    public static void startActivityByScreenStructure(Context context, FragmentManager fragmentManager, StartActivityService startActivityService, String screen, String param){
        // The trace is written only in debug mode, so release builds log nothing here.
        if(DConfig.isDebugMode()) {
            DLog.d(TAG, "startActivityByScreenStructure screen= "+screen+", param= "+param);
        }

        // Any missing collaborator or a rejected screen key ends the call silently. This matters
        // because later cases use context for resources, fragmentManager for the login checks and
        // dialogs, and startActivityService for every launch.
        if(context == null || fragmentManager == null || startActivityService == null || !ObjectUtil.checkNotNull(screen)){
            return;
        }

        // Keys without a case do nothing, including ScnMdFanColorDetail and the dialog-TAG defines
        // from the last two table rows. ScnMdCreateStream has a case here but no table row, so it
        // is reached only when the key is passed in directly.
        switch (screen){
            case ScnMnHome:{
                startActivityService.mainActivity();
            }break;
            case ScnSbStreamerRankList:{
                startActivityService.rankStreamersActivity();
            }break;
            case ScnSbLiveList :{
                startActivityService.liveStreamsActivity();
            }break;
            // The title comes from resources rather than param. The parsed WebViewUrl and the raw
            // param string are both forwarded, and the parsed object is null when the JSON cannot
            // be read.
            case ScnMdWvEvent:{
                String title = context.getString(R.string.str_event_title);
                WebViewUrl webViewUrl = GsonUtil.jsonStringToObject(param, WebViewUrl.class);
                startActivityService.wnActivity(title, webViewUrl, param);
            }break;
            case ScnSbAlarmHistory:{
                startActivityService.alarmActivity();
            }break;
            // Notice, alarm history, FAQ and support open without reading param and without a
            // login check.
            case ScnSbWvNotice:{
                startActivityService.systemNoticesActivity();
            }break;
            case ScnMnFeed:{
                // Login gate: when isLogin returns false the branch does nothing, so no main
                // activity is started for a signed-out user.
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    // The second argument names the sub-section inside the fragment. Feed uses
                    // "feed" and feed video uses "video" on the same MainFeedFragment.
                    startActivityService.mainActivity(MainFeedFragment.TAG, "feed");
                }
            }break;
            case ScnSbFeedVideo:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.mainActivity(MainFeedFragment.TAG, "video");
                }
            }break;
            // The challenge tab opens without a login check, unlike the feed tab above.
            case ScnMnChallenge:{
                startActivityService.mainActivity(MainChallengeFragment.TAG, null);
            }break;
            // The id comes from the param JSON and may be null when parsing fails. No check is
            // made before the launch.
            case ScnSbChallengeDesc:{
                String challengeId = getChallengeEventId(param);
                startActivityService.challengeEventDetailActivity(challengeId);
            }break;
            case ScnMdLiveStream:{
                // The whole LiveStream object, which may be null, goes to the subscribe screen
                // together with fragmentManager.
                LiveStream liveStream = GsonUtil.jsonStringToObject(param, LiveStream.class);
                startActivityService.liveStreamSubscribeActivity(fragmentManager, liveStream);
            }break;
            // This key starts the broadcast screen with no login check, while ScnSbCreateStream
            // below wraps the same call in one.
            case ScnMdCreateStream:{
                startActivityService.liveBroadcastActivity(fragmentManager);
            }break;
            case ScnSbCreateStream:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.liveBroadcastActivity(fragmentManager);
                }
            }break;
            // Both video stream keys resolve to the same detail screen by vid.
            case ScnMdVideoStream:{
                String vid = getVideoId(param);
                startActivityService.videoDetailActivity(vid);
            }break;
            case ScnSbVideoStreamVideo:{
                String vid = getVideoId(param);
                startActivityService.videoDetailActivity(vid);
            }break;
            case ScnMnMyProfile:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.mainActivity(MainMyFragment.TAG, "feed");
                }
            }break;
            case ScnSbMyVideo:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.mainActivity(MainMyFragment.TAG, "video");
                }
            }break;
            case ScnSbMyFanboard:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.mainActivity(MainMyFragment.TAG, "fan_board");
                }
            }break;
            // The profile to edit comes from UserService's current user; param is not read.
            case ScnSbEditProfile:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.userProfileEditActivity(UserService.getInstance(context).getUser());
                }
            }break;
            case ScnSbUserProfile:{
                // Another user's profile is built from the param JSON. The two following cases add
                // "video" or "fan_board" to open a specific section.
                BaseUser user = GsonUtil.jsonStringToObject(param, BaseUser.class);
                startActivityService.userProfileActivity(user);
            }break;
            case ScnSbUserVideo:{
                BaseUser user = GsonUtil.jsonStringToObject(param, BaseUser.class);
                startActivityService.userProfileActivity(user, "video");
            }break;
            case ScnSbUserFanboard:{
                BaseUser user = GsonUtil.jsonStringToObject(param, BaseUser.class);
                startActivityService.userProfileActivity(user, "fan_board");
            }break;
            case ScnSbUserPostDesc:{
                String feedId = getFeedId(param);
                startActivityService.feedDetailActivity(feedId);
            }break;
            case ScnSbUserFanboardDesc:{
                String fanboardId = getFanboardId(param);
                startActivityService.fanBoardDetailActivity(fanboardId);
            }break;
            // The following and follower lists share one activity, with the gid from param and a
            // mode string of "following" or "follower".
            case ScnSbFollowingList:{
                String gid = getGid(param);
                startActivityService.userFollowsActivity(gid, "following");
            }break;
            case ScnSbFollowerList:{
                String gid = getGid(param);
                startActivityService.userFollowsActivity(gid, "follower");
            }break;
            // The parsed program live is wrapped in an OfficialLiveStream before launch. The call
            // passes null as its second argument and false as its last.
            case ScnMdQuizStream:{
                OfficialProgramLive officialProgramLive = GsonUtil.jsonStringToObject(param, OfficialProgramLive.class);
                OfficialLiveStream officialLiveStream = new OfficialLiveStream(officialProgramLive);
                startActivityService.officialLiveStreamActivity(fragmentManager, null, officialLiveStream, false);
            }break;
            case ScnSbSetting:{
                if(UserPreference.isLogin(context, fragmentManager, null)) {
                    startActivityService.settingActivity();
                }
            }break;
            case ScnSbVipList:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.vipMyActivity();
                }
            }break;
            case ScnSbWvFaq:{
                startActivityService.faqsActivity();
            }break;
            case ScnSbBlockUser:{
                if(UserPreference.isLogin(context, fragmentManager, null)) {
                    startActivityService.usersBlockedActivity();
                }
            }break;
            case ScnSbAlarmSetting:{
                startActivityService.alarmSettingActivity();
            }break;
            case ScnSbChangePw:{
                if(UserPreference.isLogin(context, fragmentManager, null)) {
                    startActivityService.changePwActivity();
                }
            }break;
            case ScnSbCoinWallet:{
                if(UserPreference.isLogin(context, fragmentManager, null)) {
                    startActivityService.userWalletActivity("coin");
                }
            }break;
            // Account info and more info both open the same account activity after a login check.
            case ScnSbAccountInfo:{
                if(UserPreference.isLogin(context, fragmentManager, null)) {
                    startActivityService.accountActivity();
                }
            }break;
            case ScnSbMoreInfo:{
                if(UserPreference.isLogin(context, fragmentManager, null)) {
                    startActivityService.accountActivity();
                }
            }break;
            case ScnSbDeleteAccount:{
                if(UserPreference.isLogin(context, fragmentManager, null)) {
                    startActivityService.userAccountDropActivity();
                }
            }break;
            // This gate uses the single-argument isLogin overload, unlike the others here. The
            // final true argument differs from the false passed by the email verify case.
            case ScnSbNeedEmail:{
                if(UserPreference.isLogin(context)){
                    startActivityService.emailAuthActivity(null, null, null, true);
                }
            }break;
            case ScnSbSupport:{
                startActivityService.systemSupportActivity();
            }break;
            // The license, privacy and agreement pages take their URL from a remote config key and
            // their title from resources. The param is ignored and null is forwarded in its place.
            case ScnMdWvLicense:{
                String title = context.getString(R.string.str_open_source_license);
                String url = FirebaseRemoteConfigService.getInstance(context).getWebview("webview_license_android");
                WebViewUrl webViewUrl = new WebViewUrl(url, null);
                startActivityService.wnActivity(title, webViewUrl, null);
            }break;
            case ScnMdWvPrivacy:{
                String title = context.getString(R.string.str_policy);
                String url = FirebaseRemoteConfigService.getInstance(context).getWebview("webview_privacy_policy");
                WebViewUrl webViewUrl = new WebViewUrl(url, null);
                startActivityService.wnActivity(title, webViewUrl, null);
            }break;
            case ScnMdWvSerAgree:{
                String title = context.getString(R.string.str_terms);
                String url = FirebaseRemoteConfigService.getInstance(context).getWebview("webview_terms");
                WebViewUrl webViewUrl = new WebViewUrl(url, null);
                startActivityService.wnActivity(title, webViewUrl, null);
            }break;
            // The login key opens the register activity, passing "pre_activity_main".
            case ScnSbLogin:{
                startActivityService.registerActivity("pre_activity_main");
            }break;
            case ScnSbEmailVerify:{
                // Verification starts only when the param parses. Its requestId and code are then
                // handed to the same activity used by ScnSbNeedEmail.
                DeepLinkEmailAuth deepLinkEmailAuth = GsonUtil.jsonStringToObject(param, DeepLinkEmailAuth.class);
                if(deepLinkEmailAuth != null) {
                    startActivityService.emailAuthActivity(null, deepLinkEmailAuth.requestId, deepLinkEmailAuth.code, false);
                }
            }break;
            // The VIP key shows a dialog instead of starting an activity. It builds a
            // ShowDialogService from context and fragmentManager, and the target is a BaseUser
            // holding only the gid from param.
            case ScnMdAddVip:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    ShowDialogService showDialogService = new ShowDialogService(context, fragmentManager);
                    String gid = getGid(param);
                    showDialogService.vipPaymentDialog(new BaseUser(gid, null, null), null);
                }
            }break;
            // Coin charging opens billing with no login check, unlike the coin wallet case.
            case ScnMdCoinCharge:{
                startActivityService.billingActivity();
            }break;
            // All search keys open the discovery screen. The second argument picks the tab: null
            // for the popular tag view, then "live", "video", "feed" or "user".
            case ScnMdSearchPopTag:{
                startActivityService.discoveryActivity(null, null);
            }break;
            case ScnSbSearchLive:{
                startActivityService.discoveryActivity(null, "live");
            }break;
            case ScnSbSearchVideo:{
                startActivityService.discoveryActivity(null, "video");
            }break;
            case ScnSbSearchPost:{
                startActivityService.discoveryActivity(null, "feed");
            }break;
            case ScnSbSearchUser:{
                startActivityService.discoveryActivity(null, "user");
            }break;
            // The post and video upload screens are gated by login and opened with a null
            // argument.
            case ScnMdCreatePost:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.feedUploadActivity(null);
                }
            }break;
            case ScnMdCreateVideo:{
                if(UserPreference.isLogin(context, fragmentManager, null)){
                    startActivityService.videoUploadActivity(null);
                }
            }break;
            // The TV tab opens MainActivity on MainTvFragment with no sub-section, just as the
            // challenge tab does.
            case ScnMnTvMain: {
                startActivityService.mainActivity(MainTvFragment.TAG, null);
            }break;
            case ScnSbProgramList: {
                startActivityService.officialProgramsActivity();
            }break;
            // Program detail needs the program id from param and receives null when parsing fails.
            case ScnSbProgramDesc: {
                String officialProgramId = getOfficialProgram(param);
                startActivityService.officialProgramDetailActivity(officialProgramId);
            }break;
            case ScnSbWvShowroom: {
                // Only the url string is taken from param and wrapped in a fresh WebViewUrl with a
                // null second value. The event case instead forwards the whole parsed object.
                String url = getUrl(param);
                startActivityService.showRoomActivity(new WebViewUrl(url, null), null);
            }break;
            // Param is parsed twice, once per helper. Note the call order: vid is passed first and
            // pid second.
            case ScnMdProgramVideoStream: {
                String pid = getOfficialProgramVideoPid(param);
                String vid = getOfficialProgramVideoVid(param);
                startActivityService.officialProgramVideoDetailActivity(vid, pid);
            }break;
        }
    }
}
