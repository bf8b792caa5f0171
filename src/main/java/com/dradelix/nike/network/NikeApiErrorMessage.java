/*
 * Turns server error strings of the form "code:text" into user-facing messages and yes/no
 * categories. Each string is split at its first colon. getErrorCode turns the part before it into
 * an int, and compareErrorCode matches two strings by that number alone, so the text after the
 * colon plays no part in matching. getErrorMessage(Context, String) walks a fixed chain of such
 * comparisons against the constants below and returns a ToastMsg holding a localized resource
 * string, falling back to the raw text after the colon. The is... predicates group codes so
 * callers can decide on logout, follow UI, currency or missing-content handling. All members are
 * static and hold no state beyond the constants.
 */
package com.dradelix.nike.network;

import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.utils.ObjectUtil;
import com.dradelix.nike.utils.StringUtils;

/**
 * 에러 코드 모음 클래스
 */
public class NikeApiErrorMessage {
  /**
   * Tag used by every debug-mode DLog call in this class.
   */
  public static final String TAG = "NikeApiErrorMessage";
  // 서버 응답 오류코드
  public static final String ERROR_RESPONSE_INVALID_TOKEN = "0911:invalid_token";
  public static final String ERROR_RESPONSE_EXPIRED_TOKEN = "0907:expired_token";
  public static final String ERROR_RESPONSE_NEED_LOGIN = "0904:NEED_LOGIN";

  public static final String ERROR_RESPONSE_NEED_UPDATE = "1900:need_update";
  public static final String ERROR_RESPONSE_IN_MAINTENANCE_ERROR = "1102:in_maintenance";
  public static final String ERROR_RESPONSE_SERVER_ERROR = "1001:server_error";
  public static final String ERROR_RESPONSE_IAB_PURCHASE_STATE_ERROR = "11007:iab_purchase_state_error";
  public static final String ERROR_RESPONSE_IN_TEMPORARY_ERROR = "1103:temporary_error";

  public static final String ERROR_RESPONSE_SELF_TARGET = "1801:self_target";
  public static final String ERROR_RESPONSE_USER_NOT_FOUND = "1910:user_not_found";
  public static final String ERROR_RESPONSE_ALREADY_FOLLOWED_ERROR = "1912:already_followed_error";
  public static final String ERROR_RESPONSE_NOT_EXIST_FOLLOWED_ERROR = "1913:not_exist_followed_error";
  public static final String ERROR_RESPONSE_NOT_EXIST_USER_PRIVATE_INFO = "1915:not_exist_user_private_information";

  public static final String ERROR_RESPONSE_NEED_POINT = "12004:need_point";
  public static final String ERROR_RESPONSE_NOT_ENOUGH_MONEY = "11211:not_enough_money";

  public static final String ERROR_RESPONSE_ALREADY_REGISTER_EMAIL = "5200:already_exist_account";
  public static final String ERROR_RESPONSE_ALREADY_REGISTER_NAME = "5202:already_exist_name";
  public static final String ERROR_RESPONSE_NOT_EXIST_USER = "5009:not_exist_user";
  public static final String ERROR_RESPONSE_INVALID_PW = "5010:invalid_password";
  public static final String ERROR_RESPONSE_INVALID_EMAIL_OR_PW = "5011:invalid_pw_or_account";
  public static final String ERROR_RESPONSE_INVALID_NAME = "5101:invalid_format_name";
  public static final String ERROR_RESPONSE_NEED_AUTH_EMAIL = "5301:need_authenticated_email";
  public static final String ERROR_RESPONSE_EXPIRED_REQUEST = "5302:expired_request";
  public static final String ERROR_RESPONSE_WRONG_INFORMATION = "5303:wrong_information";
  public static final String ERROR_RESPONSE_LIVE_BAN = "5253:live_user_blocked";
  public static final String ERROR_RESPONSE_DROPPED_USER = "5004:dropped_user";
  public static final String ERROR_RESPONSE_BLOCKED_USER = "5400:blocked_user";
  public static final String ERROR_RESPONSE_REFRESH_TOKEN_ERR = "5401:refresh_token_err";

  public static final String ERROR_RESPONSE_MANY_REQUEST_IN_SHORTTIME = "6305:too_many_request_in_shorttime";

  public static final String ERROR_RESPONSE_NOT_EXIST_POST_ERROR = "4001:not_exist_post_error";
  public static final String ERROR_RESPONSE_NOT_EXIST_CONTENT = "4005:NOT_EXIST_CONTENT";
  public static final String ERROR_RESPONSE_NOT_EXIST_ROOM = "6201:not_exist_room";
  public static final String ERROR_RESPONSE_ALREADY_JOINED = "6041:already_joined";
  /**
   * Shares its label with ERROR_RESPONSE_NOT_EXIST_ROOM but not its code (9001 vs 6201), and only
   * the code is compared, so each gets its own message branch.
   */
  public static final String ERROR_RESPONSE_NOT_EXIST_PRIVATE_ROOM = "9001:not_exist_room";
  /**
   * Codes 6004 and 6001 here, and 8320, 8301 and 8300 below, have no branch in
   * getErrorMessage(Context, String), so they reach its fallback and show the server label, e.g.
   * "ALREADY_VOTED".
   */
  public static final String ERROR_RESPONSE_ALREADY_VOTED = "6004:ALREADY_VOTED";
  public static final String ERROR_RESPONSE_HAVE_NO_POLL = "6001:HAVE_NO_POLL";

  public static final String ERROR_RESPONSE_WRONG_FORMATTED_PHONE_NUMBER = "11000:wrong_formatted_phone_number";

  public static final String ERROR_RESPONSE_ALREADY_COMPLETE_GUEST = "8320:already_complete_guest";
  public static final String ERROR_RESPONSE_DUPLICATED_REQUEST_GUEST = "8301:duplicated_request";
  public static final String ERROR_RESPONSE_INVALID_REQUEST_GUEST = "8300:INVALID_REQUES";
  public static final String ERROR_RESPONSE_NOT_FOUND_STREAM = "8401:NOT_FOUND_STREAM";
  public static final String ERROR_RESPONSE_STREAM_NOT_FOUND = "7000:STREAM_NOT_FOUND";

  public static final String ERROR_RESPONSE_CHAT_SERVER_ISSUE = "600:chat_server_issue";

  // 미분류
  public static final String ERROR_SERVER_UNKNOWN = "99999:server_error_unknown";

  /**
   * Equal when both strings yield the same int from getErrorCode; two strings that each fail its
   * checks both yield -1 and therefore also count as equal.
   */
  public static boolean compareErrorCode(final String ResErr, final String compareErr) {
    // 에러코드만 비교
    return (getErrorCode(ResErr) == getErrorCode(compareErr));
  }

  /**
   * Error Data 짤라내고 에러코드만 가져온다.
   * @param revErr
   * @return -1 없음, 그 외는 에러코드
   */
  public static int getErrorCode(final String revErr) {
    // Returns -1 when ObjectUtil.checkNotNull rejects the input, so callers can pass a missing
    // error without a separate check.
    if (!ObjectUtil.checkNotNull(revErr)) {
      return -1;
    }
    // First colon only; for "5010:invalid_password" this is 4, giving the prefix "5010". Without a
    // colon indexOf yields -1, which the range check below sees.
    int index_ = revErr.indexOf(':');
    if (!ObjectUtil.isStringRange(revErr, index_)) {
      return -1;
    }
    // The code is whatever StringUtils.convertStringToNum yields for the text before the colon;
    // the label after it is dropped.
    return StringUtils.convertStringToNum(revErr.substring(0, index_));
  }

  /**
   * 에러 메시지를 가져온다
   * @param context
   * @param revErr
   * @return ToastMsg 반환형
   */
  public static ToastMsg getErrorMessage(Context context, final String revErr) {
    // Only the two early returns below pass this true; every other path builds the ToastMsg with
    // false.
    boolean makeToast = true;

    // Without a Context no string resource can be loaded, so the raw label after the colon is used
    // instead, with the flag false.
    if (context == null) {
      return new ToastMsg(getErrorMessage(revErr), false);
    }
    // Sentinel checked before the general null check. It has no colon, so the single-argument
    // overload returns "null_data" itself whether the range check rejects the index (returning
    // revErr) or accepts 0 (substring(0) is the whole string).
    final String NULL_DATA = "null_data";

    if (ObjectUtil.equals(revErr, NULL_DATA)) {
      return new ToastMsg(getErrorMessage(revErr), makeToast);
    }

    // If checkNotNull rejects revErr, the single-argument overload rejects it too and returns
    // null, so this ToastMsg carries null text.
    if (!ObjectUtil.checkNotNull(revErr)) {
      return new ToastMsg(getErrorMessage(revErr), makeToast);
    }

    // Raw error is logged only in debug builds.
    if (DConfig.isDebugMode()) {
      DLog.d(TAG, "getErrorMessageId revErr= " + revErr);
    }

    // From here on each branch maps one code to the resource named after it and returns on the
    // first match. Every result carries false for the toast flag, leaving display to the caller.
    if (compareErrorCode(ERROR_RESPONSE_CHAT_SERVER_ISSUE, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_600), false);
    }

    // Token and login codes are checked early; isForceToLogout and isTokenIssue below test some of
    // the same codes for control flow.
    if (compareErrorCode(ERROR_RESPONSE_NEED_LOGIN, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_904), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_EXPIRED_TOKEN, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_907), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_INVALID_TOKEN, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_911), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_SERVER_ERROR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1001), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_IN_MAINTENANCE_ERROR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1102), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_IN_TEMPORARY_ERROR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1103), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_SELF_TARGET, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1801), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_NEED_UPDATE, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1900), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_USER_NOT_FOUND, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1910), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_ALREADY_FOLLOWED_ERROR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1912), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_FOLLOWED_ERROR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1913), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_USER_PRIVATE_INFO, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_1915), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_POST_ERROR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_4001), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_CONTENT, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_4005), false);
    }
    // Account codes in the 5000 range each map to their own resource; none of them changes the
    // flag.
    if (compareErrorCode(ERROR_RESPONSE_DROPPED_USER, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5004), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_USER, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5009), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_INVALID_PW, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5010), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_INVALID_EMAIL_OR_PW, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5011), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_INVALID_NAME, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5101), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_ALREADY_REGISTER_EMAIL, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5200), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_ALREADY_REGISTER_NAME, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5202), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_LIVE_BAN, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5253), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_NEED_AUTH_EMAIL, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5301), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_EXPIRED_REQUEST, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5302), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_WRONG_INFORMATION, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5303), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_BLOCKED_USER, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5400), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_REFRESH_TOKEN_ERR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_5401), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_ALREADY_JOINED, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_6041), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_ROOM, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_6201), false);
    }
    // 6305 covers too many requests in a short time.
    if(compareErrorCode(ERROR_RESPONSE_MANY_REQUEST_IN_SHORTTIME, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_6305), false);
    }

    // 7000 and 8401 both describe a missing stream but have separate constants and resources, so
    // both need a branch.
    if (compareErrorCode(ERROR_RESPONSE_STREAM_NOT_FOUND, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_7000), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_NOT_FOUND_STREAM, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_8401), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_PRIVATE_ROOM, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_9001), false);
    }

    // Phone-number format error, code 11000.
    if (compareErrorCode(ERROR_RESPONSE_WRONG_FORMATTED_PHONE_NUMBER, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_11000), false);
    }

    if (compareErrorCode(ERROR_RESPONSE_IAB_PURCHASE_STATE_ERROR, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_11007), false);
    }

    // 11211 and 12004 both also satisfy isNotEnoughMoney, so a caller can show this text and
    // branch on that predicate.
    if (compareErrorCode(ERROR_RESPONSE_NOT_ENOUGH_MONEY, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_11211), false);
    }
    if (compareErrorCode(ERROR_RESPONSE_NEED_POINT, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_12004), false);
    }

    // The catch-all code 99999 still has its own resource; strings whose code matches no branch
    // fall through to the line below.
    if (compareErrorCode(ERROR_SERVER_UNKNOWN, revErr)) {
      return new ToastMsg(context.getString(R.string.str_err_99999), false);
    }

    // Fallback for any unmatched code, e.g. "6004:ALREADY_VOTED" gives "ALREADY_VOTED" with the
    // flag false.
    return new ToastMsg(getErrorMessage(revErr), false);
  }

  /**
   * 단순 에러 메시지 분리해서 출력
   * @param revErr
   * @return errMsg
   */
  public static String getErrorMessage(final String revErr) {
    // Returns null when checkNotNull rejects revErr; callers of the Context overload can therefore
    // get a ToastMsg with null text.
    if (!ObjectUtil.checkNotNull(revErr)) {
      return null;
    }
    // The +1 skips the colon. With no colon, indexOf's -1 becomes 0, so a bare string such as
    // "null_data" maps to itself.
    int startIdx = revErr.indexOf(':') + 1;
    // When ObjectUtil.isStringRange rejects the start index, the whole original string is returned
    // rather than an empty or failing substring.
    if (!ObjectUtil.isStringRange(revErr, startIdx)) {
      return revErr;
    }
    return revErr.substring(startIdx);
  }

  /**
   * 로그아웃 관련 에러 확인
   * @param revErr error
   * @return boolean
   */
  public static boolean isForceToLogout(final String revErr) {
    // Input is logged in debug builds only, as in every predicate below.
    if (DConfig.isDebugMode()) {
      DLog.d(TAG, "isForceToLogout= " + revErr);
    }

    // Covers the two token codes checked by isTokenIssue plus 5400 blocked user. Every token issue
    // therefore also forces logout, but a blocked user forces logout without being a token issue.
    if (compareErrorCode(ERROR_RESPONSE_INVALID_TOKEN, revErr)
        || compareErrorCode(ERROR_RESPONSE_EXPIRED_TOKEN, revErr)
        || compareErrorCode(ERROR_RESPONSE_BLOCKED_USER, revErr)
        ) {
      return true;
    }

    return false;
  }

  /**
   * 팔로우 관련 UI 허용 여부
   * @param revErr error
   * @return boolean
   */
  public static boolean isAllowFollowUi(final String revErr) {
    if (DConfig.isDebugMode()) {
      DLog.d(TAG, "isAllowFollowUi= " + revErr);
    }

    // Already-followed (1912) and not-followed (1913) errors let the follow UI proceed, since each
    // means the relation is already in the state the request aimed for.
    if (compareErrorCode(ERROR_RESPONSE_ALREADY_FOLLOWED_ERROR, revErr)
        || compareErrorCode(ERROR_RESPONSE_NOT_EXIST_FOLLOWED_ERROR, revErr)
    ) {
      return true;
    }

    return false;
  }

  /**
   * 재화 부족 여부
   * @param revErr error
   * @return boolean
   */
  public static boolean isNotEnoughMoney(final String revErr) {
    if (DConfig.isDebugMode()) {
      DLog.d(TAG, "isNotEnoughMoney= " + revErr);
    }

    // Either currency code counts: 11211 not enough money or 12004 need point.
    if (compareErrorCode(ERROR_RESPONSE_NOT_ENOUGH_MONEY, revErr)
        || compareErrorCode(ERROR_RESPONSE_NEED_POINT, revErr)
    ) {
      return true;
    }

    return false;
  }

  /**
   * 토큰 오류 여부
   * @param revErr error
   * @return boolean
   */
  public static boolean isTokenIssue(final String revErr) {
    if (DConfig.isDebugMode()) {
      DLog.d(TAG, "isTokenIssue= " + revErr);
    }

    // Only invalid token (911) and expired token (907); login-required 904 and refresh-token error
    // 5401 are not included.
    if (compareErrorCode(ERROR_RESPONSE_INVALID_TOKEN, revErr)
        || compareErrorCode(ERROR_RESPONSE_EXPIRED_TOKEN, revErr)
    ) {
      return true;
    }

    return false;
  }

  /**
   * 콘텐츠 미존재 여부
   * @param revErr error
   * @return boolean
   */
  public static boolean isNotExistContent(final String revErr) {
    if (DConfig.isDebugMode()) {
      DLog.d(TAG, "isNotExistContent= " + revErr);
    }

    // Only code 4005; a missing post (4001) or room (6201, 9001) returns false here.
    if (compareErrorCode(ERROR_RESPONSE_NOT_EXIST_CONTENT, revErr)
    ) {
      return true;
    }

    return false;
  }

}
