/*
 * Wraps the socket.io Java client. createSocket builds a socket for a URL and forwards each of
 * eleven connection events to one OnEventSocketListener, logging the event arguments first when
 * debug mode is on. socketSsl prepares the options for createSocket by giving them an OkHttp
 * client that uses the platform's default trust store for both HTTP polling and WebSocket
 * transport. addEmit sends a JSON payload with an acknowledgement that only logs, and disconnect
 * closes a socket that may be null.
 */
package com.dradelix.nike.utils;

import android.util.Log;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SocketUtil {

    public static final String TAG = SocketUtil.class.getSimpleName();

    public static Socket createSocket(String url, IO.Options options, final OnEventSocketListener listener) {

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "createSocket");
        }

        Socket mSocket = null;

        // An empty or missing url, as judged by ObjectUtil.checkNotNull, returns null at once, so
        // callers must check the result before using it.
        if (!ObjectUtil.checkNotNull(url)) {
            return mSocket;
        }

        try {
            // A URISyntaxException from here is tracked and null is returned. Nothing in
            // createSocket calls connect on the returned socket.
            mSocket = IO.socket(url, options);
            // Handlers are chained through the Emitter returned by on, and each forwards the raw
            // args to the matching listener method. listener must not be null by the time any
            // event fires, since it is called without a check.
            mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_CONNECT to server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnConnectListener(args);

                }
            }).on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_CONNECT_ERROR from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnConnectErrorListener(args);

                }
            }).on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_CONNECT_TIMEOUT from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnConnectTimeoutListener(args);

                }
            }).on(Socket.EVENT_CONNECTING, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_CONNECTING from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnConnectingListener(args);

                }
            }).on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_RECONNECT from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnReconnectListener(args);

                }
            }).on(Socket.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_RECONNECT_ATTEMPT from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnReconnectAttemptListener(args);
                }
            }).on(Socket.EVENT_RECONNECT_FAILED, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_RECONNECT_FAILED from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnReconnectFailedListener(args);

                }
            }).on(Socket.EVENT_RECONNECT_ERROR, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_RECONNECT_ERROR from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnReconnectErrorListener(args);

                }
            }).on(Socket.EVENT_RECONNECTING, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_RECONNECTING from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnReconnectingListener(args);

                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_DISCONNECT from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnDisconnectListener(args);

                }
            }).on(Socket.EVENT_ERROR, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (DConfig.isDebugMode()) {
                        DLog.d(TAG, "EVENT_ERROR from server " + GsonUtil.objectToJsonString(args));
                    }

                    listener.OnErrorListener(args);

                }
            });
        } catch (URISyntaxException e) {
            DException.onTracking(TAG, "createSocket", e);
        }

        return mSocket;
    }

    /**
     * One callback per socket event registered in createSocket, each receiving the event's
     * arguments exactly as the socket passed them.
     */
    public interface OnEventSocketListener {
        void OnConnectListener(Object... args);

        void OnConnectErrorListener(Object... args);

        void OnConnectTimeoutListener(Object... args);

        void OnConnectingListener(Object... args);

        void OnReconnectListener(Object... args);

        void OnReconnectAttemptListener(Object... args);

        void OnReconnectFailedListener(Object... args);

        void OnReconnectErrorListener(Object... args);

        void OnReconnectingListener(Object... args);

        void OnDisconnectListener(Object... args);

        void OnErrorListener(Object... args);
    }

    /**
     * mSocket must not be null. The acknowledgement only logs the server's reply in debug mode, so
     * the result of an emit is not reported back to the caller.
     */
    public static void addEmit(Socket mSocket, final String key, JSONObject jsonObject) {
        mSocket.emit(key, jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
                if (DConfig.isDebugMode()) {
                    Log.d(getClass().getCanonicalName(), "callback key= " + key + ", values= " + GsonUtil.objectToJsonString(args));
                }
            }
        });
    }

    /**
     * A null socket is logged in debug mode and ignored, so this can be called even after
     * createSocket has returned null.
     */
    public static void disconnect(Socket mSocket) {
        if (mSocket == null) {

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "socket is null");
            }

            return;
        }

        mSocket.disconnect();
    }

    /**
     * Fills the socket.io options with an OkHttp client, creating new options when opts is null.
     * On any failure the options come back without the factories this method sets.
     */
    public static IO.Options socketSsl(IO.Options opts) {

        if (opts == null) {
            opts = new IO.Options();
        }

        try {
            // Use the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates; this init must come before getTrustManagers.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // OkHttp needs the X509TrustManager alongside the socket factory, and the first
            // manager from the default factory is the one taken.
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // The context must be initialized with the same trust managers before getSocketFactory
            // is called, or getSocketFactory throws.
            sslContext.init(null, trustManagers, null);
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build();

            // Setting both factories makes the polling requests and the WebSocket connection use
            // the same client and trust settings.
            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;

        } catch (NoSuchAlgorithmException e) {
            DException.onTracking(TAG, "socketSsl", e);
        } catch (KeyManagementException e) {
            DException.onTracking(TAG, "socketSsl", e);
        } catch (Exception e) {
            DException.onTracking(TAG, "socketSsl", e);
        }

        return opts;
    }
}
