// Stand-in for the GoCoder SDK's WOWZStreamingStat: one sample of broadcast statistics (bytes, bit rate,
// buffered data, video frames), and its rendering as a row of the statistics table.
package com.lanteza.gocoder.sdk.api.monitor;

import java.util.Locale;

public class WOWZStreamingStat {
    public long timeElapsed;
    public long sampleInterval;
    public int audioBytesTransmitted;
    public int videoBytesTransmitted;
    public int bytesTransmitted;
    public int bps;
    public int avgChunkSize;
    public long totalVideoBytesTransmitted;
    public long totalAudioBytesTransmitted;
    public long totalBytesTransmitted;
    public int videoBytesBuffered;
    public int audioBytesBuffered;
    public int bytesBuffered;
    public int videoFramesBuffered;
    public int videoFramesTransmitted;
    public int avgEncodedVideoFrameSize;
    public long avgVideoFrameLatency;

    public WOWZStreamingStat() {
    }

    public WOWZStreamingStat(WOWZStreamingStat other) {
        timeElapsed = other.timeElapsed;
        sampleInterval = other.sampleInterval;
        audioBytesTransmitted = other.audioBytesTransmitted;
        videoBytesTransmitted = other.videoBytesTransmitted;
        bytesTransmitted = other.bytesTransmitted;
        bps = other.bps;
        avgChunkSize = other.avgChunkSize;
        totalVideoBytesTransmitted = other.totalVideoBytesTransmitted;
        totalAudioBytesTransmitted = other.totalAudioBytesTransmitted;
        totalBytesTransmitted = other.totalBytesTransmitted;
        videoBytesBuffered = other.videoBytesBuffered;
        audioBytesBuffered = other.audioBytesBuffered;
        bytesBuffered = other.bytesBuffered;
        videoFramesBuffered = other.videoFramesBuffered;
        videoFramesTransmitted = other.videoFramesTransmitted;
        avgEncodedVideoFrameSize = other.avgEncodedVideoFrameSize;
        avgVideoFrameLatency = other.avgVideoFrameLatency;
    }

    /**
     * One row of the statistics table; with the table header in front when includeHeader is true.
     */
    public String toRow(boolean includeHeader) {
        String row = String.format(Locale.US,
                "%8.1fs | %6dms | %9d | %9d | %9d | %9d | %7d | %9d | %6d | %6d | %8d | %5dms",
                timeElapsed / 1000f, sampleInterval, videoBytesTransmitted, audioBytesTransmitted,
                bytesTransmitted, bps, avgChunkSize, bytesBuffered, videoFramesBuffered,
                videoFramesTransmitted, avgEncodedVideoFrameSize, avgVideoFrameLatency);
        return includeHeader ? getStatHeader() + row : row;
    }

    public static String getStatHeader() {
        return "\n" + getStatSeparator()
                + "  Elapsed |  Interval |  Video(B) |  Audio(B) |  Total(B) |       bps |   Chunk |  Buffered |"
                + " FrBuf. |  FrTx. | AvgFrame |  Latency\n"
                + getStatSeparator();
    }

    public static String getStatSeparator() {
        return "------------------------------------------------------------------------------------------------"
                + "--------------------------------\n";
    }
}
