/*
 * Holds the two HLS stream addresses of a live stream under the same names the JSON uses, so
 * callers can fetch either one by its quality key.
 */
package com.dradelix.nike.data.model.live.media;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class MultiStream {
    public static final String TAG = "MultiStream";

    public static final String MULTI_STREAM_LOW = "low";
    public static final String MULTI_STREAM_BEST = "best";

    @SerializedName(MULTI_STREAM_LOW)
    private String lowHls;
    @SerializedName(MULTI_STREAM_BEST)
    private String bestHls;

    public MultiStream() { }

    public String getLowHls() {
        return lowHls;
    }

    public void setLowHls(String lowHls) {
        this.lowHls = lowHls;
    }

    public String getBestHls() {
        return bestHls;
    }

    public void setBestHls(String bestHls) {
        this.bestHls = bestHls;
    }

    /**
     * Maps a key to its field using the same constants as the serialized names. A key that fails
     * ObjectUtil.checkNotNull, or that is neither "low" nor "best", gives null.
     */
    public String getHls(String key){
        if(!ObjectUtil.checkNotNull(key)){
            return null;
        }

        switch (key){
            case MULTI_STREAM_LOW:
                return this.getLowHls();
            case MULTI_STREAM_BEST:
                return this.getBestHls();
            default:
                return null;
        }
    }


    /**
     * Builds a new array on each call, low before best, listing every key that getHls accepts.
     */
    public String[] getKeys(){
        return new String[]{MULTI_STREAM_LOW, MULTI_STREAM_BEST};
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
