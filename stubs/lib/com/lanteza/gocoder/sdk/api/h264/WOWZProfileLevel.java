// Stand-in for the GoCoder SDK's WOWZProfileLevel: an H.264 profile and level (MediaCodecInfo.CodecProfileLevel
// values); validate() tells whether an H.264 encoder on this device supports them.
package com.lanteza.gocoder.sdk.api.h264;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class WOWZProfileLevel {
    private static final String MIME_TYPE_AVC = "video/avc";

    private final int profile;
    private final int level;

    public WOWZProfileLevel(int profile, int level) {
        this.profile = profile;
        this.level = level;
    }

    public int getProfile() {
        return profile;
    }

    public int getLevel() {
        return level;
    }

    public boolean validate() {
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (!codecInfo.isEncoder()) {
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (!MIME_TYPE_AVC.equalsIgnoreCase(type)) {
                    continue;
                }
                MediaCodecInfo.CodecProfileLevel[] profileLevels = codecInfo.getCapabilitiesForType(type).profileLevels;
                for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
                    if (profileLevel.profile == profile && profileLevel.level >= level) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "profile=" + profile + ", level=" + level;
    }
}
