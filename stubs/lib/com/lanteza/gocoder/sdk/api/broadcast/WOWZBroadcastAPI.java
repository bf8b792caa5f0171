// Stand-in for the GoCoder SDK's WOWZBroadcastAPI: holds the listener interface for adaptive bit rate and frame
// rate changes of a broadcast.
package com.lanteza.gocoder.sdk.api.broadcast;

import com.lanteza.gocoder.sdk.api.monitor.WOWZStreamingStat;

public interface WOWZBroadcastAPI {

    interface AdaptiveChangeListener {
        /** Returns the bit rate to use, given the last statistics and the proposed bit rate. */
        int adaptiveBitRateChange(WOWZStreamingStat broadcastStat, int newBitRate);

        /** Returns the frame rate to use, given the last statistics and the proposed frame rate. */
        int adaptiveFrameRateChange(WOWZStreamingStat broadcastStat, int newFrameRate);
    }
}
