package com.dradelix.nike.service.opensource.gocoder.data.config;

import android.os.Build;

import com.dradelix.nike.debug.DConfig;
import com.lanteza.gocoder.sdk.api.configuration.WOWZMediaConfig;
import com.lanteza.gocoder.sdk.api.data.WOWZDataMap;
import com.lanteza.gocoder.sdk.api.h264.WOWZProfileLevel;

public class GocoderMediaConfig {
    public static final String TAG = GocoderMediaConfig.class.getSimpleName();

    /**
     * VIDEO
     */
    public boolean isVideoEnabled = true;

    //Android specific – determines whether to request that the player rotate a captured video back to portrait orientation.
    public boolean isCapturedVideoRotates = true;

    public int videoWidth = 960;

    public int videoHeight = 540;

    //mode
    private int videoScaleMode = 2;

    //30
    private int videoFps = 30;

    // The keyframe interval can affect your broadcast quality, bandwidth usage and playback compatibility.
    public int videoKeyFrameInterval = 30;

    public int videoBitRate = 3750;

    //This setting is available in the GoCoderSDK WOWZPlayerConfig object and controls how much video to buffer before starting playback.
    public float videoPlayerPreBufferDuration = 0;

    //adaptive bitrate (ABR) mode is enabled by default in WOWZPlayerConfig.
    public boolean isVideoABR = true;

    /**
     * Audio
     */
    public boolean isAudioEnabled = true;

    public int audioSampleRate = 44100;

    public int audioChannels = 2;

    //64kbit/s
    public int audioBitRate = 64000;

    /**
     * Playback
     */
    public boolean isHls = true;

    //HLS backup URL is valid only if you are also using adaptive bitrate streaming.
    public String hlsBackupUrl = null;

    /**
     * Misc
     */
    //Uses a connection parameter. WOWZNetworkConnection property that contains the list of connect parameters.
    public WOWZDataMap initConnectionParams() {
        // Each call builds a new map from DConfig's values at call time.
        final WOWZDataMap connectionParams = new WOWZDataMap();
        connectionParams.put("appPackageName", DConfig.getPackageName());
        connectionParams.put("appVersionName", DConfig.getVersionName());
        connectionParams.put("appVersionCode", DConfig.getVersionCode());

        return connectionParams;
    }

    //Uses stream metadata. WOWZMediaConfig property that contains key -value pairs to send to the server at the start of a broadcast.
    public WOWZDataMap initStreamMetadata() {
        // Describes the device: OS release, SDK level, product, manufacturer and model.
        WOWZDataMap streamMetadata = new WOWZDataMap();
        streamMetadata.put("androidRelease", Build.VERSION.RELEASE);
        streamMetadata.put("androidSDK", Build.VERSION.SDK_INT);

        streamMetadata.put("deviceProductName", Build.PRODUCT);
        streamMetadata.put("deviceManufacturer", Build.MANUFACTURER);
        streamMetadata.put("deviceModel", Build.MODEL);

        return streamMetadata;
    }

    /**
     * -1 means unset. This field and videoProfileLevel must both differ from -1 to use a custom
     * profile.
     */
    private int videoProfile = -1;

    private int videoProfileLevel = -1;

    /**
     * A null config is left alone. If either profile field is -1, the profile level is cleared to
     * null. A custom pair is applied only if validate() accepts it; otherwise the config keeps its
     * previous setting.
     */
    public void initVideoProfileLevel(WOWZMediaConfig broadcastConfig) {
        if (broadcastConfig == null) {
            return;
        }

        final boolean isCustom = videoProfile != -1 && videoProfileLevel != -1;

        final WOWZProfileLevel h264Profile;
        if (isCustom) {
            h264Profile = new WOWZProfileLevel(videoProfile, videoProfileLevel);
        } else {
            h264Profile = null;
        }

        if (h264Profile == null) {
            broadcastConfig.setVideoProfileLevel(null);
            return;
        }
        if (h264Profile.validate()) {
            broadcastConfig.setVideoProfileLevel(h264Profile);
        }
    }

    /**
     * Getter/ Setter
     */
    public int getVideoFps() {
        // Clamps to 1..60 and stores the clamped value, so a stored 120 becomes 60 and 0 becomes
        // 1. setVideoFps itself stores any value.
        if (videoFps > 60) {
            videoFps = 60;
        } else if (videoFps < 1) {
            videoFps = 1;
        }

        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    /**
     * Does not read the audioChannels field. It returns 2 for stereo and 1 otherwise.
     */
    public int getAudioChannels(boolean isAudioChannelStereo) {
        final int audioChannels;
        if (isAudioChannelStereo) {
            audioChannels = 2;
        } else {
            audioChannels = 1;
        }
        return audioChannels;
    }

    public int getVideoScaleMode() {
        return videoScaleMode;
    }
}
