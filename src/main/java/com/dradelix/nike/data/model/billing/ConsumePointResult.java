/*
 * Gson model for a result that carries one integer amount.
 */
package com.dradelix.nike.data.model.billing;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class ConsumePointResult {
    public static final String TAG = ConsumePointResult.class.getSimpleName();

    /**
     * Gson fills this field from either "coin" or "point" but writes it back out as "coin".
     */
    @SerializedName(value = "coin", alternate = {"point"})
    private int coin;

    public int getCoin() {
        return coin;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
