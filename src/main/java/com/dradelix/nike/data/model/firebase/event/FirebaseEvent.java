/*
 * Holds the fixed strings used for logging events: event names (LOG_), parameter keys (PARAMS_)
 * and a few preset scene values (VALUE_), grouped by app area. Nothing here runs, and no field
 * holds state. Every member is a public static final String set from a literal, so it is a
 * compile-time constant. Java copies its text into each class that uses it, so a changed value
 * reaches a caller only after that caller is recompiled.
 */
package com.dradelix.nike.data.model.firebase.event;

public class FirebaseEvent {

    // user
    public static final String LOG_USER_REGISTER_SIGN_UP_FACEBOOK_API = "user_register_1_sign_up_facebook_api";
    /**
     * The digit after user_register_ gives the step: every sign-up route shares 1 and sign-in
     * below is 2. Logout, drop and pw under the api heading continue with 3, 4 and 5, so the
     * digit, not the heading, sets the order.
     */
    public static final String LOG_USER_REGISTER_SIGN_UP_TWITTER_API = "user_register_1_sign_up_twitter_api";
    public static final String LOG_USER_REGISTER_SIGN_IN_API = "user_register_2_sign_in_api";
    public static final String LOG_USER_REGISTER_SIGN_UP_EMAIL_API = "user_register_1_sign_up_email_api";
    public static final String LOG_USER_REGISTER_SIGN_UP_GOOGLE_API = "user_register_1_sign_up_google_api";
    public static final String LOG_USER_PROFILE_EDIT_API = "user_profile_edit_api";
    public static final String LOG_USER_MY_VIP = "user_my_vip";
    // billing
    public static final String LOG_BILLING_SUPPORT = "billing_1_support";
    /**
     * The billing values number their steps 1 to 5, from support to the receipt error. The digit
     * is part of the string, so sorting by value keeps that order.
     */
    public static final String LOG_BILLING_TRY = "billing_2_try";
    public static final String LOG_BILLING_BUY = "billing_3_buy";
    public static final String LOG_BILLING_ERR_BUY_GOOGLE = "billing_4_err_buy_google";
    public static final String LOG_BILLING_ERR_IAB_RECEIPT = "billing_5_err_iab_receipt";
    // main activity
    public static final String LOG_MAIN_ACTIVITY_HOME = "main_activity_1_home";
    /**
     * The tab values carry digits 1 to 5, home to tv, with no repeats so far.
     */
    public static final String LOG_MAIN_ACTIVITY_FEED = "main_activity_2_feed";
    public static final String LOG_MAIN_ACTIVITY_CHALLENGE = "main_activity_3_challenge";
    public static final String LOG_MAIN_ACTIVITY_MY = "main_activity_4_my";
    public static final String LOG_MAIN_ACTIVITY_TV = "main_activity_5_tv";
    // contents
    public static final String LOG_CONTENTS_FEED = "contents_feed";
    /**
     * Plain uploads end in _1, and the challenge variant adds _by_challenge after that. Both
     * differ from the contents_feed_upload_api and contents_video_upload_api values under the api
     * heading.
     */
    public static final String LOG_CONTENTS_FEED_UPLOAD = "contents_feed_upload_1";
    public static final String LOG_CONTENTS_FEED_UPLOAD_BY_CHALLENGE = "contents_feed_upload_1_by_challenge";
    public static final String LOG_CONTENTS_VIDEO = "contents_video";
    public static final String LOG_CONTENTS_VIDEO_UPLOAD = "contents_video_upload_1";
    public static final String LOG_CONTENTS_VIDEO_UPLOAD_BY_CHALLENGE = "contents_video_upload_1_by_challenge";
    public static final String LOG_CONTENTS_FANBOARD = "contents_fanboard";
    public static final String LOG_CONTENTS_SYSTEM_NOTICE = "contents_system_notice";
    public static final String LOG_CONTENTS_FAQ = "contents_faq";
    public static final String LOG_CONTENTS_VIDEO_OFFICIAL_PROGRAM = "contents_video_official_program";
    public static final String LOG_CONTENTS_OFFICIAL_PROGRAM = "contents_official_program";
    // api
    public static final String LOG_USER_REGISTER_LOGOUT_API = "user_register_3_logout_api";
    public static final String LOG_USER_REGISTER_DROP_API = "user_register_4_drop_api";
    public static final String LOG_USER_REGISTER_PW_API = "user_register_5_pw_api";
    public static final String LOG_CONTENTS_COMMENT_API = "contents_comment_api";
    public static final String LOG_CONTENTS_FANBOARD_UPLOAD_API = "contents_fanboard_upload_api";
    public static final String LOG_CONTENTS_FEED_UPLOAD_API = "contents_feed_upload_api";
    public static final String LOG_CONTENTS_VIDEO_UPLOAD_API = "contents_video_upload_api";
    // app
    public static final String LOG_APP_OFF = "app_off";
    // big query
    public static final String LOG_BIG_QUERY_LIVE_STREAMING_PERIOD = "big_query";
    /**
     * The live-streaming-period constant above sends only big_query, and this one adds _dev to it.
     * The extra words in the constant names are not part of the values.
     */
    public static final String LOG_BIG_QUERY_DEV = "big_query_dev";
    // live_stream_subscribe
    public static final String LOG_LIVE_STREAM_SUBSCRIBE_BY_MAIN_FEED = "live_stream_subscribe_by_main_feed";
    /**
     * Each subscribe value names its source screen after _by_, with the main feed and main home
     * kept apart from the other screens.
     */
    public static final String LOG_LIVE_STREAM_SUBSCRIBE_BY_MAIN_HOME = "live_stream_subscribe_by_main_home";
    public static final String LOG_LIVE_STREAM_SUBSCRIBE_BY_LIVES = "live_stream_subscribe_by_lives";
    public static final String LOG_LIVE_STREAM_SUBSCRIBE_BY_USER_PROFILE = "live_stream_subscribe_by_user_profile";
    public static final String LOG_LIVE_STREAM_SUBSCRIBE_BY_DISCOVERY = "live_stream_subscribe_by_discovery";
    // main home
    public static final String LOG_MAIN_HOME_MAIN_BANNER = "main_home_main_banner";
    public static final String LOG_MAIN_HOME_SUB_BANNER = "main_home_sub_banner";
    public static final String LOG_MAIN_HOME_RANK_STREAMER = "main_home_rank_streamer";
    //share
    public static final String LOG_SHARE_LIVE = "share_live";
    public static final String LOG_SHARE_VIDEO = "share_video";
    public static final String LOG_SHARE_FEED = "share_feed";
    public static final String LOG_SHARE_CHALLENGE = "share_challenge";
    public static final String LOG_SHARE_LANDING_PAGE = "share_landing_page";
    public static final String LOG_SHARE_SHOW_ROOM = "share_show_room";
    // deep linking
    public static final String LOG_DEEP_LINK_PAGE_VIEW = "deep_link_page_view";
    public static final String LOG_DEEP_LINK_OPEN_VIEW = "deep_link_open_view";
    // params
    public static final String PARAMS_JSON_STRING = "json_string";
    /**
     * The PARAMS_ strings are keys, separate from the LOG_ event names. Several are single generic
     * words such as name, type and title.
     */
    public static final String PARAMS_NAME = "name";
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_ON_OFF = "on_off";
    public static final String PARAMS_ENTRY_POINT = "entry_point";
    public static final String PARAMS_HASH_TAG = "hash_tag";
    public static final String PARAMS_SCENE_NAME = "scene_name";
    public static final String PARAMS_LANGUAGE = "language";
    // broadcast
    public static final String LOG_LIVE_BROADCAST_TRY_TO_START = "live_broadcast_try_to_start";
    // v2_live_enter
    public static final String LOG_ORDERED_V2_LIVE_ENTER = "v2_live_enter";
    // v2_scene_tracking
    public static final String LOG_ORDERED_V2_SCENE_TRACKING = "v2_scene_tracking";

    /**
     * These VALUE_SCENE_ strings are the only upper-case values here, so a case-sensitive
     * comparison must match them exactly. The two ORDERED constants above send only their v2_
     * text.
     */
    public static final String VALUE_SCENE_HOME = "SCENE_HOME";
    public static final String VALUE_SCENE_USER_PROFILE = "SCENE_USER_PROFILE";
    public static final String VALUE_SCENE_FEED = "SCENE_FEED";
    // fcm
    public static final String LOG_FCM_SCREEN = "fcm_screen";
    public static final String LOG_FCM_DEEP_LINK = "fcm_deep_link";
    // discovery
    public static final String LOG_DISCOVERY = "discovery";

}
