package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Coins the user has spent on a streamer, against the amount that fills the fan gauge
 * (v1/live/{stream_id}/fan/usedcoin).
 */
public class UsedCoin {
    public static final String TAG = "UsedCoin";

    private static final int PERCENT_MAX = 100;

    @SerializedName("used_coin")
    private int usedCoin;

    @SerializedName("max")
    public int max;

    public UsedCoin() {
    }

    public int getUsedCoin() {
        return usedCoin;
    }

    /**
     * @return how full the fan gauge is, 0 to 100
     */
    public int getPercent() {
        // A max of 0 or less would divide by zero, so it reads as an empty gauge.
        if (max <= 0) {
            return 0;
        }
        // The long keeps usedCoin * 100 from overflowing int, for example 30,000,000 * 100.
        // Division truncates: 250 of 1000 gives 25, and 999 of 1000 gives 99.
        long percent = (long) usedCoin * PERCENT_MAX / max;
        // Coins spent beyond max still show a full gauge of 100.
        if (percent > PERCENT_MAX) {
            return PERCENT_MAX;
        }
        if (percent < 0) {
            return 0;
        }
        return (int) percent;
    }

    /**
     * Truncation means this is true only once usedCoin reaches max. 999 of 1000 is still 99.
     */
    public boolean isMax() {
        return getPercent() >= PERCENT_MAX;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
