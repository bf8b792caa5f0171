// Stand-in for the GoCoder SDK's WOWZMediaConfig: the video and audio settings of a broadcast (frame size and
// rate, key frame interval, bit rates, H.264 profile level, ABR/HLS, audio format, stream metadata).
package com.lanteza.gocoder.sdk.api.configuration;

import com.lanteza.gocoder.sdk.api.data.WOWZDataMap;
import com.lanteza.gocoder.sdk.api.h264.WOWZProfileLevel;

import java.util.Locale;

public class WOWZMediaConfig {
    public static final WOWZMediaConfig FRAME_SIZE_960x540 = new WOWZMediaConfig(960, 540);

    private boolean videoEnabled = true;
    private int videoFrameWidth;
    private int videoFrameHeight;
    private int videoFramerate = 30;
    private int videoKeyFrameInterval = 30;
    private int videoBitRate = 1500;
    private boolean abrEnabled = true;
    private boolean hlsEnabled = false;
    private String hlsBackupURL;
    private WOWZProfileLevel videoProfileLevel;
    private boolean audioEnabled = true;
    private int audioSampleRate = 44100;
    private int audioChannels = 2;
    private int audioBitRate = 64000;
    private WOWZDataMap streamMetadata;

    public WOWZMediaConfig(int videoFrameWidth, int videoFrameHeight) {
        this.videoFrameWidth = videoFrameWidth;
        this.videoFrameHeight = videoFrameHeight;
    }

    public WOWZMediaConfig(WOWZMediaConfig other) {
        videoEnabled = other.videoEnabled;
        videoFrameWidth = other.videoFrameWidth;
        videoFrameHeight = other.videoFrameHeight;
        videoFramerate = other.videoFramerate;
        videoKeyFrameInterval = other.videoKeyFrameInterval;
        videoBitRate = other.videoBitRate;
        abrEnabled = other.abrEnabled;
        hlsEnabled = other.hlsEnabled;
        hlsBackupURL = other.hlsBackupURL;
        videoProfileLevel = other.videoProfileLevel;
        audioEnabled = other.audioEnabled;
        audioSampleRate = other.audioSampleRate;
        audioChannels = other.audioChannels;
        audioBitRate = other.audioBitRate;
        streamMetadata = other.streamMetadata;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public int getVideoFrameWidth() {
        return videoFrameWidth;
    }

    public void setVideoFrameWidth(int videoFrameWidth) {
        this.videoFrameWidth = videoFrameWidth;
    }

    public int getVideoFrameHeight() {
        return videoFrameHeight;
    }

    public void setVideoFrameHeight(int videoFrameHeight) {
        this.videoFrameHeight = videoFrameHeight;
    }

    public int getVideoFramerate() {
        return videoFramerate;
    }

    public void setVideoFramerate(int videoFramerate) {
        this.videoFramerate = videoFramerate;
    }

    public void setVideoKeyFrameInterval(int videoKeyFrameInterval) {
        this.videoKeyFrameInterval = videoKeyFrameInterval;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public void setABREnabled(boolean abrEnabled) {
        this.abrEnabled = abrEnabled;
    }

    public void setHLSEnabled(boolean hlsEnabled) {
        this.hlsEnabled = hlsEnabled;
    }

    public void setHLSBackupURL(String hlsBackupURL) {
        this.hlsBackupURL = hlsBackupURL;
    }

    /** The H.264 profile and level to encode with; null lets the encoder choose. */
    public void setVideoProfileLevel(WOWZProfileLevel videoProfileLevel) {
        this.videoProfileLevel = videoProfileLevel;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public void setStreamMetadata(WOWZDataMap streamMetadata) {
        this.streamMetadata = streamMetadata;
    }

    /**
     * A short description of the video settings, e.g. "960x540 @ 30fps, key frame interval 30".
     */
    public String getLabel(boolean showFrameSize, boolean showFrameRate, boolean showBitRate, boolean showKeyFrameInterval) {
        StringBuilder label = new StringBuilder();
        if (showFrameSize) {
            label.append(videoFrameWidth).append('x').append(videoFrameHeight);
        }
        if (showFrameRate) {
            label.append(label.length() > 0 ? " @ " : "").append(videoFramerate).append("fps");
        }
        if (showBitRate) {
            label.append(label.length() > 0 ? ", " : "").append(videoBitRate).append("kbps");
        }
        if (showKeyFrameInterval) {
            label.append(label.length() > 0 ? ", " : "").append("key frame interval ").append(videoKeyFrameInterval);
        }
        return label.toString();
    }

    @Override
    public String toString() {
        return String.format(Locale.US,
                "video: enabled=%b, %dx%d @ %dfps, key frame interval %d, %dkbps, profile level (%s), ABR=%b, HLS=%b (backup %s); "
                        + "audio: enabled=%b, %dHz, %d channel(s), %dbps; metadata=%s",
                videoEnabled, videoFrameWidth, videoFrameHeight, videoFramerate, videoKeyFrameInterval, videoBitRate,
                videoProfileLevel, abrEnabled, hlsEnabled, hlsBackupURL,
                audioEnabled, audioSampleRate, audioChannels, audioBitRate, streamMetadata);
    }
}
