/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * An error answer: the envelope carries error "CODE:name" and, for some codes, data.
 */
package backend;

import com.google.gson.JsonElement;

final class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final String error;
    final JsonElement data;

    ApiException(String error) {
        this(error, null);
    }

    ApiException(String error, JsonElement data) {
        super(error);
        this.error = error;
        this.data = data;
    }

    static final String SERVER_ERROR = "1001:server_error";
    static final String IN_MAINTENANCE = "1102:in_maintenance";
    static final String NEED_UPDATE = "1900:need_update";
    static final String EXPIRED_TOKEN = "0907:expired_token";
    static final String INVALID_TOKEN = "0911:invalid_token";
    static final String SELF_TARGET = "1801:self_target";
    static final String USER_NOT_FOUND = "1910:user_not_found";
    static final String ALREADY_FOLLOWED = "1912:already_followed_error";
    static final String NOT_EXIST_FOLLOWED = "1913:not_exist_followed_error";
    static final String NOT_EXIST_PRIVATE_INFO = "1915:not_exist_user_private_information";
    static final String NOT_EXIST_POST = "4001:not_exist_post_error";
    static final String DROPPED_USER = "5004:dropped_user";
    static final String NOT_EXIST_USER = "5009:not_exist_user";
    static final String INVALID_PASSWORD = "5010:invalid_password";
    static final String INVALID_PW_OR_ACCOUNT = "5011:invalid_pw_or_account";
    static final String INVALID_NAME = "5101:invalid_format_name";
    static final String ALREADY_EXIST_ACCOUNT = "5200:already_exist_account";
    static final String ALREADY_EXIST_NAME = "5202:already_exist_name";
    static final String LIVE_USER_BLOCKED = "5253:live_user_blocked";
    static final String NEED_AUTH_EMAIL = "5301:need_authenticated_email";
    static final String EXPIRED_REQUEST = "5302:expired_request";
    static final String WRONG_INFORMATION = "5303:wrong_information";
    static final String BLOCKED_USER = "5400:blocked_user";
    static final String REFRESH_TOKEN_ERR = "5401:refresh_token_err";
    static final String NOT_EXIST_ROOM = "6201:not_exist_room";
    static final String IAB_PURCHASE_STATE_ERROR = "11007:iab_purchase_state_error";
    static final String NOT_ENOUGH_MONEY = "11211:not_enough_money";
    static final String WRONG_PHONE_NUMBER = "11000:wrong_formatted_phone_number";
}
