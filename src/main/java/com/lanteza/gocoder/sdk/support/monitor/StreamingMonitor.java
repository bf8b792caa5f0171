package com.lanteza.gocoder.sdk.support.monitor;

import com.lanteza.gocoder.sdk.api.broadcast.WOWZBroadcast;
import com.lanteza.gocoder.sdk.api.logging.WOWZLog;
import com.lanteza.gocoder.sdk.api.monitor.WOWZStreamingStat;

import java.util.ArrayList;
import java.util.Locale;

public class StreamingMonitor {
    private static final String TAG = "StreamingMonitor";

    /**
     * Used to specify the packet type (video, audio, or both) in byte statistics.
     */
    public static final int PACKET_TYPE_VIDEO = 0;

    public static final int PACKET_TYPE_AUDIO = 1;

    public static final int PACKET_TYPE_OTHER = 2;

    public static final int PACKET_TYPE_ALL   = 3;

    /**
     * Used to specify the video frame type in video frame statistics.
     */
    public static final int VIDEO_FRAME_TYPE_CAPTURED = 0;

    public static final int VIDEO_FRAME_TYPE_ENCODED = 1;

    public static final int VIDEO_FRAME_TYPE_TRANSMITTED = 2;

    public static final int VIDEO_FRAME_TYPE_DROPPED = 3;

    /**
     * Minimum sample threshold.
     */
    public static final int MIN_SAMPLE_THRESHOLD = 3;

    /**
     * Default sample interval in seconds.
     */
    public static final int DEFAULT_SAMPLE_INTERVAL = 3;

    /**
     * Used to report bandwidth over time.
     */
    public interface MonitorCallback {
        /**
         * Called on completion of a bandwidth sample.
         */
        void onWZSampleCollected(WOWZStreamingStat samples);
    }

    private int mSampleInterval;

    private ArrayList<WOWZStreamingStat> mBroadcastStats;
    private ArrayList<Integer[]>         mBytesTransmittedSamples;
    private ArrayList<Integer>           mVideoFrameSizeSamples;
    private ArrayList<Long>              mVideoFrameLatencySamples;

    /**
     * Callbacks for bandwidth stats.
     */
    private ArrayList<MonitorCallback> mMonitorCallbacks;

    /**
     * Current monitoring state and associated thread that runs the sampling timer.
     */
    private boolean mMonitoring;
    private Thread  mMonitorThread;
    private long mMonitoringStarted;
    private final Object sampleLock = new Object();

    // Allows us to determine whether monitor thread is asleep or not
    private volatile boolean mSleeping;

    /**
     * Codec input/output frame count
     */
    private int[] mVideoFrameCounters = new int[4];

    /**
     * Pending bytes transferred per type.
     */
    private int[] mSessionBytesPending = new int[4];

    /**
     * Cumulative bytes transferred per type over the monitoring session.
     */
    private long[] mSessionByteTotals = new long[4];

    /**
     * Creates a streaming monitor using default settings
     */
    public StreamingMonitor() { this(DEFAULT_SAMPLE_INTERVAL); }

    /**
     * Creates a streaming monitor using the specified sampling interval.
     * @param sampleInterval Sampling interval in seconds.
     */
    public StreamingMonitor(int sampleInterval) {
        mSampleInterval     = sampleInterval;
        mBroadcastStats     = new ArrayList<>();
        mBytesTransmittedSamples  = new ArrayList<>();
        mVideoFrameSizeSamples    = new ArrayList<>();
        mVideoFrameLatencySamples = new ArrayList<>();
        mMonitorCallbacks   = new ArrayList<>();
        mMonitoringStarted  = 0;
        mMonitoring         = false;
        mSleeping = false;
    }

    /**
     * Adds a bytes transmitted sample to the current bandwidth sample, tracking both the packet
     * transmission and the type of packet (video, audio, or other).
     * @param packetType Packet type.
     * @param byteCount Bytes transmitted in packet.
     */
    public void addBytesTransmittedSample(int packetType, int byteCount) {
        if(!validatePacketType(packetType)) throw new IllegalArgumentException("Invalid packet type specified");
        synchronized (sampleLock) {
            if (isMonitoring()) {
                // Cumulative session byte totals
                mSessionByteTotals[packetType] += byteCount;
                mSessionByteTotals[PACKET_TYPE_ALL] += byteCount;
                // We count this as having been transmitted, therefore reduce pending send values
                mSessionBytesPending[packetType] -= byteCount;
                mSessionBytesPending[PACKET_TYPE_ALL] -= byteCount;

                // Size samples per chunk
                mBytesTransmittedSamples.add(0, new Integer[]{packetType, byteCount});
            }
        }
    }

    /**
     * Adds an encoded video frame size sample to the current set of samples. This is used to track
     * encoder output stats.
     * @param frameSizeInBytes Size of encoded video frame
     */
    public void addVideoEncodedFrameSizeSample(int frameSizeInBytes) {
        synchronized (sampleLock) {
            if (isMonitoring()) {
                mVideoFrameSizeSamples.add(0, frameSizeInBytes);
            }
        }
    }

    /**
     * Adds a video frame transmission latency sample to the current set of samples.
     * @param latencyInMs Video frame latency in milliseconds; negative values are recorded as 0.
     */
    public void addVideoFrameLatencySample(long latencyInMs) {
        synchronized (sampleLock) {
            if (isMonitoring()) {
                // Just to be safe
                latencyInMs = Math.max(latencyInMs, 0);
                mVideoFrameLatencySamples.add(0, latencyInMs);
            }
        }
    }

    /**
     * Returns the last broadcast statistics sample set.
     */
    public WOWZStreamingStat getLastStat() {
        WOWZStreamingStat stat = null;
        if (mBroadcastStats.size() > 0) {
            stat = mBroadcastStats.get(0);
            // Return a copy
            stat = new WOWZStreamingStat(stat);
        }
        return stat;
    }

    /**
     * Returns the sampling interval.
     */
    public int getSampleInterval() {
        return mSampleInterval;
    }

    /**
     * Returns the number of video frames counted for the specified frame type.
     * @param frameType Video frame type.
     */
    public int getVideoFrameCount(int frameType) {
        if(!validateVideoFrameType(frameType)) throw new IllegalArgumentException("Invalid frame type specified");
        return mVideoFrameCounters[frameType];
    }

    /**
     * Adds bytes to the pending bytes.
     * @param packetType Packet type.
     * @param byteCount Bytes scheduled for transmission with specified packet type.
     */
    public void incrementBytesPending(int packetType, int byteCount) {
        if(!validatePacketType(packetType)) throw new IllegalArgumentException("Invalid packet type specified");
        synchronized (sampleLock) {
            if (isMonitoring()) {
                mSessionBytesPending[packetType] += byteCount;
                mSessionBytesPending[PACKET_TYPE_ALL] += byteCount;
            }
        }
    }

    /**
     * Increments the video frame counter.
     * @param frameType Video frame type.
     */
    public void incrementVideoFrameCounter(int frameType) {
        if(!validateVideoFrameType(frameType)) throw new IllegalArgumentException("Invalid frame type specified");
        synchronized(sampleLock) {
            if (isMonitoring()) {
                mVideoFrameCounters[frameType] += 1;
            }
        }
    }

    /**
     * Returns the streaming monitor status.
     */
    public boolean isMonitoring() {
        synchronized(sampleLock) {
            return mMonitoring;
        }
    }

    /**
     * Registers the specified callback to receive notifications of available bandwidth.
     * @param monitorCallback Callback to add.
     */
    public void registerMonitorCallback(MonitorCallback monitorCallback) {
        if(!mMonitorCallbacks.contains(monitorCallback)) {
            mMonitorCallbacks.add(0, monitorCallback);
        }
    }

    /**
     * Sets the sampling interval in seconds.
     * @param sampleInterval Sample interval in seconds.
     */
    public void setSampleInterval(int sampleInterval) {
        mSampleInterval = sampleInterval;
    }

    /**
     * Starts collecting bandwidth monitor samples at specified interval, and reports
     * these samples to registered listeners.
     */
    public void startMonitoring() {
        if(!mMonitoring) {
            mBroadcastStats.clear();
            mMonitoringStarted = System.currentTimeMillis();
            mMonitorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long sessionTime = 0;               // Session start time
                    int videoFramesTransmitted = 0;     // Starting frame transmit count
                    long lastSampleTime = 0;            // Time we started the current sample
                    synchronized(sampleLock) {
                        // Reset for new monitoring session
                        mBytesTransmittedSamples.clear();
                        mVideoFrameSizeSamples.clear();
                        mVideoFrameLatencySamples.clear();
                        for (int i = 0; i < mVideoFrameCounters.length; i++) mVideoFrameCounters[i] = 0;
                        for (int i = 0; i < mSessionBytesPending.length; i++) mSessionBytesPending[i] = 0;
                        for (int i = 0; i < mSessionByteTotals.length; i++) mSessionByteTotals[i] = 0;
                        lastSampleTime = System.currentTimeMillis();
                        videoFramesTransmitted = 0;
                    }
                    while(true) {
                        try {
                            // Wait for the sample interval
                            mSleeping = true;
                            Thread.sleep(mSampleInterval * 1000L);
                        } catch (InterruptedException e) {
                            synchronized(sampleLock) {
                                mMonitoring = false;
                            }
                        } finally {
                            mSleeping = false;
                        }
                        synchronized(sampleLock) {
                            if (!mMonitoring || mMonitorThread != Thread.currentThread()) break;
                            sessionTime = System.currentTimeMillis() - mMonitoringStarted;
                            // Skip the first two sample intervals
                            if (sessionTime > mSampleInterval * 1000 * 2 && mBytesTransmittedSamples.size() > 0) {
                                WOWZStreamingStat streamStat = collectBandwidthStat(lastSampleTime, videoFramesTransmitted, sessionTime);
                                if (streamStat != null) {
                                    if(WOWZBroadcast.LOG_STAT_SAMPLES) WOWZLog.debug(TAG, streamStat.toRow(true));
                                    mBroadcastStats.add(0, streamStat);
                                    // Reset for next sample
                                    mBytesTransmittedSamples.clear();
                                    mVideoFrameSizeSamples.clear();
                                    mVideoFrameLatencySamples.clear();
                                    lastSampleTime = System.currentTimeMillis();
                                    videoFramesTransmitted = getVideoFrameCount(VIDEO_FRAME_TYPE_TRANSMITTED);
                                    // Broadcast samples
                                    for (MonitorCallback callback : mMonitorCallbacks) {
                                        // Report
                                        callback.onWZSampleCollected(streamStat);
                                    }
                                }
                            }
                        }
                    }
                    synchronized(sampleLock) {
                        if (WOWZBroadcast.LOG_STAT_SUMMARY) dumpBandwidthStats();
                        // Just to be safe ...
                        mBytesTransmittedSamples.clear();
                        mVideoFrameSizeSamples.clear();
                        mVideoFrameLatencySamples.clear();
                    }
                }
            }, TAG);
            synchronized (sampleLock) {
                mMonitoring = true;
            }
            mMonitorThread.start();
        }
    }

    /**
     * Stops monitoring samples.
     */
    public void stopMonitoring() {
        // The monitor thread only needs interrupting while blocked in Thread.sleep(); otherwise it
        // sees the cleared monitoring flag on its next check and exits.
        if(mMonitoring) {
            synchronized (sampleLock) {
                mMonitoring = false;
            }
            // Only interrupt if blocked on Thread.sleep
            if(mSleeping) mMonitorThread.interrupt();
        }
    }

    /**
     * Unregisters the callback for broadcast statistics samples.
     * @param monitorCallback Callback to remove.
     */
    public void unregisterMonitorCallback(MonitorCallback monitorCallback) {
        if(mMonitorCallbacks.contains(monitorCallback)) {
            mMonitorCallbacks.remove(monitorCallback);
        }
    }

    // **********************************************
    // Private Methods
    // **********************************************

    /**
     * Builds and returns the current bandwidth statistics sample set.
     * *** THIS CALL IS NOT THREAD-SAFE - IT SHOULD ONLY EVER BE CALLED FROM WITHIN ANOTHER METHOD
     * THAT UTILIZES THE sampleLock TO MAKE IT SO.
     * @param lastSampleTimeInMs End time of the previous sample.
     * @param videoFramesTransmittedAtStartTime Video frames transmitted at the start of the sample.
     * @param totalSessionTimeInMs Total elapsed time for the video broadcast thus far.
     */
    private WOWZStreamingStat collectBandwidthStat(long lastSampleTimeInMs, int videoFramesTransmittedAtStartTime, long totalSessionTimeInMs) {
        long sampleIntervalInMs = System.currentTimeMillis() - lastSampleTimeInMs;
        WOWZStreamingStat stat = null;
        if(sampleIntervalInMs > 0 && mBytesTransmittedSamples.size() > 0) {
            stat = new WOWZStreamingStat();
            stat.timeElapsed = totalSessionTimeInMs;
            stat.sampleInterval = sampleIntervalInMs;
            float s = sampleIntervalInMs / 1000;
            for(Integer[] sample: mBytesTransmittedSamples) {
                switch(sample[0]) {
                    case PACKET_TYPE_AUDIO:
                        stat.audioBytesTransmitted += sample[1];
                        break;
                    case PACKET_TYPE_VIDEO:
                        stat.videoBytesTransmitted += sample[1];
                        break;
                    default:
                        // Ignore for now
                }
                stat.bytesTransmitted += sample[1];
            }
            stat.bps = Math.round(((float)stat.bytesTransmitted * 8) / s);
            stat.avgChunkSize = Math.round(stat.bytesTransmitted / mBytesTransmittedSamples.size());
            stat.totalVideoBytesTransmitted = mSessionByteTotals[PACKET_TYPE_VIDEO];
            stat.totalAudioBytesTransmitted = mSessionByteTotals[PACKET_TYPE_AUDIO];
            stat.totalBytesTransmitted = mSessionByteTotals[PACKET_TYPE_ALL];

            // Pending byte counts are reported as no less than zero
            stat.videoBytesBuffered = Math.max(mSessionBytesPending[PACKET_TYPE_VIDEO], 0);
            stat.audioBytesBuffered = Math.max(mSessionBytesPending[PACKET_TYPE_AUDIO], 0);
            stat.bytesBuffered = Math.max(mSessionBytesPending[PACKET_TYPE_ALL], 0);
            // Frames encoded but not yet transmitted
            stat.videoFramesBuffered = mVideoFrameCounters[VIDEO_FRAME_TYPE_ENCODED] - mVideoFrameCounters[VIDEO_FRAME_TYPE_TRANSMITTED];
            // Frames transmitted during this sample - NOT the total frame transmission count
            stat.videoFramesTransmitted = getVideoFrameCount(VIDEO_FRAME_TYPE_TRANSMITTED) - videoFramesTransmittedAtStartTime;

            // Compute average encoded video frame size in bytes
            if(mVideoFrameSizeSamples.size() > 0) {
                long totalFrameSize = 0;
                for (int frameSize : mVideoFrameSizeSamples)
                    totalFrameSize += frameSize;
                stat.avgEncodedVideoFrameSize = Math.round(totalFrameSize / mVideoFrameSizeSamples.size());
            }
            // Compute mean video frame latency in ms
            if(mVideoFrameLatencySamples.size() > 0) {
                long totalLatency = 0;
                for (long videoLatency : mVideoFrameLatencySamples)
                    totalLatency += videoLatency;
                stat.avgVideoFrameLatency = Math.round(totalLatency / mVideoFrameLatencySamples.size());
            }
        }
        return stat;
    }


    /**
     * Collects the current set of bandwidth statistics samples and dumps them to the log output.
     */
    private void dumpBandwidthStats() {
        StringBuilder sb = new StringBuilder();
        // Samples
        sb.append(WOWZStreamingStat.getStatHeader());
        for (int i = 0; i < mBroadcastStats.size(); i++) {
            sb.append(mBroadcastStats.get(i).toRow(false) + "\n");
        }
        sb.append(WOWZStreamingStat.getStatSeparator());
        // Summary
        WOWZStreamingStat summaryStat = mBroadcastStats.size() > 0 ? mBroadcastStats.get(0) : null;
        if(summaryStat != null) {
            sb.append("\n" + dumpTotals(summaryStat));
        }
        WOWZLog.debug(TAG, sb.toString());
    }

    /**
     * Formats the totals into a row for dumpBandwidthStats().
     * @param lastStat Most recent statistics sample set.
     * @return Formatted totals table.
     */
    private String dumpTotals(WOWZStreamingStat lastStat) {
        StringBuilder sb = new StringBuilder();
        sb.append(getTotalStatHeader());
        sb.append(String.format(Locale.US, "%s | %9d | %9d | %9d | %9d ",
                formatMs(lastStat.timeElapsed),
                lastStat.totalVideoBytesTransmitted,
                lastStat.totalAudioBytesTransmitted,
                lastStat.totalBytesTransmitted,
                getVideoFrameCount(VIDEO_FRAME_TYPE_TRANSMITTED)
                ));
        sb.append("\n" + getTotalStatSeparator());
        return sb.toString();
    }


    private static String formatMs(long ms) {
        long millis = ms % 1000;
        long seconds = (ms / 1000) % 60;
        long min = ms / (60 * 1000);
        return String.format(Locale.US, "%02dm %02ds %03dms", min, seconds, millis);
    }

    /**
     * Returns a formatted header for dumpBandwidthStats().
     */
    private static String getTotalStatHeader() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n" + getTotalStatSeparator());
        // Names
        sb.append("   Elapsed");
        sb.append("             ");
        sb.append("Session Byte Totals");
        sb.append("                ");
        sb.append("Video");
        sb.append("\n");
        // Values
        sb.append("    Time");
        sb.append("          ");
        sb.append("Video");
        sb.append("       ");
        sb.append("Audio");
        sb.append("       ");
        sb.append("Total");
        sb.append("     ");
        sb.append("Frames Transmitted");
        sb.append("\n");
        sb.append(getTotalStatSeparator());
        return sb.toString();
    }

    /**
     * Used by dumpTotals() to format the statistics table.
     */
    private static String getTotalStatSeparator() {
        return "------------------------------------------------------------------------\n";
    }

    /**
     * Checks whether the specified packet type is valid
     * @param packetType Packet type.
     * @return True if valid
     */
    private boolean validatePacketType(int packetType) {
        return packetType >= PACKET_TYPE_VIDEO && packetType <= PACKET_TYPE_ALL;
    }

    /**
     * Checks whether the specified video frame type is valid
     * @param frameType Video frame type.
     * @return True if valid
     */
    private boolean validateVideoFrameType(int frameType) {
        return frameType >= VIDEO_FRAME_TYPE_CAPTURED && frameType <= VIDEO_FRAME_TYPE_DROPPED;
    }

}
