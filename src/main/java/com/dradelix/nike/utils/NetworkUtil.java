/*
 * Tests whether a URL answers with HTTP 200 and reports the code and message through an OnEvent
 * callback, and classifies status codes as errors or not. isURLReachable checks its arguments and
 * the ConnectivityManager on the calling thread, where failures are reported at once. It then
 * hands the connection attempt to AsyncTask's serial background executor. Every outcome funnels
 * through sendEvent, so a null listener simply receives nothing.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkUtil {
    public static final String TAG = "NetworkUtil";

    /*****************************************************
     * interface
     *****************************************************/

    public interface OnEvent {
        /**
         * Gets the HTTP status, or NETWORK_CODE_NOT_FOUND for local failures, plus a message that
         * may be empty or null.
         */
        void finishEvent(int code, String message);
    }

    /*****************************************************
     * constant
     *****************************************************/

    public static final String MSG_SUCCESS = "success";

    public static final String MSG_ERR_NETWORK = "Network Error has occurred. Please try again later.";

    public static final int NETWORK_CODE_SUCCESS           = HttpURLConnection.HTTP_OK;
    public static final int NETWORK_CODE_REDIRECT_PERMANENT = HttpURLConnection.HTTP_MOVED_PERM;
    public static final int NETWORK_CODE_REDIRECT_TEMP      = HttpURLConnection.HTTP_MOVED_TEMP;
    public static final int NETWORK_CODE_NOT_FOUND         = HttpURLConnection.HTTP_NOT_FOUND;

    /**
     * Milliseconds, applied only to setting up the connection.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Only 200, 301 and 302 count as non-errors; 304 or 500 return true.
     */
    public static boolean isError(int nErrorCode) {
        if (nErrorCode == NETWORK_CODE_SUCCESS ||
                nErrorCode == NETWORK_CODE_REDIRECT_PERMANENT ||
                nErrorCode == NETWORK_CODE_REDIRECT_TEMP)
            return false;

        return true;
    }

    /**
     * 주어진 Url 사용가능 여부를 판정한다.
     * @param url Url
     * @param event 결과 콜백: Url 사용가능시 code 200(NetworkUtil.NETWORK_CODE_SUCCESS), msg: success(MSG_SUCCESS)
     */
    public static void isURLReachable(Context context, final String url, final OnEvent event) {
        // A null or empty URL is reported the same way as an unreachable one.
        if (context == null || !ObjectUtil.checkNotNull(url)) {
            sendEvent(event, NETWORK_CODE_NOT_FOUND, MSG_ERR_NETWORK);
            return;
        }

        if (DConfig.isDebugMode())
            DLog.d(TAG, "isURLReachable= " + url);

        final ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            sendEvent(event, NETWORK_CODE_NOT_FOUND, MSG_ERR_NETWORK);
            return;
        }

        // Runs off the caller thread, so listeners receiving these results must switch to the main
        // thread before touching views.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // Without a connected active network no request is made, and the code is 404 with
                // an empty message.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    try {
                        HttpURLConnection urlc = (HttpURLConnection) (new URL(url).openConnection());
                        urlc.setConnectTimeout(TIMEOUT);
                        urlc.connect();
                        if (DConfig.isDebugMode()) DLog.d(TAG, "isURLReachable " + urlc.getResponseCode());
                        if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            sendEvent(event, urlc.getResponseCode(), "success");
                        } else {
                            sendEvent(event, urlc.getResponseCode(), urlc.getResponseMessage());
                        }
                    } catch (MalformedURLException e2) {
                        // MalformedURLException extends IOException, so it must stay above that
                        // catch; either way the exception message, possibly null, is passed on.
                        sendEvent(event, NETWORK_CODE_NOT_FOUND, e2.getMessage());
                    } catch (IOException e3) {
                        sendEvent(event, NETWORK_CODE_NOT_FOUND, e3.getMessage());
                    }
                } else {
                    sendEvent(event, NETWORK_CODE_NOT_FOUND, "");
                }
            }
        });
    }

    private static void sendEvent(final OnEvent event, int nCode, String msg) {
        if (event != null)
            event.finishEvent(nCode, msg);
    }
}
