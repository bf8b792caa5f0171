/*
 * Gson model of a purchase receipt with its point amount and a state string that the two checks
 * test.
 */
package com.dradelix.nike.data.model.billing;

import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class IabReceipt {
    public static final String TAG = IabReceipt.class.getSimpleName();

    /**
     * isComplete and isConsume test state against these exact strings, so a state matching neither
     * makes both false.
     */
    private static final String COMPLETE = "complete";
    private static final String CONSUME = "consume";

    @SerializedName("receipt")
    private String receipt;

    @SerializedName("point")
    private int point;

    @SerializedName("state")
    private String state;

    public int getPoint() {
        return point;
    }

    public String getReceipt() {
        return receipt;
    }

    public boolean isComplete(){
        return ObjectUtil.equals(COMPLETE, state);
    }

    public boolean isConsume(){
        return ObjectUtil.equals(CONSUME, state);
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
