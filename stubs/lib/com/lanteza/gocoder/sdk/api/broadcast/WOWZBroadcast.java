// Stand-in for the GoCoder SDK's WOWZBroadcast: starts and ends a broadcast and reports its states
// (Starting, Running, Stopping, Idle) and errors to the WOWZStatusCallback from its own thread, as the SDK does.
// Starting opens the connection to the ingest host and port of the config; no media is encoded or sent here.
package com.lanteza.gocoder.sdk.api.broadcast;

import com.lanteza.gocoder.sdk.api.data.WOWZDataMap;
import com.lanteza.gocoder.sdk.api.data.WOWZDataScope;
import com.lanteza.gocoder.sdk.api.errors.WOWZError;
import com.lanteza.gocoder.sdk.api.logging.WOWZLog;
import com.lanteza.gocoder.sdk.api.status.WOWZState;
import com.lanteza.gocoder.sdk.api.status.WOWZStatus;
import com.lanteza.gocoder.sdk.api.status.WOWZStatusCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WOWZBroadcast {
    private static final String TAG = "WOWZBroadcast";
    private static final int CONNECT_TIMEOUT_MS = 10000;

    public static boolean LOG_STAT_SUMMARY = false;
    public static boolean LOG_STAT_SAMPLES = false;

    private final WOWZStatus status = new WOWZStatus();
    // one thread runs the broadcast steps in order; it ends when the broadcast has been idle for a while
    private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    private int logLevel;
    private Socket connection;

    public WOWZBroadcast() {
        worker.allowCoreThreadTimeOut(true);
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public WOWZStatus getStatus() {
        return status;
    }

    public void startBroadcast(final WOWZBroadcastConfig config, final WOWZStatusCallback callback) {
        synchronized (status) {
            if (!status.isIdle()) {
                status.setError(new WOWZError("A broadcast is already active"));
                notifyError(callback);
                return;
            }
            WOWZError configError = config == null ? new WOWZError("No broadcast config was given") : config.validateForBroadcast();
            if (configError != null) {
                status.setError(configError);
                notifyError(callback);
                return;
            }
            status.setError(null);
            status.setState(WOWZState.STARTING);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                notifyStatus(callback);
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(config.getHostAddress(), config.getPortNumber()), CONNECT_TIMEOUT_MS);
                } catch (IOException | IllegalArgumentException e) {
                    closeQuietly(socket);
                    synchronized (status) {
                        status.setError(new WOWZError("Could not connect to " + config.getHostAddress() + ":"
                                + config.getPortNumber() + ": " + e.getMessage()));
                        status.setState(WOWZState.IDLE);
                    }
                    notifyError(callback);
                    return;
                }
                synchronized (status) {
                    connection = socket;
                    status.setState(WOWZState.RUNNING);
                }
                if (logLevel > 0) {
                    WOWZLog.debug(TAG, "broadcast running: " + config.getLabel(true, true, true, true));
                }
                notifyStatus(callback);
            }
        });
    }

    public void endBroadcast(final WOWZStatusCallback callback) {
        synchronized (status) {
            if (status.isIdle()) {
                status.setError(new WOWZError("No broadcast is active"));
                notifyError(callback);
                return;
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Socket socket;
                synchronized (status) {
                    status.setState(WOWZState.STOPPING);
                    socket = connection;
                    connection = null;
                }
                notifyStatus(callback);
                closeQuietly(socket);
                synchronized (status) {
                    status.setState(WOWZState.IDLE);
                }
                notifyStatus(callback);
            }
        });
    }

    /** Sends a named data event with its values to the given scope of a running broadcast. */
    public void sendDataEvent(WOWZDataScope scope, String eventName, WOWZDataMap params) {
        if (!status.isRunning()) {
            return;
        }
        // Only logged here; the GoCoder SDK sends the event to the server over the running
        // broadcast.
        WOWZLog.debug(TAG, "data event " + eventName + " (" + scope + "): " + params);
    }

    private void notifyStatus(WOWZStatusCallback callback) {
        if (callback != null) {
            callback.onWZStatus(status);
        }
    }

    private void notifyError(WOWZStatusCallback callback) {
        if (callback != null) {
            callback.onWZError(status);
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // the connection is being dropped anyway
        }
    }
}
