package com.dradelix.nike.data.model.report;

import com.dradelix.nike.utils.GsonUtil;

/**
 * 각 컨텐츠 신고하기 이벤트를 처리하는 Report 전송용 Model
 */
public class Report {
	public static final String TAG = "Report";

	/**
	 * The feed type is sent as "post", not "feed".
	 */
	public static final String TYPE_REPORT_FEED = "post";
	public static final String TYPE_REPORT_FAN_BOARD = "fan_board";
	public static final String TYPE_REPORT_USER = "user";
	public static final String TYPE_REPORT_COMMENT = "comment";
	public static final String TYPE_REPORT_LIVE = "live";
	public static final String TYPE_REPORT_VIDEO = "video";

	/**
	 * 서버의 신고 종류 고유 ID
	 */
	public String code;
	/**
	 * 기타 사유 또는 세세한 기술 사항
	 */
	public String detail;
	/**
	 * Content ID
	 */
	public String dataId;
	/**
	 * Content 종류
	 * {@link Report#TYPE_REPORT_COMMENT} {@link Report#TYPE_REPORT_FAN_BOARD} {@link Report#TYPE_REPORT_FEED}
	 * {@link Report#TYPE_REPORT_LIVE} {@link Report#TYPE_REPORT_USER} {@link Report#TYPE_REPORT_VIDEO}
	 */
	public String dataType;
	/**
	 * 신고 사용자
	 */
	public String gid;

	/**
	 * Fills only the reason fields. dataId, dataType and gid stay null.
	 */
	public Report(String code, String detail) {
		this.code = code;
		this.detail = detail;
	}

	/**
	 * Fills only the target fields; code and detail stay null. dataType should be one of the
	 * TYPE_REPORT_ values.
	 */
	public Report(String dataId, String dataType, String gid) {
		this.dataId = dataId;
		this.dataType = dataType;
		this.gid = gid;
	}

	@Override
	public String toString() {
		return GsonUtil.objectToJsonString(this);
	}
}
