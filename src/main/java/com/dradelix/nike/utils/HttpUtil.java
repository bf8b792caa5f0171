/*
 * Maps HTTP status codes to user-facing messages and to success and server-error flags by their
 * class. Each method divides the code by 100 and switches on the class constants 1 to 5, so only
 * the hundreds digit of a code matters.
 */
package com.dradelix.nike.utils;

public class HttpUtil {
    public static final String TAG = HttpUtil.class.getSimpleName();
    public static final int HTTP_CODE_SUCCESS = 200;
    public static final int HTTP_CODE_NOT_FOUND = 404;
    /**
     * Holds 30000, the product of 30 and 1000; no method here reads it.
     */
    public static final int HTTP_CONNECTION_TIMEOUT = 30 * 1000;

    private static final String HTTP_STATUS_CODE_1xx_MSG = "Please try again in a few minutes.";

    private static final String HTTP_STATUS_CODE_2xx_MSG = "Success";

    private static final String HTTP_STATUS_CODE_3xx_MSG = "Success (Redirect)";

    private static final String HTTP_STATUS_CODE_4xx_MSG = "Timeout the Internet connection. \n Please try again in a few minutes.";

    private static final String HTTP_STATUS_CODE_5xx_MSG = "Error has occurred of server. \n Please try again in a few minutes.";

    public static final int HTTP_STATUS_CODE_1xx = 1; // 100~199. 전달[Message] - 프로토콜 처리 중
    public static final int HTTP_STATUS_CODE_2xx = 2; // 200~299. 성공[Successful] - 요청을 성공적으로 받아들임
    public static final int HTTP_STATUS_CODE_3xx = 3; // 300~399. 리다이렉션[Redirection] - 요청 완료를 위해 추가 동작이 필요함
    public static final int HTTP_STATUS_CODE_4xx = 4; // 400~499. 요청 오류[Client Error] - 요청 문법이 잘못되었거나 처리를 할 수 없음
    public static final int HTTP_STATUS_CODE_5xx = 5; // 500~599. 서버 오류[Server Error] - 서버 문제로 인해 요청을 수행하지 못함

    /**
     * Example: 404 / 100 = 4 selects the 4xx message, which speaks of a connection timeout for
     * every client error. Codes below 100, above 599 or negative reach the default and get the 1xx
     * message.
     */
    public static String getMsgByHttpStatusCode(int StatusCode) {
        switch (StatusCode / 100) {
            case HTTP_STATUS_CODE_1xx:
                return HTTP_STATUS_CODE_1xx_MSG;
            case HTTP_STATUS_CODE_2xx:
                return HTTP_STATUS_CODE_2xx_MSG;
            case HTTP_STATUS_CODE_3xx:
                return HTTP_STATUS_CODE_3xx_MSG;
            case HTTP_STATUS_CODE_4xx:
                return HTTP_STATUS_CODE_4xx_MSG;
            case HTTP_STATUS_CODE_5xx:
                return HTTP_STATUS_CODE_5xx_MSG;
            default:
                return HTTP_STATUS_CODE_1xx_MSG;
        }
    }

    /**
     * Same mapping after StringUtils.convertStringToNum turns the text into a number.
     */
    public static String getMsgByHttpStatusCode(String StatusCode) {
        switch (StringUtils.convertStringToNum(StatusCode) / 100) {
            case HTTP_STATUS_CODE_1xx:
                return HTTP_STATUS_CODE_1xx_MSG;
            case HTTP_STATUS_CODE_2xx:
                return HTTP_STATUS_CODE_2xx_MSG;
            case HTTP_STATUS_CODE_3xx:
                return HTTP_STATUS_CODE_3xx_MSG;
            case HTTP_STATUS_CODE_4xx:
                return HTTP_STATUS_CODE_4xx_MSG;
            case HTTP_STATUS_CODE_5xx:
                return HTTP_STATUS_CODE_5xx_MSG;
            default:
                return HTTP_STATUS_CODE_1xx_MSG;
        }
    }

    /**
     * Redirects count as success: 302 / 100 = 3 returns true, as does any code from 200 to 399.
     */
    public static boolean isHttpSuccess(int statusCode) {
        switch (statusCode / 100) {
            case HTTP_STATUS_CODE_1xx:
                return false;
            case HTTP_STATUS_CODE_2xx:
            case HTTP_STATUS_CODE_3xx:
                return true;
            case HTTP_STATUS_CODE_4xx:
                return false;
            case HTTP_STATUS_CODE_5xx:
                return false;
            default:
                return false;
        }
    }

    /**
     * True only for codes from 500 to 599.
     */
    public static boolean isHttpServerError(int statusCode) {
        switch (statusCode / 100) {
            case HTTP_STATUS_CODE_1xx:
                return false;
            case HTTP_STATUS_CODE_2xx:
            case HTTP_STATUS_CODE_3xx:
                return false;
            case HTTP_STATUS_CODE_4xx:
                return false;
            case HTTP_STATUS_CODE_5xx:
                return true;
            default:
                return false;
        }
    }
}
