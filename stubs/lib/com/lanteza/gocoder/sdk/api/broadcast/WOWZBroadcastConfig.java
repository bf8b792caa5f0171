// Stand-in for the GoCoder SDK's WOWZBroadcastConfig: a WOWZMediaConfig plus where the broadcast goes (host,
// port, application, stream, credentials, connection parameters) and its video/audio sources; it checks that
// it is complete before a broadcast starts.
package com.lanteza.gocoder.sdk.api.broadcast;

import com.lanteza.gocoder.sdk.api.configuration.WOWZMediaConfig;
import com.lanteza.gocoder.sdk.api.data.WOWZDataMap;
import com.lanteza.gocoder.sdk.api.devices.WOWZAudioDevice;
import com.lanteza.gocoder.sdk.api.devices.WOWZCameraView;
import com.lanteza.gocoder.sdk.api.errors.WOWZError;

public class WOWZBroadcastConfig extends WOWZMediaConfig {
    private String hostAddress;
    private int portNumber = 1935;
    private String applicationName;
    private String streamName;
    private String username;
    private String password;
    private boolean isPlayback;
    private WOWZDataMap connectionParameters;
    private WOWZCameraView videoBroadcaster;
    private WOWZAudioDevice audioBroadcaster;
    private WOWZMediaConfig videoSourceConfig;

    public WOWZBroadcastConfig(WOWZMediaConfig mediaConfig) {
        super(mediaConfig);
        videoSourceConfig = new WOWZMediaConfig(mediaConfig);
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsPlayback(boolean isPlayback) {
        this.isPlayback = isPlayback;
    }

    public void setConnectionParameters(WOWZDataMap connectionParameters) {
        this.connectionParameters = connectionParameters;
    }

    public void setVideoBroadcaster(WOWZCameraView videoBroadcaster) {
        this.videoBroadcaster = videoBroadcaster;
    }

    public void setAudioBroadcaster(WOWZAudioDevice audioBroadcaster) {
        this.audioBroadcaster = audioBroadcaster;
    }

    /** The settings the camera captures with (frame size and rate). */
    public WOWZMediaConfig getVideoSourceConfig() {
        return videoSourceConfig;
    }

    public void setVideoSourceConfig(WOWZMediaConfig videoSourceConfig) {
        this.videoSourceConfig = videoSourceConfig;
    }

    /** Returns what is missing or wrong for a broadcast, or null when the config can be broadcast. */
    public WOWZError validateForBroadcast() {
        if (isEmpty(hostAddress)) {
            return new WOWZError("No host address was specified");
        }
        if (portNumber <= 0 || portNumber > 65535) {
            return new WOWZError("The port number is not valid: " + portNumber);
        }
        if (isEmpty(applicationName)) {
            return new WOWZError("No application name was specified");
        }
        if (isEmpty(streamName)) {
            return new WOWZError("No stream name was specified");
        }
        if (!isVideoEnabled() && !isAudioEnabled()) {
            return new WOWZError("Both video and audio are disabled");
        }
        if (isVideoEnabled()) {
            if (videoBroadcaster == null) {
                return new WOWZError("No video broadcaster was specified");
            }
            if (getVideoFrameWidth() <= 0 || getVideoFrameHeight() <= 0 || getVideoFramerate() <= 0) {
                return new WOWZError("The video frame size or frame rate is not valid");
            }
        }
        if (isAudioEnabled() && audioBroadcaster == null) {
            return new WOWZError("No audio broadcaster was specified");
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    @Override
    public String toString() {
        return "host=" + hostAddress + ", port=" + portNumber + ", application=" + applicationName
                + ", stream=" + streamName + ", username=" + username + ", playback=" + isPlayback
                + ", connection parameters=" + connectionParameters + ", " + super.toString();
    }
}
