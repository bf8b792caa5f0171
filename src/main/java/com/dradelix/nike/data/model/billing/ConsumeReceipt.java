/*
 * Gson model wrapping one "receipt" string; toString serializes the object back to JSON.
 */
package com.dradelix.nike.data.model.billing;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class ConsumeReceipt {
    public static final String TAG = ConsumeReceipt.class.getSimpleName();

    @SerializedName("receipt")
    private String receipt;

    public String getReceipt() {
        return receipt;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
