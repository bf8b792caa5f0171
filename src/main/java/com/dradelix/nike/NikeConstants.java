package com.dradelix.nike;

public class NikeConstants {

   // 기본 값
   public static final int NULL = -1;
   /**
    * Request codes are distinct so results and permission callbacks can be told apart.
    */
   public static final int ZERO = 0;
   public static final int ONE_SECOND_MS = 1000;
   public static final int BASE_PAGE_SIZE = 20;
   public static final int START_PAGE = 1;
   public static final int REPLY_MAX_LENGTH = 100;
   public static final int USER_WALLET_PAGE_SIZE = 3;
   public static final int MAIN_TV_POP_VIDEO_PAGE_SIZE = 10;
   public static final int REQUEST_CODE_RESULT_OK = 1001;
   public static final int REQUEST_PERMISSION = 9001;
   public static final int REQUEST_GET_AUTH_GOOGLE_LOGIN = 9000;
   public static final int REQUEST_IMAGE_CAPTURE = 9002;
   public static final int REQUEST_IMAGE_SELECT = 9003;
   public static final int PADDING = 2;
   public static final int MARGIN = 2;
   public static final int PAGING_DIFF_HEIGHT = 300;

   // 문자열 기본 값
   public static final String NULL_DATA = "null_data";
   public static final String PROJECT_NAME = "Sming";
   public static final String HASH_TAG_MARK = "#";

   // 문자열 변환 값
   public static final String NULL_RANK = "-";
   /**
    * \r\n comes first in the alternation so a CRLF pair matches as one line break, not two.
    */
   public static final String CRLF_PATTERN = "(\r\n|\r|\n|\n\r)";

   // 정규식
   public static final String REGULAR_EMAIL = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
   /**
    * These patterns use *, so an empty string also matches. REGULAR_INTRO uses + and needs at
    * least one character.
    */
   public static final String REGULAR_NIKE_NAME = "^[a-z|A-Z|0-9|\\*]*$";
   public static final String REGULAR_NAME = "^[a-z|A-Z|\\p{Latin}|\\*|\\,|\\-|\\.|\\s]*$";
   public static final String REGULAR_INTRO = "^[ㄱ-ㅎ|가-힣|a-z|A-Z|0-9|\\*]+$";
   /**
    * A leading + is required.
    */
   public static final String REGULAR_PHONE_NUMBER = "^\\+[0-9|\\*]+$";
   public static final String REGULAR_SPACIAL_CHAR = "[!/\"#[$]%&\\(\\)\\{\\}@`[*]:[+];-<>,\\^~|'\\[\\]_×÷=₩♤♡☆♧•○●□■◇€£¥°※¤《》¡¿\\.\\?]";
   /**
    * Takes the id after watch?v=, youtu.be/ or embed/ up to #, & or ?. For example,
    * "youtu.be/abc?t=5" yields "abc".
    */
   public static final String REGULAR_YOUTUBE_ID = "(?<=watch\\?v=|youtu.be/|embed\\/)[^#\\&\\?]*";
   /**
    * Matches ${name} or :name: with at most one dot inside. Each form needs two or more word
    * characters, so ":smile:" matches and ":a:" does not.
    */
   public static final String REGULAR_CHAT_CUSTOM_EMOJI = "(\\$\\{\\w+\\.{0,1}\\w+\\})|(:\\w+\\.{0,1}\\w+:)";

   // google purchase
   public static final int BILLING_RESPONSE_RESULT_OK = 0;

   // WEB RTC
   public static final String DEFAULT_PROTOCOL = "";
   public static final String DEFAULT_WEBRTC_SERVER_URL = "https://rtc-server.example:18080";
   public static final String DEFAULT_VIDEO_CODE_EC = "VP8";
   public static final String DEFAULT_AUDIO_CODE_EC = "OPUS";
   public static final int DEFAULT_VIDEO_START_BITRATE = 1700;
   public static final int DEFAULT_AUDIO_START_BITRATE = 32;
}
