/*
 * Wraps one FirebaseAnalytics handle in a process-wide singleton and sends app events through it.
 * Each log method sends a fixed event name. Most send no parameters, and a few pack their
 * arguments into a Bundle of string parameters. getInstance(Context) builds the instance once,
 * while init always builds a fresh one and replaces it. Callers must run one of the two before the
 * no-argument getInstance or any log call. setUserId and setCurrentScreen pass user and screen
 * context to the same handle, and later events are reported under that context.
 */
package com.dradelix.nike.service.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dradelix.nike.data.model.firebase.bigquery.BigQueryDev;
import com.dradelix.nike.data.model.firebase.bigquery.BigQueryLiveStreamingPeriod;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsService {
    public static final String TAG = "FirebaseAnalyticsService";
    private static FirebaseAnalyticsService instance;

    /**
     * Creates the instance only on the first call. Later calls return the existing instance and
     * ignore the context passed in, so a different context given afterwards has no effect.
     */
    public static synchronized FirebaseAnalyticsService getInstance(Context context) {
        if(DConfig.isDebugMode()) DLog.d(TAG, "getInstance");
        if(instance == null) {
            instance = new FirebaseAnalyticsService(context);
        }
        return instance;
    }

    /**
     * Never creates an instance. It returns null until getInstance(Context) or init has run at
     * least once, so calling a log method on its result before then throws a NullPointerException.
     */
    public static synchronized FirebaseAnalyticsService getInstance() {
        return instance;
    }

    /**
     * Always builds a new instance and overwrites the shared one, even if getInstance(Context)
     * already created it. From then on, every getInstance call returns this newer instance.
     */
    public static void init(Context context) {
        if(DConfig.isDebugMode()) DLog.d(TAG, "init");
        instance = new FirebaseAnalyticsService(context);
    }

    /**
     * Set once in the constructor and never reassigned. Every log and set method on this instance
     * goes through this handle.
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Private, so instances come only from getInstance(Context) or init, which keep one shared
     * object.
     */
    private FirebaseAnalyticsService(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logAppOff(long onTime, long offTime, String exitType) {
        Bundle param = new Bundle();
        // Joins the three values into one comma-separated string. For example, onTime 1000,
        // offTime 5000 and exitType "back" give "1000,5000,back". Anyone reading the parameter
        // must split it on commas, so a comma inside exitType would shift the fields.
        param.putString("on_off", onTime + "," + offTime + "," + exitType);
        firebaseAnalytics.logEvent("app_off", param);
    }

    public void logBigDev(BigQueryDev model) {
        // Logs nothing for a null model. Otherwise the model's tracking JSON goes out as the
        // single string parameter "json_string".
        if(model == null) return;
        Bundle param = new Bundle();
        param.putString("json_string", model.getTrackingJsonStr());
        firebaseAnalytics.logEvent("big_query_dev", param);
    }

    public void logBigQueryLiveStreamingPeriod(BigQueryLiveStreamingPeriod model) {
        // Same null guard and "json_string" key as logBigDev, but the event is named "big_query".
        if(model == null) return;
        Bundle param = new Bundle();
        param.putString("json_string", model.getTrackingJsonStr());
        firebaseAnalytics.logEvent("big_query", param);
    }

    /**
     * Passing a null Bundle logs the event with no parameters. The billing event names carry a
     * step number: 1 support, 2 try, 3 buy, 4 and 5 errors.
     */
    public void logBillingBuy() {
        firebaseAnalytics.logEvent("billing_3_buy", null);
    }

    public void logBillingErrBuyGoogle() {
        firebaseAnalytics.logEvent("billing_4_err_buy_google", null);
    }

    public void logBillingErrIabReceipt() {
        firebaseAnalytics.logEvent("billing_5_err_iab_receipt", null);
    }

    public void logBillingSupport() {
        firebaseAnalytics.logEvent("billing_1_support", null);
    }

    public void logBillingTry() {
        firebaseAnalytics.logEvent("billing_2_try", null);
    }

    public void logContentsCommentApi() {
        firebaseAnalytics.logEvent("contents_comment_api", null);
    }

    public void logContentsFanboard() {
        firebaseAnalytics.logEvent("contents_fanboard", null);
    }

    public void logContentsFanboardUploadApi() {
        firebaseAnalytics.logEvent("contents_fanboard_upload_api", null);
    }

    public void logContentsFaq() {
        firebaseAnalytics.logEvent("contents_faq", null);
    }

    public void logContentsFeed() {
        firebaseAnalytics.logEvent("contents_feed", null);
    }

    /**
     * The "_1" upload events and the "_api" upload events are separate names, so each is counted
     * on its own.
     */
    public void logContentsFeedUpload() {
        firebaseAnalytics.logEvent("contents_feed_upload_1", null);
    }

    public void logContentsFeedUploadApi() {
        firebaseAnalytics.logEvent("contents_feed_upload_api", null);
    }

    public void logContentsFeedUploadByChallenge() {
        firebaseAnalytics.logEvent("contents_feed_upload_1_by_challenge", null);
    }

    public void logContentsOfficialProgram() {
        firebaseAnalytics.logEvent("contents_official_program", null);
    }

    public void logContentsSystemNotice() {
        firebaseAnalytics.logEvent("contents_system_notice", null);
    }

    public void logContentsVideo() {
        firebaseAnalytics.logEvent("contents_video", null);
    }

    public void logContentsVideoOfficialProgram() {
        firebaseAnalytics.logEvent("contents_video_official_program", null);
    }

    public void logContentsVideoUpload() {
        firebaseAnalytics.logEvent("contents_video_upload_1", null);
    }

    public void logContentsVideoUploadApi() {
        firebaseAnalytics.logEvent("contents_video_upload_api", null);
    }

    public void logContentsVideoUploadByChallenge() {
        firebaseAnalytics.logEvent("contents_video_upload_1_by_challenge", null);
    }

    public void logDeepLinkOpenView(String deepLinkKey) {
        firebaseAnalytics.logEvent("deep_link_open_view", null);
    }

    public void logDeepLinkPageView(String deepLinkKey) {
        firebaseAnalytics.logEvent("deep_link_page_view", null);
    }

    /**
     * The two values go out as separate string parameters under the keys "hash_tag" and "type".
     */
    public void logDiscovery(String hashTag, String type) {
        Bundle param = new Bundle();
        param.putString("hash_tag", hashTag);
        param.putString("type", type);
        firebaseAnalytics.logEvent("discovery", param);
    }

    public void logFcmDeepLink(String uri) {
        firebaseAnalytics.logEvent("fcm_deep_link", null);
    }

    public void logFcmScreen(String deepLinkKey) {
        firebaseAnalytics.logEvent("fcm_screen", null);
    }

    public void logLiveBroadcastTryToStart() {
        firebaseAnalytics.logEvent("live_broadcast_try_to_start", null);
    }

    /**
     * The subscribe source is carried in the event name rather than in a parameter, with one
     * method for each source screen.
     */
    public void logLiveStreamSubscribeByDiscovery() {
        firebaseAnalytics.logEvent("live_stream_subscribe_by_discovery", null);
    }

    public void logLiveStreamSubscribeByLives() {
        firebaseAnalytics.logEvent("live_stream_subscribe_by_lives", null);
    }

    public void logLiveStreamSubscribeByMainFeed() {
        firebaseAnalytics.logEvent("live_stream_subscribe_by_main_feed", null);
    }

    public void logLiveStreamSubscribeByMainHome() {
        firebaseAnalytics.logEvent("live_stream_subscribe_by_main_home", null);
    }

    public void logLiveStreamSubscribeByUserProfile() {
        firebaseAnalytics.logEvent("live_stream_subscribe_by_user_profile", null);
    }

    /**
     * The tab events are numbered in their names: 1 home, 2 feed, 3 challenge, 4 my, 5 tv.
     */
    public void logMainActivityChallenge() {
        firebaseAnalytics.logEvent("main_activity_3_challenge", null);
    }

    public void logMainActivityFeed() {
        firebaseAnalytics.logEvent("main_activity_2_feed", null);
    }

    public void logMainActivityHome() {
        firebaseAnalytics.logEvent("main_activity_1_home", null);
    }

    public void logMainActivityMy() {
        firebaseAnalytics.logEvent("main_activity_4_my", null);
    }

    public void logMainActivityTv() {
        firebaseAnalytics.logEvent("main_activity_5_tv", null);
    }

    public void logMainHomeMainBanner() {
        firebaseAnalytics.logEvent("main_home_main_banner", null);
    }

    public void logMainHomeRankStreamer() {
        firebaseAnalytics.logEvent("main_home_rank_streamer", null);
    }

    public void logMainHomeSubBanner() {
        firebaseAnalytics.logEvent("main_home_sub_banner", null);
    }

    /**
     * Sends four string parameters under fixed keys. The event name is "v2_live_enter", without
     * the "Ordered" part of the method name.
     */
    public void logOrderedV2LiveEnter(String entryPoint, String title, String name, String language) {
        Bundle param = new Bundle();
        param.putString("entry_point", entryPoint);
        param.putString("title", title);
        param.putString("name", name);
        param.putString("language", language);
        firebaseAnalytics.logEvent("v2_live_enter", param);
    }

    /**
     * The scene name goes out as the one parameter "scene_name" of the "v2_scene_tracking" event.
     */
    public void logOrderedV2SceneTracking(String sceneName) {
        Bundle param = new Bundle();
        param.putString("scene_name", sceneName);
        firebaseAnalytics.logEvent("v2_scene_tracking", param);
    }

    public void logShareChallenge() {
        firebaseAnalytics.logEvent("share_challenge", null);
    }

    public void logShareFeed() {
        firebaseAnalytics.logEvent("share_feed", null);
    }

    public void logShareLandingPage() {
        firebaseAnalytics.logEvent("share_landing_page", null);
    }

    public void logShareLive() {
        firebaseAnalytics.logEvent("share_live", null);
    }

    public void logShareShowRoom() {
        firebaseAnalytics.logEvent("share_show_room", null);
    }

    public void logShareVideo() {
        firebaseAnalytics.logEvent("share_video", null);
    }

    public void logUserMyVip() {
        firebaseAnalytics.logEvent("user_my_vip", null);
    }

    public void logUserProfileEditApi() {
        firebaseAnalytics.logEvent("user_profile_edit_api", null);
    }

    /**
     * The registration event names carry a step number: 1 sign-up variants, 2 sign in, 3 logout, 4
     * drop, 5 pw.
     */
    public void logUserRegisterDropApi() {
        firebaseAnalytics.logEvent("user_register_4_drop_api", null);
    }

    public void logUserRegisterLogoutApi() {
        firebaseAnalytics.logEvent("user_register_3_logout_api", null);
    }

    public void logUserRegisterPwApi() {
        firebaseAnalytics.logEvent("user_register_5_pw_api", null);
    }

    public void logUserRegisterSignInApi() {
        firebaseAnalytics.logEvent("user_register_2_sign_in_api", null);
    }

    public void logUserRegisterSignUpEmailApi() {
        firebaseAnalytics.logEvent("user_register_1_sign_up_email_api", null);
    }

    public void logUserRegisterSignUpFacebookApi() {
        firebaseAnalytics.logEvent("user_register_1_sign_up_facebook_api", null);
    }

    public void logUserRegisterSignUpGoogleApi() {
        firebaseAnalytics.logEvent("user_register_1_sign_up_google_api", null);
    }

    public void logUserRegisterSignUpTwitterApi() {
        firebaseAnalytics.logEvent("user_register_1_sign_up_twitter_api", null);
    }

    /**
     * Passes null as the screen class override, so the SDK reports the activity's own class as the
     * screen class.
     */
    public void setCurrentScreen(Activity activity, String screenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    public void setUserId(String userId) {
        // When the ObjectUtil check rejects userId, setUserId is not called, so whatever id was
        // set before stays in effect.
        if(ObjectUtil.checkNotNull(userId) == false) return;
        firebaseAnalytics.setUserId(userId);
    }
}
