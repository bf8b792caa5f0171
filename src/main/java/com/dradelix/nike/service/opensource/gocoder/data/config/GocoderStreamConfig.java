/*
 * Connection settings for one live stream: the host comes from a string resource, port, SSL,
 * application, user and password keep fixed defaults, and the caller supplies the stream name.
 */
package com.dradelix.nike.service.opensource.gocoder.data.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradelix.nike.R;

public class GocoderStreamConfig {
    public static final String TAG = GocoderStreamConfig.class.getSimpleName();

    public String hostAddress;

    public int port = 80;

    public boolean isSSL = false;

    public String appName = "app";

    public String userName = "test";

    public String pw = "STREAM_PASSWORD";

    public String streamName;

    public boolean isPlayback = false;

    /**
     * Only the host and streamName are assigned here, and streamName is stored as given.
     */
    public GocoderStreamConfig (@NonNull Context context, String streamName) {
        this.hostAddress = context.getString(R.string.host_live_broadcast);
        this.streamName = streamName;
    }
}
