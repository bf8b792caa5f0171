/*
 * Holds the JSON key names that model fields bind to through Gson's @SerializedName, as BaseList's
 * list and total fields do. Each member is a public static final String set from a literal, so
 * each is a compile-time constant. That is what lets it appear inside an annotation. It also means
 * the value is copied into every class that uses it, so changing one requires recompiling those
 * classes. A key must match the response text exactly, including case, or Gson leaves the bound
 * field at its default.
 */
package com.dradelix.nike.data.model;

/**
 * Constants are final and never reassigned, so sharing them across classes and threads needs no
 * synchronization.
 */
public class ModelConstant {
    /**
     * These two keys are camelCase, unlike the snake_case keys below, so their constant names run
     * the words together instead of splitting at an underscore.
     */
    public static final String RES_CREATEDAT = "createdAt";
    public static final String RES_UPDATEDAT = "updatedAt";
    public static final String RES_USER = "user";
    /**
     * RES_DATA, RES_MY_DATA, RES_C_DATA, RES_PREV_VIEW_DATA and RES_WINNER_DATA are five distinct
     * keys; Gson matches the whole string, so "data" never picks up a prefixed variant.
     */
    public static final String RES_DATA = "data";
    public static final String RES_ANONYMOUS_VIEWER = "anonymous_viewer";

    public static final String RES_PREV_VIEW_DATA = "prev_view_data";
    public static final String RES_LOGGEDIN_VIEWER = "loggedin_viewer";
    public static final String RES_PARAMS = "params";
    public static final String RES_HISTORY = "history";
    public static final String RES_USER_GID = "user_gid";
    public static final String RES_GROUP_NUM = "group_num";
    /**
     * Short keys such as oc, fw, hid and gid appear letter for letter in their constant names,
     * with no expansion.
     */
    public static final String RES_OC = "oc";
    public static final String RES_TOKEN = "token";
    public static final String RES_DEVICE_ID = "device_id";
    public static final String RES_FW = "fw";
    public static final String RES_HID = "hid";
    public static final String RES_GID = "gid";
    /**
     * type here and typ under RES_TYP are different keys, as are type and request_type; a field
     * bound to one is not filled from the other.
     */
    public static final String RES_TYPE = "type";
    public static final String RES_TITLE = "title";
    public static final String RES_DESCRIPTION = "description";
    public static final String RES_GENDER = "gender";
    public static final String RES_BIRTH = "birth";
    public static final String RES_CID = "cid";
    public static final String RES_STATE = "state";
    public static final String RES_CITY = "city";
    public static final String RES_LANGUAGE = "language";
    public static final String RES_POINT = "point";
    public static final String RES_POINT_TYPE = "point_type";
    public static final String RES_ADDRESS = "address";
    public static final String RES_REWARD = "reward";
    public static final String RES_MY_DATA = "my_data";
    public static final String RES_USERNAME = "username";
    /**
     * refresh_token and expire_time sit beside RES_TOKEN and RES_ACCESS_TOKEN, which are separate
     * keys, and each binds only its own field.
     */
    public static final String RES_REFRESH_TOKEN = "refresh_token";
    public static final String RES_EXPIRE_TIME = "expire_time";
    /**
     * street and street2 are separate keys, and the digit stays in both the key and the constant
     * name.
     */
    public static final String RES_STREET = "street";
    public static final String RES_STREET2 = "street2";
    public static final String RES_ZIP_CODE = "zip_code";
    public static final String RES_SID = "sid";
    public static final String RES_FID = "fid";
    public static final String RES_GUEST_REQUEST_ID = "guest_request_id";
    public static final String RES_REQUEST_TYPE = "request_type";
    public static final String RES_REQUEST_ID = "request_id";
    public static final String RES_REAL_NAME = "real_name";
    public static final String RES_BEST = "best";
    public static final String RES_ORDER = "order";
    public static final String RES_MODE = "mode";
    /**
     * code and msg are short keys; RES_MESSAGE further down is "message", a different key, and
     * RES_MSG_EXTRAS is "msg_extras".
     */
    public static final String RES_CODE = "code";
    public static final String RES_MSG = "msg";
    public static final String RES_AMOUNT = "amount";
    public static final String RES_MAX_COIN = "max_coin";
    public static final String RES_USED_COIN = "used_coin";
    public static final String RES_WALLET = "wallet";
    public static final String RES_TARGET = "target";
    public static final String RES_ANDROID = "android";
    public static final String RES_PRICE = "price";
    public static final String RES_PRODUCT_ID = "product_id";
    public static final String RES_PARTICIPANTS_ID = "participants_id";
    public static final String RES_PARTICIPANTS_NAME = "participants_name";
    public static final String RES_PRICE_TYPE = "price_type";
    public static final String RES_CONTENT = "content";
    public static final String RES_RIGHT_ANSWER = "right_answer";
    public static final String RES_IS_RIGHT_ANSWER = "is_right_answer";
    public static final String RES_C_DATA = "c_data";
    public static final String RES_C_ANSWER = "c_answer";
    public static final String RES_CREATE_TIME = "create_time";
    public static final String RES_BAN = "ban";
    public static final String RES_MULTI_STREAM = "multi_stream";
    public static final String RES_COUNT = "count";
    public static final String RES_TOTAL = "total";
    /**
     * RES_LIST is BaseList's key for its items; changing this value would leave BaseList.list null
     * whenever a response still uses "list".
     */
    public static final String RES_LIST = "list";
    public static final String RES_LIST_COUNT = "list_count";

    public static final String RES_NAME = "name";

    public static final String RES_IOS = "ios";
    public static final String RES_RESTRICT_GEO_LO = "restrict_geo_lo";
    public static final String RES_COUNTRY_CODE = "country_code";

    /**
     * Unlike the snake_case keys, this value mixes upper and lower case, and Gson compares
     * case-sensitively, so "iap_items" would not match.
     */
    public static final String RES_IAP_ITEMS = "IAP_items";
    public static final String RES_PC = "pc";

    public static final String RES_COLLECTION_TYPE = "collection_type";
    public static final String RES_HTML = "html";
    public static final String RES_SEQUENCE = "sequence";

    public static final String RES_ERROR = "error";
    public static final String RES_MAINTENANCE = "maintenance";

    public static final String RES_CHANNEL = "channel";
    public static final String RES_VIDEO_TYPE = "video_type";
    public static final String RES_DURATION = "duration";
    public static final String RES_COST = "cost";
    public static final String RES_FESTIVAL_ID = "festival_id";
    public static final String RES_EXTRAS = "extras";

    /**
     * bc and nc are kept letter for letter; RES_BC_COVER_IMAGE_URL is a separate, longer key.
     */
    public static final String RES_BC = "bc";
    public static final String RES_NC = "nc";

    /**
     * started_at and ended_at use a snake_case _at suffix, unlike createdAt and updatedAt, so the
     * two styles cannot be swapped.
     */
    public static final String RES_VIEW = "view";
    public static final String RES_ENDED_AT = "ended_at";
    public static final String RES_STARTED_AT = "started_at";

    public static final String RES_CHAT_FORMAT = "chat_format";
    public static final String RES_MSG_EXTRAS = "msg_extras";
    public static final String RES_HISTORY_COUNT = "history_count";
    public static final String RES_VIEW_MODE = "view_mode";

    public static final String RES_FS = "fs";
    public static final String RES_SENDER_NAME = "sender_name";
    public static final String RES_SENDER_THUMB = "sender_thumb";

    public static final String RES_IS_LIVE = "is_live";
    public static final String RES_STREAM_KEY = "stream_key";

    /**
     * vod_url and vod_url_exe, and the thumbnail, cover image and short link keys, each bind
     * separately; Gson does not treat vod_url as covering vod_url_exe.
     */
    public static final String RES_LINK = "link";
    public static final String RES_STREAM_HID = "stream_hid";
    public static final String RES_VOD_URL = "vod_url";
    public static final String RES_VOD_URL_EXE = "vod_url_exe";
    public static final String RES_ACCESS_TOKEN = "access_token";
    public static final String RES_BC_COVER_IMAGE_URL = "bc_cover_image_url";
    public static final String RES_VER_THUMBNAIL_URL = "ver_thumbnail_url";
    public static final String RES_HOR_THUMBNAIL_URL = "hor_thumbnail_url";
    public static final String RES_SHORT_LINK = "short_link";

    public static final String RES_EVENT_COUNT = "event_count";
    public static final String RES_HOST = "host";
    public static final String RES_ID = "id";
    public static final String RES_PROGRAM_ID = "program_id";
    public static final String RES_STREAM_URL = "stream_url";
    public static final String RES_PROGRAM_LINK_URL = "program_link_url";
    public static final String RES_STREAMER_INFO = "streamer_info";

    /**
     * program_title, program_id, program_link_url and program_thumbnail share only a prefix, and
     * Gson binds each one by its full string.
     */
    public static final String RES_PROGRAM_TITLE = "program_title";
    public static final String RES_THUMBNAIL_URL = "thumbnail_url";
    public static final String RES_STREAMER_GID = "streamer_gid";
    public static final String RES_STREAMER = "streamer";


    public static final String RES_SCHEDULE_ID = "schedule_id";
    public static final String RES_ROOM_ID = "room_id";

    public static final String RES_NIKE = "nike";
    public static final String RES_IMAGE_URL = "image_url";
    public static final String RES_PROGRAM_THUMBNAIL = "program_thumbnail";
    public static final String RES_RANKING = "ranking";
    public static final String RES_TIER = "tier";

    /**
     * start_date, end_date, start_time and end_time are separate keys; begin, end, start and
     * started_at are further distinct keys.
     */
    public static final String RES_SCORE = "score";
    public static final String RES_SCHEDULED_INFO = "scheduled_info";
    public static final String RES_USER_ID = "user_id";
    public static final String RES_START_DATE = "start_date";
    public static final String RES_END_DATE = "end_date";
    public static final String RES_START_TIME = "start_time";
    public static final String RES_END_TIME = "end_time";

    public static final String RES_MESSAGE = "message";
    public static final String RES_PUBLISHED = "published";
    public static final String RES_AGE = "age";
    public static final String RES_PLAY_TIME = "play_time";
    /**
     * RES_TAG is the JSON key "tag" and is unrelated to the TAG constants that model classes such
     * as BaseList set to their class name; RES_TAGS is the plural key.
     */
    public static final String RES_TAG = "tag";
    public static final String RES_TAGS = "tags";
    public static final String RES_TARGET_USER_TYPE = "target_user_type";
    public static final String RES_LIKE_COUNT = "like_count";
    public static final String RES_LIKE_ENABLED = "like_enabled";
    public static final String RES_COMMENT = "comment";
    public static final String RES_BEGIN = "begin";
    public static final String RES_END = "end";
    /**
     * example_list and example are separate, so a list sent under example_list will not bind to a
     * field keyed example.
     */
    public static final String RES_EXAMPLE_LIST = "example_list";
    public static final String RES_EXAMPLE = "example";
    public static final String RES_FOLLOWING_COUNT = "following_count";
    public static final String RES_FOLLOWER_COUNT = "follower_count";
    public static final String RES_COMMENT_COUNT = "comment_count";

    public static final String RES_FORMAT = "format";
    public static final String RES_URL = "url";
    public static final String RES_RECEIPT = "receipt";
    public static final String RES_WINNER = "winner";

    public static final String RES_CURRENT_BOX_COUNT = "current_box_count";
    public static final String RES_CREATED_BOX_COUNT = "created_box_count";

    public static final String RES_MEGAPHONE = "megaphone";
    public static final String RES_BADGE = "badge";

    public static final String RES_STATUS = "status";
    public static final String RES_TEXT = "text";

    public static final String RES_IMAGE = "image";
    public static final String RES_IS_FOLLOWING = "is_following";
    public static final String RES_VIDEO_URL = "video_url";
    public static final String RES_ENABLED = "enabled";

    public static final String RES_BOX = "box";
    public static final String RES_ARTIST_NAME = "artist_name";
    public static final String RES_PHONE_NUMBER = "phone_number";

    /**
     * image_1 carries a digit suffix; it and RES_IMAGE bind to different fields, and RES_IMAGE_URL
     * is a third key.
     */
    public static final String RES_EMAIL = "email";
    public static final String RES_IMAGE_1 = "image_1";

    public static final String RES_LOCATION = "location";
    public static final String RES_FOLLOWER = "follower";

    public static final String RES_DISPLAY_TIME = "display_time";
    public static final String RES_COIN = "coin";
    public static final String RES_RANK = "rank";

    /**
     * qid, sming and typ are short keys kept exactly as spelled, and typ is distinct from
     * RES_TYPE.
     */
    public static final String RES_QID = "qid";
    public static final String RES_SMING = "sming";
    public static final String RES_TYP = "typ";

    /**
     * item_id, item_thumbnail and, in the sorted block below, item_thumb are three keys;
     * item_thumb and item_thumbnail do not stand in for each other.
     */
    public static final String RES_ITEM_ID = "item_id";
    public static final String RES_ITEM_THUMBNAIL = "item_thumbnail";
    public static final String RES_TOTAL_QUESTIONS = "total_questions";
    public static final String RES_ORDER_BY = "order_by";
    public static final String RES_PUBLISHER = "publisher";
    public static final String RES_WINNER_DATA = "winner_data";
    public static final String RES_SUBSCRIBERS = "subscribers";


    public static final String RES_QUESTION = "question";
    public static final String RES_WAITING_TIME = "waiting_time";
    public static final String RES_QUANTITY = "quantity";


    public static final String RES_ALG = "alg";


    /**
     * verified and verified_email are separate keys, and Gson will not fill one from the other.
     */
    public static final String RES_VERIFIED = "verified";
    public static final String RES_VERIFIED_EMAIL = "verified_email";
    public static final String RES_VIP_VIEWER = "vip_viewer";

    /**
     * Seven three-letter lowercase weekday keys, running from Sunday through Saturday.
     */
    public static final String RES_SUN = "sun";
    public static final String RES_MON = "mon";
    public static final String RES_TUE = "tue";
    public static final String RES_WED = "wed";
    public static final String RES_THU = "thu";
    public static final String RES_FRI = "fri";
    public static final String RES_SAT = "sat";

    /**
     * This block is in ascending ASCII order of constant name, so RES_VIP_INFO sorts before
     * RES_V_TAG because 'I' precedes '_'; inserting new keys in place keeps them easy to find.
     */
    public static final String RES_ACCOUNT = "account";
    public static final String RES_ALREADY_ATTENDANCE = "already_attendance";
    public static final String RES_BENEFIT_LIST = "benefit_list";
    public static final String RES_DATE = "date";
    public static final String RES_DATE_GMT = "date_gmt";
    public static final String RES_DEEPLINK = "deeplink";
    /**
     * en, es and fr are two-letter lowercase keys that sit between RES_DEEPLINK and
     * RES_INTRODUCTION only because of the sort order, as do exp and fn.
     */
    public static final String RES_EN = "en";
    public static final String RES_ES = "es";
    public static final String RES_EXP = "exp";
    public static final String RES_FN = "fn";
    public static final String RES_FR = "fr";
    public static final String RES_INTRODUCTION = "introduction";
    public static final String RES_ITEM_THUMB = "item_thumb";
    public static final String RES_LENGTH = "length";
    public static final String RES_LOW = "low";
    public static final String RES_MEGAPHONE_COUNT = "megaphone_count";
    public static final String RES_PID = "pid";
    public static final String RES_PT = "pt";
    public static final String RES_QUIZ = "quiz";
    public static final String RES_QUIZ_ID = "quiz_id";
    public static final String RES_RECEIPT_LIST = "receipt_list";
    public static final String RES_SECTION_LENGTH = "section_length";
    public static final String RES_SETTING = "setting";
    /**
     * start is separate from started_at and start_date, and thumb and thumbnail below are likewise
     * two keys.
     */
    public static final String RES_START = "start";
    public static final String RES_THUMB = "thumb";
    public static final String RES_THUMBNAIL = "thumbnail";
    public static final String RES_VID = "vid";
    public static final String RES_VIEWER = "viewer";
    public static final String RES_VIP_INFO = "vip_info";
    /**
     * v_tag keeps its underscore in both the key and the constant name, which is what places it
     * after RES_VIP_INFO.
     */
    public static final String RES_V_TAG = "v_tag";
    public static final String RES_WEB_URL = "web_url";

}
