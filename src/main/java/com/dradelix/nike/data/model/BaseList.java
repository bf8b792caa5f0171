/*
 * Generic paged response: Gson fills the item list and its total count from JSON, and toString
 * writes the object back out as JSON.
 */
package com.dradelix.nike.data.model;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseList<T> {
    public static final String TAG = "BaseList";

    @SerializedName(ModelConstant.RES_LIST)
    public List<T> list;

    // older responses carry the count as "list_count"
    @SerializedName(value = ModelConstant.RES_TOTAL, alternate = ModelConstant.RES_LIST_COUNT)
    public int total;

    @Override
    public String toString() {
        // The output has only list and total, because Gson skips static fields such as TAG.
        return GsonUtil.objectToJsonString(this);
    }
}
