/*
 * Holds the server endpoint paths and external addresses that the network layer refers to, as
 * public static final strings with no methods or state. Most values are relative paths starting
 * with a version segment, to be resolved against one of the base URLs that NikeRetrofit loads in
 * init; Retrofit appends such a path to the base URL's directory. Segments in braces are Retrofit
 * path templates that a caller fills in per request. Several constants hold identical strings, so
 * anything that tells their requests apart has to come from where they are used, not from the
 * path.
 */
package com.dradelix.nike.network;

public class NikeApiPath {
    public static final String TAG = NikeApiPath.class.getSimpleName();

    // 랜딩 페이지
    public static final String URI_LANDING_PAGE = "https://hello.streamapp.example/#/";
    /**
     * Unlike the landing page address above, this is a relative path and becomes a full address
     * only once resolved against a service base URL.
     */
    public static final String PATH_CONTENT_GET_SHARE_URL = "v1/apis/sharing-link";

    //****************** HEADER ******************

    /**
     * HEADER - 디바이스
     */
    public static final String PATH_APP_POST_APP_INFO = "v1/user/appInfo";
    /**
     * Token renewal shares the v1/user prefix with the app-info path and with the account,
     * relation and profile paths further down.
     */
    public static final String PATH_APP_POST_USER_TOKEN_REFRESH = "v1/user/token/renew";

    /**
     * 선물 아이템 목록
     */
    public static final String PATH_LIVE_STREAM_CONTENT_GET_GIFTS = "v1/live/items";

    /**
     * 라이브 방송
     */
    public static final String PATH_LIVE_STREAM_GET_LIVE_STREAM_BY_GID = "v1/live/stream";
    public static final String PATH_LIVE_STREAM_GET_LIVE_STREAMERS  = "v1/live/users";
    public static final String PATH_LIVE_STREAM_GET_LIVE_STREAMS  = "v1/live/stream";
    /**
     * The {stream_id} segment is a Retrofit path template: with a parameter of that name bound to
     * 42, the request path becomes v1/live/userlists/42.
     */
    public static final String PATH_LIVE_STREAM_CONTENT_VIEWERS = "v1/live/userlists/{stream_id}";
    public static final String PATH_LIVE_STREAM_GET_LIVE_STREAM_STATUS = "v1/live/status";

    /**
     * This and the next three constants hold the same v1/live/status string as the stream status
     * path above and PATH_LIVE_STREAM_GET_LIVE_STREAM below, six constants in all; reading,
     * updating and finishing a broadcast can only be told apart by the method and body chosen at
     * the call site.
     */
    public static final String PATH_LIVE_BROADCAST_GET_LIVE_INFO = "v1/live/status";
    public static final String PATH_LIVE_BROADCAST_PUT_LIVE_INFO = "v1/live/status";
    public static final String PATH_LIVE_BROADCAST_PUT_LIVE_FINISH = "v1/live/status";
    public static final String PATH_LIVE_BROADCAST_GET_LIVE_STATUS = "v1/live/status";
    /**
     * Getting and setting broadcast settings likewise share one path, under the console prefix
     * that the ban endpoint also uses.
     */
    public static final String PATH_LIVE_BROADCAST_GET_SETTINGS = "v1/console/broadcastingSetting";
    public static final String PATH_LIVE_BROADCAST_PUT_SETTINGS_BG = "v1/console/broadcastingSetting";

    public static final String PATH_LIVE_STREAM_GET_LIVE_STREAM = "v1/live/status";
    /**
     * The template sits in different places: here the stream id ends the path, while the gift and
     * coin paths put it in the middle, so stream 7 gives v1/live/7/gifts.
     */
    public static final String PATH_LIVE_STREAM_CONTENT_POST_LIGHT_STICK = "v1/live/hearts/{stream_id}";
    public static final String PATH_LIVE_STREAM_CONTENT_POST_GIFT = "v1/live/{stream_id}/gifts";
    /**
     * Unlike the other entries, this path starts with a slash, so Retrofit resolves it against the
     * host root and drops any path in the base URL: a base path of /api/ gives
     * /QuizProcess/SayAnswer instead of /api/QuizProcess/SayAnswer.
     */
    public static final String PATH_LIVE_STREAM_CONTENT_QUIZ_ANSWER = "/QuizProcess/SayAnswer";
    public static final String PATH_LIVE_STREAM_COIN_USED = "v1/live/{stream_id}/fan/usedcoin";
    /**
     * Needs two template values; stream_id 7 and gid 99 give v1/console/live/7/ban/99.
     */
    public static final String PATH_LIVE_BROADCAST_CONTENT_POST_USER_BAN = "v1/console/live/{stream_id}/ban/{gid}";

    /**
     * The official program paths below share this prefix; the list and the single-program forms
     * differ only by the trailing {pid}.
     */
    public static final String PATH_LIVE_STREAM_GET_OFFICE_PROGRAMS = "v1/official/program";
    public static final String PATH_LIVE_STREAM_GET_OFFICE_PROGRAM_MAIN_SCHEDULES = "v1/official/schedule";
    public static final String PATH_LIVE_STREAM_GET_OFFICE_PROGRAM_POP_VIDEOS = "v1/official/pop-vod";
    public static final String PATH_LIVE_STREAM_GET_OFFICE_PROGRAM = "v1/official/program/{pid}";
    public static final String PATH_LIVE_STREAM_GET_OFFICE_PROGRAM_RANK_USERS = "v1/official/program/{pid}/rank";
    public static final String PATH_LIVE_STREAM_GET_OFFICE_PROGRAM_VIDEOS = "v1/official/program_vod/{pid}";
    /**
     * Takes a program id and a video id, so a single video is addressed under its program, e.g.
     * pid 3 and vid 15 give v1/official/program_vod/3/15.
     */
    public static final String PATH_LIVE_STREAM_GET_OFFICE_PROGRAM_VIDEO = "v1/official/program_vod/{pid}/{vid}";

    /**
     * Official quiz answers use a versioned relative path, unlike the slash-rooted quiz path
     * above.
     */
    public static final String PATH_OFFICIAL_QUIZ_LIVE_POST_QUIZ_ANSWER = "v1/quiz/questions/check";

    /**
     * 결제
     */
    public static final String PATH_BILLING_GET_IAB_ITEMS = "v1/IAP/items";
    /**
     * Reading and posting receipts share one path; only the GET and POST in the names differ.
     */
    public static final String PATH_BILLING_GET_RECEIPT = "v1/IAP/google/receipts";
    public static final String PATH_BILLING_POST_RECEIPT = "v1/IAP/google/receipts";

    /**
     * Api Log Reporter
     */
    public static final String PATH_LOG_REPORT_POST_API_ERROR_REPORT = "v1/report/app";
    /**
     * Both report paths sit under v1/report; NikeRetrofit keeps separate base URLs for general and
     * official reports, so the full address depends on which service resolves them.
     */
    public static final String PATH_LOG_REPORT_POST_API_OFFICIAL_LIVE_STREAM_WATCHING_REPORT = "v1/report/official";

    /**
     * 인벤토리
     */
    public static final String PATH_INVENTORY_GET_VIPS_HISTORY_BY_MY = "v1/user/vip/my";
    /**
     * Same string as the VIP history path above, and the next two also share one path, so the path
     * alone does not separate history from current VIPs or a payment lookup from a purchase.
     */
    public static final String PATH_INVENTORY_GET_VIPS_BY_MY = "v1/user/vip/my";
    public static final String PATH_INVENTORY_GET_VIP_PAYMENT = "v1/user/vip/streamer/{gid}";
    public static final String PATH_INVENTORY_POST_VIP = "v1/user/vip/streamer/{gid}";

    /**
     * 컨텐츠 - 알림
     */
    public static final String PATH_CONTENT_ALARM_GET_ALARMS = "v1/apis/alarm-history";

    /**
     * 컨텐츠 - 댓글
     */
    public static final String PATH_CONTENT_COMMENTS_GET = "v1/get/comment-list";
    /**
     * Comment endpoints put the verb before the resource (get, delete, like, create), the same
     * pattern the fanboard, feed and video groups follow.
     */
    public static final String PATH_CONTENT_COMMENT_DELETE = "v1/delete/comment";
    public static final String PATH_CONTENT_COMMENT_LIKE = "v1/like/comment";
    public static final String PATH_CONTENT_COMMENT_POST = "v1/create/comment";
    public static final String PATH_CONTENT_GET_REPORT_CONTENT = "v1/apis/report";
    /**
     * User reports go under the user prefix, while content reports go under apis.
     */
    public static final String PATH_CONTENT_GET_REPORT_USER = "v1/user/report";

    /**
     * 컨텐츠 - 이벤트
     */
    public static final String PATH_CONTENT_EVENT_GET_CHALLENGE_EVENTS = "v1/get/event-list";
    public static final String PATH_CONTENT_EVENT_GET_CHALLENGE_EVENT = "v1/get/event";
    /**
     * Event feeds and event videos use the same search path, and both winner lists use the same
     * winner path.
     */
    public static final String PATH_CONTENT_EVENT_GET_CHALLENGE_EVENT_FEEDS = "v1/search/event";
    public static final String PATH_CONTENT_EVENT_GET_CHALLENGE_EVENT_FEED_WINNERS = "v1/get/event-winner-list";
    public static final String PATH_CONTENT_EVENT_GET_CHALLENGE_EVENT_VIDEOS = "v1/search/event";
    public static final String PATH_CONTENT_EVENT_GET_CHALLENGE_EVENT_VIDEO_WINNERS = "v1/get/event-winner-list";

    /**
     * 컨텐츠 - 팬보드
     */
    public static final String PATH_CONTENT_FANBOARDS_GET = "v1/get/fanboard-list";
    public static final String PATH_CONTENT_FANBOARD_DELETE = "v1/delete/fanboard";
    public static final String PATH_CONTENT_FANBOARD_GET = "v1/get/fanboard";
    public static final String PATH_CONTENT_FANBOARD_LIKE = "v1/like/fanboard";
    public static final String PATH_CONTENT_FANBOARD_POST = "v1/create/fanboard";

    /**
     * 컨텐츠 - 피드
     */
    public static final String PATH_CONTENT_FEEDS_GET = "v1/get/post-list";
    public static final String PATH_CONTENT_FEED_DELETE = "v1/delete/post";
    public static final String PATH_CONTENT_FEED_GET = "v1/get/post";
    public static final String PATH_CONTENT_FEED_LIKE = "v1/like/post";
    public static final String PATH_CONTENT_FEED_POST = "v1/create/post";
    public static final String PATH_CONTENT_FEED_PUT = "v1/update/post";
    /**
     * The following-based feed path is reused unchanged by the video group's following-based list
     * below.
     */
    public static final String PATH_CONTENT_FEEDS_GET_BY_FOLLOWING = "v1/post/feed-list";

    /**
     * 컨텐츠 - 메인홈 동영상
     */
    public static final String PATH_CONTENT_VIDEOS_GET = "v1/get/video-list";
    public static final String PATH_CONTENT_VIDEO_DELETE = "v1/delete/video";
    public static final String PATH_CONTENT_VIDEO_GET = "v1/get/video";
    public static final String PATH_CONTENT_VIDEO_LIKE = "v1/like/video";
    public static final String PATH_CONTENT_VIDEO_POST = "v1/create/video";
    public static final String PATH_CONTENT_VIDEO_PUT = "v1/update/video";
    public static final String PATH_CONTENT_VIDEOS_GET_BY_FOLLOWING = "v1/post/feed-list";

    /**
     * 유저 - 회원가입
     */
    public static final String PATH_USER_REGISTER_POST_DROP = "v1/user/deactivate";
    /**
     * Deactivation and logout sit directly under v1/user, password recovery and change under
     * user/profiles, and each login and sign-up provider has its own token path.
     */
    public static final String PATH_USER_REGISTER_POST_FIND_PW = "v1/user/profiles/findPassword";
    public static final String PATH_USER_REGISTER_POST_LOGIN_EMAIL = "v1/user/login/email";
    public static final String PATH_USER_REGISTER_POST_LOGIN_FACEBOOK = "v1/user/login/facebook/token";
    public static final String PATH_USER_REGISTER_POST_LOGIN_GOOGLE = "v1/user/login/google/token";
    public static final String PATH_USER_REGISTER_POST_LOGIN_TWITTER = "v1/user/login/twitter/token";
    public static final String PATH_USER_REGISTER_POST_LOGOUT = "v1/user/logout";
    public static final String PATH_USER_REGISTER_POST_SIGN_UP_EMAIL = "v1/user/register/email";
    public static final String PATH_USER_REGISTER_POST_SIGN_UP_FACEBOOK = "v1/user/register/facebook/token";
    public static final String PATH_USER_REGISTER_POST_SIGN_UP_GOOGLE = "v1/user/register/google/token";
    public static final String PATH_USER_REGISTER_POST_SIGN_UP_TWITTER = "v1/user/register/twitter/token";
    /**
     * Email verification is split into a request path and an approvals path.
     */
    public static final String PATH_USER_REGISTER_POST_EMAIL_VERIFY_APPROVALS = "v1/user/email/approvals";
    public static final String PATH_USER_REGISTER_POST_EMAIL_VERIFY_REQUEST = "v1/user/email/verification";
    public static final String PATH_USER_REGISTER_PUT_PW = "v1/user/profiles/password";

    /**
     * 메인홈
     */
    public static final String PATH_MAIN_HOME_SECTION_GROUP = "v1/main/group";
    /**
     * Takes two templates; group 2 and section 5 give v1/main/section/2/5.
     */
    public static final String PATH_MAIN_HOME_SECTIONS = "v1/main/section/{group_number}/{section_number}";
    public static final String PATH_MAIN_HOME_GET_RANK_STREAMERS = "v1/main/topstreamer";

    /**
     * 검색
     */
    public static final String PATH_SEARCH_GET_FEEDS = "v1/search/post";
    public static final String PATH_SEARCH_GET_LIVES = "v1/search/live";
    /**
     * Popular tags come from the main prefix even though they are grouped with search.
     */
    public static final String PATH_SEARCH_GET_POPTAGS = "v1/main/poptags";
    public static final String PATH_SEARCH_GET_USERS = "v1/user/search";
    public static final String PATH_SEARCH_GET_VIDEOS = "v1/search/video";

    /**
     * 유저 - 관계
     */
    public static final String PATH_USER_RELATION_GET_BLOCKS = "v1/user/block";
    public static final String PATH_USER_RELATION_GET_FOLLOWING_ALL = "v1/user/following/all";
    public static final String PATH_USER_RELATION_GET_FOLLOWERS = "v1/user/followers";
    public static final String PATH_USER_RELATION_GET_FOLLOWINGS = "v1/user/followings";
    public static final String PATH_USER_RELATION_POST_BLOCK = "v1/user/block";
    public static final String PATH_USER_RELATION_POST_FOLLOW = "v1/user/follow";

    /**
     * 지갑
     */
    public static final String PATH_USER_GET_WALLET = "v1/user/wallet";
    /**
     * The {type} template selects the history kind; a type of 1 gives v1/user/wallet/histories/1.
     */
    public static final String PATH_USER_GET_WALLET_HISTORY = "v1/user/wallet/histories/{type}";

    /**
     * 프로필
     */
    public static final String PATH_USER_GET_PROFILE = "v1/user/profiles/{gid}";
    /**
     * Privacy read and update share this path, and the profile and profile-options updates share
     * v1/user/profile, so only the request method or body tells each pair apart.
     */
    public static final String PATH_USER_GET_PROFILE_PRIVACY = "v1/user/profiles/private";
    public static final String PATH_USER_PUT_PROFILE = "v1/user/profile";
    public static final String PATH_USER_PUT_PROFILE_OPTIONS = "v1/user/profile";
    public static final String PATH_USER_PUT_PROFILE_PRIVACY = "v1/user/profiles/private";

    //****************** URL ******************

    /**
     * 구글플레이 - 마켓 URI
     */
    public static final String URI_MARKET = "market://details?id=com.example.streamapp";

    /**
     * Same application id as the market URI above, written as an https page address rather than a
     * market scheme URI.
     */
    public static final String URL_MARKET_PAGE = "https://play.google.com/store/apps/details?id=com.example.streamapp";
}
