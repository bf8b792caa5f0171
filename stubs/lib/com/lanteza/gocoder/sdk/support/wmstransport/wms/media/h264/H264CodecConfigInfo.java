// Stand-in for the GoCoder SDK's H.264 codec config info (Wowza transport): what H264Utils.decodeAVCC reads from
// an AVC decoder configuration record (profile, level, frame and display size, frame rate).
package com.lanteza.gocoder.sdk.support.wmstransport.wms.media.h264;

import com.lanteza.gocoder.sdk.support.wmstransport.wms.media.model.ICodecConfigInfoVideo;

public class H264CodecConfigInfo implements ICodecConfigInfoVideo {
    /** FLV video codec id of H.264/AVC. */
    public static final int CODEC_H264 = 7;

    int profile;
    int level;
    int frameWidth;
    int frameHeight;
    int displayWidth;
    int displayHeight;
    double frameRate;

    @Override
    public int getCodec() {
        return CODEC_H264;
    }

    @Override
    public double getFrameRate() {
        return frameRate;
    }

    @Override
    public int getProfile() {
        return profile;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getFrameWidth() {
        return frameWidth;
    }

    @Override
    public int getFrameHeight() {
        return frameHeight;
    }

    @Override
    public int getDisplayWidth() {
        return displayWidth;
    }

    @Override
    public int getDisplayHeight() {
        return displayHeight;
    }

    @Override
    public String toString() {
        return "H264{profile=" + profile + ", level=" + level + ", frame=" + frameWidth + "x" + frameHeight
                + ", display=" + displayWidth + "x" + displayHeight + ", fps=" + frameRate + "}";
    }
}
