/*
 * Holds, as string constants, the type values carried by socket channel messages. It has no state
 * or behavior.
 */
package com.dradelix.nike.data.model.socket;

/**
 * socket channel 데이터 수신시 구분하는 type 값
 */
public class SocketMsgType {
	public static final String TAG = "SocketMsgType";

	public static final String TYPE_SOCKET_CHANNEL_DATA_OFFICIAL_BR_FINISH = "official_br_finish";

	/**
	 * Quiz show values use underscores, such as quiz_result, and differ from the hyphenated live
	 * quiz values below, so the two sets never match each other.
	 */
	public static final String TYPE_SOCKET_CHANNEL_DATA_QUIZ_RESULT = "quiz_result";
	public static final String TYPE_SOCKET_CHANNEL_DATA_QUIZ_ISSUE = "quiz_issue";
	public static final String TYPE_SOCKET_CHANNEL_DATA_QUIZ_SHOW_END = "quiz_show_end";

	public static final String TYPE_SOCKET_CHANNEL_DATA_GIFT = "gift";

	public static final String TYPE_SOCKET_CHANNEL_DATA_MEGAPHONE = "megaphone";
	public static final String TYPE_SOCKET_CHANNEL_DATA_MSG_BAN = "ban";
	public static final String TYPE_SOCKET_CHANNEL_DATA_USER_ENTER_NOTI = "user_enter_noti";

	public static final String TYPE_SOCKET_CHANNEL_DATA_STREAM_RESTRICT = "stream_restrict";
	public static final String TYPE_SOCKET_CHANNEL_DATA_STREAM_ALLOW = "stream_allow";
	public static final String TYPE_SOCKET_CHANNEL_DATA_JOIN = "join";
	/**
	 * Live quiz values are quiz, quiz-issue and quiz-result; each comparison needs the exact
	 * hyphenated spelling.
	 */
	public static final String TYPE_SOCKET_CHANNEL_DATA_LIVE_QUIZ = "quiz";
	public static final String TYPE_SOCKET_CHANNEL_DATA_LIVE_QUIZ_ISSUE = "quiz-issue";
	public static final String TYPE_SOCKET_CHANNEL_DATA_LIVE_QUIZ_RESULT = "quiz-result";

	/**
	 * Guest flow values are bare words such as request or accept, and broadcast-finish is a
	 * different string from official_br_finish above.
	 */
	public static final String TYPE_SOCKET_CHANNEL_DATA_GUEST_REQ = "request";
	public static final String TYPE_SOCKET_CHANNEL_DATA_GUEST_ACCEPT = "accept";
	public static final String TYPE_SOCKET_CHANNEL_DATA_GUEST_REJECT = "reject";
	public static final String TYPE_SOCKET_CHANNEL_DATA_GUEST_TERMINATE = "terminate";
	public static final String TYPE_SOCKET_CHANNEL_DATA_BROADCASTING_FINISH = "broadcast-finish";
}
