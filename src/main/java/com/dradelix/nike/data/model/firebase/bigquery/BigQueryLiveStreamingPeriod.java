/*
 * Records one live streaming watch period for tracking. getTrackingJsonStr writes the start and
 * end times and their difference, along with the stream and viewer ids, as short-keyed JSON text.
 * LiveStreamType gives the int values that callers pass as type.
 */
package com.dradelix.nike.data.model.firebase.bigquery;

import androidx.annotation.NonNull;

import com.dradelix.nike.debug.DException;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BigQueryLiveStreamingPeriod {
    public static final String TAG = BigQueryLiveStreamingPeriod.class.getSimpleName();

    private static final String PARAM_LIVE_STREAM_START = "s";
    private static final String PARAM_LIVE_STREAM_END = "e";
    private static final String PARAM_LIVE_STREAM_DURATION = "d";
    private static final String PARAM_LIVE_STREAM_HID = "i";
    private static final String PARAM_LIVE_STREAM_TYPE = "t";
    private static final String PARAM_LIVE_STREAM_STREAMER = "sg";
    private static final String PARAM_LIVE_STREAM_VIEWER = "g";

    private long startTime;
    private long endTime;
    private String hid;
    private int type;
    private String streamerGid;
    private String viewer;

    /**
     * Times are stored as given and are not checked for order. An end time before the start gives
     * a negative duration.
     */
    public BigQueryLiveStreamingPeriod(long startTime, long endTime, String hid, int type, String streamerGid, String viewer) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.hid = hid;
        this.type = type;
        this.streamerGid = streamerGid;
        this.viewer = viewer;
    }

    public String getTrackingJsonStr() {
        JSONObject trackingObj = new JSONObject();

        try {
            trackingObj.put(PARAM_LIVE_STREAM_START, startTime);
            trackingObj.put(PARAM_LIVE_STREAM_END, endTime);
            // Duration is worked out here and not stored. For example, start 1000 and end 4500
            // give d 3500, in the same units as the inputs.
            trackingObj.put(PARAM_LIVE_STREAM_DURATION, endTime - startTime);
            trackingObj.put(PARAM_LIVE_STREAM_HID, hid);
            trackingObj.put(PARAM_LIVE_STREAM_TYPE, type);
            trackingObj.put(PARAM_LIVE_STREAM_STREAMER, streamerGid);
            // Replacing a missing viewer with "" keeps the "g" key in the output, since a null put
            // would drop it. This also writes "" back into the field for later calls.
            if (!ObjectUtil.checkNotNull(viewer)) {
                viewer = "";
            }
            trackingObj.put(PARAM_LIVE_STREAM_VIEWER, viewer);

        } catch (JSONException e) {
            // The error is reported and whatever keys were already added are still returned as
            // JSON.
            DException.onTracking(TAG, "getTrackingJsonStr", e);
        }

        return trackingObj.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

    /**
     * Holds the int values for the type field: 0 for GENERAL and 1 for TV.
     */
    public enum LiveStreamType {
        GENERAL(0),
        TV(1);

        private int value;
        LiveStreamType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
}
